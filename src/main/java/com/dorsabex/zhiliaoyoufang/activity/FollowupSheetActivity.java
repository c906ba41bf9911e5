/*
 * Lists the follow-up sheets already filled in, loaded page by page from a server, and opens one
 * in a web view when it is tapped. onResume always triggers a refresh. A pull-down or pull-up on
 * the refresh layout calls getFollowupSheetList with true or false. That method moves pageNum,
 * posts the paging params, and on success replaces or appends to the list it shares with the
 * adapter, then toggles the empty-state layout. pageNum is shared state and is rolled back when a
 * load-more page comes back empty or fails.
 */
package com.dorsabex.zhiliaoyoufang.activity;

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
import com.dorsabex.zhiliaoyoufang.adapter.FollowupSheetAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.FollowupSheetModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FollowupSheetActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * The same instance is handed to the adapter and is only cleared and appended, never
     * reassigned, so the adapter always sees the current items.
     */
    private List<FollowupSheetModel> list;
    private FollowupSheetAdapter adapter;
    /**
     * Builds the sheet URL from the tapped item's pid and sheet_id with an empty title; position
     * indexes list, so it must match the adapter's current data.
     */
    FollowupSheetAdapter.FollowupInterface followupInterface = new FollowupSheetAdapter.FollowupInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(FollowupSheetActivity.this, CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://api.clinic.example/followup/followup-sheet?patient_id=" + list.get(position).getPid() + "&sheet_id=" + list.get(position).getSheet_id());
            startActivity(intent);
        }
    };
    /**
     * A pull-down reloads from the first page; a pull-up asks for the next page.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getFollowupSheetList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getFollowupSheetList(true);
        }
    };

    /**
     * 1-based page sent to the server; each request asks for at most pageSize items.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.followup_sheet_layout;
    }

    @Override
    protected void initData() {
        title.setText("已填写随访单");
        list = new ArrayList<>();
        adapter = new FollowupSheetAdapter(this, list);
        adapter.setFollowupInterface(followupInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    //获取已填写随访单列表
    private void getFollowupSheetList(boolean isRefresh) {
        // pageNum moves before the request is sent, so the empty and failure paths must undo it.
        // For example, while on page 2, a load-more sets 3; if page 3 comes back empty, pageNum
        // drops back to 2 and the next pull asks for 3 again.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        // A TreeMap iterates its keys in sorted order; the map goes through
        // SecurityUtils.createParams with the application context to build the posted params.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        OkGo.<String>post("https://api.clinic.example/app/clinic/followup-sheet-list")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is parsed directly as a JSON array of
                        // FollowupSheetModel.
                        List<FollowupSheetModel> followupSheetList = JSON.parseObject(response.body(), new TypeReference<List<FollowupSheetModel>>() {
                        });
                        // Old items are dropped only once a refresh has returned data, so a failed
                        // refresh leaves the current list on screen.
                        if (isRefresh) {
                            list.clear();
                            // Views are null-checked because unbind sets them to null, and a
                            // response can still arrive after that.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty load-more page is treated as the end: the page is rolled
                            // back and the layout stops offering further load-more.
                            if (followupSheetList.size() == 0) {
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
                        list.addAll(followupSheetList);
                        adapter.notifyDataSetChanged();
                        // The empty-state layout shows only when nothing is left after the merge,
                        // such as after a refresh that returned no items.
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
                        // The base callback's error handling runs first, then the refresh
                        // indicators are closed.
                        super.onError(response);
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more rolls the page back, but never below 1.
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
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the web view, so the
        // list is rebuilt from page one each time.
        getFollowupSheetList(true);
    }

}
