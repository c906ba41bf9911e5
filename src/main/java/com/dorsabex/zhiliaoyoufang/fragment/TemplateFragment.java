/*
 * Lists prescription templates page by page and lets the user pick one or search for one. The
 * picked template is sent to a merge endpoint. The merged UsageHistoryModel goes back to the host
 * activity as a JSON string with result code 1001, and that activity is finished. state, pid,
 * tmpid and supplyId come from the arguments that newInstance attaches. They are forwarded to the
 * search screen and the requests. Paging works the same way as in the other list fragments:
 * onResume and pull-to-refresh load page 1, and load-more advances pageNum and steps it back when
 * a page is empty or fails.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.SearchTemplateDrugActivity;
import com.dorsabex.zhiliaoyoufang.adapter.TemplateDrugAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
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

public class TemplateFragment extends BaseFragment {


    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.search_hint)
    TextView searchHint;

    private List<TemplateModel> list;
    private TemplateDrugAdapter adapter;

    /**
     * These four values are read once in initData from the arguments, then reused for the search
     * intent and the request parameters.
     */
    private int state;
    private String pid;
    private int supplyId;
    private int tmpid;

    @Override
    protected void initData() {

        searchHint.setText("搜索方名、药材名");
        // getArguments() must be non-null, which newInstance ensures; a missing int key reads as
        // 0.
        state = getArguments().getInt("state");
        // pid falls back to "" when StringUtils.isNull reports it, so the search intent always
        // gets a string.
        pid = StringUtils.isNull(getArguments().getString("pid")) ? "" : getArguments().getString("pid");
        tmpid = getArguments().getInt("tmpid");
        supplyId = getArguments().getInt("supplyId");
        list = new ArrayList<>();
        adapter = new TemplateDrugAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_list_layout;
    }

    @Override
    @OnClick({R.id.search_layout})
    public void onClick(View view) {

        if (view.getId() == R.id.search_layout) {
            Intent intent = new Intent(getActivity(), SearchTemplateDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("pid", pid);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("supplyId", supplyId);
            // Opens the search screen with the same four values, using request code 1001.
            startActivityForResult(intent, 1001);
        }

    }


    /**
     * Posts the chosen template's id as ids, together with tmpid, stype 1, supplyId and state, to
     * the merge endpoint. It then hands the parsed UsageHistoryModel back to the host activity.
     */
    private void usageHistory(int ids) {
        // The loading dialog stays up for the whole request; both callbacks dismiss it.
        showLoadingDialog();
        TreeMap params = new TreeMap();
        params.put("tmpid", tmpid);
        params.put("stype", 1);
        params.put("ids", ids);
        params.put("supplyId", supplyId);
        params.put("state", state);
        PostRequest request = OkGo.<String>post("https://app.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(getActivity(), params));
        // ModelCallback receives UsageHistoryModel.class, so response.body() is already the typed
        // model.
        request.execute(new ModelCallback<UsageHistoryModel>(getActivity(), UsageHistoryModel.class) {
            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {

                UsageHistoryModel model = response.body();

                Intent intent = new Intent();
                // The model travels as a JSON string under "model". Finishing the host activity
                // delivers result 1001 to whatever started it.
                intent.putExtra("model", JSON.toJSONString(model));
                mActivity.setResult(1001, intent);
                mActivity.finish();
                dismissDialog();
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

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

    TemplateDrugAdapter.PatientInterface patientInterface = new TemplateDrugAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {

            // The row's getPrescripiton_id value becomes the ids parameter of the merge request.
            usageHistory(list.get(position).getPrescripiton_id());
        }
    };


    /**
     * Same paging state as in the other list fragments: reset to 1 on refresh, raised by one per
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getPatientList(final boolean isRefresh) {

        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap params = new TreeMap();
        // Unlike usageHistory, stype is sent as the string "1" here; the raw TreeMap accepts mixed
        // value types.
        params.put("stype", "1");
        params.put("state", state);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        PostRequest request = OkGo.<String>post("https://app.clinic.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(getActivity(), params));
        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {

                List<TemplateModel> allPatient = JSON.parseObject(response.body(), new TypeReference<List<TemplateModel>>() {
                });
                // Rows are cleared only when the response arrives, so the old list stays visible
                // during a refresh.
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page undoes the increment, so a later load-more retries the same
                    // page number.
                    if (allPatient.size() == 0) {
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

                list.addAll(allPatient);

                adapter.notifyDataSetChanged();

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
                    // A failed load-more steps pageNum back, but never below 1.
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


    /**
     * initData reads state, pid, tmpid and supplyId from this bundle, so callers should put those
     * keys in it.
     */
    public static TemplateFragment newInstance(Bundle bundle) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces the template list.
        getPatientList(true);
    }
}
