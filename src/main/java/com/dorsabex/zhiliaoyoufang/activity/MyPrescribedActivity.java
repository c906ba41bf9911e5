/*
 * Shows the details of one prescription loaded from the server and lets the user either void it or
 * start a new prescription from it. initData reads the prescription id and a state flag from the
 * launching Intent, wires two lists to their adapters, then requests the details. The response is
 * cached in prescribeDetailModel and drawn by refreshInfo. The action button reads that cached
 * model's status: at -2 it fetches reuse data and passes it to CommonUtils.startPrescribing;
 * otherwise it asks for confirmation and posts a cancel request, after which the button and the
 * cached status switch to the voided form.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PatentOrderDetailAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.TemplateAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyPrescribedActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.patient_info_tv)
    TextView patientTv;
    @BindView(R.id.diagnose_tv)
    TextView diagnoseTv;
    @BindView(R.id.dialectial_tv)
    TextView dialectialTv;
    @BindView(R.id.drug_type_tv)
    TextView drugTypeTv;
    @BindView(R.id.drug_rv)
    RecyclerView drugRv;
    @BindView(R.id.drug_show_layout)
    LinearLayout drugShowLayout;
    @BindView(R.id.usage_name_tv)
    TextView usageNameTv;
    @BindView(R.id.usage_tv)
    TextView usageTv;
    @BindView(R.id.packvolume_layout)
    LinearLayout packvolumeLayout;
    @BindView(R.id.packvolume_name_tv)
    TextView packvolumeNameTv;
    @BindView(R.id.packvolume_tv)
    TextView packvolumeTv;
    @BindView(R.id.pres_usage_layout)
    LinearLayout presUsageLayout;
    @BindView(R.id.pres_usage_tv)
    TextView presUsageTv;
    @BindView(R.id.abstain_tv)
    TextView abstainTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.physician_tv)
    TextView physicianTv;
    @BindView(R.id.physician_iv)
    ImageView physicianIv;
    @BindView(R.id.pharmacist_tv)
    TextView pharmacistTv;
    @BindView(R.id.pharmacist_iv)
    ImageView pharmacistIv;
    @BindView(R.id.action_btn)
    TextView actionBtn;
    @BindView(R.id.drug_recycler_layout)
    RelativeLayout drugRecyclerLayout;
    @BindView(R.id.patent_drug_recycler_layout)
    RelativeLayout patentDrugRecyclerLayout;
    @BindView(R.id.patent_drug_rv)
    RecyclerView patentDrugRv;
    /**
     * Read from the Intent extra "prescripiton_id". It is sent under the same key to the detail
     * and cancel endpoints, and as "order_no" to the reuse endpoint.
     */
    private String prescripiton_id;
    /**
     * The adapter is built on this instance, so refreshInfo clears and refills it in place and
     * never reassigns it. The same holds for patentTemplateList.
     */
    private List<Medicals> templateList;
    private TemplateAdapter templateAdapter;
    private List<Medicals> patentTemplateList;
    private PatentOrderDetailAdapter patentTemplateAdapter;
    /**
     * Null until the detail request succeeds, so onClick ignores the action button until then.
     * cancleOrder sets its status to -2 after a successful void.
     */
    private OrderDetailModel prescribeDetailModel;
    /**
     * Intent extra, 0 when absent. Here only the value 9 matters: it selects the alternate detail
     * endpoint. Which layout is shown depends on model.getState(), not on this field.
     */
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.my_prescribed_layout;
    }

    @Override
    protected void initData() {
        title.setText("药方详情");
        prescripiton_id = getIntent().getStringExtra("prescripiton_id");
        state = getIntent().getIntExtra("state", 0);
        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(mContext, templateList);
        // Two-column grid for the non-9 medicine list. Case 9 uses the single-column patentDrugRv
        // instead.
        drugRv.setLayoutManager(new GridLayoutManager(this, 2));
        drugRv.setAdapter(templateAdapter);
        drugRv.setNestedScrollingEnabled(false);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentOrderDetailAdapter(patentTemplateList);
        patentDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentDrugRv.setAdapter(patentTemplateAdapter);
        patentDrugRv.setNestedScrollingEnabled(false);

        // Must run after both lists and adapters exist, because refreshInfo writes into them when
        // the response arrives.
        getPrescribedDetailData();
    }

    @OnClick({R.id.btn_left, R.id.action_btn})
    public void onClick(View view) {
        // Drops repeated taps that isFastClick reports. This is on top of the debouncing listener
        // installed by the binding class.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.action_btn:
                // The details have not arrived yet, or the request failed, so there is no status
                // to act on.
                if (prescribeDetailModel == null)
                    return;
                if (prescribeDetailModel.getStatus() == -2) {
                    //重新开方
                    getReuseInfo(prescripiton_id);
                } else {
                    showInvalidDialog(prescripiton_id);
                }
                break;
        }

    }

    /**
     * The parameter shadows the field of the same name. Only the confirm button does anything,
     * calling cancleOrder; cancel has an empty handler.
     */
    private void showInvalidDialog(String prescripiton_id) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText("药方作废后患者不能支付").setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true).setCustomContentBlod(true).setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Posts id, type 0 and id_type 1 through SecurityUtils.createParams, with a loading dialog
     * shown first. dismissDialog runs on both success and error, so the spinner is not left on
     * screen.
     */
    private void getPrescribedDetailData() {
        showLoadingDialog();
        TreeMap<Object, Object> values = new TreeMap<>();
        values.put("prescripiton_id", prescripiton_id);
        values.put("type", 0);
        values.put("id_type", 1);
        // state 9 picks the patent-info endpoint. Every other value, including the default 0, uses
        // the ordinary info endpoint.
        PostRequest<OrderDetailModel> request = OkGo.<OrderDetailModel>post(state == 9 ?
                "https://rx-service.example/app/drug/tmp-his-patent-info" : "https://rx-service.example/app/drug/tmp-his-info")
                .params(SecurityUtils.createParams(this, values));
        request.execute(new ModelCallback<OrderDetailModel>(this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                prescribeDetailModel = response.body();
                // Rendering happens before the loading dialog is dismissed.
                refreshInfo(prescribeDetailModel);
                dismissDialog();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Fills every view from one model. model.getState() 9 shows only the linear list and hides the
     * grid and the usage block. Any other value shows the grid plus usage, package volume,
     * prescription usage and abstain rows. Footer, signatures and the action button are set in
     * both cases.
     */
    private void refreshInfo(OrderDetailModel model) {
        // For example nickname "Li", a gender mapped by CommonUtils.getGender and age 30 give "Li
        // <gender>  30岁".
        patientTv.setText(model.getNickname() + "  " + CommonUtils.getGender(model.getGender()) + "  " + model.getAge() + "岁");
        diagnoseTv.setText(model.getDiagnose());
        dialectialTv.setText(model.getDialectial());
        // The count is the size of the medicals list. For example, 12 entries give
        // "<state_name>（12味）".
        drugTypeTv.setText(model.getState_name() + "（" + model.getMedicals().size() + "味）");
        if (model.getState() == 9) {
            patentDrugRecyclerLayout.setVisibility(View.VISIBLE);
            drugRecyclerLayout.setVisibility(View.GONE);
            drugShowLayout.setVisibility(View.GONE);
            patentTemplateList.clear();
            patentTemplateList.addAll(model.getMedicals());
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentDrugRecyclerLayout.setVisibility(View.GONE);
            drugRecyclerLayout.setVisibility(View.VISIBLE);
            drugShowLayout.setVisibility(View.VISIBLE);
            templateList.clear();
            templateList.addAll(model.getMedicals());
            templateAdapter.notifyDataSetChanged();
            // drugUsage holds "label|value"; split takes a regex, so the pipe is escaped. "A|B"
            // puts A in the name view and B in the value view. A string without a pipe gives one
            // part, and both views keep their layout text.
            String[] usage = model.getDrugUsage().split("\\|");
            if (usage.length > 1) {
                usageNameTv.setText(usage[0]);
                usageTv.setText(usage[1]);
            }
            // Same "label|value" format. The row is hidden entirely when the string is null or
            // empty according to StringUtils.notNull.
            if (StringUtils.notNull(model.getSignleUsage())) {
                packvolumeLayout.setVisibility(View.VISIBLE);
                String[] packageVol = model.getSignleUsage().split("\\|");
                if (packageVol.length > 1) {
                    packvolumeNameTv.setText(packageVol[0]);
                    packvolumeTv.setText(packageVol[1]);
                }
            } else {
                packvolumeLayout.setVisibility(View.GONE);
            }
            // The prescription-usage row appears only when state is 3, with "无" when the value is
            // empty.
            if (model.getState() == 3) {
                presUsageLayout.setVisibility(View.VISIBLE);
                presUsageTv.setText(StringUtils.isNull(model.getPres_usage()) ? "无" : model.getPres_usage());
            } else presUsageLayout.setVisibility(View.GONE);
            abstainTv.setText(StringUtils.isNull(model.getAbstain()) ? "无" : model.getAbstain());
        }
        // The remark, like the abstain row, falls back to "无" when the text is empty.
        remarkTv.setText(StringUtils.isNull(model.getAdvice()) ? "无" : model.getAdvice());
        // Without a stamp image, the name is shown as text cut to four characters. A six-character
        // name shows its first four plus "...". With a stamp URL, Glide loads the image and the
        // text is left unset.
        if (StringUtils.isNull(model.getPhysician_stamp())) {
            physicianTv.setText("医师：" + (model.getDocname().length() > 4 ? model.getDocname().substring(0, 4) + "..." : model.getDocname()));
            physicianIv.setVisibility(View.GONE);
        } else {
            physicianIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPhysician_stamp()).into(physicianIv);
        }
        if (StringUtils.isNull(model.getPharmacist_stamp())) {
            pharmacistTv.setText("药师：" + (model.getVerify().length() > 4 ? model.getVerify().substring(0, 4) + "..." : model.getVerify()));
            pharmacistIv.setVisibility(View.GONE);
        } else {
            pharmacistIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPharmacist_stamp()).into(pharmacistIv);
        }
        // -2 gives the grey re-prescribe style, 0 gives the red void style, and any other status
        // hides the button. Nothing in this class makes it visible again.
        if (model.getStatus() == -2) {
            actionBtn.setBackgroundResource(R.drawable.circle_e1e2e5_22_bg);
            actionBtn.setTextColor(Color.parseColor("#afb0b3"));
            actionBtn.setText("处方已作废点击重新开方");
        } else if (model.getStatus() == 0) {
            actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            actionBtn.setTextColor(Color.WHITE);
            actionBtn.setText("处方作废");
        } else {
            actionBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the same three parameters as the detail request to the cancel endpoint. A body with a
     * non-zero error_code shows its message. Any other result, including a null body, switches the
     * button to the voided look.
     */
    private void cancleOrder(String p_code) {
        TreeMap<Object, Object> values = new TreeMap<>();
        values.put("prescripiton_id", p_code);
        values.put("type", 0);
        values.put("id_type", 1);
        PostRequest<ReuseDrugModel> request = OkGo.<ReuseDrugModel>post("https://rx-service.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(this, values));
        request.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel model = response.body();
                if (model != null && model.getError_code() != 0) {
                    showInvalidFailDialog(model.getError_msg());
                } else {
                    actionBtn.setBackgroundResource(R.drawable.circle_e1e2e5_4_bg);
                    actionBtn.setTextColor(Color.parseColor("#afb0b3"));
                    actionBtn.setText("处方已作废点击重新开方");
                    // Updating the cached model makes the next button tap go to getReuseInfo
                    // without reloading the details.
                    prescribeDetailModel.setStatus(-2);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
            }
        });


    }

    private void showInvalidFailDialog(String error_msg) {
        CustomDialog customDialog = new CustomDialog(this);
        // The cancel response can arrive after the activity is destroyed. Showing a dialog on a
        // destroyed activity would fail, so it returns before show.
        if (isDestroyed()) return;
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText(error_msg).setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true).setCustomCancleBtnText("").setCustomOkBtnText("确定");

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Posts the id as order_no with type 1. Whatever error_code the body carries, it is passed to
     * startPrescribing.
     */
    private void getReuseInfo(String order_no) {
        TreeMap<Object, Object> values = new TreeMap<>();
        values.put("order_no", order_no);
        values.put("type", 1);
        PostRequest<ReuseDrugModel> request = OkGo.<ReuseDrugModel>post("https://rx-service.example/app/drug/reused")
                .params(SecurityUtils.createParams(this, values));
        request.execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel model = response.body();
                if (model.getError_code() != 0) {
                    startPrescribing(model);
                } else {
                    startPrescribing(model);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                super.onError(response);
            }
        });
    }

    private void startPrescribing(ReuseDrugModel model) {
        // Forwards the reuse fields with the fixed value 6 as the second argument. pid is
        // converted to a String.
        CommonUtils.startPrescribing(MyPrescribedActivity.this, 6, model.getTmpid(), model.getMedicalFlag(),
                model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());

    }
}
