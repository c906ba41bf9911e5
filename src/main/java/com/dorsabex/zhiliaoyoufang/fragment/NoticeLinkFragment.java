/*
 * Lets the user enter a title and a link, preview the link in a web view, and submit both to the
 * server as a notice. When opened with a JSON record in its arguments, it fills in the fields and
 * reuses that record's n_id. onClick routes the two buttons, and sendNotice checks the inputs and
 * posts them with stype 1. A successful post opens a dialog whose OK button clears the form,
 * resets n_id to 0 and opens the record screen. A global layout listener on the activity's decor
 * view hides the send button while the soft keyboard takes more than a fifth of the screen.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.NoticeRecordActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.NoticeRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

public class NoticeLinkFragment extends BaseFragment {
    @BindView(R.id.notice_link)
    EditText noticeLink;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.notice_link_title)
    EditText noticeLinkTitle;

    @Override
    protected void initData() {
        // Expects arguments to be set; "model" holds a JSON NoticeRecordModel, and an empty value
        // leaves the form blank with n_id 0.
        String noticeRecordModel = getArguments().getString("model", "");
        if (StringUtils.notNull(noticeRecordModel)) {
            NoticeRecordModel model = JSON.parseObject(noticeRecordModel, NoticeRecordModel.class);
            noticeLinkTitle.setText(model.getTitle());
            noticeLink.setText(model.getLink());
            n_id = model.getN_id();
        }

        // Registered on the activity window, so it fires on every layout pass of the whole window,
        // not only this fragment's.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
    }

    @OnClick({R.id.send_btn, R.id.notice_preview_btn})
    @Override
    public void onClick(View view) {
        // isFastClick guards both buttons before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.send_btn:
                sendNotice();
                break;
            case R.id.notice_preview_btn:
                String mLink = noticeLink.getText().toString().trim();
                // Preview and send use the same link check, so a link that cannot be previewed
                // cannot be sent either.
                if (StringUtils.isNull(mLink) || !StringUtils.isValid(mLink)) {
                    showToast("请填写有效的文章链接");
                } else {
                    Intent intent = new Intent(mActivity, CustomWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", mLink);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * n_id of the record being edited, or 0 for a new notice; it is sent with every submit and
     * reset to 0 once a success is acknowledged with OK.
     */
    int n_id = 0;

    private void sendNotice() {
        String mTitle = noticeLinkTitle.getText().toString().trim();
        String mLink = noticeLink.getText().toString().trim();
        // The title is checked first, so when both fields are empty only the title message
        // appears.
        if (StringUtils.isNull(mTitle)) {
            showToast("请填写有效的文章标题");
        } else if (StringUtils.isNull(mLink) || !StringUtils.isValid(mLink)) {
            showToast("请填写有效的文章链接");
        } else {
            final TreeMap<Object, Object> params = new TreeMap<>();
            params.put("n_id", n_id);
            // stype 1 goes with title and link; the picture screen posts to the same endpoint with
            // stype 2 and img_url.
            params.put("stype", 1);
            params.put("title", mTitle);
            params.put("link", mLink);
            PostRequest<String> post = OkGo.<String>post("https://api.clinic-app.example/app/my/add-notice")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
            post.execute(new StringCallback<String>(mActivity) {
                @Override
                public void onSuccess(Response<String> response) {
                    showSuccessDialog();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_link_fragment;
    }


    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Example: with a screen height of 2000 and a visible frame bottom of 1200, keyboardHeight
         * is 800, which is above 2000 / 5 = 400, so the keyboard counts as shown and the button is
         * hidden.
         */
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            int keyboardHeight = screenHeight - rect.bottom;
            boolean isShow = Math.abs(keyboardHeight) > screenHeight / 5;
            // hide the send button while the soft keyboard is shown
            if (isShow) {
                sendBtn.setVisibility(View.GONE);
            } else {
                // Hiding happens at once, while showing the button again waits 200 ms.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }

        /**
         * The default display's full height is the reference that the visible frame bottom is
         * measured against.
         */
        private int getScreenHeight() {
            return ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getHeight();
        }
    }

    /**
     * Shown only after the add-notice post succeeds; only the OK callback clears the form and
     * n_id, and the cancel callback does nothing.
     */
    private void showSuccessDialog() {
        final CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("").
                setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {

            @Override
            public void okBtnOnClickLinster() {
                noticeLinkTitle.setText("");
                noticeLink.setText("");
                n_id = 0;
                //跳转到发布记录界面
                Intent intent = new Intent(mActivity, NoticeRecordActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }
}
