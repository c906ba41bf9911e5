/*
 * Shows the web page named by the intent extra "url" inside a WebView, sends login headers with
 * each load, and asks before dialing any tel: link. initData sets up the WebView and its clients,
 * stamps firstLoadTime, puts the start URL first in loadHistoryUrls and loads it. After that,
 * shouldOverrideUrlLoading loads each link itself through headersFor, and adds it to the history
 * if it comes more than 300 ms after that stamp. goBack drops the newest history entry and loads
 * the one before it, or closes the activity. The pause, resume and destroy hooks pause, resume and
 * then detach and destroy the WebView.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 咨询页面
 */
public class AdvisoryWebView extends BaseActivity {

    /**
     * Set in initData and set to null in onDestroy, which is why the lifecycle hooks check it for
     * null.
     */
    private WebView mWebView;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        // If the layout has no such view, the activity closes before any settings are applied or
        // any page is loaded.
        if (mWebView == null || mWebView.getSettings() == null) {
            finish();
            return;
        }
        WebSettings settings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        //设置是否支持Zoom
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView设置是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，显示屏幕缩放控件
        settings.setBuiltInZoomControls(true);
        //设置在WebView内容的文本缩放百分比
        settings.setTextZoom(100);
        //是否在应用中开启本地DOM存储. 默认值 false
        settings.setDomStorageEnabled(true);
        //设置应用程序的缓存路径。
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //是否允许在WebView中访问文件
        settings.setAllowFileAccess(true);
        //设置此属性，可在WebView中使用H5的缓存
        settings.setAppCacheEnabled(true);
        // 跨域相关
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies have to be allowed for each WebView. Older
            // versions only get the global accept flag.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        //该语句就可以，我也不知道为什么这样就能显示所有内容。
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 页面加载进度条
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CrashReport.setJavascriptMonitor(mWebView, true);
            }


            @Override
            public void onReceivedTitle(WebView view, String url) {
                super.onReceivedTitle(view, url);
                // The parameter named url holds the page title here. It is shown as soon as it
                // arrives, and onPageFinished may replace it later.
                title.setText(url);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> {
                    String pageTitle = view.getTitle();
                    // An empty title is skipped, so the text shown before stays in place.
                    if (!"".equals(pageTitle)) {
                        title.setText(pageTitle);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is never loaded in the WebView. It only opens the dial confirmation
                // dialog.
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                } else {
                    //当前时间减去第一次加载时间大于300，那么认为是不是自动跳转的重定向的URL
                    if (System.currentTimeMillis() - firstLoadTime > 300) {
                        loadHistoryUrls.add(url);
                    }
                    // The app loads the URL itself so the headers can be attached. Returning true
                    // keeps the WebView from loading it a second time.
                    view.loadUrl(url,headersFor(url));
                }
                return true;
            }
        });
        //用于计算webView是否是第一次加载页面
        firstLoadTime = System.currentTimeMillis();
        // 保存历史URL
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"),getHeaders());

    }


    //保存URL历史，主要用于返回时使用
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    //定义一个全局变量设置当前时间，用于判断是自动跳转还是手动重定向
    private long firstLoadTime = 0;

    /**
     * 设置请求头
     */
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so headersFor can remove a key without changing any
        // other caller's map.
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    private Map<String, String> headersFor(String url) {
        Map<String, String> headers = getHeaders();
        // String.valueOf turns a missing extra into the text "null", which parses without a host.
        // In that case the token is always removed.
        String originalHost = Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        // The tk token is kept only when the target host equals the start host, ignoring letter
        // case. A different host, or a URL with no host, gets only source_from.
        if (originalHost == null || !originalHost.equalsIgnoreCase(host)) {
            headers.remove("tk");
        }
        return headers;
    }

    /**
     * The dialog shows the number with "tel:" removed. OK sends ACTION_VIEW with the full tel:
     * URI, which opens the dialer and does not place the call.
     */
    private void callPhoneDialog(String url) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("示例应用客服电话\n" + url.replace("tel:", ""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                //直接跳转到app中打开电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });

    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // The WebView's own back list is used only as a gate. The page that is actually loaded
        // comes from loadHistoryUrls.
        if (mWebView.canGoBack()) {
            String currentUrl = mWebView.getUrl();
            String originalUrl = getIntent().getStringExtra("url");
            int i = loadHistoryUrls.size() - 1;
            // With history [A, B, C] and C showing, C is removed and B is loaded. The activity
            // closes instead when only the start URL is left, or when the current page is the
            // start URL, ends in "/error", or equals or is contained in the first entry.
            if (i > 0 && !currentUrl.equals(originalUrl) && !currentUrl.endsWith("/error") && !loadHistoryUrls.get(0).equals(currentUrl) && !loadHistoryUrls.get(0).contains(currentUrl)) {
                loadHistoryUrls.remove(i);
                String backUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                mWebView.loadUrl(backUrl,headersFor(backUrl));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onPause() {
        if (mWebView != null) {
            //暂时所有的webview的布局，JS解析以及所有的timer
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            //重新恢复所有的webview的布局，JS解析，以及所有的timer
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            //重新恢复webview的活动
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its parent before destroy() is called.
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.destroy();
            // After this, the lifecycle null checks skip the destroyed view.
            mWebView = null;
        }
        super.onDestroy();
    }
}
