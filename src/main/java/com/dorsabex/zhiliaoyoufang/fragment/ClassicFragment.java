/*
 * Shows a two-level category menu next to a paged list of prescription templates, and lets the
 * user add a tapped template to a prescription. initData reads state, pid, tmpid and supplyId from
 * the arguments, wires both adapters and the refresh layout, then fetches the menu. The
 * sub-category picked from the menu response sets tid and loads page one. Menu taps,
 * pull-to-refresh and load-more all go through getPatientList, which shares tid, pageNum and
 * pageSize. Confirming a template posts a merge request, and its result goes back to the host
 * activity with result code 1001 before that activity finishes.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.SearchClassicDrugActivity;
import com.dorsabex.zhiliaoyoufang.adapter.ClassicAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ClassicMenuAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.ClassicMenuModel;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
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

public class ClassicFragment extends BaseFragment {


    @BindView(R.id.search_hint)
    TextView searchHint;
    @BindView(R.id.menu_rv)
    RecyclerView menuRv;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private ClassicMenuAdapter menuAdapter;
    private ClassicAdapter adapter;
    private List<ClassicMenuModel> menuList;
    private List<TemplateModel> list;
    /**
     * state, tmpid and supplyId come from the arguments and are sent unchanged to the search
     * screen and the merge request.
     */
    private int state;
    private String pid;
    private int tmpid;
    private int supplyId;
    /**
     * Id of the chosen sub-category, sent as "tid" in list requests. It stays null until the menu
     * response or a menu tap sets it.
     */
    private String tid;
    /**
     * pageNum is the 1-based page last requested. It is moved back when a load-more comes back
     * empty or fails, so the next attempt asks for the same page again.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * The arguments are read in initData under the keys state, pid, tmpid and supplyId.
     */
    public static ClassicFragment newInstance(Bundle arguments) {
        ClassicFragment fragment = new ClassicFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.classic_list_layout;
    }

    @Override
    protected void initData() {
        searchHint.setText("搜索方名、药材名");

        // getInt gives 0 for any missing key. pid becomes "" when StringUtils.isNull reports it as
        // missing, so later extras never carry null. getArguments() must not be null here.
        state = getArguments().getInt("state");
        pid = StringUtils.isNull(getArguments().getString("pid")) ? "" : getArguments().getString("pid");
        tmpid = getArguments().getInt("tmpid", 0);
        supplyId = getArguments().getInt("supplyId");
        menuList = new ArrayList<>();
        menuAdapter = new ClassicMenuAdapter(getActivity(), menuList);
        menuAdapter.setClassicMenuInterface(classicMenuInterface);
        menuRv.setAdapter(menuAdapter);
        menuRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        list = new ArrayList<>();
        adapter = new ClassicAdapter(list, false);
        adapter.setPatientInterface(patientInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        // The menu is fetched last because its callback writes to menuList and menuAdapter and may
        // call getPatientList. All three need the adapters set up above.
        getClassicMenuList();
    }

    @Override
    @OnClick(R.id.search_layout)
    public void onClick(View view) {
        // The search screen gets the same context values, and 1001 is the request code used for
        // its result.
        if (view.getId() == R.id.search_layout) {
            Intent intent = new Intent(getActivity(), SearchClassicDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("pid", pid);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("supplyId", supplyId);
            startActivityForResult(intent, 1001);
        }

    }

    ClassicAdapter.PatientInterface patientInterface = new ClassicAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The tapped template is kept at tap time, and on confirm its id is used.
            final TemplateModel item = list.get(position);
            String name = item.getName();

            final CustomDialog customDialog = new CustomDialog(getActivity());

            customDialog.show();
            customDialog.setCustomTitleText("添加药材").setCustomContentText("是否添加【" + name + "】到药方？")
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomOkBtnText("确认").setCustomCancleBtnText("取消")
                    .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            // The template's prescription id is sent as "ids" to the merge
                            // request.
                            usageHistory(item.getPrescripiton_id());
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });

        }
    };

    /**
     * Shows a loading dialog and posts the merge request. The parameters go through
     * SecurityUtils.createParams, with stype 1 here, whereas list requests send "0". On success
     * the merged model goes back to the host activity. On error only the dialog is closed.
     */
    private void usageHistory(int ids) {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("stype", 1);
        params.put("ids", ids);
        params.put("supplyId", supplyId);
        params.put("state", state);
        PostRequest<UsageHistoryModel> request = OkGo.<UsageHistoryModel>post("https://doctor.app.example/app/drug/merge")
                .params(SecurityUtils.createParams(getActivity(), params));
        request.execute(new ModelCallback<UsageHistoryModel>(getActivity(), UsageHistoryModel.class) {

            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {

                UsageHistoryModel model = response.body();
                Intent intent = new Intent();
                // The model is passed as a JSON string under "model", with the same code 1001 that
                // this fragment uses as its own search request code.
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

    /**
     * Posts an empty parameter map and rebuilds menuList from the response. It does not reset the
     * template list.
     */
    private void getClassicMenuList() {

        TreeMap<Object, Object> params = new TreeMap<>();
        PostRequest<String> request = OkGo.<String>post("https://doctor.app.example/app/drug/tmp-type")
                .params(SecurityUtils.createParams(getActivity(), params));

        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                List<ClassicMenuModel> model = JSON.parseObject(response.body(),new TypeReference<List<ClassicMenuModel>>(){});
                menuList.clear();
                menuList.addAll(model);
                // A category flagged by the server (getSelected() == 1) starts selected with its
                // first sub-category chosen, and that sets tid and loads page one. A flagged
                // category with no sub-categories selects nothing below it.
                for (ClassicMenuModel classicMenuModel : menuList) {
                    if (classicMenuModel.getSelected() == 1){
                        classicMenuModel.setSelect(true);
                        if (classicMenuModel.getSubType().size()>0){
                            classicMenuModel.getSubType().get(0).setSelect(true);
                            tid = classicMenuModel.getSubType().get(0).getTid();
                            getPatientList(true);
                        }
                    }else{
                        classicMenuModel.setSelect(false);
                    }
                }
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * isRefresh true restarts at page 1, false asks for the next page. For example, with pageNum 3
     * a load-more requests page 4. If page 4 is empty, pageNum returns to 3 and the footer shows
     * no more data.
     */
    private void getPatientList(boolean isRefresh){
        if (isRefresh){
            pageNum =1;
        }else{
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("stype","0");
        params.put("tid",tid);
        params.put("page",pageNum);
        params.put("pageSize",pageSize);

        PostRequest<String> request = OkGo.<String>post("https://doctor.app.example/app/drug/tmp-lis")
                .params(SecurityUtils.createParams(getActivity(), params));

        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {
                List<TemplateModel> model = JSON.parseObject(response.body(),new TypeReference<List<TemplateModel>>(){});
                // The old list is cleared only when the response arrives, so it stays on screen
                // during the request.
                if (isRefresh){
                    list.clear();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                }else{
                    if (model.size() == 0){
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }

                list.addAll(model);
                // After a refresh that has items, the list scrolls to the top and the no-more-data
                // state is reset, so load-more works again even after an earlier end was reached.
                if (list.size() > 0 && isRefresh && checkinRv != null && refreshLayout != null){
                    checkinRv.scrollToPosition(0);
                    refreshLayout.resetNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh){
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                }else{
                    // The guard keeps pageNum at 1 or above after a failed load-more.
                    if (pageNum > 1){
                        pageNum--;
                    }
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Tapping the open category closes it. Tapping another one opens it, and only one category is
     * ever selected after this loop. For example, with category 2 open: tapping 2 gives i == 2, so
     * nothing stays selected and nothing loads. Tapping 0 selects 0, then reloads using its
     * already chosen sub-category, or else its first one.
     */
    ClassicMenuAdapter.ClassicMenuInterface classicMenuInterface = new ClassicMenuAdapter.ClassicMenuInterface() {
        @Override
        public void onItemClickListener(int position) {
            int i = -1;
            for (int j = 0; j < menuList.size(); j++) {
                if (menuList.get(j).isSelect()){
                    i=j;
                }
                menuList.get(j).setSelect(false);
            }
            menuList.get(position).setSelect(i != position);
            menuAdapter.notifyDataSetChanged();
            for (ClassicMenuModel menuModel : menuList) {
                if (menuModel.isSelect()){
                    boolean isSelect = false;
                    for (ClassicMenuModel.ChildMenuModel childMenuModel : menuModel.getSubType()) {
                        if (childMenuModel.isSelect()){
                            tid = childMenuModel.getTid();
                            getPatientList(true);
                            isSelect = true;
                            break;
                        }
                    }

                    if (!isSelect && menuModel.getSubType().size()>0){
                        menuModel.getSubType().get(0).setSelect(true);
                        tid = menuModel.getSubType().get(0).getTid();
                        getPatientList(true);
                    }
                    break;
                }
            }

        }

        // Only one sub-category inside the tapped category stays selected. Tapping the one already
        // selected leaves it selected and skips the reload.
        @Override
        public void onChildItemClickListener(int menuPosition, int childPosition) {
            int i = -1;
            for (int j = 0; j < menuList.get(menuPosition).getSubType().size(); j++) {
                if (menuList.get(menuPosition).getSubType().get(j).isSelect())
                    i=j;

                menuList.get(menuPosition).getSubType().get(j).setSelect(false);
            }
            ClassicMenuModel.ChildMenuModel childMenuModel = menuList.get(menuPosition).getSubType().get(childPosition);
            childMenuModel.setSelect(true);
            menuAdapter.notifyDataSetChanged();

            if (i == childPosition){
                return;
            }
            tid = childMenuModel.getTid();
            pageNum = 1;
            // pageSize goes back to 20 before the reload. getPatientList(true) sets pageNum to 1
            // itself.
            pageSize = 20;
            getPatientList(true);
        }
    };

    /**
     * Pull-to-refresh reloads page one for the current tid, and load-more requests the next page.
     */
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

    @Override
    public void onResume() {
        super.onResume();
    }

}
