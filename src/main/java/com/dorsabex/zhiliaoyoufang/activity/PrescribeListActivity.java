/*
 * Shows three prescription lists as swipeable pages under a row of three radio tabs, with an
 * indicator image that slides under the checked tab. Tab checks and page changes drive each other:
 * checking a tab moves the pager, and a selected page checks its tab through setCurrentMenu, which
 * also records mCurrentMenu. While the pager scrolls, getLeftMargin turns the scroll position into
 * the indicator's left margin. On every resume, a POST request fetches a count for each list and
 * writes the counts into the three tab labels.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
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
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.fragment.AwaitClaimFragment;
import com.dorsabex.zhiliaoyoufang.fragment.AwaitConfirmFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribedListFragment;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class PrescribeListActivity extends BaseActivity {
    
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
    
    
    /**
     * Radio tabs in page order; index i here matches page i in mFragmentList, which the check
     * listener relies on to map a checked id to a page.
     */
    private List<RadioButton> mMenus;
    private List<BaseFragment> mFragmentList;
    
    /**
     * Width the tabs share: screen width minus 40dp, split evenly among the tabs to size and place
     * the indicator.
     */
    private int mScreenWidth;
    /**
     * Index of the selected tab and page, kept within 0..2; getLeftMargin uses it as the tab the
     * indicator is anchored to.
     */
    private int mCurrentMenu;
    private boolean mResetPosition;
    private RelativeLayout.LayoutParams mIndicatorParams;
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.had_shunt_layout;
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
    
    /**
     * Runs on first creation and again for every new intent, so each call builds fresh fragments
     * and a new adapter, then applies the requested tab.
     */
    private void initDatas(Intent intent) {
        // Clamp the requested tab to 0..2; e.g. currentMenu=5 opens the third tab and -1 opens the
        // first.
        mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 2) {
            mCurrentMenu = 2;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Listeners are attached before setCurrentMenu runs below, so the initial selection goes
        // through the same handlers as user input.
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // getLayoutParams returns the indicator's own params object, so later edits to it take
        // effect when the view is next laid out.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 40.0F);
        
        // Must run before setCurrentMenu, which indexes into the mMenus list that initFragment
        // fills.
        initFragment();
        setCurrentMenu(mCurrentMenu);
        
    }
    
    
    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // When isFastClick() is true the tap is dropped, so a quick double tap does not finish
        // twice.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }
    
    
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new PrescribedListFragment());
        mFragmentList.add(new AwaitClaimFragment());
        mFragmentList.add(new AwaitConfirmFragment());

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);


        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // The offscreen limit equals the page count, so all three fragments stay alive instead of
        // being recreated when swiped away and back.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());

    }
    
    
    /**
     * Maps the checked radio id back to its index in mMenus and shows that page; an id not in the
     * list leaves the pager where it is.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
    
    /**
     * Position must be a valid index into mMenus. Checking the tab fires the check listener, which
     * calls setCurrentItem again; the round trip ends because re-checking a checked button and
     * re-selecting the current page fire nothing.
     */
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        if (mMenus != null) {
            mMenus.get(position).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        
    }
    
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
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
    
    /**
     * Returns the indicator's left edge in pixels. partWidth is one tab's share, and the margin
     * starts under tab nextPosition. When the scroll sits on nextPosition it adds
     * partWidth*offset; when it sits one tab to the left it subtracts partWidth*(1-offset).
     * Example: width 900, 3 tabs, current 1: position 1 with offset 0.5 gives 300+150=450;
     * position 0 with offset 0.25 gives 300-225=75. Any other pairing returns 0, and menuSize must
     * be non-zero.
     */
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float positionOffset) {
        int partWidth = menuCountWidth / menuSize;
        int finalMargin = partWidth * nextPosition;
        
        for (int i = 0; i < menuSize; i++) {
            if (nextPosition == i && position == i) {
                // The compound assignment casts the float product back to int, truncating toward
                // zero.
                finalMargin += partWidth * positionOffset;
                return finalMargin;
            } else if (nextPosition == i + 1 && position == i) {
                finalMargin += partWidth * (positionOffset - 1);
                return finalMargin;
            }
        }
        return 0;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // One tab's share, e.g. 900px over 3 tabs gives 300px; it is written into the params
        // object and shows once the indicator is next laid out.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            if (mViewPager != null) {
                mResetPosition = false;
                mViewPager.setCurrentItem(mCurrentMenu, true);
            }
        }
        // Re-fetched on every resume, so coming back from another screen refreshes the counts.
        getPrescriptionSum();
    }
    
    /**
     * Sends an empty parameter map through SecurityUtils.createParams and expects a JSON body with
     * integer fields prescription_count, patient_prescription and doctor_prescription for tabs 0,
     * 1 and 2.
     */
    private void getPrescriptionSum() {
        TreeMap<Object, Object> params = new TreeMap<>();

        PostRequest request = OkGo.<String>post("https://api.example/app/my/prescription-sum").params(SecurityUtils.createParams(this, params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
        
                    // A non-JSON body or a missing or non-integer field throws and is caught
                    // below; labels set before the failing field keep their new text and the rest
                    // keep the old.
                    JSONObject jsonObject = new JSONObject(response.body());
                    tab_radio_0.setText("已开药方("+jsonObject.getInt("prescription_count")+")");
                    tab_radio_1.setText("待认领("+jsonObject.getInt("patient_prescription")+")");
                    tab_radio_2.setText("待确认("+jsonObject.getInt("doctor_prescription")+")");
                    
                } catch (Exception e) {
                }
            }
        });
        
        
    }
    
}
