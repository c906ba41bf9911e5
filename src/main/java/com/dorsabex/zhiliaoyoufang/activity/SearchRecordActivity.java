/*
 * Searches one patient's progress notes by keyword, page by page, and opens AddRecordActivity for
 * the note the user taps. Text edits and pull-to-refresh call getRecordList(true), and load-more
 * calls getRecordList(false). pageNum is shared between each request and its callbacks, which step
 * it back when a page is empty or fails. Replies whose keyword no longer matches the field are
 * discarded.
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchRecordActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    private List<RecordDetailModel> list;
    private SearchRecordListAdapter adapter;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * Patient id from the intent; it is sent with every search and passed on to the editor screen.
     */
    private String pid;
    @Override
    protected void initData() {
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

    @Override
    protected int getLayoutId() {
        return R.layout.search_record_layout;
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
        }
    }
    /**
     * 1-based page counter, changed before each request is sent and rolled back by the callbacks
     * on an empty page or an error.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * isRefresh true restarts at page 1 and replaces the list; false fetches the next page and
     * appends it.
     */
    private void getRecordList(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Kept so the reply can be checked against the field text when it arrives.
        String keyword = searchEt.getText().toString().trim();
        // An empty keyword clears the results without querying
        if (StringUtils.isNull(keyword)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                // Clearing the field hides the empty-state tip, so a blank search shows neither
                // results nor the tip.
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        // The server receives the keyword under "search", alongside the patient id and paging
        // values.
        map.put("search", keyword);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        PostRequest<String> request = OkGo.post("https://api.clinic.example/app/patient/get-progress-notes");
        request.params(SecurityUtils.createParams(this, map));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply for an older keyword is discarded, so typing quickly cannot leave
                // results for text that is no longer in the field.
                if (!keyword.equals(searchEt.getText().toString().trim())) {
                    return;
                }
                List<RecordDetailModel> tempList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {});
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // Empty next page: for example, after pages 1–2 a request for page 3 that
                    // returns [] sets pageNum back to 2 and marks no more data.
                    if (tempList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null) refreshLayout.finishLoadMore();
                    }

                }
                list.addAll(tempList);
                adapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    // GONE removes the tip from the layout, while the clear path above uses
                    // INVISIBLE, which keeps its space.
                    if (noneTips != null) noneTips.setVisibility(View.GONE);
                } else {
                    if (noneTips != null) noneTips.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // A failed load-more steps back one page so a retry requests the same page;
                    // the counter never drops below 1.
                    if (pageNum > 1)
                        pageNum--;
                    if (refreshLayout != null) refreshLayout.finishLoadMore();
                }

            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every text change runs a page-1 search immediately; stale replies are filtered in
            // onSuccess.
            getRecordList(true);
        }
    };

    SearchRecordListAdapter.RecordInterface recordInterface = new SearchRecordListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The tapped note is serialised to JSON under "recordDetailInfo" along with pid, and
            // the editor is started with request code 1001.
            RecordDetailModel recordDetailModel = list.get(position);
            Intent intent = new Intent(SearchRecordActivity.this, AddRecordActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("recordDetailInfo", JSON.toJSONString(recordDetailModel));
            startActivityForResult(intent, 1001);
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


}
