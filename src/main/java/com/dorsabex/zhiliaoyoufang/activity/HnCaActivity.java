/*
 * Shows a doctor's electronic seal and lets them set it once. On start it posts to the seal-info
 * endpoint, fills the read-only fields from the response and keeps the response in model. When
 * is_up_seal is 1 it also shows the stored password and seal image, and refreshBtnState locks the
 * password field and the submit button. While is_up_seal is 0, tapping the image opens a drawing
 * dialog whose bitmap is saved to a file and uploaded, and the submit button posts the typed
 * password to the upload-seal endpoint. Each request shows the loading dialog, and its callbacks
 * dismiss it.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.FileUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.HnSealInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.DoctorSignDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.TreeMap;

/**
 * 电子签名
 */
public class HnCaActivity extends BaseActivity {

    /**
     * These view fields are assigned by the HnCaActivity_ViewBinding constructor and set back to
     * null by its unbind.
     */
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.ca_name_tv)
    TextView caNameTv;
    @BindView(R.id.real_name_tv)
    TextView realNameTv;
    @BindView(R.id.idcard_tv)
    TextView idcardTv;
    @BindView(R.id.ca_password_et)
    EditText caPasswordEt;
    @BindView(R.id.phone_num_tv)
    TextView phoneNumTv;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.btn_sign)
    TextView btnSign;

    /**
     * Null until the seal-info response arrives. refreshBtnState reads it without a check.
     */
    private HnSealInfoModel model;

    @Override
    protected void initData() {
        title.setText("电子签名");
        // The seal info is requested here, so model stays null until the response arrives; the
        // image click handler checks for that.
        getSealInfo();
    }

    private void getSealInfo() {
        showLoadingDialog();
        // The map carries no fields of its own; SecurityUtils.createParams builds the posted
        // parameters from it.
        TreeMap<Object, Object> map = new TreeMap<>();
        PostRequest<HnSealInfoModel> request = OkGo.<HnSealInfoModel>post("https://api.clinic.example/app/my/get-seal-info")
                .params(SecurityUtils.createParams(mContext, map));
        request.execute(new ModelCallback<HnSealInfoModel>(mContext, HnSealInfoModel.class) {
            @Override
            public void onSuccess(Response<HnSealInfoModel> response) {
                // Kept in the field for refreshBtnState and for the image click check in onClick.
                model = response.body();
                caNameTv.setText(model.getStamp_name());
                realNameTv.setText(model.getName());
                idcardTv.setText(model.getId_card());
                phoneNumTv.setText(model.getMobile());

                // 0 未上传
                // 1 已上传 已上传就不能改了
                if (model.getIs_up_seal() == 1) {
                    // Only an uploaded seal fills the password and image and hides the tip; with 0
                    // the tip stays visible and the field keeps whatever the user types.
                    caPasswordEt.setText(model.getStamp_pwd());
                    signTip.setVisibility(View.INVISIBLE);
                    // Glide is given the application context, so the load is not tied to this
                    // activity's lifecycle.
                    Glide.with((Context) mContext.getApplicationContext()).load(model.getHn_stamp()).into(signShowIv);
                }

                // Called only after model is set, because refreshBtnState reads it.
                refreshBtnState();

                dismissDialog();
            }

            @Override
            public void onError(Response<HnSealInfoModel> response) {
                // On error only the dialog is dismissed: model stays null, the fields stay empty
                // and the button keeps its layout state.
                dismissDialog();
            }
        });

    }

    /**
     * A flag of 0 makes the password editable and the red button clickable; any other value locks
     * both and uses the pale background.
     */
    private void refreshBtnState() {
        if (model.getIs_up_seal() == 0) {
            caPasswordEt.setFocusable(true);
            caPasswordEt.setFocusableInTouchMode(true);

            btnSign.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            btnSign.setClickable(true);
        } else {
            caPasswordEt.setFocusable(false);
            caPasswordEt.setFocusableInTouchMode(false);
            // Clears focus so a field that was already focused does not keep the cursor once it
            // becomes unfocusable.
            caPasswordEt.clearFocus();

            btnSign.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
            btnSign.setClickable(false);
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_sign, R.id.sign_show_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign:
                // Only the submit button goes through isFastClick; a true result drops the tap.
                if (isFastClick())
                    return;

                // Hides the keyboard before submitting so it does not stay open over the loading
                // dialog.
                Util.hideInput(this);
                setHnSign();
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.sign_show_iv:
                // The null check covers taps made before the seal info arrives; drawing is offered
                // only while no seal is uploaded.
                if (model != null && model.getIs_up_seal() == 0) {
                    showSignDialog();
                }

                break;
        }
    }

    /**
     * 显示签章输入对话框
     */
    private void showSignDialog() {
        DoctorSignDialog dialog = new DoctorSignDialog(mContext);
        dialog.show();
        dialog.setSignTitle("签章采集");
        dialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap signBtimap) {
                // The current time in the name gives each drawing a new file name.
                String fileName = "sign-" + System.currentTimeMillis();
                File signFile = FileUtils.saveBitmapToFile(mContext, signBtimap, fileName);
                uploadSignImg(signFile);
            }
        });
    }

    // 上传签章图片
    private void uploadSignImg(File signFile) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        // The drawn file is posted as a multipart part named hn_stamp, alongside the signed
        // parameters.
        map.put("uploadpath", "hn_stamp");
        PostRequest<UploadModel> request = OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mContext, map))
                .params("hn_stamp", signFile);

        request.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                // This local shadows the field, so the seal-info model and the button state stay
                // unchanged; only the returned img_url is displayed.
                UploadModel model = response.body();
                signTip.setVisibility(View.INVISIBLE);
                Glide.with((Context) mContext.getApplicationContext()).load(model.getImg_url()).into(signShowIv);
                dismissDialog();
            }

            @Override
            public void onError(Response<UploadModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void setHnSign() {
        String signPsw = caPasswordEt.getText().toString().trim();

        // The text is trimmed first. Empty input passes and is sent as an empty string; "12345" (5
        // characters) is rejected, "123456" is accepted, and there is no upper bound.
        if (signPsw.length() > 0 && signPsw.length() < 6) {
            showToast("签章密码设置有误");
            return;
        }

        showLoadingDialog();

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("hn_pwd", signPsw);

        OkGo.<UserInfoModel>post("https://api.clinic.example/app/my/upload-seal")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new ModelCallback<UserInfoModel>(this, UserInfoModel.class) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        dismissDialog();
                        showToast("设置成功");
                        // Closes the screen after a successful upload.
                        finish();
                    }

                    // Both a failure result from the server and a transport error dismiss the
                    // loading dialog after the base callback has handled them.
                    @Override
                    public void onResultFail(String code, String msg) {
                        super.onResultFail(code, msg);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UserInfoModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hn_ca_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
