/*
 * Shows a step-by-step feature walkthrough over the screen. onCreate sizes the content to the real
 * display height minus the status and navigation bars, looks up six step images and four next
 * buttons, and loads the enter and exit animations. Each next button scrolls the SlowScrollView to
 * the next area and swaps which step images and which single next button are visible. Because
 * invisible views receive no taps, the buttons can only be used in order 1 to 4. The fourth button
 * plays the exit animation, and the animation's end listener performs the real dismissal.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.common.view.SlowScrollView;
import com.dorsabex.zhiliaoyoufang.R;

public class FeaturesGuideDialog extends Dialog{

    private Activity activity;

    public FeaturesGuideDialog(Activity context) {
        super(context, R.style.features_guide_dialog);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_guide_layout);

        // Taps outside the window do not close the guide, so it can only end through the last
        // button.
        this.setCanceledOnTouchOutside(false);

        // android.R.id.content is the frame that holds the inflated layout; the animations run on
        // it and the views are found inside it.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width  = Util.getDisplayWidth(activity);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        // For example, a real height of 2400 px minus an 80 px status bar and a 130 px navigation
        // bar gives a 2190 px window.
        layoutParams.height = Util.getRealDisplayHeight(activity)-statusBarHeight- navigationBarHeight;

        // The window itself is resized; the height written into layoutParams above only matters
        // because it is reused here.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,layoutParams.height);

        scrollView = dialogView.findViewById(R.id.scrollView);
        step1Iv = dialogView.findViewById(R.id.step1_iv);
        step2Iv = dialogView.findViewById(R.id.step2_iv);
        step3Iv = dialogView.findViewById(R.id.step3_iv);
        step4Iv = dialogView.findViewById(R.id.step4_iv);
        step5Iv = dialogView.findViewById(R.id.step5_iv);
        step6Iv = dialogView.findViewById(R.id.step6_iv);

        nextBtn1 = dialogView.findViewById(R.id.next_btn1);
        nextBtn2 = dialogView.findViewById(R.id.next_btn2);
        nextBtn3 = dialogView.findViewById(R.id.next_btn3);
        nextBtn4 = dialogView.findViewById(R.id.next_btn4);

        // The casts need both anim resources to load as AnimationSet; any other root type throws
        // ClassCastException.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.anim_show);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.anim_dismiss);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted instead of called inside onAnimationEnd, so it runs after
                // the animation callback has returned.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        FeaturesGuideDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        nextBtn1.setOnClickListener(clickListener);
        nextBtn2.setOnClickListener(clickListener);
        nextBtn3.setOnClickListener(clickListener);
        nextBtn4.setOnClickListener(clickListener);

    }

    /**
     * Plays the enter animation every time the dialog starts.
     */
    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.next_btn1:
                    // Scroll so that step 3 ends up vertically centred on screen
                    int height = Util.getDisplayHeight(activity);
                    // Places step 3 so it is centred in the display height after 88 dp is taken
                    // off the free space. With a 2000 px display, a 400 px image, 88 dp = 264 px
                    // and top 1500: (2000 - 400 - 264) / 2 = 668, so scrollY = 832.
                    int scrollY = step3Iv.getTop()-(height-step3Iv.getHeight()- Util.dp2px(activity,88))/2;
                    scrollView.smoothScrollToSlow(0,scrollY,500);

                    step1Iv.setVisibility(View.INVISIBLE);
                    step2Iv.setVisibility(View.INVISIBLE);
                    step3Iv.setVisibility(View.VISIBLE);
                    step4Iv.setVisibility(View.INVISIBLE);
                    step5Iv.setVisibility(View.INVISIBLE);
                    step6Iv.setVisibility(View.INVISIBLE);

                    nextBtn1.setVisibility(View.INVISIBLE);
                    nextBtn2.setVisibility(View.VISIBLE);
                    nextBtn3.setVisibility(View.INVISIBLE);
                    nextBtn4.setVisibility(View.INVISIBLE);
                    break;

                case R.id.next_btn2:
                    // Aligns the top of step 4 with the top of the viewport; steps 4 and 5 are
                    // shown together for this stage.
                    scrollView.smoothScrollToSlow(0,step4Iv.getTop(),500);

                    step1Iv.setVisibility(View.INVISIBLE);
                    step2Iv.setVisibility(View.INVISIBLE);
                    step3Iv.setVisibility(View.INVISIBLE);
                    step4Iv.setVisibility(View.VISIBLE);
                    step5Iv.setVisibility(View.VISIBLE);
                    step6Iv.setVisibility(View.INVISIBLE);

                    nextBtn1.setVisibility(View.INVISIBLE);
                    nextBtn2.setVisibility(View.INVISIBLE);
                    nextBtn3.setVisibility(View.VISIBLE);
                    nextBtn4.setVisibility(View.INVISIBLE);
                    break;

                case R.id.next_btn3:
                    // Jumps straight to the bottom, without the slow scroll, to reveal step 6.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    step1Iv.setVisibility(View.INVISIBLE);
                    step2Iv.setVisibility(View.INVISIBLE);
                    step3Iv.setVisibility(View.INVISIBLE);
                    step4Iv.setVisibility(View.INVISIBLE);
                    step5Iv.setVisibility(View.INVISIBLE);
                    step6Iv.setVisibility(View.VISIBLE);

                    nextBtn1.setVisibility(View.INVISIBLE);
                    nextBtn2.setVisibility(View.INVISIBLE);
                    nextBtn3.setVisibility(View.INVISIBLE);
                    nextBtn4.setVisibility(View.VISIBLE);
                    break;

                case R.id.next_btn4:
                    // Only starts the exit animation; the dialog closes in the listener set up in
                    // onCreate.
                    dialogView.startAnimation(dialogOutAnim);
                    break;

            }
        }
    };

    /**
     * Fields are declared below their first use, which Java allows for instance fields; all of
     * them are assigned in onCreate.
     */
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private SlowScrollView scrollView;
    private ImageView step1Iv;
    private ImageView step2Iv;
    private ImageView step3Iv;
    private ImageView step4Iv;
    private ImageView step5Iv;
    private ImageView step6Iv;
    private TextView nextBtn1;
    private TextView nextBtn2;
    private TextView nextBtn3;
    private TextView nextBtn4;

    /**
     * Every key, back included, returns false without calling the superclass, so Dialog's own
     * onKeyDown handling is bypassed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
