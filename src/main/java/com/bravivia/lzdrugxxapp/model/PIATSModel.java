/*
 * Result bean for a product code lookup, filled through setters and read through getters. It has
 * no constructor logic, validation or derived values.
 */
package com.bravivia.lzdrugxxapp.model;

public class PIATSModel {
	/**
	 * retcode is the only int field, so an unset value reads as 0 rather than null and cannot be
	 * told apart from a real 0.
	 */
	private int retcode;
	private String title;
	private String specifications;
	private String category;
	private String pkg_spec;
	private String prepn_unit;
	private String pkg_unit;
	private String prepn_type;
	/**
	 * production_date, expiry_date, query_time, last_time and sale_time are kept as strings. Any
	 * date arithmetic or comparison needs parsing by the reader.
	 */
	private String production_date;
	private String expiry_date;
	private String production_batch;
	private String license_number;
	/**
	 * expired, status and is_sale are strings, not booleans, so any check on them is a text
	 * comparison.
	 */
	private String expired;
	private String status;
	private String issue_expiry;
	/**
	 * thumb_url is stored as given, and nothing here checks that it is a well-formed address.
	 */
	private String thumb_url;
	private String manufacturer;
	/**
	 * code shares its name with the code parameter that getPIATSNewList sends, but nothing in this
	 * class ties the two together.
	 */
	private String code;
	private String query_time;
	private String last_time;
	private String last_ent;
	private String is_sale;
	private String first_query;
	private String flow;
	private String sale_ent;
	private String sale_time;

    /**
     * All setters come before the getters. Each is a direct field assignment with no copying, so
     * the last call wins: calling setCode twice keeps only the second value.
     */
    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPkg_spec(String pkg_spec) {
        this.pkg_spec = pkg_spec;
    }

    public void setPrepn_unit(String prepn_unit) {
        this.prepn_unit = prepn_unit;
    }

    public void setPkg_unit(String pkg_unit) {
        this.pkg_unit = pkg_unit;
    }

    public void setPrepn_type(String prepn_type) {
        this.prepn_type = prepn_type;
    }

    public void setProduction_date(String production_date) {
        this.production_date = production_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setProduction_batch(String production_batch) {
        this.production_batch = production_batch;
    }

    public void setLicense_number(String license_number) {
        this.license_number = license_number;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIssue_expiry(String issue_expiry) {
        this.issue_expiry = issue_expiry;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQuery_time(String query_time) {
        this.query_time = query_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setLast_ent(String last_ent) {
        this.last_ent = last_ent;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public void setFirst_query(String first_query) {
        this.first_query = first_query;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setSale_ent(String sale_ent) {
        this.sale_ent = sale_ent;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    /**
     * Getters return field values directly. Any String field never set returns null, while
     * getRetcode returns 0.
     */
    public int getRetcode() {
        return retcode;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getCategory() {
        return category;
    }

    public String getPkg_spec() {
        return pkg_spec;
    }

    public String getPrepn_unit() {
        return prepn_unit;
    }

    public String getPkg_unit() {
        return pkg_unit;
    }

    public String getPrepn_type() {
        return prepn_type;
    }

    public String getProduction_date() {
        return production_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getProduction_batch() {
        return production_batch;
    }

    public String getLicense_number() {
        return license_number;
    }

    public String getExpired() {
        return expired;
    }

    public String getStatus() {
        return status;
    }

    public String getIssue_expiry() {
        return issue_expiry;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCode() {
        return code;
    }

    public String getQuery_time() {
        return query_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getLast_ent() {
        return last_ent;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public String getFirst_query() {
        return first_query;
    }

    public String getFlow() {
        return flow;
    }

    public String getSale_ent() {
        return sale_ent;
    }

    public String getSale_time() {
        return sale_time;
    }
}
