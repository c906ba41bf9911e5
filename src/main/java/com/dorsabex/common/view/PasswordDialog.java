/*
 * Shows a bottom-anchored dialog where a six-digit password is typed on an on-screen keypad.
 * builder() inflates the layout, fills a 12-key grid with 1 to 9, a blank key, 0 and Del, and
 * routes key taps into a shared StringBuffer that is copied into the PasswordInputView on every
 * tap. When that view's text reaches six characters the input-complete listener receives it.
 * show() and dismiss() both clear the buffer and the view, so each session starts empty, and the
 * setters return this for chaining.
 */
package com.dorsabex.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.R;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码输入框
 */
public class PasswordDialog {

    private Activity activity;
    private Dialog dialog;
    private LinearLayout btLeft;
    private TextView tvTitle,pwd_status_tips;//标题，状态提示
    private TextView btnForget;
    private MyGridview noScrollgridview;
    /**
     * Digits typed so far, at most six; the click handler edits it and the input view is always
     * overwritten from it.
     */
    private StringBuffer str ;
    /**
     * Key labels in grid order; the click handler relies on position 9 being the blank key and
     * position 11 being Del.
     */
    private List<String> numbers;
    private PasswordInputView pvPwd;

    /**
     * Any of these listeners may be null; each handler checks before calling it.
     */
    InputCompleteListener inputCompleteListener;
    BtnCloseClickListener btnCloseClickListener;
    ForgetBtnClickListener forgetBtnClickListener;

    public PasswordDialog(Activity activity) {
        this.activity = activity;
        builder();
    }

    public interface InputCompleteListener{
        void onInputComplete(String password);
    }
    public interface BtnCloseClickListener{
        void onbtnCloseClick();
    }

    public interface ForgetBtnClickListener{
        void onClick();
    }

    public PasswordDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PasswordDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PasswordDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }


    /**
     * Reassigns every view, the buffer and the Dialog each time it runs; the constructor already
     * calls it once.
     */
    public PasswordDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(activity).inflate(
                R.layout.paypassword_dialog_layout, null);
        btLeft = (LinearLayout) view.findViewById(R.id.btn_left);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        pwd_status_tips = (TextView) view.findViewById(R.id.pwd_status_tips);
        pvPwd = (PasswordInputView) view.findViewById(R.id.pv_pwd);
        btnForget = (TextView) view.findViewById(R.id.btn_forget);
        noScrollgridview = (MyGridview) view.findViewById(R.id.noScrollgridview);

        str = new StringBuffer("");
        numbers = new ArrayList<>();
        numbers.clear();
        for (int i = 1; i <= 9; i++) {
            numbers.add(i + "");
        }
        // The blank key takes position 9, so 0 lands at 10 and Del at 11.
        numbers.add("");
        numbers.add("0");
        numbers.add("Del");
        BankkeyboardGridAdapter keyboardAdapter = new BankkeyboardGridAdapter(activity, numbers);
        noScrollgridview.setAdapter(keyboardAdapter);

        //noScrollgridview  点击
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With six digits entered, only Del does anything; every other key returns early.
                if (str.length() == 6 && position != 11)
                    return;
                //删除键
                if (position == 11 && str.length() > 0) {
                    str.deleteCharAt(str.length() - 1);
                }
                //数字键
                if (position != 11 && position != 9 && str.length() < 6) {
                    str.append(numbers.get(position));
                }

                // Rewriting the view from the buffer runs the TextWatcher below.
                pvPwd.setText(str.toString());
            }
        });

        pvPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text becomes exactly six characters; e.g. six digits, then
                // Del, then another digit calls the listener twice, the second time with the new
                // password.
                if (s.length()==6){
                    if (inputCompleteListener!=null){
                        inputCompleteListener.onInputComplete(s.toString());
                    }
                }
            }
        });
        //退出
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick())
                    return;
                // With a close listener set, closing is left to it; otherwise the dialog dismisses
                // itself.
                if (btnCloseClickListener!=null)
                    btnCloseClickListener.onbtnCloseClick();
                else
                    dismiss();
            }
        });
        //忘记
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastClick())
                    return;
                // Without a forget listener the tap does nothing.
                if (forgetBtnClickListener!=null)
                    forgetBtnClickListener.onClick();
            }
        });
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        /**
         * lp.x与lp.y表示相对于原始位置的偏移.
         * 当参数值包含Gravity.LEFT时,对话框出现在左边,所以lp.x就表示相对左边的偏移,负值忽略.
         * 当参数值包含Gravity.RIGHT时,对话框出现在右边,所以lp.x就表示相对右边的偏移,负值忽略.
         * 当参数值包含Gravity.TOP时,对话框出现在上边,所以lp.y就表示相对上边的偏移,负值忽略.
         * 当参数值包含Gravity.BOTTOM时,对话框出现在下边,所以lp.y就表示相对下边的偏移,负值忽略.
         * 当参数值包含Gravity.CENTER_HORIZONTAL时
         * ,对话框水平居中,所以lp.x就表示在水平居中的位置移动lp.x像素,正值向右移动,负值向左移动.
         * 当参数值包含Gravity.CENTER_VERTICAL时
         * ,对话框垂直居中,所以lp.y就表示在垂直居中的位置移动lp.y像素,正值向下移动,负值向上移动.
         * gravity的默认值为Gravity.CENTER,即Gravity.CENTER_HORIZONTAL |
         * Gravity.CENTER_VERTICAL.
         */
        int width = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).width;
        // width is FILL_PARENT (-1) and height WRAP_CONTENT (-2), read from throwaway
        // LayoutParams, so the window spans the full width and wraps its content height.
        int height = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).height;
        dialogWindow.setLayout(width, height);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the dialog flush against the bottom edge under the gravity rules
        // above.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }


    /**
     * 显示
     */
    public void show() {
        // Clearing before showing keeps digits from an earlier session out, because cancelling
        // with the back key does not go through dismiss(); setting "" runs the watcher but does
        // not fire at length 0.
        str.delete(0,str.length());
        pvPwd.setText("");
        dialog.show();
    }


    /**
     * 关闭
     */
    public void dismiss() {
        // Wipes the same state as show(), so typed digits do not remain after closing.
        str.delete(0,str.length());
        pvPwd.setText("");
        dialog.dismiss();
    }

    /**
     * 设置忘记密码监听器
     * @param forgetBtnClickListener
     */
    public PasswordDialog setForgetBtnClickListener(ForgetBtnClickListener forgetBtnClickListener) {
        this.forgetBtnClickListener = forgetBtnClickListener;
        return this;
    }

    /**
     * 设置提示信息
     * @param str
     * @return
     */
    public PasswordDialog setTipsText(String str) {
        // When StringUtils.isNull returns true the tip line is set to GONE and takes no space;
        // otherwise it is shown with the text.
        if (StringUtils.isNull(str)){
            pwd_status_tips.setVisibility(View.GONE);
        }else {
            pwd_status_tips.setVisibility(View.VISIBLE);
            pwd_status_tips.setText(str);
        }
        return this;
    }
    /**
     * 设置输入完成监听器
     * @param inputCompleteListener
     * @return
     */
    public PasswordDialog setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        // The watcher reads this field on each text change, so setting it after show() still takes
        // effect.
        this.inputCompleteListener = inputCompleteListener;
        return this;
    }

    /**
     * 设置关闭按钮监听器
     * @param btnCloseClickListener
     * @return
     */
    public PasswordDialog setBtnCloseClickListener(BtnCloseClickListener btnCloseClickListener) {
        this.btnCloseClickListener = btnCloseClickListener;
        return this;
    }
}
