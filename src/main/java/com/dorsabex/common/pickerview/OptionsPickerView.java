package com.dorsabex.common.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorsabex.common.R;

import java.util.List;

/**
 * 单级条件选择器：底部弹框，标题、取消、确定和一个滚轮
 * Built through Builder; then setPicker hands over the options and show opens it.
 */
public class OptionsPickerView {
    private Context context;
    private OnOptionsSelectListener optionsSelectListener;
    private Dialog dialog;
    private NumberPicker optionsWheel;
    /**
     * Index preselected when setPicker fills the wheel.
     */
    private int selectOption;

    public interface OnOptionsSelectListener {
        /**
         * options1 is the index of the chosen entry. The picker has one level, so options2 and
         * options3 are always 0. v is the confirm button.
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;
        private String titleText = "";
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        optionsSelectListener = builder.optionsSelectListener;
        selectOption = builder.selectOption;

        View view = LayoutInflater.from(context).inflate(R.layout.options_picker_layout, null);
        TextView titleTv = view.findViewById(R.id.picker_title);
        TextView cancelBtn = view.findViewById(R.id.picker_cancel_btn);
        TextView confirmBtn = view.findViewById(R.id.picker_confirm_btn);
        optionsWheel = view.findViewById(R.id.picker_options_wheel);
        titleTv.setText(builder.titleText);
        optionsWheel.setWrapSelectorWheel(false);
        // Options are only scrolled or tapped, never typed into.
        optionsWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(optionsWheel.getValue(), 0, 0, v);
                }
                dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置选项（单级）
     */
    public void setPicker(List<String> options) {
        // The displayed values are cleared first: NumberPicker rejects a range larger than the
        // array it currently holds.
        optionsWheel.setDisplayedValues(null);
        optionsWheel.setMinValue(0);
        optionsWheel.setMaxValue(Math.max(options.size() - 1, 0));
        if (options.size() > 0) {
            optionsWheel.setDisplayedValues(options.toArray(new String[0]));
            optionsWheel.setValue(selectOption);
        }
        // An empty list leaves the wheel blank; confirming then reports index 0.
        optionsWheel.setVisibility(options.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void show() {
        dialog.show();
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
