/*
 * A dialog that scales the amount of every item in a list of Medicals by one multiplier between 0
 * and 10. The multiplier can be typed into a field through a custom number keyboard or stepped up
 * and down by buttons. It shows the original total and the rounded-up scaled total. setData must
 * run after onCreate, because it writes to views found there. The OK button first checks each
 * scaled amount against a limit that depends on the state. Either button plays an exit animation,
 * and the end of that animation dismisses the dialog and calls the listener set through
 * setOnClickListener.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsabex.common.numkeyboard.NumKeyboard;
import com.dorsabex.common.numkeyboard.action.KeyBoardActionListener;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatchChangeAmountDialog extends Dialog {

    /**
     * Holds "ok_btn" or "cancle_btn", set when a button starts the exit animation; any value other
     * than "ok_btn" sends the cancel callback.
     */
    private String DISSMISS_TYPE = "";//OK按钮点击，CANCLE按钮点击
    private CustomDialogOnClickListener customDialogOnClickListener;
    private ViewGroup dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private TextView dialog_title_text;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView current_amount;
    private TextView total_amount;
    private EditText amount_et;
    private NumKeyboard numKeyboard;
    private View less_btn;
    private View add_btn;
    private View dialog_dividingline;
    private Activity context;
    /**
     * Stays -1 until setData; only the values 0 to 3 switch checkMaxAmount from the fixed 9999
     * ceiling to each item's own maximum.
     */
    private int state = -1;
    private List<Medicals> list = new ArrayList<>();
    /**
     * Sum of the unscaled item amounts, added up in setData and shown in current_amount.
     */
    private int currentAmount = 0; //总数
    /**
     * Current multiplier, from 1 up to at most 10; calculateAmount reads this field, not its
     * string argument, to work out the total.
     */
    private double multiple = 1;//加倍数

    public BatchChangeAmountDialog(Activity context) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
    }

    /**
     * 确定按钮和取消按钮的点击事件接口
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_change_amount_dialog_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialogView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        current_amount = findViewById(R.id.current_amount);
        total_amount = findViewById(R.id.total_amount);
        less_btn = findViewById(R.id.less_btn);
        amount_et = findViewById(R.id.amount_et);
        add_btn = findViewById(R.id.add_btn);
        numKeyboard = findViewById(R.id.num_keyboard);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the dismiss lets the animation callback return before the window is
                // removed; super.dismiss() closes the dialog directly.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        BatchChangeAmountDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // Throws if setOnClickListener was never called, so a listener must be set
                    // before either button is pressed.
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                //当按钮点击后取消自动隐藏键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        amount_et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //获取小数点位置，限制小数点后最多一位
                String string = dest.toString();
                // Rejects typing once the cursor is two or more places past the dot, e.g. dest
                // "2.5" with the dot at 1 and dend 3 gives 2, so at most one decimal digit fits.
                if (string.contains(".") && dend - string.indexOf(".") >= 2) {
                    return "";
                }
                // Only one decimal point is allowed in the resulting text.
                String result = string.substring(0, dstart) + source.subSequence(start, end) + string.substring(dend);
                if (result.indexOf(".") != result.lastIndexOf(".")) {
                    return "";
                }
                return null;
            }
        }});
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNull(s.toString())) {
                    return;
                }
                // Detached while editing, because calculateAmount calls setText, which would fire
                // this watcher again and loop.
                amount_et.removeTextChangedListener(this);
                //只输入了小数点时，前面补0
                if (s.toString().trim().equals(".")) {
                    amount_et.setText("0.");
                    amount_et.setSelection(amount_et.getText().toString().trim().length());
                }
                // A typed value above 10 is held as 10; "0." parses as 0.0.
                multiple = Double.parseDouble(amount_et.getText().toString()) > 10 ? 10 : Double.parseDouble(amount_et.getText().toString());
                // Drops ".0" so "2.0" shows as "2"; "0.5" stays as typed.
                calculateAmount(amount_et.getText().toString().replace(".0", ""));
                amount_et.addTextChangedListener(this);
            }
        });
        amount_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && amount_et != null) {
                    // Gaining focus hands the field to the custom keyboard; losing it hides the
                    // keyboard instead.
                    numKeyboard.setEditText(context, amount_et);
                } else {
                    numKeyboard.setVisibility(View.INVISIBLE);
                }
            }
        });
        less_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower bound here; calculateAmount makes this button unclickable once the
                // shown value is 1 or less. From 2.5 it gives 1.5, formatted by "#.#" as "1.5".
                multiple -= 1;
                calculateAmount(new DecimalFormat("#.#").format(multiple));
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the limit for the next step before changing anything, so multiple only
                // grows if no item would go over its maximum.
                String maxS = checkMaxAmount(multiple + 1);
                if (StringUtils.isNull(maxS)) {
                    multiple++;
                    // A step from 9.5 would give 10.5, so it is clamped to 10;
                    // String.valueOf(10.0) then becomes "10" after the ".0" is removed.
                    multiple = multiple > 10 ? 10 : multiple;
                    calculateAmount(String.valueOf(multiple).replace(".0", ""));
                } else {
                    // maxS ends with one "、" after each name, so the last character is cut before
                    // the names are shown.
                    ToastUtil.show(maxS.substring(0, maxS.length() - 1) + "药材加倍后超过最大剂量，不可继续加倍");
                }
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numKeyboard.setVisibility(View.INVISIBLE);
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numKeyboard.setVisibility(View.INVISIBLE);
                // Checks the current multiplier again, because a typed value never went through
                // the add button's check; if any item is over its limit, the dialog stays open and
                // a toast names those items.
                String maxS = checkMaxAmount(multiple);
                if (StringUtils.isNull(maxS)) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else {
                    ToastUtil.show(maxS.substring(0, maxS.length() - 1) + "药材加倍后超过最大剂量，不可继续加倍");
                }
                amount_et.setFocusable(true);
                amount_et.setFocusableInTouchMode(true);
                // Focus is cleared on both paths, which also makes the focus listener hide the
                // number keyboard.
                amount_et.clearFocus();//失去焦点
            }
        });
        //数字键盘监听事件
        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onTextChange(Editable editable) {
            }

            @Override
            public void onComplete() {
                amount_et.setFocusable(true);
                amount_et.setFocusableInTouchMode(true);
                amount_et.clearFocus();//失去焦点
                numKeyboard.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClear() {
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation each time the dialog starts, on the content view that the exit
        // animation also uses.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Sums item amount times multiple, each rounded up on its own: amounts 3 and 2 at 1.5 give
     * ceil(4.5)+ceil(3.0) = 5+3 = 8. The string argument sets the shown text, capped at "10", and
     * the button states: at 0 OK is grey and unclickable, at 1 or below minus is disabled, and at
     * 10 or above plus is disabled.
     */
    private void calculateAmount(String susaName) {
        int amount = 0;
        for (Medicals item : list) {
            // The compound += narrows the rounded double to int.
            amount += Math.ceil(item.getAmount() * multiple);
        }
        amount_et.setText(Double.parseDouble(susaName) > 10 ? "10" : susaName);
        amount_et.setSelection(amount_et.getText().toString().trim().length());
        dialog_button_ok.setBackgroundResource(Double.parseDouble(susaName) == 0 ? R.drawable.circle_e1e2e5_22_bg : R.drawable.circle_dc6142_22_bg);
        dialog_button_ok.setClickable(!(Double.parseDouble(susaName) == 0));
        total_amount.setText(String.valueOf(amount));
        if (Double.parseDouble(susaName) <= 1) {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce_noclick);
            less_btn.setClickable(false);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus);
            add_btn.setClickable(true);
        } else if (Double.parseDouble(susaName) >= 10) {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce);
            less_btn.setClickable(true);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus_noclick);
            add_btn.setClickable(false);
        } else {
            less_btn.setBackgroundResource(R.drawable.doctor_edit_reduce);
            less_btn.setClickable(true);
            add_btn.setBackgroundResource(R.drawable.doctor_edit_plus);
            add_btn.setClickable(true);
        }
    }

    /**
     * Returns each item's name followed by "、" when amount times multiplier exceeds its limit, or
     * an empty string if none do. Unlike calculateAmount, no rounding is applied here.
     */
    private String checkMaxAmount(double multiple) {
        StringBuilder maxS = new StringBuilder();
        for (Medicals medicals : list) {
            double PlanMaximum = 9999;
            if (state == 0 || state == 1 || state == 2 || state == 3) {
                PlanMaximum = medicals.getMaximum_max();
            }
            if (medicals.getAmount() * multiple > PlanMaximum) {
                maxS.append(medicals.getName()).append("、");
            }
        }
        return maxS.toString();
    }

    /**
     * Adds the new amounts to currentAmount and redraws with the current multiple (1 on the first
     * call, shown as "1").
     */
    public BatchChangeAmountDialog setData(List<Medicals> list, int state) {
        this.list = list;
        this.state = state;
        for (Medicals medicals : list) {
            currentAmount += medicals.getAmount();
        }
        current_amount.setText(String.valueOf(currentAmount));
        calculateAmount(String.valueOf(multiple).replace(".0", ""));
        return this;
    }

    public double getMultiple() {
        return multiple;
    }

    public BatchChangeAmountDialog setCustomOkBtnText(String requstText) {
        // An empty string hides the OK button and the divider; any other value becomes the button
        // text. Like the other setters, it needs the views from onCreate.
        if ((requstText != null) && (requstText.equals(""))) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    public BatchChangeAmountDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    public BatchChangeAmountDialog setCustomCancleBtnText(String calcleText) {
        // Same rule as setCustomOkBtnText: an empty string hides the cancel button and the shared
        // divider.
        if ((calcleText != null) && (calcleText.equals(""))) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
        return this;
    }

    /**
     * 不处理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, without starting key tracking, so this
        // override consumes no key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
