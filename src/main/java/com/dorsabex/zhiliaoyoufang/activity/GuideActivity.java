/*
 * Runs a three-page onboarding pager with indicator dots and an enter button shown only on the
 * last page. initData clears a first-login flag in preferences, builds the pages and attaches the
 * page and animation listeners. onPageSelected updates the dots and starts the show or hide
 * animation. The shared animation listener then sets the button's final visibility from
 * currentPageNum. Tapping enter opens the main or login screen depending on login state and
 * finishes the guide.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.GuideFragment1;
import com.dorsabex.zhiliaoyoufang.fragment.GuideFragment2;
import com.dorsabex.zhiliaoyoufang.fragment.GuideFragment3;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.dot_layout)
    LinearLayout dotLayout;
    @BindView(R.id.enter_btn)
    View enterBtn;
    @BindView(R.id.v_dot1)
    View dot1;
    @BindView(R.id.v_dot2)
    View dot2;
    @BindView(R.id.v_dot3)
    View dot3;

    private List<BaseFragment> mFragmentList;
    /**
     * Both animations share one listener, which reads currentPageNum when an animation ends, so
     * the button's final state follows the page current at that moment, not the page that started
     * the animation.
     */
    AnimationSet showBtnAnim;
    AnimationSet hideBtnAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.guide_layout;
    }

    @Override
    protected void initData() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        // The casts require the root of each animation resource to be a set; a single-animation
        // resource would throw ClassCastException here.
        showBtnAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.custom_dialog_in);
        hideBtnAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.custom_dialog_out);
        // The flag is written as soon as the guide opens, so it is cleared even if the user leaves
        // before pressing enter.
        SPUtils.init(this).putBoolean("isFristLogin", false);
        initFragment();
        showBtnAnim.setAnimationListener(animationListener);
        hideBtnAnim.setAnimationListener(animationListener);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new GuideFragment1());
        mFragmentList.add(new GuideFragment2());
        mFragmentList.add(new GuideFragment3());

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // An offscreen limit equal to the page count, three, keeps every guide fragment alive
        // while swiping.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Example: swiping from page 2 to 1 starts hideBtnAnim while currentPageNum is still
            // 2, then sets it to 1, so the end callback makes the button INVISIBLE; on arriving at
            // page 2 the show animation ends with 2 and the button becomes VISIBLE.
            if (currentPageNum == 2) {
                enterBtn.setVisibility(View.VISIBLE);
            } else {
                enterBtn.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Starts at 0 to match the pager's first page, because onPageSelected is not called for the
     * initially shown page.
     */
    int currentPageNum = 0;//当前点所滑到的页面

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Page 0 hides the button at once, with no animation, and restores the dots.
                    dotLayout.setVisibility(View.VISIBLE);
                    enterBtn.setVisibility(View.INVISIBLE);
                    dot1.setBackgroundResource(R.drawable.guide_circle_selected);
                    dot2.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dot3.setBackgroundResource(R.drawable.guide_circle_unselected);
                    currentPageNum = 0;
                    break;
                case 1:
                    dot1.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dot2.setBackgroundResource(R.drawable.guide_circle_selected);
                    dot3.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dotLayout.setVisibility(View.VISIBLE);
                    // The hide animation runs only when coming from page 2; from page 0 the button
                    // is already invisible.
                    if (currentPageNum == 2) {
                        enterBtn.startAnimation(hideBtnAnim);
                    }
                    currentPageNum = 1;
                    break;
                case 2:
                    // On the last page the dots are hidden and the show animation starts; the
                    // listener makes the button VISIBLE only when that animation ends.
                    dotLayout.setVisibility(View.INVISIBLE);
                    enterBtn.startAnimation(showBtnAnim);
                    currentPageNum = 2;
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @OnClick({R.id.enter_btn})
    public void onClick(View view) {
        // Returns early when isFastClick reports a click too soon after the previous one.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.enter_btn:
                if (User.getInstance().isLogin(getApplicationContext())) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                // The guide is finished so that Back from the next screen does not return to it.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as not handled; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
