/*
 * Lists the doctor's saved prescription templates in a paged, pull-to-refresh list. onResume loads
 * page 1 as a refresh, and the refresh layout's load-more callback requests later pages; both go
 * through getPatientList. getPatientList posts the paging parameters and merges the parsed JSON
 * into the list shared with the adapter. Tapping an item opens AddTemplateActivity with that
 * template as JSON, the action button opens it empty, and the search area opens the template
 * search.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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

public class TemplateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.template_rv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private TemplateDrugAdapter adapter;
    private List<TemplateModel> list;
    /**
     * The page number last requested. It starts at 1, returns to 1 on refresh, and is raised
     * before each load-more, then lowered again if that load-more returns nothing or fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.template_layout;
    }

    @Override
    protected void initData() {
        title.setText("我的常用方");
        searchHint.setText("搜索方名、药材名");
        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.action_btn})
    public void onClick(View view){
        if (isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.search_layout:
                startActivity(new Intent(this, SearchMyTemplateDrugActivity.class));
                break;
            case R.id.action_btn:
                startActivity(new Intent(this, AddTemplateActivity.class));
                break;
        }
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            //加载更多
            getPatientList(false);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            //刷新
            getPatientList(true);
        }
    };

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The whole template goes across as a JSON string extra, indexed by adapter position
            // into the shared list.
            String data = JSON.toJSONString(list.get(position));
            Intent intent = new Intent(TemplateActivity.this, AddTemplateActivity.class);
            intent.putExtra("template_detail", data);
            startActivity(intent);
        }
    };

    private void getPatientList(boolean isRefresh) {
        if(isRefresh) {
            pageNum = 1;
        }else{
            // Example: after page 1, load-more asks for page 2. If page 2 comes back empty,
            // pageNum drops back to 1, so the next load-more asks for page 2 again.
            pageNum +=1 ;
        }
        // TreeMap keeps the parameter keys sorted ("page" before "pageSize") before they go to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> table = new TreeMap<>();
        table.put("page", pageNum);
        table.put("pageSize", pageSize);
        OkGo.<String>post("https://doctor.clinic.example/app/my/my-record-list").params(SecurityUtils.createParams(this, table))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON array of TemplateModel; an empty array on a
                        // refresh leaves the list empty and shows the placeholder.
                        List<TemplateModel> dataList = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>(){});
                        if(isRefresh){
                            // Old items are cleared only inside onSuccess, so a failed refresh
                            // keeps the list shown before it.
                            list.clear();
                            if(refreshLayout != null)refreshLayout.finishRefresh();
                        } else{
                            if(dataList.size() == 0){
                                pageNum --;
                                if(refreshLayout != null)refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                if(refreshLayout != null)refreshLayout.finishLoadMore();
                            }
                        }
                        list.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        // The placeholder follows the combined list, so an empty later page never
                        // hides items that are already loaded.
                        if(list.size() > 0){
                            if(noneLayout != null) {
                                noneLayout.setVisibility(View.GONE);
                            }
                        }else{
                            if(noneLayout != null) {
                                noneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(isRefresh){
                            if(refreshLayout != null)refreshLayout.finishRefresh();
                        } else{
                            // Rolls back the page raised for this load-more so a retry asks for
                            // the same page; the guard keeps pageNum at least 1.
                            if(pageNum > 1) {
                                pageNum--;
                            }
                            if(refreshLayout != null)refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Reloads from page 1 every time the screen returns to the front, e.g. after a template is
     * added or edited in AddTemplateActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true);
    }
}
