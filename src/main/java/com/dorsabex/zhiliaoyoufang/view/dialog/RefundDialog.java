/*
 * Shows a modal refund-reason dialog: three radio buttons pick a reason, an optional edit field
 * adds detail, and OK/cancel buttons close it. Views are looked up in onCreate, so the chained
 * setters and getCustomEditText work only after the dialog has been shown. Tapping a button
 * records which one in DISSMISS_TYPE and plays the exit animation. When that animation ends, the
 * dialog is dismissed on a later UI pass and the matching CustomDialogOnClickListener method runs.
 * The entry animation replays from onStart each time the dialog starts.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class RefundDialog extends Dialog {

    /**
     * Receives the outcome only after the exit animation has finished, not at the moment of the
     * tap.
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    /**
     * Must be set through setOnClickListener before either button is tapped, because the
     * exit-animation end handler calls it directly.
     */
    private CustomDialogOnClickListener customDialogOnClickListener;
    /**
     * Holds "ok_btn" or "cancle_btn" from the last tap; any other value, including the initial
     * empty string, routes to the cancel callback.
     */
    private String DISSMISS_TYPE = "";
    /**
     * The window's content frame, so both animations move the whole layout as one unit.
     */
    private View dialogView;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView dialog_title_text;
    private EditText dialog_edit_text;
    private View dialog_dividingline;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private Context context;
    private RadioGroup refund_rg;
    private RadioButton refund_rb1;
    private RadioButton refund_rb2;
    private RadioButton refund_rb3;

    /**
     * Text of the checked reason, read by getCustomEditText; seeded from the first radio button's
     * label in onCreate, so without any change of selection the result starts with that label.
     */
    private String selectStr = "";

    public RefundDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_dialog_layout);
        // Touching outside does not close the dialog; the buttons, which go through the exit
        // animation, are the intended way out.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
        refund_rg = (RadioGroup) findViewById(R.id.refund_rg);
        refund_rb1 = (RadioButton) findViewById(R.id.refund_rb1);
        refund_rb2 = (RadioButton) findViewById(R.id.refund_rb2);
        refund_rb3 = (RadioButton) findViewById(R.id.refund_rb3);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        selectStr = refund_rb1.getText().toString();
        // Keeps selectStr in step with the group; an id that matches none of the three cases, such
        // as -1 after a cleared check, leaves the previous text in place.
        refund_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.refund_rb1:
                        selectStr = refund_rb1.getText().toString();
                        break;
                    case R.id.refund_rb2:
                        selectStr = refund_rb2.getText().toString();
                        break;
                    case R.id.refund_rb3:
                        selectStr = refund_rb3.getText().toString();
                        break;
                }
            }
        });
        // The casts require both animation resources to load as AnimationSet instances.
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
                // Defers the real dismissal to a later pass of the UI thread's queue, so the
                // callback below always runs before the window is removed.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        RefundDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end callback arrives later on the UI thread, so DISSMISS_TYPE set on the
                // next line is already in place when it reads the value.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });

    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Runs on every start, so a dialog shown again after dismissal animates in again.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * An empty string hides the title; anything else, null included, goes to setText. Like the
     * other setters, it needs onCreate to have run first.
     */
    public RefundDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }

        return this;
    }

    public RefundDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    public RefundDialog setCustomEditTextVisibility(boolean editVisibility) {
        if (editVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Joins the selected reason with the typed detail: reason "A" and typed "B" give "A，B"; when
     * StringUtils.notNull rejects the typed text, the result is just "A".
     */
    public String getCustomEditText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(selectStr);
        if(StringUtils.notNull(dialog_edit_text.getText().toString())){
            // A full-width comma separates reason and detail.
            stringBuffer.append("，");
            stringBuffer.append(dialog_edit_text.getText().toString());
        }
        return stringBuffer.toString();
    }

    public RefundDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    public RefundDialog setCustomEditTextInputType(int type) {
        dialog_edit_text.setInputType(type);
        return this;
    }

    /**
     * An empty string hides the OK button and the divider between the buttons; any other value,
     * null included, becomes the button text.
     */
    public RefundDialog setCustomOkBtnText(String requstText) {
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    /**
     * okBtnTextColor is a color resource id, resolved through the passed context's resources.
     */
    public RefundDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * Same rule as the OK text: an empty string hides the cancel button and the divider.
     */
    public RefundDialog setCustomCancleBtnText(String calcleText) {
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
