/*
 * Shows a paged list of medical records for the patient pid, of the type stype, both taken from
 * the fragment arguments. The list instance is shared with PatientCaseListAdapter, and
 * getPatientList fills it in place before notifying the adapter. Page 1 is reloaded on every
 * onResume and on pull-to-refresh; load-more requests the next page. pageNum is incremented before
 * each load-more request and rolled back when the page comes back empty or the request fails.
 * Tapping an item opens one of two detail activities, chosen by the record's own stype.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.AskedDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.CaseHistoryDetailActivity;
import com.dorsabex.zhiliaoyoufang.adapter.PatientCaseListAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.MedicalRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 患者病历列表
 */
public class PatientCaseListFragment extends BaseFragment {


    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;


    /**
     * getString without a default leaves this null if the "pid" argument is absent.
     */
    private String pid = "";
    private int stype = 0;
    private PatientCaseListAdapter adapter;
    /**
     * The adapter holds this same list, so it must be changed in place, never replaced.
     */
    private List<MedicalRecordModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    protected void initData() {
        pid = getArguments().getString("pid");
        stype = getArguments().getInt("stype",0);
        searchLayout.setVisibility(View.GONE);
        list = new ArrayList<>();
        //不同的类型 不同的列表数据源
        adapter = new PatientCaseListAdapter(mActivity, list,stype);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }




    /**
     * 病历项点击
     */
    PatientCaseListAdapter.HadShuntInterface patientInterface = new PatientCaseListAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {

            // position indexes the shared list directly, which matches the adapter's rows.
            MedicalRecordModel model = list.get(position);
            // Records with stype 0 open CaseHistoryDetailActivity with the id as "mr_id"; any
            // other value opens AskedDetailActivity with the same id as "sheetId".
            if (model.getStype() == 0){

                Intent intent = new Intent(mActivity, CaseHistoryDetailActivity.class);
                intent.putExtra("pid",pid);
                intent.putExtra("mr_id",model.getMr_id());
                startActivity(intent);
            }else {

                Intent intent = new Intent(mActivity, AskedDetailActivity.class);
                intent.putExtra("pid",pid);
                intent.putExtra("sheetId",model.getMr_id());
                startActivity(intent);
            }

        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {

            getPatientList(false);

        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getPatientList(true);

        }
    };
    /**
     * Pages are 1-based with 20 records each.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap<Object, Object> objectObjectTreeMap = new TreeMap<>();
        objectObjectTreeMap.put("pid", pid);
        objectObjectTreeMap.put("stype", stype);
        objectObjectTreeMap.put("page", pageNum);
        objectObjectTreeMap.put("pageSize", pageSize);


        OkGo.<String>post("https://api.example/app/patient/medical-record-list").params(SecurityUtils.createParams(getActivity(), objectObjectTreeMap)).execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();

                List<MedicalRecordModel> recordModels = JSON.parseObject(content, new TypeReference<List<MedicalRecordModel>>() {
                });


                if (isRefresh) {

                    // The old items are cleared only after a successful refresh, so they stay
                    // visible when a refresh fails.
                    list.clear();
                    // These null checks cover responses that arrive after the views have been
                    // unbound.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty load-more page undoes the increment: with pageNum 3 and no rows it
                    // drops back to 2, so the next load-more asks for page 3 again.
                    if (recordModels.size() == 0) {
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

                // New records are appended after the existing ones in the order the server
                // returned them.
                list.addAll(recordModels);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {

                } else {

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {

                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // A failed load-more steps back one page but never below 1: 2 becomes 1, and 1
                    // stays 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from a detail screen, reloads from page 1.
        getPatientList(true);
    }
}
