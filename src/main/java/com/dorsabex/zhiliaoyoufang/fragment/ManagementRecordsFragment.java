/*
 * Shows one pid's progress notes in a pull-to-refresh list backed by a single shared list
 * instance. initData reads the arguments and builds the adapter over that list, so it has to run
 * before any getRecordList call. After that, onResume and pull-down call getRecordList(true), and
 * pull-up calls getRecordList(false). The network callback is the only place that changes the
 * rows: it mutates list in place and adjusts pageNum. Bound views can be nulled by unbind while a
 * request is pending, which is why the callback checks them.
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
import com.dorsabex.zhiliaoyoufang.activity.AddRecordActivity;
import com.dorsabex.zhiliaoyoufang.activity.SearchRecordActivity;
import com.dorsabex.zhiliaoyoufang.adapter.RecordListAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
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
 * 管理记录: second tab of PatientInfoActivity. Pages through the patient's progress notes (病程记录),
 * newest first as the server sends them. A tap opens the note in AddRecordActivity, the add
 * button opens it empty, and the search bar opens SearchRecordActivity for this patient. The list
 * reloads from page 1 on every resume.
 */
public class ManagementRecordsFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.add_record_btn)
    TextView addRecordBtn;

    /**
     * Read from the arguments once, then sent with every list request and put into the intent of
     * every started activity.
     */
    private String pid;
    /**
     * Same flag RecordInfoFragment reads from the shared bundle: only then may notes be added.
     */
    private boolean showMoreAction = false;
    /**
     * The adapter holds this same instance, so it is only cleared and appended, never replaced,
     * and adapter positions index it directly.
     */
    private List<RecordDetailModel> list;
    private RecordListAdapter adapter;

    /**
     * pageNum is the last page requested, starting at 1; pageSize stays 20 for every request.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.management_records_layout;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here or this throws; a missing pid key gives null, which
        // is then sent as pid.
        pid = getArguments().getString("pid");
        showMoreAction = getArguments().getBoolean("showMoreAction", false);
        // showMoreAction defaults to false when the key is absent, which hides the add button.
        addRecordBtn.setVisibility(showMoreAction ? View.VISIBLE : View.GONE);
        list = new ArrayList<>();
        adapter = new RecordListAdapter(mActivity, list);
        adapter.setRecordInterface(recordInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    @OnClick({R.id.search_layout, R.id.add_record_btn})
    public void onClick(View v) {
        // A click that isFastClick rejects is dropped before either activity starts.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.search_layout: {
                Intent intent = new Intent(mActivity, SearchRecordActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
                break;
            }
            case R.id.add_record_btn: {
                Intent intent = new Intent(mActivity, AddRecordActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Hands AddRecordActivity the tapped row serialized to JSON as recordDetailInfo, next to pid.
     */
    RecordListAdapter.RecordInterface recordInterface = new RecordListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(mActivity, AddRecordActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("recordDetailInfo", JSON.toJSONString(list.get(position)));
            startActivity(intent);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getRecordList(true);
        }
    };

    /**
     * The same request SearchRecordActivity sends, with an empty search text. A refresh restarts
     * at page 1 and replaces the rows; a load-more appends and steps pageNum back when the page is
     * empty or fails.
     */
    private void getRecordList(final boolean isRefresh) {
        // pageNum moves before the request, so while a load-more is pending it already holds the
        // requested page: after page 1, a pull-up asks for page 2.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // The TreeMap orders the keys, so createParams receives page, pageSize, pid, search in
        // that order.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("search", "");
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        OkGo.<String>post("https://api.clinic.example/app/patient/get-progress-notes")
                .params(SecurityUtils.createParams(mActivity, map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<RecordDetailModel> tempList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                        });
                        // Rows are cleared only once a refresh succeeds, so a failed refresh
                        // leaves the old rows on screen.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty load-more page gives its number back: if page 3 is empty,
                            // pageNum returns to 2, and the footer switches to no more data.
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
                        // After a refresh this refills the cleared list; after a load-more it
                        // appends.
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        if (noneLayout != null) {
                            // The empty view shows only when no rows remain, for example after a
                            // refresh that returns an empty page.
                            noneLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh leaves pageNum at 1 and only stops the spinner.
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more undoes its increment, but pageNum never goes
                            // below 1.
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
        // Reloads page 1 on every resume, so a note saved in AddRecordActivity (also when opened
        // from the search screen) shows up on return.
        getRecordList(true);
    }
}
