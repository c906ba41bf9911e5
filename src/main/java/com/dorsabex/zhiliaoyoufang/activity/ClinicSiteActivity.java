/*
 * Lets a clinician view and change the offline consultation fee, and lists the TCM projects
 * returned by the server. initData fills the fee label from the User singleton, hooks an adapter
 * to a list this activity owns, and then requests the project list. Tapping the fee row opens an
 * input dialog prefilled from the label. A non-empty answer is posted to the server, and the User
 * singleton and the label change only on success. Each request is built from a TreeMap passed
 * through SecurityUtils.createParams.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.TcmProjectAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.TcmProjectModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/*
    诊室设置

 */
public class ClinicSiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.offline_flag)
    TextView offlineFlag;
    @BindView(R.id.none_layout)
    TextView noneLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter: items added here appear after notifyDataSetChanged, so this list
     * object must not be replaced by another.
     */
    private List<TcmProjectModel> list;
    private TcmProjectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.clinic_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("诊室设置");
        // The stored fee is 100 times the yuan shown, so a stored 3000 is displayed as "30元/次".
        // setofflineFee saves on the same scale.
        offlineFlag.setText(User.getInstance().getClinic_fee()/100 + "元/次");

        list = new ArrayList<>();
        adapter = new TcmProjectAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getTmcProjectList();
    }

    @OnClick({R.id.btn_left, R.id.clinic_fee_rl})
    public void onClick(View v) {
        // Taps caught by isFastClick are dropped before either action runs.
        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.clinic_fee_rl: //设置线下诊费
                offlineSite();
                break;
        }
    }

    //设置线下诊费
    private void offlineSite() {

        final InputDialog inputDialog =  new InputDialog(this);
        // Stops before show when the activity is already destroyed, since a dialog cannot be shown
        // on a destroyed activity's window.
        if (isDestroyed()) return;
        inputDialog.show();
        // The edit box starts with the current label minus its "元/次" suffix, so "30元/次" becomes
        // "30".
        inputDialog.setCustomTitleText("设置线下诊费")
                .setCustomEditText(offlineFlag.getText().toString().trim().replaceAll("元/次", ""))
                .setCustomEditTextHint("请输入您想设置的价格")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                String offlineFee = inputDialog.getCustomEditText();
                // Empty input only shows a hint toast, and no request is sent.
                if (TextUtils.isEmpty(offlineFee)) {
                    showToast("请输入您想设置的价格");
                    return;
                }
                setofflineFee(offlineFee);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });

    }

    //设置线下诊费
    private void setofflineFee(final String offlineFee) {
        // A TreeMap keeps the parameters sorted by key before SecurityUtils.createParams turns
        // them into request params.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // The fee is sent in whole yuan; the dialog's box takes digits only.
        treeMap.put("clinic_fee", Integer.parseInt(offlineFee));
        PostRequest postRequest = OkGo.post("https://app-server.example/app/user/set-clinic-fee")
                .params(SecurityUtils.createParams(this, treeMap));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {

                showToast("设置成功");
                // Stored scaled by 100, so an input of "30" stores 3000, matching the division in
                // initData.
                User.getInstance().setClinic_fee(Integer.parseInt(offlineFee) * 100);
                offlineFlag.setText(Integer.parseInt(offlineFee) + "元/次");
                // The label switches to the highlight colour only after a successful save.
                offlineFlag.setTextColor(getResources().getColor(R.color._f1be24));

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //获取中医项目列表
    private void getTmcProjectList() {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        PostRequest postRequest = OkGo.post("https://app-server.example/app/patient/get-tcm-project")
                .params(SecurityUtils.createParams(this, treeMap));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<TcmProjectModel> mList = JSON.parseObject(response.body(),new TypeReference<List<TcmProjectModel>>(){});
                // Results are appended to the shared list, which initData creates empty just
                // before this request.
                list.addAll(mList);
                adapter.notifyDataSetChanged();
                // The empty hint shows only when the list has no items. Otherwise it is hidden
                // with INVISIBLE, which keeps its layout space.
                noneLayout.setVisibility(list.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

}
