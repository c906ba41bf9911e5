/*
 * Runs a screen where the user picks a dosage form, uploads prescription photos and submits them
 * as a photo order, with a short list of earlier orders below. initData wires three lists to their
 * adapters and fetches the dosage forms, while onResume reloads the history each time the screen
 * returns. The image picker returns under request code 4, and each chosen file is uploaded and its
 * UploadModel appended to imageList. Submitting joins the uploaded image ids with "|" and posts
 * them with the chosen form's state. A "pic_order_detail" intent extra, present at launch or set
 * from a 1111 result, puts the screen in re-upload mode: the matching form is preselected and the
 * history is hidden.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.AddDrugImgAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PicDrugTypeAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PicPrescribingHistoryAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingHistoryModel;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 拍照开方
 */
public class PicPrescribingActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    @BindView(R.id.rule_tips)
    TextView ruleTips;
    @BindView(R.id.time_tips)
    TextView timeTips;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.history_rv)
    RecyclerView historyRv;
    @BindView(R.id.more_btn)
    TextView moreBtn;

    /**
     * Backed by drugTypeList, the same list object that setDrugTypeList refills in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private PicDrugTypeAdapter adapter;
    private List<DrugTypeModel> drugTypeList;
    /**
     * Uploaded images in the order their uploads succeeded; their img_id values build the
     * submitted "imgs" value and their img_url values feed the preview.
     */
    private List<UploadModel> imageList;
    private AddDrugImgAdapter imgAdapter;
    private PicPrescribingHistoryAdapter historyAdapter;
    private List<PicPrescribingHistoryModel> historyList;
    /**
     * Order detail parsed from the "pic_order_detail" extra; only its state is used, to pick the
     * dosage form.
     */
    private PicPrescribingDetailModel model;

    /**
     * Set when initDrugTypeData finds the detail extra and never cleared here, so later onResume
     * calls keep the history hidden.
     */
    private boolean isReupload = false;

    /**
     * -1 means no dosage form chosen and blocks submitPhotoOrder; otherwise it holds the
     * getState() of the selected DrugTypeModel.
     */
    private int drugTypeStateId = -1;

    @Override
    protected void initData() {
        title.setText("拍照开方");

        // Html.fromHtml turns the font and b tags into colored and bold spans, so the key rules
        // stand out.
        ruleTips.setText(Html.fromHtml("1.最多上传 <font color=\"#dc6142\"><b>2</b></font> 张照片， <font color=\"#dc6142\"><b>请勿上传毒麻超量或存在配伍禁忌的药方</b></font>；<br>" +
                "2.药材名称请 <font color=\"#dc6142\"><b>书写清晰</b></font> 且 <font color=\"#dc6142\"><b>标明克数</b></font>。<br>" +
                "3.照片<font color=\"#dc6142\"><b>必须包含</b></font>以下内容才可生成电子处方:<br>" +
                "<b>患者信息：姓名、电话、性别、年龄<br>" +
                "处方信息：诊断与辨证、药材信息、用法用量、签名</b>"));
        timeTips.setText(Html.fromHtml("电子处方生成时间：每天<font color=\"#dc6142\">9:00~21:00</font>，超过当日生成时间，延迟至下个工作日生成。"));


        // Filled later by setDrugTypeList; the adapter keeps this reference, so it must be
        // refilled rather than replaced.
        drugTypeList = new ArrayList<>();
        adapter = new PicDrugTypeAdapter(drugTypeList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        drugTypeRv.setLayoutManager(manager);
        drugTypeRv.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);

        imageList = new ArrayList<>();
        imgAdapter = new AddDrugImgAdapter(this, 2, imageList);
        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(manager1);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        historyList = new ArrayList<>();
        historyAdapter = new PicPrescribingHistoryAdapter(mContext, historyList, false);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setHistoryInterface(historyInterface);

        // Dosage forms load once per creation, while history loads in onResume so it refreshes
        // after returning from other screens.
        getDrugType();
    }

    @OnClick({R.id.btn_left, R.id.submit_btn, R.id.more_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left: {
                finish();
                break;
            }
            case R.id.submit_btn: {
                submitPhotoOrder();
                break;
            }
            case R.id.more_btn: {
                // 1111 as for the detail screen: the list forwards the detail's result.
                startActivityForResult(new Intent(this, PicPrescribingHistoryListActivity.class), 1111);
                break;
            }
        }
    }


    /**
     * Single choice: every flag is cleared first, so the toggle below always leaves the tapped
     * item selected, and tapping it again keeps it selected instead of clearing it.
     */
    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {

            for (DrugTypeModel model : drugTypeList) {
                model.setSelect(false);
            }
            drugTypeList.get(position).setSelect(!drugTypeList.get(position).isSelect());
            // Keeps the submitted state in step with the visible selection.
            drugTypeStateId = drugTypeList.get(position).getState();
            adapter.notifyDataSetChanged();
        }

    };

    AddDrugImgAdapter.DrugTypeInterface imageInterface = new AddDrugImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            // Ignores the tap when isFastClick reports a rapid repeat, so the picker is not opened
            // twice.
            if (isFastClick())
                return;
            // Without the storage permission a dialog explains the need, and its OK button opens
            // the same picker as the granted branch; both use request code 4, which
            // onActivityResult handles.
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.show();
                dialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于图片开方")
                        .setCustomContentGravity(Gravity.CENTER)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了")
                        .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                // Camera shown, images only, single mode, at most two selections.
                                ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image)
                                        .setMultiMode(false)
                                        .setSelectMax(2);
                                ImagePickerLauncher.selectImage(PicPrescribingActivity.this, 4, imagePickerOption);

                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
            } else {
                ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(2);
                ImagePickerLauncher.selectImage(PicPrescribingActivity.this, 4, imagePickerOption);
            }
        }

        @Override
        public void deleteImageListener(int position) {
            // The whole adapter is refreshed after removal so the positions it reports keep
            // matching imageList indexes.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {
            // Previews the server URL of the uploaded image, not the local file, with the download
            // button hidden.
            ImagePreview.getInstance()
                    .setContext(PicPrescribingActivity.this)
                    .setImage(imageList.get(position).getImg_url())
                    .setShowDownButton(false)
                    .start();
        }
    };

    PicPrescribingHistoryAdapter.HistoryInterface historyInterface = new PicPrescribingHistoryAdapter.HistoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            // A history row opens its detail screen keyed by photo_order_id.
            String photo_order_id = historyList.get(position).getPhoto_order_id();
            Intent intent = new Intent(PicPrescribingActivity.this, PicPrescribingDetailActivity.class);
            intent.putExtra("photo_order_id", photo_order_id);
            // A re-upload comes back as result 1111 with "pic_order_detail".
            startActivityForResult(intent, 1111);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 4 is the image picker; a null Intent carries no selection, so nothing is uploaded.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
        // A re-upload: the returned detail becomes this screen's "pic_order_detail" extra, read by initDrugTypeData.
        if (requestCode == 1111 && data != null) {
            setIntent(data);
            initDrugTypeData();
        }
    }

    /**
     * SendImageHelper reads the picker result and calls sendImage with a file; each call posts
     * that file as the "docRecord" part and, on success, adds the server's UploadModel to
     * imageList.
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                // Request fields go into a TreeMap and through SecurityUtils.createParams, the
                // same pattern every request in this screen uses.
                TreeMap<Object, Object> tp = new TreeMap<>();
                tp.put("uploadpath", "docRecord");

                PostRequest<UploadModel> s = OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), tp))
                        .params("docRecord", file);
                s.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
                        // Uploads can finish out of order, so imageList follows completion order,
                        // and that order is the order of ids at submit.
                        imageList.add(model);
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        super.onError(response);
                    }
                });
            }
        });
    }

    private void submitPhotoOrder() {
        // Both checks return before showLoadingDialog, so a rejected submit never leaves a loading
        // dialog open.
        if (drugTypeStateId == -1) {
            showToast("请选择剂型");
            return;
        }
        if (imageList.size() <= 0) {
            showToast("请先拍方");
            return;
        }
        showLoadingDialog();
        // Joins ids with "|" and no trailing separator: ids 12 and 34 give "12|34", and a single
        // id 12 gives "12".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imageList.size(); i++) {
            sb.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                sb.append("|");
            }
        }

        TreeMap<Object, Object> tp = new TreeMap<>();
        tp.put("imgs", sb);
        tp.put("state", drugTypeStateId);
        PostRequest<String> s = OkGo.<String>post("https://api.clinic.example/app/drug/photo-order")
                .params(SecurityUtils.createParams(getApplicationContext(), tp));
        s.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The loading dialog is dismissed on both success and error so the overlay never
                // stays up.
                dismissDialog();
                startActivity(new Intent(PicPrescribingActivity.this,
                        PicPrescribingSuccessActivity.class));
                // Selection flags are cleared before finish, since the DrugTypeModel objects
                // belong to this screen's list.
                for (DrugTypeModel model : drugTypeList) {
                    model.setSelect(false);
                }
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    private void getDrugType() {
        TreeMap<Object, Object> tp = new TreeMap<>();
        tp.put("patent", 1);
        PostRequest<String> s = OkGo.<String>post("https://api.clinic.example/app/drug/drug-state")
                .params(SecurityUtils.createParams(getApplicationContext(), tp));

        s.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // A body that does not parse as a list of DrugTypeModel shows a toast and leaves
                // the current list unchanged.
                try {
                    List<DrugTypeModel> serviceDrugList = JSON.parseObject(s, new TypeReference<List<DrugTypeModel>>() {
                    });
                    setDrugTypeList(serviceDrugList);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Replaces the contents, not the list object, then reapplies any re-upload selection to the
     * new entries.
     */
    private void setDrugTypeList(List<DrugTypeModel> serviceDrugList) {

        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }
        drugTypeList.clear();
        drugTypeList.addAll(serviceDrugList);

        initDrugTypeData();
    }

    /**
     * Runs after the dosage forms load and again after a 1111 result. If the result arrives before
     * the forms load, the loop finds nothing to select, but the later load calls this again with
     * the same intent and selects the form then.
     */
    private void initDrugTypeData() {


        // Only a non-empty extra (checked with StringUtils.notNull) enters re-upload mode;
        // otherwise every form is unselected and drugTypeStateId is left as it was.
        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("pic_order_detail"))) {
            isReupload = true;
            model = JSON.parseObject(getIntent().getStringExtra("pic_order_detail"), PicPrescribingDetailModel.class);
            for (DrugTypeModel model : drugTypeList) {
                // The loop variable shadows the field, so this.model is the parsed detail and
                // model is the list entry.
                if (model.getState() == this.model.getState()) {
                    model.setSelect(true);
                    drugTypeStateId = this.model.getState();
                } else {
                    model.setSelect(false);
                }

            }
        } else {
            for (DrugTypeModel model : drugTypeList) {
                model.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows orders placed on screens opened from here once the user
        // comes back.
        getHistoryData();
    }

    private void getHistoryData() {

        // Re-upload mode is detected by the flag or directly from the extra, since onResume can
        // run before the dosage forms load and set the flag.
        if (isReupload || (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("pic_order_detail")))) {
            //开方详情跳转到拍照开方表示补发处方
            historyLayout.setVisibility(View.GONE);
            return;
        }
        TreeMap<Object, Object> tp = new TreeMap<>();

        // Requests only the first page of 20 entries, enough to decide whether more exist beyond
        // the three shown.
        tp.put("page", 1);
        tp.put("pageSize", 20);
        PostRequest<String> s = OkGo.<String>post("https://api.clinic.example/app/drug/photo-order-list")
                .params(SecurityUtils.createParams(getApplicationContext(), tp));

        s.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {

                // Cleared first so repeated resumes replace rows instead of appending duplicates.
                historyList.clear();
                String s = response.body();
                List<PicPrescribingHistoryModel> serviceDrugList = JSON.parseObject(s, new TypeReference<List<PicPrescribingHistoryModel>>() {
                });
                // Shows at most three rows: 5 entries show the first 3 with the more button
                // visible, 3 entries show all with the button hidden, and 0 hides the whole
                // section.
                if (serviceDrugList.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    if (serviceDrugList.size() > 3) {
                        moreBtn.setVisibility(View.VISIBLE);
                        historyList.addAll(serviceDrugList.subList(0, 3));
                    } else {
                        moreBtn.setVisibility(View.GONE);
                        historyList.addAll(serviceDrugList);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }
}
