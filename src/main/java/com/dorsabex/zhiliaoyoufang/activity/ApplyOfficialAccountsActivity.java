/*
 * Runs the screen where a user applies for a personal official account by giving its name and a QR
 * code image. Every onResume fetches the current application record, and refreshApplyInfo sets the
 * form for status -1 (editable, apply button), 0 (read-only, pending) or 1 (read-only, button
 * hidden). Tapping the QR area opens a one-image picker with request code 4, and onActivityResult
 * passes the result to an immediate upload whose reply stores the image id and url in this
 * activity. The save button checks the name and that stored id, then posts both, so an image must
 * be uploaded before applying.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.OfficialAccountsInfo;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.TreeMap;

/*
 * @desc 申请个人公众号
 *
 * */
public class ApplyOfficialAccountsActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.official_accounts_name)
    EditText officialAccountsName;
    @BindView(R.id.official_accounts_qrcode_parent)
    RelativeLayout officialAccountsQrcodeParent;
    @BindView(R.id.official_accounts_qrcode)
    ImageView officialAccountsQrcode;
    @BindView(R.id.official_accounts_qrcode_tips)
    TextView officialAccountsQrcodeTips;
    /**
     * Besides submitting, the save button also shows the status: its text, background and
     * clickability are set for each status and again after a successful apply.
     */
    @BindView(R.id.save_btn)
    TextView saveBtn;

    // 个人公众号二维码
    private String officialAccountsPicUrl = "";
    /**
     * Id of the uploaded QR image, taken from the upload reply. -1 means none yet, which keeps the
     * upload tips shown and makes applyOfficialAccountsInfo refuse to submit.
     */
    private int officialAccountsPicId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_official_accounts_layout;
    }

    @Override
    protected void initData() {
        title.setText("个人公众号");
    }

    /**
     * One handler serves all five bound views and tells them apart by id. It is reached through
     * the binding class's click listeners, and a click is dropped whenever isFastClick returns
     * true.
     */
    @OnClick({R.id.official_accounts_qrcode_parent, R.id.save_btn, R.id.btn_left,R.id.help_btn, R.id.service_number_tv})
    public void onClick(View v) {
        if (isFastClick())return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.help_btn:
                Intent web = new Intent(mContext, CustomWebView.class);
                web.putExtra("title", "");
                web.putExtra("url", "https://doctor.clinic.example/offical-account/user-obtain-qr-code");
                startActivity(web);
                break;
            case R.id.official_accounts_qrcode_parent:
                // Without storage permission a notice dialog is shown first. Its OK button opens
                // the same single-image picker as the granted path below, and its cancel button,
                // given empty text, does nothing.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.show();
                    dialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片用于向用户展示个人公众号二维码")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(true)
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            .setMultiMode(false)
                                            .setSelectMax(1)
                                            .setCrop(false);
                                    ImagePickerLauncher.selectImage(mContext, 4, option);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                    // Returning here keeps the picker from opening twice, because it then opens
                    // only from the dialog's OK button.
                    return;
                }

                // Camera allowed, images only, single selection with a maximum of one and no
                // cropping, so the result holds exactly one picture.
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(1)
                        .setCrop(false);
                // Request code 4 must stay equal to the value checked in onActivityResult, or the
                // picked image is never uploaded.
                ImagePickerLauncher.selectImage(mContext, 4, option);
                break;
            case R.id.save_btn:
                applyOfficialAccountsInfo();
                break;
            case R.id.service_number_tv:
                CommonUtils.showServiceDialog(this);
                break;
        }
    }

    // 获取个人公众号资料
    private void getOfficialAccountsData() {
        showLoadingDialog();
        // The raw TreeMap has no entries, so the request carries only what
        // SecurityUtils.createParams builds from the context and this empty map.
        TreeMap map = new TreeMap();
        PostRequest request = OkGo.post("https://doctor.clinic.example/app/offical-account/info")
                .params(SecurityUtils.createParams(getApplicationContext(), map));
        // The callback is typed to OfficialAccountsInfo, so response.body() arrives as that model.
        // The loading dialog shown above is closed on both the success path and the error path.
        request.execute(new DecryptModelCallback<OfficialAccountsInfo>(this, OfficialAccountsInfo.class) {
            @Override
            public void onSuccess(Response<OfficialAccountsInfo> response) {
                try {
                    OfficialAccountsInfo model = response.body();
                    refreshApplyInfo(model);
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<OfficialAccountsInfo> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    // 刷新认证状态
    private void refreshApplyInfo(OfficialAccountsInfo model) {
        // Status -1 means no application yet. Any relation text from the server is shown as a
        // toast, the name field and QR area become editable, and the save button is reset to its
        // active red style and apply text.
        if (model.getStatus() == -1) { // 未申请
            if (StringUtils.notNull(model.getRelation())){
                showToast(model.getRelation());
            }
            Util.editTextable(officialAccountsName, true);
            officialAccountsQrcodeParent.setClickable(true);
            // The status is fetched on every resume, including the return from the picker. The
            // tips therefore follow whether an image id is already held, so an image uploaded
            // earlier in this session is not hidden again.
            officialAccountsQrcodeTips.setVisibility(officialAccountsPicId == -1 ? View.VISIBLE : View.GONE);
            // Status -1 shows the upload tips and hides the QR image view until an image is uploaded.
            officialAccountsQrcode.setVisibility(officialAccountsPicId == -1 ? View.GONE : View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setClickable(true);
            saveBtn.setBackgroundResource(R.drawable.circle_dc6142_4_bg);
            saveBtn.setText("立即申请");
        } else if (model.getStatus() == 0) { // 已申请,待审核
            officialAccountsName.setText(model.getName());
            Util.editTextable(officialAccountsName, false);
            Glide.with(mContext).load(model.getImg_url()).into(officialAccountsQrcode);

            officialAccountsQrcodeTips.setVisibility(View.GONE);
            officialAccountsQrcodeParent.setClickable(false);

            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setClickable(false);
            saveBtn.setBackgroundResource(R.drawable.circle_e1e2e5_4_bg);
            saveBtn.setText("已申请审核中，运营人员将联系您完成配置");
        } else if (model.getStatus() == 1) { // 已认证
            User.getInstance().setMy_qrcode(model.getDoctor_qrcode_url());
            officialAccountsName.setText(model.getName());
            Util.editTextable(officialAccountsName, false);

            officialAccountsQrcodeParent.setClickable(false);
            officialAccountsQrcodeTips.setVisibility(View.GONE);
            Glide.with(mContext).load(model.getImg_url()).into(officialAccountsQrcode);

            saveBtn.setVisibility(View.GONE);
        }
    }

    // 申请个人公众号
    private void applyOfficialAccountsInfo() {
        // The name is trimmed first, so input made only of whitespace counts as empty and
        // surrounding spaces are never sent.
        String name = officialAccountsName.getText().toString().trim();

        if (StringUtils.isNull(name)) {
            showToast("请填写公众号名称");
            return;
        }

        // At least two characters are needed after trimming: "A" is rejected here while "AB"
        // passes.
        if (name.length() < 2) {
            showToast("请填写正确的公众号名称");
            return;
        }

        // The QR image must already be uploaded. Only its id, not the file, is sent with the
        // application.
        if (officialAccountsPicId == -1) {
            showToast("请上传公众号二维码");
            return;
        }

        showLoadingDialog();
        // TreeMap keeps its keys sorted, so img_id comes before name when the map is handed to
        // SecurityUtils.createParams.
        TreeMap map = new TreeMap();
        map.put("name", name);
        map.put("img_id", officialAccountsPicId);
        PostRequest request = OkGo.post("https://doctor.clinic.example/app/offical-account/add")
                .params(SecurityUtils.createParams(getApplicationContext(), map));
        request.execute(new DecryptModelCallback<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                // On success the form is locked and the button takes the same pending look that
                // refreshApplyInfo gives status 0.
                try {
                    Util.editTextable(officialAccountsName, false);
                    officialAccountsQrcodeParent.setClickable(false);

                    saveBtn.setClickable(false);
                    saveBtn.setBackgroundResource(R.drawable.circle_e1e2e5_4_bg);
                    saveBtn.setText("已申请审核中，运营人员将联系您完成配置");
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4, set when the picker is launched, is handled here. A null result
        // intent stops here with no upload.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    /**
     * Shows the loading dialog, lets SendImageHelper turn the picker result into a file, then
     * uploads that file. The dialog is closed from the upload callbacks, not here.
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File imageFile, boolean orig) {
                TreeMap map = new TreeMap();
                // The upload names its target path d_qrcode and attaches the file as a multipart
                // part under the same key.
                map.put("uploadpath", "d_qrcode");
                PostRequest request = OkGo.post("https://doctor.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), map))
                        .params("d_qrcode", imageFile);
                request.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
                        // Both values overwrite any earlier upload, so the last picked image is
                        // the one submitted on save.
                        officialAccountsPicId = model.getImg_id();
                        officialAccountsPicUrl = model.getImg_url();

                        officialAccountsQrcodeTips.setVisibility(View.GONE);
                        officialAccountsQrcode.setVisibility(View.VISIBLE);

                        Glide.with(mContext).load(officialAccountsPicUrl).into(officialAccountsQrcode);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        super.onError(response);
                        // On failure the dialog is closed, and any earlier image id stays in
                        // place.
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Fetching again on each resume keeps the form in step with the server status, also after
     * returning from the picker or the web view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOfficialAccountsData();
    }
}
