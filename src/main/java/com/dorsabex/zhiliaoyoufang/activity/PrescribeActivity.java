/*
 * Shows a paged, pull-to-refresh list of past prescriptions, optionally narrowed to one patient
 * and one dosage form, and hands a chosen prescription back to the caller. initData reads the
 * caller's extras and wires the adapter and refresh listener, and onResume then loads page one.
 * getPatientList replaces or appends pages in the list the adapter displays, and every request
 * reads the filter fields filterAllPatient and filterState. Tapping a row posts its id to the
 * merge endpoint, and the parsed model goes back as JSON under result code 1001. A 1001 result
 * from the search screen is passed straight through the same way.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DrugTypeFilterAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribeAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.PrescribeListModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 历史方
 */
public class PrescribeActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.check_patient_layout)
    LinearLayout checkPatientLayout;
    @BindView(R.id.drug_type_name_tv)
    TextView drugTypeNameTv;
    @BindView(R.id.current_patient_btn)
    TextView currentPatientBtn;
    @BindView(R.id.all_patient_btn)
    TextView allPatientBtn;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    private PrescribeAdapter adapter;
    /**
     * Rows shown by adapter; getPatientList mutates this list and then calls notifyDataSetChanged,
     * and row clicks index into it by adapter position.
     */
    private List<PrescribeListModel> list;
    
    /**
     * Taken from the intent with a default of 1 and forwarded only to the search screen and the
     * merge request; the list request sends filterState under the same "state" key instead.
     */
    private int state;
    /**
     * When StringUtils.isNull reports no patient id, the current/all patient toggle is hidden and
     * list requests never carry a pid.
     */
    private String pid;
    private int tmpid;
    private int supplyId;

    /**
     * Empty until getDrugType succeeds; after that, index 0 is always the locally added "全部剂型"
     * entry with state 0.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();
    CustomPopWindow customPopWindow;
    /**
     * Selected dosage form, sent as "state" in list requests; its default 0 matches the "all
     * forms" entry.
     */
    private int filterState;
    /**
     * False means list requests are scoped to pid when one exists; true drops the pid so all
     * patients are listed.
     */
    private boolean filterAllPatient = false;

    @Override
    protected int getLayoutId() {
        return R.layout.prescribe_institution_layout;
    }

    @Override
    protected void initData() {
        title.setText("历史方");
        searchHint.setText("搜索患者姓名、诊断、辨证、药材名");
        // Missing extras fall back to state 1 and tmpid/supplyId 0; these values are reused
        // unchanged by search, merge and paging.
        state = getIntent().getIntExtra("state", 1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", 0);

        if (StringUtils.isNull(pid)) {
            checkPatientLayout.setVisibility(View.GONE);
        } else {
            checkPatientLayout.setVisibility(View.VISIBLE);
        }

        list = new ArrayList<>();
        adapter = new PrescribeAdapter(list);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Pull-down reloads page 1 and pull-up requests the next page, both without the loading
        // dialog.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getPatientList(false, false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            getPatientList(true, false);
        }
    };

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.drug_type_filter_btn
    , R.id.current_patient_btn, R.id.all_patient_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.search_layout: {
                // A repeated tap reported by isFastClick is ignored so the search screen is not
                // started twice.
                if (isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, SearchPrescribeDrugActivity.class);
                intent.putExtra("state", state);
                intent.putExtra("pid", pid);
                intent.putExtra("tmpid", tmpid);
                intent.putExtra("supplyId", supplyId);
                intent.putExtra("supplyType", 1);
                // onActivityResult checks only the result code, so request code 1001 itself is not
                // what triggers the pass-through.
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.drug_type_filter_btn:
                // The first tap fetches the forms and opens the window once they arrive; later
                // taps reuse the cached list without another request.
                if (drugTypeList.size() == 0) {
                    getDrugType(true);
                } else {
                    showDrugTypeFilterWindow();
                }
                break;
            case R.id.current_patient_btn:
                // Only a real change of mode reloads; tapping the already selected button does
                // nothing. resetNoMoreData is needed because an earlier empty page may have locked
                // the footer.
                if (filterAllPatient) {
                    clearBtnCheckState();
                    currentPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                    filterAllPatient = false;
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                    getPatientList(true, true);
                }
                break;
            case R.id.all_patient_btn:
                if (!filterAllPatient) {
                    clearBtnCheckState();
                    allPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
                    filterAllPatient = true;
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                    getPatientList(true, true);
                }
                break;
        }
    }

    /**
     * Resets both toggles to the neutral colour so the caller can highlight just the selected one.
     */
    private void clearBtnCheckState() {
        currentPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
        allPatientBtn.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
    }

    PrescribeAdapter.PrescribeInterface patientInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            usageHistory((list.get(position)).getPrescripiton_id());
        }
    };

    /**
     * Sends the prescription id together with the screen's context values. On success it returns
     * the merged model to the caller with result 1001 and closes this screen. The dialog opened
     * here is dismissed on both success and error.
     */
    private void usageHistory(int ids) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 0);
        map.put("ids", ids);
        map.put("supplyId", supplyId);
        map.put("state", state);
        OkGo.<UsageHistoryModel>post("https://doctor.clinic-app.example/app/drug/merge")
                .params(SecurityUtils.createParams(mContext, map))
                .execute(new ModelCallback<UsageHistoryModel>(mContext, UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        try {
                            UsageHistoryModel model = response.body();
                            Intent intent = new Intent();
                            // The model travels as a JSON string, so the receiving screen has to
                            // parse it back with the same model type.
                            intent.putExtra("model", JSON.toJSONString(model));
                            setResult(1001, intent);
                            finish();
                        } catch (Exception e) {

                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Last page loaded, 1-based; a refresh sets it to 1 and load-more increments it before
     * sending.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Example: with pageNum at 3, load-more asks for page 4. An empty page 4 moves pageNum back to
     * 3 and marks no more data, while a failed request moves it back to 3 so the next pull retries
     * page 4. A refresh always asks for page 1 and replaces the rows.
     */
    private void getPatientList(boolean isRefresh, boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog();
        }
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        // The pid is sent only in current-patient mode and only when one was supplied.
        if (!filterAllPatient && StringUtils.notNull(pid)) {
            map.put("pid", pid);
        }
        map.put("state", filterState);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("supplyId", supplyId);
        OkGo.<String>post("https://doctor.clinic-app.example/app/v2/drug/tmp-his")
                .params(SecurityUtils.createParams(mContext, map))
                .execute(new StringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<PrescribeListModel> listModelList = JSON.parseObject(response.body()
                                , new TypeReference<List<PrescribeListModel>>() {
                                });
                        // Old rows are cleared only when the refreshed page arrives, so they stay
                        // visible while the request is in flight.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page ends paging. The footer stays in no-more-data until a
                            // patient toggle or a dosage form change calls resetNoMoreData.
                            if (listModelList.size() == 0) {
                                pageNum--;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        // On refresh this refills the cleared list; on load-more it appends, and
                        // an empty page adds nothing.
                        list.addAll(listModelList);
                        adapter.notifyDataSetChanged();
                        // The empty-state view depends on the whole list, not the last page, so an
                        // empty later page keeps existing rows visible.
                        if (list.size() > 0) {
                            if (noneLayout != null) noneLayout.setVisibility(View.GONE);
                        } else {
                            if (noneLayout != null) noneLayout.setVisibility(View.VISIBLE);
                        }

                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // Undoes the increment made before the failed request. The guard keeps
                            // pageNum from dropping below 1: a failure on page 2 goes back to 1,
                            // and page 1 stays at 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Fetches the dosage forms with patent fixed at 1. isShow opens the filter window as soon as
     * the list is ready.
     */
    private void getDrugType(boolean isShow) {
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("patent", 1);
        OkGo.<String>post("https://doctor.clinic-app.example/app/drug/drug-state")
                .params(SecurityUtils.createParams(mContext, map))
                .execute(new StringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // Clearing first keeps repeated fetches from duplicating entries.
                        drugTypeList.clear();
                        drugTypeList.addAll(JSON.parseObject(s, new TypeReference<List<DrugTypeModel>>() {
                        }));
                        // With the "all forms" entry at state 0, choosing it reloads only when
                        // another form was active, because filterState also starts at 0.
                        drugTypeList.add(0, new DrugTypeModel(0, "全部剂型"));
                        if (isShow) {
                            showDrugTypeFilterWindow();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * Builds a new window and adapter from drugTypeList on each call; customPopWindow keeps the
     * latest window so a selection can dismiss it.
     */
    private void showDrugTypeFilterWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.drug_type_reuse_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        DrugTypeFilterAdapter adapter = new DrugTypeFilterAdapter(drugTypeList);
        adapter.setFilterInterface(new DrugTypeFilterAdapter.FilterInterface() {
            @Override
            public void onItemClickListener(int position) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                // The label is set even when the same form is picked again, but the list reloads
                // only when the state value differs.
                drugTypeNameTv.setText(drugTypeList.get(position).getStateName());
                if (filterState != drugTypeList.get(position).getState()) {
                    filterState = drugTypeList.get(position).getState();
                    if (refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                    }
                    getPatientList(true, true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(view)
                .create()
                .showAsDropDown(drugTypeNameTv, 0, 0);
    }

    /**
     * Every resume, including a return from the search screen, reloads page 1 with the current
     * filters and no dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result carries a chosen prescription, so it is forwarded unchanged and this
        // screen closes too.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
