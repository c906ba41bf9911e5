/*
 * Searches locally stored patients as the user types and shows the matches in a list. Tapping a
 * match either returns it to the caller or opens its detail screen. Each text change starts a
 * QueryByNameAsyncTask on the patient DAO. Its callback turns the PatientDatabaseModel rows into
 * PatientInfoModel entries in the list shared with PatientAdapter, and drops results whose query
 * no longer matches the search box. The isFast intent extra chooses between returning a result and
 * opening the detail screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PatientAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.QueryByNameAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Backing data for PatientAdapter and the item-click handler. It is cleared and refilled in
     * place, never reassigned after initData.
     */
    private List<PatientInfoModel> list;
    private PatientAdapter adapter;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.none_tips)
    TextView noneTips;


    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者昵称、手机号");
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new PatientAdapter(this, list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input, or input that trims to a lone "_", clears the list and hides the
            // no-result tip without running a query.
            if (StringUtils.isNull(s.toString().trim()) || s.toString().trim().equals("_")) {
                list.clear();
                adapter.notifyDataSetChanged();
                noneTips.setVisibility(View.INVISIBLE);
                return;
            }
            // Captured so the asynchronous callback can compare it with the box's text when the
            // result arrives.
            final String query = s.toString().trim();
            QueryByNameAsyncTask asyncTask = new QueryByNameAsyncTask(PatientDataBase.getInstance(SearchActivity.this).getPatientDao(),
                    new QueryByNameAsyncTask.QueryResponseInterface() {
                        @Override
                        public void queryResult(List<PatientDatabaseModel> queryPatientList) {
                            // Drops stale results. Typing "li" then "lin" starts two queries. If
                            // the "li" result arrives last, the box reads "lin", so that result is
                            // ignored and does not overwrite the newer list.
                            if (!searchEt.getText().toString().trim().equals(query)) {
                                return;
                            }
                            // The no-result tip is shown only when the result is empty.
                            noneTips.setVisibility(queryPatientList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                            list.clear();
                            // 更新数据源，刷新adapter
                            for (PatientDatabaseModel model : queryPatientList) {
                                PatientInfoModel patientInfoModel = new PatientInfoModel();
                                patientInfoModel.setPid(model.getPid());
                                patientInfoModel.setName(model.getName());
                                patientInfoModel.setAlias(model.getAlias());
                                // Without an alias, the display name is the name alone. Otherwise
                                // it is the alias followed by the name in parentheses: alias "A"
                                // and name "B" give "A(B)".
                                patientInfoModel.setAliasName((StringUtils.isNull(model.getAlias()) ? model.getName() : model.getAlias() + "(" + model.getName()  + ")"));
                                patientInfoModel.setSex(model.getSex());
                                patientInfoModel.setAge(model.getAge());
                                patientInfoModel.setMobile(model.getMobile());
                                patientInfoModel.setAvatar(model.getAvatar());
                                patientInfoModel.setfTime(model.getFTime());
                                patientInfoModel.setIm_token(model.getIm_token());
                                list.add(patientInfoModel);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    });
            // Passes the same trimmed text as query to the task as its search argument.
            asyncTask.execute(s.toString().trim());
        }
    };

    PatientAdapter.PatientInterface patientInterface = new PatientAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            PatientInfoModel model = list.get(position);
            // With isFast set, the tapped patient is sent back as JSON under patientInfo with
            // result code 1001. Otherwise the patient's detail screen opens with pid as a String
            // and showMoreAction set. Either way, this screen closes.
            if (getIntent().getBooleanExtra("isFast", false)) {
                Intent intent = new Intent();
                intent.putExtra("patientInfo", JSON.toJSONString(model));
                setResult(1001, intent);
            } else {
                Intent intent = new Intent(SearchActivity.this, PatientInfoActivity.class);
                intent.putExtra("pid", model.getPid() + "");
                intent.putExtra("showMoreAction", true);
                startActivity(intent);
            }
            finish();
        }
    };


    /**
     * Cancel closes the search without setting a result.
     */
    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel_btn:
                finish();
                break;
        }
    }
}
