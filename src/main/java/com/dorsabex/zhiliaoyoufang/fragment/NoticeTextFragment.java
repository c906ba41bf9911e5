/*
 * Lets the user write a text notice, show its trimmed length against a 500 counter and post it to
 * the server. When the arguments carry a "model" JSON string, the editor is pre-filled from it and
 * its n_id is sent back with the post. Sending trims the text, rejects empty input and posts n_id,
 * stype and content through SecurityUtils.createParams. On success, a dialog whose OK button
 * clears the editor and opens NoticeRecordActivity is shown. A layout listener on the activity's
 * decor view hides the send button while the keyboard is up; initData registers it and
 * onDestroyView removes it.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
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
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

public class NoticeTextFragment extends BaseFragment {
    @BindView(R.id.notice_text_et)
    EditText noticeTextEt;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.send_btn)
    TextView sendBtn;

    /**
     * Stays 0 unless a model argument supplies an id, and is sent unchanged as the n_id parameter.
     */
    int n_id = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.notice_text_fragment;
    }

    @Override
    protected void initData() {

        // A missing "model" key yields an empty string, so nothing is parsed and the editor starts
        // blank; getArguments itself must not be null.
        String modelStr = getArguments().getString("model","");
        if (StringUtils.notNull(modelStr))
        {
            NoticeRecordModel model = JSON.parseObject(modelStr,NoticeRecordModel.class);
            noticeTextEt.setText(model.getContent());
            n_id = model.getN_id();

        }

        // The counter uses the trimmed length, so surrounding spaces are not counted: "  hi "
        // shows 2/500.
        countTv.setText(noticeTextEt.getText().toString().trim().length()+"/500");
        noticeTextEt.addTextChangedListener(editEatcher);
        //给activity的根视图添加一个全局布局监听
        keyboardListener = new KeyboardOnGlobalChangeListener();
        // The listener sits on the activity's window, not the fragment view, so it would keep
        // firing after this view is gone unless removed in onDestroyView.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);


    }

    /**
     * Kept in a field so the exact same instance can be passed to removeOnGlobalLayoutListener.
     */
    private KeyboardOnGlobalChangeListener keyboardListener;

    @Override
    public void onDestroyView() {
        // The null check plus clearing the field means a second call does not try to remove the
        // listener again.
        if (keyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }


    TextWatcher editEatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads the EditText rather than s; both hold the same text, trimmed before counting
            // like the initial value.
            countTv.setText(noticeTextEt.getText().toString().trim().length()+"/500");
        }
    };

    @Override
    @OnClick({R.id.send_btn})
    public void onClick(View v) {

        // Clicks for which isFastClick returns true are dropped without sending.
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.send_btn:

                    sendNotice();

                    break;
            }
        }
    }

    private void sendNotice() {

        String content = noticeTextEt.getText().toString().trim();
        // Because content is trimmed first, whitespace-only input counts as empty and shows the
        // toast.
        if (StringUtils.isNull(content))
        {
            showToast("请填写有效的公告内容");
            return;
        }

        // TreeMap keeps the keys sorted by name before createParams turns them into request
        // parameters.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("n_id",n_id);
        treeMap.put("stype",0);
        treeMap.put("content",content);
        OkGo.<String>post("https://api.example/app/my/add-notice")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),treeMap))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The editor is not cleared here; that only happens when the dialog's OK
                        // button is pressed.
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });


    }

    private void showSuccessDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity,18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("").setCustomOkBtnText("知道了");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // setText("") also triggers the text watcher, which sets the counter to 0/500 as
                // well.
                noticeTextEt.setText("");
                countTv.setText("0/500");
                startActivity(new Intent(mActivity, NoticeRecordActivity.class));
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });

    }


    /**
     * Compares the display height with the bottom of the window's visible frame on every global
     * layout pass.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener{
        //获取屏幕的高度
        private int getScreenHeight(){
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            return display.getHeight();
        }

        @Override
        public void onGlobalLayout() {
            //获取当前界面可视部分
            Rect rect= new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取屏幕的高度
            int screenHight = getScreenHeight() ;
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0
            int keyboardHeight = screenHight - rect.bottom ;
            if (Math.abs(keyboardHeight)>screenHight/5) {//超过屏幕高度1/5
                sendBtn.setVisibility(View.GONE);
            } else {
                // Each layout pass below the threshold posts its own 200 ms delayed show.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    }
}
