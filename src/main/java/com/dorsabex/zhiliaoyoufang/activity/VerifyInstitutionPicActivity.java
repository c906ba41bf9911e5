/*
 * Collects front and back photos of one of two certificate kinds for institution verification,
 * uploads each picked photo, and submits the chosen kind with the uploaded image ids. The picked
 * photos live in two lists on the User singleton, one per kind. Those lists are read when the
 * screen opens, changed by uploads and deletes, and emptied when the user leaves through the back
 * button or back key. A tap on an empty slot stores that slot's tag in currentGroup and opens the
 * image picker. The picker result comes back through onActivityResult and is uploaded, and
 * refreshData then uses currentGroup to put the returned model into the matching list index and
 * image view.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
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

/**
 * Tabs switch between the two certificate panels. Each panel has two slots, index 0 for the front
 * page and index 1 for the back page, and each slot has a delete button that is made visible only
 * while the slot shows an image.
 */
public class VerifyInstitutionPicActivity extends BaseActivity {
    @BindView(R.id.group2_img1_delete_btn)
    LinearLayout group2Img1DeleteBtn;
    @BindView(R.id.group2_img1)
    ImageView group2Img1;
    @BindView(R.id.group2_img2_delete_btn)
    LinearLayout group2Img2DeleteBtn;
    @BindView(R.id.group2_img2)
    ImageView group2Img2;
    @BindView(R.id.group3_img1_delete_btn)
    LinearLayout group3Img1DeleteBtn;
    @BindView(R.id.group3_img1)
    ImageView group3Img1;
    @BindView(R.id.group3_img2_delete_btn)
    LinearLayout group3Img2DeleteBtn;
    @BindView(R.id.group3_img2)
    ImageView group3Img2;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.license_parent)
    LinearLayout licenseParent;
    @BindView(R.id.certificate_parent)
    LinearLayout certificateParent;
    @BindView(R.id.license_btn)
    TextView licenseBtn;
    @BindView(R.id.certificate_btn)
    TextView certificateBtn;
    @BindView(R.id.group2_sample1)
    ImageView group2Sample1;
    @BindView(R.id.group2_sample2)
    ImageView group2Sample2;
    @BindView(R.id.group3_sample1)
    ImageView group3Sample1;
    @BindView(R.id.group3_sample2)
    ImageView group3Sample2;
    @BindView(R.id.btn_left)
    LinearLayout btnLeft;

    /**
     * Tags written into each uploaded model's img_group so later code can tell which slot an entry
     * belongs to. They are final ints with constant initializers, so they are compile-time
     * constants and can serve as case labels in refreshData's switch.
     */
    private final int GROUP_2_1 = 16773123;//执业证书正页
    private final int GROUP_2_2 = 16773124;//执业证书副页

    private final int GROUP_3_1 = 16773125;//资格证书正页
    private final int GROUP_3_2 = 16773126;//资格证书副页

    /**
     * Decides which panel changeCertType shows, which list submitVerify checks and joins, and the
     * value sent as "type".
     */
    private int certType = 1;//证书类型 1.执业证书  2.资格证书
    /**
     * Slot tag of the picker launch in progress. It stays -1 until showPicSelect runs, and while
     * it is -1 refreshData matches no case and does nothing with the upload.
     */
    private int currentGroup = -1;


    /**
     * Shared by both tab buttons. It stores the new type first because changeCertType reads
     * certType to choose its styling.
     */
    View.OnClickListener chooseTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.license_btn:// 执业证
                    certType = 1;
                    changeCertType();
                    break;

                case R.id.certificate_btn:// 资格证
                    certType = 2;
                    changeCertType();
                    break;
            }
        }
    };

    /**
     * Fills the slots from the cached lists first, then loads the four sample images and attaches
     * the tab listener.
     */
    @Override
    protected void initData() {
        title.setText("医疗健康执业资质认证");

        initCacheData();

        // The query appends the current time in whole seconds, so the sample URL changes from one
        // second to the next and a fresh copy is fetched instead of an older cached one.
        Glide.with(this)
                .load("https://assets.example/static/images/practising_certificate_one.jpg?" + System.currentTimeMillis()/1000)
                .into(group2Sample1);

        Glide.with(this)
                .load("https://assets.example/static/images/practising_certificate_two.jpg?" + System.currentTimeMillis()/1000)
                .into(group2Sample2);

        Glide.with(this)
                .load("https://assets.example/static/images/vocational_certificate_one.jpg?" + System.currentTimeMillis()/1000)
                .into(group3Sample1);

        Glide.with(this)
                .load("https://assets.example/static/images/vocational_certificate_two.jpg?" + System.currentTimeMillis()/1000)
                .into(group3Sample2);

        licenseBtn.setOnClickListener(chooseTypeClickListener);
        certificateBtn.setOnClickListener(chooseTypeClickListener);
    }

    /*
     *   读取缓存数据
     * */
    private void initCacheData(){
        // Matches cached license entries to slots by their group tag. An entry with neither
        // license tag switches to positional loading and then breaks out of the loop. For example,
        // with [A tagged GROUP_2_1, B untagged], step 0 loads A into the front slot, and step 1
        // finds B untagged, sees size 2, loads A into the front slot again and B into the back
        // slot, and stops.
        for (int i=0; i<User.getInstance().getLicense_img().size(); i++){
            UploadModel entity = User.getInstance().getLicense_img().get(i);
            if (entity.getImg_group() == GROUP_2_1){//正页
                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group2Img1);

                group2Img1DeleteBtn.setVisibility(View.VISIBLE);
            }

            if (entity.getImg_group() == GROUP_2_2){//副页
                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group2Img2);

                group2Img2DeleteBtn.setVisibility(View.VISIBLE);
            }

            if (entity.getImg_group() != GROUP_2_1 && entity.getImg_group() != GROUP_2_2){//异常值处理
                // With two or more entries the first two are shown by position. With exactly one
                // entry only the front slot is filled.
                if (User.getInstance().getLicense_img().size() > 1){//两个值一般情况下是正页在前，副页在后
                    Glide.with(this)
                            .load(User.getInstance().getLicense_img().get(0).getImg_url())
                            .into(group2Img1);

                    Glide.with(this)
                            .load(User.getInstance().getLicense_img().get(1).getImg_url())
                            .into(group2Img2);

                    group2Img1DeleteBtn.setVisibility(View.VISIBLE);
                    group2Img2DeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    Glide.with(this)
                            .load(User.getInstance().getLicense_img().get(0).getImg_url())
                            .into(group2Img1);

                    group2Img1DeleteBtn.setVisibility(View.VISIBLE);
                }

                break;
            }
        }


        // Same matching for the qualification list, using the group 3 tags and views.
        for (int i=0; i<User.getInstance().getCertificate_img().size(); i++){
            UploadModel entity = User.getInstance().getCertificate_img().get(i);
            if (entity.getImg_group() == GROUP_3_1){
                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group3Img1);

                group3Img1DeleteBtn.setVisibility(View.VISIBLE);
            }

            if (entity.getImg_group() == GROUP_3_2){
                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group3Img2);

                group3Img2DeleteBtn.setVisibility(View.VISIBLE);
            }

            if (entity.getImg_group() != GROUP_3_1 && entity.getImg_group() != GROUP_3_2){//异常值处理
                if (User.getInstance().getCertificate_img().size() > 1){//两个值一般情况下是正页在前，副页在后
                    Glide.with(this)
                            .load(User.getInstance().getCertificate_img().get(0).getImg_url())
                            .into(group3Img1);

                    Glide.with(this)
                            .load(User.getInstance().getCertificate_img().get(1).getImg_url())
                            .into(group3Img2);

                    group3Img1DeleteBtn.setVisibility(View.VISIBLE);
                    group3Img2DeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    Glide.with(this)
                            .load(User.getInstance().getCertificate_img().get(0).getImg_url())
                            .into(group3Img1);

                    group3Img1DeleteBtn.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    /**
     * Handles every slot, delete button, sample image, submit and back button on the screen.
     * Filled slots open a preview, and empty ones open the picker.
     */
    @OnClick({R.id.btn_left, R.id.submit_btn, R.id.group2_img1, R.id.group2_img1_delete_btn, R.id.group2_img2,
            R.id.group2_img2_delete_btn, R.id.group3_img1, R.id.group3_img1_delete_btn, R.id.group3_img2,
            R.id.group3_img2_delete_btn, R.id.group2_sample1, R.id.group2_sample2, R.id.group3_sample1, R.id.group3_sample2})
    public void onClick(View view) {
        // When isFastClick(500) returns true, the click is dropped before any branch runs.
        if (isFastClick(500)) return;
        switch (view.getId()) {
            case R.id.group2_img1://执业证 正页
                // The front slot counts as filled only when index 0 exists and carries the
                // GROUP_2_1 tag. An entry at index 0 with any other tag opens the picker instead
                // of a preview.
                if (User.getInstance().getLicense_img() != null &&
                        User.getInstance().getLicense_img().size() > 0 &&
                        User.getInstance().getLicense_img().get(0).getImg_group() == GROUP_2_1){
                    showSampleImg(User.getInstance().getLicense_img().get(0).getImg_url());
                }else {
                    showPicSelect(GROUP_2_1);
                }
                break;

            // Puts the add_img placeholder back and hides the button. Removing index 0 shifts a
            // remaining back-page entry down to index 0.
            case R.id.group2_img1_delete_btn:
                group2Img1DeleteBtn.setVisibility(View.INVISIBLE);

                Glide.with(this)
                        .load(R.drawable.add_img)
                        .into(group2Img1);

                User.getInstance().getLicense_img().remove(0);

                break;

            // The back slot needs at least two entries and the GROUP_2_2 tag at index 1. Otherwise
            // a tap opens the picker.
            case R.id.group2_img2://执业证 副页
                if (User.getInstance().getLicense_img() != null &&
                        User.getInstance().getLicense_img().size() > 1 &&
                        User.getInstance().getLicense_img().get(1).getImg_group() == GROUP_2_2){
                    showSampleImg(User.getInstance().getLicense_img().get(1).getImg_url());
                }else {
                    showPicSelect(GROUP_2_2);
                }
                break;

            // With two or more entries only index 1 is removed. With fewer, the list is cleared,
            // which empties a list that holds just one entry.
            case R.id.group2_img2_delete_btn:
                group2Img2DeleteBtn.setVisibility(View.INVISIBLE);

                Glide.with(this)
                        .load(R.drawable.add_img)
                        .into(group2Img2);

                if (User.getInstance().getLicense_img().size() > 1){
                    User.getInstance().getLicense_img().remove(1);
                }else{
                    User.getInstance().getLicense_img().clear();
                }

                break;

            // Same front-slot check as the license panel, against the qualification list and
            // GROUP_3_1.
            case R.id.group3_img1://资格证 正页
                if (User.getInstance().getCertificate_img() != null &&
                        User.getInstance().getCertificate_img().size() > 0 &&
                        User.getInstance().getCertificate_img().get(0).getImg_group() == GROUP_3_1){
                    showSampleImg(User.getInstance().getCertificate_img().get(0).getImg_url());
                }else {
                    showPicSelect(GROUP_3_1);
                }
                break;

            // Removes index 0 of the qualification list, so a back-page entry moves to index 0.
            case R.id.group3_img1_delete_btn:
                group3Img1DeleteBtn.setVisibility(View.INVISIBLE);

                Glide.with(this)
                        .load(R.drawable.add_img)
                        .into(group3Img1);

                User.getInstance().getCertificate_img().remove(0);
                break;

            // Needs at least two qualification entries and the GROUP_3_2 tag at index 1 before it
            // previews.
            case R.id.group3_img2://资格证 副页
                if (User.getInstance().getCertificate_img() != null &&
                        User.getInstance().getCertificate_img().size() > 1 &&
                        User.getInstance().getCertificate_img().get(1).getImg_group() == GROUP_3_2){
                    showSampleImg(User.getInstance().getCertificate_img().get(1).getImg_url());
                }else {
                    showPicSelect(GROUP_3_2);
                }
                break;

            // Removes index 1 when two or more entries exist. Otherwise it clears the list.
            case R.id.group3_img2_delete_btn:
                group3Img2DeleteBtn.setVisibility(View.INVISIBLE);

                Glide.with(this)
                        .load(R.drawable.add_img)
                        .into(group3Img2);

                if (User.getInstance().getCertificate_img().size() > 1){
                    User.getInstance().getCertificate_img().remove(1);
                }else{
                    User.getInstance().getCertificate_img().clear();
                }

                break;

            // Sample taps preview the same time-stamped URLs that initData loads into the sample
            // views.
            case R.id.group2_sample1://执业证 正页 示例
                showSampleImg("https://assets.example/static/images/practising_certificate_one.jpg?" + System.currentTimeMillis()/1000);
                break;

            case R.id.group2_sample2://执业证 副页 示例
                showSampleImg("https://assets.example/static/images/practising_certificate_two.jpg?" + System.currentTimeMillis()/1000);
                break;

            case R.id.group3_sample1://资格证 正页 示例
                showSampleImg("https://assets.example/static/images/vocational_certificate_one.jpg?" + System.currentTimeMillis()/1000);
                break;

            case R.id.group3_sample2://资格证 副页 示例
                showSampleImg("https://assets.example/static/images/vocational_certificate_two.jpg?" + System.currentTimeMillis()/1000);
                break;

            case R.id.submit_btn://提交审核
                submitVerify();
                break;

            // The title-bar back button empties both cached lists and closes the screen through
            // clearCache.
            case R.id.btn_left:
                clearCache();
                break;
        }
    }

    /*
     *   切换证书类型
     * */
    private void changeCertType(){
        // Shows one panel and hides the other with GONE, so the hidden panel takes no space. The
        // selected tab gets the highlight background, color and bold face, and the other tab is
        // reset to plain. Values other than 1 and 2 change nothing.
        switch (certType){
            case 1:// 执业证
                licenseParent.setVisibility(View.VISIBLE);
                certificateParent.setVisibility(View.GONE);

                licenseBtn.setBackgroundResource(R.drawable.verify_btn_select_bg2);
                licenseBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                licenseBtn.setTypeface(Typeface.DEFAULT_BOLD);

                certificateBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
                certificateBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
                certificateBtn.setTypeface(Typeface.DEFAULT);
                break;

            case 2:// 资格证
                licenseParent.setVisibility(View.GONE);
                certificateParent.setVisibility(View.VISIBLE);

                certificateBtn.setBackgroundResource(R.drawable.verify_btn_select_bg2);
                certificateBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                certificateBtn.setTypeface(Typeface.DEFAULT_BOLD);


                licenseBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
                licenseBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
                licenseBtn.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    /**
     * Both branches launch a single-image picker with the camera option and request code 4, and
     * then record the slot tag. Without the write-storage permission, a notice dialog is shown
     * first and the picker opens only from its OK button. The cancel text is set empty and the
     * cancel handler does nothing, so the picker is not opened that way.
     */
    private void showPicSelect(final int group){
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.show();

            dialog.setCustomTitleText("提示")
                    .setCustomContentText("该功能需要从本地相册中选择图片用于执业认证")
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
                                    .setSelectMax(1);

                            ImagePickerLauncher.selectImage(mContext,
                                    4,
                                    option);

                            // Setting the tag right after the launch is enough, because the
                            // picker's result comes back later through onActivityResult.
                            currentGroup = group;
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
        }else{
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setShowCamera(true)
                    .setPickType(ImagePickerOption.PickType.Image)
                    .setMultiMode(false)
                    .setSelectMax(1);

            ImagePickerLauncher.selectImage(mContext,
                    4,
                    option);

            currentGroup = group;
        }
    }

    /**
     * 查看图片
     */
    private void showSampleImg(String url) {
        ImagePreview.getInstance()
                .setContext(this)
                .setImage(url)
                .setShowDownButton(false)
                .start();
    }

    /*
    *   提交认证
    * */
    private void submitVerify(){
        // Only the list for the selected type is checked and sent, and it must hold at least two
        // entries. Zero or one entry shows a toast and returns before any request.
        StringBuffer licenseIds = new StringBuffer();
        StringBuffer certIds = new StringBuffer();

        // A TreeMap keeps its keys in sorted order, so createParams receives "type" and the id key
        // in a fixed order.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("type", certType);

        if (certType == 1){
            if (User.getInstance().getLicense_img().size() == 0){
                showToast("请上传医师执业证书");
                return;
            }else if (User.getInstance().getLicense_img().size() == 1){
                showToast("医师执业证书需上传两张");
                return;
            }else{
                // Joins the image ids with "|" and puts no separator after the last one. For
                // example, ids 11 and 12 give "11|12".
                for (int i=0; i<User.getInstance().getLicense_img().size(); i++){
                    licenseIds.append(User.getInstance().getLicense_img().get(i).getImg_id());

                    if (i<User.getInstance().getLicense_img().size()-1){
                        licenseIds.append("|");
                    }
                }

                map.put("license_img", licenseIds);
            }
        }else{
            if (User.getInstance().getCertificate_img().size() == 0){
                showToast("请上传医师资格证书");
                return;
            }else if (User.getInstance().getCertificate_img().size() == 1){
                showToast("医师资格证书需上传两张");
                return;
            }else{
                // Same joining for the qualification ids. A third or later entry would also be
                // appended.
                for (int i=0; i<User.getInstance().getCertificate_img().size(); i++){
                    certIds.append(User.getInstance().getCertificate_img().get(i).getImg_id());

                    if (i<User.getInstance().getCertificate_img().size()-1){
                        certIds.append("|");
                    }
                }

                map.put("certificate_img", certIds);
            }
        }

        PostRequest<String> request = OkGo.<String>post("https://api.example/app/user/mechanism-extend-info")
                .params(SecurityUtils.createParams(this, map));

        // On success a dialog reports that the request was submitted. Its OK button finishes this
        // screen and opens MainActivity. The cached lists are not cleared on this path.
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                CustomDialog dialog = new CustomDialog(VerifyInstitutionPicActivity.this);
                dialog.show();

                dialog.setCustomTitleText("提交成功")
                        .setCustomContentText("3个工作日内反馈审核结果，请耐心等待如有疑问，请联系客服：400-000-0000")
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("确定");

                dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        mContext.finish();
                        startActivity(new Intent(VerifyInstitutionPicActivity.this, MainActivity.class));
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                // Errors go to StringCallback's own handling only. No dialog is shown and the
                // screen stays open.
                super.onError(response);
            }
        });
    }


    /**
     * A null Intent, such as when the picker is closed without choosing, ends here. Any non-null
     * result is passed on to the upload, whatever its requestCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        sendImageAfterSelfImagePicker(requestCode, data);
    }

    /**
     * SendImageHelper turns the picker result into a File and calls sendImage with it. Each file
     * is posted as a multipart part named "docRecord", together with the signed "uploadpath"
     * parameter.
     */
    private void sendImageAfterSelfImagePicker(int requestCode, final Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File imgFile, boolean isOrig) {
                // The loading dialog opened here is dismissed in both onSuccess and onError, so it
                // does not stay on screen after the request ends.
                showLoadingDialog();
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", "docRecord");

                PostRequest<UploadModel> request = OkGo.<UploadModel>post("https://api.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params("docRecord", imgFile);

                request.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        // The returned model carries the uploaded image's id and URL. refreshData
                        // tags it and stores it for the current slot.
                        UploadModel entity = response.body();

                        refreshData(entity);

                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        dismissDialog();
                    }
                });
            }
        });
    }

    /*
    *   刷新数据
    * */
    private void refreshData(UploadModel entity){
        switch (currentGroup){
            case GROUP_2_1:
                entity.setImg_group(GROUP_2_1);
                User.getInstance().addLicense_img(0, entity);

                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group2Img1);

                group2Img1DeleteBtn.setVisibility(View.VISIBLE);

                break;

            case GROUP_2_2:
                entity.setImg_group(GROUP_2_2);
                User.getInstance().addLicense_img(1, entity);

                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group2Img2);

                group2Img2DeleteBtn.setVisibility(View.VISIBLE);

                break;

            case GROUP_3_1:
                entity.setImg_group(GROUP_3_1);
                User.getInstance().addCertificate_img(0, entity);

                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group3Img1);

                group3Img1DeleteBtn.setVisibility(View.VISIBLE);

                break;

            case GROUP_3_2:
                entity.setImg_group(GROUP_3_2);
                User.getInstance().addCertificate_img(1, entity);

                Glide.with(this)
                        .load(entity.getImg_url())
                        .into(group3Img2);

                group3Img2DeleteBtn.setVisibility(View.VISIBLE);

                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearCache();
    }

    /*
    *   清理缓存
    * */
    private void clearCache(){
        User.getInstance().getLicense_img().clear();
        User.getInstance().getCertificate_img().clear();

        finish();
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view bound above.
        return R.layout.verify_institution_pic_layout;
    }
}
