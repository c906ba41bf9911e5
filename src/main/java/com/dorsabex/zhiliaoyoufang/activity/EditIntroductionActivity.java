/*
 * Lets the user edit their introduction text and save it to the server. initData pre-fills the
 * field from the User singleton and keeps a trimmed-length counter ("n/500") in step with typing
 * through a TextWatcher. Tapping the right button posts the trimmed text; the screen closes only
 * when the request succeeds.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

public class EditIntroductionActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.introduction_edit)
    EditText introductionEdit;
    @BindView(R.id.text_count_tv)
    TextView textCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_introduction_layout;
    }

    @Override
    protected void initData() {
        // Reuses the shared title bar: the right button becomes a white-text 56x28dp "save" button
        // with a 16dp right margin, and the divider is hidden.
        title.setText("个人简介");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.pub_rt_but_click);
        titleDividing.setVisibility(View.GONE);
        // The cast holds only while btn_right sits directly inside a RelativeLayout in the title
        // bar; any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width=Util.dp2px(mContext,56);
        layoutParams.height=Util.dp2px(mContext,28);
        layoutParams.rightMargin=Util.dp2px(mContext,16);
        btnRight.setPadding(0,0,0,0);
        btnRight.setTextColor(Color.WHITE);
        btnRight.setLayoutParams(layoutParams);
        // An absent (per StringUtils.isNull) doctor_desc is shown as an empty field, so the
        // counter starts at 0/500.
        introductionEdit.setText(StringUtils.isNull(User.getInstance().getDoctor_desc())?"":User.getInstance().getDoctor_desc());
        // The watcher is added only after setText, so the pre-fill does not trigger it; this line
        // sets the first count by hand.
        textCountTv.setText(introductionEdit.getText().toString().trim().length()+"/500");
        introductionEdit.addTextChangedListener(editEatcher);
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface and
     * left empty.
     */
    TextWatcher editEatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, matching what is saved: "  ab  " shows 2/500. The 500 is
            // only displayed here, not enforced.
            textCountTv.setText(introductionEdit.getText().toString().trim().length() + "/500");
        }
    };

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Drops taps that come too quickly after the previous one, so a double tap on save does
        // not send two requests.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                //保存
                updataIntroduction();
                break;
        }
    }

    /**
     * 修改个人简介接口
     */
    private void updataIntroduction() {
        String introduction = introductionEdit.getText().toString().trim();
        // Parameters go into a TreeMap, so keys are kept in sorted order when
        // SecurityUtils.createParams builds the final request parameters.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("introduction", introduction);
        // The loading dialog is shown before the request, and each callback below dismisses it.
        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/user/edit-introduction")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The activity finishes only on success, so the user returns to the
                        // previous screen after a confirmed save.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On error the base callback's handling runs first, then the dialog closes
                        // and the screen stays open with the text intact so the user can retry.
                        super.onError(response);
                        dismissDialog();
                    }
                });

    }
}
