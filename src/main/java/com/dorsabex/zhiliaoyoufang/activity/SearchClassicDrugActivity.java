/*
 * Lets the user type a search term, pages through matching prescription templates from the server,
 * and on a tap sends the chosen prescription to the server and returns the reply to the screen
 * that opened this one. Typing, pull-to-refresh and load-more all go through getPatientList, which
 * shares pageNum and list with the adapter: a refresh resets to page 1 and a load-more advances
 * one page. initData must run before any request, because it reads state, tmpid and supplyId from
 * the launching Intent and creates the list the callbacks fill. The reply comes back under result
 * code 1001, with the model as a JSON string under "model".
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
import com.dorsabex.zhiliaoyoufang.adapter.ClassicSearchAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 搜索经方
 */
public class SearchClassicDrugActivity extends BaseActivity {
    /**
     * These views are bound by ButterKnife from the layout returned by getLayoutId. initData uses
     * them directly, so binding must already have happened when it is called.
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
     * position, so its order must match the rows the adapter shows.
     */
    private ClassicSearchAdapter adapter;
    private List<TemplateModel> list;

    /**
     * state, tmpid and supplyId come from Intent extras in initData. state is sent with both
     * requests, while tmpid and supplyId go only to usageHistory.
     */
    private int state;
    private int tmpid;
    private int supplyId;
    private String pid;

    /**
     * Every edit re-queries from page 1 with no delay, so fast typing fires one request per
     * change; onSuccess discards replies whose query no longer matches the box.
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
     * Pull-to-refresh reloads from page 1, and load-more asks for the page after pageNum.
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
     * position indexes list directly, and the keyboard is hidden before the blocking request
     * starts.
     */
    ClassicSearchAdapter.PatientInterface patientInterface = new ClassicSearchAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchClassicDrugActivity.this);
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };

    /**
     * 合并所选处方，并把结果返回给上一页
     */
    private void usageHistory(int ids) {
        // The loading dialog stays up until the success or error callback dismisses it.
        showLoadingDialog();

        // The TreeMap sorts its String keys alphabetically before they reach
        // SecurityUtils.createParams. A key of another type would make TreeMap throw
        // ClassCastException when it compares keys.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("stype", 1);
        map.put("ids", ids);
        map.put("supplyId", supplyId);
        map.put("state", state);

        OkGo.<UsageHistoryModel>post("https://api.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {
                    // The whole reply model is serialised with fastjson, so the receiving screen
                    // must parse the "model" extra back into UsageHistoryModel. It must also check
                    // for result code 1001.
                    @Override
                    public void onSuccess(Response<UsageHistoryModel> response) {
                        UsageHistoryModel model = response.body();
                        Intent intent = new Intent();
                        intent.putExtra("model", JSON.toJSONString(model));
                        setResult(1001, intent);
                        finish();
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UsageHistoryModel> response) {
                        // ModelCallback's own error handling runs first. The dialog is then
                        // dismissed so the screen is not left blocked.
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * pageNum is 1-based and counts pages of pageSize (20) rows. It is shared by every
     * getPatientList call and by both of its callbacks.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }

    @Override
    protected void initData() {
        // If an extra is missing, state and supplyId fall back to -1 and tmpid to 0. These values
        // are still sent in the requests.
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);

        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new ClassicSearchAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        // Touching the list hides the keyboard. Returning false leaves the touch unconsumed, so
        // scrolling and row clicks still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchClassicDrugActivity.this);
                return false;
            }
        });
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
     * The page counter is set first: a refresh gives 1, and a load-more after page 1 gives 2. An
     * empty trimmed query clears the rows, stops both the refresh and load-more indicators, hides
     * the empty tip and returns without a request.
     */
    private void getPatientList(boolean isRefresh) {

        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // The trimmed query is captured here so the callback can compare it with the box's text
        // when the reply arrives.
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


        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", content);
        map.put("state", state);
        map.put("stype", "0");
        map.put("page", pageNum);
        map.put("pageSize", pageSize);

        OkGo.<String>post("https://api.clinic.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // If the user types "ab" and then "abc", the late reply for "ab" is
                        // dropped here. This way only the current query fills the list.
                        if (!content.equals(searchEt.getText().toString().trim())) {
                            return;
                        }
                        // The TypeReference keeps the element type, so the body is parsed as a
                        // list of TemplateModel and not as untyped JSON objects.
                        List<TemplateModel> newList = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                        });
                        // A refresh replaces the rows, and a load-more appends to them.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // An empty page undoes the advance, so pageNum goes from 3 back to 2.
                            // The next load-more then asks for page 3 again, and the footer shows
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
                        // The empty tip depends on the total list after merging, not on the size
                        // of this page.
                        if (list.size() > 0) {
                            noneTips.setVisibility(View.INVISIBLE);
                        } else {
                            noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh only stops the indicator and keeps the old rows. A
                        // failed load-more rolls the counter back but never below 1.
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

    /**
     * A 1001 result from a screen started here is passed on unchanged to this screen's caller, and
     * this screen then closes. requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
