/*
 * Patient archive screen with two tabs: a RadioGroup of two buttons over a ViewPager that holds a
 * RecordInfoFragment and a ManagementRecordsFragment, both given the pid and showMoreAction
 * extras. initDatas runs from initData and again from onNewIntent, and each run builds new
 * fragments and a new adapter. Checking a tab moves the pager, and selecting a page checks the
 * tab. While the pager scrolls, an indicator image slides; onResume sets its width to one tab's
 * share of the screen width minus 40dp.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.ManagementRecordsFragment;
import com.dorsabex.zhiliaoyoufang.fragment.RecordInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class PatientInfoActivity extends BaseActivity {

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

    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;

    /**
     * Selected tab index, kept between 0 and 1 and updated by setCurrentMenu.
     */
    private int mCurrentMenu;
    private boolean mResetPosition;
    private int mScreenWidth;

    private RelativeLayout.LayoutParams mIndicatorParams;
    private boolean showMoreAction=false;
    private String pid="";


    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }

    private void initDatas(Intent intent){
        pid =intent.getStringExtra("pid");
        // Without a pid the activity shows a toast and returns before the listeners, the adapter
        // and the fragments are set up.
        if(StringUtils.isNull(pid)){
            showToast("患者数据异常");
            return;
        }
        mCurrentMenu=intent.getIntExtra("currentMenu",0);
        showMoreAction=intent.getBooleanExtra("showMoreAction",false);

        // Clamps the requested tab into 0..1, so 5 becomes 1 and -2 becomes 0.
        if(mCurrentMenu<0){
            mCurrentMenu=0;
        }
        if(mCurrentMenu>1){
            mCurrentMenu=1;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // The width the tabs share: the screen width minus 40dp of side space.
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 40);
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
        Bundle bundle=new Bundle();
        bundle.putString("pid", pid);
        bundle.putBoolean("showMoreAction",showMoreAction);
        RecordInfoFragment basicInfoFragment=new RecordInfoFragment();
        basicInfoFragment.setArguments(bundle);

        ManagementRecordsFragment detailsFragment=new ManagementRecordsFragment();
        detailsFragment.setArguments(bundle);


        mFragmentList = new ArrayList<>();
        mFragmentList.add(basicInfoFragment);
        mFragmentList.add(detailsFragment);

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // With a limit equal to the page count, both fragments stay alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    public void setCurrentMenu(int position) {
        mCurrentMenu = position;
        if (mMenus != null && mViewPager != null) {
            // position must be 0 or 1, otherwise get throws. Checking the radio also fires
            // onCheckedChangeListener, which points the pager at the same index.
            mMenus.get(position).setChecked(true);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    // Finds the index of the checked button and moves the pager to it. An unknown
                    // id leaves the pager where it is.
                    if (mMenus.get(i).getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The indicator margin is recomputed on every scroll frame from the page position and
            // the scroll offset.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, arg0, arg1);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int arg0) {
            setCurrentMenu(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 更新下划线的位移
     *
     * @param screenWidth    屏幕宽度
     * @param menuCount      菜单项个数
     * @param currentMenu    当前的menu
     * @param position       页码
     * @param positionOffset 滑动距离比例
     */
    public int getLeftMargin(int screenWidth, int menuCount, int currentMenu, int position, float positionOffset) {
        int itemMargin = 0;
        // Example with width 680 and 2 menus, so widthPer is 340. If currentMenu is 0, position 0
        // and offset 0.5, the result is 0 + 170 = 170. If currentMenu is 1, position 0 and offset
        // 0.25, the result is 340 - 0.75*340 = 85. Any other combination returns 0.
        int widthPer = screenWidth / menuCount;
        itemMargin = widthPer * currentMenu;
        for (int i = 0; i < menuCount; i++) {
            if (currentMenu == i && position == i) {
                //向左滑动
                return (int) (itemMargin + widthPer * (positionOffset));
            }
            if (currentMenu == (i + 1) && position == i) {
                //向右滑动
                return (int) (itemMargin + (-(1 - positionOffset)) * widthPer);
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIndicatorParams != null && mMenus != null) {
            // Each indicator is one tab wide, e.g. 680 / 2 = 340.
            mIndicatorParams.width = mScreenWidth / mMenus.size();
        }
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patient_info_layout;
    }

}
