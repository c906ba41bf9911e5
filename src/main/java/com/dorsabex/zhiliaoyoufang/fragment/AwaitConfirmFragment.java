/*
 * Shows a paged list of prescriptions fetched from the confirm-list endpoint, where tapping a row
 * opens prescribing and tapping the search bar opens SearchConfirmOrderActivity. getPatientList
 * posts the page number, page size and ver=4 through SecurityUtils.createParams and parses the
 * body as a JSON array of HadShuntModel. It then appends the rows to the list that HadShuntAdapter
 * renders. onResume and pull-to-refresh reload page 1, and load-more requests the next page.
 * pageNum is moved before each request and moved back when a load-more returns nothing or fails.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.SearchConfirmOrderActivity;
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AwaitConfirmFragment extends BaseFragment {
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * The adapter holds this same instance from initData onward, so it is only ever cleared and
     * appended to, never reassigned; the adapter sees the changes after notifyDataSetChanged.
     */
    private List<HadShuntModel> list;
    private HadShuntAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");

        list = new ArrayList<>();
        // The list is passed by reference, so the clear and addAll calls in the network callback
        // change what this adapter draws.
        adapter = new HadShuntAdapter(list, "confirm",false,false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One listener object serves both pull-to-refresh and load-more; each gesture maps to
        // getPatientList with the matching flag.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.search_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchConfirmOrderActivity.class));
                break;
        }
    }

    /**
     * The 1-based page last requested; the request itself supplies no other paging state.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * A refresh restarts at page 1 and replaces the list, while a load-more asks for pageNum + 1
     * and appends. For example, with pages 1 and 2 loaded, load-more sends page 3; if it comes
     * back empty, pageNum returns to 2.
     */
    private void getPatientList(boolean isRefresh){
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum++;
        }

        // A TreeMap keeps the parameters in key order ("page", "pageSize", "ver") when
        // createParams reads them.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("ver",4);

        OkGo.<String>post("https://api.example/app/face-consultation/confirm-list")
                .params(SecurityUtils.createParams(getActivity(), map))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<HadShuntModel> value = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>(){});

                        // The old rows are dropped only once the response has arrived, so the list
                        // stays visible while a refresh is in flight.
                        if (isRefresh){
                            list.clear();
                            // Bound views are nulled on unbind, and the response can arrive after
                            // the view is gone, hence the null checks on each view touched here.
                            if (refreshLayout != null){
                                refreshLayout.finishRefresh();
                            }
                        }else {
                            // An empty page on load-more undoes the increment so the next attempt
                            // asks for the same page, and tells the footer there is no more data.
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

                        // The empty-state layout depends on the whole accumulated list, not on the
                        // size of the last page.
                        if (list.size() > 0){
                            if (noneLayout != null){
                                noneLayout.setVisibility(View.GONE);
                            }
                        }else {
                            if (noneLayout != null){
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh leaves the current rows on screen and only stops the
                        // spinner.
                        if (isRefresh){
                            if (refreshLayout != null){
                                refreshLayout.finishRefresh();
                            }
                        }else {
                            // Rolls back the load-more increment; the guard keeps pageNum from
                            // falling below 1.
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
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 each time the fragment resumes, for example when coming
        // back from the search or prescribing screen.
        getPatientList(true);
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

    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The position indexes the same list the adapter renders; the item's tmpid and
            // prescription id are passed along with the fixed value 4.
            CommonUtils.startPrescribing(getActivity(),4,list.get(position).getTmpid(),list.get(position).getPrescripiton_id());
        }

        @Override
        public void onFollowBtnClickListener(int position) {

        }

        @Override
        public void onReuseBtnClickListener(int position) {

        }

        @Override
        public void onInvalidBtnClickListener(int position) {

        }

        @Override
        public void onEvaluateBtnClickListener(int position) {

        }
    };
}
