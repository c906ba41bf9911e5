/*
 * A modal text-entry dialog with a title, an edit box, a live character counter and OK/cancel
 * buttons, animated in on start and animated out before it closes. onCreate inflates the layout,
 * looks up every view and wires the listeners, so the chained setters, which touch those views
 * directly, belong after the dialog has been created (by show() or create()). A button click
 * starts the out-animation and records which button it was in DISSMISS_TYPE. When the animation
 * ends, the dialog is dismissed, the matching callback on the registered listener runs, and the
 * soft keyboard is hidden.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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

public class GreetingDialog extends Dialog {
    /**
     * Set by the button that started the out-animation. "ok_btn" routes the end handler to the OK
     * callback; any other value, including the initial "", routes it to the cancel callback.
     */
    private String DISSMISS_TYPE = "";
    /**
     * The window's android.R.id.content view. Both animations play on it, and the final dismiss is
     * posted to its queue.
     */
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private TextView dialog_button_ok;//确定按钮
    private TextView dialog_button_cancel;//取消按钮
    private TextView dialog_title_text;//标题
    private View dialog_dividingline;
    private EditText dialog_edit_text;
    private TextView text_count_tv;
    /**
     * Denominator shown by the counter. It is 30 until setInputMaxLength gets a positive value. It
     * does not cap the input by itself; only the LengthFilter installed there does.
     */
    private int inputMaxLength = 30;

    /**
     * Kept as an Activity so the input method service can be reached when the dialog closes.
     */
    private Activity context;

    public GreetingDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greeting_dialog_layout);
        // Touches outside the window do not close it; the buttons close it through the
        // out-animation instead.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Clearing FLAG_ALT_FOCUSABLE_IM keeps the window able to work with the soft keyboard, so
        // the edit box can take typed input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
        text_count_tv = (TextView) findViewById(R.id.text_count_tv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // The result is cast to AnimationSet, so both anim resources need a set at their root or
        // the cast throws.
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
                // The superclass dismiss skips this class's animation path. It is posted, so the
                // window is removed after this callback returns rather than inside it.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        GreetingDialog.super.dismiss();
                    }
                });
                // The listener is called at once, before the posted dismiss has run.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // peekDecorView returns null when no decor view exists yet, hence the check before
                // using its window token.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View localView = GreetingDialog.this.getWindow().peekDecorView();
                if (null != localView) {
                    inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
            }
        });

        dialog_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not counted. For
                // example, "  hi " with the default limit reads "2/30".
                text_count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end callback fires after the animation runs, so it reads the type assigned
                // on the next line.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtils.isNull accepts the trimmed entry, the title text is shown as a
                // toast and the dialog stays open.
                if (StringUtils.isNull(getCustomEditText())){
                    ToastUtil.show(dialog_title_text.getText().toString().trim());
                    return;
                }
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    /**
     * Assigned through setOnClickListener and called from the end-of-animation handler.
     */
    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    /**
     * Both callbacks fire only when the out-animation has finished, not at click time.
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    @Override
    protected void onStart() {
        // Plays the entry animation whenever the dialog starts. dialogView is already set because
        // onCreate runs before onStart.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置标题显示
     */
    public GreetingDialog setCustomTitleText(String titleText) {


        // Only an empty string hides the title. null reaches setText instead, which leaves the
        // view visible with no text.
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }
    /**
     * The value is in scaled pixels (sp), the unit TextView.setTextSize(float) uses.
     */
    public GreetingDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }


    /**
     * 设置启示编辑框可见性
     */
    public GreetingDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Non-positive values are ignored. A positive value replaces every existing input filter with
     * a single LengthFilter, writes "0/max" to the counter, and becomes the counter's denominator;
     * for example, 50 gives "0/50".
     */
    public GreetingDialog setInputMaxLength(int maxLength) {
        if (maxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            text_count_tv.setText("0/" + maxLength);
            inputMaxLength = maxLength;
        }
        return this;
    }


    /**
     * Returns the entry with surrounding whitespace removed. The OK button checks this same value.
     */
    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    /**
     * 设置启示编辑框字符
     */
    public GreetingDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    public GreetingDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        // The cursor goes to the trimmed length, which is the end of the text unless the text ends
        // in whitespace.
        dialog_edit_text.setSelection(dialog_edit_text.getText().toString().trim().length());
        // Uses the same trimmed length as the watcher: "abc" with the default limit shows "3/30".
        text_count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
        return this;
    }

    /**
     * 设置确定按钮文字
     */
    public GreetingDialog setCustomOkBtnText(String requstText) {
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
    public GreetingDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        // okBtnTextColor is a color resource id, resolved through the given context's resources,
        // not an ARGB value.
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public GreetingDialog setCustomCancleBtnText(String calcleText) {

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
