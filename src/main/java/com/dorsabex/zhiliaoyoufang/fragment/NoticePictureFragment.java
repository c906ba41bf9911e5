/*
 * Lets the user pick one image from the device, upload it, and submit the returned image URL to
 * the server as a notice; a record passed as JSON in the arguments fills in its image and n_id.
 * Picking goes through ImagePickerLauncher with request code 4. onActivityResult hands the result
 * to sendImageAfterSelfImagePicker, and each upload success passes the server URL to
 * refreshContent. refreshContent is the one place that sets url and switches between the picker
 * button and the image with its delete button, so url and the screen stay in step. sendNotice
 * posts url with stype 2, and the success dialog's OK clears the image and opens the record
 * screen.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.NoticeRecordActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.NoticeRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class NoticePictureFragment extends BaseFragment {
    @BindView(R.id.notice_img)
    ImageView noticeImg;
    @BindView(R.id.notice_pic_delete_btn)
    LinearLayout noticePicDeleteBtn;
    @BindView(R.id.notice_img_select_btn)
    View noticeImgSelectBtn;

    /**
     * A filled-in record goes through refreshContent, so an empty img_url shows the picker button
     * just as a new notice would.
     */
    @Override
    protected void initData() {
        String noticeRecordModel = getArguments().getString("model", "");
        if (StringUtils.notNull(noticeRecordModel)) {
            NoticeRecordModel model = JSON.parseObject(noticeRecordModel, NoticeRecordModel.class);
            refreshContent(model.getImg_url());
            n_id = model.getN_id();
        }
    }

    /**
     * Only the send button is guarded by isFastClick; picking and deleting respond to every tap.
     */
    @OnClick({R.id.send_btn, R.id.notice_img_select_btn, R.id.notice_pic_delete_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                if (isFastClick()) {
                    return;
                }
                sendNotice();
                break;
            case R.id.notice_img_select_btn:
                // With storage write permission granted, the picker opens at once; otherwise it
                // opens only from the OK button of this notice dialog.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    final CustomDialog mDialog = new CustomDialog(mActivity);
                    mDialog.show();
                    mDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片审核通过后将发送给患者")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
                    mDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                        @Override
                        public void cancelBtnOnClickLinster() {
                        }

                        @Override
                        public void okBtnOnClickLinster() {
                            // Gallery only, images only, single selection with at most one image;
                            // the granted branch below uses the same options.
                            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                    .setShowCamera(false)
                                    .setPickType(ImagePickerOption.PickType.Image)
                                    .setMultiMode(false)
                                    .setSelectMax(1);
                            ImagePickerLauncher.selectImage(mActivity, 4, option);
                        }
                    });
                } else {
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            .setShowCamera(false)
                            .setPickType(ImagePickerOption.PickType.Image)
                            .setMultiMode(false)
                            .setSelectMax(1);
                    ImagePickerLauncher.selectImage(mActivity, 4, option);
                }
                break;
            case R.id.notice_pic_delete_btn:
                refreshContent("");
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by the request code 4 passed to selectImage, and a null Intent is
        // ignored.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    /**
     * Reads the picked images from the "extra_result_items" extra. Each image with a path is
     * uploaded in its own request, and each success calls refreshContent, so with several images
     * the last response to arrive would set url; the picker here allows one. An empty path stops
     * the loop with a toast, while uploads already started keep running.
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        final ArrayList<GLImage> images = (ArrayList<GLImage>) data
                .getSerializableExtra("extra_result_items");
        if (images == null) {
            showToast("获取图片出错");
            return;
        }
        for (GLImage image : images) {
            String path = image.getPath();
            if (TextUtils.isEmpty(path)) {
                showToast("获取图片出错");
                return;
            }
            // One loading dialog per upload, dismissed in both the success and the error callback.
            showLoadingDialog();
            File file = new File(path);
            final TreeMap<Object, Object> params = new TreeMap<>();
            params.put("uploadpath", "doctor_notice");
            PostRequest<UploadModel> post = OkGo.<UploadModel>post("https://api.clinic-app.example/app/comm/hold-img")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                    .params("doctor_notice", file);
            post.execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                @Override
                public void onSuccess(Response<UploadModel> response) {
                    UploadModel uploadModel = response.body();
                    // url becomes the img_url returned by the server, not the local file path.
                    refreshContent(uploadModel.getImg_url());
                    NoticePictureFragment.this.dismissDialog();

                }

                @Override
                public void onError(Response<UploadModel> response) {
                    NoticePictureFragment.this.dismissDialog();
                }
            });
        }
    }

    /**
     * Uploaded image URL or empty; set only through refreshContent, and it is what sendNotice
     * submits.
     */
    String url = "";
    /**
     * n_id of the record being edited, or 0 for a new notice.
     */
    int n_id = 0;

    /**
     * An empty url, before any upload or after delete, shows a toast and sends nothing.
     */
    private void sendNotice() {
        if (StringUtils.isNull(url)) {
            showToast("请上传图片");
        } else {
            final TreeMap<Object, Object> params = new TreeMap<>();
            params.put("n_id", n_id);
            params.put("stype", 2);
            params.put("img_url", url);
            PostRequest<String> post = OkGo.<String>post("https://api.clinic-app.example/app/my/add-notice")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
            post.execute(new StringCallback<String>(mActivity) {
                @Override
                public void onSuccess(Response<String> response) {
                    showSuccessDialog();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        }
    }

    /**
     * An empty string clears the image and shows the picker button; a non-empty URL is loaded with
     * Glide and shown with its delete button. Any exception from loading or from the view calls is
     * swallowed, after url has already been updated.
     */
    private void refreshContent(String mUrl) {
        url = mUrl;
        try {
            Glide.with(mActivity).load(url).into(noticeImg);
            noticeImgSelectBtn.setVisibility(StringUtils.isNull(url) ? View.VISIBLE : View.GONE);
            noticeImg.setVisibility(StringUtils.isNull(url) ? View.GONE : View.VISIBLE);
            noticePicDeleteBtn.setVisibility(StringUtils.isNull(url) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Shown after a successful add-notice post; OK clears the image through refreshContent and
     * opens the record screen, and the cancel callback does nothing.
     */
    private void showSuccessDialog() {
        final CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("").
                setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

            @Override
            public void okBtnOnClickLinster() {
                refreshContent("");
                //跳转到发布记录界面
                Intent intent = new Intent(mActivity, NoticeRecordActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_picture_fragment;
    }
}
