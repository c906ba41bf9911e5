/*
 * Lets the user search prescription templates by name as they type, page through the results with
 * pull-to-refresh and load-more, and send the chosen template's merged drug data back to the
 * screen that opened it. Each edit and each refresh or load-more gesture goes through
 * getPatientList. That method cancels the search in flight by a shared tag and numbers every
 * request, so a late reply only stops the refresh indicator. Tapping a row calls usageHistory,
 * which posts the template id with the tmpid, supplyId and state read from the launching Intent.
 * On success it sets result 1001 with the reply as JSON and finishes.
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
import com.dorsabex.zhiliaoyoufang.adapter.TemplateDrugAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;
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

public class SearchTemplateDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private String pid;
    private int tmpid;
    private int state;
    private int supplyId;
    private List<TemplateModel> list;
    private TemplateDrugAdapter adapter;
    /**
     * 1-based page sent as "page". It is reset to 1 on refresh and incremented before a load-more
     * request. It is rolled back when that load-more returns an empty page or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Incremented by every getPatientList call; each callback captures its own value. Example:
     * typing "a" then "ab" quickly gives seq 1 then 2, so a reply for seq 1 that arrives
     * afterwards fails 1 != 2 and is dropped.
     */
    private int searchSeq;
    /**
     * Shared by all search requests so cancelTag can abort the older ones at once. The
     * usageHistory request is not tagged and is not cancelled by a new search.
     */
    private final Object searchTag = new Object();

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including clearing the field, restarts the search from page 1.
            getPatientList(true);
        }
    };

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

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }

    @Override
    protected void initData() {
        // When the extras are absent these fall back to state -1, tmpid 0 and supplyId -1. They
        // are then sent unchanged in the request parameters.
        state = getIntent().getIntExtra("state", -1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid", 0);
        supplyId = getIntent().getIntExtra("supplyId", -1);

        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        // The adapter gets this same list instance, so the list is only ever changed in place and
        // each change is followed by notifyDataSetChanged.
        adapter = new TemplateDrugAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Touching the results hides the keyboard. Returning false leaves scrolling and row clicks
        // to the RecyclerView.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchTemplateDrugActivity.this);
                return false;
            }
        });
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchTemplateDrugActivity.this);
            // The position indexes the activity's list, which is the list the adapter displays.
            TemplateModel model = list.get(position);
            usageHistory(model.getPrescripiton_id());
        }
    };

    private void usageHistory(int ids) {
        showLoadingDialog();
        // A TreeMap keeps the parameters ordered by key before SecurityUtils.createParams turns
        // them into request parameters.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("stype", 1);
        params.put("ids", ids);
        params.put("supplyId", supplyId);
        params.put("state", state);
        PostRequest<UsageHistoryModel> request = OkGo.<UsageHistoryModel>post("https://api.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(this, params));
        request.execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {
            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {
                UsageHistoryModel model = response.body();
                Intent intent = new Intent();
                intent.putExtra("model", JSON.toJSONString(model));
                // The caller receives result code 1001 with the merged model serialized under
                // "model". onActivityResult relays the same code.
                setResult(1001, intent);
                finish();
                dismissDialog();
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void getPatientList(final boolean isRefresh) {
        // The sequence number is taken before cancelling, so any callback still arriving for an
        // older request sees a mismatch.
        final int seq = ++searchSeq;
        OkGo.getInstance().cancelTag(searchTag);
        if (isRefresh) {
            pageNum = 1;
        } else {
            // Example: after pages 1 and 2 are loaded, load-more requests page 3. If page 3 comes
            // back empty, pageNum drops back to 2.
            pageNum++;
        }
        String name = searchEt.getText().toString().trim();
        // An empty or blank query sends no request. It empties the list, stops both indicators,
        // marks that there is no more data and hides the empty-result tip.
        if (StringUtils.isNull(name)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("state", state);
        params.put("stype", 1);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/tmp-lis")
                .tag(searchTag)
                .params(SecurityUtils.createParams(SearchTemplateDrugActivity.this, params));
        StringCallback<String> callback = new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                if (seq != searchSeq) {
                    finishStale(isRefresh);
                    return;
                }
                // The body is parsed as a JSON array of TemplateModel. This local list shadows the
                // field, so the field is reached through the qualified this.
                List<TemplateModel> list = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                });
                // A refresh replaces the rows, while a load-more appends to them.
                if (isRefresh) {
                    SearchTemplateDrugActivity.this.list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty load-more page undoes the increment, so the next load-more asks for
                    // the same page again.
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
                SearchTemplateDrugActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();

                // The empty-result tip shows only when the merged list has no rows.
                if (SearchTemplateDrugActivity.this.list.size() > 0) {
                    noneTips.setVisibility(View.INVISIBLE);
                } else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A stale failure is not reported to the user and leaves pageNum untouched,
                // because a newer call already set pageNum for itself.
                if (seq != searchSeq) {
                    finishStale(isRefresh);
                    return;
                }
                super.onError(response);

                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // The rollback is only done above 1, so pageNum never falls below the first
                    // page.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        };
        request.execute(callback);
    }

    /**
     * Stops only the indicator that matches the stale request's kind. It leaves the rows, pageNum
     * and the empty-result tip as the newer request left them.
     */
    private void finishStale(boolean isRefresh) {
        if (refreshLayout != null) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result from an activity started here is passed on unchanged, closing this screen
        // as well.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
