/*
 * Shows a call request between the signed-in doctor and a patient. The doctor's avatar, name and
 * mobile come from the User singleton, while the patient's avatar, name and mobile come from
 * intent extras, with the mobile passed through StringUtils.numSercurity before display. The call
 * button posts the order number to the phone-call endpoint.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

public class CallPhoneActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.doctor_avatar)
    ImageView doctor_avatar;
    @BindView(R.id.patient_avatar)
    ImageView patient_avatar;
    @BindView(R.id.doctor_name)
    TextView doctor_name;
    @BindView(R.id.doctor_phone)
    TextView doctor_phone;
    @BindView(R.id.patient_name)
    TextView patient_name;
    @BindView(R.id.patient_phone)
    TextView patient_phone;

    private String avatar;
    private String name;
    private String mobile;

    /**
     * The only value sent with the call request; read from the intent in initData.
     */
    private String order_no;

    @Override
    protected void initData() {
        title.setText("通话请求");

        order_no = getIntent().getStringExtra("order_no");
        avatar = getIntent().getStringExtra("avatar");
        name = getIntent().getStringExtra("name");
        // The extra key is "patient_mobile", not "mobile".
        mobile = getIntent().getStringExtra("patient_mobile");

        // Glide loads into the ImageView bound to this activity, so the request follows the
        // activity's lifecycle.
        Glide.with(this).load(User.getInstance().getAvatar()).into(doctor_avatar);
        doctor_name.setText(User.getInstance().getName());
        doctor_phone.setText(User.getInstance().getMobile());

        Glide.with(this).load(avatar).into(patient_avatar);
        patient_name.setText(name);
        patient_phone.setText(StringUtils.numSercurity(mobile));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.call_phone_layout;
    }

    @OnClick({R.id.btn_left, R.id.btn_call_phone})
    public void onClick(View view) {
        // Quick repeated taps are ignored before any request is sent.
        if (isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_call_phone:
                callPhone();
                break;
        }
    }

    private void callPhone() {

        // The request carries a single key, passed to createParams along with the application
        // context.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("order_no", order_no);

        OkGo.<String>post("https://doctor.clinic.example/app/phone/call")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    // The reply body is not read and the screen stays open after success.
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Error handling is left entirely to StringCallback's own onError.
                        super.onError(response);
                    }
                });
    }
}
