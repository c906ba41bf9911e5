/*
 * Shows a dialog with a title, a text input, an error line and OK and cancel buttons, used to
 * collect text and confirm it before closing. onCreate binds the views, lets the window work with
 * the soft keyboard, and loads enter and exit animation sets that run on the content view. Cancel
 * always closes the dialog; OK closes it only when the trimmed input is non-empty, and otherwise
 * shows the input's hint as a toast. When the exit animation ends, a dismiss is posted, the
 * listener's matching method is called and the soft keyboard is hidden. The chained setters and
 * getCustomEditText use views bound in onCreate, so they need the dialog to exist first.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

/**
 * 电话预约页面 弹框
 */
public class SendPhoneOrderDialog extends Dialog {
    /**
     * Kept as an Activity because the exit path looks up the input method service through it.
     */
    private Activity context;
    /**
     * Set to "ok_btn" only by a successful OK tap. Any other value, including the initial empty
     * string, makes the exit callback report cancel.
     */
    private String DISSMISS_TYPE = "";
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialogView;
    private TextView dialog_button_cancel;// 取消
    private TextView dialog_button_ok;// 确定
    private EditText dialog_edit_text;// 内容
    private TextView dialog_title_text;// 标题
    private TextView error_tips;// 错误提示
    private View dialog_dividingline;// 分割线

    public SendPhoneOrderDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_phone_order_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the soft keyboard, so the
        // edit text can take typed input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
        error_tips = (TextView) findViewById(R.id.error_tips);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The base dismiss is posted to run after this callback. The listener call and the
                // keyboard hide therefore happen while the window is still attached.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SendPhoneOrderDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // The listener is called without a null check, so setOnClickListener must be
                    // given one before either button can close the dialog.
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // Hides the keyboard using the decor view's window token. peekDecorView returns
                // null when no decor view exists, and then nothing is hidden.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs non-blank input. For example, "  " trims to an empty string, so
                // the dialog stays open and the hint check below runs instead.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    // Assigned after startAnimation; the end callback fires on a later frame, so
                    // it still sees this value.
                    DISSMISS_TYPE = "ok_btn";
                    return;
                }
                // With no usable input, the hint doubles as the prompt shown in the toast. If the
                // hint is also empty, the tap does nothing.
                if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())) {
                    ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                    return;
                }
            }
        });

    }

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the enter animation replays each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置 ---------------------设置标题 文本
     */
    public SendPhoneOrderDialog setCustomTitleText(String titleText) {
        // Only the exact empty string hides the title. null is passed on to setText and leaves the
        // title view visible.
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    /**
     * 设置 ---------------------设置标题 字体大小
     */
    public SendPhoneOrderDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    /**
     * 设置 ---------------- 输入框 显示隐藏
     */
    public SendPhoneOrderDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 获取 ---------------- 输入框文本
     */
    public String getCustomEditText() {
        // Returns the text trimmed, the same form the OK check tests. A value read after an OK
        // close is therefore non-empty.
        return dialog_edit_text.getText().toString().trim();
    }

    /**
     * 设置 ---------------- 输入框提示
     */
    public SendPhoneOrderDialog setCustomEditTextHint(String hint) {
        // This hint is also the message OK shows as a toast when the input is blank.
        dialog_edit_text.setHint(hint);
        return this;
    }

    /**
     * 设置 ---------------- 输入框文本
     */
    public SendPhoneOrderDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        return this;
    }

    /**
     * 设置 ---------------- 错误提示
     */
    public SendPhoneOrderDialog setCustomErrorTips(String errorTips) {
        // When StringUtils.isNull accepts the value, the line is hidden and its text cleared.
        // Otherwise the line is shown with the given message.
        error_tips.setVisibility(StringUtils.isNull(errorTips) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(errorTips) ? "" : errorTips);
        return this;
    }

    /**
     * 设置 ---------------------设置确定按钮 文本
     */
    public SendPhoneOrderDialog setCustomOkBtnText(String requstText) {
        // An exact empty string hides the OK button together with the divider, leaving only
        // cancel. null still goes to setText.
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    /**
     * 设置 ---------------------设置确定按钮文本颜色
     */
    public SendPhoneOrderDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        // okBtnTextColor is a color resource id, resolved through the context passed in rather
        // than the dialog's own.
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * 设置 ---------------------设置取消按钮 文本
     */
    public SendPhoneOrderDialog setCustomCancleBtnText(String calcleText) {
        // An exact empty string hides cancel and the divider. OK stays, and it still needs
        // non-blank input to close the dialog.
        if (calcleText != null && calcleText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base Dialog's own
        // back-key handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }

}
