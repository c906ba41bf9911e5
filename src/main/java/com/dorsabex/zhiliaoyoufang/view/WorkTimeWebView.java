/*
 * Hosts a web page with a native script bridge, its own back history and share actions. initData
 * configures the WebView, exposes jsInterface to page scripts as AccessNativeJSObject, and loads
 * the "url" intent extra with token headers. shouldOverrideUrlLoading records followed links in
 * loadHistoryUrls, and goBack pops that list instead of using the WebView's history. A script call
 * to shareActivity leads to getShareData, which fetches a ShareModel, loads its two images on a
 * background thread into volatile fields, and opens the share dialog; the WeChat and save actions
 * read those fields later. The isSite extra hides the action buttons and makes back navigation
 * return result 1002.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SaveUtils;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.ShareModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InvitedDoctorQrcodeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ShareMeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class WorkTimeWebView extends BaseActivity {
    private WebView mWebView;
    public static final int THUMB_SIZE = 150;
    private TextView title;
    /**
     * Written by the image-loading thread and read on the UI thread, hence volatile. Either may
     * still be null when a share button is tapped.
     */
    private volatile Bitmap shareIconBitmap, imageShareBitmap;
    private LinearLayout actionBtnLayout;
    /**
     * Own back stack of URLs: entry 0 is the start URL, and the last entry is the page goBack
     * steps away from.
     */
    private ArrayList<String> loadHistoryUrls=new ArrayList<>();
    /**
     * Time of the initial load. Link loads within 300 ms of it count as part of that load and are
     * not recorded.
     */
    private long firstLoadTime=0;
    private String sessionId = "";
    /**
     * From the "isSite" extra: it hides the action buttons and makes backAction report result
     * 1002.
     */
    private boolean isSite = false;

    @Override
    protected int getLayoutId() {
        return R.layout.worktime_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        actionBtnLayout = findViewById(R.id.action_btn_layout);
        sessionId = getIntent().getStringExtra("sessionId");
        isSite = getIntent().getBooleanExtra("isSite", false);
        // This runs before the WebView null check, so the layout must contain action_btn_layout.
        actionBtnLayout.setVisibility(isSite ? View.GONE : View.VISIBLE);
        if (mWebView == null || mWebView.getSettings() == null) {
            finish();
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置缓存模式 根据网络情况去更新缓存和使用缓存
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
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        //让 js 调用java 的方法
        mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Bugly's JavaScript monitor is set again on each progress callback, so it covers
                // whichever page is loading.
                CrashReport.setJavascriptMonitor(mWebView, true);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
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
                    if (!"".equals(title_str)) {
                        title.setText(title_str);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String tel = "tel:";
                if (url.startsWith(tel)) {
                    // tel: links open a confirm dialog instead of loading; the dialer starts only
                    // after the user confirms.
                    callPhoneDialog(url);
                    return true;
                }
                // Example: a first load at 1000 ms, then a redirect at 1200 ms, is 200 ms apart
                // and is skipped, while a tap at 5000 ms is recorded. URLs carrying
                // appBackFilter=1 are never recorded, so goBack never returns to them.
                if(System.currentTimeMillis()-firstLoadTime>300&&!url.contains("appBackFilter=1")){
                    loadHistoryUrls.add(url);
                }
                // Same-host links are reloaded here with the token headers. Returning false for
                // other hosts lets the WebView load them itself, without those headers.
                if (isSameHost(url)) {
                    view.loadUrl(url, getHeaders());
                    return true;
                }
                return false;
            }
        });
        // Set just before the first load so the 300 ms window starts there. The start URL becomes
        // history entry 0.
        firstLoadTime = System.currentTimeMillis();
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
    }

    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("tk", User.getInstance().getToken(this));
        map.put("source_from", "android");
        return map;
    }

    /**
     * Returns false when either URL is null. Hosts are compared ignoring case, and a URL with no
     * host never matches.
     */
    private boolean isSameHost(String url) {
        String baseUrl = getIntent().getStringExtra("url");
        if (baseUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * btn_left steps back, and action_btn returns result 1001 and closes. Any other bound id falls
     * through the switch with no effect.
     */
    @OnClick({R.id.btn_left, 2131298213, 2131296327})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.action_btn:
                setResult(1001);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same history logic as the header button.
        goBack();
    }

    private void goBack(){
        if(mWebView.canGoBack()){
            String currentUrl = mWebView.getUrl();
            String nowUrl = getIntent().getStringExtra("url");
            int historyUrlIndex = loadHistoryUrls.size()-1;
            // The last entry is popped only when more than one URL is recorded and the current
            // page is none of these: the start URL, a page ending in "/error" or "template-none",
            // or history entry 0. Example: history [A, B, C] while on C removes C and loads B with
            // headers; on A or an error page the screen closes instead.
            if(historyUrlIndex>0&&!currentUrl.equals(nowUrl)&&!currentUrl.endsWith("/error")&&!currentUrl.endsWith("template-none")&&!loadHistoryUrls.get(0).equals(currentUrl)) {
                loadHistoryUrls.remove(historyUrlIndex);
                mWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size()-1), getHeaders());
            }else {
                backAction();
            }
        }else {
            backAction();
        }
    }

    private void backAction(){
        // Site mode reports 1002 to the caller before closing; otherwise the screen closes without
        // setting a result here.
        if(isSite){
            setResult(1002);
            finish();
        }else {
            finish();
        }
    }

    /**
     * 点击弹框    微信分享 朋友圈分享 保存至手机
     */
    private void getShareData(int share_page) {
        // Only users with status 4, 7 or 8 may share; others get a toast and no request is sent.
        if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
            ToastUtil.show("请审核通过后再尝试");
            return;
        }

        showLoadingDialog();
        // share_page is the only parameter; SecurityUtils.createParams builds the posted params
        // from this map.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("share_page", share_page);

        PostRequest<ShareModel> postRequest = OkGo.post("https://doctor.medapp.example/app/index/share");
        ((PostRequest<ShareModel>) postRequest.params(SecurityUtils.createParams(getApplicationContext(), treeMap))).execute(new ModelCallback<ShareModel>(this, ShareModel.class) {
            @Override
            public void onSuccess(Response<ShareModel> response) {
                try {
                    ShareModel shareModel = response.body();
                    // 异步获取bitmap
                    new Thread(() -> {
                        try {
                            shareIconBitmap = Glide.with(WorkTimeWebView.this).asBitmap().load(shareModel.getShare_img()).submit().get();
                            imageShareBitmap = Glide.with(WorkTimeWebView.this).asBitmap().load(shareModel.getContent_img()).submit().get();
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                        }
                    }).start();

                    dismissDialog();
                    showShareDialog(share_page, shareModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<ShareModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 显示分享弹窗
     *
     * @param share_page 功能index
     * @param shareModel model
     */
    private void showShareDialog(int share_page, ShareModel shareModel) {
        ShareMeDialog shareMeDialog = new ShareMeDialog(this);
        // If the activity was destroyed while the request was in flight, the dialog is not shown.
        if (isDestroyed()) {
            return;
        }
        shareMeDialog.show();
        // share_page picks the labels: 2 for a poster, 1 for an invitation with a QR code, and any
        // other value only renames the save button.
        if (share_page == 2) { // 专属海报
            shareMeDialog.setTitleText("请选择分享方式");
            shareMeDialog.setSaveBtnName("生成专属海报");
        } else if (share_page == 1) {
            shareMeDialog.setTitleText("发送邀请");
            shareMeDialog.setSaveBtnName("二维码邀请");
        } else {
            shareMeDialog.setSaveBtnName("保存至手机");
        }

        shareMeDialog.setShareInterface(new ShareMeDialog.ShareInterface() {
            @Override
            public void saveClickInterface() {
                // On page 1, save opens the QR dialog. On other pages it saves the content image
                // if storage write permission is held; otherwise it shows an explanation whose OK
                // requests the permission with request code 1, and the save is not retried here.
                if (share_page == 1) {
                    showQRcodeDialog();//展示二维码弹窗
                } else if (ActivityCompat.checkSelfPermission(WorkTimeWebView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveToStorage();
                } else { // 弹出提示    申请权限
                    CustomDialog permissionsDescriptionDialog = new CustomDialog(mContext);
                    permissionsDescriptionDialog.show();
                    permissionsDescriptionDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要使用本地存储权限，用于存储当前文件")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void cancelBtnOnClickLinster() {
                                }

                                @Override
                                public void okBtnOnClickLinster() {
                                    ActivityCompat.requestPermissions(WorkTimeWebView.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            });
                }
            }

            @Override
            public void wechatClickInterface() {
                // share_type 0 sends the web page link and 1 sends the content image; other values
                // do nothing. Scene 0 is a chat and 1 is Moments.
                if (shareModel.getShare_type() == 0) {
                    shareWebPageToWechat(0, shareModel);
                } else if (shareModel.getShare_type() == 1) {
                    shareImageToWechat(0);
                }

            }

            @Override
            public void wechatMomentsClickInterface() {
                if (shareModel.getShare_type() == 0) {
                    shareWebPageToWechat(1, shareModel);
                } else if (shareModel.getShare_type() == 1) {
                    shareImageToWechat(1);
                }
            }
        });
    }

    /**
     * 邀请
     */
    private void showQRcodeDialog() {
        InvitedDoctorQrcodeDialog invitedDoctorQrcodeDialog = new InvitedDoctorQrcodeDialog(WorkTimeWebView.this);
        if (isDestroyed()) {
            return;
        }
        invitedDoctorQrcodeDialog.show();
    }

    /**
     * 保存至本地
     */
    private void saveToStorage() {
        showLoadingDialog();
        // The content image is null if the background load has not finished or failed.
        if (imageShareBitmap == null) {
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        boolean saveSuccess = SaveUtils.saveBitmapToAlbum(mContext, imageShareBitmap);
        showToast(saveSuccess ? "图片保存成功" : "图片保存失败");
        dismissDialog();
    }

    private void shareWebPageToWechat(int scene, ShareModel shareModel) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareModel.getShare_url();  // 服务器返回
        WXMediaMessage msg = new WXMediaMessage(webpage);

        if (scene == 1) {
            // Moments use share_timeline as the title, and chat shares use share_title.
            msg.title = shareModel.getShare_timeline();
        } else {
            msg.title = shareModel.getShare_title();
        }

        msg.description = shareModel.getShare_desc();   // 服务器返回
        // The thumbnail is attached only once the icon bitmap has loaded.
        if (shareIconBitmap != null) {
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap); // 分享小图
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        //默认0是微信好友，WXSceneSession是微信好友, WXSceneTimeline是微信朋友圈, WXSceneFavorite是微信收藏
        api.sendReq(req);
    }

    /**分享图片到微信*/
    private void shareImageToWechat(int scene){
        if( imageShareBitmap == null){
            showToast("图片准备中，请稍后重试");
            return ;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXImageObject imageObject = new WXImageObject(imageShareBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // Scaled to 150x150 whatever the source aspect ratio, so non-square images are stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageShareBitmap, THUMB_SIZE, THUMB_SIZE, true);

        //bitmap2byte
        msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Produces "img" followed by the current millisecond count, for example "img12345"; a null
        // type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 协议交互
    Object jsInterface = new Object() {
        @JavascriptInterface
        public void shareActivity(int share_page) {
            runOnUiThread(() -> {
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8
                        && User.getInstance().getLoginType(WorkTimeWebView.this.mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(WorkTimeWebView.this.mContext);
                    return;
                }
                getShareData(share_page);
            });
        }

        @JavascriptInterface
        public void followSheetPrescribing(int pid) {
            runOnUiThread(() -> {
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8
                        && User.getInstance().getLoginType(WorkTimeWebView.this.mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(WorkTimeWebView.this.mContext);
                    return;
                }
                // The numeric pid is passed on as a string.
                CommonUtils.startPrescribing(WorkTimeWebView.this, 1, String.valueOf(pid), true);
            });
        }
    };

    /**
     * 拨打电话
     */
    private void callPhoneDialog(String data) {
        CustomDialog callPhoneDialog = new CustomDialog(this);
        callPhoneDialog.show();
        callPhoneDialog.setCustomTitleText("")
                .setCustomContentText("康源医疗客服电话\n" + data.replace("tel:",""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        callPhoneDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void cancelBtnOnClickLinster() {
            }

            @Override
            public void okBtnOnClickLinster() {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        if(mWebView != null) {
            // Timers are paused process-wide before the activity pauses, and the WebView pauses
            // last; onResume reverses this order.
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        if(mWebView != null) {
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy. Then the bitmaps are
            // released and a garbage collection is requested.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        shareIconBitmap = null;
        imageShareBitmap = null;
        System.gc();
    }
}
