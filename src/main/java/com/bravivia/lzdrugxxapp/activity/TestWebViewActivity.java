/*
 * Shows a fixed HTML article in a custom WebView and logs when the user scrolls to its bottom.
 * onCreate sets the layout, then initWebView finds and configures the view, attaching a
 * WebViewClient, a script bridge object and the scroll listener. Only then does setData pass the
 * article through getResult and load it. getResult prepends a heading and divider block, makes
 * sure the body carries an image-fitting script, and wraps everything in an outer styled div.
 * Every method after initWebView uses the view that it stores in mTestWebView.
 */
package com.bravivia.lzdrugxxapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravivia.lzdrugxxapp.R;
import com.bravivia.lzdrugxxapp.utils.views.TestWebView;

/**
 * 测试WebView类
 *
 */

public class TestWebViewActivity extends Activity {

    /**
     * UI
     */
    private TestWebView mTestWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView, whose findViewById would otherwise return
        // null; setData runs last because it loads into the view that initWebView configured.
        setContentView(R.layout.testwebview);
        initWebView();
        setData();
    }

    private void setData() {
        String content = "<p>　　2015年10月22日上午，食品药品监管总局局长毕井泉会见了来访的比尔及梅琳达·盖茨基金会首席执行官赫尔曼一行。双方就联合建立监管智库、提升监管能力以及在国际组织和国际会议活动中加强合作等议题进行了交流。<//p><p>　　会后，在毕井泉局长的见证下，吴浈副局长与赫尔曼共同签署了《中华人民共和国国家食品药品监督管理总局与比尔及梅琳达&#8226;盖茨基金会合作意向书》。药化注册司、药化监管司、国合司、药审中心、核查中心、交流中心有关负责同志陪同会见并参加签约仪式。<//p><p> <//p><p style=text-align:center><img title=1.jpg style=float:none src=http://www.cfda.gov.cn/directory/web/WS01/images/92691445504581182.jpg orgsrc=http://www.cfda.gov.cn/directory/web/WS01/images/92691445504581182.jpg /><//p><p> <//p><p style=text-align:center><img title=2.jpg style=float:none src=http://www.cfda.gov.cn/directory/web/WS01/images/9411445504581213.jpg orgsrc=http://www.cfda.gov.cn/directory/web/WS01/images/9411445504581213.jpg /><//p><p> <//p>";

        // Relative links and image paths in the markup resolve against the base URL; the markup
        // from getResult is decoded as UTF-8, and no history URL is given.
        mTestWebView.loadDataWithBaseURL(
                "http://news.ifeng.com",
                getResult(content),
                "text/html", "utf-8", null);
    }

    /**
     * Title: initWebView
     * Description: 初始化WebView
     */
    private void initWebView() {
        // The cast expects the webView id in this layout to be a TestWebView, since the scroll
        // listener setter exists only on that subclass.
        mTestWebView = (TestWebView) findViewById(R.id.webView);
        mTestWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        mTestWebView.getSettings().setSupportZoom(true); //缩放
        mTestWebView.getSettings().setBuiltInZoomControls(false); //不显示缩放控件
        mTestWebView.getSettings().setJavaScriptEnabled(true);

        mTestWebView.getSettings().setDefaultFontSize(16);
        // Single-column layout reflows text to the view width, and overview mode below starts
        // zoomed out so wide content fits the screen.
        mTestWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach this object through the global name imagelistner, which works only
        // because JavaScript was enabled just above.
        mTestWebView.addJavascriptInterface(new JavascriptInterface(TestWebViewActivity.this), "imagelistner");

        mTestWebView.getSettings().setLoadWithOverviewMode(true);
        mTestWebView.setWebViewClient(new TestWebViewClient()); //WebViewClient必须设置，否则网页会跳转到浏览器中打开

        //设置WebView滑动监听器，监控到达页面底部时间
        webViewScroolChangeListener();
    }

    private class TestWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells WebView the host handled the
            // navigation, so the page stays in this view.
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

    /**
     * 获取HTML代码
     */
    public String getResult(String cont) {
        String title = "<center style=\"font-size:21px\">" + "测试标题" + "</center><br>";
        String contents = cont;
        // The match on <BODY> is case-sensitive; content without it, including a lowercase body
        // tag, is wrapped in a new BODY element, so the script is inserted after an opening tag in
        // either branch. DrawImage fits an image into an iwidth by iheight box keeping its aspect
        // ratio and leaves smaller images at natural size: for 800x400 in a 400x400 box the ratio
        // 2 is at least 1, so width becomes 400px and height 400*400/800 = 200px.
        if (cont.contains("<BODY>")) {
            contents = contents
                    .replace(
                            "<BODY>",
                            "<BODY><Script Language=\"JavaScript\">function DrawImage(ImgD,iwidth,iheight){ var image=new Image();image.src=ImgD.src;if(image.width>0 && image.height>0){if(image.width/image.height>= iwidth/iheight){  if(image.width>iwidth){       ImgD.style.width=iwidth+'px';     ImgD.style.height=(image.height*iwidth)/image.width + 'px';}else{ImgD.style.width=image.width+ 'px'; ImgD.style.height=image.height+ 'px';}}else{ if(image.height>iheight){ImgD.style.height=iheight+ 'px';ImgD.style.width=(image.width*iheight)/image.height+ 'px';}else{ImgD.style.width=image.width+ 'px';ImgD.style.height=image.height+ 'px';}}}}</script>");
        } else {
            contents = ("<BODY>" + contents + "</BODY>")
                    .replace(
                            "<BODY>",
                            "<BODY><Script Language=\"JavaScript\">function DrawImage(ImgD,iwidth,iheight){ var image=new Image();image.src=ImgD.src;if(image.width>0 && image.height>0){if(image.width/image.height>= iwidth/iheight){  if(image.width>iwidth){       ImgD.style.width=iwidth+'px';     ImgD.style.height=(image.height*iwidth)/image.width + 'px';}else{ImgD.style.width=image.width+ 'px'; ImgD.style.height=image.height+ 'px';}}else{ if(image.height>iheight){ImgD.style.height=iheight+ 'px';ImgD.style.width=(image.width*iheight)/image.height+ 'px';}else{ImgD.style.width=image.width+ 'px';ImgD.style.height=image.height+ 'px';}}}}</script>");
        }
        String html = title
                + "<div style=\"border-top:1px #B7CCD6 solid;width:100%;height:10px\"></div>"
                + "2015-09-01"
                + "<div style=\"float:right;font-size:12px;color:#a1c7e9;text-align:right;width:30%\"><a href=# onclick='javascript:test()'></a></div><div style=\"clear:both\"></div>"
                + "<div style=\"border-bottom:1px #EEEEEE solid;width:100%;height:10px\"></div><div style=\"clear:both\"></div>"
                + contents;

        html = "<div style=\"padding:5px;color:#535353;font-size:" + "测试未知" + "\">" + html + "</div>";

        return html;
    }

    public class JavascriptInterface {
        public JavascriptInterface(Context context) {
        }

    }

    /**
     * Title: webViewScroolChangeListener
     * Description: 设置WebView滑动监听器  监控到达页面底部事件
     */
    private void webViewScroolChangeListener() {
        mTestWebView.setOnCustomScroolChangeListener(new TestWebView.ScrollInterface() {
            // The bottom test reads scrollY from the view rather than the t argument;
            // getContentHeight is in CSS pixels, so it is multiplied by the scale before being
            // compared with the visible height plus scroll offset.
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                //webView.getScrollY()获取当前拖动的距离
                float webViewContentHeight = mTestWebView.getContentHeight() * mTestWebView.getScale();
                //webView内容的总高度
                float webViewCurrentHeight = mTestWebView.getHeight() + mTestWebView.getScrollY();
                //当前webView总高度
                System.out.println("webViewContentHeight=" + webViewContentHeight);
                System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
                // The bottom is reported when the two heights differ by less than one pixel. For
                // example, content 2000 with view 800 and scroll 1200 gives 0.
                if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 1) {
                    System.out.println("WebView滑动到了底端");
                }
            }
        });
    }
}
