/*
 * A text-input dialog with a title, an edit box, an optional error line and OK/cancel buttons,
 * inflated from doctor_fee_dialog_layout and animated in and out. onCreate wires the views, so the
 * chained setters belong after creation. OK starts closing only when the trimmed entry passes
 * StringUtils.notNull; otherwise the hint, if it has text, is shown as a toast. Either button
 * plays the out-animation and records its type. When the animation ends, the dialog is dismissed,
 * the matching listener callback runs, and the soft keyboard is hidden.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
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
 * 自定义Dailog
 *
 */

public class InputDialog extends Dialog {
    /**
     * Set by the button that started the out-animation. Only "ok_btn" leads to the OK callback;
     * every other value leads to the cancel callback.
     */
    private String DISSMISS_TYPE = "";
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private TextView dialog_button_ok;//确定按钮
    private TextView dialog_button_cancel;//取消按钮
    private TextView dialog_title_text;//标题
    private View dialog_dividingline;
    private EditText dialog_edit_text;
    private Activity context;
    /**
     * Error message line; setCustomErrorTips controls its text and visibility.
     */
    private TextView error_tips;

    public InputDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_fee_dialog_layout);
        // Touches outside the window do not close it; the buttons close it through the
        // out-animation.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Clearing FLAG_ALT_FOCUSABLE_IM keeps the window able to work with the soft keyboard, so
        // the edit box can take typed input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
        error_tips = (TextView) findViewById(R.id.error_tips);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // Cast to AnimationSet, so both anim resources need a set at their root.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The superclass dismiss is posted, so the window is removed after this callback
                // returns.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        InputDialog.super.dismiss();
                    }
                });
                // The callback runs at once, before the posted dismiss.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // peekDecorView returns null when there is no decor view yet, hence the check.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View localView = InputDialog.this.getWindow().peekDecorView();
                if (null != localView) {
                    inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // The end callback runs later, so it sees this value.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trimmed entry that passes notNull closes the dialog with the OK type.
                // Otherwise the trimmed hint is toasted when it passes notNull, and the click does
                // nothing when it does not.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())){
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                }else if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())){

                    ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                }
            }
        });

    }

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    @Override
    protected void onStart() {
        // Plays the entry animation whenever the dialog starts. dialogView was set in onCreate,
        // which runs first.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置标题显示
     */
    public InputDialog setCustomTitleText(String titleText) {


        // Only an empty string hides the title. null reaches setText and leaves the view visible
        // with no text.
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }
    public InputDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }


    /**
     * 设置启示编辑框可见性
     */
    public InputDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Non-positive values are ignored. A positive value replaces every current filter, including
     * any set through setInputFilter.
     */
    public InputDialog setInputMaxLength(int maxLength) {
        if (maxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        return this;
    }
    /**
     * Replaces all filters with the given array. A later setInputMaxLength call replaces these in
     * turn.
     */
    public InputDialog setInputFilter(InputFilter[] inputFilters) {
        dialog_edit_text.setFilters(inputFilters);
        return this;
    }


    /**
     * Returns the entry with surrounding whitespace removed, the same value the OK check tests.
     */
    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    /**
     * 设置启示编辑框字符
     */
    public InputDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    public InputDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        // The cursor goes to the trimmed length of text. text must not be null, since trim() is
        // called on it.
        dialog_edit_text.setSelection(text.trim().length());
        return this;
    }

    /**
     * 设置错误提示
     */
    public InputDialog setCustomErrorTips(String errorTips) {
        // Text that StringUtils.isNull accepts hides the line and clears it. Any other text is
        // shown.
        error_tips.setVisibility(StringUtils.isNull(errorTips) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(errorTips) ? "" : errorTips);
        return this;
    }

    /**
     * 设置确定按钮文字
     */
    public InputDialog setCustomOkBtnText(String requstText) {
        // An empty string hides both the OK button and the dividing line. null sets empty text and
        // keeps the button visible.
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }
    /**
     * 设置确定按钮文字颜色
     */
    public InputDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        // okBtnTextColor is a color resource id, resolved through the given context's resources,
        // not an ARGB value.
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public InputDialog setCustomCancleBtnText(String calcleText) {

        // An empty string hides the cancel button and the dividing line. Any other value, null
        // included, becomes the button text.
        if (calcleText != null && calcleText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);

        }
        return this;
    }

    /**
     * Returns false for every key, so no key event is consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int repeatCount = event.getRepeatCount();
        }
        return false;
    }
}
