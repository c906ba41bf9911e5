/*
 * Shows the current user's QR code, lets them save it to the photo album, and shares an invitation
 * to a WeChat chat or to Moments. initData loads the QR image into the view and also fetches a
 * Bitmap copy on a background thread into qrcodeBitmap, which saveToStorage later writes out. Each
 * share button calls getShareData, which posts to the share endpoint, downloads the thumbnail and
 * mini-program cover on another thread, and after a fixed 1300 ms delay hands the returned model
 * to shareToWechat. onResume shows the bind button only when the user's private type is "0", and
 * onDestroy drops the three bitmaps.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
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
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * 邀请患者界面
 */
public class InvitedActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.invited_layout;
    }

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.bind_btn)
    LinearLayout bindBtn;

    @Override
    protected void initData() {
        title.setText("邀请患者");

        // Appends the clock in whole seconds as a query string, so each opening uses a new URL and
        // a cache keyed by URL cannot return an older image; for example 1700000123456 ms becomes
        // "?1700000123".
        String qrCodeUrl = User.getInstance().getMy_qrcode()+"?"+System.currentTimeMillis()/1000;
        Glide.with(getApplicationContext()).load(qrCodeUrl).into(qrcodeIv);
        // submit().get() blocks until the download ends, so it runs off the main thread; if it
        // fails, qrcodeBitmap stays null and saving reports failure.
        new Thread(() -> {
            try {
                qrcodeBitmap = Glide.with(this)
                        .asBitmap()
                        .load(qrCodeUrl)
                        .submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            } }).start();
    }
    @OnClick({R.id.btn_left,R.id.bind_btn,R.id.save_to_local_btn,R.id.share_to_circle_btn,R.id.share_to_wechat_btn})
    public void onClick(View view) {
        // Returns early when isFastClick reports a repeated tap, so one press cannot start two
        // saves or two share requests.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.bind_btn:
                Intent intent=new Intent(mContext,ApplyOfficialAccountsActivity.class);
                startActivity(intent);
                break;
            case R.id.save_to_local_btn:
                // With the permission already granted, the image is saved at once; otherwise a
                // dialog explains the need, and its OK button requests the permission with request
                // code 1, which onRequestPermissionsResult checks for.
                if (ActivityCompat.checkSelfPermission(InvitedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveToStorage();
                } else {
                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.show();
                    customDialog
                            .setCustomTitleText("提示")
                            .setCustomContentText("该功能需要使用本地存储权限，用于存储当前文件")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });

                }
                break;
            case R.id.share_to_wechat_btn:
                //分享到微信
                getShareData(0);
                break;
            case R.id.share_to_circle_btn:
                //分享到朋友圈
                getShareData(1);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one used by the dialog's OK button, leads to a save.
        if (requestCode == 1) {
            // An empty grantResults array, which is what arrives when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToStorage();
            } else {
                showToast("权限被禁止，无法保存图片");
            }

        }
    }

    @BindView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    private Bitmap qrcodeBitmap;

    //保存图片
    private void saveToStorage() {
        // The loading dialog is dismissed on both the failure path and the success path, and the
        // save itself runs on the calling thread.
        showLoadingDialog();
        if (qrcodeBitmap == null) {
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        boolean isSuccessful = SaveUtils.saveBitmapToAlbum(mContext, qrcodeBitmap);
        showToast(isSuccessful ? "图片保存成功" : "图片保存失败");
        dismissDialog();
    }


    // shareType: 0 = 微信会话, 1 = 朋友圈; wx_share_type: 0 = 网页链接, 1 = 小程序
    private void shareToWechat(int shareType, ShareModel model) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Moments always receives a web page; a chat receives a web page when wx_share_type is 0
        // and a mini-program when it is 1. Any other combination, such as chat with type 2, falls
        // to the last branch and sends nothing.
        if (shareType == 1 || (shareType == 0 &&
                model.getWx_share_type() == 0)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = model.getShare_url();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (shareType == 1) {
                msg.title = model.getShare_timeline();
            } else {
                msg.title = model.getShare_title();
            }

            msg.description = model.getShare_desc();
            // The thumbnail is optional here: if the background download failed or has not
            // finished, the message goes out without thumbData.
            if (shareIconBitmap != null) {
                msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap);
            }
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // The scene is set straight from shareType, because the SDK values for the chat scene
            // and the Moments scene are 0 and 1.
            req.scene = shareType;
        } else if (shareType == 0 && model.getWx_share_type() == 1) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = model.getShare_url(); // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = model.getMini_programs().getMiniprogram_type();// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = model.getMini_programs().getUser_name();     // 小程序原始id
            miniProgramObj.path = model.getMini_programs().getPath();            //小程序页面路径；
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = model.getShare_title();                    // 小程序消息title
            msg.description = model.getShare_desc();               // 小程序消息desc
            // Unlike the web page message, the mini-program message needs a cover. When the cover
            // is missing, a toast is shown and nothing is sent.
            if (miniProgressBitmap == null) {
                showToast("封面图获取失败");
                return;
            }
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(miniProgressBitmap);    // 小程序消息封面图片
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        } else {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.sendReq(req);
    }

    private Bitmap shareIconBitmap;
    private Bitmap miniProgressBitmap;

    /**
     * Builds the transaction id as the type followed by the clock in milliseconds, for example
     * "webpage1700000123456"; a null type gives the timestamp alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享到微信
    private void getShareData(final int scene) {
        showLoadingDialog();
        // The parameters go through SecurityUtils.createParams before they are attached, and the
        // TreeMap keeps its keys in sorted order.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("share_page", 0);
        PostRequest<ShareModel> postRequest = OkGo.<ShareModel>post("https://api.service.example/app/index/share");
        postRequest
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new ModelCallback<ShareModel>(this, ShareModel.class) {
                    @Override
                    public void onSuccess(final Response<ShareModel> response) {
                        try {
                            final ShareModel shareModel = response.body();
                            // The two downloads run one after the other, so if the first one
                            // throws, the second is skipped and miniProgressBitmap stays null.
                            new Thread(() -> {
                                try {
                                    shareIconBitmap = Glide.with(InvitedActivity.this)
                                            .asBitmap()
                                            .load(shareModel.getShare_img())
                                            .submit().get();
                                    miniProgressBitmap = Glide.with(InvitedActivity.this)
                                            .asBitmap()
                                            .load(shareModel.getMini_programs().getHd_image())
                                            .submit().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                } }).start();
                            // The share runs 1300 ms later whether or not the downloads have
                            // finished; shareToWechat handles bitmaps that are still null as
                            // described above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InvitedActivity.this.dismissDialog();
                                    InvitedActivity.this.shareToWechat(scene, shareModel);
                                }
                            }, 1300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<ShareModel> response) {
                        super.onError(response);
                        // On error the loading dialog is closed and no share is attempted.
                        InvitedActivity.this.dismissDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references so the bitmaps can be collected once the activity is gone.
        shareIconBitmap = null;
        miniProgressBitmap = null;
        qrcodeBitmap = null;
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for null first, so equals is never called on a null private type.
        if(StringUtils.notNull(User.getInstance().getPrivate_type())&&User.getInstance().getPrivate_type().equals("0")){
            bindBtn.setVisibility(View.VISIBLE);
        }else{
            bindBtn.setVisibility(View.GONE);
        }
    }
}
