/*
 * Searches past prescriptions by keyword, page by page, and returns a merged drug model to the
 * calling screen when the user taps a result. Every edit in the search field, and every
 * pull-to-refresh, restarts the search at page 1. Load-more asks for the next page, and both paths
 * go through getPatientList. pageNum is shared between each request and its callbacks, which step
 * it back when a page comes back empty or fails. Replies for a keyword that no longer matches the
 * field are dropped, so a slow older reply cannot overwrite newer results. Tapping a row posts a
 * merge request and finishes with result code 1001 and the model as JSON.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribeAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PrescribeListModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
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

public class SearchPrescribeDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    private List<PrescribeListModel> list;
    private PrescribeAdapter adapter;
    @BindView(R.id.none_tips)
    TextView noneTips;
    /**
     * Read from the intent in initData: state and supplyId default to -1, tmpid and supplyType to
     * 0. supplyType only chooses the endpoint, while the others are sent as request parameters.
     */
    private int state, supplyId, supplyType, tmpid;
    private String pid;
    @Override
    protected void initData() {
        searchEt.setHint("搜索患者姓名、诊断、辨证、药材名");
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);
        supplyType = getIntent().getIntExtra("supplyType", 0);
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new PrescribeAdapter(list);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Returning false hides the keyboard without consuming the touch, so the RecyclerView
        // still scrolls and receives item clicks.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchPrescribeDrugActivity.this);
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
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
     * Sends the tapped prescription id together with the screen's tmpid, supplyId and state, with
     * stype fixed at 0. On success the screen closes with result 1001. On error only the loading
     * dialog is closed and the screen stays open.
     */
    private void usageHistory(int ids) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 0);
        map.put("ids", ids);
        map.put("supplyId", supplyId);
        map.put("state", state);
        PostRequest<UsageHistoryModel> request = OkGo.post("https://api.clinic.example/app/drug/merge");
        request.params(SecurityUtils.createParams(this, map));
        request.execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {

            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {
                // Any exception while reading or serialising the body is swallowed, so the screen
                // stays open and only the dialog is dismissed.
                try {
                    UsageHistoryModel model = response.body();
                    Intent intent = new Intent();
                    intent.putExtra("model", JSON.toJSONString(model));
                    setResult(1001, intent);
                    finish();
                } catch (Exception e) {
                    // ignored
                }
                dismissDialog();
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
                dismissDialog();
            }

        });
    }

    /**
     * pageNum is 1-based and is changed before the request is sent, so the callbacks must undo it
     * when a page turns out empty or fails.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * isRefresh true restarts at page 1 and replaces the list; false requests pageNum + 1 and
     * appends the results.
     */
    private void getPatientList(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Captured once so the callback can compare it with the field text when the reply arrives.
        String keyword = searchEt.getText().toString().trim();
        // An empty keyword clears the results without querying
        if (StringUtils.isNull(keyword)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", keyword);
        map.put("pid", pid);
        // The search always sends state 0, unlike usageHistory, which sends the state taken from
        // the intent.
        map.put("state", 0);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("supplyId", supplyId);
        map.put("ver", 6);
        PostRequest<String> request;
        // Non-zero supply types use the v2 endpoint
        if (supplyType == 0)
            request = OkGo.post("https://api.clinic.example/app/drug/tmp-his");
        else
            request = OkGo.post("https://api.clinic.example/app/v2/drug/tmp-his");
        request.params(SecurityUtils.createParams(this, map));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Stale replies are ignored. For example, typing "ab" sends requests for "a" and
                // "ab", and if the reply for "a" arrives last it is dropped here.
                if (!keyword.equals(searchEt.getText().toString().trim())) {
                    return;
                }
                List<PrescribeListModel> tempList = JSON.parseObject(response.body(), new TypeReference<List<PrescribeListModel>>() {});

                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // An empty next page rolls pageNum back and stops further loading. For
                    // example, with pages 1–3 shown, a request for page 4 that returns [] sets
                    // pageNum back to 3.
                    if (tempList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null) refreshLayout.finishLoadMore();
                    }

                }
                list.addAll(tempList);
                adapter.notifyDataSetChanged();
                // The empty-state tip depends on the whole list after this page, not just on
                // tempList.
                if (list.size() > 0) {
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                } else {
                    // A failed load-more steps the counter back so the next attempt asks for the
                    // same page; the guard keeps pageNum at 1 or above.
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
            // Each keystroke starts a fresh page-1 search with no delay; out-of-date replies are
            // filtered in onSuccess.
            getPatientList(true);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true);
        }
    };

    PrescribeAdapter.PrescribeInterface patientInterface = new PrescribeAdapter.PrescribeInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchPrescribeDrugActivity.this);
            // position indexes the same list the adapter displays, so the tapped row's
            // prescription id is the one sent to the merge request.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result from a screen started from here is passed through unchanged to this
        // screen's caller, and this screen closes; other result codes are ignored.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }

}
