/*
 * Shows a modal text-entry dialog with a title, one edit field, an optional error line and
 * OK/cancel buttons, reporting the outcome through CustomDialogOnClickListener. OK is accepted
 * only when the trimmed text is non-empty. Then, as with cancel, the tap is recorded in
 * DISSMISS_TYPE and the exit animation plays; its end handler dismisses the dialog, fires the
 * matching callback and hides the soft keyboard. With empty text and a non-empty hint, OK calls
 * noneTips instead and the dialog stays open. Views are found in onCreate, so the chained setters
 * work only once the dialog has been shown.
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
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class SaveCommonDrugDialog extends Dialog {

    /**
     * noneTips is called on an OK tap while the field is blank; the other two fire after the exit
     * animation ends.
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();

        void noneTips();
    }

    /**
     * Must be set before any button is tapped, because the click and animation handlers call it
     * directly.
     */
    private CustomDialogOnClickListener customDialogOnClickListener;
    /**
     * "ok_btn" selects the OK callback; every other value, including the initial empty string,
     * selects cancel.
     */
    private String DISSMISS_TYPE = "";
    private View dialogView;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView dialog_title_text;
    private EditText dialog_edit_text;
    private TextView error_tips;
    private View dialog_dividingline;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    /**
     * Held as an Activity and used for the input-method service lookup when the dialog closes.
     */
    private Activity context;

    public SaveCommonDrugDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_common_drug_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clears FLAG_ALT_FOCUSABLE_IM so the soft keyboard can attach to the edit field in this
        // window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
        error_tips = (TextView) findViewById(R.id.error_tips);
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
                // Defers the real dismissal to a later UI-thread pass, so the callback and
                // keyboard hiding below run first.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        SaveCommonDrugDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // Hides the keyboard through the decor view's window token; peekDecorView returns
                // null when no decor exists, and then the hide call is skipped.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (null != view) {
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
                // Whitespace-only input counts as empty, so "   " does not close the dialog.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())) {
                    customDialogOnClickListener.noneTips();
                }
            }
        });


    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    public SaveCommonDrugDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }

        return this;
    }

    public SaveCommonDrugDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    public SaveCommonDrugDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Replaces every existing input filter with a single length filter; zero or a negative length
     * leaves the filters unchanged.
     */
    public SaveCommonDrugDialog setInputMaxLength(int length) {
        if (length > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        return this;
    }

    public String getCustomEditText() {
        // Returned trimmed, so the caller never sees leading or trailing spaces.
        return dialog_edit_text.getText().toString().trim();
    }

    public SaveCommonDrugDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    /**
     * text must be non-null because of text.length(); the cursor is placed at the end of the new
     * text.
     */
    public SaveCommonDrugDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        dialog_edit_text.setSelection(text.length());
        return this;
    }

    public SaveCommonDrugDialog setCustomErrorTips(String errInfo) {
        // A value StringUtils.isNull treats as empty hides the error line and clears its text; any
        // other value shows it.
        error_tips.setVisibility(StringUtils.isNull(errInfo) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(errInfo) ? "" : errInfo);
        return this;
    }

    public SaveCommonDrugDialog setCustomOkBtnText(String requstText) {
        // An empty string hides the OK button and the divider; any other value, null included,
        // becomes its text.
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }

        return this;
    }

    public SaveCommonDrugDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        // okBtnTextColor is a color resource id, resolved through the passed context.
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    public SaveCommonDrugDialog setCustomCancleBtnText(String calcleText) {
        // Same rule for cancel: an empty string hides the button and the divider.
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
        // Returns false for every key, so no key press is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
