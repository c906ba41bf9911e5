/*
 * Runs the photo-prescription screen, where the user picks one drug type from a server-loaded tag
 * grid, uploads up to two prescription photos and submits them as a photo order, with a short list
 * of recent orders below. Taps on tags, photos and history rows come back through three adapter
 * callbacks that update the shared lists and drugTypeStateId. Picker, detail, history and success
 * screens report back to onActivityResult under request codes 4, 1111 and 1101. Submitting needs
 * both a selected type and at least one uploaded image id. History is refreshed whenever the
 * fragment is visible.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.dorsabex.zhiliaoyoufang.activity.PicPrescribingDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicPrescribingHistoryListActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicPrescribingSuccessActivity;
import com.dorsabex.zhiliaoyoufang.adapter.AddDrugImgAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PicDrugTypeAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PicPrescribingHistoryAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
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

 public class PicPrescribingFragment extends BaseFragment {

    /**
     * Prescription detail parsed from a returned result; only its state is read, to choose which
     * drug-type tag to select.
     */
    private PicPrescribingDetailModel model;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    private PicDrugTypeAdapter adapter;
    private List<DrugTypeModel> drugTypeList;
    /**
     * Selected drug type's state value, with -1 meaning none; submitPhotoOrder refuses to send
     * while it is -1, and it is reset to -1 before any re-selection.
     */
    private int drugTypeStateId = -1;

    @BindView(R.id.rule_tips)
    TextView ruleTips;
    @BindView(R.id.time_tips)
    TextView timeTips;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    private AddDrugImgAdapter imgAdapter;
    private List<UploadModel> imageList;

    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.history_rv)
    RecyclerView historyRv;
    @BindView(R.id.more_btn)
    LinearLayout moreBtn;
    private List<PicPrescribingHistoryModel> historyList;
    private PicPrescribingHistoryAdapter historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_fragment_layout;
    }

    @Override
    protected void initData() {
        // Html.fromHtml renders the font and b tags as colored bold spans and each br as a line
        // break, so the rules show as three numbered lines.
        ruleTips.setText(Html.fromHtml("1.最多上传 <font color=\"#db4249\"><b>2</b></font> 张照片， " +
                "<font color=\"#db4249\"><b>请勿上传毒麻超量或存在配伍禁忌的药方</b></font>；" +
                "<br>" +
                "2.药材名称请 <font color=\"#db4249\"><b>书写清晰</b></font> 且 <font color=\"#db4249\"><b>标明克数</b></font>。" +
                "<br>" +
                "3.照片<font color=\"#db4249\"><b>必须包含</b></font>以下内容才可生成电子处方:" +
                "<br>" +
                "患者信息：<b>姓名、电话、性别、年龄</b>" +
                "<br>" +
                "处方信息：<b>诊断与辨证、药材信息、用法用量、签名</b>"));

        timeTips.setText(Html.fromHtml("电子处方生成时间：每天<b><font color=\"#db4249\">9:00~21:00</font></b>，" +
                "超过当日生成时间，延迟至下个工作日生成。"));

        initPicPrescribingData();
    }



    /**
     * Builds new lists and adapters for all three RecyclerViews and then requests the drug types,
     * so calling it again, as the 1101 result does, throws away the selected tags and any uploaded
     * images.
     */
    private void initPicPrescribingData() {

        //标签
        drugTypeList = new ArrayList<>();
        adapter = new PicDrugTypeAdapter(drugTypeList);
        // Four tags per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        drugTypeRv.setLayoutManager(layoutManager);
        drugTypeRv.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);

        //添加图片
        imageList = new ArrayList<>();
        // The limit of 2 matches setSelectMax(2) in the picker options below.
        imgAdapter = new AddDrugImgAdapter(mActivity, 2, imageList);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        imageRv.setLayoutManager(manager);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        //历史记录
        historyList = new ArrayList<>();
        historyAdapter = new PicPrescribingHistoryAdapter(mActivity, historyList, false);
        historyRv.setLayoutManager(new LinearLayoutManager(mActivity));
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setHistoryInterface(historyInterface);

        getDrugType();
    }


    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            for (DrugTypeModel model : drugTypeList) {
                model.setSelect(false);
            }
            // The loop has just cleared every flag, so this always ends with the tapped tag
            // selected; tapping an already selected tag keeps it selected.
            drugTypeList.get(position).setSelect(!drugTypeList.get(position).isSelect());
            drugTypeStateId = drugTypeList.get(position).getState();
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Handles the image strip: adding opens the picker under request code 4, deleting drops an
     * uploaded entry, and tapping one previews its URL full screen.
     */
    AddDrugImgAdapter.DrugTypeInterface imageInterface = new AddDrugImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            if (isFastClick()) {
                return;
            }
            // Without storage permission a notice dialog is shown first, and its OK button opens
            // the same picker as the granted branch; cancel does nothing.
            if (ActivityCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.show();
                dialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于上传药方图片")
                        .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了")
                        .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                ImagePickerOption option = DefaultImagePickerOption
                                        .getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image)
                                        .setMultiMode(false)
                                        .setSelectMax(2);

                                // 调用相册选择器
                                ImagePickerLauncher.selectImage(mActivity, 4, option);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });

            } else {
                ImagePickerOption option = DefaultImagePickerOption
                        .getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(2);

                // 调用相册选择器
                ImagePickerLauncher.selectImage(mActivity, 4, option);
            }
        }

        @Override
        public void deleteImageListener(int position) {
            // Removing by index shifts later entries down, and the full refresh redraws every
            // item, so positions stay in line with the list.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {
            ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(imageList.get(position).getImg_url())
                    .setShowDownButton(false)
                    .start();
        }
    };


    PicPrescribingHistoryAdapter.HistoryInterface historyInterface = new PicPrescribingHistoryAdapter.HistoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            String photo_order_id = historyList.get(position).getPhoto_order_id();
            Intent intent = new Intent(mActivity, PicPrescribingDetailActivity.class);
            intent.putExtra("photo_order_id", photo_order_id);
            // Code 1111 makes onActivityResult read the returned detail and select its drug type.
            startActivityForResult(intent, 1111);
        }
    };


    @Override
    @OnClick({R.id.more_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_btn:
                Intent intent = new Intent(mActivity, PicPrescribingHistoryListActivity.class);
                startActivityForResult(intent, 1111);
                break;

            case R.id.submit_btn:
                //提交处方
                submitPhotoOrder();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1101 comes back from the success screen, 1111 from the detail or history screen, and 4
        // from the image picker.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1101:
                // Resetting before rebuilding means a new order starts with no drug type chosen
                // and no images.
                drugTypeStateId = -1;
                initPicPrescribingData();
                break;

            case 1111:
                // Called even when data is null; in that case every tag is cleared.
                initDrugTypeData(data);
                break;

            case 4:
                // No data means the picker closed without a choice, so nothing is uploaded.
                if (data == null) {
                    return;
                }
                //选择图片后上传
                sendImageAfterSelfImagePicker(data);
                break;
        }
    }

    /**
     * 根据返回的处方详情选中对应剂型
     */
    private void initDrugTypeData(Intent data) {
        // Starts at -1 so a result whose state matches no tag leaves nothing selected and
        // submission blocked.
        drugTypeStateId = -1;
        if (data != null && StringUtils.notNull(data.getStringExtra("pic_order_detail"))) {
            model = JSON.parseObject(data.getStringExtra("pic_order_detail"), PicPrescribingDetailModel.class);
            for (DrugTypeModel model : drugTypeList) {
                // The loop variable hides the field of the same name, so this.model is needed to
                // reach the parsed detail; e.g. a detail with state 2 selects only the tag whose
                // state is 2.
                if (model.getState() == this.model.getState()) {
                    model.setSelect(true);
                    drugTypeStateId = this.model.getState();
                } else {
                    model.setSelect(false);
                }
            }
            scrollView.scrollTo(0, 0);
        } else {
            for (DrugTypeModel model : drugTypeList) {
                model.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 上传选中的图片
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        // Each photo file from the picker result is uploaded on its own; an upload's response is
        // appended to imageList only on success, so the list holds only images that have a server
        // id.
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> tree = new TreeMap<>();
                tree.put("uploadpath", "docRecord");

                PostRequest<UploadModel> postRequest = OkGo.post("https://doctor.clinic.example/app/comm/hold-img");
                postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), tree));//公共请求参数

                // The file goes under the same "docRecord" name used as the uploadpath value
                // above.
                postRequest.params("docRecord", file);
                postRequest.execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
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


    /**
     * 提交处方
     */
    private void submitPhotoOrder() {

        // Checks run in this order, so with neither set the user is first asked for a drug type.
        if (drugTypeStateId == -1) {
            showToast("请选择剂型");
            return;
        }

        if (imageList.size() <= 0) {
            showToast("请先拍方");
            return;
        }

        // The loading dialog is closed in both onSuccess and onError.
        showLoadingDialog();

        StringBuffer buffer = new StringBuffer();
        // Joins image ids with "|" but none after the last; ids 11 and 12 give "11|12", and a
        // single id has no separator.
        for (int i = 0; i < imageList.size(); i++) {
            buffer.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                buffer.append("|");
            }
        }

        TreeMap<Object, Object> tree = new TreeMap<>();
        tree.put("imgs", buffer);
        tree.put("state", drugTypeStateId);

        PostRequest<String> postRequest = OkGo.post("https://doctor.clinic.example/app/drug/photo-order");
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), tree));//公共请求参数

        postRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                // The success screen returns under 1101, whose handler rebuilds the form; the
                // flags cleared below are not redrawn here because that rebuild replaces the list.
                startActivityForResult(new Intent(mActivity, PicPrescribingSuccessActivity.class), 1101);
                for (DrugTypeModel model : drugTypeList) {
                    model.setSelect(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }


    /**
     * 获取标签
     */
    private void getDrugType() {

        // Assistant logins make no request, so the tag grid stays empty and no type can be chosen.
        if(User.getInstance().getLoginType(mActivity)== Constants.LOGIN_TYPE_ASSISTANT){
            return ;
        }

        TreeMap<Object, Object> tree = new TreeMap<>();
        tree.put("patent", 1);

        PostRequest<String> postRequest = OkGo.post("https://doctor.clinic.example/app/drug/drug-state");
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), tree));//公共请求参数

        postRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    // The body is expected to be a JSON array of drug types; a parse failure keeps
                    // the old list and shows a toast instead.
                    List<DrugTypeModel> list = JSON.parseObject(result, new TypeReference<List<DrugTypeModel>>() {
                    });
                    setDrugTypeList(list);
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
     * Refills the same list object the adapter holds, so notifyDataSetChanged is enough for the
     * grid to show the new tags.
     */
    private void setDrugTypeList(List<DrugTypeModel> serviceDrugList) {
        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }
        drugTypeList.clear();
        drugTypeList.addAll(serviceDrugList);
        adapter.notifyDataSetChanged();
    }


    /**
     * 正在显示
     */
    boolean fragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mActivity is checked because this hint can arrive before the fragment has an activity,
        // and the request needs it.
        if (isVisibleToUser && mActivity != null) {
            //刷新历史记录
            getHistoryData();
        }
        fragmentVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fragmentVisible) {
            return;
        }
        //刷新历史记录
        getHistoryData();
    }


    /**
     * 获取拍方历史记录
     */
    private void getHistoryData() {

        if(User.getInstance().getLoginType(mActivity)== Constants.LOGIN_TYPE_ASSISTANT){
            return ;
        }

        TreeMap<Object, Object> tree = new TreeMap<>();
        tree.put("page", 1);
        tree.put("pageSize", 20);

        PostRequest<String> postRequest = OkGo.post("https://doctor.clinic.example/app/drug/photo-order-list");
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), tree));//公共请求参数

        postRequest
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Cleared before rebuilding so repeated refreshes from onResume and
                        // setUserVisibleHint do not duplicate rows.
                        historyList.clear();
                        List<PicPrescribingHistoryModel> list =
                                JSON.parseObject(response.body(), new TypeReference<List<PicPrescribingHistoryModel>>() {
                                });
                        // Five results show the first three plus the more button; two show both
                        // and hide the button; none hides the whole history section.
                        if (list.size() > 0) {
                            historyLayout.setVisibility(View.VISIBLE);
                            if (list.size() > 3) {
                                moreBtn.setVisibility(View.VISIBLE);
                                historyList.addAll(list.subList(0, 3));
                            } else {
                                moreBtn.setVisibility(View.GONE);
                                historyList.addAll(list);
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
