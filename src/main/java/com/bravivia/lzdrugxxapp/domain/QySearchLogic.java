/*
 * Sends a paged keyword search to a caller-given URL through HttpUtil.getByHttpClient and returns
 * the response text. Instance() creates one shared object on first use.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class QySearchLogic extends BaseLogic {

	public static QySearchLogic qySearchLogic;
	
	public static QySearchLogic Instance()
	{
		if(qySearchLogic==null)
		{
			qySearchLogic = new QySearchLogic();
		}
		return qySearchLogic;
	}
	
	public String getQyString(Context context,String keyValue,String index,String pageSize,String url)  throws Exception
	{
		// Only keyValue is GBK percent-encoded, which for example turns a space in it into a plus
		// sign. The paging values go as given.
		NameValuePair[] params = new NameValuePair[] {
				value("keyValue", URLEncoder.encode(keyValue,charset)),
			    value("index", index),
			    value("pageSize", pageSize)
			    };

	    return HttpUtil.getByHttpClient(context, url, params);
	}
}
