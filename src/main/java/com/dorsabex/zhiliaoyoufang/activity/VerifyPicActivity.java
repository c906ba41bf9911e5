/*
 * Collects photos of a doctor's identity and qualification documents, uploads each one, and
 * submits the uploaded image ids with an ID number. Tapping an empty slot calls showPicSelect,
 * which records the slot in currentGroup and opens a one-image picker. The result arrives in
 * onActivityResult; the picked file is uploaded, and refreshData tags the returned UploadModel
 * with that group and stores it in the matching User list. The User lists and currentGroup are
 * shared by every step: initCacheData rebuilds the slots from the lists, the delete buttons remove
 * entries from them, and submitVerify reads them to build its request.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.TreeMap;

public class VerifyPicActivity extends BaseActivity {

    /**
     * The views come in four groups: ID card, license, certificate and one other image. Each slot
     * has an image view that shows the upload, a delete button that is visible only while the slot
     * holds an image, and a sample view that shows a template.
     */
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_left)
    LinearLayout btnLeft;
    @BindView(R.id.idcard_num_et)
    EditText idcardNumEt;
    @BindView(R.id.group1_img1)
    ImageView group1Img1;
    @BindView(R.id.group1_img1_delete_btn)
    LinearLayout group1Img1DeleteBtn;
    @BindView(R.id.group1_img2)
    ImageView group1Img2;
    @BindView(R.id.group1_img2_delete_btn)
    LinearLayout group1Img2DeleteBtn;
    @BindView(R.id.group1_sample1)
    ImageView group1Sample1;
    @BindView(R.id.group1_sample2)
    ImageView group1Sample2;
    @BindView(R.id.group2_img1)
    ImageView group2Img1;
    @BindView(R.id.group2_img1_delete_btn)
    LinearLayout group2Img1DeleteBtn;
    @BindView(R.id.group2_img2)
    ImageView group2Img2;
    @BindView(R.id.group2_img2_delete_btn)
    LinearLayout group2Img2DeleteBtn;
    @BindView(R.id.group2_sample1)
    ImageView group2Sample1;
    @BindView(R.id.group2_sample2)
    ImageView group2Sample2;
    @BindView(R.id.group3_img1)
    ImageView group3Img1;
    @BindView(R.id.group3_img1_delete_btn)
    LinearLayout group3Img1DeleteBtn;
    @BindView(R.id.group3_img2)
    ImageView group3Img2;
    @BindView(R.id.group3_img2_delete_btn)
    LinearLayout group3Img2DeleteBtn;
    @BindView(R.id.group3_sample1)
    ImageView group3Sample1;
    @BindView(R.id.group3_sample2)
    ImageView group3Sample2;
    @BindView(R.id.group4_img)
    ImageView group4Img;
    @BindView(R.id.group4_img_delete_btn)
    LinearLayout group4ImgDeleteBtn;
    @BindView(R.id.group4_sample)
    ImageView group4Sample;

    /**
     * These tags are written into each UploadModel's img_group so a slot can be recognised later.
     * They must stay distinct compile-time constants because refreshData uses them as switch case
     * labels.
     */
    private final int GROUP_1_1 = 16773121;
    private final int GROUP_1_2 = 16773122;
    private final int GROUP_2_1 = 16773123;
    private final int GROUP_2_2 = 16773124;
    private final int GROUP_3_1 = 16773125;
    private final int GROUP_3_2 = 16773126;
    private final int GROUP_4 = 16773127;

    @Override
    protected int getLayoutId() {
        return R.layout.verify_pic_layout;
    }

    @Override
    protected void initData() {
        // The title-bar back button opens VerifyInfoActivity instead of finishing this screen, the
        // same as onBackPressed.
        btnLeft.setOnClickListener(btnLeftOnClickListener);
        title.setText("医疗健康执业资质认证");

        // Slots are refilled from the User lists first, so an earlier upload shows again when the
        // screen is reopened.
        initCacheData();

        // Each sample URL ends with the current time in whole seconds, so the request URL changes
        // from one second to the next and Glide will not reuse an older cached copy. For example,
        // 12345678 ms gives the suffix "?12345".
        Glide.with(this).load("https://static.example/act/glj/idcard_zheng.png?" + System.currentTimeMillis() / 1000).into(group1Sample1);
        Glide.with(this).load("https://static.example/act/glj/idcard_fan.png?" + System.currentTimeMillis() / 1000).into(group1Sample2);

        Glide.with(this).load("https://static.example/static/images/practising_certificate_one.jpg?" + System.currentTimeMillis() / 1000).into(group2Sample1);
        Glide.with(this).load("https://static.example/static/images/practising_certificate_two.jpg?" + System.currentTimeMillis() / 1000).into(group2Sample2);

        Glide.with(this).load("https://static.example/static/images/vocational_certificate_one.jpg?" + System.currentTimeMillis() / 1000).into(group3Sample1);
        Glide.with(this).load("https://static.example/static/images/vocational_certificate_two.jpg?" + System.currentTimeMillis() / 1000).into(group3Sample2);

        Glide.with(this).load("https://static.example/static/images/technical_title.jpg?" + System.currentTimeMillis() / 1000).into(group4Sample);
    }

    /**
     * 初始化缓存数据
     */
    private void initCacheData() {
        // The list is read with size() and get() with no null check, so the User lists must be
        // non-null when the screen opens. Entries that already carry a slot tag go to that slot,
        // one by one.
        for (int i = 0; i < User.getInstance().getId_card().size(); i++) {
            UploadModel uploadModel = User.getInstance().getId_card().get(i);
            if (uploadModel.getImg_group() == GROUP_1_1) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group1Img1);
                group1Img1DeleteBtn.setVisibility(View.VISIBLE);
            } else if (uploadModel.getImg_group() == GROUP_1_2) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group1Img2);
                group1Img2DeleteBtn.setVisibility(View.VISIBLE);
            } else {
                if (User.getInstance().getId_card().size() > 1) {
                    Glide.with(this).load(User.getInstance().getId_card().get(0).getImg_url()).into(group1Img1);
                    Glide.with(this).load(User.getInstance().getId_card().get(1).getImg_url()).into(group1Img2);

                    group1Img1DeleteBtn.setVisibility(View.VISIBLE);
                    group1Img2DeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this).load(User.getInstance().getId_card().get(0).getImg_url()).into(group1Img1);
                    group1Img1DeleteBtn.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Same tag-then-position rebuild as the ID card loop, applied to the license list and its
        // two slots.
        for (int i = 0; i < User.getInstance().getLicense_img().size(); i++) {
            UploadModel uploadModel = User.getInstance().getLicense_img().get(i);
            if (uploadModel.getImg_group() == GROUP_2_1) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group2Img1);
                group2Img1DeleteBtn.setVisibility(View.VISIBLE);
            } else if (uploadModel.getImg_group() == GROUP_2_2) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group2Img2);
                group2Img2DeleteBtn.setVisibility(View.VISIBLE);
            } else {
                if (User.getInstance().getLicense_img().size() > 1) {
                    Glide.with(this).load(User.getInstance().getLicense_img().get(0).getImg_url()).into(group2Img1);
                    Glide.with(this).load(User.getInstance().getLicense_img().get(1).getImg_url()).into(group2Img2);

                    group2Img1DeleteBtn.setVisibility(View.VISIBLE);
                    group2Img2DeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this).load(User.getInstance().getLicense_img().get(0).getImg_url()).into(group2Img1);
                    group2Img1DeleteBtn.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Same rebuild again for the certificate list and its two slots.
        for (int i = 0; i < User.getInstance().getCertificate_img().size(); i++) {
            UploadModel uploadModel = User.getInstance().getCertificate_img().get(i);
            if (uploadModel.getImg_group() == GROUP_3_1) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group3Img1);
                group3Img1DeleteBtn.setVisibility(View.VISIBLE);
            } else if (uploadModel.getImg_group() == GROUP_3_2) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group3Img2);
                group3Img2DeleteBtn.setVisibility(View.VISIBLE);
            } else {
                if (User.getInstance().getCertificate_img().size() > 1) {
                    Glide.with(this).load(User.getInstance().getCertificate_img().get(0).getImg_url()).into(group3Img1);
                    Glide.with(this).load(User.getInstance().getCertificate_img().get(1).getImg_url()).into(group3Img2);
                    group3Img1DeleteBtn.setVisibility(View.VISIBLE);
                    group3Img2DeleteBtn.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this).load(User.getInstance().getCertificate_img().get(0).getImg_url()).into(group3Img1);
                    group3Img1DeleteBtn.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // The other group has only one slot, so only index 0 is shown. Both branches load it the
        // same way whatever its tag is.
        if (User.getInstance().getOther_img().size() > 0) {
            UploadModel uploadModel = User.getInstance().getOther_img().get(0);
            if (uploadModel.getImg_group() == GROUP_4) {
                Glide.with(this).load(uploadModel.getImg_url()).into(group4Img);
                group4ImgDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                Glide.with(this).load(User.getInstance().getOther_img().get(0).getImg_url()).into(group4Img);
                group4ImgDeleteBtn.setVisibility(View.VISIBLE);
            }
        }
        // The saved ID number is put back in the field. If StringUtils.isNull treats it as absent,
        // the field is left empty.
        idcardNumEt.setText(StringUtils.isNull(User.getInstance().getId_card_code()) ? "" : User.getInstance().getId_card_code());
    }

    View.OnClickListener btnLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(VerifyPicActivity.this, VerifyInfoActivity.class));
        }
    };

    @OnClick({R.id.group1_img1, R.id.group1_img2, R.id.group2_img1, R.id.group2_img2,
            R.id.group3_img1, R.id.group3_img2, R.id.group4_img, R.id.group1_sample1, R.id.group1_sample2,
            R.id.group2_sample1, R.id.group2_sample2, R.id.group3_sample1, R.id.group3_sample2, R.id.group4_sample,
            R.id.group1_img1_delete_btn, R.id.group1_img2_delete_btn, R.id.group2_img1_delete_btn, R.id.group2_img2_delete_btn,
            R.id.group3_img1_delete_btn, R.id.group3_img2_delete_btn, R.id.group4_img_delete_btn, R.id.submit_btn})
    public void onClick(View view) {
        // A tap is dropped when isFastClick(500) returns true, so a quick second tap cannot start
        // a second picker or a second removal.
        if (isFastClick(500)) return;
        switch (view.getId()) {
            // Slot 1 opens the picker unless index 0 holds an entry tagged GROUP_1_1; if it does,
            // that image is previewed. For example, after slot 1 is deleted the list is [B tagged
            // 1_2], so index 0 is not 1_1 and the picker opens.
            case R.id.group1_img1:
                if (User.getInstance().getId_card() == null || User.getInstance().getId_card().size() <= 0 || (User.getInstance().getId_card().get(0).getImg_group() != GROUP_1_1)) {
                    showPicSelect(GROUP_1_1);
                } else {
                    showSampleImg(User.getInstance().getId_card().get(0).getImg_url());
                }
                break;
            case R.id.group1_img2:
                // Slot 2 checks the last position and GROUP_1_2, so a second photo left alone at
                // position 0 after slot 1 was deleted is still previewed.
                if (User.getInstance().getId_card() == null || User.getInstance().getId_card().size() <= 0 || (User.getInstance().getId_card().get(User.getInstance().getId_card().size() - 1).getImg_group() != GROUP_1_2)) {
                    showPicSelect(GROUP_1_2);
                } else {
                    showSampleImg(User.getInstance().getId_card().get(User.getInstance().getId_card().size() - 1).getImg_url());
                }
                break;
            case R.id.group2_img1:
                // The license and certificate slots follow the same rule. Slot 1 checks index 0
                // for its tag, and slot 2 needs at least two entries and checks index 1.
                if (User.getInstance().getLicense_img() == null || User.getInstance().getLicense_img().size() <= 0 || (User.getInstance().getLicense_img().get(0).getImg_group() != GROUP_2_1)) {
                    showPicSelect(GROUP_2_1);
                } else {
                    showSampleImg(User.getInstance().getLicense_img().get(0).getImg_url());
                }
                break;
            case R.id.group2_img2:
                if (User.getInstance().getLicense_img() == null || User.getInstance().getLicense_img().size() <= 1 || (User.getInstance().getLicense_img().get(1).getImg_group() != GROUP_2_2)) {
                    showPicSelect(GROUP_2_2);
                } else {
                    showSampleImg(User.getInstance().getLicense_img().get(1).getImg_url());
                }
                break;
            case R.id.group3_img1:
                if (User.getInstance().getCertificate_img() == null || User.getInstance().getCertificate_img().size() <= 0 || (User.getInstance().getCertificate_img().get(0).getImg_group() != GROUP_3_1)) {
                    showPicSelect(GROUP_3_1);
                } else {
                    showSampleImg(User.getInstance().getCertificate_img().get(0).getImg_url());
                }
                break;
            case R.id.group3_img2:
                if (User.getInstance().getCertificate_img() == null || User.getInstance().getCertificate_img().size() <= 1 || (User.getInstance().getCertificate_img().get(1).getImg_group() != GROUP_3_2)) {
                    showPicSelect(GROUP_3_2);
                } else {
                    showSampleImg(User.getInstance().getCertificate_img().get(1).getImg_url());
                }
                break;
            // No tag is checked here: any entry in the other list is previewed, and an empty list
            // opens the picker.
            case R.id.group4_img:
                if (User.getInstance().getOther_img() == null || User.getInstance().getOther_img().size() <= 0) {
                    showPicSelect(GROUP_4);
                } else
                    showSampleImg(User.getInstance().getOther_img().get(0).getImg_url());
                break;
            // Sample taps preview the template at full size, with the same seconds suffix used
            // when the samples were loaded.
            case R.id.group1_sample1:
                showSampleImg("https://static.example/act/glj/idcard_zheng.png?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group1_sample2:
                showSampleImg("https://static.example/act/glj/idcard_fan.png?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group2_sample1:
                showSampleImg("https://static.example/static/images/practising_certificate_one.jpg?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group2_sample2:
                showSampleImg("https://static.example/static/images/practising_certificate_two.jpg?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group3_sample1:
                showSampleImg("https://static.example/static/images/vocational_certificate_one.jpg?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group3_sample2:
                showSampleImg("https://static.example/static/images/vocational_certificate_two.jpg?" + System.currentTimeMillis() / 1000);
                break;
            case R.id.group4_sample:
                showSampleImg("https://static.example/static/images/technical_title.jpg?" + System.currentTimeMillis() / 1000);
                break;
            // Deleting slot 1 resets the view to the add placeholder and removes index 0, whatever
            // tag that entry has. For example, [A, B] becomes [B].
            case R.id.group1_img1_delete_btn:
                group1Img1DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group1Img1);
                User.getInstance().getId_card().remove(0);
                break;
            // Deleting slot 2 removes index 1 when there are two or more entries. Otherwise it
            // clears the list, so a single remaining entry is dropped, for example [A] becomes [].
            case R.id.group1_img2_delete_btn:
                group1Img2DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group1Img2);
                if (User.getInstance().getId_card().size() > 1) {
                    User.getInstance().getId_card().remove(1);
                } else {
                    User.getInstance().getId_card().clear();
                }
                break;
            case R.id.group2_img1_delete_btn:
                group2Img1DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group2Img1);
                User.getInstance().getLicense_img().remove(0);
                break;
            case R.id.group2_img2_delete_btn:
                group2Img2DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group2Img2);

                if (User.getInstance().getLicense_img().size() > 1) {
                    User.getInstance().getLicense_img().remove(1);
                } else {
                    User.getInstance().getLicense_img().clear();
                }
                break;
            case R.id.group3_img1_delete_btn:
                group3Img1DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group3Img1);
                User.getInstance().getCertificate_img().remove(0);
                break;
            case R.id.group3_img2_delete_btn:
                group3Img2DeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group3Img2);
                if (User.getInstance().getCertificate_img().size() > 1) {
                    User.getInstance().getCertificate_img().remove(1);
                } else {
                    User.getInstance().getCertificate_img().clear();
                }
                break;
            // The other group holds at most the one shown image, so the whole list is cleared.
            case R.id.group4_img_delete_btn:
                group4ImgDeleteBtn.setVisibility(View.INVISIBLE);
                Glide.with(this).load(R.drawable.add_img).into(group4Img);
                User.getInstance().getOther_img().clear();
                break;
            // A submit tap goes through the same fast-click guard as the image taps.
            case R.id.submit_btn:
                submitVerify();
                break;
            default:
                break;
        }
    }

    /**
     * 显示照片选择器
     */
    private void showPicSelect(int group) {
        // When the storage permission is already granted, the picker opens at once: single mode,
        // images only, camera allowed, at most one pick, request code 4.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true).setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false).setSelectMax(1);
            ImagePickerLauncher.selectImage(this.mContext, 4, option);
            // The slot is recorded here because the upload callback reads currentGroup later to
            // decide where the returned image belongs.
            currentGroup = group;
        } else {
            // Without the permission, a notice dialog is shown with an empty cancel label. Its OK
            // button opens the same picker and records the slot in the same way; cancel does
            // nothing.
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.show();
            dialog.setCustomTitleText("提示")
                    .setCustomContentText("该功能需要从本地相册中选择图片用于执业认证")
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("我知道了")
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            .setShowCamera(true).setPickType(ImagePickerOption.PickType.Image)
                            .setMultiMode(false).setSelectMax(1);
                    ImagePickerLauncher.selectImage(VerifyPicActivity.this.mContext, 4, option);
                    currentGroup = group;
                }

                @Override
                public void cancelBtnOnClickLinster() {
                }
            });
        }
    }

    /**
     * Opens the full-screen ImagePreview viewer for one URL, with its download button turned off.
     */
    private void showSampleImg(String url) {
        ImagePreview.getInstance().setContext(this).setImage(url).setShowDownButton(false).start();
    }

    /**
     * This field holds the slot waiting for a picked image. The value -1 matches no case in
     * refreshData, so an upload that completes before any slot was chosen stores nothing.
     */
    private int currentGroup = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as on a cancelled pick, ends here before any upload. requestCode and
        // resultCode are not checked, so any result that has data goes on to upload.
        if (data == null) {
            return;
        }
        sendImageAfterSelfImagePicker(requestCode, data);
    }

    /**
     * 上传从相册选择的图片并刷新对应分组
     */
    private void sendImageAfterSelfImagePicker(int requestCode, Intent data) {
        // SendImageHelper turns the picker result into a file and hands it to sendImage. The
        // requestCode argument is not used in this method.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isorig) {
                // A loading dialog covers the upload, and both onSuccess and onError dismiss it,
                // so it cannot be left showing after a response.
                showLoadingDialog();
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", "docRecord");
                PostRequest<UploadModel> postRequest = OkGo.post("https://api.example/app/comm/hold-img");
                // The upload path "docRecord" goes through SecurityUtils.createParams together
                // with the request's other parameters. The image itself is then added as the
                // multipart field "docRecord".
                postRequest.params(SecurityUtils.createParams(getApplicationContext(), params));
                postRequest.params("docRecord", file);
                postRequest.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {

                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        // refreshData reads currentGroup when the response arrives, not when the
                        // image was picked. The slot must therefore not change while an upload is
                        // in flight, or the image lands in the newer slot.
                        UploadModel model = response.body();
                        refreshData(model);
                        VerifyPicActivity.this.dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        VerifyPicActivity.this.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * The uploaded model is tagged with the pending slot's constant, which is what later taps and
     * initCacheData check. The first slot of a group passes index 0 to the User add method and the
     * second passes index 1. For example, an empty ID list gets [m] after slot 1 and [m, n] after
     * slot 2. The view then shows the image and reveals its delete button.
     */
    private void refreshData(UploadModel model) {
        switch (currentGroup) {
            case GROUP_1_1:
                model.setImg_group(GROUP_1_1);
                User.getInstance().addId_card(0, model);
                Glide.with(this).load(model.getImg_url()).into(group1Img1);
                group1Img1DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_1_2:
                model.setImg_group(GROUP_1_2);
                User.getInstance().addId_card(1, model);
                Glide.with(this).load(model.getImg_url()).into(group1Img2);
                group1Img2DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_2_1:
                model.setImg_group(GROUP_2_1);
                User.getInstance().addLicense_img(0, model);
                Glide.with(this).load(model.getImg_url()).into(group2Img1);
                group2Img1DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_2_2:
                model.setImg_group(GROUP_2_2);
                User.getInstance().addLicense_img(1, model);
                Glide.with(this).load(model.getImg_url()).into(group2Img2);
                group2Img2DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_3_1:
                model.setImg_group(GROUP_3_1);
                User.getInstance().addCertificate_img(0, model);
                Glide.with(this).load(model.getImg_url()).into(group3Img1);
                group3Img1DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_3_2:
                model.setImg_group(GROUP_3_2);
                User.getInstance().addCertificate_img(1, model);
                Glide.with(this).load(model.getImg_url()).into(group3Img2);
                group3Img2DeleteBtn.setVisibility(View.VISIBLE);
                break;
            case GROUP_4:
                model.setImg_group(GROUP_4);
                User.getInstance().addOther_img(0, model);
                Glide.with(this).load(model.getImg_url()).into(group4Img);
                group4ImgDeleteBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: license, certificate, ID card, then the ID number. The first
     * failure shows its toast and returns, so only one message appears and no request is sent.
     */
    private void submitVerify() {
        StringBuffer license = new StringBuffer();
        StringBuffer certificate = new StringBuffer();
        StringBuffer id_card = new StringBuffer();
        StringBuffer other = new StringBuffer();

        String id_card_code = idcardNumEt.getText().toString().trim();

        // Exactly zero or exactly one entry is rejected. Two or more are accepted, and every entry
        // is joined by its img_id with "|" between them, so ids 11 and 12 give "11|12" with no
        // trailing separator.
        if (User.getInstance().getLicense_img().size() == 0) {
            showToast("请上传医师执业证书");
            return;
        } else if (User.getInstance().getLicense_img().size() == 1) {
            showToast("医师执业证书需上传两张");
            return;
        } else {
            for (int i = 0; i < User.getInstance().getLicense_img().size(); i++) {
                license.append(User.getInstance().getLicense_img().get(i).getImg_id());
                if (i < User.getInstance().getLicense_img().size() - 1) {
                    license.append("|");
                }
            }
        }
        if (User.getInstance().getCertificate_img().size() == 0) {
            showToast("请上传医师资格证书");
            return;
        } else if (User.getInstance().getCertificate_img().size() == 1) {
            showToast("医师资格证书需上传两张");
            return;
        } else {
            for (int i = 0; i < User.getInstance().getCertificate_img().size(); i++) {
                certificate.append(User.getInstance().getCertificate_img().get(i).getImg_id());
                if (i < User.getInstance().getCertificate_img().size() - 1) {
                    certificate.append("|");
                }
            }
        }
        if (User.getInstance().getId_card().size() == 0) {
            showToast("请上传身份证正反面照片");
            return;
        } else if (User.getInstance().getId_card().size() == 1) {
            showToast("身份证正反面需上传两张");
            return;
        } else {
            for (int i = 0; i < User.getInstance().getId_card().size(); i++) {
                id_card.append(User.getInstance().getId_card().get(i).getImg_id());
                if (i < User.getInstance().getId_card().size() - 1) {
                    id_card.append("|");
                }
            }
        }

        // The ID number is checked only after all three image groups pass, so a missing number is
        // reported last.
        if (StringUtils.isNull(id_card_code)) {
            showToast("请输入身份证号");
            return;
        }

        // The other group is optional. When it is empty, other stays an empty buffer and is still
        // sent as other_img.
        if(User.getInstance().getOther_img().size()>0){
            for (int i = 0; i < User.getInstance().getOther_img().size(); i++) {
                other.append(User.getInstance().getOther_img().get(i).getImg_id());
                if (i < User.getInstance().getOther_img().size() - 1) {
                    other.append("|");
                }
            }
        }


        // TreeMap keeps the keys in sorted order before the map is passed through
        // SecurityUtils.createParams. The StringBuffer values are put in as they are.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("mobile", User.getInstance().getMobile());
        params.put("id_card", id_card);
        params.put("license_img", license);
        params.put("certificate_img", certificate);
        params.put("other_img", other);
        params.put("id_card_code", id_card_code);
        PostRequest<String> postRequest = OkGo.post("https://api.example/app/user/extend-info");
        postRequest.params(SecurityUtils.createParams(this, params));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // On success, a confirmation dialog with an empty cancel label is shown. Only its
                // OK button moves on.
                CustomDialog dialog = new CustomDialog(VerifyPicActivity.this);
                dialog.show();
                dialog.setCustomTitleText("提交成功")
                        .setCustomContentText("3个工作日内反馈审核结果，请耐心等待如有疑问，请联系客服：400-000-0000")
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("确定");
                dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // OK sets the user status to 3 and then opens MainActivity. Nothing else
                        // here changes the User lists.
                        User.getInstance().setStatus(3);
                        startActivity(new Intent(VerifyPicActivity.this, MainActivity.class));
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                // Errors are handed to StringCallback's own onError, and nothing extra happens on
                // this screen.
                super.onError(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Like the title-bar button, Back opens VerifyInfoActivity instead of calling super, so
        // this activity is not finished here. A repeated press is ignored when isFastClick()
        // returns true.
        if (isFastClick()) return;
        startActivity(new Intent(this, VerifyInfoActivity.class));
    }

}
