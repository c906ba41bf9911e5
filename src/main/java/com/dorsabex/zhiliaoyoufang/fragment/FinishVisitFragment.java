/*
 * Shows a paged list of finished visits. initData builds the list and adapter, hooks up the
 * refresh layout and loads page 1. Every later pull-to-refresh or load-more goes through
 * getPatientList. That method moves pageNum, posts the page request, and on success merges the
 * parsed items into the shared list, ends the refresh or load-more state and shows or hides the
 * empty layout. Tapping a clinic entry opens ClinicDetailActivity with that entry's scheduling id.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ClinicDetailActivity;
import com.dorsabex.zhiliaoyoufang.adapter.VisitAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.VisitListModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @desc：已结束的出诊
 */
public class FinishVisitFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_tips_text)
    TextView noneTipsText;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private VisitAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so getPatientList changes it in place and
     * then calls notifyDataSetChanged; replacing the reference would leave the adapter showing the
     * old list.
     */
    private List<VisitListModel> list;
    /**
     * Last page requested: reset to 1 on refresh, raised by one on load-more, and lowered again
     * when a load-more comes back empty or fails.
     */
    private int pageNum = 1; // 页码

    @Override
    protected int getLayoutId() {
        return R.layout.visit_layout;
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new VisitAdapter(getActivity(), list, true);
        adapter.setLabelInterface(visitInterface); // 此处设置监听
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Must be set before the first fetch so later pulls and scroll-to-bottom events reach
        // getPatientList.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        getPatientList(true);
    }

    VisitAdapter.LabelInterface visitInterface = new VisitAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int listPosition, int position) {
            // listPosition indexes the outer list and position indexes that item's clinic_info
            // entries; the id is concatenated to a String, so 57 becomes "57".
            String schedulingId = "" + list.get(listPosition).getClinic_info().get(position).getScheduling_id();
            Intent intent = new Intent(getActivity(), ClinicDetailActivity.class);
            intent.putExtra("scheduling_id", schedulingId);
            startActivity(intent);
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
     * 获取出诊列表
     */
    private void getPatientList(final boolean isRefresh){
        // Example: pages 1 to 3 loaded, load-more asks for page 4; a refresh instead asks for page
        // 1 again.
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum++;
        }

        // A TreeMap keeps its keys in sorted order, so "page" always comes before "stype" in the
        // map passed to SecurityUtils.createParams.
        TreeMap<Object, Object> treeMap = new TreeMap<Object, Object>();
        treeMap.put("page", pageNum);
        treeMap.put("stype", 1); // 已结束

        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/clinic/visit-list")
                .params(SecurityUtils.createParams(getActivity(), treeMap));

        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a JSON array of VisitListModel; the same result feeds both
                // the refresh and the load-more path.
                List<VisitListModel> visitList = JSON.parseObject(response.body(), new TypeReference<List<VisitListModel>>(){});

                // Refresh clears the old rows first, so the new page replaces them instead of
                // being appended.
                if (isRefresh){
                    list.clear();
                    if (refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else {
                    // An empty load-more page undoes the increment, so pageNum goes 4 to 3, and
                    // the footer switches to its no-more-data state.
                    if (visitList.size() == 0){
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
                list.addAll(visitList);
                adapter.notifyDataSetChanged();

                // The empty layout depends on the merged list, not on this page, so an empty
                // load-more after earlier pages keeps the rows visible.
                if (list.size() > 0){
                    if (noneLayout != null){
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (noneLayout != null){
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                    noneTipsText.setText("暂无已结束的出诊");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh){
                    if (refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else {
                    // Rolls back the failed load-more, e.g. page 3 fails and pageNum returns to 2;
                    // the guard keeps it from dropping below 1.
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

    @Override
    public void onClick(View v) {

    }
}
