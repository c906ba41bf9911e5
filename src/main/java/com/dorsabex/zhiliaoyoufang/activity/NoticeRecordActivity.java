/*
 * Shows the paged list of notices the user has published, with pull-to-refresh, load-more, and
 * per-item view, edit and delete actions. onResume and pull-down both reload from page 1, while
 * load-more requests the next pageNum. Each response is parsed into NoticeRecordModel items and
 * merged into the list the adapter shares. Item callbacks from the adapter index into that same
 * list to open a web page, a detail screen or NoticeActivity for editing. Deletion goes through a
 * confirmation dialog, a POST and a full refresh.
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
import com.dorsabex.zhiliaoyoufang.adapter.NoticeRecordAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.NoticeRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//公告记录
public class NoticeRecordActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    private NoticeRecordAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and appended to, never
     * replaced, and notifyDataSetChanged makes changes visible.
     */
    private List<NoticeRecordModel> list;
    /**
     * Last page requested, counted from 1, and rolled back when a load-more page is empty or
     * fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_record_layout;
    }

    @Override
    protected void initData() {
        title.setText("发布记录");
        // No request is made here; the first load comes from onResume.
        list = new ArrayList<NoticeRecordModel>();
        adapter = new NoticeRecordAdapter(this, list);
        adapter.setPatientInterface(noticeRecordInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getNoticeRecordList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getNoticeRecordList(true);
        }
    };

    NoticeRecordAdapter.NoticeRecordInterface noticeRecordInterface = new NoticeRecordAdapter.NoticeRecordInterface() {
        @Override
        public void onItemClickListener(int num) {
            // num is the adapter position and is used directly as an index into list.
            NoticeRecordModel model = list.get(num);
            // Type 1 notices are links and open their URL in CustomWebView; every other type opens
            // the detail screen with the model serialized to JSON.
            if (model.getStype() == 1) {
                Intent intent = new Intent(NoticeRecordActivity.this, CustomWebView.class);
                intent.putExtra("url", model.getLink());
                startActivity(intent);
            } else {
                Intent intent = new Intent(NoticeRecordActivity.this, MyNoticeRecordActivity.class);
                intent.putExtra("model", JSON.toJSONString(model));
                startActivity(intent);
            }
        }

        @Override
        public void onRejectEditClickListener(int num) {
            NoticeRecordModel model = list.get(num);
            Intent intent = new Intent(NoticeRecordActivity.this, NoticeActivity.class);
            // The notice type is passed as the starting tab, which NoticeActivity clamps to 0–2,
            // along with the full model as JSON for its fragments.
            intent.putExtra("currentMenu", model.getStype());
            intent.putExtra("model", JSON.toJSONString(model));
            startActivity(intent);
        }

        @Override
        public void onDeleteClickListener(int num) {
            NoticeRecordModel model = list.get(num);
            // Only the notice id is carried into the dialog and the delete request.
            showDeleteDialog(model.getN_id());
        }
    };

    private void showDeleteDialog(int n_id) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        // The texts are set after show() on the same dialog instance through chained setters.
        customDialog.setCustomTitleText("删除公告").setCustomContentText("删除后，该公告患者将无法继续查看").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Confirm starts the delete; cancel does nothing beyond the dialog's own handling.
                deleteNoticeRecord(n_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void deleteNoticeRecord(int n_id) {
        showLoadingDialog();
        // Request fields go through a key-sorted TreeMap into SecurityUtils.createParams.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("n_id", n_id);
        ((PostRequest) OkGo.post("https://doctor.example/app/my/del-notice").params(
                SecurityUtils.createParams(NoticeRecordActivity.this, map))).execute(
                new StringCallback<String>(NoticeRecordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On success the list reloads from page 1 so the removed notice
                        // disappears; the loading dialog closes on both outcomes.
                        getNoticeRecordList(true);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void getNoticeRecordList(boolean isRefresh) {
        // Refresh restarts at page 1, while load-more advances first, e.g. from 2 to 3, and the
        // callbacks below undo that step if nothing comes back.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        ((PostRequest) OkGo.post("https://doctor.example/app/my/get-notice-list")
                .params(SecurityUtils.createParams(NoticeRecordActivity.this, map))).execute(new StringCallback<String>(
                NoticeRecordActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is read as a JSON array of notice records.
                List<NoticeRecordModel> list_item =
                        JSON.parseObject(response.body(), new TypeReference<List<NoticeRecordModel>>() {
                        });
                if (isRefresh) {
                    // A refresh drops the old rows before the new first page is appended below.
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (list_item.size() == 0) {
                        // An empty load-more page rolls pageNum back, e.g. from 3 to 2, and tells
                        // the layout there is no more data.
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
                list.addAll(list_item);
                adapter.notifyDataSetChanged();

                // The empty-state view shows only when the merged list has no rows; the null
                // checks cover views cleared by unbinding while the request was pending.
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
                    // The rollback is guarded so pageNum never drops below 1.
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
        // Reloads every time the screen comes back, for example after editing or deleting a
        // notice.
        getNoticeRecordList(true);
    }
}
