/*
 * Searches consultation orders by patient name as the user types, and lists them 20 per page
 * through a HadShuntAdapter. Row actions open the order detail, reuse a prescription, or void one.
 * Reuse first fetches reuse info, may ask for confirmation, then starts prescribing through
 * CommonUtils. Voiding asks for confirmation, posts the cancel request and, on success, reloads
 * from page 1. A counter that each refresh bumps lets responses from superseded searches be
 * discarded.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchOrderActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_tips)
    TextView noneTips;
    private HadShuntAdapter adapter;
    private List<HadShuntModel> list;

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

    @Override
    protected void initData() {
        // The hint matches what is sent: the trimmed text goes to the server as the name
        // parameter.
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "claim", true, false);
        adapter.setPatientInterface(patientInterface);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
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

    /**
     * Each handler indexes the activity's list with the adapter position. That works because the
     * adapter shows this same list instance.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {

        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(SearchOrderActivity.this, OrderDetailActivity.class);
            intent.putExtra("from", 50331650);
            intent.putExtra("state", list.get(position).getState());
            // The prescription id is passed as a String by concatenating with "", while state is
            // passed with its own type.
            intent.putExtra("prescripiton_id", "" + list.get(position).getPrescripiton_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int position) {
            getReuseInfo(String.valueOf(list.get(position).getPrescripiton_id()));
        }

        // Evaluate and follow buttons have no action on this screen.
        @Override
        public void onEvaluateBtnClickListener(int position) {

        }

        @Override
        public void onFollowBtnClickListener(int position) {

        }

        @Override
        public void onInvalidBtnClickListener(int position) {
            showInvalidDialog(list.get(position).getPrescripiton_id());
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
     * Shows a loading dialog, then posts the order id with type 1 and id_type 1. On success the
     * dialog is dismissed first. error_code 0 goes straight to prescribing; any other code goes
     * through showConfirmDialog. A failed request only dismisses the dialog.
     */
    private void getReuseInfo(String orderId) {
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("order_no", orderId);
        treeMap.put("type", 1);
        treeMap.put("id_type", 1);
        OkGo.<ReuseDrugModel>post("https://api.example/app/drug/reused")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        dismissDialog();
                        ReuseDrugModel model = response.body();
                        if (model.getError_code() != 0) {
                            showConfirmDialog(model);
                        } else {
                            startPrescribing(model);
                        }
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Codes 99 and 1 get their own title, content style and button texts. Any other non-zero code
     * shows the dialog with only the server message left unset. In every case OK continues to
     * startPrescribing with the same model, and cancel does nothing.
     */
    private void showConfirmDialog(final ReuseDrugModel model) {
        CustomDialog dialog = new CustomDialog(this);
        // The dialog is shown before its texts are set, so the setters act on an already visible
        // dialog.
        dialog.show();
        if (model.getError_code() == 99) {
            dialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mContext, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            dialog.setCustomTitleText("温馨提醒")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomCancleBtnText("取消")
                    .setCustomOkBtnText("继续开方");
        }

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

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
        // Forwards the reuse model's template id, medical flag, consultation id, pid as a String,
        // supply id and getTotle_num to CommonUtils.startPrescribing, with 5 as the second
        // argument.
        CommonUtils.startPrescribing(this, 5
                , model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id()
                , String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
    }

    private void showInvalidDialog(final int prescripiton_id) {
        CustomDialog dialog = new CustomDialog(this);
        // The check sits before show because showing a dialog on a destroyed activity's window
        // throws.
        if (isDestroyed()) {
            return;
        }
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

            @Override
            public void okBtnOnClickLinster() {
                // Only the OK button sends the void request; cancel just closes.
                cancleOrder(prescripiton_id);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Voids the prescription. A non-zero error_code shows the server's message. Zero or an empty
     * body reloads the results from page 1. Request errors go to the base handler.
     */
    private void cancleOrder(final int prescripiton_id) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("prescripiton_id", prescripiton_id);
        treeMap.put("type", 1);
        // Unlike the reuse request, this one sends id_type 0 and the id under prescripiton_id
        // rather than order_no.
        treeMap.put("id_type", 0);
        OkGo.<ReuseDrugModel>post("https://api.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new ModelCallback<ReuseDrugModel>(this, ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel model = response.body();
                        if (model != null) {
                            if (model.getError_code() != 0) {
                                showInvalidFailDialog(model.getError_msg());
                            } else {
                                // A refresh bumps searchSeq, so any page request still in flight
                                // for the old list is discarded when it returns.
                                getPatientList(true);
                            }
                        } else {
                            getPatientList(true);
                        }
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Only reports the server's failure message; cancel text is set empty, and both click handlers
     * are empty, so OK just acknowledges.
     */
    private void showInvalidFailDialog(String error_msg) {
        CustomDialog dialog = new CustomDialog(this);
        if (isDestroyed()) {
            return;
        }
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Incremented on each refresh and captured by every request, so a response can tell whether a
     * newer search replaced the one it belongs to.
     */
    private int searchSeq;

    /**
     * Refresh bumps searchSeq, resets to page 1 and replaces the list; load-more keeps the
     * sequence, bumps the page and appends. An empty or blank query clears the list and closes
     * load-more without a request.
     */
    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            searchSeq++;
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Captured after the bump so both callbacks compare against the sequence this request
        // started under.
        final int seq = searchSeq;
        String search = searchEt.getText().toString().trim();
        if (StringUtils.isNull(search)) {
            list.clear();
            adapter.notifyDataSetChanged();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMoreWithNoMoreData();
                noneTips.setVisibility(View.INVISIBLE);
            }
        } else {
            TreeMap<Object, Object> treeMap = new TreeMap<>();
            treeMap.put("name", search);
            treeMap.put("page", pageNum);
            treeMap.put("pageSize", pageSize);
            // Every page request also carries ver 2.
            treeMap.put("ver", 2);
            OkGo.<String>post("https://api.example/app/face-consultation/order-list")
                    .params(SecurityUtils.createParams(SearchOrderActivity.this, treeMap))
                    .execute(new StringCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Drops replies from superseded searches. Example: a refresh for "Li"
                            // runs as seq 3, typing "Liu" starts seq 4, and seq 3's reply is
                            // ignored. A stale load-more still finishes its spinner so it does not
                            // keep spinning. A stale refresh is left to the newer refresh's own
                            // success or error, which finishes it.
                            if (seq != searchSeq) {
                                if (!isRefresh && refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                                return;
                            }
                            // The body is expected to be a JSON array of HadShuntModel.
                            List<HadShuntModel> nevent = JSON.parseObject(response.body(),
                                    new TypeReference<List<HadShuntModel>>() {
                                    });
                            if (isRefresh) {
                                list.clear();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                // An empty load-more page undoes the increment and marks that
                                // there is no more data.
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
                            // The list was cleared above on refresh, so this replaces the results
                            // there and appends them on load-more.
                            list.addAll(nevent);
                            adapter.notifyDataSetChanged();
                            // The tip shows only when a real query returned no rows.
                            if (list.size() > 0) {
                                noneTips.setVisibility(View.INVISIBLE);
                            } else {
                                noneTips.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed refresh only ends the refresh state; the list keeps its
                            // previous rows.
                            if (isRefresh) {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                // Rolls back only for the current search. Example: a load-more
                                // from seq 3 set pageNum to 3, then a refresh for seq 4 reset it
                                // to 1; when the old request fails, seq differs and page 1 is left
                                // alone.
                                if (pageNum > 1 && seq == searchSeq) {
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
        // This layout must contain every view id bound above, including cancel_btn.
        return R.layout.search_order_layout;
    }
}
