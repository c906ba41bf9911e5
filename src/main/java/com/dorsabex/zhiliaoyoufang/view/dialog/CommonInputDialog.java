/*
 * Shows a modal text-input dialog with a title, an EditText, an error tip, and OK and cancel
 * buttons, and reports which button closed it through CustomDialogOnClickListener. onCreate finds
 * the views and loads two animations. onStart plays the in-animation. The out-animation's end
 * handler does the real dismiss, calls the listener and hides the keyboard. The buttons only
 * record DISSMISS_TYPE and start that out-animation, so every close made by a button passes
 * through the same end handler. The chainable setters and getCustomEditText use views found in
 * onCreate, so they work only after show() or create() has run it.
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

public class CommonInputDialog extends Dialog{
    public CommonInputDialog(Activity context){
        super(context, R.style.costom_dialog);
        this.context=context;
    }
    /**
     * Activity passed to the constructor; it is used only to reach the input method service when
     * the dialog closes.
     */
    private Activity context;
    private View dialogView;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private EditText dialog_edit_text;
    private TextView dialog_title_text;
    private TextView error_tips;
    private View dialog_dividingline;
    /**
     * Records which button started the out-animation: "ok_btn" sends the end callback to
     * okBtnOnClickLinster, and any other value sends it to cancelBtnOnClickLinster.
     */
    private String DISSMISS_TYPE = "";
    private CustomDialogOnClickListener customDialogOnClickListener;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_input_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Both animations run on this content root, so the whole layout moves as one view.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Dialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // appearing for the EditText; clearing it lets the keyboard show.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = (TextView)findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView)findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView)findViewById(R.id.dialog_title_text);
        dialog_edit_text = (EditText)findViewById(R.id.dialog_edit_text);
        error_tips =(TextView) findViewById(R.id.error_tips);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation){
            }
            @Override
            public void onAnimationRepeat(Animation animation){
            }
            @Override
            public void onAnimationEnd(Animation animation){
                // Posting defers the base dismiss until the current animation callback has
                // returned, instead of removing the window from inside it.
                dialogView.post(new Runnable(){
                    @Override
                    public void run(){
                        CommonInputDialog.super.dismiss();
                    }
                });
                // A listener must have been registered with setOnClickListener before either
                // button is tapped, because it is called here with no null check.
                if(DISSMISS_TYPE.equals("ok_btn")){
                    customDialogOnClickListener.okBtnOnClickLinster();
                }else{
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                //隐藏输入法
                InputMethodManager imm=(InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // peekDecorView returns null when the window has no decor yet; the keyboard is
                // hidden only when a window token can be read.
                View view=getWindow().peekDecorView();
                if(view!=null){
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialogView.startAnimation(dialogOutAnim);
                // This is set right after the animation starts, but onAnimationEnd fires on a
                // later frame, so the type is already in place when it is read.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // OK closes the dialog only when StringUtils.notNull accepts the trimmed text.
                // Otherwise a non-blank hint is toasted as a prompt and the dialog stays open; for
                // example, input "  " with hint "Enter a name" shows that toast.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim()))
                {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                }else if(dialog_edit_text.getHint() != null && StringUtils.notNull(dialog_edit_text.getHint().toString().trim())){
                    ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                }
            }
        });
    }
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
        this.customDialogOnClickListener = customDialogOnClickListener;
    }
    public interface CustomDialogOnClickListener{
        void okBtnOnClickLinster();
        void cancelBtnOnClickLinster();
    } 
    @Override
    protected void onStart(){
        dialogView.startAnimation(dialogInAnim);
    }
    /**
     * An empty string hides the title. A null is passed on to setText, and a title that is already
     * hidden is not made visible again by a later call.
     */
    public CommonInputDialog setCustomTitleText(String text){
        if(text != null && text.equals("")){
            dialog_title_text.setVisibility(View.GONE);
        }else{
            dialog_title_text.setText(text);
        }
        return this;
    }
    public CommonInputDialog setCustomTitleTextSize(float textSize){
        dialog_title_text.setTextSize(textSize);
        return this;
    }
    public CommonInputDialog setCustomEditTextVisibility(boolean visibility){
        if (visibility){
            dialog_edit_text.setVisibility(View.VISIBLE);
        }else{
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * 设置输入框最多可输入的字符数
     * @param maxNumber 为0时不限制最多可以输入的字符数
     */
    public CommonInputDialog setInputMaxLength(int maxNumber) {
        // Values of 0 or below leave the current filters untouched; a positive value replaces the
        // whole filter array, including filters set by setInputFilter.
        if (maxNumber > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        }
        return this;
    }
    /**
     * 设置InputFilter
     */
    public CommonInputDialog setInputFilter(InputFilter[] filters) {
       // Replaces every filter, so a LengthFilter from setInputMaxLength is dropped unless it is
       // included in filters.
       dialog_edit_text.setFilters(filters);
        return this;
    }
    public String getCustomEditText(){
        // Trimmed the same way as the OK button's emptiness check.
        return dialog_edit_text.getText().toString().trim();
    }
    public CommonInputDialog setCustomEditTextHint(String hint){
        dialog_edit_text.setHint(hint);
        return this;
    }
    public CommonInputDialog setCustomEditText(String text){
        dialog_edit_text.setText(text);
        // The cursor goes to the trimmed length, not the full length: for "ab  " (length 4) it
        // lands at 2. text must not be null, since it is trimmed.
        dialog_edit_text.setSelection(text.trim().length());
        return this;
    }
    public CommonInputDialog setCustomErrorTips(String text){
        // When StringUtils.isNull accepts text, the tip is hidden and its text is cleared; any
        // other value is shown.
        error_tips.setVisibility(StringUtils.isNull(text)?View.GONE:View.VISIBLE);
        error_tips.setText(StringUtils.isNull(text)?"":text);
        return this;
    }
    public CommonInputDialog setCustomOkBtnText(String text){
        // An empty string hides the OK button together with the dividing line; null is passed on
        // to setText.
        if(text != null && text.equals("")){
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else {
            dialog_button_ok.setText(text);
        }
        return this;
    }
    public CommonInputDialog setCustomOkBtnTextColor(Context context, int colorID){
        dialog_button_ok.setTextColor(context.getResources().getColor(colorID));
        return this;
    }
    public CommonInputDialog setCustomCancleBtnText(String text){
        // Follows the same rule as setCustomOkBtnText, hiding the cancel button and the same
        // dividing line.
        if(text != null && text.equals("")){
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }
 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returns false for every key without calling super, so the base Dialog's own back-key
        // handling in onKeyDown is skipped; the repeat count is read and discarded.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            event.getRepeatCount();
        }
        return false;
    }
}
