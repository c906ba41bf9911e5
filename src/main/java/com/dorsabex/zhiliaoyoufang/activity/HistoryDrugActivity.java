/*
 * Shows up to three fragment tabs in a pager, with a radio-button menu and a sliding indicator
 * line. Assistant logins get only the template and classic tabs. The intent extras state, pid,
 * tmpid and supplyId are packed into one bundle and handed to each fragment. Checking a radio
 * moves the pager, selecting a page checks the matching radio, and scroll callbacks recompute the
 * indicator's left margin. A child result with code 1001 is passed back to this screen's caller,
 * and the screen closes.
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

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.fragment.ClassicFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribeFragment;
import com.dorsabex.zhiliaoyoufang.fragment.TemplateFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryDrugActivity extends BaseActivity {
    private static final String KEY_CURRENT_MENU = "currentMenu";
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_2)
    RadioButton tab_radio_2;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<RadioButton> mMenus = new ArrayList<>();
    /**
     * An index into mMenus and mFragmentList, not a fixed tab; for an assistant, index 0 is the
     * template tab.
     */
    private int mCurrentMenu;
    private boolean mResetPosition;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;
    private int state;
    private String pid;
    private int tmpid;
    private int supplyId;

    @Override
    protected void initData() {
        state= getIntent().getIntExtra("state",-1);
        pid=getIntent().getStringExtra("pid");
        tmpid=getIntent().getIntExtra("tmpid",0);
        supplyId=getIntent().getIntExtra("supplyId",-1);
        // Clamped here to the range 0 to 2, then capped again below to the real menu count, since
        // an assistant has two tabs: a requested 2 becomes 1.
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 2) {
            mCurrentMenu = 2;
        }
        // The first radio is hidden for assistants, so the visible buttons match the entries of
        // mMenus.
        tab_radio_0.setVisibility(User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT?View.GONE:View.VISIBLE);


        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置OnCheckedChangeListener，实现Fragment之间的切换
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        //设置OnPageChangeListener，当左右滑动ViewPager的时候，实现下划线的自由移动及选择菜单的切换
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // The indicator track is the screen width less 39dp; each tab's share of it is computed in
        // getLeftMargin.
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 39);
        initFragment();

        // Must follow initFragment, because mMenus is empty until then; Math.min maps, for
        // example, index 2 to 1 when only two tabs exist.
        setCurrentMenu(Math.min(mCurrentMenu, mMenus.size() - 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_drug_activity;
    }


    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void initFragment() {

        // One bundle carries the same intent values to each fragment's newInstance.
        Bundle bundle=new Bundle();
        bundle.putInt("state",state);
        bundle.putString("pid",pid);
        bundle.putInt("tmpid",tmpid);
        bundle.putInt("supplyId",supplyId);

        // Both lists are cleared first, so a repeated call does not append duplicate tabs.
        mFragmentList.clear();

        if (User.getInstance().getLoginType(mContext) != Constants.LOGIN_TYPE_ASSISTANT){
            mFragmentList.add(PrescribeFragment.newInstance(bundle));
        }
        mFragmentList.add(TemplateFragment.newInstance(bundle));
        mFragmentList.add(ClassicFragment.newInstance(bundle));


        mMenus.clear();
        // Built with the same login check as mFragmentList, so index i names the same tab in both
        // lists and in the pager.
        if (User.getInstance().getLoginType(mContext) != Constants.LOGIN_TYPE_ASSISTANT){
            mMenus.add(tab_radio_0);
        }
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);


        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int menu) {
        mCurrentMenu = menu;
        // Checking the radio fires onCheckedChanged, which sets the pager to this index;
        // onPageSelected then calls back here. The loop stops because checking an already-checked
        // button, or selecting the current page, raises no further event.
        mMenus.get(menu).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(menu);
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked id to its position in mMenus; an id that matches no menu leaves the
            // pager unchanged.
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
     * 需要处理ViewPager左右滑动的事件，实现小横线跟着移动及选择菜单的切换
     * 左右滑动的时候是position的变化；点击菜单的时候是checkedId的改变，设置setCurrentItem，间接触发这个方法
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 可以在此设置菜单的偏移量达到所滑即所得的效果
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, positionOffset);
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

    /**
     * Returns the indicator offset as the selected slot's start, moved by the drag fraction.
     * Example: track 900 with 3 menus gives 300 per slot. With selected 0, position 0 and offSet
     * 0.5, the result is 0+150=150. With selected 1, position 0 and offSet 0.5, it is
     * 300-300*0.5=150. Any other pairing returns 0. For assistants, 30dp is added to the base.
     */
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float offSet) {

        int singleWidth = menuCountWidth / menuSize;
        int leftMargin = nextPosition * singleWidth;
        if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT){
            int extraWidth = Util.dp2px(mContext,30);
            leftMargin += extraWidth;
        }

        for (int i = 0; i < menuSize; i++) {
            if (nextPosition == i && position == i) {
                // Compound assignment truncates the float product back to int, so fractional
                // pixels are dropped.
                leftMargin += singleWidth * offSet;
                return leftMargin;
            }

            if (nextPosition == i + 1 && position == i) {
                return (int) (leftMargin - singleWidth * (1.0f - offSet));
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume to one third of the track width.
        mIndicatorParams.width = mScreenWidth / 3;
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1001 result and its data are handed on to this activity's caller, and the screen
        // closes, so the caller receives the child's choice directly.
        if (resultCode == 1001){
            setResult(1001,data);
            finish();
        }
    }
}
