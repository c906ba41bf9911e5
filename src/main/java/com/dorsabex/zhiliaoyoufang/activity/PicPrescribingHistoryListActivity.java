/*
 * Lists the user's photo prescription orders page by page in a pull-to-refresh list. Both
 * pull-to-refresh and load-more go through getHistoryData. It moves the shared pageNum cursor
 * before posting and rolls it back when a page comes back empty or fails, so the next load-more
 * asks for the same page again. The list is fetched from page 1 on every onResume. Tapping a row
 * opens the detail screen for that order with request code 1111. Whatever that screen returns is
 * passed straight on to this screen's caller before this screen closes.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PicPrescribingHistoryAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PicPrescribingHistoryListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView historyRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    private PicPrescribingHistoryAdapter historyAdapter;
    /**
     * Shared with the adapter and changed in place, only from the request callbacks.
     */
    private List<PicPrescribingHistoryModel> historyList;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_proscribing_history_layout;
    }

    @Override
    protected void initData() {
        title.setText("拍照开方");
        historyList = new ArrayList<>();
        historyAdapter = new PicPrescribingHistoryAdapter(mContext, historyList, true);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(historyAdapter);
        historyRv.setNestedScrollingEnabled(false);

        historyAdapter.setHistoryInterface(historyInterface);

        // No fetch is made here; the first page comes from onResume.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    PicPrescribingHistoryAdapter.HistoryInterface historyInterface = new PicPrescribingHistoryAdapter.HistoryInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position indexes historyList directly, so it must match the adapter's order over the
            // same list.
            String photo_order_id = historyList.get(position).getPhoto_order_id();
            Intent intent = new Intent(PicPrescribingHistoryListActivity.this, PicPrescribingDetailActivity.class);
            intent.putExtra("photo_order_id", photo_order_id);
            // onActivityResult checks for request code 1111 to forward the detail screen's result.
            startActivityForResult(intent, 1111);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getHistoryData(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getHistoryData(false);
        }
    };

    /**
     * Page cursor, starting at 1. It is moved before each request and corrected in the callbacks.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getHistoryData(final boolean isRefresh) {
        // A refresh always restarts at page 1, and load-more asks for the next page. Example:
        // after pages 1 to 3 have loaded, load-more sets pageNum to 4 before the request goes out.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }

        String url = "https://api.clinic.example/app/drug/photo-order-list";

        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);


        OkGo.<String>post(url).params(SecurityUtils.createParams(getApplicationContext(), treeMap)).execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a JSON array of history models.
                List<PicPrescribingHistoryModel> dataList = JSON.parseObject(response.body(), new TypeReference<List<PicPrescribingHistoryModel>>() {
                });

                if (isRefresh) {
                    // Old rows are cleared only once the new first page has arrived. They stay
                    // visible during the request and after a failed refresh.
                    historyList.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {

                    // An empty page means the end of the list. pageNum goes back, for example from
                    // 4 to 3, so a later load-more requests page 4 again, and the footer is put
                    // into its no-more-data state.
                    if (dataList.size() == 0) {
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

                historyList.addAll(dataList);
                historyAdapter.notifyDataSetChanged();

                int size = historyList.size();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // A failed load-more undoes the increment, but never below 1.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the detail screen's result code and Intent unchanged, whatever the code, and
        // closes this list too. For example, the 1111 re-upload result with its pic_order_detail
        // extra reaches this list's caller.
        if (requestCode == 1111) {
            PicPrescribingHistoryListActivity.this.setResult(resultCode, data);
            finish();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including back from the detail screen, so the
        // list is reloaded from page 1 each time.
        getHistoryData(true);
    }
}
