/*
 * Shows a modal dialog with a title, one text field with a live "length/max" counter, and
 * ok/cancel buttons that animate in on start and out on close. The builder-style setters change
 * views that onCreate looks up, so they only work after show() has created the dialog. Either
 * button starts the out-animation and records in DISSMISS_TYPE which button was pressed. When the
 * animation ends, the dialog is dismissed, the listener's matching callback runs and the soft
 * keyboard is hidden. Callers read the entered text with getCustomEditText, for example from
 * okBtnOnClickLinster.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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

public class SiteAliasDialog extends Dialog {
    private View dialogView;
    private TextView dialog_title_text, dialog_button_ok, dialog_button_cancel, count_tv;
    private EditText dialog_edit_text;
    private Activity context;
    private View dialog_dividingline;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    /**
     * Holds "ok_btn" or "cancle_btn" from a button tap until the out-animation ends; any other
     * value, including the initial empty string, leads to the cancel callback.
     */
    private String DISSMISS_TYPE = "";
    /**
     * The number shown after the slash in the counter; only setCustomInputMaxLength changes it,
     * and that method ignores values of zero or less.
     */
    private int inputMaxLength = 8;

    public SiteAliasDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_alias_dialog_layout);
        setCanceledOnTouchOutside(false);

        // Both animations run on the content root, so the whole dialog body animates as one piece.
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing this flag lets the window's text field work with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        count_tv = findViewById(R.id.count_tv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted to the view's queue instead of being called inline, so the
                // window goes away only after this callback returns; the listener callbacks below
                // run before the dialog is actually gone.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SiteAliasDialog.super.dismiss();
                    }
                });
                // Both branches call the listener with no null check, so setOnClickListener must
                // be called before either button can be tapped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();

                }

                // Runs after the callbacks so a keyboard opened for the text field is closed once
                // the dialog ends; peekDecorView can return null, which the check covers.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
                // Counts trimmed characters, so "  ab " shows "2/8" with the default maximum; the
                // counter is display only and does not limit input.
                count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
            }
        });

        dialog_button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set just after the animation starts; the end callback comes on a
                // later frame, so it sees the new value.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok closes the dialog only when the trimmed text passes StringUtils.notNull;
                // otherwise the dialog stays open and the hint is shown as a toast, so the hint
                // also serves as the validation message.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else {
                    if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())) {
                        ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                    }
                }
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Runs on each show and replays the in-animation on the content root.
        dialogView.startAnimation(dialogInAnim);
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    /**
     * An empty string hides the title view entirely, while null falls through to setText.
     */
    public SiteAliasDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    public SiteAliasDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    public SiteAliasDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A positive value resets the counter to "0/max" even if the field already holds text, so set
     * the limit before the text; for example, limit 10 then setCustomEditText("abc") makes the
     * watcher show "3/10".
     */
    public SiteAliasDialog setCustomInputMaxLength(int maxLength) {
        if (maxLength > 0) {
            StringUtils.inputChineseFilter(dialog_edit_text, maxLength);
            count_tv.setText("0/" + maxLength);
            inputMaxLength = maxLength;
        }
        return this;
    }

    /**
     * Gives the trimmed text, the same value the ok check and the counter use.
     */
    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    public SiteAliasDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    public SiteAliasDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        return this;
    }

    /**
     * An empty string hides the ok button and the divider, while null goes to setText.
     */
    public SiteAliasDialog setCustomOkBtnText(String requstText) {
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    /**
     * okBtnTextColor is a color resource id resolved through the given context, not a color value.
     */
    public SiteAliasDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * Follows the same rule as the ok text: an empty string hides cancel and the shared divider.
     */
    public SiteAliasDialog setCustomCancleBtnText(String calcleText) {
        if (calcleText != null && calcleText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
        return this;
    }

    // Swallows all key presses, so the back key does not close the dialog.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
