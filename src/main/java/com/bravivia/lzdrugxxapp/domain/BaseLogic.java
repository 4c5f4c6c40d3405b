/*
 * Shared base for the request classes: it holds the GBK charset, a context that subclasses set so
 * server URLs can be resolved, and a helper that wraps one name/value pair.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseLogic {
	
	public final String charset = "GBK";
	
    protected Context activity;
	
	//获取查验http地址
	protected String getSpcyUrl(String url){
		return activity.getString(R.string.hxzk_cy_server_url)+url;
	}
	
	public NameValuePair value(String name, String value) {
	    return new BasicNameValuePair(name, value);
	}
}
