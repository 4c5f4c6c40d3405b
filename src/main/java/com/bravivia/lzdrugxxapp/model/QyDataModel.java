/*
 * Mutable bean for one record with licence, company, address, staff and scope fields, filled
 * through setters and read back through getters.
 */
package com.bravivia.lzdrugxxapp.model;

public class QyDataModel {
	
	/**
	 * All fourteen fields are Strings that default to null, and the accessors neither validate nor
	 * transform them.
	 */
	private String id;
	private String licenseNo;
	private String corpName;
	private String areaName;
	private String regAddress;
	private String storeAddress;
	private String legalPersonName;
	private String corpPrincipalName;
	private String qualityPrincipalName;
	private String workingScope;
	/**
	 * licenseDate and licenseEndDate are free text. Nothing checks that either is a date or that
	 * the end date follows the start.
	 */
	private String licenseDate;
	private String licenseEndDate;
	private String grantOrg;
	/**
	 * corpType is text as well, so any category test on it must be a string comparison.
	 */
	private String corpType;
	
	/**
	 * Each getter returns exactly what its setter last stored, with no copying or trimming.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	
	public String getCorpName() {
		return corpName;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
	
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	public String getRegAddress() {
		return regAddress;
	}
	public void setRegAddress(String regAddress) {
		this.regAddress = regAddress;
	}
	
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	
	public String getLegalPersonName() {
		return legalPersonName;
	}
	public void setLegalPersonName(String legalPersonName) {
		this.legalPersonName = legalPersonName;
	}
	
	public String getCorpPrincipalName() {
		return corpPrincipalName;
	}
	public void setCorpPrincipalName(String corpPrincipalName) {
		this.corpPrincipalName = corpPrincipalName;
	}
	
	public String getQualityPrincipalName() {
		return qualityPrincipalName;
	}
	public void setQualityPrincipalName(String qualityPrincipalName) {
		this.qualityPrincipalName = qualityPrincipalName;
	}
	
	public String getWorkingScope() {
		return workingScope;
	}
	public void setWorkingScope(String workingScope) {
		this.workingScope = workingScope;
	}
	
	public String getLicenseDate() {
		return licenseDate;
	}
	public void setLicenseDate(String licenseDate) {
		this.licenseDate = licenseDate;
	}
	
	public String getLicenseEndDate() {
		return licenseEndDate;
	}
	public void setLicenseEndDate(String licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}
	
	public String getGrantOrg() {
		return grantOrg;
	}
	public void setGrantOrg(String grantOrg) {
		this.grantOrg = grantOrg;
	}
	
	public String getCorpType() {
		return corpType;
	}
	public void setCorpType(String corpType) {
		this.corpType = corpType;
	}
	
}
