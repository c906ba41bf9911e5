/*
 * Runs a two-tab screen in which a RadioGroup of tab buttons and a ViewPager holding two fragments
 * stay in step, and an indicator image slides under the tabs. initData clamps the requested start
 * tab, wires both listeners, builds the fragment and button lists, then selects the start tab. The
 * lists must exist before setCurrentMenu or the page listener touches them. Checking a button
 * moves the pager, selecting a page checks the matching button, and scroll callbacks recompute the
 * indicator's left margin from the screen width.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.MdPicAuthFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PicAuthFragment;

import java.util.ArrayList;
import java.util.List;

public class PicAuthActivity extends BaseActivity {

    /**
     * Intent extra key holding the index of the tab to open first.
     */
    private static final String KEY_CURRENT_MENU = "currentMenu";
    private int mCurrentMenu;

    /**
     * When true, onResume clears it and animates the pager back to mCurrentMenu.
     */
    private boolean mResetPosition;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;

    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_auto_act_layout;
    }

    @Override
    protected void initData() {
        title.setText("拍方购药待处理");
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);
        // Out-of-range extras are clamped, so an extra of 5 opens the second tab and -3 the first,
        // keeping the index valid for mMenus.get in setCurrentMenu.
        if(mCurrentMenu < 0){
            mCurrentMenu = 0;
        }
        if(mCurrentMenu > 1){
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The cast requires the indicator's parent to be a RelativeLayout; this same params object
        // is edited in place on every scroll and in onResume.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new PicAuthFragment());
        mFragmentList.add(new MdPicAuthFragment());
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps both fragments alive rather than recreating them
        // on swipes.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int menu) {
        mCurrentMenu = menu;
        // Checking the button fires onCheckedChangeListener, which calls setCurrentItem again with
        // the same index.
        mMenus.get(menu).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(menu);
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (mMenus != null) {
                for (int index = 0; index < mMenus.size(); index++) {
                    // Buttons are matched by view id, so an id not in mMenus leaves the page
                    // unchanged.
                    if (mMenus.get(index).getId() == checkedId) {
                        mViewPager.setCurrentItem(index);
                        return;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // mCurrentMenu is passed as nextPosition, while position is the left page of the pair
            // being scrolled between.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, offset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // Left margin of the tab indicator while scrolling from one tab towards an adjacent one
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float positionOffset) {
        // With width 1080 and two tabs, itemWidth is 540. Scrolling halfway from tab 0 (current 0,
        // position 0, offset 0.5) gives 0 + 270 = 270. Scrolling halfway from tab 1 (current 1,
        // position 0, offset 0.5) gives 540 - 270 = 270, so both branches place the indicator at
        // the same point. Any other combination returns 0, and a menuSize of 0 would divide by
        // zero.
        int itemWidth = menuCountWidth / menuSize;
        if (position >= 0 && position < menuSize) {
            if (nextPosition == position) {
                return (int) (itemWidth * nextPosition + itemWidth * positionOffset);
            }
            if (nextPosition == position + 1) {
                return (int) (itemWidth * nextPosition - itemWidth * (1 - positionOffset));
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the indicator to exactly one tab's width, matching itemWidth in getLeftMargin.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }
}
