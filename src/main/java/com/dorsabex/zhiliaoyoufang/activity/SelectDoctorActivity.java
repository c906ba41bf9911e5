/*
 * Shows the doctors an assistant account works for and switches the app to the doctor who is
 * tapped. With isLogin true, the list comes from the "doctorsInfo" extra and refresh and load-more
 * are turned off. Otherwise it is fetched page by page, with the active doctor moved to the top
 * and flagged. Switching sets User's userid to the chosen doctor before posting doctor-info, and
 * restores the previous id if the request errors or the server reports failure. On success it
 * clears old-account state, stores the new user info, opens MainActivity, broadcasts a
 * registration-success action and finishes.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DoctorListAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.AssistentLoginInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.DoctorModel;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectDoctorActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private AssistentLoginInfoModel model;
    /**
     * Filled in place from the extra or from server pages. The adapter is built on this same
     * instance.
     */
    private List<DoctorModel> list = new ArrayList<>();
    private DoctorListAdapter adapter;

    DoctorListAdapter.DoctorInterface doctorInterface = new DoctorListAdapter.DoctorInterface() {
        @Override
        public void onItemClickListener(int position) {
            DoctorModel model = list.get(position);
            // Tapping the doctor whose id already equals User's userid only closes the screen and
            // sends no request.
            if (model.getDocid().equals(User.getInstance().getUserid())) {
                finish();
            } else {
                getDoctorInfo(model);
            }
        }
    };
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getDoctorList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getDoctorList(false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.select_doctor_layout;
    }

    @Override
    protected void initData() {
        boolean isLogin = getIntent().getBooleanExtra("isLogin", false);

        // The title wording depends on whether the screen was opened at login or for a later
        // switch.
        title.setText(isLogin ? "点击账户进入工作室" : "点击账户切换工作室");
        if (isLogin) {
            // The login path takes the doctor list from the JSON extra, and no request is made.
            model = JSON.parseObject(getIntent().getStringExtra("doctorsInfo"), AssistentLoginInfoModel.class);
            list.clear();
            list.addAll(model.getDoctor());
        } else {
            getDoctorList(true);
        }
        adapter = new DoctorListAdapter(this, list);
        adapter.setDoctorInterface(doctorInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Both gestures are off on the login path, since there is no server paging for a list that
        // came from the extra.
        refreshLayout.setEnableRefresh(!isLogin);
        refreshLayout.setEnableLoadMore(!isLogin);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        // Returns early when isFastClick reports a rapid repeated tap.
        if (isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    private void getDoctorInfo(DoctorModel model) {
        showLoadingDialog();
        String docid = model.getDocid();
        // The old id is kept so both failure callbacks can put it back.
        final String previousUserid = User.getInstance().getUserid();
        // The userid is switched before the request is built, so anything that reads User during
        // this call sees the chosen doctor. The params map itself is empty.
        User.getInstance().setUserid(docid);
        TreeMap<Object, Object> params = new TreeMap<>();
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/assistant/doctor-info")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new DecryptModelCallback<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    // Old-account databases, caches and prescribing data are cleared before the
                    // new user info is stored and marked logged in.
                    clearDatabaseInstance();
                    clearCache();
                    PrescribingSaveData.getInstance().clear();
                    UserInfoModel model = JSON.parseObject(body, UserInfoModel.class);
                    User.getInstance().setUserInfo(getApplicationContext(), model);
                    User.getInstance().setLogin(getApplicationContext(), true);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    Intent i = new Intent();
                    i.setAction("com.dorsabex.zhiliaoyoufang.registersuccess");
                    sendBroadcast(i);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                User.getInstance().setUserid(previousUserid);
                dismissDialog();
            }

            @Override
            public void onResultFail(String code, String msg) {
                super.onResultFail(code, msg);
                User.getInstance().setUserid(previousUserid);
                dismissDialog();
            }
        });
    }

    /**
     * 清除数据库实例
     */
    private void clearDatabaseInstance() {
        WordsDataBase.clearInstance();
        PatientDataBase.clearInstance();
        GB21DialectialOptionalDataBase.clearInstance();
        MessageDataBase.clearInstance();
    }

    private void clearCache() {
        // Glide requires clearDiskCache to run off the main thread, so it gets its own thread.
        // clearMemory must run on the main thread and is called directly.
        new Thread(() -> Glide.get(mContext).clearDiskCache()).start();
        Glide.get(mContext).clearMemory();

        // Removes every preference whose key contains "prescribing_" anywhere, not only as a
        // prefix.
        for (Map.Entry<String, ?> entry : SPUtils.init(mContext).getAll().entrySet()) {
            String k = entry.getKey();
            if (k.contains("prescribing_")) {
                SPUtils.init(mContext).remove(k);
            }
        }
    }

    /**
     * Paging works as in the search screen: reset to 1 on refresh, incremented for load-more, and
     * rolled back on an empty page or an error.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void getDoctorList(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/assistant/doctor-list")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new DecryptStringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is parsed as a JSON array of DoctorModel. This local list shadows
                    // the field, so the field is reached through the qualified this.
                    List<DoctorModel> list = JSON.parseObject(response.body(), new TypeReference<List<DoctorModel>>() {
                    });
                    if (isRefresh) {
                        SelectDoctorActivity.this.list.clear();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // An empty load-more page undoes the increment and marks that there is no
                        // more data.
                        if (list.size() == 0) {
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

                    // New rows are appended after the refresh clear, so on load-more the earlier
                    // pages stay in place.
                    SelectDoctorActivity.this.list.addAll(list);
                    // Move the currently selected doctor to the top and mark it
                    for (int i = SelectDoctorActivity.this.list.size() - 1; i >= 0; i--) {
                        DoctorModel model = SelectDoctorActivity.this.list.get(i);
                        String userId = User.getInstance().getUserid();
                        if (model.getDocid().equals(userId)) {
                            model.setCurrent(true);
                            SelectDoctorActivity.this.list.remove(model);
                            SelectDoctorActivity.this.list.add(0, model);
                        } else {
                            model.setCurrent(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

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
                    // On a failed load-more the increment is undone, but never below page 1, and
                    // the indicator is stopped without marking the list as finished.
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
