/*
 * Searches records by the typed text, page by page. Tapping a row opens AddDiagnosisCaseActivity
 * with that record and the pid this screen was started with. Typing, pull-to-refresh and load-more
 * all go through getRecordList, which shares pageNum and list with the adapter: a refresh restarts
 * at page 1 and a load-more advances. initData must run first, because it reads pid, creates the
 * list and attaches the listeners. Replies are parsed into RecordDetailModel rows, and a reply is
 * dropped if the search box no longer holds the query it was made for.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.SearchRecordListAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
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

public class SearchDiagnosisCaseActivity extends BaseActivity {
    /**
     * Filled in place by the network callbacks and read by row position in the click handler, so
     * its order must match the adapter's rows.
     */
    private List<RecordDetailModel> list;

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * The adapter is built with this Activity and the shared list in initData.
     */
    private SearchRecordListAdapter adapter;
    /**
     * pid is read from the launching Intent and passed on to the edit screen when a row is opened.
     */
    private String pid;

    @Override
    protected int getLayoutId() {
        return R.layout.search_record_layout;
    }

    /**
     * The tapped record is sent whole as a fastjson string under "detailInfo", so the target
     * screen must parse it back into RecordDetailModel.
     */
    SearchRecordListAdapter.RecordInterface recordInterface = new SearchRecordListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            RecordDetailModel model = list.get(position);
            Intent intent = new Intent(SearchDiagnosisCaseActivity.this, AddDiagnosisCaseActivity.class);
            intent.putExtra("pid", SearchDiagnosisCaseActivity.this.pid);
            intent.putExtra("detailInfo", JSON.toJSONString(model));
            // The edit screen is started with request code 1001.
            startActivityForResult(intent, 1001);
        }
    };

    /**
     * Each edit restarts the search at page 1. Every change sends a request, and stale replies are
     * dropped in onSuccess.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getRecordList(true);
        }
    };

    /**
     * Pull-to-refresh reloads page 1, and load-more asks for the page after pageNum.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getRecordList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getRecordList(false);
        }
    };

    /**
     * pageNum is 1-based and is shared by all requests and callbacks. pageSize rows are asked for
     * per page.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {

        // If the extra is missing, pid is null and is passed on as null.
        pid = getIntent().getStringExtra("pid");

        searchEt.setHint("搜索");
        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new SearchRecordListAdapter(this, list);
        adapter.setRecordInterface(recordInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    /**
     * Cancel closes the screen without setting a result.
     */
    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * The page counter changes first: 1 on a refresh, and the previous value plus one on a
     * load-more. An empty trimmed query clears the rows, stops both indicators, hides the tip and
     * returns without a request.
     */
    private void getRecordList(boolean isRefresh) {

        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // The trimmed text is captured so the callback can tell whether the box still holds this
        // query.
        String content = searchEt.getText().toString().trim();
        if (StringUtils.isNull(content)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // The query is sent under "search". The TreeMap orders the String keys alphabetically
        // before SecurityUtils.createParams receives them.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("search", content);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);

        OkGo.<String>post("https://api.clinic.example/app/my/get-consilia-list")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drop responses for a query that is no longer in the search box.
                        if (searchEt == null || !content.equals(searchEt.getText().toString().trim())) {
                            return;
                        }
                        // The TypeReference keeps the element type, so the body is parsed as a
                        // list of RecordDetailModel.
                        List<RecordDetailModel> newList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                        });
                        // A refresh replaces the rows, and a load-more appends to them.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page moves pageNum back, for example from 4 to 3, so a
                            // later load-more asks for page 4 again. The footer then shows that
                            // there is no more data.
                            if (newList.size() == 0) {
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
                        list.addAll(newList);
                        adapter.notifyDataSetChanged();
                        // When results exist the tip is set to GONE, so it takes no layout space.
                        // The empty-query path instead uses INVISIBLE.
                        if (list.size() > 0) {
                            if (noneTips != null) {
                                noneTips.setVisibility(View.GONE);
                            }
                        } else {
                            if (noneTips != null) {
                                noneTips.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh keeps the old rows and only stops the indicator. A
                        // failed load-more rolls the counter back, never below 1.
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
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
}
