/*
 * Checks connectivity and sends GET or form POST requests through the shared client from
 * CustomHttpClient. Both request methods end in execute, which returns the body as UTF-8 text or
 * throws for any status other than 200.
 */
package com.bravivia.lzdrugxxapp.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 网络状态与 HTTP 请求
 */
public class HttpUtil {
    /**
     * 表单的字符集，与各 Logic 编码参数所用的一致
     */
    private static final String FORM_CHARSET = "GBK";

    /**
     * 当前是否有已连接的网络
     */
    public static boolean checkNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no ConnectivityManager and having no active network both count as offline.
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as checkNetState.
     */
    public static boolean isNetworkAvailable(Context context) {
        return checkNetState(context);
    }

    /**
     * GET url?name=value&...，参数值按调用者给出的原样拼接
     */
    public static String getByHttpClient(Context context, String url, NameValuePair[] params) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        for (int i = 0; i < params.length; i++) {
            // Values are not URL-encoded. Example: url "list" with k=1 and p=2 gives
            // "list?k=1&p=2"; an empty array leaves the URL as it is.
            sb.append(i == 0 ? '?' : '&').append(params[i].getName()).append('=').append(params[i].getValue());
        }
        return execute(new HttpGet(sb.toString()));
    }

    /**
     * 表单 POST
     */
    public static String postByHttpClient(Context context, String url, NameValuePair[] params) throws Exception {
        HttpPost post = new HttpPost(url);
        // Names and values are form-encoded in GBK.
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), FORM_CHARSET));
        return execute(post);
    }

    private static String execute(HttpUriRequest request) throws Exception {
        HttpResponse response = CustomHttpClient.getHttpClient().execute(request);
        // The body is read before the status check, which consumes the entity so the pooled
        // connection is freed even when the request fails.
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        if (status != 200) {
            // Example message: "HTTP 500: " followed by the request URI.
            throw new Exception("HTTP " + status + ": " + request.getURI());
        }
        return body;
    }
}
