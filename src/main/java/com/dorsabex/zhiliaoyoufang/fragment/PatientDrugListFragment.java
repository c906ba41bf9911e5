/*
 * Shows a paged, pull-to-refresh list of prescriptions for one patient, whose id comes from the
 * fragment arguments, and lets the doctor open, reuse or void each one. Pull gestures and every
 * resume call getPatientList, which posts the page number, page size and patient id, then merges
 * the parsed HadShuntModel items into the list it shares with HadShuntAdapter. Adapter callbacks
 * index into that same list. Reuse goes through getReuseInfo and, for a non-zero code, a confirm
 * dialog before startPrescribing. Voiding goes through a confirm dialog and cancleOrder, and it
 * reloads through onResume on success or after the failure dialog is confirmed.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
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

public class PatientDrugListFragment extends BaseFragment {
    
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    
    /**
     * Patient id, empty until initData reads it from the arguments; every list request sends it.
     */
    private String pid = "";
    
    private HadShuntAdapter adapter;
    
    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }
    
    @Override
    protected void initData() {
        // Reads the id stored under the key pid and keeps it as given.
        pid = getArguments().getString("pid");
        // The layout's search bar is hidden, and this fragment never shows it again.
        searchLayout.setVisibility(View.GONE);
        // The list is created before the adapter so the adapter and all callbacks below hold the
        // same instance. Later loads change it in place rather than replacing it.
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "shunted", true, true);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }
    
    /**
     * Pull-down starts again at page 1 and pull-up asks for the next page, both through
     * getPatientList.
     */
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
     * Each callback gets an adapter position and reads the item from list, so positions only hold
     * while list matches the rows on screen.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {
            HadShuntModel item = list.get(position);
            // Types 0 and 2 open the native order detail screen keyed by prescription id; any
            // other type opens a web page keyed by the order number.
            if (item.getPtype() == 0 || item.getPtype() == 2) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("from", 0x03000001);
                intent.putExtra("state", list.get(position).getState());
                intent.putExtra("actionBtnDismiss", 1);
                // Concatenating with an empty string stores the id extra as a String.
                intent.putExtra("prescripiton_id", "" + item.getPrescripiton_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("order_no", item.getOrder_no());
                intent.putExtra("pid", "" + item.getPid());
                intent.putExtra("url", "https://api.example/prescription/order-project-details?id=" + item.getOrder_no());
                startActivity(intent);
            }
        }
    
        @Override
        public void onReuseBtnClickListener(int position) {
            // The server decides from the order number whether the prescription can be reused.
            getReuseInfo(list.get(position).getOrder_no());
        }
    
        @Override
        public void onInvalidBtnClickListener(int position) {
            showInvalidDialog(list.get(position).getPrescripiton_id(), list.get(position).getState());
        }
    
        @Override
        public void onEvaluateBtnClickListener(int position) {
        
        }
    
        @Override
        public void onFollowBtnClickListener(int position) {
            HadShuntModel item = list.get(position);
            Intent intent = new Intent(mActivity, CustomWebView.class);
            intent.putExtra("title", "");
            // The link carries the patient id and the id of the item's follow-up sheet.
            intent.putExtra("url", "https://api.example/followup/followup-sheet?patient_id=" + item.getPid()
                    + "&sheet_id=" + item.getFollowup_sheet().getId());
            mActivity.startActivity(intent);
        }
    
    };
    
    /**
     * 获取处方复用信息，可直接复用则开方，否则弹窗确认
     */
    private void getReuseInfo(String order_no) {
        // The loading dialog is dismissed in both onSuccess and onError, so every outcome clears
        // it.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("order_no", order_no);
        params.put("type", 0);
        OkGo.<ReuseDrugModel>post("https://api.example/app/drug/reused")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        dismissDialog();
                        ReuseDrugModel model = response.body();
                        // Code 0 means the prescription can be reused directly. Any other code
                        // goes to the confirm dialog, which still lets the doctor continue.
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
     * Codes 99 and 1 each get their own title, button texts and the server's message, while any
     * other code shows the dialog with its default texts. In every case OK starts prescribing with
     * the same model and cancel does nothing.
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        if (model.getError_code() == 99) {
            customDialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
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
    
    /**
     * Asks for confirmation before voiding, warning that the patient cannot pay once the
     * prescription is voided. Only OK sends the cancel request.
     */
    private void showInvalidDialog(final int prescripiton_id, int state) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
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
     * 作废未支付处方单
     */
    private void cancleOrder(int prescripiton_id) {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 0);
        params.put("id_type", 0);
        OkGo.<ReuseDrugModel>post("https://api.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel body = response.body();
                        // A null body takes the else branch and simply reloads the list.
                        if (body != null && body.getError_code() != 0) {
                            showInvalidFailDialog(body.getError_msg());
                        } else {
                            // Calling onResume reloads page 1 so the list reflects the server
                            // after voiding.
                            onResume();
                        }
                        dismissDialog();
                    }
                    
                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }
    
    /**
     * Shows the server's failure message with the cancel text set empty and a single confirm text.
     * Confirming reloads page 1 through onResume.
     */
    private void showInvalidFailDialog(String msg) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText(msg)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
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
    
    private void startPrescribing(ReuseDrugModel model) {
        // Hands the reuse model's fields to the shared prescribing entry point, converting pid to
        // a String.
        CommonUtils.startPrescribing(mActivity, 5, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
    }
    
    /**
     * pageNum is the last page requested; pageSize 20 is sent with each request.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    
    /**
     * Shared with the adapter and the click callbacks; it is cleared and refilled in place, never
     * reassigned after initData.
     */
    private List<HadShuntModel> list;
    
    /**
     * Requests one page and merges it into list. A refresh resets to page 1, and a load-more first
     * advances pageNum. Example: with pages 1 and 2 shown, pageNum is 2 and pull-up requests page
     * 3. If page 3 comes back empty, pageNum drops back to 2 and the footer is marked as having no
     * more data, so pageNum again matches the last page that had rows.
     */
    private void getPatientList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("pid", pid);
        OkGo.<String>post("https://api.example/app/drug/prescribed")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed directly as a JSON array of HadShuntModel.
                        List<HadShuntModel> newList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                        });
                        if (isRefresh) {
                            // Clearing only after a successful response keeps the old rows on
                            // screen when a refresh fails.
                            list.clear();
                            // unbind nulls refreshLayout, so a response arriving after the views
                            // are released finds it gone.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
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
                        // A full notify covers both a refresh that replaced every row and an
                        // appended page.
                        adapter.notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onError(Response<String> response) {
                        // The base callback's error handling runs before the paging state is
                        // restored.
                        super.onError(response);
                        if (isRefresh) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // A failed load-more undoes its increment, for example from 3 back to
                            // 2, so that page is requested again. The check keeps pageNum from
                            // going below 1.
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
    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1. Apart from the pull gestures this is the only caller of
        // getPatientList, and the void flows call onResume to refresh.
        getPatientList(true);
    }
    
    @Override
    public void onClick(View v) {
    }
}
