/*
 * Lets a doctor view and change the fee charged per phone consultation, and opens a web page for
 * choosing consultation times. initData shows the fee kept on User divided by 100, plus the
 * service rules as HTML. The fee button opens an InputDialog prefilled with the shown amount; its
 * OK button passes the text to setDialFee, which checks for a whole number from 0 to 500, posts
 * it, and on success stores it on User times 100 and refreshes the label. The time button opens
 * AdvisoryWebView with a URL that carries the user's token.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.AdvisoryWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.net.URLEncoder;
import java.util.TreeMap;

public class PhoneSiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.dial_flag)
    TextView dialFlag;
    @BindView(R.id.service_description2)
    TextView serviceDescription2;
    @Override
    protected int getLayoutId() {
        return R.layout.phone_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("电话咨询设置");
        // The stored fee is 100 times the amount shown, matching setDialFee, so a stored 2000
        // shows as 20元/次.
        dialFlag.setText(User.getInstance().getDial_fee()/100 + "元/次");
        dialFlag.setTextColor(getResources().getColor(R.color._f1be24));
        // fromHtml turns each <br> into a line break and colours the last sentence from its font
        // tag.
        serviceDescription2.setText(Html.fromHtml("1.此价格为您在本平台提供电话复诊咨询服务的单次费用，设置后即刻生效；<br>" +
                "2.您在一天内可设置多个时间段，每个时间段为30分钟，且在单个时间段内限制设定最多可服务2位患者；<br>" +
                "3.在您设置的时间段内，及前后15分钟均可给患者拨打电话。<font color=\"#dc6142\">超时未拨打电话，平台自动发起超时未拨打退款</font>。"));
    }

    @OnClick({R.id.btn_left,R.id.service_btn_2,R.id.service_btn_3})
    public void onClick(View v) {
        if (isFastClick()) {// 防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.service_btn_2:
                phoneSite();
                break;
            case R.id.service_btn_3:
                Intent appealIntent = new Intent(this, AdvisoryWebView.class);
                appealIntent.putExtra("title","电话咨询时间设置");
                // The token is URL-encoded so characters such as + or & in it cannot break the
                // query string.
                appealIntent.putExtra("url","https://doctor.app.example/personal-info/set-phone-time?tk=" + URLEncoder.encode(User.getInstance().getToken(this)) + "&source_from=android");
                startActivity(appealIntent);
                break;
        }
    }

    private void phoneSite(){
        InputDialog mPayDialog= new InputDialog(this);
        // A destroyed activity has no window for the dialog to show in, so the dialog is dropped
        // unshown.
        if(isDestroyed())return;
        mPayDialog.show();
        // The edit text is prefilled with the label minus its suffix, so 20元/次 becomes 20.
        mPayDialog.setCustomTitleText("设置电话咨询费用")
                .setCustomEditText(dialFlag.getText().toString().trim().replaceAll("元/次",""))
                .setCustomEditTextHint("请输入您想设置的价格，默认为20元")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        mPayDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The raw text goes to setDialFee, which does all the checking.
                setDialFee(mPayDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void setDialFee(final String dialFee){
        int fee;
        // Empty text, decimals such as 20.5 and numbers beyond int range all fail here and get the
        // same toast as an out-of-range value; 0 and 500 are both accepted.
        try {
            fee = Integer.parseInt(dialFee);
        } catch (NumberFormatException e) {
            showToast("请设置0-500之间的任意整数");
            return;
        }
        if(fee > 500 || fee < 0){
            showToast("请设置0-500之间的任意整数");
            return;
        }
        // TreeMap keeps the parameters sorted by key before they are handed to
        // SecurityUtils.createParams.
        TreeMap<Object,Object> paramsMap = new TreeMap<>();
        paramsMap.put("dial_fee", Integer.parseInt(dialFee));
        PostRequest postRequest = (PostRequest) OkGo.post("https://doctor.app.example/app/user/set-dial-fee").params(SecurityUtils.createParams(this,paramsMap));
        postRequest.execute(new StringCallback<String>(this){
            @Override
            public void onSuccess(Response<String> response) {
                showToast("设置成功");
                // Stored times 100 so initData's division shows it back: entering 30 stores 3000.
                User.getInstance().setDial_fee(Integer.parseInt(dialFee)*100);
                dialFlag.setText(Integer.parseInt(dialFee)  + "元/次");
                dialFlag.setTextColor(getResources().getColor(R.color._f1be24));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }
}
