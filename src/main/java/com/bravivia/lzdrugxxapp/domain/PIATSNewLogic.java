/*
 * Looks up a product code together with a phone number at a fixed remote service. It either parses
 * the reply into a PIATSModel or returns the reply as text. Unlike the other request classes here,
 * the address is written into each method rather than passed in, and neither parameter is
 * percent-encoded.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.model.PIATSModel;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.json.PIATSJsonNewUtils;

import org.apache.http.NameValuePair;

public class PIATSNewLogic extends BaseLogic {

	public static PIATSNewLogic piatsNewLogic;
	
	public static PIATSNewLogic Instance()
	{
		if(piatsNewLogic==null)
		{
			piatsNewLogic = new PIATSNewLogic();
		}
		return piatsNewLogic;
	}
	
	public PIATSModel getPIATSNewList(Context context, String code,
			String phone) throws Exception {

		NameValuePair[] params = new NameValuePair[] {
				value("code", code),
				value("phone", phone) };

		// The full body is fetched first, then a new PIATSJsonNewUtils built on context turns it
		// into the model. Exceptions from either step reach the caller through the throws clause.
		String result = HttpUtil
				.getByHttpClient(context,
						"http://mobile.cfda.gov.cn/services/code/codeQueryCFDA",
						params);
		return new PIATSJsonNewUtils(context).readJsonObject(result);

	}
	
	/**
	 * Same request as getPIATSNewList but returns the unparsed body; a change to one should be
	 * made to both.
	 */
	public String getPIATSNewString(Context context, String code,
			String phone) throws Exception {

		NameValuePair[] params = new NameValuePair[] {
				value("code", code),
				value("phone", phone) };

		return HttpUtil
				.getByHttpClient(context,
						"http://mobile.cfda.gov.cn/services/code/codeQueryCFDA",
						params);

	}

}
