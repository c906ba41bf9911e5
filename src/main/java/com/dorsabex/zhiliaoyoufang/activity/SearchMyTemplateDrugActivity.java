/*
 * Searches the user's template records by name as the user types, and lists the results 20 per
 * page through a TemplateDrugAdapter. Each edit and each pull-to-refresh restarts at page 1 and
 * replaces the list. Load-more asks for the next page and appends it. The activity owns the list
 * and the adapter shows that same list, so every change is followed by notifyDataSetChanged. A
 * tapped item is serialized to JSON and opened in AddTemplateActivity. A response is dropped if
 * the search text changed after its request was sent.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchMyTemplateDrugActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    private TemplateDrugAdapter adapter;
    /**
     * Created once in initData and handed to the adapter, so it is only mutated in place;
     * reassigning it would leave the adapter showing the old instance.
     */
    private List<TemplateModel> list;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including deleting the last character, triggers a page-1 search; blank
            // text clears the list without a request.
            getPatientList(true);
        }
    };

    @Override
    protected void initData() {
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, true);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Touching the result list hides the soft keyboard; returning false leaves the event
        // unconsumed so scrolling and item clicks still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideInput(SearchMyTemplateDrugActivity.this);
                return false;
            }
        });
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getPatientList(false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            getPatientList(true);
        }
    };

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            Util.hideInput(SearchMyTemplateDrugActivity.this);
            // The whole row model travels as a JSON string under "template_detail", so the
            // receiving screen must parse it back into the same shape.
            String detail = JSON.toJSONString(list.get(position));
            Intent intent = new Intent(SearchMyTemplateDrugActivity.this, AddTemplateActivity.class);
            intent.putExtra("template_detail", detail);
            startActivity(intent);
        }
    };

    @OnClick({R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * Page numbers start at 1, are bumped before a load-more request and rolled back when that
     * page comes back empty or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Refresh resets to page 1 and replaces the list, load-more appends the next page. Example:
     * pages 1 and 2 loaded leaves pageNum at 2; load-more sends page 3; an empty reply drops it
     * back to 2, so the next load-more asks for page 3 again.
     */
    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        String search = searchEt.getText().toString().trim();
        // With no query the list is emptied, load-more is closed and the empty-result tip is
        // hidden, since nothing was searched.
        if (StringUtils.isNull(search)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
        } else {
            // The parameters go through SecurityUtils.createParams to build the request
            // parameters.
            TreeMap<Object, Object> treeMap = new TreeMap<>();
            treeMap.put("name", search);
            treeMap.put("page", pageNum);
            treeMap.put("pageSize", pageSize);
            OkGo.<String>post("https://api.example/app/my/my-record-list")
                    .params(SecurityUtils.createParams(SearchMyTemplateDrugActivity.this, treeMap))
                    .execute(new StringCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The query captured for this request is compared with the current
                            // text. Example: typing "a" then "ab" sends two requests, and the
                            // reply for "a" is ignored once the box reads "ab".
                            if (!search.equals(searchEt.getText().toString().trim())) {
                                return;
                            }
                            // The body is expected to be a JSON array of TemplateModel.
                            List<TemplateModel> nevent = JSON.parseObject(response.body(),
                                    new TypeReference<List<TemplateModel>>() {
                                    });
                            if (isRefresh) {
                                list.clear();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                // An empty load-more page undoes the earlier increment and marks
                                // that there is no more data.
                                if (nevent.size() == 0) {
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
                            // On refresh the list was cleared just above, so this replaces the
                            // results; on load-more it appends them.
                            list.addAll(nevent);
                            adapter.notifyDataSetChanged();
                            // The tip shows only when a non-empty query produced no rows at all.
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
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                // A failed load-more rolls the page back, but never below 1.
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

    @Override
    protected int getLayoutId() {
        return R.layout.temp_search_layout;
    }
}
