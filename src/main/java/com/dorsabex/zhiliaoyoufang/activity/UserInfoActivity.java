/*
 * Shows and edits the signed-in user's profile page. initData builds adapters over lists owned by
 * this activity, then getUserInfoData posts to the server and stores the reply in model.
 * refreshUserInfo copies model into those lists and switches each section between its filled and
 * empty views. Edit buttons start other screens with request code 1111, and onActivityResult
 * reloads the whole profile whenever one returns; the upload button opens a single-image picker
 * with code 4, whose result is uploaded as the avatar. Clicking a case tag sets tagId, and
 * getRecordList replaces the case list with that tag's first three cases.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DiagnosisCaseListAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateTagsAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.HospitalAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.OutpatientListAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.RecordFilterAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DoctorInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.EvaluateModel;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.TagsFilterModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.VisitingHospitalModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.GridLayoutItemDecoration;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.service_number_tv)
    TextView serviceNumberTv;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;
    @BindView(R.id.hospital_tv)
    TextView hospitalTv;
    @BindView(R.id.examples_rv)
    RecyclerView examplesRv;
    @BindView(R.id.expert_rv)
    RecyclerView expertRv;
    /**
     * Adapter and backing list for the tag strings from model.getDisease_tag(); refreshUserInfo
     * clears and refills the list in place, so the adapter keeps pointing at the same list object.
     */
    private EvaluateTagsAdapter expertAdapter;
    private List<String> expertList;
    @BindView(R.id.expert_tips)
    TextView expertTips;
    @BindView(R.id.btn_expert_add)
    LinearLayout btnExpertAdd;
    @BindView(R.id.btn_expert_edit)
    TextView btnExpertEdit;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.outpatient_rv)
    RecyclerView outpatientRv;
    /**
     * Holds one entry per schedule slot: an empty string for a free slot, or the matching
     * hospital's colour value. The entries are laid out on a 7-column grid set up in initData.
     */
    private OutpatientListAdapter outpatientListAdapter;
    private List<String> outpatientList;
    @BindView(R.id.outpatient_tips)
    TextView outpatientTips;
    @BindView(R.id.btn_outpatient_add)
    LinearLayout btnOutpatientAdd;
    @BindView(R.id.introduction_text)
    TextView introductionText;
    @BindView(R.id.introduction_show)
    TextView introductionShow;
    @BindView(R.id.introduction_tips)
    TextView introductionTips;
    @BindView(R.id.btn_introduction_add)
    LinearLayout btnIntroductionAdd;
    @BindView(R.id.btn_introduction_edit)
    TextView btnIntroductionEdit;
    @BindView(R.id.btn_introduction_show)
    LinearLayout btnIntroductionShow;
    @BindView(R.id.btn_outpatient_edit)
    TextView btnOutpatientEdit;
    @BindView(R.id.outpatient_parent_layout)
    LinearLayout outpatientParentLayout;
    @BindView(R.id.introduction_parent_layout)
    LinearLayout introductionParentLayout;
    @BindView(R.id.btn_introduction_show_arrow)
    View btnIntroductionShowArrow;
    @BindView(R.id.consilia_rv)
    RecyclerView consiliaRv;
    @BindView(R.id.consilia_tips)
    TextView consiliaTips;
    @BindView(R.id.btn_consilia_edit)
    TextView btnConsiliaEdit;
    @BindView(R.id.btn_consilia_add)
    LinearLayout btnConsiliaAdd;
    @BindView(R.id.consilia_parent_layout)
    LinearLayout consiliaParentLayout;
    @BindView(R.id.consilia_tags_rv)
    RecyclerView consiliaTagsRv;
    @BindView(R.id.btn_consilia_more)
    LinearLayout btnConsiliaMore;
    @BindView(R.id.consilia_more)
    TextView consiliaMore;
    @BindView(R.id.consilia_more_dividing_line)
    View consiliaMoreDividingLine;
    @BindView(R.id.appraise_rv)
    RecyclerView appraiseRv;
    @BindView(R.id.appraise_tips)
    TextView appraiseTips;
    @BindView(R.id.btn_appraise_more)
    LinearLayout btnAppraiseMore;
    @BindView(R.id.appraise_parent_layout)
    LinearLayout appraiseParentLayout;
    @BindView(R.id.appraise_more)
    TextView appraiseMore;
    @BindView(R.id.appraise_more_dividing_line)
    View appraiseMoreDividingLine;
    /**
     * Last profile returned by getUserInfoData. It stays null until the first successful reply;
     * refreshUserInfo checks for that, and the skill screen receives it as an extra.
     */
    private DoctorInfoModel model;
    /**
     * Whether the introduction is expanded. refreshUserInfo resets it to false on every reload,
     * and the show button flips it.
     */
    private boolean introductionIsShow = false;
    private List<VisitingHospitalModel> hospitalList;
    private HospitalAdapter hospitalAdapter;
    /**
     * filterList is what the tag row actually shows: either a prefix of serviceFilterList or all
     * of it, plus one trailing "more" entry. serviceFilterList keeps every tag from the last
     * profile load.
     */
    private List<TagsFilterModel> filterList;
    private List<TagsFilterModel> serviceFilterList;
    private RecordFilterAdapter filterAdapter;
    private List<RecordDetailModel> diagnosisCaseList;
    private DiagnosisCaseListAdapter diagnosisCaseAdapter;
    private List<EvaluateModel> appraiseList;
    private EvaluateAdapter appraiseAdapter;
    /**
     * Tag id sent as tag_id by getRecordList. refreshUserInfo sets it to the first tag's id, and a
     * tag click sets it to the clicked tag. It stays 0 when no tags were ever loaded.
     */
    private int tagId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_layout;
    }

    @Override
    protected void initData() {
        title.setText("医生主页");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("预览");
        LinearLayout.LayoutParams okBtnLP = (LinearLayout.LayoutParams) headRl.getLayoutParams();
        // Header height is 288/1125 of the display width, with integer division. For a 1080 px
        // wide screen: 1080*288 = 311040, and 311040/1125 = 276 px.
        okBtnLP.height = Util.getDisplayWidth(this) * 288 / 1125;
        headRl.setLayoutParams(okBtnLP);

        serviceNumberTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //加载标签
        expertList = new ArrayList<>();
        expertAdapter = new EvaluateTagsAdapter(expertList);
        // Flexbox with row direction and wrapping lays tags out left to right and wraps them into
        // new rows. The anonymous subclass turns off vertical scrolling of this RecyclerView.
        FlexboxLayoutManager hotGroupUsersManager = new FlexboxLayoutManager(UserInfoActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        expertRv.setLayoutManager(hotGroupUsersManager);
        expertRv.setAdapter(expertAdapter);

        //门诊
        outpatientList = new ArrayList<>();
        outpatientListAdapter = new OutpatientListAdapter(outpatientList);
        outpatientRv.setLayoutManager(new GridLayoutManager(this, 7));
        outpatientRv.setAdapter(outpatientListAdapter);
        // The decoration is given the same span count of 7 as the GridLayoutManager above; change
        // both together.
        outpatientRv.addItemDecoration(new GridLayoutItemDecoration(this, R.drawable.grid_layout_item_decoration, 7));
        hospitalList = new ArrayList<>();
        hospitalAdapter = new HospitalAdapter(hospitalList);
        examplesRv.setLayoutManager(new LinearLayoutManager(this));
        examplesRv.setAdapter(hospitalAdapter);

        //问诊
        serviceFilterList = new ArrayList<>();
        filterList = new ArrayList<>();
        filterAdapter = new RecordFilterAdapter(mContext, filterList);
        filterAdapter.setRecordInterface(recordFilterInterface);
        consiliaTagsRv.setLayoutManager(new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        consiliaTagsRv.setAdapter(filterAdapter);
        diagnosisCaseList = new ArrayList<>();
        diagnosisCaseAdapter = new DiagnosisCaseListAdapter(mContext, diagnosisCaseList, true);
        diagnosisCaseAdapter.setRecordInterface(recordInterface);
        consiliaRv.setLayoutManager(new LinearLayoutManager(mContext));
        consiliaRv.setAdapter(diagnosisCaseAdapter);


        appraiseList = new ArrayList<>();
        appraiseAdapter = new EvaluateAdapter(this, appraiseList, true);
        appraiseAdapter.setFollowupInterface(evaluateInterface);
        appraiseRv.setAdapter(appraiseAdapter);
        appraiseRv.setLayoutManager(new LinearLayoutManager(this));

        // Loading starts only after every list and adapter exists, because the reply callback
        // refreshUserInfo writes into all of them.
        getUserInfoData();
    }

    private void refreshUserInfo() {
        // The header fields come from the User singleton rather than from model, so they are
        // filled even when model is null and the method returns just below.
        if (StringUtils.notNull(User.getInstance().getAvatar())) {
            Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatarIv);
        }
        nameTv.setText(StringUtils.isNull(User.getInstance().getName()) ? "" : User.getInstance().getName());
        ptitleTv.setText(StringUtils.isNull(User.getInstance().getPtitle()) ? "" : User.getInstance().getPtitle());
        hospitalTv.setText(StringUtils.isNull(User.getInstance().getHospital()) ? "" : User.getInstance().getHospital());

        // With no profile, the user gets a toast and every section keeps whatever visibility and
        // data it had before.
        if (model == null) {
            showToast("数据异常");
            return;
        }

        //主攻疾病
        if (model.getDisease_tag().size() > 0) {
            btnExpertEdit.setVisibility(View.VISIBLE);
            btnExpertAdd.setVisibility(View.GONE);
            expertTips.setVisibility(View.GONE);
            expertRv.setVisibility(View.VISIBLE);
            expertList.clear();
            expertList.addAll(model.getDisease_tag());
            expertAdapter.notifyDataSetChanged();
        } else {
            btnExpertEdit.setVisibility(View.GONE);
            btnExpertAdd.setVisibility(View.VISIBLE);
            expertTips.setVisibility(View.VISIBLE);
            expertRv.setVisibility(View.GONE);
        }

        //医生简介
        User.getInstance().setDoctor_desc(model.getDesc());
        if (StringUtils.isNull(User.getInstance().getDoctor_desc())) {
            btnIntroductionAdd.setVisibility(View.VISIBLE);
            btnIntroductionEdit.setVisibility(View.GONE);
            introductionTips.setVisibility(View.VISIBLE);
            introductionParentLayout.setVisibility(View.GONE);
        } else {
            btnIntroductionAdd.setVisibility(View.GONE);
            btnIntroductionEdit.setVisibility(View.VISIBLE);
            introductionTips.setVisibility(View.GONE);
            introductionParentLayout.setVisibility(View.VISIBLE);
            introductionText.setText(User.getInstance().getDoctor_desc());
            introductionIsShow = false;
            // Each reload collapses the introduction to two lines, whatever state it had before.
            showIntroduction(false);
        }
        //门诊信息
        if (model.getSchedule() == null || model.getSchedule().getState() == 0) {
            outpatientTips.setVisibility(View.VISIBLE);
            btnOutpatientEdit.setVisibility(View.GONE);
            outpatientParentLayout.setVisibility(View.GONE);
            btnOutpatientAdd.setVisibility(View.VISIBLE);
        } else {
            outpatientTips.setVisibility(View.GONE);
            btnOutpatientEdit.setVisibility(View.VISIBLE);
            outpatientParentLayout.setVisibility(View.VISIBLE);
            btnOutpatientAdd.setVisibility(View.GONE);

            outpatientList.clear();
            // Each schedule value becomes one grid cell. A 0 adds "". Any other value adds the
            // colour of every hospital whose id equals it. For example, values [0, 5, 0] with one
            // hospital of id 5 give ["", colour5, ""]. A value that matches no hospital adds
            // nothing, which shifts every later cell one column to the left.
            for (int doctor_schedule : model.getSchedule().getDoctor_schedule()) {
                if (doctor_schedule == 0) {
                    outpatientList.add("");
                    continue;
                }
                for (VisitingHospitalModel visitingHospitalModel : model.getSchedule().getVisiting_hospital()) {
                    if (doctor_schedule == visitingHospitalModel.getHospital_id()) {
                        outpatientList.add(visitingHospitalModel.getH_colore());
                    }
                }
            }
            outpatientListAdapter.notifyDataSetChanged();

            hospitalList.clear();
            hospitalList.addAll(model.getSchedule().getVisiting_hospital());
            hospitalAdapter.notifyDataSetChanged();
        }

        //问诊信息
        if (model.getConsilia() == null || model.getConsilia().getList().size() <= 0) {
            consiliaTips.setVisibility(View.VISIBLE);
            btnConsiliaEdit.setVisibility(View.GONE);
            btnConsiliaAdd.setVisibility(View.VISIBLE);
            consiliaParentLayout.setVisibility(View.GONE);
        } else {
            consiliaTips.setVisibility(View.GONE);
            btnConsiliaEdit.setVisibility(View.VISIBLE);
            btnConsiliaAdd.setVisibility(View.GONE);
            consiliaParentLayout.setVisibility(View.VISIBLE);

            serviceFilterList.clear();
            serviceFilterList.addAll(model.getConsilia().getTags());
            // The first tag starts selected, and its id becomes tagId, so the preselected tag
            // matches the filter used by later getRecordList calls.
            if (serviceFilterList.size() > 0) {
                serviceFilterList.get(0).setSelect(true);
                tagId = serviceFilterList.get(0).getTag_id();
            }
            // Builds the collapsed tag row: a prefix of the tags plus a "more" entry.
            initFilterData(true);
            diagnosisCaseList.clear();
            diagnosisCaseList.addAll(model.getConsilia().getList());
            diagnosisCaseAdapter.notifyDataSetChanged();

            //是否显示“还有n条案例”
            if (model.getConsilia().getConsilia_count() > 0) {
                btnConsiliaMore.setVisibility(View.VISIBLE);
                consiliaMoreDividingLine.setVisibility(View.VISIBLE);
                consiliaMore.setText("还有" + model.getConsilia().getConsilia_count() + "条案例");
            } else {
                btnConsiliaMore.setVisibility(View.GONE);
                consiliaMoreDividingLine.setVisibility(View.GONE);
            }
        }

        //评价信息
        if (model.getAppraise() == null || model.getAppraise().getList().size() <= 0) {
            appraiseTips.setVisibility(View.VISIBLE);
            appraiseParentLayout.setVisibility(View.GONE);
        } else {
            appraiseTips.setVisibility(View.GONE);
            appraiseParentLayout.setVisibility(View.VISIBLE);

            appraiseList.clear();
            appraiseList.addAll(model.getAppraise().getList());
            appraiseAdapter.notifyDataSetChanged();

            //是否显示“还有n条评论”
            if (model.getAppraise().getAppraise_count() > 0) {
                btnAppraiseMore.setVisibility(View.VISIBLE);
                appraiseMoreDividingLine.setVisibility(View.VISIBLE);
                appraiseMore.setText("还有" + model.getAppraise().getAppraise_count() + "条评论");
            } else {
                btnAppraiseMore.setVisibility(View.GONE);
                appraiseMoreDividingLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler serves every listed button id; the switch picks the action by view id.
     */
    @OnClick({R.id.btn_upload, R.id.btn_expert_add, R.id.btn_expert_edit,
            R.id.btn_introduction_add, R.id.btn_introduction_edit, R.id.btn_outpatient_add,
            R.id.btn_outpatient_edit, R.id.btn_left, R.id.service_number_tv, R.id.btn_right,
            R.id.btn_introduction_show, R.id.btn_consilia_add, R.id.btn_consilia_edit, R.id.btn_consilia_more, R.id.btn_appraise_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // Only the permission state is checked here. Both branches end up opening the same
                // picker; without the permission, the user first sees an explanatory dialog whose
                // confirm button opens it.
                int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.show();
                    customDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片用于头像上传")
                            .setCustomContentGravity(17)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // Picker options: camera entry shown, images only, single
                                    // selection with a maximum of 1, and cropping on.
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            //是否显示拍照按钮
                                            .setShowCamera(true)
                                            //设置选择类型
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            //设置多选
                                            .setMultiMode(false)
                                            //多选时最大选择数目
                                            .setSelectMax(1)
                                            //是否裁剪
                                            .setCrop(true);
                                    // Request code 4 is the one that onActivityResult sends to
                                    // sendImageAfterSelfImagePicker.
                                    ImagePickerLauncher.selectImage(mContext, 4, option);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                } else {
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            //是否显示拍照按钮
                            .setShowCamera(true)
                            //设置选择类型
                            .setPickType(ImagePickerOption.PickType.Image)
                            //设置多选
                            .setMultiMode(false)
                            //多选时最大选择数目
                            .setSelectMax(1)
                            //是否裁剪
                            .setCrop(true);
                    ImagePickerLauncher.selectImage(mContext, 4, option);
                }
                break;
            case R.id.btn_introduction_show:
                introductionIsShow = !introductionIsShow;
                showIntroduction(introductionIsShow);
                break;
            case R.id.btn_expert_add:
            case R.id.btn_expert_edit:
                // Returns early when isFastClick() is true, so a double tap does not start the
                // screen twice.
                if (isFastClick())
                    return;

                Intent expertIntent = new Intent(this, SkillActivity.class);
                // The current model is passed as the "doctorInfo" extra, so it is null if the
                // profile has not loaded yet.
                expertIntent.putExtra("doctorInfo", model);
                // Every screen started with 1111 causes a full profile reload when it returns,
                // whatever its result code.
                startActivityForResult(expertIntent, 1111);
                break;
            case R.id.btn_introduction_add:
            case R.id.btn_introduction_edit:
                if (isFastClick())
                    return;

                startActivityForResult(new Intent(this, EditIntroductionActivity.class), 1111);
                break;
            case R.id.btn_outpatient_add:
            case R.id.btn_outpatient_edit:
                if (isFastClick())
                    return;

                Intent outpatientIntent = new Intent(this, CustomWebView.class);
                outpatientIntent.putExtra("title", "出诊信息设置");
                outpatientIntent.putExtra("url", "https://doctor.app.example//visit/create?from=pinfo");
                startActivityForResult(outpatientIntent, 1111);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.service_number_tv:
                if (isFastClick())
                    return;

                CommonUtils.showServiceDialog(this);
                break;
            case R.id.btn_right:
                if (isFastClick())
                    return;

                // The preview URL is built from the User singleton's user id. It is started with
                // startActivity rather than for a result, so returning from it does not reload the
                // profile.
                String previewUrl = "https://patient.app.example/doctor/details?docid=" + User.getInstance().getUserid() + "&pageFrom=scan";

                Intent webIntent = new Intent(this, CustomWebView.class);
                webIntent.putExtra("title", "主页预览");
                webIntent.putExtra("url", previewUrl);
                startActivity(webIntent);
                break;
            case R.id.btn_consilia_more:
            case R.id.btn_consilia_add:
            case R.id.btn_consilia_edit:
                // The more, add and edit buttons for cases all open the same screen, and none of
                // them goes through the isFastClick guard.
                startActivityForResult(new Intent(this, DiagnosisCaseActivity.class), 1111);
                break;
            case R.id.btn_appraise_more:
                startActivityForResult(new Intent(this, EvaluateActivity.class), 1111);
                break;
        }
    }

    //显示隐藏医生简介
    private void showIntroduction(boolean introductionIsShow) {
        if (introductionIsShow) {
            // 300 lines acts as the expanded limit and 2 lines as the collapsed one; the label and
            // arrow drawable are switched along with it.
            introductionText.setMaxLines(300);
            introductionShow.setText("收起");
            btnIntroductionShowArrow.setBackgroundResource(R.drawable.doctor_homepage_uparrow);
        } else {
            introductionText.setMaxLines(2);
            introductionShow.setText("点击查看更多");
            btnIntroductionShowArrow.setBackgroundResource(R.drawable.doctor_homepage_downarrow);
        }
    }

    //初始化筛选
    private void initFilterData(boolean isCut) {
        if (serviceFilterList.size() > 0) {
            consiliaRv.setVisibility(View.VISIBLE);
            filterList.clear();
            // A new "more" entry is made on every call. Its moreOpen flag records which layout it
            // belongs to, and moreBrnClickListener passes that flag back here to switch to the
            // other layout.
            TagsFilterModel moreBtn = new TagsFilterModel();
            moreBtn.setMoreBtn(true);
            if (isCut) {
                double lentoalLen = 0;
                double nameLen = 0;
                double integation = 0;
                // Each tag's name and its "(count)" label are measured with
                // StringUtils.getStringCount and added to a running total. The loop stops at the
                // first tag where the total passes 24, unless that tag is the last one. If the
                // total has reached 30, that tag is dropped too. For example, totals of 12 and
                // then 25 keep both tags and add "more"; totals of 12 and then 31 keep only the
                // first tag. If the total never passes 24, no "more" entry is added.
                for (int i = 0; i < serviceFilterList.size(); i++) {
                    TagsFilterModel filterModel = serviceFilterList.get(i);
                    filterList.add(filterModel);

                    nameLen += StringUtils.getStringCount(filterModel.getName());
                    integation += StringUtils.getStringCount("(" + filterModel.getCount() + ")");
                    lentoalLen = nameLen + integation;
                    if (lentoalLen > 24 && i < serviceFilterList.size() - 1) {
                        if (lentoalLen >= 30) {
                            filterList.remove(filterList.size() - 1);
                        }
                        moreBtn.setMoreOpen(false);
                        filterList.add(filterList.size(), moreBtn);
                        break;
                    }
                }
            } else {
                // In the full layout, selection flags are re-derived from tagId, so exactly the
                // tags whose id equals tagId are marked. The cut branch reuses the same shared
                // model objects, so their flags carry over unchanged.
                filterList.addAll(serviceFilterList);
                for (TagsFilterModel filterModel : filterList) {
                    if (filterModel.getTag_id() == tagId) {
                        filterModel.setSelect(true);
                    } else {
                        filterModel.setSelect(false);
                    }
                }
                moreBtn.setMoreOpen(true);
                filterList.add(filterList.size(), moreBtn);
            }
            filterAdapter.notifyDataSetChanged();
        } else {
            consiliaRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so BaseActivity's own result handling still runs before the request-code
        // switch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // A null Intent means the picker came back without a selection, so nothing is
                // uploaded.
                if (data == null)
                    return;
                sendImageAfterSelfImagePicker(data);
                break;
            case 1111:
                // Reloads the whole profile no matter which 1111 screen returned or with what
                // result code.
                getUserInfoData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog, lets SendImageHelper turn the picker result into a File, then
     * uploads it as the avatar. The dialog is dismissed in both the success and error callbacks of
     * the upload.
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                // SecurityUtils.createParams builds the request parameters from this sorted map.
                // The image file itself is attached separately under the "user_avatar" part name.
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("uploadpath", "user_avatar");


                PostRequest<UploadModel> uploadRequest = OkGo.<UploadModel>post("https://doctor.app.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params("user_avatar", file);

                uploadRequest.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel body = response.body();
                        // The User singleton is updated first, and the image view then loads from
                        // the singleton, so both always hold the same URL.
                        User.getInstance().setAvatar(body.getImg_url());
                        Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatarIv);
                        UserInfoActivity.this.dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        UserInfoActivity.this.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Posts an empty parameter map through SecurityUtils.createParams. On success it stores the
     * reply in model, redraws every section, and then closes the loading dialog. On error the
     * dialog closes and the previous model and views stay as they were.
     */
    private void getUserInfoData() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        PostRequest<DoctorInfoModel> postRequest = OkGo.<DoctorInfoModel>post("https://doctor.app.example/app/user/info")
                .params(SecurityUtils.createParams(getApplicationContext(), params));

        postRequest.execute(new ModelCallback<DoctorInfoModel>(this, DoctorInfoModel.class) {
            @Override
            public void onSuccess(Response<DoctorInfoModel> response) {
                model = response.body();
                refreshUserInfo();
                UserInfoActivity.this.dismissDialog();
            }

            @Override
            public void onError(Response<DoctorInfoModel> response) {
                UserInfoActivity.this.dismissDialog();
            }
        });
    }

    //评价列表点击
    EvaluateAdapter.EvaluateInterface evaluateInterface = new EvaluateAdapter.EvaluateInterface() {
        @Override
        public void onItemReplayBtnListener(int pos) {

        }

        @Override
        public void onItemClickListener(int pos) {
            Intent allEvaluateIntent = new Intent(UserInfoActivity.this, EvaluateDetailActivity.class);
            allEvaluateIntent.putExtra("appraise_id", appraiseList.get(pos).getAppraise_id());
            startActivityForResult(allEvaluateIntent, 1111);
        }

        @Override
        public void onItemTopBtnListener(int pos) {

        }
    };

    /**
     * Fetches page 1 with page size 3 and an empty search, for the current tagId. The response
     * body is parsed by fastjson as a list of RecordDetailModel, which replaces the case list. No
     * loading dialog is shown for this request.
     */
    private void getRecordList() {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("search", "");
        params.put("page", 1);
        params.put("pageSize", 3);
        params.put("tag_id", tagId);

        PostRequest<String> postRequest = OkGo.<String>post("https://doctor.app.example/app/my/get-consilia-list")
                .params(SecurityUtils.createParams(mContext, params));

        postRequest.execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                List<RecordDetailModel> detailModelList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                });
                diagnosisCaseList.clear();
                diagnosisCaseList.addAll(detailModelList);
                diagnosisCaseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //默认列表筛选
    RecordFilterAdapter.RecordInterface recordFilterInterface = new RecordFilterAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int pos) {
            for (TagsFilterModel filterModel : filterList) {
                filterModel.setSelect(false);
            }
            filterList.get(pos).setSelect(true);
            filterAdapter.notifyDataSetChanged();

            tagId = filterList.get(pos).getTag_id();
            getRecordList();
        }

        @Override
        public void moreBrnClickListener(int pos) {
            // The clicked entry is the "more" entry. A collapsed entry has moreOpen false, so it
            // expands the row; an expanded entry has moreOpen true, so it cuts the row again.
            TagsFilterModel tagsFilterModel = filterList.get(pos);
            initFilterData(tagsFilterModel.isMoreOpen());
        }
    };

    /**
     * Case click: the chosen case is serialised to JSON and passed as "detailInfo". Code 1111
     * makes the profile reload when that screen returns.
     */
    DiagnosisCaseListAdapter.RecordInterface recordInterface = new DiagnosisCaseListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int pos) {
            RecordDetailModel model = diagnosisCaseList.get(pos);
            Intent intent = new Intent(mContext, AddDiagnosisCaseActivity.class);
            intent.putExtra("detailInfo", JSON.toJSONString(model));
            startActivityForResult(intent, 1111);
        }
    };
}
