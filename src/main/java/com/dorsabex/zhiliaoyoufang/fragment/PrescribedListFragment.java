/*
 * Shows a paged, filterable list of prescriptions from the server and routes each row's actions to
 * detail screens, web pages, reuse requests and cancellation. initData wires the adapter, the
 * pull-to-refresh listener and the tab group, then preloads the drug-type filter options; onResume
 * sizes the tab indicator and reloads page one. Each list load goes through getPatientList, which
 * sends the current tab status and drug-type filter together, so changing either one restarts at
 * page one. The list field is shared with the adapter, so responses change it in place and then
 * notify the adapter.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.EvaluateDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.SearchOrderedActivity;
import com.dorsabex.zhiliaoyoufang.adapter.DrugTypeFilterAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.HadShuntAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomPopWindow;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribedListFragment extends BaseFragment {

    @BindView(R.id.top_tab_radiogroup) RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0) RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1) RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_2) RadioButton tab_radio_2;
    @BindView(R.id.tab_radio_3) RadioButton tab_radio_3;
    @BindView(R.id.filter_drug_type_name) TextView filterDrugTypeName;
    @BindView(R.id.top_indicator) ImageView mIndicator;
    @BindView(R.id.checkin_rv) RecyclerView checkinRv;
    @BindView(R.id.refresh_layout) RefreshLayout refreshLayout;
    @BindView(R.id.search_hint) TextView searchHint;
    @BindView(R.id.none_layout) ConstraintLayout noneLayout;
    /**
     * Indicator layout params, held so the tab listener and onResume can change the margin and
     * width on the same object.
     */
    private LinearLayout.LayoutParams mIndicatorParams;
    /**
     * Width left for the four tabs: screen width minus 85dp, split into quarters in onResume. If
     * dp2px turns 85dp into 255px on a 1080px screen, this is 825 and each slot becomes 825 / 4 =
     * 206px.
     */
    private int mScreenWidth;

    private HadShuntAdapter adapter;
    /**
     * The same instance handed to the adapter in initData; it is cleared and refilled, never
     * reassigned, so the adapter always sees current rows.
     */
    private List<HadShuntModel> list;
    /**
     * Sent as "status" with every list request; the tab listener sets 0, 1, 5 or 6 for tabs 0 to
     * 3.
     */
    private int filterOrderState = 0;
    /**
     * Sent as "state" with every list request; starts at 0, the same value as the entry
     * getDrugType inserts first.
     */
    private int filterDrugTypeNum = 0;
    /**
     * Popup options; empty until getDrugType succeeds, after which element 0 is the locally added
     * 0 entry.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.had_shunted_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("输入患者姓名搜索药方");
        list = new ArrayList<>();
        adapter = new HadShuntAdapter(list, "shunted", false, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-down reloads page one and pull-up asks for the next page, both through
        // getPatientList.
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // The cast requires the indicator's parent to be a LinearLayout; the tab listener and
        // onResume then edit these params.
        mIndicatorParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(mActivity) - Util.dp2px(mActivity, 85);
        // Registered after mIndicatorParams and mScreenWidth are set, since the listener reads the
        // params.
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        // Loads the filter options without opening the popup; the list itself is first loaded by
        // onResume.
        getDrugType(false);
    }

    @Override
    @OnClick({R.id.search_layout, R.id.drug_type_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchOrderedActivity.class));
                break;
            case R.id.drug_type_btn:
                // If the options are still empty, for example because the preload failed, fetch
                // them now and let the success callback open the popup.
                if (drugTypeList.size() == 0) getDrugType(true);
                else showDrugTypeFilterWindow();
                break;
        }
    }

    /**
     * Builds a dropdown under the drug-type label from drugTypeList. Picking an entry closes the
     * popup, stores its state as the filter, shows its name and reloads from page one.
     */
    private void showDrugTypeFilterWindow(){
        View customView = LayoutInflater.from(mActivity).inflate(R.layout.shunted_drug_type_filter, null);
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        // This local adapter shadows the list adapter field and serves only the popup.
        DrugTypeFilterAdapter adapter = new DrugTypeFilterAdapter(drugTypeList);
        adapter.setFilterInterface(new DrugTypeFilterAdapter.FilterInterface() {
            @Override
            public void onItemClickListener(int position) {
                // customPopWindow is assigned at the end of this method, before any item can be
                // tapped, so it refers to this popup.
                if (customPopWindow != null) customPopWindow.dissmiss();
                filterDrugTypeNum = drugTypeList.get(position).getState();
                filterDrugTypeName.setText(drugTypeList.get(position).getStateName());
                getPatientList(true);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(customView)
                .create()
                .showAsDropDown(filterDrugTypeName, 0,0);
    }

    /**
     * The most recently built filter popup; replaced on each open.
     */
    CustomPopWindow customPopWindow;

    /**
     * Maps the checked tab to an indicator slot and a server status, moves the indicator and
     * reloads page one.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // An unknown id keeps slot 0 and leaves filterOrderState as it was.
            int index = 0;
            switch (checkedId) {
                case R.id.tab_radio_0:
                    index = 0;
                    filterOrderState = 0;
                    break;
                case R.id.tab_radio_1:
                    index = 1;
                    filterOrderState = 1;
                    break;
                case R.id.tab_radio_2:
                    index = 2;
                    filterOrderState = 5;
                    break;
                case R.id.tab_radio_3:
                    index = 3;
                    filterOrderState = 6;
                    break;
                default:
                    break;
            }
            // Shifts the indicator by whole slots: with 206px slots, tab 2 gets a left margin of
            // 412px. The width comes from onResume.
            mIndicatorParams.leftMargin = index * mIndicatorParams.width;
            mIndicator.setLayoutParams(mIndicatorParams);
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

    /**
     * Adapter row callbacks; each gets an adapter position and reads the matching entry from list.
     */
    HadShuntAdapter.HadShuntInterface patientInterface = new HadShuntAdapter.HadShuntInterface() {

        @Override
        public void onItemClickListener(int position) {
            HadShuntModel model = list.get(position);
            // ptype 0 or 2 opens the native order detail; every other ptype opens the web detail
            // page for the order number.
            if (model.getPtype() == 0 || model.getPtype() == 2) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("from", 50331649);
                intent.putExtra("state", list.get(position).getState());
                // The id is sent as a String by concatenating with an empty string, so the
                // receiving screen must read a String extra.
                intent.putExtra("prescripiton_id", model.getPrescripiton_id() + "");
                startActivity(intent);
            }else if (model.getPtype() != 0 && model.getPtype() != 2) {
                openCustomWebView(model);
            }
        }

        // Opens the in-app web view on the project-details page for this order, also passing the
        // order number and the patient id as a String.
        private void openCustomWebView(HadShuntModel model){
            Intent intent = new Intent(getActivity(), CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", model.getOrder_no());
            intent.putExtra("pid", model.getPid()+"");
            String resultUrl = "https://doctor.example/prescription/order-project-details?id=" + model.getOrder_no();
            intent.putExtra("url", resultUrl);
            startActivity(intent);
        }

        @Override
        public void onEvaluateBtnClickListener(int position) {
            Intent intent = new Intent(getActivity(), EvaluateDetailActivity.class);
            intent.putExtra("appraise_id", list.get(position).getAppraise_id());
            startActivity(intent);
        }

        @Override
        public void onReuseBtnClickListener(int position) {
            // The server's answer decides between a confirmation dialog and prescribing straight
            // away.
            getReuseInfo(list.get(position).getOrder_no());
        }

        @Override
        public void onInvalidBtnClickListener(int position) {
            // Asks for confirmation before the prescription is cancelled through cancleOrder.
            showInvalidDialog(list.get(position).getPrescripiton_id(), list.get(position).getState());
        }

        @Override
        public void onFollowBtnClickListener(int position) {
            HadShuntModel model = list.get(position);
            Intent intent = new Intent(mActivity, CustomWebView.class);
            intent.putExtra("title", "");
            // getFollowup_sheet() is dereferenced directly, so this action expects rows that carry
            // a follow-up sheet.
            intent.putExtra("url", "https://doctor.example/followup/followup-sheet?patient_id=" + model.getPid() + "&sheet_id=" + model.getFollowup_sheet().getId());
            mActivity.startActivity(intent);
        }

    };

    /**
     * Posts the order number with type 0, signed by SecurityUtils.createParams. error_code 0 goes
     * straight to startPrescribing; any other code opens showConfirmDialog with the same model.
     */
    private void getReuseInfo(String order_no){
        showLoadingDialog();
        String url = "https://doctor.example/app/drug/reused";
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("order_no", order_no);
        map.put("type", 0);
        OkGo.<ReuseDrugModel>post(url)
                .params(SecurityUtils.createParams(getActivity(), map))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        // The loader is dismissed on both success and error.
                        dismissDialog();
                        ReuseDrugModel model = response.body();
                        if (model.getError_code() != 0) {
                            showConfirmDialog(model);
                        }else startPrescribing(model);
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }

    /**
     * The dialog is shown first and its texts set afterwards. Codes 99 and 1 get different
     * wording; any other non-zero code leaves the texts unset. In every case OK continues to
     * startPrescribing with this model and cancel runs nothing.
     */
    private void showConfirmDialog(ReuseDrugModel model){
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        if (model.getError_code() == 99){
            dialog.setCustomTitleText("")
                    .setCustomContentText(model.getError_msg())
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("放弃")
                    .setCustomOkBtnText("复用该处方");
        }else if (model.getError_code() == 1) {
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

    /**
     * OK sends the cancel request for the given id; cancel runs nothing.
     */
    private void showInvalidDialog(int prescripiton_id, int state){
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("药方作废后患者不能支付")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认作废");

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     * Posts the prescription id with type and id_type 0. A null body or error_code 0 counts as
     * success and reloads the list; any other code shows the server's message.
     */
    private void cancleOrder(int prescripiton_id){
        String url = "https://doctor.example/app/drug/cancel-order";
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("type", 0);
        params.put("id_type", 0);

        OkGo.<ReuseDrugModel>post(url)
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<ReuseDrugModel>(getActivity(), ReuseDrugModel.class) {
                    @Override
                    public void onSuccess(Response<ReuseDrugModel> response) {
                        ReuseDrugModel model = response.body();
                        if (model == null || model.getError_code() == 0){
                            // onResume is called directly to reuse its page-one reload, which also
                            // resets the indicator width.
                            onResume();
                        }else {
                            showInvalidFailDialog(model.getError_msg());
                        }
                        // Dismissed after the branch, so the failure dialog opens while the loader
                        // is still up.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<ReuseDrugModel> response) {
                        dismissDialog();
                    }
                });
    }

    /**
     * One-button dialog showing the server's error text with a blank cancel label; OK reloads the
     * list through onResume.
     */
    private void showInvalidFailDialog(String error_msg){
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText(error_msg)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定");

        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     * Passes the reuse data to CommonUtils.startPrescribing with the fixed value 5, converting the
     * patient id to a String.
     */
    private void startPrescribing(ReuseDrugModel model){
        CommonUtils.startPrescribing(mActivity, 5, model.getTmpid(),
                model.getMedicalFlag(), model.getConsultation_id(),
                String.valueOf(model.getPid()), model.getSupplyId(), model.getTotle_num());
    }

    /**
     * Page cursor: reset to 1 on refresh, raised before a load-more request and lowered again when
     * that page is empty or fails.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 20;
    /**
     * Raised once per list request; a success callback whose number is no longer current is
     * dropped, so an older response cannot overwrite rows loaded under newer filters.
     */
    private int listRequestSeq = 0;
    /**
     * Loads one page with the current filters, replacing the rows on refresh and appending them on
     * load-more. From page 2, load-more asks for page 3; if page 3 is empty, pageNum drops back to
     * 2 and the layout is told there is no more data.
     */
    private void getPatientList(boolean isRefresh){
        if (isRefresh) pageNum = 1;
        else pageNum ++;
        final int requestSeq = ++listRequestSeq;
        String url = "https://doctor.example/app/drug/prescribed";
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("state", filterDrugTypeNum);
        map.put("status", filterOrderState);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        OkGo.<String>post(url)
                .params(SecurityUtils.createParams(getActivity(), map))
                .execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A dropped response also leaves the refresh or load-more animation to the
                        // newer request's callback.
                        if (requestSeq != listRequestSeq) return;
                        String body = response.body();
                        List<HadShuntModel> tempList = JSON.parseObject(body, new TypeReference<List<HadShuntModel>>() {});
                        if (isRefresh) {
                            // Clearing waits for the response, so the old rows stay on screen
                            // while a refresh is in flight.
                            list.clear();
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        }else {
                            if(tempList.size() == 0){
                                pageNum --;
                                if (refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                if (refreshLayout != null) refreshLayout.finishLoadMore();
                            }
                        }
                        // Rows are appended on both paths; for a refresh the list was just
                        // cleared.
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        // The empty view depends on the whole list, so an empty load-more page
                        // keeps the existing rows visible.
                        if (list.size() > 0){
                            if (noneLayout != null) noneLayout.setVisibility(View.GONE);
                        }else {
                            if (noneLayout != null) noneLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isRefresh){
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        }else {
                            // Only the current request rolls the page back, so a stale failure
                            // cannot undo a newer refresh's reset to 1; pageNum > 1 keeps the
                            // cursor from going below 1.
                            if (requestSeq == listRequestSeq && pageNum > 1) pageNum --;
                            if (refreshLayout != null) refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * On every resume the slot width is set to a quarter of mScreenWidth and the list reloads from
     * page one with the current filters.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIndicatorParams.width = mScreenWidth/4;

        getPatientList(true);
    }

    /**
     * Fetches the drug-type options with patent 0. On success the list is replaced and a 0 entry
     * is inserted first; the popup opens only when isShow is true.
     */
    private void getDrugType(boolean isShow) {
        String url = "https://doctor.example/app/drug/drug-state";
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patent", 0);
        OkGo.<String>post(url)
                .params(SecurityUtils.createParams(mActivity, params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Clearing first keeps repeated fetches from duplicating options.
                        drugTypeList.clear();
                        drugTypeList.addAll(JSON.parseObject(body, new TypeReference<List<DrugTypeModel>>() {}));
                        drugTypeList.add(0, new DrugTypeModel(0, "全部剂型"));
                        if (isShow) showDrugTypeFilterWindow();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

}
