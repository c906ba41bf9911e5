/*
 * Shows a paged, pull-to-refresh list of orders and lets the user open, reuse or void one.
 * initData binds the adapter to the shared list and sets the refresh listener. onResume and
 * pull-down reload page 1, pull-up fetches the next page, and each reply is appended to list and
 * redrawn. Item callbacks look up the row by position in list, then open OrderDetailActivity, post
 * a reuse check that may ask for confirmation before prescribing, or confirm and post a cancel
 * request that reloads the list. Each request sends its parameters through
 * SecurityUtils.createParams.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.SearchOrderActivity;
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AwaitClaimFragment extends BaseFragment {

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private HadShuntAdapter adapter;
    /**
     * The same list instance is held by the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<HadShuntModel> list;

    /**
     * pageNum is the page most recently requested, starting at 1; every request asks for pageSize
     * rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.had_shund_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");

        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "claim", false, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-down calls onRefresh and pull-up calls onLoadMore on refreshLoadMoreListener.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @OnClick({R.id.search_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchOrderActivity.class));
                break;
        }
    }

    /**
     * Asks the server whether the prescription can be reused. An error_code of 0 goes straight to
     * startPrescribing, and any other code shows showConfirmDialog first. The loading dialog is
     * dismissed on both success and error.
     */
    private void getReuseInfo(String order_no) {
        showLoadingDialog();

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("order_no", order_no);
        params.put("type", 1);
        params.put("state", 1);

        PostRequest<ReuseDrugModel> postRequest = OkGo.<ReuseDrugModel>post("https://api.example/app/drug/reused")
                .params(SecurityUtils.createParams(getActivity(), params));
        postRequest.execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                ReuseDrugModel model = response.body();
                // response.body() is used without a null check here, unlike in cancleOrder.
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
     * Codes 99 and 1 get different wording and buttons; for any other non-zero code no texts are
     * set here before showing. In every case the OK button proceeds to startPrescribing with the
     * same model.
     */
    private void showConfirmDialog(ReuseDrugModel model) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        if (model.getError_code() == 99) {
            customDialog.setCustomTitleText("").setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃").setCustomOkBtnText("复用该处方");
        } else if (model.getError_code() == 1) {
            customDialog.setCustomTitleText("温馨提醒").setCustomContentText(model.getError_msg())
                    .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("继续开方");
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
        // Passes 5 and the fields of the reuse reply to CommonUtils.startPrescribing, converting
        // pid to a String first.
        CommonUtils.startPrescribing(getActivity(), 5, model.getTmpid(), model.getMedicalFlag(), model.getConsultation_id(), String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
    }

    /**
     * Positions from the adapter index directly into list, which matches because both share one
     * list.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("from", 0x03000002);
            intent.putExtra("state", list.get(position).getState());
            // Concatenating with an empty string sends the id as a String extra.
            intent.putExtra("prescripiton_id", "" + list.get(position).getPrescripiton_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int position) {
            getReuseInfo(String.valueOf(list.get(position).getPrescripiton_id()));
        }

        @Override
        public void onInvalidBtnClickListener(int status) {
            // The argument is used as a position into list, the same as in the other callbacks.
            showInvalidDialog(list.get(status).getPrescripiton_id());
        }

        @Override
        public void onFollowBtnClickListener(int position) {

        }

        @Override
        public void onEvaluateBtnClickListener(int position) {

        }
    };

    /**
     * Returns without showing anything when the host activity is already destroyed; OK goes on to
     * cancleOrder with the captured id.
     */
    private void showInvalidDialog(int prescripiton_id) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        if (getActivity().isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).setCustomContentBlod(true)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确认作废");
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
     * Posts the cancel request for one prescription without a loading dialog. A non-zero
     * error_code shows the server message. A null body or code 0 reloads page 1 by calling
     * onResume, which runs getPatientList(true). Errors are ignored.
     */
    private void cancleOrder(int prescripiton_id) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 1);
        params.put("id_type", 0);

        PostRequest<ReuseDrugModel> postRequest = OkGo.<ReuseDrugModel>post("https://api.example/app/drug/cancel-order")
                .params(SecurityUtils.createParams(getActivity(), params));
        postRequest.execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel model = response.body();
                if (model != null && model.getError_code() != 0) {
                    showInvalidFailDialog(model.getError_msg());
                } else {
                    onResume();
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {

            }
        });
    }

    /**
     * A message dialog with an empty cancel text and an OK button; both listener methods are
     * empty, so neither button does anything further here.
     */
    private void showInvalidFailDialog(String error_msg) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        if (getActivity().isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText(error_msg)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).setCustomContentBlod(true)
                .setCustomCancleBtnText("").setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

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
     * Refresh resets to page 1, and load-more advances pageNum before sending. The counter is
     * rolled back when that page comes back empty or fails, so the next pull-up asks for the same
     * page again. Example: after pages 1 and 2 a pull-up requests 3; an empty reply sets pageNum
     * back to 2 and marks no more data.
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
        params.put("ver", 2);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/app/face-consultation/order-list")
                .params(SecurityUtils.createParams(getActivity(), params));
        postRequest.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                // The response body is parsed directly as a JSON array of HadShuntModel.
                List<HadShuntModel> newList = JSON.parseObject(response.body(), new TypeReference<List<HadShuntModel>>() {
                });

                if (isRefresh) {
                    // A refresh clears old rows before appending, so the list then holds only the
                    // fresh page 1.
                    list.clear();
                    // refreshLayout and noneLayout are set to null when the views are unbound, so
                    // a late reply must check them before use.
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

                // Rows are appended in both modes; for a refresh this comes after the clear.
                list.addAll(newList);
                adapter.notifyDataSetChanged();

                if (noneLayout == null) {
                    return;
                }
                // The empty-state layout is shown only when no rows are loaded at all, not when a
                // load-more page comes back empty.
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

                // A failed refresh only stops the spinner and keeps the rows already shown; a
                // failed load-more undoes the page increment but never goes below 1.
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
     * Reloads page 1 on every resume, so coming back from the detail or search screens shows
     * current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPatientList(true);
    }
}
