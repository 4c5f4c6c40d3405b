/*
 * Sends one bar code to a caller-given URL and returns the response text. A single instance is
 * created on the first Instance() call.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import org.apache.http.NameValuePair;

public class SPMLogic extends BaseLogic {

	public static SPMLogic spmLogic;
	
	public static SPMLogic Instance()
	{
		if(spmLogic==null)
		{
			spmLogic = new SPMLogic();
		}
		return spmLogic;
	}
	
	public String getSPMString(Context context,String spmBarCode,String url)  throws Exception
	{
		// The bar code is sent unencoded, unlike the keyword searches in the sibling classes.
		NameValuePair[] params = new NameValuePair[] {
				value("spmBarCode", spmBarCode)};

	    return HttpUtil.getByHttpClient(context, url, params);
	}
}
