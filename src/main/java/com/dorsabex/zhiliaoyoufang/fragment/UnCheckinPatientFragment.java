/*
 * Shows a paged list of patients from an unduty-list endpoint and drops rows whose fTime is empty.
 * For the assistant login type no request is sent, and only the refresh or load-more animation is
 * ended. Rows cannot be opened; tapping one only shows a toast. Otherwise paging matches the other
 * list fragments: onResume and pull-to-refresh load page 1, and load-more advances pageNum and
 * steps it back on an empty page or a failure.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.UnCheckinPatientAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UnCheckinPatientFragment extends BaseFragment {


    @BindView(R.id.uncheckin_rv)
    RecyclerView uncheckinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.uncheckin_none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_image)
    View noneImage;

    private List<PatientInfoModel> list;
    private UnCheckinPatientAdapter adapter;

    @Override
    protected void initData() {

        list = new ArrayList<>();
        adapter = new UnCheckinPatientAdapter(getActivity(), list);
        // A click opens nothing; it only shows a fixed toast message.
        adapter.setPatientInterface(new UnCheckinPatientAdapter.PatientInterface() {
            @Override
            public void onItemClickListener(int position) {

                showToast("该患者仅扫码关注，患者向您报道后可以进行咨询沟通。");
            }
        });
        uncheckinRv.setAdapter(adapter);
        uncheckinRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uncheckin_patient_layout;
    }

    @Override
    public void onClick(View view) {

    }

    private int pageNum = 1;
    /**
     * Pages here hold 50 rows, against 20 in the other list fragments.
     */
    private int pageSize = 50;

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

    /**
     * Loads one page, filters it, and merges it into list: a refresh replaces the rows, and a
     * load-more appends to them.
     */
    private void getPatientList(final boolean isRefresh) {

        // this login type loads no unchecked-in patients
        if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
            // No request follows, so this ends whichever animation the gesture started and leaves
            // pageNum and list as they were.
            if (refreshLayout != null) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            return;
        }

        // A refresh restarts at page 1, and a load-more asks for the next page.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        TreeMap params = new TreeMap();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        PostRequest request = OkGo.<String>post("https://app.clinic.example/app/patient/unduty-list")
                .params(SecurityUtils.createParams(getActivity(), params));
        request.execute(new StringCallback<String>(getActivity()) {
            @Override
            public void onSuccess(Response<String> response) {

                List<PatientInfoModel> allPatient = JSON.parseObject(response.body(), new TypeReference<List<PatientInfoModel>>() {
                });
                // Rows are cleared only once the response arrives, so a refresh keeps the old rows
                // on screen until then.
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Emptiness is checked before the filter below. A page whose rows are all
                    // dropped therefore still counts as more data and keeps pageNum.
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

                // Removes rows whose fTime StringUtils.isNull reports. i-- re-checks the index
                // after remove shifts the next row into it: with [a, b, c] and b lacking fTime, i
                // goes from 1 to 0 and back to 1, then checks c.
                for (int i = 0; i < allPatient.size(); i++) {
                    if (StringUtils.isNull(allPatient.get(i).getfTime())) {
                        allPatient.remove(i);
                        i--;
                    }
                }

                list.addAll(allPatient);

                adapter.notifyDataSetChanged();

                // The empty-state view follows the merged list, so a refresh whose rows were all
                // filtered out shows it.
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
                    // A failed load-more steps pageNum back, but never below 1, so a retry
                    // requests the same page.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1; for the assistant login type this only ends the refresh.
        getPatientList(true);
    }

}
