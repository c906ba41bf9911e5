/*
 * Shows a paged list of patient evaluations with an "all" or "top" filter, and lets the user pin
 * or unpin an evaluation and reply to it. initData builds the adapter over the shared list field,
 * and every request callback changes that list in place before notifying the adapter. Choosing a
 * filter, pulling to refresh, or unpinning reloads page 1. Load-more advances pageNum and rolls it
 * back on an empty or failed page. Taps on list items open the detail screen, call siteTopState,
 * or open the reply dialog that leads to submitReplay. Every request's parameters pass through
 * SecurityUtils.createParams before posting.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.EvaluateAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.EvaluateModel;
import com.dorsabex.zhiliaoyoufang.bean.ReplayModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.ReplayDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.filter_parent_layout)
    LinearLayout filterParentLayout;
    @BindView(R.id.btn_filter_all)
    TextView btnFilterAll;
    @BindView(R.id.btn_filter_top)
    TextView btnFilterTop;
    @BindView(R.id.evaluate_rv)
    RecyclerView evaluateRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    /**
     * The adapter keeps this list instance, so reloads clear and refill it rather than replacing
     * it.
     */
    private EvaluateAdapter adapter;
    private List<EvaluateModel> list;
    /**
     * False for "all" and true for "top". It is sent as stype 0 or 1.
     */
    private boolean filterTop;
    /**
     * The 1-based page most recently requested. It is reset to 1 on refresh and stepped by one on
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        title.setText("就诊评价");

        // The list must exist before the adapter is built, because the adapter is handed this
        // exact instance.
        list = new ArrayList<>();
        adapter = new EvaluateAdapter(this, list, false);
        adapter.setFollowupInterface(evaluateInterface);
        evaluateRv.setAdapter(adapter);
        evaluateRv.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // filterBtnState also loads the data, so opening the screen fetches page 1 of "all".
        filterBtnState();
    }

    @OnClick({R.id.btn_left, R.id.btn_filter_all, R.id.btn_filter_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_filter_all:
                // Each filter tap reloads page 1, even when that filter is already selected.
                filterTop = false;
                filterBtnState();
                break;
            case R.id.btn_filter_top:
                filterTop = true;
                filterBtnState();
                break;
        }
    }

    private void filterBtnState() {
        // The selected filter is drawn in _dc6142 and the other in _333333.
        btnFilterAll.setTextColor(filterTop ? ContextCompat.getColor(this, R.color._333333) : ContextCompat.getColor(this, R.color._dc6142));
        btnFilterTop.setTextColor(filterTop ? ContextCompat.getColor(this, R.color._dc6142) : ContextCompat.getColor(this, R.color._333333));
        getFollowupSheetList(true);
    }

    /**
     * position is looked up in list now, and again in submitReplay when OK is pressed.
     */
    private void showReplayDialog(final int position) {
        EvaluateModel fllowModel = list.get(position);

        String patientName = fllowModel.getNickname();

        // The appraise id string given to the dialog is the same key that submitReplay removes
        // from SPUtils after a successful reply.
        final ReplayDialog replayDialog = new ReplayDialog(this, fllowModel.getAppraise_id() + "");
        replayDialog.show();
        replayDialog.setPatientName(patientName);
        replayDialog.setBtnClickInterface(new ReplayDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(String content) {
                submitReplay(position, content);
            }
        });
    }

    private void submitReplay(int position, final String replayContent) {
        final EvaluateModel followModel = list.get(position);

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("appraise_id", followModel.getAppraise_id());
        params.put("pid", followModel.getPid());
        params.put("content", replayContent);
        PostRequest postRequest = OkGo.post("https://api.clinicapp.example/app/index/appraise-replay");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), params));

        postRequest.execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                // Updates the item locally instead of reloading. If fewer than two replies are
                // stored, the new reply is appended with the current time in Unix seconds.
                // Otherwise only replay_count is raised; for example, with two replies stored, a
                // count of 5 becomes 6.
                if (followModel.getReplay().size() < 2) {
                    followModel.getReplay().add(new ReplayModel(replayContent, (int) (System.currentTimeMillis() / 1000)));
                } else {
                    followModel.setReplay_count(followModel.getReplay_count() + 1);
                }
                // Refreshes only the row at the index the reply was started from.
                adapter.notifyItemChanged(position);
                showToast("回复成功");
                SPUtils.init(mContext).remove(followModel.getAppraise_id() + "");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * state is 1 to pin and 2 to unpin, as chosen in onItemTopBtnListener.
     */
    private void siteTopState(final int position, int appraise_id, int state) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("appraise_id", appraise_id);
        params.put("state", state);
        PostRequest postRequest = OkGo.post("https://api.clinicapp.example/app/index/appraise-istop");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), params));

        postRequest.execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                EvaluateModel followupModel = list.get(position);
                // istop is read after the server has accepted the change. If it was 0, the item is
                // marked pinned and moved to the front locally; for example, the item at index 3
                // goes to index 0 and items 0 to 2 shift down. Unpinning instead reloads page 1,
                // so the order comes from the server.
                if (followupModel.getIstop() == 0) {
                    followupModel.setIstop(1);
                    list.remove(position);
                    list.add(0, followupModel);
                    adapter.notifyDataSetChanged();
                    showToast("置顶成功，置顶评论将优先在医生个人主页展示");
                } else {
                    showToast("已取消置顶");
                    getFollowupSheetList(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * For example, after pages 1 and 2 are loaded, load-more requests page 3, while a refresh
     * requests page 1 again.
     */
    private void getFollowupSheetList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("stype", filterTop ? 1 : 0);
        PostRequest postRequest = OkGo.post("https://api.clinicapp.example/app/index/appraise-list");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), params));

        postRequest.execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                // This local list hides the field, so the field is reached as
                // EvaluateActivity.this.list below.
                List<EvaluateModel> list = JSON.parseObject(response.body(), new TypeReference<List<EvaluateModel>>() {});
                // The old items are cleared only when the response arrives, so they stay on screen
                // while the request runs.
                if (isRefresh) {
                    EvaluateActivity.this.list.clear();
                    // refreshLayout and noneLayout can be null if the response arrives after
                    // unbind has cleared the bound fields.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // On an empty load-more page, pageNum steps back so the next attempt asks for
                    // the same page again. For example, page 3 returns nothing and pageNum goes
                    // back to 2.
                    if (list.size() == 0) {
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
                EvaluateActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty-state layout follows the size of the combined list, not the size of
                // this page.
                if (EvaluateActivity.this.list.size() > 0) {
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
                    // Undoes the load-more increment but never drops below page 1.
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

    /**
     * Pull-down refreshes from page 1, and pull-up fetches the next page.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getFollowupSheetList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getFollowupSheetList(true);
        }
    };

    /**
     * Every position passed to these callbacks is used as an index into list.
     */
    EvaluateAdapter.EvaluateInterface evaluateInterface = new EvaluateAdapter.EvaluateInterface() {

        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(EvaluateActivity.this, EvaluateDetailActivity.class);
            // The detail screen receives only the appraise id, as the extra "appraise_id".
            intent.putExtra("appraise_id", list.get(position).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onItemTopBtnListener(int position) {
            EvaluateModel followupModel = list.get(position);
            // An istop of 1 sends state 2 (unpin), and any other value sends state 1 (pin).
            siteTopState(position, followupModel.getAppraise_id(), followupModel.getIstop() == 1 ? 2 : 1);
        }

        @Override
        public void onItemReplayBtnListener(int position) {
            showReplayDialog(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_list_layout;
    }

    /**
     * Only calls through, so returning from the detail screen does not reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
