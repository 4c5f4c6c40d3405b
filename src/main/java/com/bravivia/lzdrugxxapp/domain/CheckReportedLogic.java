/*
 * Fetches a filtered, paged record list and posts new records to a server whose address is read
 * from string resources. The single instance keeps an application context, and getSpcyUrl uses it
 * to prepend the base server address. The list query runs through HttpUtil and returns a String to
 * the waiting caller. The post goes through xUtils instead and reports its outcome only through
 * the supplied callback.
 */
package com.bravivia.lzdrugxxapp.domain;

import android.app.Activity;
import android.content.Context;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.http.CustomHttpClient;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class CheckReportedLogic extends BaseLogic{

	private static CheckReportedLogic _Instance = null;
	private CheckReportedLogic(Activity _activity){
	   // The application context is kept rather than the Activity itself, because the static
	   // instance holds it for as long as the process lives, past the screen that created it.
	   activity = _activity.getApplicationContext();
	}
	
	/**
	 * The application context of the first Activity passed is kept for the life of the process;
	 * later arguments are ignored. It supplies the base server URL.
	 */
	public static CheckReportedLogic Instance(Activity _activity)
	{
		if(_Instance == null)
		{
			_Instance = new CheckReportedLogic(_activity);
		}
		return _Instance;
	}
	
	/**
	 * 根据条件查询不合格数据信息
	 */
	public String getBhgAndWtInfoList(Context context,String sampleName,String bcydwName,
			String bcydwAddress,String scdwName,String scdwAddress,String bgsCode,String beginDate,
			String endDate,String index,String pageSize)  throws Exception
	{
		// The full address is the base URL, then a sub-path, then the list path, all read from
		// string resources. Changing the endpoint therefore means editing those resources.
		String url = getSpcyUrl(context.getString(R.string.hxzk_cy_server_suburl)+context.getString(R.string.hxzk_spcy_scqctb_url));
		
		// The five name and address fields are GBK percent-encoded and must be non-null. bgsCode,
		// the two dates and the paging values are sent as passed.
		NameValuePair[] params = new NameValuePair[] {
				value("sampleName", URLEncoder.encode(sampleName,charset)),
			    value("bcydwName", URLEncoder.encode(bcydwName,charset)),
			    value("bcydwAddress", URLEncoder.encode(bcydwAddress,charset)),
			    value("scdwName", URLEncoder.encode(scdwName,charset)),		  
			    value("scdwAddress", URLEncoder.encode(scdwAddress,charset)),
			    value("bgsCode", bgsCode),
			    value("beginDate", beginDate),
			    value("endDate", endDate),
			    value("index", index),
			    value("pageSize", pageSize)};

	    return HttpUtil.getByHttpClient(context, url, params);
	}
	
    /**
     * 上报不合格或问题检验信息
     */
	public void saveCheckInfo(Context context,RequestParams params,RequestCallBack<String> rc){
		// A fresh HttpUtils is created on each call and stored in mHttp, replacing any earlier
		// one.
		mHttp = new HttpUtils();
		// Response text is decoded as GBK, the same charset used for the encoded request
		// parameters.
		mHttp.configResponseTextCharset(charset);
		
		// When CustomHttpClient has a cookie store, this client is given that store, so the
		// cookies it holds go out with this post.
		if(CustomHttpClient.getCookieStore()!=null){
		   mHttp.configCookieStore(CustomHttpClient.getCookieStore());
		}
		// send returns at once, and the outcome reaches rc, so callers must handle both success
		// and failure there.
		mHttp.send(HttpRequest.HttpMethod.POST, getSpcyUrl(context.getString(R.string.hxzk_cy_server_suburl)+context.getString(R.string.hxzk_spcy_tbbc_url)), params, rc);
	}
	
	/**
	 * Holds only the client from the most recent saveCheckInfo call. Since it is private, nothing
	 * else reads it.
	 */
	private HttpUtils mHttp;
}
