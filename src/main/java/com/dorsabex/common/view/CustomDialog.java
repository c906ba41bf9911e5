/*
 * Builds a modal dialog with a title, a message, an optional second message, an optional text
 * field and OK/Cancel buttons, inflated from custom_dialog_layout. onCreate looks up the views and
 * wires the animations. The chained setters touch fields that stay null until onCreate has run, so
 * they only work after the dialog is created. Either button plays the out animation and records
 * which button was pressed in DISSMISS_TYPE; when the animation ends, the dialog is dismissed and
 * the matching CustomDialogOnClickListener callback fires.
 */
package com.dorsabex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.R;

/**
 * 自定义弹出框，可设置 标题内容、内容文字、编辑框、确定按钮和取消按钮
 */

public class CustomDialog extends Dialog {
    private Context context;
    private View dialogView;
    private TextView dialog_button_ok, dialog_button_cancel;
    private EditText dialog_edit_text;
    private TextView dialog_title_text, dialog_content_text, second_content;
    private View dialog_dividingline;
    private LinearLayout second_content_layout;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private AnimationSet dialogInAnim, dialogOutAnim;

    /**
     * Written by the button click handlers and read in onAnimationEnd to pick the callback; any
     * value other than "ok_btn", including the initial empty string, leads to the cancel callback.
     */
    private String DISSMISS_TYPE = "";

    public CustomDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The window's content frame is the view animated in and out, and its handler is used to
        // post the final dismissal.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);


        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_content_text = findViewById(R.id.dialog_content_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        second_content_layout = findViewById(R.id.dialog_second_content_layout);
        second_content = findViewById(R.id.second_content_text);


        // The casts require both animation resources to load as AnimationSet instances, otherwise
        // a ClassCastException is thrown here.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posting defers the real Dialog dismissal to a later pass of the main message
                // loop instead of tearing the window down inside this callback, so the listener
                // below runs before the dialog actually disappears.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        //退出 dialog
                        CustomDialog.super.dismiss();
                    }
                });
                //自定义的按钮的点击事件
                if (customDialogOnClickListener == null) {
                    // Without a listener, the dialog just closes.
                    return;
                }
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The out animation runs over later frames, so setting the type right after
                // starting it still happens before onAnimationEnd reads it.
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
        // Runs each time the dialog is shown, replaying the entrance animation on the content
        // view.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置标题
     */
    public CustomDialog setCustomTitleText(String title) {
        // Only the empty string hides the title, and null goes to setText. A later non-empty call
        // sets the text but does not make a hidden title visible again.
        if (title != null && title.equals(""))
            dialog_title_text.setVisibility(View.GONE);
        else
            dialog_title_text.setText(title);

        return this;
    }

    /**
     * 设置标题大小
     */
    public CustomDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);

        return this;
    }

    /**
     * 设置内容文字
     */
    public CustomDialog setCustomContentText(String content) {
        if (content != null && content.equals(""))
            dialog_content_text.setVisibility(View.GONE);
        else
            dialog_content_text.setText(content);
        return this;
    }
    /**
     * 设置第二个提示文字
     */
    public CustomDialog setCustomSecondContentText(String content) {
        // Unlike the title and content setters, this one restores visibility for non-empty text,
        // so it can be toggled repeatedly.
        if (content != null && content.equals(""))
            second_content_layout.setVisibility(View.GONE);
        else{
            second_content_layout.setVisibility(View.VISIBLE);
            second_content.setText(content);
        }
        return this;
    }

    /**
     * 设置内容大小和位置
     */
    public CustomDialog setCustomContentSizeGravity(Context context, int size, int gravity) {
        // The context argument is unused; the size is in scaled pixels, as with
        // TextView.setTextSize(float).
        dialog_content_text.setTextSize(size);
        dialog_content_text.setGravity(gravity);
        return this;
    }

    /**
     * 设置 EditText 的可见性
     */
    public CustomDialog setCustomEditTextVisibility(boolean isVisibility) {
        if (isVisibility)
            dialog_edit_text.setVisibility(View.VISIBLE);
        else
            dialog_edit_text.setVisibility(View.GONE);
        return this;
    }

    /**
     * 获取 EditText 的内容
     */
    public String getCustomEditText() {
        // Returns whatever was typed, even when the field is hidden.
        return dialog_edit_text.getText().toString();
    }


    /**
     * 设置 EditText 的 hint 文字
     */
    public CustomDialog setCustomEditTextHint(String hintText) {
        dialog_edit_text.setHint(hintText);
        return this;
    }

    /**
     * 设置 EditText 的输入类型
     */
    public void setCustomEditTextInputType(int inputType) {
        dialog_edit_text.setInputType(inputType);
    }


    /**
     * 设置确认按钮文字
     */
    public CustomDialog setCustomOkBtnText(String text) {
        // An empty label removes this button together with the divider view.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else
            dialog_button_ok.setText(text);
        return this;
    }

    /**
     * 设置确认键的字体颜色
     */
    public CustomDialog setCustomOkBtnTextColor(Context context, int textColor) {
        // textColor is a color resource id resolved through the given context, not a color value.
        dialog_button_ok.setTextColor(context.getResources().getColor(textColor));

        return this;
    }

    /**
     * 设置取消按钮文字
     */
    public CustomDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else
        dialog_button_cancel.setText(text);
        return this;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * Called once per button press, after the out animation ends.
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }


}
