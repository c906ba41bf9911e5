/*
 * Hosts a two-tab screen for sharing articles, with a link page and a picture page in a ViewPager
 * that is driven by a RadioGroup and a sliding indicator. initDatas runs on first creation and
 * again for each new intent: it clamps the requested tab, wires the group and pager listeners,
 * builds the fragments and the adapter, and then selects the tab. Checking a radio button moves
 * the pager. Pager scrolling moves the indicator by a margin from getLeftMargin, and selecting a
 * page checks the matching button. The static isLoading flag makes leaving ask for confirmation
 * first.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.fragment.LinkArticleFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PicArticleFragment;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CreationArticleActivity extends BaseActivity {

    /**
     * Intent extra naming the tab to open: 0 is the link page and 1 is the picture page, following
     * the order of mFragmentList.
     */
    private static final String KEY_CURRENT_MENU = "currentMenu";
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;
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

    private int mCurrentMenu;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;
    private boolean mResetPosition;

    /**
     * Static, so it is shared by every instance of this screen; onDestroy resets it to false.
     */
    public static boolean isLoading = false;

    LinkArticleFragment linkArticleFragment;
    PicArticleFragment picArticleFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.creation_article_layout;
    }

    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }

    protected void initDatas(Intent intent) {
        title.setText("创作分享");
        btnRight.setText("发布记录");
        titleDividing.setVisibility(View.GONE);
        // Out-of-range values are clamped, so -3 opens tab 0 and 5 opens tab 1.
        mCurrentMenu = intent.getIntExtra(KEY_CURRENT_MENU, 0);
        if (mCurrentMenu < 0) mCurrentMenu = 0;
        if (mCurrentMenu > 1) mCurrentMenu = 1;

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // Cached so that onPageScrolled and onResume change the same params object in place.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);


        // Must come before setCurrentMenu, which reads mMenus and needs the pager adapter set.
        initFragment(intent);

        setCurrentMenu(mCurrentMenu);
    }

    private void initFragment(Intent intent) {

        Bundle bundle = new Bundle();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // A title in the intent hides the publish-record button and puts the title and content
        // into a bundle for the opening tab's fragment.
        if (StringUtils.notNull(title)) {
            btnRight.setVisibility(View.GONE);
            bundle.putString("title", title);
            bundle.putString("content", content);
        } else {
            btnRight.setVisibility(View.VISIBLE);
        }

        linkArticleFragment = new LinkArticleFragment();
        // Only the fragment of the opening tab gets the bundle. The other fragment starts without
        // arguments.
        if (0 == mCurrentMenu)
            linkArticleFragment.setArguments(bundle);

        picArticleFragment = new PicArticleFragment();
        if (1 == mCurrentMenu)
            picArticleFragment.setArguments(bundle);


        mFragmentList = new ArrayList<>();
        mFragmentList.add(linkArticleFragment);
        mFragmentList.add(picArticleFragment);

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps both fragments alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button's id to its index in mMenus and shows that page; mMenus
            // stays null until initFragment has run.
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
        public void onPageScrolled(int position, float positionOffset, int currentValue) {
            // mCurrentMenu is the tab selected before the drag, and getLeftMargin compares it with
            // the page the pager reports as scrolling.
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
     * Updates the field, the checked button and the pager together so they stay in step; position
     * must be a valid index into mMenus.
     */
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        mMenus.get(position).setChecked(true);
        if (mViewPager != null) mViewPager.setCurrentItem(position);
    }

    /**
     * Returns the indicator's left margin during a drag between neighbouring tabs, where each tab
     * is menuCountWidth / menuSize wide. When the pager scrolls from the current tab, the margin
     * is that tab's start plus offset times a tab width. When it scrolls from the tab to the left,
     * the margin is the current start minus the remaining fraction. With a width of 1080 and two
     * tabs, tab 0 at offset 0.5 gives 270. Tab 1 current with position 0 at offset 0.4 gives 540 -
     * 0.6 * 540 = 216. Any other pair gives 0.
     */
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float offset) {
        int itemWidth = menuCountWidth / menuSize;
        int toValue = nextPosition * itemWidth;
        int i = 0;
        while (i < menuSize) {
            if (nextPosition == i && position == i) {
                return (int) (toValue + offset * itemWidth);
            }
            if (nextPosition == i + 1 && position == i) {
                return (int) (toValue - (1f - offset) * itemWidth);
            }
            i++;
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator is one tab wide, for example 540 for a width of 1080 with two tabs.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left: //返回
                back();
                break;
            case R.id.btn_right: //发布记录
                startActivity(new Intent(mContext, ArticleRecordListActivity.class));
                break;
        }
    }

    private void back() {
        // While isLoading is true, leaving needs confirmation in a dialog. Otherwise the screen
        // closes at once.
        if (isLoading) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        CustomDialog customDialog =  new CustomDialog(mContext);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("正在上传视频，是否确认放弃？")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                finish();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that the next time this screen opens it starts with isLoading false.
        isLoading = false;
    }
}
