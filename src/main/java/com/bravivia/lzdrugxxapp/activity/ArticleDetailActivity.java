/*
 * Fetches one article by id on a background task and renders it as styled HTML in a WebView.
 * onCreate reads the Intent extras, sets the title bar, configures the WebView and then starts the
 * download. SearchTask hands the JSON reply back on the UI thread, where title, content and
 * sendDate are extracted and passed through getResult to build the page. The title, time and
 * content fields are written by the task and read by getResult. Leaving with back takes two
 * presses within three seconds.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.domain.ArticleLogic;
import com.bravivia.lzdrugxxapp.utils.http.HttpUtil;
import com.bravivia.lzdrugxxapp.utils.views.TestWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章内容详情
 *
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int SCANNING_REQUEST_CODE = 1;
    private ImageView ii_title_back;
    private TextView ii_title_content;
    private TestWebView mTestWebView;
    private String content;
    private String time = "";
    private String title;
    private String id;
    private String articleType;
    private String title_content;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint, or 0 before any
     * press.
     */
    private long back_pressed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The launching Intent must carry extras; id keys the server request and articleType picks
        // the title text.
        Bundle mbundle = getIntent().getExtras();
        id = mbundle.getString("id");
        articleType = mbundle.getString("articleType");
        title_content = mbundle.getString("title_content");
        initTitle();
        // The WebView is set up before setData starts the task, because onPostExecute loads the
        // page into mTestWebView.
        initWebView();
        setData();
    }

    private void initTitle() {
        ii_title_back = (ImageView) findViewById(R.id.ii_title_goback);
        ii_title_back.setOnClickListener(this);
        ii_title_back.setVisibility(View.VISIBLE);
        ii_title_content = (TextView) findViewById(R.id.ii_title_content);
        // articleType is compared with two string resources, and a null or unmatched value leaves
        // the title text as the layout defines it.
        if (articleType != null) {
            if (articleType.equals(getString(R.string.articleType_zl))) {
                ii_title_content.setText(getString(R.string.yp_zlxx));
            } else if (articleType.equals(getString(R.string.articleType_gg))) {
                ii_title_content.setText(getString(R.string.yp_gsgg));
            }
        }
    }

    /**
     * 获取文章内容
     */
    private void getArticalContentList(String id) {
        // With no network, a toast is shown and neither the dialog nor the task starts; otherwise
        // the loading dialog stays up until onPostExecute dismisses it.
        boolean httpIsValid = HttpUtil.isNetworkAvailable(this);
        if (httpIsValid) {
            showProgressDialog(getString(R.string.drop_down_list_header_loading_text));
            try {
                new SearchTask().execute(id);
            } catch (Exception e) {
                showBottomShortToast(getString(R.string.httpError));
            }
        } else {
            showBottomShortToast(getString(R.string.httpisNull));
        }
    }

    //文章内容详情
    public class SearchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String htmlResultStr = "";
            try {
                // The URL joins the server, sub-path and article-detail string resources. Any
                // failure is printed and leaves the empty string, which onPostExecute reports as a
                // network error.
                String articleContentListUrl = getString(R.string.hxzk_lzypxxcx_server_url) + getString(R.string.hxzk_lzypxxcx_server_suburl) + getString(R.string.hxzk_lzypxxcx_article_url);
                htmlResultStr = ArticleLogic.Instance().getArticleDetail(ArticleDetailActivity.this, arg[0], articleContentListUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return htmlResultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Thread.sleep(300);
                // An empty body means the request failed; otherwise it must be a JSON array whose
                // first element is the article object.
                if (!"".equals(result)) {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject indexObject = new JSONObject(jsonArray.getString(0));
                    if (indexObject != null) {
                        title = indexObject.getString("title");
                        content = indexObject.getString("content");
                        String sendDate = indexObject.getString("sendDate");
                        // sendDate can arrive as the literal text null, which leaves time empty;
                        // otherwise its time field holds epoch milliseconds.
                        if (sendDate != null && !"null".equals(sendDate)) {
                            JSONObject sendDateObject = new JSONObject(sendDate);
                            time = StringToDate(sendDateObject.getString("time"));
                        }
                        dismissProgressDialog();
                        mTestWebView.loadDataWithBaseURL("http://news.ifeng.com", getResult(content), "text/html", "utf-8", null);
                    }
                } else {
                    dismissProgressDialog();
                    showBottomShortToast(getString(R.string.httpError));
                }
            } catch (Exception e) {
                // A parse failure, missing key or unparsable time all end here with the dialog
                // dismissed and the network-error toast.
                dismissProgressDialog();
                showBottomShortToast(getString(R.string.httpError));
            }
        }
    }

    private void setData() {
        getArticalContentList(id);
    }

    private void initWebView() {
        mTestWebView = (TestWebView) findViewById(R.id.webView);
        mTestWebView.setVerticalScrollBarEnabled(false);
        mTestWebView.getSettings().setSupportZoom(true);
        mTestWebView.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be on for scripts such as the DrawImage function that getResult injects;
        // single-column layout wraps text to the screen width.
        mTestWebView.getSettings().setJavaScriptEnabled(true);
        mTestWebView.getSettings().setDefaultFontSize(16);
        mTestWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mTestWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        mTestWebView.getSettings().setLoadWithOverviewMode(true);
        mTestWebView.setWebViewClient(new TestWebViewClient());
        webViewScroolChangeListener();
    }

    /**
     * Builds the page: a centered 21px escaped title, a rule, a left-floating publish-date block,
     * a second rule, then the content, all inside a padded 16px div. title and time are
     * overwritten with their HTML forms, so afterwards those fields hold markup.
     */
    public String getResult(String s) {
        String graph_title_font = "16px";
        StringBuilder graphic_content = new StringBuilder();
        title = "<center style=\"font-size:21px\">" + TextUtils.htmlEncode(title) + "</center><br>";
        time = "<div style=\"float:left;font-size:13px;color:#a1c7e9;text-align:left;width:70%;\">发布日期：" + time + "</div>";
        // The BODY match is case-sensitive. An uppercase BODY tag gets the script inserted right
        // after it, and the next check then finds BODY present and skips wrapping.
        if (s.contains("<BODY>")) {
            // DrawImage fits an image into iwidth by iheight while keeping its ratio: 800x600 in a
            // 300x400 box has ratio 1.33 >= 0.75 and is wider than 300, so it becomes 300px by
            // 225px.
            s = s.replace("<BODY>", "<BODY><Script Language=\"JavaScript\">function DrawImage(ImgD,iwidth,iheight){ var image=new Image();image.src=ImgD.src;if(image.width>0 && image.height>0){if(image.width/image.height>= iwidth/iheight){  if(image.width>iwidth){       ImgD.style.width=iwidth+'px';     ImgD.style.height=(image.height*iwidth)/image.width + 'px';}else{ImgD.style.width=image.width+ 'px'; ImgD.style.height=image.height+ 'px';}}else{ if(image.height>iheight){ImgD.style.height=iheight+ 'px';ImgD.style.width=(image.width*iheight)/image.height+ 'px';}else{ImgD.style.width=image.width+ 'px';ImgD.style.height=image.height+ 'px';}}}}</script>");
        }
        if (!s.contains("<BODY>")) {
            // Content without an uppercase BODY tag, including a lowercase one, is wrapped in a
            // new BODY element and gets the same script.
            s = ("<BODY>" + s + "</BODY>").replace("<BODY>", "<BODY><Script Language=\"JavaScript\">function DrawImage(ImgD,iwidth,iheight){ var image=new Image();image.src=ImgD.src;if(image.width>0 && image.height>0){if(image.width/image.height>= iwidth/iheight){  if(image.width>iwidth){       ImgD.style.width=iwidth+'px';     ImgD.style.height=(image.height*iwidth)/image.width + 'px';}else{ImgD.style.width=image.width+ 'px'; ImgD.style.height=image.height+ 'px';}}else{ if(image.height>iheight){ImgD.style.height=iheight+ 'px';ImgD.style.width=(image.width*iheight)/image.height+ 'px';}else{ImgD.style.width=image.width+ 'px';ImgD.style.height=image.height+ 'px';}}}}</script>");
        }
        graphic_content.append(title + "<div style=\"border-top:1px #B7CCD6 solid;width:100%;height:10px\"></div>" + time + "<div style=\"float:right;font-size:12px;color:#a1c7e9;text-align:right;width:30%\"><a href=# onclick='javascript:test()'></a></div><div style=\"clear:both\"></div>" + "<div style=\"border-bottom:1px #EEEEEE solid;width:100%;height:10px\"></div><div style=\"clear:both\"></div>" + s);
        String txtnewslist = graphic_content.toString();
        return "<div style=\"padding:5px;color:#535353;font-size:" + graph_title_font + "\">" + txtnewslist + "</div>";
    }

    private void webViewScroolChangeListener() {
        mTestWebView.setOnCustomScroolChangeListener(new TestWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Scaled content height is compared with the visible bottom edge: 1000 at scale
                // 1.5 gives 1500, and a view 800 high scrolled 700 also reaches 1500, so the
                // bottom message is printed.
                float webViewContentHeight = mTestWebView.getContentHeight() * mTestWebView.getScale();
                float webViewCurrentHeight = (mTestWebView.getHeight() + mTestWebView.getScrollY());
                System.out.println("webViewContentHeight=" + webViewContentHeight);
                System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
                if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 1) {
                    System.out.println("WebView滑动到了底端");
                }
            }
        });
    }

    /**
     * Parses epoch milliseconds and formats them as yyyy-MM-dd in the default time zone;
     * non-numeric text throws NumberFormatException, which onPostExecute catches.
     */
    @SuppressLint("SimpleDateFormat")
    private String StringToDate(String milliseconds) {
        Date date = new Date(Long.parseLong(milliseconds));
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ii_title_goback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the stored press is under 3000 ms old: a press at 10000 stores it and
        // shows the hint, 12000 exits since 13000 > 12000, and 14000 restarts the window.
        if (back_pressed + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        back_pressed = System.currentTimeMillis();
        showBottomShortToast(getString(R.string.press_again_exit));
    }

    public class JavascriptInterface {
        public JavascriptInterface(Context ctx) {
        }
    }

    private class TestWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView; returning true keeps the system from handing
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
