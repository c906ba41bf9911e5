/*
 * Shows the details of one visit evaluation. initData fills the doctor header from the User
 * singleton, attaches the three RecyclerViews to their list fields (tags, images, replies), then
 * posts appraise_id to fetch an EvaluateModel. On success the model field is stored and
 * refreshEvalInfo copies it into the views, replacing each list's contents in place before
 * notifying its adapter. Until the model has loaded, every click except back is ignored. The reply
 * button opens a dialog whose text submitReplay posts, and a successful post appends the reply to
 * the local list.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateListImgAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateTagsAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ReplayAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.EvaluateModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.ReplayModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.QueryByPidAsyncTask;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.EvaluateShareDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ReplayDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * 就诊评价详情
 */
public class EvaluateDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.avatar_iv)
    ImageView avatar;
    @BindView(R.id.real_name_tv)
    TextView realName;
    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;
    @BindView(R.id.hospital_tv)
    TextView hospitalTv;
    @BindView(R.id.diagnose)
    TextView diagnose;
    @BindView(R.id.dialectial)
    TextView dialectial;
    @BindView(R.id.drug_usage)
    TextView drugUsage;

    @BindView(R.id.patient_name)
    TextView patientName;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.evaluate_layout)
    LinearLayout evaluateLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;
    @BindView(R.id.remarks_tv)
    TextView remarks;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;

    @BindView(R.id.replay_rv)
    RecyclerView replayRv;

    /**
     * These lists are handed to their adapters once in initData and then changed in place.
     * Assigning new lists here would leave the adapters showing the old ones.
     */
    private List<String> tagsList = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();
    private List<ReplayModel> replayList = new ArrayList<>();
    private EvaluateTagsAdapter tagsAdapter;
    private EvaluateListImgAdapter imgAdapter;
    private ReplayAdapter replayAdapter;

    /**
     * Null until the details request succeeds. onClick checks it, so no handler reads it before
     * then.
     */
    private EvaluateModel model;
    /**
     * Read from the intent extra, defaulting to 0 when the extra is missing. The value is sent to
     * the server unchanged.
     */
    private int appraise_id;

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_detail_layout;
    }

    @Override
    protected void initData() {
        this.title.setText("就诊评价");

        this.btnRight.setText("联系患者");
        this.btnRight.setVisibility(View.VISIBLE);

        appraise_id = getIntent().getIntExtra("appraise_id", 0);

        if (avatar != null) {
            Glide.with(getApplicationContext()).load(User.getInstance().getAvatar()).into(avatar);
        }

        // For status 4, 7 or 8 the header shows name, title and hospital. For any other status it
        // shows the mobile number in the name slot, hides the title, and puts the status name in
        // the hospital slot.
        if (User.getInstance().getStatus() == 4
                || User.getInstance().getStatus() == 7
                || User.getInstance().getStatus() == 8) {
            this.realName.setText(User.getInstance().getName());
            this.ptitleTv.setText(User.getInstance().getPtitle());
            this.hospitalTv.setText(User.getInstance().getHospital());
        } else {
            this.realName.setText(User.getInstance().getMobile());
            ptitleTv.setVisibility(View.GONE);
            this.hospitalTv.setText(CommonUtils.getStatusName(User.getInstance().getStatus()));
        }

        tagsAdapter = new EvaluateTagsAdapter(tagsList);
        // Tags flow left to right and wrap onto new rows. Vertical scrolling is disabled so the
        // tag list never scrolls by itself.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsRv.setLayoutManager(layoutManager);
        tagsRv.setAdapter(tagsAdapter);

        imgAdapter = new EvaluateListImgAdapter(this, imgs);
        // Images are laid out in a four-column grid.
        imageRv.setLayoutManager(new GridLayoutManager(this, 4));
        imageRv.setAdapter(imgAdapter);

        replayAdapter = new ReplayAdapter(replayList);
        replayRv.setLayoutManager(new LinearLayoutManager(this));
        replayRv.setAdapter(replayAdapter);

        // The adapters are already attached at this point, so refreshEvalInfo can notify them
        // whenever the response arrives.
        getEvaluateInfo();
    }

    /**
     * 获取就诊评价详情
     */
    private void getEvaluateInfo() {
        // Keys are kept sorted in the TreeMap, and the map goes through SecurityUtils.createParams
        // before being posted.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("appraise_id", appraise_id);

        OkGo.<EvaluateModel>post("https://api.example/app/index/appraise-info")
                .params(SecurityUtils.createParams(this, params))
                .execute(new ModelCallback<EvaluateModel>(this, EvaluateModel.class) {
                    @Override
                    public void onSuccess(Response<EvaluateModel> response) {
                        // The model is stored before refreshing because refreshEvalInfo and every
                        // click handler read it from this field.
                        model = response.body();
                        refreshEvalInfo();
                    }

                    @Override
                    public void onError(Response<EvaluateModel> response) {
                        // Failures go only to the base callback. The model stays null, so clicks
                        // other than back keep being ignored.
                        super.onError(response);
                    }
                });
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.order_info_btn, R.id.btn_replay, R.id.btn_share})
    public void onClick(View view) {
        // Repeated taps that isFastClick flags are dropped before any handling.
        if (isFastClick()) {
            return;
        }
        // 详情未加载时只允许返回
        if (model == null && view.getId() != R.id.btn_left) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                intent = new Intent(this, PatientInfoActivity.class);
                // The patient id is passed as a string by concatenation, for example 15 becomes
                // "15".
                intent.putExtra("pid", model.getPid() + "");
                intent.putExtra("showMoreAction", true);
                startActivity(intent);
                break;
            case R.id.order_info_btn:
                intent = new Intent(this, OrderDetailActivity.class);
                // The order screen gets a fixed "from" value, the evaluation state, and the
                // prescription id converted to a string.
                intent.putExtra("from", 50331649);
                intent.putExtra("state", model.getState());
                intent.putExtra("prescripiton_id", model.getPrescripiton_id() + "");
                startActivity(intent);
                break;
            case R.id.btn_replay:
                showReplayDialog();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
        }
    }

    /**
     * 跳转到聊天
     */
    private void jumpToChat() {
        // Looks up the patient by pid in the local patient database on a background task. It
        // copies the result into User's current-patient fields before starting the chat screen,
        // and does nothing while the model is unloaded.
        if (model == null) {
            return;
        }
        int pid = model.getPid();

        new QueryByPidAsyncTask(PatientDataBase.getInstance(this).getPatientDao(), new QueryByPidAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(PatientDatabaseModel queryPatientModel) {
                User.getInstance().currentPatientAvatar = queryPatientModel.getAvatar();
                User.getInstance().currentPatientName = queryPatientModel.getName();
                User.getInstance().currentPatientAlias = queryPatientModel.getAlias();
                User.getInstance().currentPatientMobile = queryPatientModel.getMobile();
                User.getInstance().currentPatientSex = String.valueOf(queryPatientModel.getSex());
                User.getInstance().currentPatientAge = queryPatientModel.getAge();
                // The chat target id is "pat" followed by the patient id, for example pid 15 gives
                // "pat15".
                P2PMessageActivity.start(EvaluateDetailActivity.this, "pat" + queryPatientModel.getPid(), null);
            }
        }).execute(pid);

    }

    /**
     * 显示分享评价弹窗
     */
    private void showShareDialog() {
        new EvaluateShareDialog(this, model).show();
    }

    /**
     * 显示回复对话框
     */
    private void showReplayDialog() {
        // Only reached through onClick after its null check, so the model is loaded here.
        String nickname = model.getNickname();
        ReplayDialog replayDialog = new ReplayDialog(this, model.getAppraise_id() + "");
        replayDialog.show();
        replayDialog.setPatientName(nickname);
        replayDialog.setBtnClickInterface(new ReplayDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(String replay) {
                // The text entered in the dialog is posted as a reply to this evaluation.
                submitReplay(replay);
            }
        });
    }

    /**
     * 提交回复
     *
     * @param replay
     */
    private void submitReplay(final String replay) {
        // The request body carries the evaluation id, the patient id and the reply text.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("appraise_id", model.getAppraise_id());
        params.put("pid", model.getPid());
        params.put("content", replay);

        OkGo.<String>post("https://api.example/app/index/appraise-replay")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is added locally instead of reloading the details. Its time is
                        // in whole seconds, for example 1234567 ms becomes 1234. The list is made
                        // visible because it was hidden if there were no replies before.
                        replayList.add(new ReplayModel(replay, (int) (System.currentTimeMillis() / 1000)));
                        replayRv.setVisibility(View.VISIBLE);
                        replayAdapter.notifyDataSetChanged();
                        showToast("回复成功");
                        // Removes the stored entry whose key is the evaluation id as text, for
                        // example id 42 uses the key "42".
                        SPUtils.init(mContext).remove(model.getAppraise_id() + "");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Copies the loaded model into the views. It is called only from the details request's success
     * callback, so the model is non-null here.
     */
    private void refreshEvalInfo() {
        this.patientName.setText(model.getNickname());
        this.description.setText(model.getDuration_of_illness());

        // The evaluation section is visible only when appraise equals 1. Any other value hides it.
        this.evaluateLayout.setVisibility(model.getAppraise() == 1 ? View.VISIBLE : View.GONE);
        // The created value is turned into a string and formatted down to minutes.
        this.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated())
                , new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        this.remarks.setText(model.getRemarks());

        this.diagnose.setText(model.getDiagnose());
        this.dialectial.setText(model.getDialectial());
        this.drugUsage.setText(model.getDrug_usage());

        // 标签
        String tags = model.getService_tag();
        if (StringUtils.isNull(tags)) {
            this.tagsRv.setVisibility(View.GONE);
        } else {
            this.tagsRv.setVisibility(View.VISIBLE);
            // The tag string is split on a literal pipe, escaped because "|" is regex alternation.
            // For example "A|B|C" yields three tags. In the empty branch above, the list is hidden
            // but its old contents are kept.
            String[] tagStrs = tags.split("\\|");
            tagsList.clear();
            tagsList.addAll(Arrays.asList(tagStrs));
            tagsAdapter.notifyDataSetChanged();
        }

        //图片刷新
        imgs.clear();
        // Image and reply lists are fully replaced and hidden when they end up empty.
        imgs.addAll(model.getImgs());
        imageRv.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        imgAdapter.notifyDataSetChanged();

        // The server's replies replace everything in the list, including any replies appended
        // locally by submitReplay.
        replayList.clear();
        replayList.addAll(model.getReplay());
        replayRv.setVisibility(replayList.size() > 0 ? View.VISIBLE : View.GONE);
        replayAdapter.notifyDataSetChanged();

    }
}
