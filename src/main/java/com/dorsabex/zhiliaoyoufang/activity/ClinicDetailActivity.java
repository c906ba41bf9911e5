/*
 * Loads one clinic session's details from the server and shows the hospital, room, title text and
 * the patients for it. initData reads the scheduling_id extra, sets up the list and a
 * pull-to-refresh layout with load-more disabled, then makes the first request. Each pull-down
 * calls getClinicDetailInfo again. A successful response replaces the list and header texts in
 * refreshClinicDetailInfo, and both success and error end any running refresh.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.ClinicPatientAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.ClinicDetailInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

//出诊详情
public class ClinicDetailActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.room_name)
    TextView roomName;
    @BindView(R.id.time_snap)
    TextView time;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_tips)
    TextView noneTips;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private ClinicPatientAdapter adapter;
    /**
     * This is the same list object given to the adapter. It is refilled in place on each load.
     */
    private List<ClinicDetailInfoModel.PatientModel> list;

    private String scheduling_id;

    @Override
    protected int getLayoutId() {
        return R.layout.clinic_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("出诊详情");

        btnRight.setText("客服");
        btnRight.setVisibility(View.VISIBLE);

        // getStringExtra returns null when the caller leaves out the extra. That null is then put
        // into the request map.
        scheduling_id = getIntent().getStringExtra("scheduling_id");

        list = new ArrayList<>();
        adapter = new ClinicPatientAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The details arrive in one response, so only pull-down refresh is enabled and onLoadMore
        // stays empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        getClinicDetailInfo();
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getClinicDetailInfo();
        }
    };

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                CommonUtils.showServiceDialog(this);
                break;
        }
    }

    private void getClinicDetailInfo() {
        // TreeMap keeps the parameter keys sorted when SecurityUtils.createParams builds the
        // request parameters from them.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("scheduling_id", scheduling_id);
        PostRequest<ClinicDetailInfoModel> request = OkGo.<ClinicDetailInfoModel>post("https://doctor.service.example/app/clinic/visit-info")
                .params(SecurityUtils.createParams(this, map));
        // ModelCallback is given the model class so it can parse the response body into a
        // ClinicDetailInfoModel.
        request.execute(new ModelCallback<ClinicDetailInfoModel>(this, ClinicDetailInfoModel.class) {
            @Override
            public void onSuccess(Response<ClinicDetailInfoModel> response) {
                ClinicDetailInfoModel model = response.body();
                refreshClinicDetailInfo(model);
            }

            // On error the dialog is dismissed and the refresh is finished. The list and header
            // keep their previous contents.
            @Override
            public void onError(Response<ClinicDetailInfoModel> response) {
                dismissDialog();
                if (refreshLayout != null) refreshLayout.finishRefresh();
            }
        });
    }

    private void refreshClinicDetailInfo(ClinicDetailInfoModel detailInfoModel) {
        hospitalName.setText(detailInfoModel.getClinic_name());
        roomName.setText(detailInfoModel.getRoom_name());
        time.setText(detailInfoModel.getTitle());

        // The list is cleared and then refilled, so a refresh replaces rows instead of appending
        // them.
        list.clear();
        list.addAll(detailInfoModel.getPatient());
        adapter.notifyDataSetChanged();

        // Exactly one of the list and noneTips is visible, and an empty result shows the tip.
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        noneTips.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);

        // finishRefresh is also called from onError. On the first load no refresh is running.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }
}
