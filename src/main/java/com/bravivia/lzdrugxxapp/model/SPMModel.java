/*
 * Holds one flat record of eighteen String fields, each with a plain getter and setter and no
 * checks, so any field may be null or hold any text. hashCode uses only id, and toString prints
 * the class name and then every field on its own line.
 */
package com.bravivia.lzdrugxxapp.model;

public class SPMModel {
	/**
	 * Only field read by hashCode, so it must be set before an instance is hashed or put in a
	 * hash-based collection.
	 */
	private String id;
	private String goodsName;
	private String drugId;
	private String drugName;
	private String drugShortName;
	private String drugEname;
	private String standardCode;
	private String passNum;
	private String manuId;
	private String goodsManu;
	private String standard;
	private String form;
	private String leastUom;
	private String status;
	private String packUom;
	private String packageNorm;
	/**
	 * Stored as text like every other field, so no number is checked or parsed here; callers
	 * convert it themselves.
	 */
	private String turnRatio;
	private String barCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDrugId() {
		return drugId;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugShortName() {
		return drugShortName;
	}

	public void setDrugShortName(String drugShortName) {
		this.drugShortName = drugShortName;
	}

	public String getDrugEname() {
		return drugEname;
	}

	public void setDrugEname(String drugEname) {
		this.drugEname = drugEname;
	}

	public String getPassNum() {
		return passNum;
	}

	public void setPassNum(String passNum) {
		this.passNum = passNum;
	}

	public String getManuId() {
		return manuId;
	}

	public void setManuId(String manuId) {
		this.manuId = manuId;
	}

	public String getGoodsManu() {
		return goodsManu;
	}

	public void setGoodsManu(String goodsManu) {
		this.goodsManu = goodsManu;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getLeastUom() {
		return leastUom;
	}

	public void setLeastUom(String leastUom) {
		this.leastUom = leastUom;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPackUom() {
		return packUom;
	}

	public void setPackUom(String packUom) {
		this.packUom = packUom;
	}

	public String getPackageNorm() {
		return packageNorm;
	}

	public void setPackageNorm(String packageNorm) {
		this.packageNorm = packageNorm;
	}

	public String getTurnRatio() {
		return turnRatio;
	}

	public void setTurnRatio(String turnRatio) {
		this.turnRatio = turnRatio;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getStandardCode() {
		return standardCode;
	}

	public void setStandardCode(String standardCode) {
		this.standardCode = standardCode;
	}


	/**
	 * Calls hashCode on id directly, so a null id throws NullPointerException; two records with
	 * the same id get the same hash whatever their other fields hold.
	 */
	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}

	@Override
	public String toString() {
		// Builds one "name = value \n" line per field, starting with the runtime class name; null
		// fields print as the text "null", and standardCode is written last rather than in
		// declaration order.
		StringBuffer bf = new StringBuffer();
		bf.append("class = " + this.getClass().getName() + " \n");
		bf.append("id = " + id + " \n");
		bf.append("goodsName = " + goodsName + " \n");
		bf.append("drugId = " + drugId + " \n");
		bf.append("drugName = " + drugName + " \n");
		bf.append("drugShortName = " + drugShortName + " \n");
		bf.append("drugEname = " + drugEname + " \n");
		bf.append("passNum = " + passNum + " \n");
		bf.append("manuId = " + manuId + " \n");
		bf.append("goodsManu = " + goodsManu + " \n");
		bf.append("standard = " + standard + " \n");
		bf.append("form = " + form + " \n");
		bf.append("leastUom = " + leastUom + " \n");
		bf.append("status = " + status + " \n");
		bf.append("packUom = " + packUom + " \n");
		bf.append("packageNorm = " + packageNorm + " \n");
		bf.append("turnRatio = " + turnRatio + " \n");
		bf.append("barCode = " + barCode + " \n");
		bf.append("standardCode = " + standardCode + " \n");
		return bf.toString();
	}
}
