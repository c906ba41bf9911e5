/*
 * Shows either an empty state or the doctor's bound assistant, with the assistant's name and
 * mobile number. The assistant record is fetched again on every onResume, and the result is stored
 * in model. The add button and the assistant panel both open AddDoctorAssistantActivity with that
 * model as JSON, so edits made there appear when this screen resumes. The add button label
 * switches between adding and editing depending on whether an assistant is bound.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.CurrentAssistentInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

/**
 * 助手管理页
 */
public class DoctorAssistantActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.no_assistent_parent)
    LinearLayout noAssistentParent;

    @BindView(R.id.assistant_info_parent)
    LinearLayout assistantInfoParent;
    @BindView(R.id.assistant_name)
    TextView assistantName;
    @BindView(R.id.assistant_mobile)
    TextView assistantMobile;

    @BindView(R.id.add_btn)
    TextView addBtn;

    /**
     * Assigned only by a successful fetch, and passed as JSON to the add and edit screen.
     */
    private CurrentAssistentInfoModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_assistant_layout;
    }

    @Override
    protected void initData() {
        title.setText("医师助手");

        // Stores true under assistant_red_point in SPUtils each time this screen's initData runs.
        SPUtils.init(mContext).putBoolean("assistant_red_point", true);
    }

    @OnClick({R.id.btn_left, R.id.add_btn, R.id.assistant_info_parent})
    public void onClick(View v) {
        // Quick repeated taps are ignored so the editor is not opened twice.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.add_btn:
            case R.id.assistant_info_parent:
                // Adding and editing use the same screen; it receives the last loaded model under
                // the model extra.
                Intent intent = new Intent(mContext, AddDoctorAssistantActivity.class);
                intent.putExtra("model", JSON.toJSONString(model));
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取已绑定助手信息
     */
    private void getAssistentInfo() {
        showLoadingDialog();
        PostRequest<CurrentAssistentInfoModel> request = OkGo.post("https://api.clinic-app.example/app/assistant/assistant-list");
        TreeMap<Object, Object> map = new TreeMap<>();
        // No fields are sent, but the empty map still goes through SecurityUtils.createParams like
        // every other request.
        request.params(SecurityUtils.createParams(getApplicationContext(), map));
        // The callback decodes the response into a CurrentAssistentInfoModel, the class passed
        // here.
        request.execute(new DecryptModelCallback<CurrentAssistentInfoModel>(mContext, CurrentAssistentInfoModel.class) {
            @Override
            public void onSuccess(Response<CurrentAssistentInfoModel> response) {
                dismissDialog();
                model = response.body();
                // The layout depends on whether the relation's assistant_id counts as null
                // according to StringUtils.isNull. If it does, the empty state is shown with an
                // add label; otherwise the assistant's alias and mobile are shown with an edit
                // label.
                if (StringUtils.isNull(model.getRelation().getAssistant_id())) {
                    noAssistentParent.setVisibility(View.VISIBLE);
                    assistantInfoParent.setVisibility(View.GONE);
                    addBtn.setText("点击添加助手");
                } else {
                    noAssistentParent.setVisibility(View.GONE);
                    assistantInfoParent.setVisibility(View.VISIBLE);
                    addBtn.setText("编辑助手信息");
                    assistantName.setText(model.getRelation().getAlias());
                    assistantMobile.setText(model.getRelation().getMobile());
                }
            }

            @Override
            public void onError(Response<CurrentAssistentInfoModel> response) {
                super.onError(response);
                // The dialog is also dismissed on error, so a failed fetch does not leave it on
                // screen.
                dismissDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume means changes saved in AddDoctorAssistantActivity appear as
        // soon as the user returns.
        getAssistentInfo();
    }
}
