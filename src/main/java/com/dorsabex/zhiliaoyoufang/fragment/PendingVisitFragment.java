/*
 * Shows a paged list of pending visit schedules and lets the doctor send a visit notice to
 * patients. initData reads the optional showNoticeBtn argument, connects the adapter and the
 * refresh listener, then loads page 1. getVisitList posts the page number, parses the JSON reply
 * into VisitListModel items, and either replaces or appends to the list it shares with the
 * adapter. After each reply it switches between the list and the empty-state layout. Tapping a
 * clinic entry opens ClinicDetailActivity; the notice button asks for confirmation in a dialog
 * before noticePatient posts its request.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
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
import com.dorsabex.zhiliaoyoufang.activity.ClinicDetailActivity;
import com.dorsabex.zhiliaoyoufang.adapter.VisitAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.VisitListModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PendingVisitFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    @BindView(R.id.none_tips_text)
    TextView noneTipsText;

    @BindView(R.id.notice_btn)
    TextView noticeBtn;

    /**
     * This is the same instance handed to the adapter, so clear and addAll change what it shows,
     * and each change must be followed by notifyDataSetChanged.
     */
    private List<VisitListModel> list;
    private VisitAdapter adapter;

    /**
     * Stays false unless the arguments carry the key; it is read only when a non-empty result
     * arrives.
     */
    private boolean showNoticeBtn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.visit_layout;
    }

    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().containsKey("showNoticeBtn")) {
            showNoticeBtn = getArguments().getBoolean("showNoticeBtn", false);
        }
        // The list and adapter must exist before the first request, because its callback writes
        // into them.
        list = new ArrayList<>();
        adapter = new VisitAdapter(getActivity(), list, false);
        adapter.setLabelInterface(visitInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // The first load uses refresh mode, so it resets pageNum to 1 and clears the list.
        getVisitList(true);
    }

    @OnClick({R.id.notice_btn})
    @Override
    public void onClick(View view){
        // Returns early on a rapid repeat tap, so a double tap cannot open two dialogs.
        if (isFastClick())
            return;
        switch (view.getId()){
            case R.id.notice_btn:{
                CustomDialog dialog = new CustomDialog(getActivity());
                dialog.show();
                dialog.setCustomTitleText("通知患者").setCustomContentText("确认后系统将给您的全部患者发送示例门诊出诊信息").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        noticePatient();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });

                break;
            }
        }
    }

    VisitAdapter.LabelInterface visitInterface = new VisitAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int listPosition, int position) {
            // listPosition indexes the outer list and position indexes that entry's clinic_info;
            // appending "" turns the id into the String the detail screen receives.
            String scheduling_id = list.get(listPosition).getClinic_info().get(position).getScheduling_id() + "";
            Intent intent = new Intent(getActivity(), ClinicDetailActivity.class);
            intent.putExtra("scheduling_id",  scheduling_id);
            startActivity(intent);
        }
    };

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getVisitList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getVisitList(false);
        }
    };

    /**
     * Holds the last requested page. It is raised before a load-more request and lowered again
     * when that page comes back empty or fails. For example, if page 3 returns no items, it drops
     * back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 1;
    private void getVisitList(boolean isRefresh){
        if (isRefresh)
            pageNum = 1;
        else
            pageNum++;

        // The parameters go through SecurityUtils.createParams and are not posted directly; stype
        // is always 0 here.
        TreeMap<Object,Object> map = new TreeMap<>();
        map.put("page", pageNum);
        map.put("stype", 0);
        PostRequest request = OkGo.post("https://doctor.example/app/clinic/visit-list") .params(SecurityUtils.createParams(getActivity(), map));
        request.execute(new com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                String callbackStr = response.body();
                List<VisitListModel> callbackList = JSON.parseObject(callbackStr, new TypeReference<List<VisitListModel>>() {});
                // On refresh the old items are dropped, so after the addAll below the list holds
                // exactly the new first page.
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // An empty load-more page rolls back the counter and tells the refresh layout
                    // that there is no more data.
                    if (callbackList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }
                // Runs for both modes: on refresh it refills the cleared list, and on load-more it
                // appends the new page.
                list.addAll(callbackList);
                adapter.notifyDataSetChanged();
                //暂无出诊安排提示
                if (list.size() > 0){
                    if (noneLayout != null)
                        noneLayout.setVisibility(View.GONE);
                    // The button can show only in this branch; an empty result hides it.
                    if (noticeBtn != null)
                        noticeBtn.setVisibility(showNoticeBtn ? View.VISIBLE : View.GONE);
                } else {
                    // When nothing is loaded, the tip text and empty layout replace the list, and
                    // the notice button is hidden.
                    if (noneLayout != null)
                        noneLayout.setVisibility(View.VISIBLE);
                    if (noticeBtn != null)
                        noticeBtn.setVisibility(View.GONE);
                    if (noneTipsText != null)
                        noneTipsText.setText("暂无待出诊安排");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base callback's error handling runs first, then the refresh or load-more
                // indicator is closed, so it does not spin forever.
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // The floor keeps the page counter at 1 or above; a failed load of page 2
                    // returns it to 1.
                    if (pageNum > 1)
                        pageNum--;
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 提醒患者 发送出诊通知
     */
    private void noticePatient(){
        // The loading dialog is dismissed in both onSuccess and onError, so each path closes it.
        showLoadingDialog();
        // The map stays empty, so the request carries only what createParams adds.
        TreeMap<Object,Object> map = new TreeMap<>();
        PostRequest request = OkGo.post("https://doctor.example/app/clinic/notice-patient") .params(SecurityUtils.createParams(getActivity(), map));
        request.execute(new com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("发送成功");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

}
