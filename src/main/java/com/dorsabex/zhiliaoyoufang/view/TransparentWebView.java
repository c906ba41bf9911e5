/*
 * Shows a web page in a WebView under a title bar whose text follows the page title, with a left
 * button that closes the screen. initData binds the views, configures the WebView, installs a
 * chrome client and a page client, then loads the "url" intent extra with the headers from
 * getHeaders. Links on the same host as that start URL are reloaded with those headers, links on
 * other hosts are loaded without them, and tel: links are swallowed. The lifecycle overrides pause
 * and resume the WebView together with the activity.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TransparentWebView extends BaseActivity {
    private WebView mWebView;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.transparent_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.web_view_transparent);
        title = findViewById(R.id.title_text);
        try {
            // If the layout has no WebView, the activity closes before anything is configured.
            if (mWebView == null || mWebView.getSettings() == null) {
                finish();
                return;
            }
            WebSettings webSettings = mWebView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setTextZoom(100);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadWithOverviewMode(true);

            if (Build.VERSION.SDK_INT >= 19) {
                // Remote debugging of web contents is on only for debuggable builds; the version
                // check is needed because this static method exists from API 19.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String titleStr) {
                    super.onReceivedTitle(view, titleStr);
                    // The header follows each title the page reports while it loads.
                    title.setText(titleStr);
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);
                    runOnUiThread(() -> {
                        String title_str = view.getTitle();
                        // An empty title leaves the header as it is; the update is posted to the
                        // UI thread.
                        if (!"".equals(title_str)) {
                            title.setText(title_str);
                        }
                    });
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String tel = "tel:";
                    if (url.startsWith(tel)) {
                        // Returning true consumes tel: links, so the WebView neither loads them
                        // nor hands them to another app, and tapping one does nothing.
                        return true;
                    }
                    String startUrl = getIntent().getStringExtra("url");
                    String host = Uri.parse(url).getHost();
                    // Host comparison ignores case: with a start URL on host a.example, a link to
                    // A.example gets the token headers and a link to b.example is loaded plainly.
                    // Both branches return true, so every navigation goes through loadUrl here.
                    if (startUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost())) {
                        view.loadUrl(url,getHeaders());
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            // This is the first load. Any exception during setup lands in the catch below and
            // closes the activity.
            mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
        } catch (Exception e) {
            finish();
            return;
        }
    }

    /**
     * A new map is built on each call, and the token is read at call time, so each load sends the
     * current token.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("tk", User.getInstance().getToken(this));
        map.put("source_from", "android");
        return map;
    }

    @OnClick(R.id.btn_left)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process. It runs before
        // super.onPause, and the WebView's own onPause runs after.
        if(mWebView != null) {
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Resume runs in the reverse order of onPause: timers first, then the activity, then the
        // WebView.
        if(mWebView != null) {
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }
}
