/*
 * Shows a paged, pull-to-refresh list of earlier prescriptions and turns a tap on one into a merge
 * request whose answer goes back to the host activity. initData reads the arguments and ties the
 * shared list to the adapter. onResume then loads page 1, and pull and load-more gestures call
 * getPrescribeList, which keeps pageNum in step with what has been loaded. The search bar opens
 * another screen with the same arguments.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.SearchPrescribeDrugActivity;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribeAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PrescribeListModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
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
 * 历史方: first tab of HistoryDrugActivity, for the doctor's own pharmacy (supply type 0). Lists the
 * doctor's earlier prescriptions, narrowed to the patient when a pid was passed. Tapping one merges
 * it into the current draft (merge with stype 0) and hands the result back to the host activity
 * with result code 1001, as the template and classic tabs do.
 */
public class PrescribeFragment extends BaseFragment {

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;

    /**
     * This list is shared with the adapter and is only ever cleared or appended in place, so each
     * change is followed by notifyDataSetChanged.
     */
    private List<PrescribeListModel> list;
    private PrescribeAdapter adapter;

    /**
     * state and tmpid go only to the merge and search calls, and supplyId goes to all three
     * requests.
     */
    private int state;
    private String pid;
    private int supplyId;
    private int tmpid;

    /**
     * Holds the last page requested: a refresh resets it to 1, and a load-more raises it by one
     * before sending.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Stores the bundle as the fragment arguments that initData reads: state, pid, tmpid and
     * supplyId.
     */
    public static PrescribeFragment newInstance(Bundle bundle) {
        PrescribeFragment fragment = new PrescribeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Same list screen as the template tab: search bar, list, refresh layout and empty view.
        return R.layout.template_list_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("搜索患者姓名、诊断、辨证、药材名");
        // Relies on the arguments set by newInstance; getInt gives 0 for a key that is missing.
        state = getArguments().getInt("state");
        // A missing pid becomes an empty string, and getPrescribeList then leaves pid out of the
        // list request so it is not narrowed to one patient.
        pid = StringUtils.isNull(getArguments().getString("pid")) ? "" : getArguments().getString("pid");
        tmpid = getArguments().getInt("tmpid");
        supplyId = getArguments().getInt("supplyId");
        list = new ArrayList<>();
        adapter = new PrescribeAdapter(list);
        // Row taps come back through prescribeInterface with the row's position in list.
        adapter.setPatientInterface(prescribeInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first load comes from onResume, not from here.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    @OnClick({R.id.search_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.search_layout) {
            // supplyType 0 makes the search screen use the same history list as this tab. Its
            // 1001 result is passed on by the host activity.
            Intent intent = new Intent(getActivity(), SearchPrescribeDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("pid", pid);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("supplyType", 0);
            startActivityForResult(intent, 1001);
        }
    }

    PrescribeAdapter.PrescribeInterface prescribeInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position indexes the shared list, so it must match the rows the adapter is showing;
            // that row's prescription id is what gets merged.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPrescribeList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPrescribeList(true);
        }
    };

    /**
     * Merges the chosen prescription (stype 0, from history) into tmpid. On success the merged
     * model goes back as JSON under "model" with result code 1001 and the host activity finishes.
     */
    private void usageHistory(int ids) {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("stype", 0);
        params.put("ids", ids);
        params.put("supplyId", supplyId);
        params.put("state", state);
        OkGo.<UsageHistoryModel>post("https://api.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<UsageHistoryModel>(getActivity(), UsageHistoryModel.class) {
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel model = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("model", JSON.toJSONString(model));
                        mActivity.setResult(1001, intent);
                        mActivity.finish();
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        super.onError(response);
                        // On failure only the loading dialog is closed and the host activity stays
                        // open.
                        dismissDialog();
                    }
                });
    }

    /**
     * A refresh restarts at page 1 and replaces the rows; a load-more appends the next page and
     * steps pageNum back when that page is empty or fails.
     */
    private void getPrescribeList(final boolean isRefresh) {
        // Example: with pages 1 and 2 shown, pageNum is 2. A load-more asks for page 3, and an
        // empty page 3 or a failure sets pageNum back to 2, so the next load-more asks for page 3
        // again.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        if (StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        // The list request always sends state 0, whatever state the arguments held.
        params.put("state", 0);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("supplyId", supplyId);
        params.put("ver", 6);
        OkGo.<String>post("https://api.clinic.example/app/drug/tmp-his")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On a refresh the old rows are cleared only after the new page has
                        // arrived, so a failed refresh leaves the old rows in place.
                        List<PrescribeListModel> tempList = JSON.parseObject(response.body(), new TypeReference<List<PrescribeListModel>>() {
                        });
                        if (isRefresh) {
                            list.clear();
                            // refreshLayout and noneLayout are nulled by the view binding's
                            // unbind, so an answer that arrives after that must check them before
                            // use.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page marks the end: pageNum goes back to the last page that
                            // was loaded, and the layout is told there is no more data.
                            if (tempList.size() == 0) {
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
                        // Appending after the branch serves both cases: on a refresh the list has
                        // just been cleared, and on a load-more the page goes after the existing
                        // rows.
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        if (noneLayout != null) {
                            // The empty view follows the whole list rather than the page, so an
                            // empty load-more leaves it hidden.
                            noneLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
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
                            // The guard keeps pageNum at 1 or more, even if a refresh reset it to
                            // 1 while this request was still in flight.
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
        // Reloads page 1 each time the fragment comes back to the foreground, for example after
        // the search screen closes, so the rows and pageNum start over.
        getPrescribeList(true);
    }
}
