/*
 * Searches the user's prescribed orders by patient name and lists them page by page, with actions
 * on each row. Every edit of the search box, and every pull-to-refresh, requests page 1 for the
 * trimmed text. Load-more requests the next page and appends it. `list` is the one ArrayList
 * shared with the adapter, so responses change it in place and then notify the adapter. Row
 * callbacks open detail, evaluation or follow-up screens, or start the reuse and void flows. Those
 * flows post to the server and then either continue to prescribing or reload page 1.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 搜索已开方Activity
 */

public class SearchOrderedActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife from the layout and stay null until the activity is
     * bound, which is why later code checks refreshLayout and searchEt for null.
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
     * `list` is handed to the adapter in initData, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private HadShuntAdapter adapter;
    private List<HadShuntModel> list;
    /**
     * 1-based page index of the last page requested; load-more moves it forward and failures move
     * it back.
     */
    private int pageNum = 1;
    private int pageSize = 20;


    /**
     * Any change to the text, including clearing it, starts a page-1 search, with no delay between
     * keystrokes; outdated responses are dropped in onSuccess instead.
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
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {

            // Positions come from the adapter, which was built on `list`, so they index the same
            // elements.
            HadShuntModel model = list.get(position);
            // A ptype of 0 or 2 opens the native order detail screen, while any other ptype opens
            // a web page keyed by the order number.
            if (model.getPtype()==0 || model.getPtype()==2) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("from", 50331649);
                intent.putExtra("state", list.get(position).getState());
                // The numeric ids are turned into String extras by concatenating them with "".
                intent.putExtra("prescripiton_id", model.getPrescripiton_id() + "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(SearchOrderedActivity.this, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("order_no", model.getOrder_no());
                intent.putExtra("pid", model.getPid()+"");
                intent.putExtra("url", "https://doctor.medical-service.example/prescription/order-project-details?id="+model.getOrder_no());
                startActivity(intent);
            }
        }

        @Override
        public void onEvaluateBtnClickListener(int position) {
            Intent intent = new Intent(SearchOrderedActivity.this, EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", list.get(position).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int position) {
            getReuseInfo(list.get(position).getOrder_no());
        }

        @Override
        public void onInvalidBtnClickListener(int position) {
            showInvalidDialog(list.get(position).getPrescripiton_id(), list.get(position).getState());
        }

        @Override
        public void onFollowBtnClickListener(int position) {

            HadShuntModel model = list.get(position);
            Intent intent = new Intent(SearchOrderedActivity.this, CustomWebView.class);
            intent.putExtra("title", "");
            // The follow-up page URL carries both the patient id and the id of the row's follow-up
            // sheet as query parameters.
            intent.putExtra("url", "https://doctor.medical-service.example/followup/followup-sheet?patient_id=" + model.getPid() + "&sheet_id=" + model.getFollowup_sheet().getId());
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.search_order_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();

        // The adapter and the activity share one list object, which keeps row positions and `list`
        // indices in step.
        adapter = new HadShuntAdapter(list, "shunted", true, false);

        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick(R.id.cancel_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    /**
     * 打开作废确认弹窗
     */
    private void showInvalidDialog(int prescripiton_id, int state) {
        // The dialog is shown before its texts are set; only the confirm button acts, by posting
        // the void request for this prescription id.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(this, 18, 17)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Posts the void request with a loading dialog. On any successful response it resets paging
     * and reloads page 1, so the row's new state appears. If the body is not null and its
     * error_code is nonzero, the server's message is shown first. A network error only hides the
     * loading dialog.
     */
    private void cancleOrder(int prescripiton_id) {
        showLoadingDialog();
        // TreeMap iterates its keys in sorted order, so SecurityUtils.createParams receives them
        // alphabetically.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("prescripiton_id", prescripiton_id);
        map.put("type", 0);
        map.put("id_type", 0);
        OkGo.<ReuseDrugModel>post("https://doctor.medical-service.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel body = response.body();
                        if (body == null || body.getError_code() == 0) {
                            onResume();
                        } else {
                            showInvalidFailDialog(body.getError_msg());
                        }
                        dismissDialog();
                        // pageSize is set back to 20 along with the page, and the reload uses the
                        // current search text.
                        pageNum = 1;
                        pageSize = 20;
                        getPatientList(true);
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }

    private void showInvalidFailDialog(String error_msg) {
        // Shows a dialog with one confirm action: the cancel text is empty and confirming calls
        // onResume.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(this, 18, 17)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                onResume();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 复用
     */
    private void getReuseInfo(String order_no) {
        // Asks the server whether this order can be reused. An error_code of 0 goes straight to
        // prescribing, and any other code asks the user first through showConfirmDialog. No
        // loading dialog is shown and errors are ignored.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("order_no", order_no);
        map.put("type", 0);
        OkGo.<ReuseDrugModel>post("https://doctor.medical-service.example/app/drug/reused")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel reuseDrugModel = response.body();
                        if (reuseDrugModel.getError_code() != 0) {
                            showConfirmDialog(reuseDrugModel);
                        } else {
                            startPrescribing(reuseDrugModel);
                        }
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {

                    }
                });
    }

    /**
     * 弹窗确认
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        final CustomDialog customDialog = new CustomDialog(this);
        // The response can arrive after the activity is gone, and showing a dialog on a destroyed
        // activity's window fails.
        if (isDestroyed())
            return;
        customDialog.show();
        // Code 99 offers to give up or reuse the prescription, and code 1 shows a reminder with a
        // continue option. Other nonzero codes keep the dialog's default texts. In every case,
        // confirming starts prescribing with the same model.
        if (model.getError_code() == 99) {
            customDialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, 17)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            customDialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(model);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void startPrescribing(ReuseDrugModel model) {
        // Passes the fixed value 5 and the reuse response's template, consultation, patient,
        // supply and count fields; the pid goes as a String.
        CommonUtils.startPrescribing(
                SearchOrderedActivity.this,
                5,
                model.getTmpid(),
                model.getMedicalFlag(),
                model.getConsultation_id(),
                model.getPid() + "",
                model.getSupplyId(),model.getTotle_num());
    }

    /**
     *   获取数据分页返回
     */
    private void getPatientList(boolean isRefresh) {
        // A refresh resets to page 1 and a load-more advances before the request is sent. For
        // example, with pages 1 and 2 loaded, load-more asks for page 3; an empty reply moves
        // pageNum back to 2.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        String trim = searchEt.getText().toString().trim();
        // An empty query sends no request. It clears the rows and marks no more data so load-more
        // stops, and it hides the empty tip because nothing was searched.
        if(StringUtils.isNull(trim)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
            return ;
        }

        TreeMap<Object,Object> map = new TreeMap<>();
        map.put("name",trim);
        map.put("page",pageNum);
        map.put("pageSize",pageSize);
        OkGo.<String>post("https://doctor.medical-service.example/app/drug/prescribed")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // isRefresh is captured from the call, so each response is handled as the
                        // kind of request that made it.
                        // A response for a query that no longer matches the search box is dropped.
                        if (searchEt == null || !trim.equals(searchEt.getText().toString().trim())) {
                            return;
                        }
                        // The body is parsed as a JSON array of HadShuntModel.
                        List<HadShuntModel> modelList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {});
                        // On refresh the old rows are cleared before the new page is added. On
                        // load-more an empty page undoes the increment and disables further
                        // loading.
                        if (isRefresh) {
                            list.clear();
                            if (refreshLayout != null)
                                refreshLayout.finishRefresh();
                        } else {
                            if (modelList.size() == 0) {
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
                        // Refreshed or appended rows are added to the shared list, then the
                        // adapter redraws from it.
                        list.addAll(modelList);
                        adapter.notifyDataSetChanged();

                        // The "no results" tip appears only when the merged list is empty.
                        if (list.size() > 0) {
                            noneTips.setVisibility(View.INVISIBLE);
                        } else {
                            noneTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base callback's error handling runs before the paging state is
                        // adjusted here.
                        super.onError(response);
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // This undoes the load-more increment, and the pageNum > 1 check keeps
                            // it from falling below 1.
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
