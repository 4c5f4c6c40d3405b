/*
 * Lazily builds one DefaultHttpClient for the process. Both methods are synchronized, and the
 * pooling connection manager lets several threads share the client.
 */
package com.bravivia.lzdrugxxapp.utils.http;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * 全应用共用的一个 HttpClient，登录后的会话 Cookie 随之用于之后的请求
 */
public class CustomHttpClient {
    private static DefaultHttpClient httpClient;

    public static synchronized DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return httpClient;
    }

    /**
     * 客户端还未创建时为 null
     */
    public static synchronized CookieStore getCookieStore() {
        // Reading the cookies never creates the client.
        return httpClient == null ? null : httpClient.getCookieStore();
    }
}
