/*
 * Hosts a three-tab screen for publishing a notice, keeping a radio-button strip, a ViewPager of
 * three fragments and a sliding indicator image in step. initDatas reads the starting tab and an
 * optional "model" string from the launching intent, hands the string to every fragment, then
 * selects the tab. Tab clicks move the pager through onCheckedChangeListener, and page swipes move
 * the tab through onPageChangeListener. setCurrentMenu updates both, and mCurrentMenu holds the
 * selected index used by the indicator math. The right title button opens the record list, and
 * activity results go to the picture fragment.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorsabex.zhiliaoyoufang.fragment.NoticeLinkFragment;
import com.dorsabex.zhiliaoyoufang.fragment.NoticePictureFragment;
import com.dorsabex.zhiliaoyoufang.fragment.NoticeTextFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_2)
    RadioButton tab_radio_2;

    private List<RadioButton> mMenus;
    private List<BaseFragment> mFragmentList;
    private int mScreenWidth;
    private int mCurrentMenu;//当前在第几个
    private boolean mResetPosition;
    private RelativeLayout.LayoutParams mIndicatorParams;
    /**
     * Raw model string from the intent; it is null when the extra is absent and is passed as-is to
     * the fragments.
     */
    private String modelStr = "";

    NoticeTextFragment noticeTextFragment;
    NoticeLinkFragment noticeLinkFragment;
    NoticePictureFragment noticePictureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_layout;
    }

    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole setup again for the new intent, so fresh fragments and a new adapter
        // replace the old ones and the requested tab is selected.
        initDatas(intent);
    }

    protected void initDatas(Intent intent) {
        title.setText("发布公告");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("发布记录");
        titleDividing.setVisibility(View.GONE);
        mCurrentMenu = intent.getIntExtra("currentMenu", 0);//默认是第一个
        modelStr = intent.getStringExtra("model");

        //校验开放范围
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        // Clamps the index to the three tabs: for example 5 becomes 2, and -1 became 0 just above.
        if (mCurrentMenu > 2) {
            mCurrentMenu = 2;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // The indicator's layout params are kept and mutated in place on each scroll, so the
        // indicator's parent must be a RelativeLayout or this cast throws.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);

        // Fragments and mMenus must exist before setCurrentMenu, which indexes mMenus by the
        // clamped tab.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Drops the click when isFastClick reports true.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(NoticeActivity.this, NoticeRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Finds the checked tab's position in mMenus and shows the page at that position; the
            // null check covers a check change before initFragment has filled mMenus.
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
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
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Recomputes the indicator's left edge from the pager's scroll fraction on every
            // scroll callback, using mCurrentMenu as the page being left; see getLeftMargin.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, offset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio strip and mCurrentMenu in step with a swiped page.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initFragment() {
        noticeTextFragment = new NoticeTextFragment();
        noticeLinkFragment = new NoticeLinkFragment();
        noticePictureFragment = new NoticePictureFragment();
        // One Bundle is shared by all three fragments, so each reads the same "model" value.
        Bundle bundle = new Bundle();
        bundle.putString("model", modelStr);
        noticeTextFragment.setArguments(bundle);
        noticeLinkFragment.setArguments(bundle);
        noticePictureFragment.setArguments(bundle);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(noticeTextFragment);
        mFragmentList.add(noticeLinkFragment);
        mFragmentList.add(noticePictureFragment);

        mMenus = new ArrayList<>();
        // This order must match mFragmentList so that tab i maps to page i.
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count (3) keeps every page's fragment loaded while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int index) {
        // Hides the soft keyboard on each tab change.
        Util.hideKeyboard(this);
        mCurrentMenu = index;
        if (mMenus != null) {
            // Checking the tab also fires onCheckedChanged, which requests the same page from the
            // pager.
            mMenus.get(index).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    //指示器随页面滑动的左边距
    public int getLeftMargin(int screenWidth, int len, int currentIndex, int index, float offset) {
        // Each tab is screenWidth / len wide, e.g. 1080 / 3 = 360 px, and the indicator rests at
        // itemWidth * currentIndex.
        int itemWidth = screenWidth / len;
        int baseMargin = itemWidth * currentIndex;
        for (int i = 0; i < len; i++) {
            // Swiping toward the next page reports position equal to the current page with offset
            // rising from 0 to 1: current 1, offset 0.5 gives 360 + 180 = 540.
            if (currentIndex == i && index == i) {
                int leftMargin = (int) (baseMargin + offset * itemWidth);
                return leftMargin;
            }
            // Swiping toward the previous page reports the page to the left with offset falling:
            // current 1, position 0, offset 0.25 gives 360 + (0.25 - 1) * 360 = 90.
            if (currentIndex == (i + 1) && index == i) {
                int leftMargin = (int) (baseMargin + (offset - 1) * itemWidth);
                return leftMargin;
            }
        }
        // Any other position and current-page pair puts the indicator at the left edge.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the indicator to one tab width, e.g. 1080 / 3 = 360 px.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        // When the flag is set it is cleared first and the pager animates back to the stored tab.
        if (mResetPosition) {
            if (mViewPager != null) {
                mResetPosition = false;
                mViewPager.setCurrentItem(mCurrentMenu, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture fragment receives forwarded results; the null check covers a result
        // arriving before initFragment.
        if (noticePictureFragment != null) {
            noticePictureFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
