/*
 * Shows a paged, pull-to-refresh list of appreciate records fetched from the server, and opens a
 * detail screen for a tapped row. initData connects the adapter, which is given the same list
 * object, and the refresh listener; onResume then starts a first refresh. Each refresh or
 * load-more calls getFollowupSheetList, which posts page and pageSize through
 * SecurityUtils.createParams. Its callback replaces or extends the shared list, ends the refresh
 * layout's current spinner and toggles the empty-state layout. pageNum is the only paging state,
 * and it is rolled back when a load-more fails or returns nothing.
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
import com.dorsabex.zhiliaoyoufang.adapter.AppreciateListAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.AppreciateModel;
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

public class AppreciateListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * Created once in initData and handed to the adapter; the network callback clears and appends
     * to this same instance and then calls notifyDataSetChanged, rather than replacing it.
     */
    private List<AppreciateModel> list;

    private AppreciateListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.appreciate_list_layout;
    }

    @Override
    protected void initData() {
        title.setText("锦旗墙");
        list = new ArrayList<>();
        adapter = new AppreciateListAdapter(this, list);
        adapter.setFollowupInterface(followupInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        // No request is made here; the first fetch comes from onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    AppreciateListAdapter.AppreciateInterface followupInterface = new AppreciateListAdapter.AppreciateInterface() {

        @Override
        public void onItemClickListener(int position) {
            // Looks up the tapped row by position in the shared list and sends its name and aid to
            // AppreciateActivity as the extras "name" and "id".
            AppreciateModel model = list.get(position);
            Intent intent = new Intent(mContext, AppreciateActivity.class);
            intent.putExtra("name", model.getName());
            intent.putExtra("id", model.getAid());
            startActivity(intent);
        }
    };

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
     * One-based page counter shared by refresh and load-more; the page size stays fixed at 20.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * A refresh resets pageNum to 1, and only after the response parses does it replace the list.
     * A load-more raises pageNum before sending, so an empty page or failure must undo that.
     * Example: refresh gives 1, two load-mores give 2 and 3, a third sends 4, and an empty reply
     * takes it back to 3.
     */
    private void getFollowupSheetList(boolean isRefresh){
        if (isRefresh){
            pageNum = 1;
        } else {
            pageNum++;
        }
        // TreeMap keeps keys sorted, so createParams receives page before pageSize.
        final TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/my/get-doctor-appreciate")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Expects the body to be a JSON array of AppreciateModel; a null result is
                    // treated as an empty page.
                    List<AppreciateModel> list_ = JSON.parseObject(response.body(), new TypeReference<List<AppreciateModel>>(){});
                    if (list_ == null) {
                        list_ = new ArrayList<>();
                    }
                    if (isRefresh) {
                        // Clearing happens only after a successful parse, so a refresh that fails
                        // keeps the rows already shown.
                        list.clear();
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                    } else {
                        // An empty load-more page means the end was reached: the counter goes back
                        // to the last page that had data, and further load-more is marked as
                        // having no more data.
                        if (list_.size() == 0) {
                            pageNum--;
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMore();
                        }
                    }
                    list.addAll(list_);
                    adapter.notifyDataSetChanged();
                    // The empty-state layout is shown only when nothing is left after merging, as
                    // on a refresh that returns no rows.
                    if (list.size() > 0) {
                        if (noneLayout != null)
                            noneLayout.setVisibility(View.GONE);
                    } else {
                        if (noneLayout != null)
                            noneLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the spinner for the current action is still ended; for
                    // load-more the counter is undone but never brought below 1.
                    if (isRefresh) {
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                    } else {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network errors follow the same rollback as a parse failure, so the next
                // load-more asks for the same page again.
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including on return from AppreciateActivity,
        // so the list always restarts at page 1.
        getFollowupSheetList(true);
    }
}
