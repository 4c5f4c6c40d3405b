/*
 * Runs the update flow in three calls that must come in order. checkUpdate fetches the version
 * JSON and stores apkUrl, downloadPackage saves the file at that URL as update.apk in the cache
 * directory, and update starts the installer on that file. Network work runs on new threads, and
 * every callback is posted through a main-looper Handler, so UpdateCallback methods run on the UI
 * thread. apkUrl is the state that the check hands to the download.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.http.CustomHttpClient;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * 版本更新：检查服务器上的最新版本，下载安装包并启动安装
 */
public class UpdateManager {

    /**
     * Receives check and download results; every call reaches it on the main thread.
     */
    public interface UpdateCallback {
        void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);

        void downloadProgressChanged(int percent);

        void downloadCompleted(Boolean sucess, CharSequence errorMsg);

        void downloadCanceled();
    }

    private final Context context;
    private final UpdateCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File apkFile;
    private String apkUrl;

    public UpdateManager(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
        this.apkFile = new File(context.getCacheDir(), "update.apk");
    }

    /**
     * 版本号逐段按数字比较，newVersion 较新时为 true
     */
    public static boolean isNewer(String newVersion, String curVersion) {
        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, so the result is true.
        // "1.0" against "1" pads the missing part with 0, so the two are equal and the result is
        // false.
        String[] a = newVersion.split("\\.");
        // A null current version counts as all zeros, so any new version with a non-zero part is
        // newer.
        String[] b = curVersion == null ? new String[0] : curVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A non-numeric part throws NumberFormatException, which checkUpdate catches and
            // treats as no update.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * 检查更新；检查失败按无更新处理
     */
    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasUpdate = false;
                String newVersion = null;
                try {
                    JSONObject json = new JSONObject(HttpUtil.getByHttpClient(context,
                            context.getString(R.string.update_url), new NameValuePair[0]));
                    // Both keys must be present; a missing key throws and leaves hasUpdate false.
                    // apkUrl is set before the version comparison, so it keeps the new value even
                    // when the comparison throws.
                    newVersion = json.getString("versionName");
                    apkUrl = json.getString("apkUrl");
                    hasUpdate = isNewer(newVersion, PackageUtils.getVersion(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Final copies let the posted Runnable read the results.
                final boolean result = hasUpdate;
                final String info = newVersion;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkUpdateCompleted(result, info);
                    }
                });
            }
        }).start();
    }

    /**
     * 下载安装包
     */
    public void downloadPackage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Goes through the shared HttpClient, so cookies from earlier requests are
                    // sent along.
                    HttpResponse response = CustomHttpClient.getHttpClient().execute(new HttpGet(apkUrl));
                    HttpEntity entity = response.getEntity();
                    if (response.getStatusLine().getStatusCode() != 200) {
                        // Closing the content releases the connection before failing, and the
                        // thrown message, such as "HTTP 404", reaches downloadCompleted.
                        entity.getContent().close();
                        throw new Exception("HTTP " + response.getStatusLine().getStatusCode());
                    }
                    long total = entity.getContentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(apkFile)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Percent is posted only when it changes. Example: with total 20000
                            // and full 8192-byte reads, it posts 40, then 81, then 100. An unknown
                            // length of 0 or -1 keeps it at 0, so only a single 0 is posted.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.downloadProgressChanged(percent);
                                    }
                                });
                            }
                        }
                    }
                    completed(true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    completed(false, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Posts the download result to the main thread.
     */
    private void completed(final boolean success, final CharSequence msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.downloadCompleted(success, msg);
            }
        });
    }

    /**
     * 安装下载好的安装包
     */
    public void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the stored context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
