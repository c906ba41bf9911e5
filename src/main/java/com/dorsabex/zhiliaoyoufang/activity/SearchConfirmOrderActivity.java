/*
 * Searches confirmed orders by the typed name and shows them page by page. Tapping a row opens
 * prescribing through CommonUtils.startPrescribing. Typing, pull-to-refresh and load-more all call
 * getPatientList, which shares pageNum and list with the adapter: a refresh starts at page 1 and a
 * load-more advances one page. Replies are parsed into HadShuntModel rows. A reply is applied only
 * if the search box still holds the text it was requested for. The screen returns no result, and
 * cancel simply finishes it.
 */
package com.dorsabex.zhiliaoyoufang.activity;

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
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 搜索确认医嘱
 */
public class SearchConfirmOrderActivity extends BaseActivity {


    /**
     * These views are bound by ButterKnife from search_order_layout. initData and the callbacks
     * use them without checks, except for refreshLayout.
     */
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;

    /**
     * The network callbacks fill the list in place, and the click handler reads it by row
     * position, so it must stay in step with the adapter's rows.
     */
    private HadShuntAdapter adapter;
    private List<HadShuntModel> list;

    /**
     * Each edit restarts the search at page 1. With no delay, every keystroke sends a request, and
     * stale replies are dropped in onSuccess.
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
            getPatientList(true);
        }
    };

    /**
     * Refresh reloads page 1, and load-more asks for the page after pageNum.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPatientList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getPatientList(false);
        }
    };

    /**
     * Only the row click does anything here. The four button callbacks are empty, so those buttons
     * have no effect on this screen.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {

        @Override
        public void onItemClickListener(final int position) {
            // The row's tmpid and prescription id are passed on together with the literal mode 4.
            CommonUtils.startPrescribing(SearchConfirmOrderActivity.this, 4, list.get(position).getTmpid(),
                    list.get(position).getPrescripiton_id());
        }

        @Override
        public void onEvaluateBtnClickListener(int position) {

        }

        @Override
        public void onFollowBtnClickListener(int position) {

        }

        @Override
        public void onReuseBtnClickListener(int position) {

        }

        @Override
        public void onInvalidBtnClickListener(int position) {

        }
    };

    /**
     * pageNum is 1-based and is shared by every request and both callbacks. pageSize sets how many
     * rows each page returns.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    protected int getLayoutId() {
        return R.layout.search_order_layout;
    }

    @Override
    protected void initData() {
        // The hint is set in code, so it replaces any hint defined in the layout.
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "confirm", true, false);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * The page counter changes first: a refresh sets 1, and a load-more increments it. An empty
     * trimmed query clears the rows, stops both indicators, hides the tip and returns without a
     * request.
     */
    private void getPatientList(boolean isRefresh) {

        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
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


        // The TreeMap passes the keys to SecurityUtils.createParams in alphabetical order. Every
        // key must be a String so that TreeMap can compare them.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", content);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("ver", 4);

        OkGo.<String>post("https://api.clinic.example/app/face-consultation/confirm-list")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply for an older query is ignored, so typing "li" and then "lin"
                        // never shows the results for "li".
                        if (!content.equals(searchEt.getText().toString().trim())) {
                            return;
                        }
                        // The body is parsed as a JSON array of HadShuntModel, and the
                        // TypeReference keeps the generic element type.
                        List<HadShuntModel> newList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                        });
                        // A refresh clears the old rows before adding the new page, and a
                        // load-more appends to them.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page moves pageNum back, for example from 2 to 1, so the
                            // next load-more asks for the same page again. The footer then shows
                            // that there is no more data.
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
                        // The tip appears only when the combined list is empty after this page is
                        // added.
                        noneTips.setVisibility(list.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure a refresh only stops its indicator. A load-more rolls the
                        // counter back, never below 1, so the failed page is asked for again.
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
