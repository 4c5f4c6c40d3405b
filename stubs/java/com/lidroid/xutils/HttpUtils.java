/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves.
 * Only what CheckReportedLogic calls: it sends the form for real through Apache HttpClient off
 * the main thread, decodes the reply in the configured charset and calls back on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String charset = "UTF-8";
    private CookieStore cookieStore;

    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequestBase request;
                    if (method == HttpRequest.HttpMethod.POST) {
                        HttpPost post = new HttpPost(url);
                        post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), charset));
                        request = post;
                    } else {
                        request = new HttpGet(url + "?" + URLEncodedUtils.format(params.getBodyParams(), charset));
                    }
                    DefaultHttpClient client = new DefaultHttpClient();
                    if (cookieStore != null) {
                        client.setCookieStore(cookieStore);
                    }
                    HttpResponse response = client.execute(request);
                    final int status = response.getStatusLine().getStatusCode();
                    @SuppressWarnings("unchecked")
                    final T body = (T) EntityUtils.toString(response.getEntity(), charset);
                    client.getConnectionManager().shutdown();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status < 300) {
                                callBack.onSuccess(new ResponseInfo<T>(body));
                            } else {
                                callBack.onFailure(new HttpException("HTTP " + status), String.valueOf(body));
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage()), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
