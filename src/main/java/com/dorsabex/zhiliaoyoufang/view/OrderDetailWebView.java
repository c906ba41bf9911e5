/*
 * Shows an order detail page in a WebView, loading the intent's "url" with token headers and
 * keeping its own list of visited URLs so that a back step reloads the previous entry. Link loads
 * are intercepted: tel: links open a call confirmation dialog, and other URLs load in place, with
 * headers only for the start page's host. A renew button, shown when the isRenew extra is 1, asks
 * the server whether the order's prescription can be reused, then starts prescribing or asks for
 * confirmation. A receiver registered in onResume and unregistered in onDestroy lets a broadcast
 * close the screen.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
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
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The title bar follows the page: onReceivedTitle sets it as soon as a title arrives, and
 * onPageFinished sets it again from the view unless the title is the empty string.
 */
public class OrderDetailWebView extends BaseActivity {

    private WebView mWebView;
    /**
     * URLs this screen has loaded, oldest first; index 0 is the start URL, and goBack pops the
     * last entry to step back.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    private TextView title;
    /**
     * Time of the initial load in milliseconds; link loads intercepted within 300 ms of it are not
     * added to loadHistoryUrls.
     */
    private long firstLoadTime = 0;
    private CloseOrderDetailReceiver closeOrderDetailReceiver = new CloseOrderDetailReceiver();
    private boolean mReceiverTag = false;   // 广播接收者标识
    private String order_no;
    private boolean isRenew = false;
    private TextView renewBtn;

    @Override
    protected void initData() {

        mWebView = (WebView) findViewById(R.id.k3_web_view);
        title = (TextView) findViewById(R.id.title_text);
        renewBtn = (TextView) findViewById(R.id.renew_btn);

        order_no = getIntent().getStringExtra("order_no");

        // True only when the extra is present and equals 1; for example isRenew=1 gives true,
        // while 0, 2 or an absent extra gives false, since getIntExtra defaults to 0.
        isRenew = getIntent().hasExtra("isRenew") && getIntent().getIntExtra("isRenew", 0) == 1 ? true : false;

        renewBtn.setVisibility(isRenew ? View.VISIBLE : View.GONE);

        renewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReuseInfo();
            }
        });

        // Without a WebView or its settings nothing can load, so the screen closes; the null
        // checks in onPause and onResume cover this case.
        if (mWebView == null || mWebView.getSettings() == null) {
            finish();
            return;
        }
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 适应 cache 机制
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置文本编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置是否支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否显示缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Remote debugging of page content is on only for debuggable builds; the static call
        // exists from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //腾讯bugly
                CrashReport.setJavascriptMonitor(mWebView, true);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                OrderDetailWebView.this.title.setText(title);
            }
        });
//设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                runOnUiThread(() -> {
                    String title = view.getTitle();
                    if (!"".equals(title)) {
                        OrderDetailWebView.this.title.setText(title);
                    }
                });

            }

            // Every navigation is handled here and returns true, so the WebView never follows a
            // link by itself; this is where the token headers get attached.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                } else {
                    // For example, a link intercepted 250 ms after the start load is loaded but
                    // not recorded as a back step, while one at 800 ms is appended.
                    if (System.currentTimeMillis() - firstLoadTime > 300)
                        loadHistoryUrls.add(url);
                    // The token headers go only to the start page's host; other hosts load without
                    // them.
                    if (isSameHost(url)) {
                        view.loadUrl(url, getHeaders());
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            }
        });
        // The 300 ms window is measured from here, and the start URL becomes history entry 0,
        // which goBack never removes.
        firstLoadTime = System.currentTimeMillis();
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
    }

    /**
     * Builds new headers on every call, reading the token from User at that moment, so each load
     * carries the current token under tk plus source_from=android.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    private boolean isSameHost(String url) {
        String mainUrl = getIntent().getStringExtra("url");
        if (mainUrl == null) return false;
        String host = Uri.parse(mainUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }


    /**
     * Shows the number with its tel: prefix removed, so tel:4001234567 appears as 4001234567; OK
     * passes the original tel: URI with ACTION_VIEW to a dialing app instead of placing the call,
     * and cancel does nothing further here.
     */
    private void callPhoneDialog(final String url) {
        CustomDialog dialog = new CustomDialog(OrderDetailWebView.this);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("安禾医生客服电话\n" + url.replace("tel:", ""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent1 = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(intent1);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Bound to the title bar's left button by OrderDetailWebView_ViewBinding; it steps back the
     * same way as the system back key.
     */
    @OnClick(R.id.btn_left)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            goBack();
        }
    }

    // 重处方
    private void getReuseInfo() {
        // Asks the server whether this order's prescription can be reused; the TreeMap hands the
        // parameters to SecurityUtils.createParams sorted by key.
        TreeMap<Object, Object> param = new TreeMap<>();
        param.put("order_no", order_no);
        param.put("type", 0);
        OkGo.<ReuseDrugModel>post("https://doctor.clinic-portal.example/app/drug/reused")
                .params(SecurityUtils.createParams(getApplicationContext(), param))
                .execute(new ModelCallback<ReuseDrugModel>(OrderDetailWebView.this, ReuseDrugModel.class) {

                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel model = response.body();
                        // error_code 0 starts prescribing at once; any other code goes through
                        // showConfirmDialog first.
                        if (model.getError_code() == 0) {
                            startPrescribing(model);
                        } else {
                            showConfirmDialog(model);
                        }
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {

                    }
                });
    }

    private void showConfirmDialog(final ReuseDrugModel model) {
        CustomDialog dialog = new CustomDialog(this);
        // The reply can arrive after the activity is destroyed, and showing a dialog then would
        // fail, so it stops here.
        if (isDestroyed()) return;
        dialog.show();
        // Codes 99 and 1 get their own titles and button texts, with the server's error_msg as the
        // message; for any other code the dialog keeps its defaults, and OK still starts
        // prescribing.
        if (model.getError_code() == 99) {
            dialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            dialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 重处方
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });

    }

    /**
     * Passes the reply's tmpid, medicalFlag, consultation_id, pid as a string, supplyId and
     * totle_num to CommonUtils.startPrescribing, after the fixed value 5.
     */
    private void startPrescribing(ReuseDrugModel model) {
        CommonUtils.startPrescribing(this, 5, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(),
                String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Steps back through loadHistoryUrls rather than the WebView's own back list. With history [A,
     * B, C] while C is showing, loadCount is 2, so C is removed and B is reloaded with headers.
     * With only [A] recorded, or while A, an /error page or a template-none page is showing, the
     * screen closes instead.
     */
    private void goBack() {

        if (mWebView.canGoBack()) {
            String cur_url = mWebView.getUrl();
            String mainUrl = getIntent().getStringExtra("url");
            int loadCount = loadHistoryUrls.size() - 1;

            if (loadCount > 0 && !cur_url.equals(mainUrl) && !cur_url.endsWith("/error") && !cur_url.endsWith("template-none")
                    && !loadHistoryUrls.get(0).equals(cur_url)) {
                loadHistoryUrls.remove(loadCount);

                mWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1), getHeaders());
            } else {
                finish();
            }
        } else {
            // When the WebView reports no back history at all, the screen closes even if URLs are
            // recorded.
            finish();
        }
    }

    /**
     * pauseTimers pauses timers for every WebView in the process, so onResume must call
     * resumeTimers to restart them.
     */
    @Override
    protected void onPause() {
        if (mWebView != null) {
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
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Runs on every resume; mReceiverTag lets only the first call register.
        registerReceiver();
    }

    private void registerReceiver() {
        if (!mReceiverTag) {   // 在注册广播接受者的时候 判断是否已被注册,避免重复多次注册广播
            // 注册广播
            IntentFilter filter = new IntentFilter();
            // A broadcast with this action reaches CloseOrderDetailReceiver, which closes the
            // screen.
            filter.addAction("com.dorsabex.zhiliaoyoufang.closeOrderDetailReceiver");
            getApplicationContext().registerReceiver(closeOrderDetailReceiver, filter);
            mReceiverTag = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws IllegalArgumentException when the receiver is not registered; the
        // exception is only printed, so destruction carries on.
        try {
            if (closeOrderDetailReceiver != null && mReceiverTag) {// 判断广播是否注册
                // 与注册时使用同一个 Context 注销
                getApplicationContext().unregisterReceiver(closeOrderDetailReceiver);// 注销广播
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_web_view;
    }

    /**
     * Finishes the activity on every broadcast it receives; its filter holds only the close
     * action.
     */
    protected class CloseOrderDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
