/*
 * Shows one web page in a WebView, taking either a URL or an HTML string from the launching
 * Intent. initViews reads the "url", "advert_title" and "content" extras and fills the title bar.
 * It then calls init, which sets up the settings and both clients before loading anything. A
 * non-empty URL wins; otherwise the HTML is loaded, after getNewContent has stretched its images
 * to full width. The lifecycle overrides pause and resume the WebView and its timers, and
 * onKeyDown turns Back into in-page history navigation, or into a double press within three
 * seconds that closes the screen.
 */
package gogo.wps.activity;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.base.BaseActivity;
import gogo.wps.utils.ToastUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FristH5Activity extends BaseActivity {
    private WebView wb_activity_web;
    private String url;
    /**
     * pre_time, last_time and index hold the Back-press timing for onKeyDown; index is 0 only
     * until the first Back press with no history, and stays 1 after that.
     */
    private long pre_time;
    private long last_time;
    private int index;
    private TextView iv_title_store;
    private ImageView iv_title_search;
    private String advert_title;
    private String content;

    @Override
    protected int contentView() {
        return R.layout.activity_frist_h5;
    }

    @Override
    protected void initViews() {
        super.initViews();
        super.initViews();
        iv_title_store = (TextView) findViewById(R.id.iv_title_store);
        iv_title_search = (ImageView) findViewById(R.id.iv_title_search);
       wb_activity_web = (WebView) findViewById(R.id.webview);
        url = getIntent().getStringExtra("url");
        advert_title = getIntent().getStringExtra("advert_title");
        content = getIntent().getStringExtra("content");
        iv_title_store.setText(advert_title);
        iv_title_search.setVisibility(View.VISIBLE);
        iv_title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FristH5Activity.this.finish();
            }
        });

        // init must run after the fields above are assigned, since it reads url and content to
        // choose what to load.
        init();
    }
    void init() {
        initWebViewSettings();
        initWebViewClient();
        initWebViewChromeClient();
        // A URL takes priority and content is used only when url is null or empty; with neither, a
        // toast is shown and nothing is loaded.
        if (url != null && !url.equals("")) {
            wb_activity_web.loadUrl(url);
        } else if (content != null && content.length() > 0) {
            // getNewContent returns null when the HTML has no "img" substring, so in that case the
            // raw content is loaded unchanged.
            String h5 = getNewContent(content);
            if (h5 != null && h5.length() > 0) {
                // The HTML is loaded as UTF-8 text with no base URL and no history URL.
                wb_activity_web.loadDataWithBaseURL(null, h5, "text/html", "utf-8", null);
            } else {
                wb_activity_web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } else {
            ToastUtils.showShortToast("暂无数据");
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        // Timers resume only while the view is attached to a window.
        if (wb_activity_web != null && wb_activity_web.isAttachedToWindow()) {
            wb_activity_web.onResume();
            wb_activity_web.resumeTimers();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wb_activity_web != null) {
            // destroy runs after super.onDestroy and releases the WebView, so the view must not be
            // used afterwards.
            wb_activity_web.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (wb_activity_web != null) {
            // pauseTimers affects every WebView in the process, not only this one; onPause is
            // still called when the view is detached.
            if (wb_activity_web.isAttachedToWindow()) {
                wb_activity_web.pauseTimers();
            }
            wb_activity_web.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (wb_activity_web.isAttachedToWindow()) {
            wb_activity_web.pauseTimers();
        }
        wb_activity_web.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always consumed here because result stays true; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wb_activity_web.canGoBack()) {
                // LOAD_CACHE_ELSE_NETWORK makes the previous page come from cache where possible;
                // the mode is not restored, so later loads keep it.
                wb_activity_web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                wb_activity_web.goBack();
            } else {
                // Example: a first Back at t=0 sets pre_time=0 and index=1. A second Back at
                // t=2000 gives a 2000 ms gap, under 3000, so the activity finishes. At t=3500
                // instead, the gap is too long and pre_time becomes 3500, which starts a new
                // window.
                if (index == 0) {
                    pre_time = System.currentTimeMillis();
                    index++;
                } else {
                    last_time = System.currentTimeMillis();
                    if ((last_time - pre_time) >= 3000) {
                        pre_time = last_time;
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_BACK && wb_activity_web.canGoBack()) {
                            wb_activity_web.goBack();
                            wb_activity_web.clearCache(true);
                        }
                        this.finish();
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initWebViewSettings() {
        WebSettings webSettings = wb_activity_web.getSettings();
        // JavaScript is on and may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 设置WebView加载页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.supportMultipleWindows();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Text defaults to 20 px and to UTF-8 for pages that declare no encoding.
        webSettings.setDefaultFontSize(20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP subresources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Returns null, not the input, when the text is null, empty or lacks "img". The test is a
     * plain substring match, so "img" anywhere in the text triggers a reparse. Each img tag gets
     * width 100% and height auto, and doc.toString() yields a full html/head/body document even
     * when the input was a fragment.
     */
    private String getNewContent(String htmltext) {
        String result = null;
        if (htmltext != null && htmltext.length() > 0 && htmltext.contains("img")) {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            result = doc.toString();
        }
        return result;
    }

    private void initWebViewClient() {
        wb_activity_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A null hit test result is taken as a navigation not started by a tap; such a URL
                // is loaded in this same WebView and reported as handled, and every other case
                // falls back to the default behaviour.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with an invalid certificate is
                // not shown.
                handler.cancel();
            }
        });
    }

    private void initWebViewChromeClient() {
        // Both callbacks only defer to the default implementation; progress and page title are not
        // displayed anywhere.
        wb_activity_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
}
