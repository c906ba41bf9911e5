/*
 * Shows the server's list of prescription drafts in pages, with pull to refresh, load more,
 * reopening a draft to continue prescribing, and deleting a draft. The list field is shared by the
 * adapter and every network callback: callbacks change it and then notify the adapter. pageNum is
 * the current 1-based page; getArticleRecordList moves it before each request and moves it back
 * when a request fails or load more returns nothing. Data arrives from onResume and from the
 * refresh listener, and an empty-state layout is shown whenever the list ends up empty.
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
import com.dorsabex.zhiliaoyoufang.adapter.DraftListAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DraftModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DraftListActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;

    @Override
    protected void initData() {
        initDatas();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas();
    }

    /**
     * Runs from initData and again from onNewIntent, so each time it replaces the list and adapter
     * with empty ones. It fetches nothing itself; onResume, which follows, loads page one.
     */
    protected void initDatas() {
        title.setText("开方草稿");

        // The adapter holds this same list object, so add, remove and clear calls made here
        // followed by notifyDataSetChanged are what it shows.
        list = new ArrayList<>();
        adapter = new DraftListAdapter(this, list);
        adapter.setDraftInterface(draftInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.draft_list_layout;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    private List<DraftModel> list;
    private DraftListAdapter adapter;

    /**
     * Positions come from the adapter and index straight into list, so they are valid only while
     * the list has not changed since the row was bound.
     */
    DraftListAdapter.DraftInterface draftInterface = new DraftListAdapter.DraftInterface() {
        @Override
        public void onItemClickListener(int position) {
            DraftModel model = list.get(position);
            CommonUtils.startPrescribing(mContext, 16, model.getTmpid(), model.getState(), false);
        }

        @Override
        public void deleteBtnClickListener(int position) {
            deleteDraft(position);
        }
    };

    /**
     * The position is captured when the request starts, and the matching entry is removed by that
     * same index when the server reports success.
     */
    private void deleteDraft(final int position) {
        showLoadingDialog();
        DraftModel model = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", model.getTmpid());
        OkGo.<String>post("https://service.example/app/index/del-draft")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DraftListActivity.this.showToast("草稿删除成功");
                        // The item is removed locally first so the row disappears at once; the
                        // refresh below then reloads page one.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissDialog();
                        // noneLayout is null-checked because the reply can arrive after the view
                        // bindings have been cleared.
                        if (list.size() == 0 && DraftListActivity.this.noneLayout != null) {
                            noneLayout.setVisibility(View.VISIBLE);
                        }
                        // Reloading from page one after a removal keeps later pages from being
                        // offset by the missing item.
                        getArticleRecordList(true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the loading dialog is dismissed on failure; the list is left as it
                        // was.
                        dismissDialog();
                    }
                });
    }

    /**
     * pageNum starts at 1 and is the last page requested; pageSize is sent with every request.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getArticleRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getArticleRecordList(true);
        }
    };

    /**
     * For example, with pageNum 3 a load more requests page 4. If that page is empty, pageNum
     * returns to 3 and the layout is marked as having no more data. If it fails, pageNum also
     * returns to 3. A refresh always requests page 1.
     */
    private void getArticleRecordList(final boolean isRefresh) {
        // Saved so a failed refresh can restore the page count it replaced.
        final int previousPage = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        OkGo.<String>post("https://service.example/app/index/drug-draft-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is parsed with fastjson as a JSON array of DraftModel,
                        // and the result is added to the list in both branches below.
                        List<DraftModel> temp = JSON.parseObject(response.body(), new TypeReference<List<DraftModel>>() {
                        });
                        if (isRefresh) {
                            // On refresh the old contents are cleared only once new data has
                            // arrived, so a failed refresh leaves the current list on screen.
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page during load more means the previous page was the last,
                            // so the increment is undone.
                            if (temp.size() == 0) {
                                --pageNum;
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                        list.addAll(temp);
                        adapter.notifyDataSetChanged();
                        // The empty-state view follows the final list size after every successful
                        // load.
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
                            pageNum = previousPage;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // The guard keeps pageNum at 1 or more even if a load more fails while
                            // on the first page.
                            if (pageNum > 1) {
                                --pageNum;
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
        // Reloads page one each time the screen becomes visible again, so drafts edited or deleted
        // elsewhere show up current.
        getArticleRecordList(true);
    }
}
