/*
 * Turns a JSON response into a PIATSModel. readJsonObject parses the text, and getDataModle reads
 * each field from the nested "info" object through JsonPacket's defaulting readers. Any parse
 * failure comes back as null.
 */
package com.bravivia.lzdrugxxapp.utils.json;

import android.content.Context;

import com.bravivia.lzdrugxxapp.model.PIATSModel;

import org.json.JSONObject;

public class PIATSJsonNewUtils extends JsonPacket {
	

	public PIATSJsonNewUtils(Context context) {
		super(context);
	}
	
	/**
	 * Requires an "info" object; without it getJSONObject throws and readJsonObject returns null.
	 * Inside "info", absent fields become empty strings, and retcode, the one integer field,
	 * becomes -1.
	 */
	private PIATSModel getDataModle(JSONObject jObject) throws Exception{
		PIATSModel model=new PIATSModel();
		JSONObject info=jObject.getJSONObject("info");
		model.setExpired(getString("expired", info));
		model.setLicense_number(getString("license_number", info));
		model.setThumb_url(getString("thumb_url", info));
		model.setLast_time(getString("last_time", info));
		model.setFlow(getString("flow", info));
		model.setPkg_spec(getString("pkg_spec", info));
		model.setSale_time(getString("sale_time", info));
		model.setTitle(getString("title", info));
		model.setPrepn_type(getString("prepn_type", info));
		model.setQuery_time(getString("query_time", info));
		model.setPrepn_unit(getString("prepn_unit", info));
		model.setPkg_unit(getString("pkg_unit", info));
		model.setIssue_expiry(getString("issue_expiry", info));
		model.setFirst_query(getString("first_query", info));
		model.setIs_sale(getString("is_sale", info));
		model.setRetcode(getInt("retcode", info));
		model.setLast_ent(getString("last_ent", info));
		model.setProduction_batch(getString("production_batch", info));
		model.setStatus(getString("status", info));
		model.setSale_ent(getString("sale_ent", info));
		model.setCode(getString("code", info));
		model.setProduction_date(getString("production_date", info));
		model.setSpecifications(getString("specifications", info));
		model.setCategory(getString("category", info));
		model.setManufacturer(getString("manufacturer", info));
		model.setExpiry_date(getString("expiry_date", info));
		return model;
	}
	
	/**
	 * On any exception the stack trace is printed and null is returned, so a failed parse is not
	 * taken for a found code.
	 */
	public PIATSModel readJsonObject(String json) {
		// Stays null unless getDataModle finishes, so a partly filled model is never returned.
		PIATSModel responseInfo = null;
		try {
			// Text that is not a JSON object, such as an array, throws here and ends in the catch
			// blocks below.
			JSONObject jsonObject = new JSONObject(json);
			responseInfo = getDataModle(jsonObject);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseInfo;
	}
}
