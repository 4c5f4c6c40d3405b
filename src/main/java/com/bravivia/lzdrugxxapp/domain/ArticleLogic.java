/*
 * Builds query parameters for an article list request and an article detail request, passes them
 * to HttpUtil.getByHttpClient with a URL the caller supplies, and returns that call's string
 * unchanged. Because every URL comes from the caller, this class never reads a base server
 * address. Instance() creates one object on first use, and later calls get that same object back.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.content.Context;

import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class ArticleLogic extends BaseLogic{

	public static ArticleLogic articleLogic;
	
	public static ArticleLogic Instance()
	{
		if(articleLogic==null)
		{
			articleLogic = new ArticleLogic();
		}
		return articleLogic;
	}
	
	/**
	 * keyValue is percent-encoded with the inherited GBK charset before it is sent, so it must not
	 * be null. articleType, index and pageSize are sent as passed.
	 */
	public String getArticleListString(Context context,String keyValue,String articleType,String index,String pageSize,String url)  throws Exception
	{
		NameValuePair[] params = new NameValuePair[] {
			      value("keyValue", URLEncoder.encode(keyValue, charset)),
			      value("articleType", articleType),
			      value("index", index),
			      value("pageSize", pageSize)};
	    return HttpUtil.getByHttpClient(context, url, params);
	}

    public String getArticleDetail(Context context,String id,String url) throws Exception
    {
        NameValuePair params[] = new NameValuePair[]{
                value("id",id)
        };
        return HttpUtil.getByHttpClient(context, url, params);
    }
}
