/*
 * Hosts two patient lists in a ViewPager under a pair of radio-button tabs, with an ImageView
 * indicator that slides beneath the tabs as pages scroll. Checking a tab moves the pager, and
 * selecting a page checks the matching tab through setCurrentMenu, so mCurrentMenu follows the
 * visible page. onResume sizes the indicator to one tab width and registers a broadcast receiver
 * once. That receiver rewrites the tab labels with patient counts from the User singleton, and
 * onDestroy unregisters it.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatientFragment extends BaseFragment {
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    
    /**
     * Index of the selected tab and page; initData clamps it to 0 or 1 before use.
     */
    private int mCurrentMenu;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    private int mScreenWidth;
    private boolean mResetPosition;
    /**
     * The indicator's layout params are kept and changed in place, then set again on each scroll
     * frame.
     */
    private RelativeLayout.LayoutParams mIndicatorParams;
    
    @Override
    protected int getLayoutId() {
        return R.layout.patient_layout;
    }
    
    @Override
    protected void initData() {
        // setCurrentMenu may have stored an index before the views existed; it is clamped to the
        // two tabs here and applied at the end of initData.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }
        
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(getActivity());
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }
    
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new CheckinPatientFragment());
        mFragmentList.add(new UnCheckinPatientFragment());
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mViewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), mFragmentList));
        // The offscreen limit equals the page count, so both child fragments stay alive while
        // switching.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }
    
    /**
     * Before initData builds the menus, this only stores the index for initData to apply.
     * Afterwards it checks the tab and moves the pager. The index must be 0 or 1, or the list
     * lookup throws.
     */
    public void setCurrentMenu(int currentMenu) {
        mCurrentMenu = currentMenu;
        if (mMenus == null || mViewPager == null) {
            return;
        }
        mMenus.get(currentMenu).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentMenu);
        }
    }
    
    @Override
    public void onClick(View view) {
        
    }
    
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (mMenus == null) {
                return;
            }
            for (int index = 0; index < mMenus.size(); index++) {
                // The checked id is matched against the buttons' ids to find the page index.
                if (mMenus.get(index).getId() == i) {
                    mViewPager.setCurrentItem(index);
                    return;
                }
            }
        }
    };
    
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, i,
                    v);
            mIndicator.setLayoutParams(mIndicatorParams);
        }
        
        @Override
        public void onPageSelected(int i) {
            setCurrentMenu(i);
        }
        
        @Override
        public void onPageScrollStateChanged(int i) {
        
        }
    };
    
    /**
     * Computes the indicator's left edge for one scroll frame, with itemWidth as width split
     * evenly among pages. Scrolling forward from the current page adds offset times a tab, and
     * when the pager reports the previous page it subtracts the remaining fraction. Example: width
     * 1080 and 2 pages give itemWidth 540. currentPos 0, position 0, offset 0.5 gives 270;
     * currentPos 1, position 0, offset 0.25 gives 540 - 0.75 * 540 = 135. Any other combination
     * returns 0.
     */
    public int getLeftMargin(int width, int pageCount, int currentPos, int position, float poAoffset) {
        int itemWidth = width / pageCount;
        int leftMargin = currentPos * itemWidth;
        for (int index = 0; index < pageCount; index++) {
            if ((currentPos == index && position == index)) {
                leftMargin = (int) (leftMargin + poAoffset * itemWidth);
                return leftMargin;
            } else if ((currentPos == index + 1 && position == index)) {
                leftMargin = (int) (leftMargin - (1 - poAoffset) * itemWidth);
                return leftMargin;
            }
        }
        return 0;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Sets the indicator to one tab wide, 540 pixels on a 1080 wide screen with two tabs.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
        
        // mReceiverTag keeps repeated resumes from registering the receiver again.
        if (!mReceiverTag) {
            IntentFilter refreshFilter = new IntentFilter();
            refreshFilter.addAction("com.dorsabex.zhiliaoyoufang.refreshUserInfo");
            mActivity.registerReceiver(refreshUserInfoReceiver, refreshFilter);
            mReceiverTag = true;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are swallowed so they do not propagate out of onDestroy.
        try {
            if (refreshUserInfoReceiver != null && mReceiverTag) {
                mActivity.unregisterReceiver(refreshUserInfoReceiver);
            }
        } catch (Exception e) {
        }
    }
    
    private boolean mReceiverTag = false;   //广播接受者标识
    
    //刷新用户信息
    RefreshUserInfoReceiver refreshUserInfoReceiver = new RefreshUserInfoReceiver();
    
    /**
     * Runs on the refresh broadcast and updates the labels only while both buttons are bound and a
     * User instance exists.
     */
    protected class RefreshUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tab_radio_0 != null && tab_radio_1 != null && User.getInstance() != null) {
                tab_radio_0.setText("全部患者（" + User.getInstance().getDuty_count() + "人）");
                tab_radio_1.setText("新关注（" + User.getInstance().getUnduty_count() + "人）");
            }
        }
    }
}
