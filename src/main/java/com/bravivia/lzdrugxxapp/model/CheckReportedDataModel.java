/*
 * Mutable holder for one record from the filtered list query. Every value is kept as a String with
 * no parsing or checks, and any field never set stays null.
 */
package com.bravivia.lzdrugxxapp.model;

public class CheckReportedDataModel {
	/**
	 * sampleName, bcydwName, bcydwAddress, scdwName, scdwAddress and bgsCode share their names
	 * with the filter parameters that CheckReportedLogic sends. Even so, the setters accept any
	 * text and check nothing against those filters.
	 */
	private String id;
	private String cyCode;
	private String sampleName;
	private String sampleBatch;
	private String sampleNorms;
	private String scdwName;
	private String scdwAddress;
	private String bcydwName;
	private String bcydwAddress;
	/**
	 * syjOrgCheckDate and sampleDate are plain text. Sorting or comparing them needs parsing by
	 * the caller, because string order matches date order only for fixed-width, year-first forms.
	 */
	private String syjOrgCheckDate;
	private String spTypeNo;
	private String bhgItems;
	private String sampleDate;
	private String bgsCode;
	
	
	/**
	 * Accessors do no copying or trimming, so a getter returns exactly what the last setter
	 * stored.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	
	public String getCyCode() {
		return cyCode;
	}
	public void setCyCode(String cyCode) {
		this.cyCode = cyCode;
	}
	
	public String getSampleName() {
		return sampleName;
	}
	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}
	
	public String getSampleBatch() {
		return sampleBatch;
	}
	public void setSampleBatch(String sampleBatch) {
		this.sampleBatch = sampleBatch;
	}
	
	public String getSampleNorms() {
		return sampleNorms;
	}
	public void setSampleNorms(String sampleNorms) {
		this.sampleNorms = sampleNorms;
	}
	
	public String getScdwName() {
		return scdwName;
	}
	public void setScdwName(String scdwName) {
		this.scdwName = scdwName;
	}
	
	public String getScdwAddress() {
		return scdwAddress;
	}
	public void setScdwAddress(String scdwAddress) {
		this.scdwAddress = scdwAddress;
	}
	
	public String getBcydwName() {
		return bcydwName;
	}
	public void setBcydwName(String bcydwName) {
		this.bcydwName = bcydwName;
	}
	
	public String getBcydwAddress() {
		return bcydwAddress;
	}
	public void setBcydwAddress(String bcydwAddress) {
		this.bcydwAddress = bcydwAddress;
	}
	
	public String getSyjOrgCheckDate() {
		return syjOrgCheckDate;
	}
	public void setSyjOrgCheckDate(String syjOrgCheckDate) {
		this.syjOrgCheckDate = syjOrgCheckDate;
	}
	
	public String getSpTypeNo() {
		return spTypeNo;
	}
	public void setSpTypeNo(String spTypeNo) {
		this.spTypeNo = spTypeNo;
	}
	
	public String getBhgItems() {
		return bhgItems;
	}
	public void setBhgItems(String bhgItems) {
		this.bhgItems = bhgItems;
	}
	
	public String getSampleDate() {
		return sampleDate;
	}
	public void setSampleDate(String sampleDate) {
		this.sampleDate = sampleDate;
	}
	
	public String getBgsCode() {
		return bgsCode;
	}
	public void setBgsCode(String bgsCode) {
		this.bgsCode = bgsCode;
	}
	

}
