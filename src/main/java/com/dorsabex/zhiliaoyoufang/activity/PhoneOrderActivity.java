/*
 * Shows a two-tab screen in which a radio group of tabs sits above a ViewPager of two fragments,
 * with an indicator image that slides under the tabs as pages move. initData clamps the starting
 * tab from the intent to 0 or 1, wires the listeners, reads the screen width, builds the fragment
 * and tab lists, then selects that tab. Checking a tab turns the pager to the same index,
 * selecting a page checks its tab through setCurrentMenu, and each scroll step recomputes the
 * indicator's left margin with getLeftMargin. mMenus and mFragmentList share index order, so tab i
 * maps to page i.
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
import com.dorsabex.zhiliaoyoufang.fragment.NoTalkFragment;
import com.dorsabex.zhiliaoyoufang.fragment.TalkedFragment;

import java.util.ArrayList;
import java.util.List;

public class PhoneOrderActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;

    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    /**
     * Intent extra naming the tab to open first; it is read once in initData.
     */
    private static final String KEY_CURRENT_MENU = "currentMenu";
    /**
     * Index of the tab last chosen through setCurrentMenu; getLeftMargin uses it as the tab the
     * indicator starts from.
     */
    private int mCurrentMenu;
    /**
     * The indicator's layout params, fetched once and changed in place; each change takes effect
     * only after setLayoutParams is called again.
     */
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;
    private boolean mResetPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.phone_advisory_layout;
    }

    @Override
    protected void initData() {
        title.setText("电话订单");
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);
        // Clamp the extra to the two valid indexes, so 5 becomes 1 and -2 becomes 0;
        // setCurrentMenu would otherwise index past the end of mMenus.
        if (mCurrentMenu<0){
            mCurrentMenu = 0;
        }
        if (mCurrentMenu>1){
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The cast holds only while the indicator sits in a RelativeLayout; its width and
        // leftMargin are set on these params later.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator
                .getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);
        // initFragment must come first, since setCurrentMenu reads mMenus.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each tab gets an equal share of the screen, so two tabs on a 1080-pixel screen give a
        // 540-pixel indicator.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new NoTalkFragment());
        mFragmentList.add(new TalkedFragment());
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(),mFragmentList));
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A check may arrive before initFragment has built mMenus; it is ignored then.
            if (mMenus == null)
                return;
            for (int i = 0; i < mMenus.size(); i++) {
                if (mMenus.get(i).getId() == checkedId) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixelPosition) {
            // Runs on every scroll step, so the indicator follows the drag instead of jumping once
            // the page settles.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth,
                    mMenus.size(), mCurrentMenu, position, positionOffset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        public void onPageSelected(int position) {
            setCurrentMenu(position);
        }

    };

    private void setCurrentMenu(int index) {
        // index must lie in 0..mMenus.size()-1; checking the tab and setting the pager item keep
        // both in step with mCurrentMenu.
        mCurrentMenu = index;
        mMenus.get(index).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    // 根据滚动的百分比, 计算指示器左边的位置
    public int getLeftMargin(int screenWidth, int size, int next, int offset,
                             float pos) {
        // The indicator is one tab wide and starts at width*next. When the scrolled page is the
        // current tab it moves right by width*pos: screen 1080, size 2, next 0, offset 0, pos 0.25
        // gives 540*0.25+0 = 135. When the scrolled page is the one before the current tab it
        // moves left by width*(1-pos): next 1, offset 0, pos 0.75 gives -540*0.25+540 = 405.
        int witdth = (screenWidth / size);
        int move = witdth * next;
        for (int i = 0; i < size; i++) {
            if (next == i && offset == i) {
                return (int) (witdth * pos + move);
            } else if (next == i + 1 && offset == i) {
                return (int) ((-1) * witdth * (1 - pos) + move);
            }
        }
        // Any other pairing, such as offset 1 with next 0, puts the indicator at 0.
        return 0;
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (isFastClick()) {// 防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
