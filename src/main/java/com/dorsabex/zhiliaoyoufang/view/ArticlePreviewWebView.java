/*
 * Shows a preview of a shared article in a WebView and lets the user share the article link to
 * WeChat. The intent extras supply the title, the preview and share URLs, the share image and
 * text, ex_id, createTime and state. Page loading, header handling and the URL history used by the
 * back action work much as in the advisory page. One difference: the 300 ms redirect window
 * restarts at every navigation and at every back step. When the share button is visible, a
 * one-second timer keeps switching its label between share and re-share, based on whether
 * createTime is more than three days old. Re-sharing asks the server for new links, then opens the
 * share dialog.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.ArticleRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonShareDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * 预览页面
 */
public class ArticlePreviewWebView extends BaseActivity {

    private WebView mWebView;
    private TextView title;
    /**
     * These defaults are replaced in initData by getStringExtra, which gives null for any extra
     * that is missing.
     */
    private String shareTitle = "";
    private String previewUrl = "";
    private String shareUrl = "";
    private String shareImg = "";
    private String shareContent = "";
    private boolean autoShare;
    private TextView btnRight;
    // ex_id：推广活动id
    private int ex_id = 0;
    /**
     * Seconds since the epoch, compared against System.currentTimeMillis() / 1000.
     */
    private int createTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        btnRight = findViewById(R.id.btn_right);

        shareTitle = getIntent().getStringExtra("title");
        previewUrl = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("share_url");
        shareImg = getIntent().getStringExtra("shareImg");
        shareContent = getIntent().getStringExtra("shareContent");
        autoShare = getIntent().getBooleanExtra("autoShare", false);
        ex_id = getIntent().getIntExtra("ex_id", 0);
        // A title passed in the intent is shown at once. Page titles are shown only when no share
        // title was given.
        if (StringUtils.notNull(shareTitle)) {
            title.setText(shareTitle);
        }

        createTime = getIntent().getIntExtra("createTime", 0);

        // A state of 0, which is also the default when the extra is missing, shows the share
        // button and starts the label timer. Any other value hides the button.
        if (getIntent().getIntExtra("state", 0) == 0) {
            btnRight.setVisibility(View.VISIBLE);
            updataTime();
        } else {
            btnRight.setVisibility(View.GONE);
        }

        // This request is made before the WebView check below, so it is sent even if the activity
        // then closes.
        if (ex_id != 0) {
            // 部分埋码的数据没有分享图和描述，需要请分享接口数据
            if (StringUtils.isNull(shareImg) || StringUtils.isNull(shareContent)) {
                // The response decides the button's visibility again and may call updataTime a
                // second time. updataTime cancels the old timer first, so only one keeps running.
                getArticleShareInfo();
            }
        }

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


        //该语句就可以，我也不知道为什么这样就能显示所有内容。
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
                if (StringUtils.isNull(shareTitle)) {
                    title.setText(url);
                }
            }
        });

        // Every navigation other than tel: goes through shouldOverrideUrlLoading, which records
        // history and reloads the page with headers.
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
                    if (!"".equals(shareTitle) && StringUtils.isNull(shareTitle)) {
                        title.setText(pageTitle);
                    }
                });

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                }
                // 非自动重定向、不带appBackFilter=1且与上一条历史不同的URL才记入历史
                if (System.currentTimeMillis() - firstLoadTime > 300
                        && !url.contains("appBackFilter=1")
                        && loadHistoryUrls.size() > 0
                        && !url.replace("https://", "http://").equals(loadHistoryUrls.get(loadHistoryUrls.size() - 1))) {
                    loadHistoryUrls.add(url);
                }
                // Restarting the window here means that each link in a chain of redirects, each
                // within 300 ms of the one before, is skipped.
                firstLoadTime = System.currentTimeMillis();
                view.loadUrl(url, headersFor(url));
                return true;
            }
        });
        //用于计算webView是否是第一次加载页面
        firstLoadTime = System.currentTimeMillis();
        // 保存历史URL
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());

    }


    //保存URL历史，主要用于返回时使用
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    //定义一个全局变量设置当前时间，用于判断是自动跳转还是手动重定向
    private long firstLoadTime = 0;

    /**
     * 设置请求头
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    private Map<String, String> headersFor(String url) {
        Map<String, String> headers = getHeaders();
        // The host is compared with the intent's start URL, not with previewUrl, so changing
        // previewUrl after a re-share does not change which host gets the token.
        String originalHost = Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        if (originalHost == null || !originalHost.equalsIgnoreCase(host)) {
            headers.remove("tk");
        }
        return headers;
    }

    private Timer timer;

    /**
     * The task runs at once and then every 1000 ms on a timer thread, and changes the UI only
     * through runOnUiThread. Three days is 259,200 seconds. With createTime 1,000,000 and a
     * current time of 1,259,201 seconds, the difference is 259,201, so the button reads re-share.
     */
    private void updataTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 三天过期事件
                        if ((System.currentTimeMillis() / 1000 - createTime) > (60 * 60 * 24 * 3)) {
                            btnRight.setText("重新分享");
                            isReshare = true;
                        } else {
                            btnRight.setText("分享");
                            isReshare = false;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Changed only by the timer and by a successful re-share. Until the first tick it is false, so
     * the first tap opens the plain share dialog.
     */
    private boolean isReshare;

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.btn_advisory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                goBack();
                break;
            case R.id.btn_right://分享
                // Once the link is more than three days old, a tap first shows a confirmation,
                // because re-sharing creates a new link.
                if (isReshare) {
                    reshareTipDialog();
                } else {
                    showShareDialog();
                }
                break;
            default:
                break;
        }
    }

    private void reshareTipDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("重新分享会生成新链接。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                getReshareInfo();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });

    }


    private void getArticleShareInfo() {
        showLoadingDialog();

        TreeMap<Object, Object> info = new TreeMap<>();
        info.put("ex_id", ex_id);
        // The server reply decides whether the share button is shown. A status of 0 shows it and
        // starts the timer, and any other status hides it. The reply also fills in the missing
        // share image and text.
        OkGo.<ArticleRecordModel>post("https://app.example/app/index/get-extension-share")
                .params(SecurityUtils.createParams(getApplicationContext(), info))
                .execute(new DecryptModelCallback<ArticleRecordModel>(mContext, ArticleRecordModel.class) {
                    @Override
                    public void onSuccess(Response<ArticleRecordModel> response) {
                        dismissDialog();
                        ArticleRecordModel body = response.body();
                        if (body.getStatus() == 0) {
                            btnRight.setVisibility(View.VISIBLE);
                            updataTime();
                        } else {
                            btnRight.setVisibility(View.GONE);
                        }
                        shareImg = body.getShare_img();
                        shareContent = body.getShare_content();
                    }

                    @Override
                    public void onError(Response<ArticleRecordModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }

                });

    }

    /**
     * The request sends only ex_id. On success it replaces createTime and both links, resets the
     * label, and opens the share dialog, so the user shares the new link right away.
     */
    private void getReshareInfo() {
        showLoadingDialog();

        TreeMap<Object, Object> info = new TreeMap<>();
        info.put("ex_id", ex_id);
        OkGo.<ArticleRecordModel>post("https://app.example/app/index/extension-reuse-share")
                .params(SecurityUtils.createParams(getApplicationContext(), info))
                .execute(new DecryptModelCallback<ArticleRecordModel>(mContext, ArticleRecordModel.class) {
                    @Override
                    public void onSuccess(Response<ArticleRecordModel> response) {
                        dismissDialog();
                        ArticleRecordModel body = response.body();
                        // 刷新分享时间
                        createTime = body.getCreated();
                        btnRight.setText("分享");
                        isReshare = false;
                        // 替换预览及分享链接
                        previewUrl = body.getPreview_link();
                        shareUrl = body.getLink();
                        // 直接调用分享
                        showShareDialog();
                    }


                    @Override
                    public void onError(Response<ArticleRecordModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }

                });

    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // The WebView's own back list only decides whether a step back is tried at all. The target
        // page comes from loadHistoryUrls.
        if (mWebView.canGoBack()) {
            String currentUrl = mWebView.getUrl();
            String originalUrl = getIntent().getStringExtra("url");
            int i = loadHistoryUrls.size() - 1;

            // The page closes instead of stepping back when only the start URL is left, or when
            // the current page is the start URL, the first entry, an "/error" page, or ends in
            // "template-none".
            if (i > 0
                    && !currentUrl.equals(originalUrl)
                    && !currentUrl.endsWith("/error")
                    && !currentUrl.endsWith("template-none")
                    && !loadHistoryUrls.get(0).equals(currentUrl)) {
                loadHistoryUrls.remove(i);
                // Restarting the window keeps a redirect fired by the page just loaded from being
                // added to the history.
                firstLoadTime = System.currentTimeMillis();
                String backUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                mWebView.loadUrl(backUrl, headersFor(backUrl));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    private void showShareDialog() {
        // This can be called from a network callback that arrives after the activity has closed,
        // so it returns early in that case.
        if (isDestroyed()) {
            return;
        }
        // Glide's submit().get() blocks, so the image is loaded on its own thread and the dialog
        // opens without waiting. A share option tapped before the load finishes uses the bitmap
        // from earlier, or none, and a failed load leaves the field unchanged.
        new Thread(() -> {
            try {
                shareIconBitmap = Glide.with(mContext)
                        .asBitmap()
                        .load(shareImg)
                        .submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }).start();
        CommonShareDialog shareDialog = new CommonShareDialog(mContext);
        shareDialog.show();
        shareDialog.setTitleText("");
        shareDialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                shareWebPageToWechat(0);
            }

            @Override
            public void wechatMomentsClickInterface() {
                shareWebPageToWechat(1);
            }
        });
    }


    private Bitmap shareIconBitmap;

    /**
     * 分享到微信
     *
     * @param flag
     */
    private void shareWebPageToWechat(int flag) {
        IWXAPI iwxapi;
        // The SDK handle is created again for every share, with signature checking turned off.
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        //初始化一个 WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        if (shareIconBitmap != null) {
            // The thumbnail is scaled to exactly 160×160, whatever the source's aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(shareIconBitmap, 160, 160, true);
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(thumbBmp);
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The flag is passed straight through as the WeChat scene. 0 from the chat option means a
        // single chat, and 1 from the moments option means the timeline.
        req.scene = flag;
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Gives values such as "webpage" followed by the current milliseconds, so each request
        // gets its own transaction id. A null type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * The dialog shows the number without "tel:". OK sends ACTION_VIEW with the full URI, which
     * opens the dialer and does not place the call.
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

    @Override
    protected void onPause() {
        // pauseTimers runs before super.onPause, and resumeTimers runs before super.onResume in
        // the matching hook.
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
        super.onDestroy();
        // Cancelling the timer stops its once-a-second UI updates after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        shareIconBitmap = null;
        System.gc();
    }
}
