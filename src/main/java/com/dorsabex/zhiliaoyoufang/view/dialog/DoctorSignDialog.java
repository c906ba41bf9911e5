/*
 * Shows a bottom-anchored signature pad that slides up when shown and slides down before closing.
 * onCreate sizes the handwriting board from the screen width and wires the cancel, clear and ok
 * buttons. Ok hands the board's bitmap to the registered SignInterface and then closes. Closing
 * goes through the overridden dismiss, which animates first and ends the real dialog after a delay
 * matching the animation.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.HandwritingBoardView;
import com.dorsabex.zhiliaoyoufang.R;

public class DoctorSignDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that builds the dialog; it runs the delayed super.dismiss.
     */
    private Handler mHandler = new Handler();
    private View view;

    private HandwritingBoardView signView;
    private TextView signTitle, cancleBtn, okBtn;
    private LinearLayout clearBtn;

    private final Context context;
    private SignInterface signInterface;

    public DoctorSignDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.doctor_sign_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        signTitle = findViewById(R.id.sign_title);
        cancleBtn = findViewById(R.id.cancle_btn);
        okBtn = findViewById(R.id.ok_btn);
        clearBtn = findViewById(R.id.clear_btn);
        signView = findViewById(R.id.sign_panel);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) signView.getLayoutParams();
        //其中12为constrainLayout的左右间距
        params1.height = (Util.getDisplayWidth(context) - Util.dp2px(context, 12 * 2)) * 4 / 7;
        signView.setLayoutParams(params1);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width window whose height follows its content.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);


        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    /**
     * Needs onCreate to have run, since signTitle is found there.
     */
    public void setSignTitle(String title) {
        signTitle.setText(title);
    }

    private void showAnimation() {
        try {
            // Before the first layout the view has no measured height, so it is measured at exact
            // screen width and unbounded height to get the slide distance.
            if (view.getMeasuredHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(Util.getDisplayWidth(context), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            // Starts one view-height below its place and slides up into it over 400 ms.
            final ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            translate.setDuration(400);
            translate.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        view.clearAnimation();
        // Slides down by the measured height over 250 ms.
        final ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        translate.setDuration(250);
        translate.start();

        // The delay equals the slide duration, so the window stays until the view has moved out;
        // cancelling by back or an outside touch also ends here, because Dialog.cancel calls
        // dismiss.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                DoctorSignDialog.super.dismiss();
            }
        }, 250);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_btn:
                dismiss();
                break;
            case R.id.clear_btn:
                signView.redo();
                break;
            case R.id.ok_btn:
                // setSignInterface must have been called before a non-null bitmap reaches this
                // call; the dialog closes whether or not a bitmap was delivered.
                if (signView.getBitmap() != null) {
                    signInterface.okBtnClickInterface(signView.getBitmap());
                }
                dismiss();
                break;
        }
    }

    public void setSignInterface(SignInterface signInterface) {
        this.signInterface = signInterface;
    }

    public interface SignInterface {
        void okBtnClickInterface(Bitmap bitmap);
    }
}
