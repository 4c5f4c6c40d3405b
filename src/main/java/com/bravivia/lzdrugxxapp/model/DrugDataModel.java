/*
 * Mutable bean for one drug record. All thirteen fields are Strings that default to null, and the
 * accessors store and return them unchanged.
 */
package com.bravivia.lzdrugxxapp.model;

public class DrugDataModel {

	private String id;
	private String goodsName;
	private String drugName;
	private String drugNameEn;
	private String approvalNumber;
	private String corpName;
	/**
	 * The accessors for this field keep its lowercase first letter, as getmAddressCn and
	 * setmAddressCn. Any lookup by accessor name must use that exact spelling.
	 */
	private String mAddressCn;
	private String spec;
	private String dosageForm;
    /**
     * productClassify is declared among the other fields, but its accessors come last in the
     * class, after id's.
     */
    private String productClassify;
	/**
	 * getyApprovalNumber and setyApprovalNumber likewise keep the lowercase leading letter, so
	 * they sit apart from getApprovalNumber despite the similar name.
	 */
	private String yApprovalNumber;
	/**
	 * approvalDate is text, and no format is enforced here.
	 */
	private String approvalDate;
	private String standardCode;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugNameEn() {
		return drugNameEn;
	}

	public void setDrugNameEn(String drugNameEn) {
		this.drugNameEn = drugNameEn;
	}

	public String getApprovalNumber() {
		return approvalNumber;
	}

	public void setApprovalNumber(String approvalNumber) {
		this.approvalNumber = approvalNumber;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getmAddressCn() {
		return mAddressCn;
	}

	public void setmAddressCn(String mAddressCn) {
		this.mAddressCn = mAddressCn;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getDosageForm() {
		return dosageForm;
	}

	public void setDosageForm(String dosageForm) {
		this.dosageForm = dosageForm;
	}

	public String getyApprovalNumber() {
		return yApprovalNumber;
	}

	public void setyApprovalNumber(String yApprovalNumber) {
		this.yApprovalNumber = yApprovalNumber;
	}

	public String getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(String approvalDate) {
		this.approvalDate = approvalDate;
	}

	public String getStandardCode() {
		return standardCode;
	}

	public void setStandardCode(String standardCode) {
		this.standardCode = standardCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    public String getProductClassify() {
        return productClassify;
    }

    public void setProductClassify(String productClassify) {
        this.productClassify = productClassify;
    }
}
