/*
 * Runs a paged keyword search and fetches a single item by id, both against caller-supplied URLs,
 * and returns the response text from HttpUtil.getByHttpClient. The instance is created once, on
 * the first Instance() call.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class ZlSearchLogic extends BaseLogic {

	public static ZlSearchLogic zlSearchLogic;
	
	public static ZlSearchLogic Instance()
	{
		if(zlSearchLogic==null)
		{
			zlSearchLogic = new ZlSearchLogic();
		}
		return zlSearchLogic;
	}
	
	public String getZlString(Context context,String keyValue,String index,String pageSize,String url)  throws Exception
	{
		// keyValue is GBK percent-encoded, so it must not be null. index and pageSize go as given.
		NameValuePair[] params = new NameValuePair[] {
				value("keyValue", URLEncoder.encode(keyValue,charset)),
			    value("index", index),
			    value("pageSize", pageSize)
			    };

	    return HttpUtil.getByHttpClient(context, url, params);
	}

    /**
     * Same request shape as ArticleLogic.getArticleDetail: a single, unencoded id.
     */
    public String getArticleDetail(Context context,String id,String url) throws Exception
    {
        NameValuePair params[] = new NameValuePair[]{
                value("id",id)
        };
        return HttpUtil.getByHttpClient(context, url, params);
    }
}
