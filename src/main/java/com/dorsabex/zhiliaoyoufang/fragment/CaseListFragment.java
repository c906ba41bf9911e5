/*
 * Lists the medical records of the patient whose id sits in the static
 * RecordSupplementActivity.pid, filtered by the "stype" argument and loaded page by page from the
 * medical-record-list endpoint. A reload from page 1 happens whenever the fragment is reported
 * visible and on pull-to-refresh, and load-more fetches the next page. pageNum advances before
 * each request and is restored when a request fails or a load-more returns nothing. Tapping a
 * record opens one of two detail screens, chosen by the record's own stype.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.AskedDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.CaseHistoryDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.RecordSupplementActivity;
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
public class CaseListFragment extends BaseFragment {
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    private List<MedicalRecordModel> list;
    private PatientCaseListAdapter adapter;
    /**
     * Read from the arguments; it is sent with every request and also given to the adapter.
     */
    private int stype = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    protected void initData() {
        // The fragment must be created with an arguments bundle, since getArguments() returns null
        // otherwise and this call would throw.
        stype = getArguments().getInt("stype",0);
        // The shared layout has a search bar that this list does not use.
        searchLayout.setVisibility(View.GONE);
        list = new ArrayList<>();
        adapter = new PatientCaseListAdapter(mActivity,list,stype);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    private int pageNum = 1;
    private int pageSize = 20;
    private void getPatientList(boolean isRefresh){
        // Without a patient id no request is made: the list is emptied, the empty tip is shown,
        // and whichever gesture started the call is finished so its spinner stops.
        if (StringUtils.isNull(RecordSupplementActivity.pid)){
            list.clear();
            adapter.notifyDataSetChanged();
            noneTips.setVisibility(View.VISIBLE);
            if (refreshLayout != null){
                if (isRefresh) refreshLayout.finishRefresh(); else refreshLayout.finishLoadMore();
            }
        }else {
            // Captured so a failed refresh can restore it. For example, with pages 1 to 3 loaded,
            // a refresh sets pageNum to 1; if that refresh fails, pageNum goes back to 3 and the
            // next load-more asks for page 4, matching the rows still shown.
            final int lastPageNum = pageNum;
            if (isRefresh){
                pageNum = 1;
            }else {
                pageNum++;
            }

            TreeMap<Object, Object> map = new TreeMap<>();
            // Read from the static field at request time, so the patient in effect is whichever
            // one RecordSupplementActivity last set.
            map.put("pid", RecordSupplementActivity.pid);
            map.put("stype", stype);
            map.put("page", pageNum);
            map.put("pageSize", pageSize);

            OkGo.<String>post("https://api.example/app/patient/medical-record-list")
                    .params(SecurityUtils.createParams(getActivity(), map))
                    .execute(new StringCallback<String>(getActivity()) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            List<MedicalRecordModel> value = JSON.parseObject(response.body(), new TypeReference<List<MedicalRecordModel>>(){});

                            // A successful refresh replaces the list with page 1.
                            if (isRefresh){
                                list.clear();
                                if (refreshLayout != null){
                                    refreshLayout.finishRefresh();
                                }
                            }else {
                                // An empty load-more page undoes the increment and marks the
                                // footer as having no more data.
                                if (value.size() == 0){
                                    pageNum--;
                                    if (refreshLayout != null){
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }else {
                                    if (refreshLayout != null){
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                            }
                            list.addAll(value);
                            adapter.notifyDataSetChanged();

                            // The empty tip reflects the total accumulated rows, not just the
                            // latest page.
                            if (list.size() > 0){
                                noneTips.setVisibility(View.GONE);
                            }else {
                                noneTips.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (isRefresh){
                                pageNum = lastPageNum;
                                if (refreshLayout != null){
                                    refreshLayout.finishRefresh();
                                }
                            }else {
                                // Rolls back the load-more increment, never going below page 1.
                                if (pageNum > 1){
                                    pageNum--;
                                }
                                if (refreshLayout != null){
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    });

        }
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_layout:
                break;
        }
    }

    PatientCaseListAdapter.HadShuntInterface patientInterface = new PatientCaseListAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {
            MedicalRecordModel bean = list.get(position);
            // A record with stype 0 opens CaseHistoryDetailActivity with its id as "mr_id". Any
            // other stype opens AskedDetailActivity with the same id under "sheetId".
            if (bean.getStype() == 0){
                Intent intent = new Intent(mActivity, CaseHistoryDetailActivity.class);
                intent.putExtra("pid", RecordSupplementActivity.pid);
                intent.putExtra("mr_id", bean.getMr_id());
                startActivity(intent);
            }else {
                Intent intent = new Intent(mActivity, AskedDetailActivity.class);
                intent.putExtra("pid", RecordSupplementActivity.pid);
                intent.putExtra("sheetId", bean.getMr_id());
                startActivity(intent);
            }
        }

    };

    boolean fragmentVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见且已关联Activity时刷新列表
        if (isVisibleToUser && mActivity != null) {
            // Each time the page becomes visible the list restarts at page 1, so rows loaded by
            // earlier load-mores are replaced.
            getPatientList(true);
        }
        // 是否显示当前Fragment
        fragmentVisible = isVisibleToUser;
    }
}
