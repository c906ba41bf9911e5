/*
 * Hosts an in-app web page with share tools. The page is loaded from the launch intent's URL with
 * token and source headers. The activity keeps its own history list so Back can step through pages
 * or close the screen. A JavaScript bridge lets the page ask for sharing, start prescribing or
 * close the screen. Share settings fetched from the server (on launch when pageId is positive, or
 * from the bridge) restyle the share button. A background thread downloads the icon and content
 * bitmaps that WeChat sharing and saving to the album later read. The callbacks, dialogs and share
 * methods share shareModel and both bitmaps, so sharing depends on a completed fetch.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SaveUtils;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.ShareModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonShareDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InvitedDoctorQrcodeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ShareMeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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

public class CustomWebView extends BaseActivity {
    private WebView mWebView;
    private TextView title;

    /**
     * Filled by the download thread in getShareData and used as the thumbnail for web-page shares;
     * it stays null if that download fails.
     */
    private  Bitmap shareIconBitmap;
    /**
     * Content image for image shares and for saving to the album; null until its download
     * finishes, and still null if the download failed.
     */
    private  Bitmap imageShareBitmap;

    //历史链接，判定页面返回是跳回到上一页还是关闭页面
    private ArrayList<String> loadHistoryUrls = new ArrayList();
    /**
     * Shown only once a share response carries a button config.
     */
    private TextView shareBtn;
    /**
     * Time of the last load started here or seen by shouldOverrideUrlLoading; a URL arriving
     * within 300 ms of it is not added to history.
     */
    private long firstLoadTime = 0;
    /**
     * Last share response, null until getShareData succeeds; the share dialog callbacks read it
     * directly, so they assume a fetch has succeeded.
     */
    private ShareModel shareModel;
    /**
     * Side length in pixels of the square thumbnail scaled from the content image for image
     * shares.
     */
    public static final int THUMB_SIZE = 150;
    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        // The layout must contain these three ids.
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        shareBtn = findViewById(R.id.share_btn);
        // If the WebView or its settings are missing, the else branch closes the activity at once.
        if (mWebView != null && mWebView.getSettings() != null) {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true); //设置支持Js
            settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
            settings.setDefaultTextEncodingName("utf-8");  //设置文本编码
            settings.setSupportZoom(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);  // 允许通过js打开新窗口

            settings.setBuiltInZoomControls(true); // 缩放机制
            settings.setTextZoom(100);  // 文本缩放比例

            // H5中localStorage缓存
            settings.setDomStorageEnabled(true);

            // H5缓存的地址
            settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true); // 支持缓存 h5的缓存
            settings.setLoadWithOverviewMode(true); //加载是否适屏显示和自适应UI
            // Remote inspection of page content is enabled only on KitKat or later, and only when
            // the app is built debuggable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // Page scripts reach the @JavascriptInterface methods of jsInterface as
            // window.AccessNativeJSObject.
            mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Bugly JavaScript monitoring is switched on again at every progress update of
                    // the page.
                    CrashReport.setJavascriptMonitor(mWebView, true);

                }

                @Override
                public void onReceivedTitle(WebView view, String title2) {
                    super.onReceivedTitle(view, title2);
                    // The title bar follows the document title as soon as the page reports it.
                    title.setText(title2);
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
                    // The title is read again once loading ends; an empty title keeps the previous
                    // text.
                    runOnUiThread(() -> {
                        String title2 = view.getTitle();
                        if (!"".equals(title2)){
                            title.setText(title2);
                        }

                    });
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links are never loaded; they open a confirmation dialog instead.
                    if (url.startsWith("tel:")){
                        callPhoneDialog(url);
                        return true;
                    }
                    //300ms内重复加载的url不计入历史
                    if (System.currentTimeMillis() - firstLoadTime > 300 && !url.contains("appBackFilter=1") && loadHistoryUrls.size()>0 &&
                            !url.replace("https://","http://").equals(loadHistoryUrls.get(loadHistoryUrls.size() - 1).replace("https://","http://"))){
                        loadHistoryUrls.add(url);
                    }
                    // This is reset on every intercepted navigation, duplicates included. So in a
                    // fast chain such as a redirect, only the first URL is recorded.
                    firstLoadTime = System.currentTimeMillis();
                    String initUrl = getIntent().getStringExtra("url");
                    String initHost = initUrl == null ? null : Uri.parse(initUrl).getHost();
                    // Same-host navigations are reloaded here so they carry getHeaders(). Other
                    // hosts return false, and the WebView loads them itself without those headers.
                    // With no url extra, initHost is null and every navigation takes that path.
                    if (initHost != null && initHost.equals(Uri.parse(url).getHost())) {
                        view.loadUrl(url,getHeaders());
                        return true;
                    }
                    return false;
                }
            });
            // The launch URL seeds history at index 0, which goBack never removes. Setting the
            // time first keeps an immediate redirect out of the history.
            firstLoadTime = System.currentTimeMillis();
            loadHistoryUrls.add(getIntent().getStringExtra("url"));
            mWebView.loadUrl(getIntent().getStringExtra("url"),getHeaders());
            // A positive pageId fetches share data silently (isShow false), so the share button
            // can be styled before the user taps it.
            int pageId = getIntent().getIntExtra("pageId",0);
           if (pageId>0){//存在分享
               //获取分享信息
               getShareData(pageId,false);
           }
        } else {
            finish();
        }
    }
    /**
     * Built on every call, so each load sends the token as getToken returns it at that moment.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }
    //JS交互
    Object jsInterface = new Object() {

        @JavascriptInterface
        public void shareActivity(int share_page) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Doctor logins whose status is not 4, 7 or 8 get the verification dialog.
                    // Other login types, and those three statuses, go ahead to fetch the share
                    // data and show the dialog.
                    if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                        CommonUtils.showVerifyDialog(mContext);
                    } else {
                        getShareData(share_page,true);

                    }
                }
            });

        }
        
        @JavascriptInterface
        public void followSheetPrescribing(int pid) {
            // Same gate as shareActivity. On success the page-supplied id is passed as a string
            // with mode 1.
            if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                CommonUtils.showVerifyDialog(mContext);
            } else {
                CommonUtils.startPrescribing(mContext, 1,String.valueOf(pid),true);

            }

        }

        @JavascriptInterface
        public void activityPrescribing() {
            // Same gate as shareActivity; on success prescribing starts with mode 2 and 0.
            if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                CommonUtils.showVerifyDialog(mContext);
            } else {
                CommonUtils.startPrescribing(mContext, 2,0);

            }

        }

        @JavascriptInterface
        public void finishActivity() {
            //关闭当前页面
            finish();
        }

    };


    @OnClick({R.id.btn_left,R.id.title_text,R.id.share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
               goBack();
                break;
            case R.id.share_btn:
                //分享
                showCommonShareDialog();
                break;


        }

    }

    @Override
    public void onBackPressed() {
        // The system Back key follows the same history rules as the toolbar back button.
        goBack();

    }

    /**
     * Navigates by the recorded history, not by WebView's own back stack. It closes when the
     * WebView cannot go back, when only the seed entry is left, or when the current page is the
     * launch URL or the first entry. It also closes when the current page ends with /error or
     * template-none. Example: history [A, B, C] while showing C removes C, loads B and leaves [A,
     * B].
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
               String currentUrl = mWebView.getUrl();
               String  initUrl = getIntent().getStringExtra("url");
               int currentPosition = loadHistoryUrls.size() -1;
               if (currentPosition > 0 && !currentUrl.equals(initUrl) && !currentUrl.endsWith("/error") && !currentUrl.endsWith("template-none") && !loadHistoryUrls.get(0).equals(currentUrl)) {
                   loadHistoryUrls.remove(currentPosition);
                   // The time is reset so any navigation this reload triggers within 300 ms is not
                   // recorded again.
                   firstLoadTime = System.currentTimeMillis();
                   mWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1), getHeaders());
               } else {

                   finish();
               }
        } else {

            finish();
        }
    }

    /**
     * isShow true opens the share dialog once the response arrives; false only updates the button
     * and bitmaps.
     */
    private void getShareData(int pageId,boolean isShow) {
        showLoadingDialog();
        // The TreeMap keeps parameters ordered by key before SecurityUtils.createParams builds the
        // request parameters.
        TreeMap params = new TreeMap();
        params.put("share_page",pageId);
        OkGo.<ShareModel>post("https://api.example/app/index/share")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new ModelCallback<ShareModel>(this, ShareModel.class) {

                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        try {
                            shareModel = response.body();
                            // Glide's submit().get() blocks, so both bitmaps download on a new
                            // thread, one after the other. A failure leaves only that field null.
                            // The code below does not wait, so a share right after the dialog
                            // opens may still find the bitmaps null.
                            new Thread(()->{
                                try {
                                    shareIconBitmap = Glide.with(CustomWebView.this).asBitmap().load(shareModel.getShare_img()).submit().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                }
                                try {
                                   imageShareBitmap = Glide.with(CustomWebView.this).asBitmap().load(shareModel.getContent_img()).submit().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                            updataShareButtonStyle();
                            dismissDialog();
                        // The dialog opens only when the page's bridge asked for sharing.
                        if (isShow) {
                            showShareDialog(pageId,shareModel);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissDialog();
                        }
                    
                    }
                    @Override
                    public void onError(Response<ShareModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }
    private void updataShareButtonStyle() {
        // Without a button config, the share button keeps its current state.
        if (shareModel.getButton() == null) return;
        shareBtn.setVisibility(View.VISIBLE);
        if (StringUtils.notNull(shareModel.getButton().getContent())) {
            shareBtn.setText(shareModel.getButton().getContent());
        }
        // Colours change only when both strings are present. Color.parseColor takes forms like
        // "#FF0000" and throws on others. The button's background must be a GradientDrawable for
        // the cast to work.
        if (StringUtils.notNull(shareModel.getButton().getBackground()) && StringUtils.notNull(shareModel.getButton().getContent_color())) {
            shareBtn.setTextColor(Color.parseColor(shareModel.getButton().getContent_color()));
            GradientDrawable drawable = (GradientDrawable) shareBtn.getBackground();
            drawable.setColor(Color.parseColor(shareModel.getButton().getBackground()));
        }

    }
    /**
     * share_type 0 sends a web page and 1 sends the content image; other values do nothing. WeChat
     * scene 0 is a chat and 1 is Moments.
     */
    private void showCommonShareDialog() {
        if (isDestroyed()) return;
        CommonShareDialog shareDialog = new CommonShareDialog(this);
        shareDialog.show();
        shareDialog.setTitleText("立即分享");
        shareDialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                if (shareModel.getShare_type() == 0) {//分享网页
                    shareWebPageToWechat(0, shareModel);
                } else if (shareModel.getShare_type() == 1) {//传递图片
                    shareImageToWechat(0);
                }
            }

            @Override
            public void wechatMomentsClickInterface() {
                if (shareModel.getShare_type() == 0) {//分享网页
                    shareWebPageToWechat(1, shareModel);
                } else if (shareModel.getShare_type() == 1) {//传递图片
                    shareImageToWechat(1);
                }
            }
        });
    }
    /**
     * share_page 2 and 1 get their own title and save-button label. Other values keep the dialog's
     * default title and only rename the save button.
     */
    private void showShareDialog(int share_page,ShareModel shareModel) {
        ShareMeDialog shareMeDialog = new ShareMeDialog(this);
        if (isDestroyed()) return;
        shareMeDialog.show();
        if(share_page == 2){
            shareMeDialog.setTitleText("请选择分享方式");
            shareMeDialog.setSaveBtnName("生成专属海报");
        }else if(share_page == 1){
            shareMeDialog.setTitleText("发送邀请");
            shareMeDialog.setSaveBtnName("二维码邀请");
        }else{
            shareMeDialog.setSaveBtnName("保存至手机");
        }

        shareMeDialog.setShareInterface(new ShareMeDialog.ShareInterface() {
            @Override
            public void saveClickInterface() {
                // For page 1, the save button opens the QR dialog. Otherwise it saves the content
                // image, after first explaining and requesting storage permission with request
                // code 1 if that permission is missing.
                if (share_page == 1){
                    showQRcodeDialog();
                }else{
                    int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(CustomWebView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        // 有权限，进行相应操作
                        saveToStorage();
                    } else {
                        // 没有权限，向用户请求权限
                        final CustomDialog dialog = new CustomDialog(mContext);
                        dialog.show();
                        dialog.setCustomTitleText("提示").setCustomContentText("该功能需要使用本地存储权限，用于存储当前文件")
                                .setCustomContentGravity(Gravity.CENTER)
                                .setCustomCancleBtnText("")
                                .setCustomOkBtnText("我知道了")
                                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        ActivityCompat.requestPermissions(mContext,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                    }
                }
            }
            @Override
            public void wechatClickInterface() {
                if (shareModel.getShare_type() == 0) {//分享网页
                    shareWebPageToWechat(0, shareModel);
                } else if (shareModel.getShare_type() == 1) {//传递图片
                    shareImageToWechat(0);
                }
            }

            @Override
            public void wechatMomentsClickInterface() {
                if (shareModel.getShare_type() == 0) {//分享网页
                    shareWebPageToWechat(1, shareModel);
                } else if (shareModel.getShare_type() == 1) {//传递图片
                    shareImageToWechat(1);
                }
            }
        });
    }
    private void showQRcodeDialog(){
        InvitedDoctorQrcodeDialog qrcodeDialog = new InvitedDoctorQrcodeDialog(this);
        if (isDestroyed()) return;
        qrcodeDialog.show();
    }
    /**
     * A null content bitmap (download pending or failed) reports failure without touching storage.
     */
    private void saveToStorage(){
        showLoadingDialog();
        if (imageShareBitmap == null){
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        boolean isSucess = SaveUtils.saveBitmapToAlbum(mContext,imageShareBitmap);

        showToast(isSucess ? "图片保存成功" : "图片保存失败");
        dismissDialog();
    }
    /**
     * shareTo is also the WeChat scene. Moments (1) uses the timeline title and any other value
     * uses the chat title. A thumbnail is attached only if the icon bitmap has downloaded.
     */
    private void shareWebPageToWechat(int shareTo, ShareModel shareModel) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareModel.getShare_url();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (shareTo == 1) {
            msg.title = shareModel.getShare_timeline();
        } else {
            msg.title = shareModel.getShare_title();

        }
        msg.description = shareModel.getShare_desc();
        if (shareIconBitmap != null) {
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareTo;
        api.sendReq(req);
    }

    private void shareImageToWechat(int scene) {
        if (imageShareBitmap == null) {
            showToast("图片准备中，请稍后重试");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXImageObject imgObj = new WXImageObject(imageShareBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is forced to 150 by 150, so a non-square image is stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageShareBitmap, THUMB_SIZE, THUMB_SIZE, true);

        msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Produces the type plus the current milliseconds, for example "img" followed by the time
     * value; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void callPhoneDialog(String url){
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        // The dialog shows the number with the "tel:" prefix removed.
        dialog.setCustomTitleText("").setCustomContentText("示例科技客服电话\n" + url.replace("tel:",""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // ACTION_VIEW on the tel: URI lets the system choose a handler, such as a dialer,
                // rather than placing the call directly.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected void onPause() {
        if (mWebView != null){
            // pauseTimers pauses JavaScript timers for every WebView in the process. Here it runs
            // before super.onPause, and resumeTimers runs before super.onResume.
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }

    }

    @Override
    protected void onResume() {
        if (mWebView != null){
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are dropped so they can be collected; System.gc is only a request to the
        // runtime.
        shareIconBitmap = null;
        imageShareBitmap = null;
        System.gc();
    }
}
