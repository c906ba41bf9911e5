/*
 * Lets a doctor set the per-visit price for text-and-image consultation and switch free
 * consultation on or off. initData reads both values from the User singleton, where the fee is
 * kept in fen and shown in yuan. The price button opens an input dialog prefilled with the shown
 * price, checks that the entry is an integer from 0 to 500 and posts it; the switch posts the
 * opposite of isCheck. Each request changes the screen and the User singleton only on success.
 */
package com.dorsabex.zhiliaoyoufang.activity;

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
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

public class IMSiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.service_flag)
    TextView serviceFlag;
    @BindView(R.id.service_description1)
    TextView serviceDescription1;
    @BindView(R.id.btn_check)
    View btnCheck;
    /**
     * Mirrors the switch: true means the free consultation flag is 1. The initial true is replaced
     * in initData.
     */
    private boolean isCheck = true;

    @Override
    protected void initData() {
        title.setText("图文咨询设置");
        // For example, a stored fee of 1500 is shown as "15元/次".
        serviceFlag.setText(User.getInstance().getFee() / 100 + "元/次");
        serviceFlag.setTextColor(getResources().getColor(R.color._f1be24));

        isCheck = User.getInstance().getFree_consult_flag() == 1;
        btnCheck.setBackgroundResource(User.getInstance().getFree_consult_flag() == 1 ? R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);

        // Html.fromHtml turns the br tags into line breaks and the font tag colours part of rule
        // 3.
        serviceDescription1.setText(Html.fromHtml("1.此价格为您在本平台提供图文复诊咨询服务的单次费用，设置后即刻生效；<br>" +
                "2.单次复诊咨询服务定义：患者支付成功开始计算时间，48h内有效；有效期内患者与您交流不限次数；若您确认已解决患者问题，可提前结束本次咨询；<br>" +
                "3.若您在<font color=\"#dc6142\">患者购买服务后的48h内未回复(开方、问诊单、随访单、出诊信息不计为回复)，平台自动发起超时未回复退款</font>，本次咨询费用将原路退还给患者。"));
        // The switch listener is attached directly, so its taps skip the isFastClick check in
        // onClick and go straight to whetherGive.
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whetherGive();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.service_btn_1})
    public void onClick(View v) {
        // The fast-click check runs before the switch, so it applies to both the back and price
        // buttons.
        if (isFastClick())
            return;

        switch (v.getId()) {
            case R.id.service_btn_1:
                picSite();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void whetherGive() {
        TreeMap<Object, Object> map = new TreeMap<>();
        // Sends the opposite of the current state. isCheck takes the sent value only on success,
        // so a failed request leaves the switch as it was.
        final int flag = isCheck ? 0 : 1;
        map.put("free_consult_flag", flag);
        OkGo.<String>post("https://api.clinic.example/app/user/set-free-consult")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isCheck = flag == 1;
                        btnCheck.setBackgroundResource(isCheck ? R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);
                        // Keeps User in step with the server, so initData shows the new state the
                        // next time the screen opens.
                        User.getInstance().setFree_consult_flag(isCheck ? 1 : 0);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void picSite() {
        final InputDialog inputDialog = new InputDialog(this);
        // Skips showing the dialog on a destroyed activity, where showing a window fails.
        if (isDestroyed())
            return;
        inputDialog.show();
        // The prefill strips the suffix, so "15元/次" becomes "15" and the field starts with the
        // bare number.
        inputDialog.setCustomTitleText("设置图文咨询费用").setCustomEditText(serviceFlag.getText().toString().trim().replaceAll("元/次", "")).setCustomEditTextHint("请输入您想设置的价格，默认为15元").setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                setServiceFee(inputDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * For example, "20" posts 20, stores 2000 locally and shows "20元/次". "600", "abc" and " 20"
     * only show the toast, because Integer.parseInt does not trim whitespace.
     */
    private void setServiceFee(final String serviceFee) {
        int fee;
        try {
            fee = Integer.parseInt(serviceFee);
        } catch (NumberFormatException e) {
            // 非整数输入按超出范围处理
            fee = -1;
        }
        // Both ends are inclusive, so 0 and 500 are accepted.
        if (fee > 500 || fee < 0) {
            showToast("请设置0-500之间的任意整数");
        } else {
            TreeMap<Object, Object> map = new TreeMap<>();
            // Parsing again cannot fail here, because the first parse of the same string
            // succeeded.
            map.put("service_fee", Integer.parseInt(serviceFee));
            OkGo.<String>post("https://api.clinic.example/app/user/set-service-fee")
                    .params(SecurityUtils.createParams(this, map))
                    .execute(new StringCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            showToast("设置成功");
                            // 本地以分为单位保存
                            User.getInstance().setFee(Integer.parseInt(serviceFee) * 100);
                            serviceFlag.setText(Integer.parseInt(serviceFee) + "元/次");
                            serviceFlag.setTextColor(getResources().getColor(R.color._f1be24));
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // On error only the base callback runs, and the shown price and User
                            // stay unchanged.
                            super.onError(response);
                        }
                    });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_site_layout;
    }
}
