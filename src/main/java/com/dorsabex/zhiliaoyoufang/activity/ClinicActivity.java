/*
 * Hosts PendingVisitFragment and FinishVisitFragment in a ViewPager, under a two-button radio tab
 * bar with a sliding indicator image. The radio group and the pager drive each other: checking a
 * tab moves the pager, and selecting a page checks its tab through setCurrentMenu. While a page
 * scrolls, getLeftMargin turns the scroll position into the indicator's left margin, with the
 * screen width split evenly between tabs. The starting tab comes from the intent. A showNoticeBtn
 * flag both shows the right button and is passed on to the pending-visit fragment.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.FinishVisitFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PendingVisitFragment;

import java.util.ArrayList;
import java.util.List;

//出诊信息界面
public class ClinicActivity extends BaseActivity {
    /**
     * Intent extra key that carries the starting tab index.
     */
    private static final String KEY_CURRENT_MENU = "currentMenu";

    @BindView(R.id.btn_right)
    LinearLayout btnRight;

    private boolean showNoticeBtn = false;                              //是否显示右侧按钮

    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    private List<RadioButton> mMenus;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;

    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    private List<BaseFragment> mFragmentList;

    private int mCurrentMenu;

    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;

    private boolean mResetPosition;                                     //是否重置滑动位置

    @Override
    protected int getLayoutId() {
        return R.layout.clinic_layout;
    }

    @Override
    protected void initData() {
        // A missing extra is treated as false.
        showNoticeBtn = getIntent().hasExtra("showNoticeBtn") && getIntent().getBooleanExtra("showNoticeBtn", false);
        btnRight.setVisibility(showNoticeBtn ? View.VISIBLE : View.GONE);

        // 获取当前显示第几个
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);
        // Out-of-range indexes are clamped rather than rejected, e.g. -3 opens tab 0 and 5 opens
        // tab 1. Only two tabs and two pages exist.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {       //出诊、已出诊
            mCurrentMenu = 1;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);               //去掉衰退的光影效果
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);       //单独的点击事件
        mViewPager.setOnPageChangeListener(onPageChangeListener);             //直接滑动
        // This cast assumes mIndicator sits directly in a RelativeLayout. The same params object
        // is later changed and applied again.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);

        // initFragment must run before setCurrentMenu, which indexes mMenus and needs the pager
        // adapter already set.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, ClinicSiteActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putBoolean("showNoticeBtn", showNoticeBtn);
        PendingVisitFragment pendingVisitFragment = new PendingVisitFragment();
        pendingVisitFragment.setArguments(bundle);

        mFragmentList.add(pendingVisitFragment);
        mFragmentList.add(new FinishVisitFragment());

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // The limit equals the page count, so both fragments stay alive instead of being rebuilt
        // when the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * 设置当前的选中项
     *
     * @param menuIndex 选中项下标
     */
    private void setCurrentMenu(int menuIndex) {
        mCurrentMenu = menuIndex;
        // Checking the tab fires onCheckedChangeListener, which also moves the pager, so the
        // setCurrentItem below repeats that move.
        mMenus.get(menuIndex).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(menuIndex);
        }
    }

    /**
     * 计算indicator的leftmargin值
     *
     * @param vpMenuCount  一行的ViewPage总宽度
     * @param menuCount    有多少个menu
     * @param currentMenu  Menu滚动到第几个了
     * @param currentPage  ViewPage滚动到第几个了
     * @param positionOffset ViewPage偏移百分比
     * @return 左边距
     */
    public int getLeftMargin(int vpMenuCount, int menuCount, int currentMenu, int currentPage, float positionOffset) {
        // Worked example with a width of 1080 and two menus: itemWidth is 540. At currentMenu 0,
        // page 0 and offset 0.5, the result is 0 + 270 = 270. At currentMenu 1, page 0 and offset
        // 0.5, it is 540 - 540 * 0.5 = 270, the same spot from the other side.
        int itemWidth = vpMenuCount / menuCount;
        int leftMargin = currentMenu * itemWidth;

        // The loop finds which pair of tabs the scroll lies between: the current tab itself
        // (moving right) or the tab to its left (moving left). With no match it returns 0, which
        // places the indicator at the first tab.
        for (int i = 0; i < menuCount; i++) {
            if (currentMenu == i && currentPage == i) {
                // 向右滚动
                return (int) (leftMargin + itemWidth * positionOffset);
            }
            if (currentMenu == i + 1 && currentPage == i) {
                // 向左滚动
                return (int) (leftMargin - itemWidth * (1 - positionOffset));
            }
        }
        return 0;
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (mMenus != null) {
                for (int m = 0; m < mMenus.size(); m++) {
                    if (mMenus.get(m).getId() == i) {
                        mViewPager.setCurrentItem(m);
                        break;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // The position combines mCurrentMenu, updated in onPageSelected, with the live page
            // index and offset.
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

    @Override
    public void onResume() {
        super.onResume();
        // The indicator width is one tab's share of the screen. It is set on the params here and
        // takes effect on the next layout pass.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }
}
