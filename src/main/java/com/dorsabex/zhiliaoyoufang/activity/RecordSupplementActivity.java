/*
 * Shows two swipeable pages for a patient record, a patient-info form and a case list, under a
 * two-button tab bar with a sliding indicator. Intent extras set the shared pid, the type, a
 * template string and the starting tab; the fragments and pager are then built and the tab is
 * selected. The radio group and the pager keep each other in step through two listeners, and page
 * scrolling moves the indicator under the tabs. Activity results are passed on to both fragments.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.CaseListFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PerfectPatientInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordSupplementActivity extends BaseActivity {
    PerfectPatientInfoFragment perfectPatientInfoFragment;
    CaseListFragment caseListFragment;

    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    /**
     * Static field set from the intent and shared by every instance; it is null when the extra is
     * absent and is reset to an empty string in onDestroy.
     */
    public static String pid = "";
    private int type = 2;
    private boolean mResetPosition;

    private String tempModelStr;

    @Override
    protected int getLayoutId() {
        return R.layout.record_supplement_layout;
    }


    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    private LinearLayout.LayoutParams mIndicatorParams;
    private int mCurrentMenu;

    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;


    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }

    /**
     * Runs on first start and again for each new intent, so every call rebuilds the fragments and
     * adapter. The starting tab is clamped to 0..1 to match the two tabs: currentMenu 5 becomes 1,
     * and -2 becomes 0.
     */
    private void initDatas(Intent intent) {
        pid = intent.getStringExtra("pid");
        tempModelStr = intent.getStringExtra("tempModelStr");
        type = intent.getIntExtra("type", 2);
        mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // The cast requires the indicator's parent to be a LinearLayout; these params are reused
        // on every scroll callback.
        mIndicatorParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();

        initFragment();
        setCurrentMenu(mCurrentMenu);
    }


    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                Util.hideKeyboard(this);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Both fragments receive the same Bundle, with stype fixed to 1. The offscreen limit
        // equals the page count, so neither page is destroyed while the other is shown.
        mFragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("stype", 1);
        bundle.putString("tempModelStr", tempModelStr);
        perfectPatientInfoFragment = new PerfectPatientInfoFragment();
        caseListFragment = new CaseListFragment();

        perfectPatientInfoFragment.setArguments(bundle);

        caseListFragment.setArguments(bundle);

        mFragmentList.add(perfectPatientInfoFragment);
        mFragmentList.add(caseListFragment);
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * 导航条监听事件
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked radio id to its index in mMenus and shows that page; an id not in
            // the list changes nothing.
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    if (mMenus.get(i).getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    };
    /**
     * viewpage滑动监听事件
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Selecting a page checks its radio button, which fires onCheckedChanged with the same
            // index, so tabs and pages stay in step.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator is one tab wide. getLeftMargin computes its margin with mCurrentMenu
            // as the target tab and the pager's left-hand page as position.
            mIndicatorParams.width = mMenuGroup.getWidth() / mMenus.size();
            mIndicatorParams.leftMargin = getLeftMargin(mMenuGroup.getWidth(), mMenus.size(), mCurrentMenu, position, positionOffset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 设置当前的模块
     */
    private void setCurrentMenu(int position) {
        // Hides the keyboard so a form field on the page being left doesn't keep it open.
        Util.hideKeyboard(this);
        mCurrentMenu = position;
        if (mMenus != null) {
            mMenus.get(position).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 导航条计算 marginLeft
     *
     * @param menuCountWidth 菜单总长
     * @param menuSize       菜单个数
     * @param nextPosition   下一个即将跳转到的位置索引
     * @param position       当前的位置
     * @param offset         位置的偏移
     */
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float offset) {
        // Tracks a swipe between neighbours. If the target and position are the same tab, the
        // indicator moves right from it by the offset; if the target is one to the right of
        // position, it moves left from the target. With 600 px and two tabs (unit 300), target 0,
        // position 0, offset 0.5 gives 150; target 1, position 0, offset 0.5 gives 300 + 300 ×
        // (0.5 − 1) = 150. Any other pairing returns 0.
        int unitWidth = menuCountWidth / menuSize;
        int leftMargin = unitWidth * nextPosition;
        for (int i = 0; i < menuSize; i++) {
            if (nextPosition == i && position == i) {
                leftMargin += unitWidth * offset;
                return leftMargin;
            } else if (nextPosition == i + 1 && position == i) {
                leftMargin += unitWidth * (offset - 1);
                return leftMargin;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both fragments whatever the request code; a result code of 1002 is also
        // passed up as this activity's result with the same data.
        if (null != perfectPatientInfoFragment) {
            perfectPatientInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != caseListFragment) {
            caseListFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == 1002) {
            setResult(1002, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResetPosition && mViewPager != null) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared pid when this screen is destroyed.
        pid = "";
    }

}
