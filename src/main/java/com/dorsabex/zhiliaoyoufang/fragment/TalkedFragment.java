/*
 * Shows a paged list of PhoneStayModel entries loaded from a finish-list endpoint, with
 * pull-to-refresh and load-more. initData builds the empty list and adapter once, and each
 * onResume reloads page 1. After that, the refresh layout's listener calls getPatientList for
 * later refreshes and pages. The adapter reports row positions that the click handlers use as
 * indexes into the same list. pageNum is the only paging state, and it is stepped back when a
 * load-more returns nothing or fails.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.TalkedAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PhoneStayModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TalkedFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * Rows shown by the adapter; after initData this object is only changed in place with clear
     * and addAll, each followed by notifyDataSetChanged.
     */
    private List<PhoneStayModel> list;

    private TalkedAdapter adapter;

    @Override
    protected void initData() {

        list = new ArrayList<>();
        adapter = new TalkedAdapter(getActivity(), list);
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Both gestures go through getPatientList; the first load is started by onResume, not
        // here.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.no_talk_layout;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Last page requested: 1 after a refresh, raised by one per load-more, and lowered again when
     * that page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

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


    /**
     * Each handler reads the row at the given position from list, so positions must match the
     * list's current contents.
     */
    TalkedAdapter.TalkedInterface patientInterface = new TalkedAdapter.TalkedInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(getActivity(), PhoneOrderWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", list.get(position).getOrder_no());
            // Every "pat" substring is removed from the pid, so "pat42" is sent as "42";
            // prescribing below receives the same stripped value.
            intent.putExtra("pid", list.get(position).getPid().replace("pat", ""));
            // The detail page address ends with the row's order number as a query value.
            intent.putExtra("url", "https://app.clinic.example/phone-order/finish-detail?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void callPhoneListener(int position) {
            Intent intent = new Intent(getActivity(), CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://app.clinic.example/phone-order/call-page?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void drugListener(int position) {
            // Passes the host activity, the fixed value 1, the stripped pid and the order number
            // to CommonUtils.startPrescribing.
            CommonUtils.startPrescribing(mActivity, 1, list.get(position).getPid().replace("pat", ""), list.get(position).getOrder_no());
        }
    };


    /**
     * Requests one page and merges it into list: a refresh replaces the rows, and a load-more
     * appends to them.
     */
    private void getPatientList(final boolean isRefresh) {

        // A refresh restarts at page 1, and each load-more asks for the next page; after a refresh
        // and two load-mores, pageNum is 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // The TreeMap holds the parameters in key order before SecurityUtils.createParams turns
        // them into request parameters.
        TreeMap params = new TreeMap();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        PostRequest request = OkGo.<String>post("https://app.clinic.example/app/phone/finish-list")
                .params(SecurityUtils.createParams(getActivity(), params));
        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {


                // fastjson reads the body as a JSON array of PhoneStayModel.
                List<PhoneStayModel> talks = JSON.parseObject(response.body(), new TypeReference<List<PhoneStayModel>>() {
                });

                // The list is cleared only when the response arrives, so old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    list.clear();
                    // Bound view fields can be null once the view binding is cleared, so every
                    // view access in these callbacks is guarded.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // On an empty page, the increment is undone so the next load-more asks for the
                    // same page: a pageNum of 4 that returns nothing goes back to 3.
                    if (talks.size() == 0) {
                        pageNum -= 1;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                }

                list.addAll(talks);

                adapter.notifyDataSetChanged();

                // The empty-state view follows the merged list, so a refresh that returns nothing
                // shows it.
                if (list.size() > 0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // A failed refresh leaves pageNum at 1 and the list unchanged.
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // The guard keeps pageNum at 1 or above; a failed load of page 3 goes back to
                    // 2, so a retry asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum -= 1;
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

        // Every return to this fragment reloads page 1 and replaces the rows.
        getPatientList(true);
    }
}
