/*
 * Shows a paged list of patient rows (order number, name, avatar, mobile) fetched from the server,
 * with pull-to-refresh and load-more, and opens either a detail web page or a call screen for a
 * tapped row. initData wires the adapter, layout manager and refresh listener around one shared
 * list. onResume and the refresh listener both call getPatientList, which adjusts pageNum, posts
 * the page request, and merges the parsed rows into that list. pageNum is the only paging state;
 * it is rolled back when a load-more returns nothing or fails, so the next load-more asks for the
 * same page again. The click callbacks read rows by adapter position from the same list.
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
import com.dorsabex.zhiliaoyoufang.activity.CallPhoneActivity;
import com.dorsabex.zhiliaoyoufang.adapter.NoTalkAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PhoneStayModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NoTalkFragment extends BaseFragment {
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * 1-based page index last requested: reset to 1 on refresh, incremented before a load-more
     * request, and decremented again when that page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Handed to the adapter in initData and only changed in place with clear and addAll, never
     * reassigned, each change followed by notifyDataSetChanged.
     */
    private List<PhoneStayModel> list;
    private NoTalkAdapter adapter;
    @Override
    public void onClick(View v) {

    }

    /**
     * Must run before any getPatientList call, since the callbacks use list and adapter; it
     * fetches nothing itself, and the first page is requested from onResume.
     */
    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new NoTalkAdapter(getActivity(), list);
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

    }


    /**
     * isRefresh true replaces the list with page 1; false appends the next page. Example: with
     * pages 1 and 2 shown, a load-more sets pageNum to 3; if page 3 parses to an empty list,
     * pageNum goes back to 2 and the layout is told there is no more data.
     */
    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // TreeMap keeps the parameters sorted by key before they go to SecurityUtils.createParams.
        final TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);


        PostRequest<String> post = OkGo.<String>post("https://api.clinic-app.example/app/phone/stay-list")
                .params(SecurityUtils.createParams(getActivity(), params));
        post.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a JSON array of rows; an empty array on a refresh still
                // clears the list and brings up the empty layout.
                List<PhoneStayModel> data = JSON.parseObject(response.body(), new TypeReference<List<PhoneStayModel>>() {
                });
                // Old rows are cleared only once the new page has arrived, so a failed refresh
                // keeps the rows already shown.
                if (isRefresh) {
                    list.clear();
                    // Each view is null-checked because the response can arrive after the
                    // fragment's views are gone.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (data.size() == 0) {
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
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // The empty layout follows the merged list size, not the page size, so an empty
                // load-more leaves the existing rows visible.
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
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // A failed load-more undoes the increment made before the request, so a retry
                    // asks for the same page.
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

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {
            getPatientList(true);
        }

        @Override
        public void onLoadMore(final RefreshLayout refreshlayout) {
            getPatientList(false);
        }
    };

    NoTalkAdapter.NoTalkInterface patientInterface = new NoTalkAdapter.NoTalkInterface() {
        @Override
        public void onItemClickListener(int position) {
            //warning : 传 pid pat开头 需要拦截
            Intent intent = new Intent(getActivity(), PhoneOrderWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", list.get(position).getOrder_no());
            // Every occurrence of "pat" is removed from pid, so "pat123" is sent as "123".
            intent.putExtra("pid", list.get(position).getPid().replace("pat",""));
            // The same order number goes both into the extra above and into this URL's query.
            intent.putExtra("url", "https://api.clinic-app.example/phone-order/stay-detail?order_no=" + list.get(position).getOrder_no());
            startActivity(intent);
        }

        @Override
        public void callPhoneListener(int position) {
            // The call request screen shows the patient of the row and asks the server to call.
            Intent intent = new Intent(getActivity(), CallPhoneActivity.class);
            intent.putExtra("order_no", list.get(position).getOrder_no());
            intent.putExtra("name", list.get(position).getName());
            intent.putExtra("avatar", list.get(position).getAvatar());
            intent.putExtra("patient_mobile", list.get(position).getPatient_mobile());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.no_talk_layout;
    }

    /**
     * Reloads page 1 on every resume, so coming back from the detail or call screen replaces the
     * list with fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true);
    }
}
