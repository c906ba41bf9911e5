/*
 * Shows a saved or classic prescription template fetched by id, and can merge it into the caller's
 * prescription. initData reads the ids and flags from the launching intent, sets up a two-column
 * grid of medicinal items and calls getHistoryDetail. The response from that request fills the
 * name, items, count label and usage text through refreshData. The usage button sends the same ids
 * in a merge request and returns the result to the caller as JSON before finishing.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.TemplateAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.TempleteDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TempleteDetailActivity extends BaseActivity {
    @BindView(R.id.template_rv)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_title)
    TextView name_title;
    @BindView(R.id.state_name)
    TextView stateName;
    @BindView(R.id.advice_layou)
    LinearLayout advice_layou;
    private TemplateAdapter templateAdapter;
    private List<Medicals> templateList;
    private int prescripiton_id;
    private int supplyId;
    private int tmpid;
    private int state;
    private String pid;
    private boolean isClassic = false;
    @BindView(R.id.remark_layout)
    LinearLayout remark_layout;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.abstain_layout)
    LinearLayout abstain_layout;
    @BindView(R.id.abstain)
    TextView abstain;
    @BindView(R.id.usage)
    TextView usage;

    @Override
    protected int getLayoutId() {
        return R.layout.templete_detail_layout;
    }

    @Override
    protected void initData() {
        // Missing extras default to -1 for id, state and supplyId, and to 0 for tmpid;
        // usageHistory sends these values unchanged.
        prescripiton_id = getIntent().getIntExtra("id", -1);
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);
        isClassic = getIntent().getBooleanExtra("isClassic", false);
        // isClassic also changes the item-count label built in refreshData.
        title.setText(isClassic ? "经典名方" : "已存模板方");
        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(mContext, templateList);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(templateAdapter);
        getHistoryDetail();
    }

    @OnClick({R.id.btn_left, R.id.usage_btn})
    public void onClick(View view){
        if (isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.usage_btn:
                usageHistory();
                break;
        }
    }

    /**
     *  开方记录详情
     */
    private void getHistoryDetail(){
        TreeMap<Object, Object> table = new TreeMap<>();
        table.put("prescripiton_id", prescripiton_id);
        OkGo.<TempleteDetailModel>post("https://doctor.clinic.example/app/drug/tmp-lis-info").params(SecurityUtils.createParams(getApplicationContext(), table))
                .execute(new ModelCallback<TempleteDetailModel>(this, TempleteDetailModel.class) {
                    @Override
                    public void onSuccess(Response<TempleteDetailModel> response) {
                        TempleteDetailModel model = response.body();
                        refreshData(model);
                    }

                    @Override
                    public void onError(Response<TempleteDetailModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Replaces the contents of the list shared with the adapter in place. The label counts the
     * medicals, e.g. 12 items gives "(12味)", with a fixed prefix for classic templates and the
     * model's tag otherwise.
     */
    private void refreshData(TempleteDetailModel model) {
        name_title.setText("药方名称");
        name.setText(model.getName());
        templateList.clear();
        templateList.addAll(model.getMedicals());
        templateAdapter.notifyDataSetChanged();
        stateName.setText((isClassic ? "药材信息" : model.getTag()) + " (" + model.getMedicals().size() + "味)");
        // Built from the total, daily and per-dose fields; for example 7, 1 and 2 give "共 7 剂，每日 1
        // 剂，分 2 次服用".
        usage.setText("共 " + model.getTotle_num() + " 剂，每日 " + model.getDay_num() + " 剂，分 " + model.getSignle_num() + " 次服用");
    }

    /**
     * 使用模板处方
     */
    private void usageHistory(){
        TreeMap<Object, Object> table = new TreeMap<>();
        table.put("tmpid", tmpid);
        table.put("stype", 1);
        table.put("ids", prescripiton_id);
        table.put("supplyId", supplyId);
        table.put("state", state);
        OkGo.<UsageHistoryModel>post("https://doctor.clinic.example/app/drug/merge").params(SecurityUtils.createParams(this, table))
                .execute(new ModelCallback<UsageHistoryModel>(TempleteDetailActivity.this, UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel model = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("model", JSON.toJSONString(model));
                        // A caller that started this screen for a result receives code 1001, with
                        // the merged model as JSON under "model".
                        setResult(1001, intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                    }
                });
    }

}
