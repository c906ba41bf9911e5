/*
 * Shows a phone consultation order page in a WebView and exposes a JavaScript object named
 * AccessNativeJSObject. Through that object the page can cancel the order with a refund reason,
 * open a call page, start prescribing, or open a chat with the patient. Each bridge method posts
 * its work to the UI thread. Link handling matches the order detail screen: tel: links open a call
 * dialog, and other URLs load in place, with token headers only for the start page's host. Back
 * always closes the screen.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.P2PMessageActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.RefundDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PhoneOrderWebView extends BaseActivity {

    private WebView mWebView;
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    private TextView title;
    private int loadingCount = 0;

    /**
     * Bridge object for page scripts; its methods are called off the UI thread, so each one posts
     * its work with runOnUiThread.
     */
    Object jsInterface = new Object() {

        // Opens the refund dialog; refundCancel then takes order_no from the intent, not from this
        // argument.
        @JavascriptInterface
        public void cancelOrder(String order_no) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRefund();
                }
            });
        }

        // Opens CustomWebView with an empty title on the call page for the order number the script
        // passes in.
        @JavascriptInterface
        public void callPhone(final String order_no) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PhoneOrderWebView.this, CustomWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", "https://doctor.clinic-portal.example/phone-order/call-page?order_no=" + order_no);
                    startActivity(intent);
                }
            });
        }

        // Users with status 4, 7 or 8, or anyone not logged in as a doctor, go straight to
        // prescribing with 1 as the first value and the intent's pid and order_no. Other doctors
        // get the verification dialog. The script's pid is not used.
        @JavascriptInterface
        public void gotoPrescribe(String pid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((User.getInstance().getStatus() == 4
                            || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)
                            || User.getInstance().getLoginType(mContext) != Constants.LOGIN_TYPE_DOCTOR) {
                        CommonUtils.startPrescribing(PhoneOrderWebView.this, 1, getIntent().getStringExtra("pid"),
                                getIntent().getStringExtra("order_no"));
                    } else {
                        CommonUtils.showVerifyDialog(mContext);
                    }
                }
            });
        }


        // Loads the patient named by the intent's pid, then opens the chat through getPatientInfo.
        @JavascriptInterface
        public void gotoIM(String pid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPatientInfo(getIntent().getStringExtra("pid"));
                }
            });
        }
    };

    @Override
    protected void initData() {

        mWebView = (WebView) findViewById(R.id.k3_web_view);
        title = (TextView) findViewById(R.id.title_text);

        if (null == mWebView || mWebView.getSettings() == null) {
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

        // 创建js调用java代码的接口
        mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //腾讯bugly
                CrashReport.setJavascriptMonitor(mWebView, true);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                PhoneOrderWebView.this.title.setText(title);
            }
        });
//设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingCount < 1) {
                    loadingCount += 1;
                    if (!isFinishing()) {
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = view.getTitle();
                        if (!"".equals(title)) {
                            PhoneOrderWebView.this.title.setText(title);
                        }
                    }
                });
            }

            // Every navigation returns true and is loaded here, so the token headers can be
            // attached; tel: links show the call dialog instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                } else {
                    view.getHitTestResult();
                    loadHistoryUrls.add(url);
                    // Only the start page's host receives the token headers.
                    if (isSameHost(url)) {
                        view.loadUrl(url, getHeaders());
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            }
        });
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
    }

    /**
     * Same dial confirmation as the order detail screen: the number is shown without its tel:
     * prefix, and OK opens the tel: URI with ACTION_VIEW in a dialing app.
     */
    private void callPhoneDialog(final String url) {
        CustomDialog callPhoneDialog = new CustomDialog(this);
        callPhoneDialog.show();
        callPhoneDialog.setCustomTitleText("")
                .setCustomContentText("安禾医生客服电话\n" + url.replace("tel:", ""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        callPhoneDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     * The dialog is created before the destroyed check but is never shown once the activity is
     * destroyed; OK sends the typed reason to refundCancel.
     */
    private void showRefund() {
        final RefundDialog dialog = new RefundDialog(PhoneOrderWebView.this);
        if (isDestroyed()) return;
        dialog.show();
        dialog.setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new RefundDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                refundCancel(dialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void refundCancel(String reason) {
        // When StringUtils.isNull reports the order number missing, a toast is shown and no
        // request is sent.
        if (StringUtils.isNull(getIntent().getStringExtra("order_no"))) {
            showToast("未获取到订单号");
            return;
        }
        TreeMap<Object, Object> param = new TreeMap<>();
        param.put("order_no", getIntent().getStringExtra("order_no"));
        param.put("change_note", reason);
        // On success the cancellation is confirmed with a toast and the screen closes; errors go
        // to StringCallback's own handling.
        StringCallback<String> refundCallback = new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                showToast("订单已取消");
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        };
        OkGo.<String>post("https://doctor.clinic-portal.example/app/phone/refund")
                .params(SecurityUtils.createParams(getApplicationContext(), param))
                .execute(refundCallback);
    }

    private void getPatientInfo(String pid) {
        TreeMap<Object, Object> param = new TreeMap<>();
        // Removes every "pat" from the id before sending; for example pat123 is sent as 123.
        param.put("pid", pid.replace("pat", ""));
        OkGo.<PatientInfoModel>post("https://doctor.clinic-portal.example/app/patient/info")
                .params(SecurityUtils.createParams(getApplicationContext(), param))
                .execute(new ModelCallback<PatientInfoModel>(PhoneOrderWebView.this, PatientInfoModel.class) {
                    @Override
                    public void onSuccess(Response<PatientInfoModel> response) {
                        PatientInfoModel model = response.body();
                        // Stores the patient's avatar, name, alias, mobile, sex as a string, and
                        // age in the shared User fields before the chat opens.
                        User.getInstance().currentPatientAvatar = model.getAvatar();
                        User.getInstance().currentPatientName = model.getName();
                        User.getInstance().currentPatientAlias = model.getAlias();
                        User.getInstance().currentPatientMobile = model.getMobile();
                        User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                        User.getInstance().currentPatientAge = model.getAge();

                        // The chat id is "pat" plus the pid argument as passed in; for example 123
                        // gives pat123.
                        P2PMessageActivity.start(PhoneOrderWebView.this, "pat" + pid, null);
                    }

                    @Override
                    public void onError(Response<PatientInfoModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * True only when both URLs have the same host, ignoring case; a missing start URL or a link
     * without a host gives false.
     */
    private boolean isSameHost(String url) {
        String startUrl = getIntent().getStringExtra("url");
        if (startUrl == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost());
    }

    /**
     * Builds new headers on every call: the current token under tk plus source_from=android.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    /**
     * The left title button, bound through PhoneOrderWebView_ViewBinding, closes the screen just
     * like back.
     */
    @OnClick(R.id.btn_left)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Back never walks page history here; the screen always closes.
     */
    private void goBack() {
        finish();
    }

    /**
     * pauseTimers pauses timers for every WebView in the process, and onResume restarts them with
     * resumeTimers.
     */
    @Override
    protected void onPause() {
        mWebView.pauseTimers();
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.resumeTimers();
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initData expects k3_web_view and title_text in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }
}
