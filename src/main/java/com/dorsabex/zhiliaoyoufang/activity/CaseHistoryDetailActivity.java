/*
 * Shows one medical record of a patient. initData reads the patient id and record id from the
 * intent and posts them, signed through SecurityUtils.createParams, to the medical-record
 * endpoint. refreshCaseHistoryInfo then fills the profile and text fields and builds two
 * four-column image grids, one for the prescription image and one for other images, each replaced
 * by a placeholder view when empty. The two listener fields open a tapped image in ImagePreview by
 * indexing the same list that backs that grid's adapter.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.ImageAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.MedicalRecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CaseHistoryDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.diagnose)
    TextView diagnose;
    @BindView(R.id.dialectial)
    TextView dialectial;
    @BindView(R.id.symptom)
    TextView symptom;
    @BindView(R.id.desperate_times_parent_layout)
    LinearLayout desperateTimesParentLayout;
    @BindView(R.id.desperate_times)
    TextView desperateTimes;
    @BindView(R.id.allergic)
    TextView allergic;
    @BindView(R.id.using_medicle)
    TextView using_medicle;
    @BindView(R.id.case_history_img_rv)
    RecyclerView caseHistoryImgRv;
    @BindView(R.id.case_history_none)
    View caseHistoryNone;

    @BindView(R.id.other_img_rv)
    RecyclerView otherImgRv;
    @BindView(R.id.other_img_none)
    View otherImgNone;

    /**
     * Each list backs one ImageAdapter and is also indexed by that grid's click listener, so both
     * must see the same contents.
     */
    List<String> caseHistoryImgList = new ArrayList<>();
    List<String> otherImgList = new ArrayList<>();

    private String pid = "";
    /**
     * May become null when the intent lacks the extra; getCaseIndo substitutes "" in that case.
     */
    private String mr_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.case_history_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("病历详情");

        pid = getIntent().getStringExtra("pid");
        mr_id = getIntent().getStringExtra("mr_id");

        getCaseIndo();
    }

    private void getCaseIndo() {
        showLoadingDialog();

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        // pid is sent as read, while mr_id falls back to an empty string when StringUtils.isNull
        // reports it as null-like.
        map.put("mr_id", StringUtils.isNull(mr_id) ? "" : mr_id);

        OkGo.<MedicalRecordDetailModel>post("https://doctor.clinic.example/app/patient/medical-record")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<MedicalRecordDetailModel>(this, MedicalRecordDetailModel.class) {
                    @Override
                    public void onSuccess(Response<MedicalRecordDetailModel> response) {
                        MedicalRecordDetailModel model = response.body();

                        refreshCaseHistoryInfo(model);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<MedicalRecordDetailModel> response) {
                        // On failure only the dialog closes; the fields keep their layout
                        // defaults.
                        dismissDialog();
                    }
                });
    }

    private void refreshCaseHistoryInfo(MedicalRecordDetailModel model) {
        Glide.with(getApplicationContext()).load(model.getAvatar()).into(avatarIv);
        nickname.setText(model.getName());
        gender.setText(CommonUtils.getGender(model.getSex()));
        // An age of 45 is shown as "45岁".
        age.setText(model.getAge() + "岁");
        diagnose.setText(model.getDiagnose());
        dialectial.setText(model.getDialectial());
        symptom.setText(model.getSymptom());

        // Only sex code 2 shows the desperate_times row with its text; any other code hides the
        // whole row with GONE.
        if (model.getSex() == 2) {
            desperateTimesParentLayout.setVisibility(View.VISIBLE);
            desperateTimes.setText(model.getDesperate_times());
        } else {
            desperateTimesParentLayout.setVisibility(View.GONE);
        }

        allergic.setText(model.getAllergic());
        using_medicle.setText(model.getUsing_medicle());

        // The prescription is one image string, so this grid holds at most one item.
        if (StringUtils.isNull(model.getPrescription())) {
            caseHistoryNone.setVisibility(View.VISIBLE);
            caseHistoryImgRv.setVisibility(View.GONE);
        } else {
            caseHistoryNone.setVisibility(View.GONE);
            caseHistoryImgRv.setVisibility(View.VISIBLE);

            // Clearing first keeps exactly one entry even if the record is loaded again.
            caseHistoryImgList.clear();
            caseHistoryImgList.add(model.getPrescription());

            // A new adapter and a four-column grid are built on every refresh and replace any
            // previous ones.
            ImageAdapter adapter = new ImageAdapter(this, caseHistoryImgList);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            caseHistoryImgRv.setLayoutManager(manager);
            caseHistoryImgRv.setAdapter(adapter);
            // Nested scrolling is turned off, so this grid does not take part in nested scrolling
            // with its parent.
            caseHistoryImgRv.setNestedScrollingEnabled(false);
            adapter.setLabelInterface(caseHistoryImgInterface);
        }

        // getOther_img() is dereferenced directly; an empty list shows the placeholder and hides
        // the grid.
        if (model.getOther_img().size() == 0) {
            otherImgNone.setVisibility(View.VISIBLE);
            otherImgRv.setVisibility(View.GONE);
        } else {
            otherImgNone.setVisibility(View.GONE);
            otherImgRv.setVisibility(View.VISIBLE);

            otherImgList.clear();
            // The list is cleared and refilled so its contents always match the latest response.
            otherImgList.addAll(model.getOther_img());

            ImageAdapter adapter = new ImageAdapter(this, otherImgList);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            otherImgRv.setLayoutManager(manager);
            otherImgRv.setAdapter(adapter);
            otherImgRv.setNestedScrollingEnabled(false);
            adapter.setLabelInterface(otherImgInterface);
        }
    }

    /**
     * Created when the activity is constructed, before any adapter exists, and attached to the
     * adapter in refreshCaseHistoryInfo.
     */
    ImageAdapter.LabelInterface caseHistoryImgInterface = new ImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            String imgUrl = caseHistoryImgList.get(position);
            // Opens only the tapped image, with the download button hidden.
            ImagePreview.getInstance().setContext(CaseHistoryDetailActivity.this).setImage(imgUrl).setShowDownButton(false).start();
        }
    };
    ImageAdapter.LabelInterface otherImgInterface = new ImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position comes from the adapter built on otherImgList, so it indexes the same list.
            String imgUrl = otherImgList.get(position);
            ImagePreview.getInstance().setContext(CaseHistoryDetailActivity.this).setImage(imgUrl).setShowDownButton(false).start();
        }
    };

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // Only the back button is bound here; it closes the screen.
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
        }
    }
}
