package com.bravivia.lzdrugxxapp.domain;

import android.app.Activity;
import android.content.Context;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import org.apache.http.NameValuePair;

public class LoginLogic extends BaseLogic{
	private static LoginLogic _Instance = null;
	private LoginLogic(Activity _activity){
	   activity = _activity.getApplicationContext();
	}
	
	/**
	 * Keeps the application context of the first Activity passed for all later calls. It
	 * supplies the base server URL for Login.
	 */
	public static LoginLogic Instance(Activity _activity)
	{
		if(_Instance == null)
		{
			_Instance = new LoginLogic(_activity);
		}
		return _Instance;
	}
	
	/**
	 * Sends a POST, not a GET. Credentials are not encoded here, appType is fixed, and the raw
	 * response body is returned.
	 */
	public String Login(Context context,String userName,String password)  throws Exception
	{
		String url = getSpcyUrl(context.getString(R.string.hxzk_cy_server_suburl)+context.getString(R.string.hxzk_cy_login_url));
		
		NameValuePair[] params = new NameValuePair[] {
			value("username", userName),
		    value("password", password),
		    value("appType","YOUR_APP_TYPE_ID")};

	    return HttpUtil.postByHttpClient(context, url, params);
	}
}
