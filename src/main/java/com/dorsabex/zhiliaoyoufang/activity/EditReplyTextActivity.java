/*
 * Edits the automatic text reply stored in User's greeting field. initData fills the editor and a
 * live character counter. The save button posts the trimmed text, and only once the server accepts
 * it is the local greeting updated and the screen closed.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

public class EditReplyTextActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.text_count_tv)
    TextView textCountTv;
    @BindView(R.id.reply_content_edit)
    EditText replyContentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_text_reply_layout;
    }

    @Override
    protected void initData() {
        title.setText("自动回复设置");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        // When StringUtils.isNull reports the greeting as unset, the box starts empty.
        replyContentEdit.setText(StringUtils.isNull(User.getInstance().getGreeting()) ? "" : User.getInstance().getGreeting());
        // The counter shows the trimmed length out of 100; for example, "  hi " shows 2/100. The
        // watcher added next keeps the count current.
        textCountTv.setText(replyContentEdit.getText().toString().trim().length() + "/100");
        replyContentEdit.addTextChangedListener(editEatcher);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                submitReplyContent();
                break;
        }
    }

    private void submitReplyContent() {
        // The same trimmed text is sent and, on success, stored locally, so leading and trailing
        // spaces are never saved.
        final String replyContentStr = replyContentEdit.getText().toString().trim();
        final TreeMap<Object, Object> map = new TreeMap<>();
        map.put("greeting", replyContentStr);
        showLoadingDialog();
        PostRequest<String> submit = OkGo.<String>post("https://api.service.example/app/user/edit-greeting").params(SecurityUtils.createParams(getApplicationContext(), map));

        submit.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                User.getInstance().setGreeting(replyContentStr);
                showToast("保存成功");
                finish();
            }

            // The base callback's error handling runs first, then the loading dialog closes; the
            // screen stays open so the user can try again.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Only afterTextChanged does any work, recounting the trimmed text after every edit.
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
            textCountTv.setText(replyContentEdit.getText().toString().trim().length() + "/100");
        }
    };
}
