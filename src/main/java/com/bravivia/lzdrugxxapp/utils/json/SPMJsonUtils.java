/*
 * Turns a JSON array response into an SPMModel built only from the array's first element.
 * readJsonObject wraps the parse and maps failures to a return value.
 */
package com.bravivia.lzdrugxxapp.utils.json;

import android.content.Context;

import com.bravivia.lzdrugxxapp.model.SPMModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPMJsonUtils extends JsonPacket {
	
	public SPMJsonUtils(Context context) {
		super(context);
	}
	
	private SPMModel getDataModle(JSONArray jArray) throws Exception{
		SPMModel model=new SPMModel();
		// Only index 0 is read, so further elements are ignored and an empty array throws here.
		// Absent fields become empty strings.
		JSONObject jsonObject=jArray.getJSONObject(0);
		model.setId(getString("id", jsonObject));
		model.setGoodsName(getString("goodsName", jsonObject));
		model.setDrugId(getString("drugId", jsonObject));
		model.setDrugName(getString("drugName", jsonObject));
		model.setDrugShortName(getString("drugShortName", jsonObject));
		model.setDrugEname(getString("drugEname", jsonObject));
		model.setPassNum(getString("passNum", jsonObject));
		model.setManuId(getString("manuId", jsonObject));
		model.setGoodsManu(getString("goodsManu", jsonObject));
		model.setStandard(getString("standard", jsonObject));
		model.setForm(getString("form", jsonObject));
		model.setLeastUom(getString("leastUom", jsonObject));
		model.setStatus(getString("status", jsonObject));
		model.setPackUom(getString("packUom", jsonObject));
		model.setPackageNorm(getString("packageNorm", jsonObject));
		model.setTurnRatio(getString("turnRatio", jsonObject));
		model.setBarCode(getString("barCode", jsonObject));
		model.setStandardCode(getString("standardCode", jsonObject));
		return model;
	}
	
	public SPMModel readJsonObject(String json) {
		// Starts as a new model, so the NullPointerException branch returns this unfilled model,
		// while any other exception returns null. On failure a caller may get either one.
		SPMModel responseInfo = new SPMModel();
		try {
			JSONArray jsonArray = new JSONArray(json);
			responseInfo = getDataModle(jsonArray);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return responseInfo;
	}
}
