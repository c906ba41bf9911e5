/*
 * Hosts the prescription-writing screen: one or two fragments in a pager under radio tabs, chosen
 * from the prescribing extra and the user's type. Intent extras are copied into one Bundle that
 * becomes the arguments of the form fragment, while the picture fragment gets none. Tab checks and
 * page selection drive each other, and setCurrentMenu also decides whether the save-draft button
 * shows. Save-draft clicks and activity results are passed to whichever fragments were created.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.fragment.PicPrescribingFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingInstitutionFragment;

import java.util.ArrayList;
import java.util.List;

public class PrescribingFactoryActivity extends BaseActivity {
    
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
    @BindView(R.id.dividing_line)
    View dividingLine;
    @BindView(R.id.btn_save_draft)
    TextView btnSaveDraft;
    @BindView(R.id.online_pic_parent)
    LinearLayout onlinePicParent;
    @BindView(R.id.online_title)
    TextView onlineTitle;
    
    private List<RadioButton> mMenus;
    private List<BaseFragment> mFragmentList;
    
    private int mCurrentMenu;
    private boolean mResetPosition;
    private LinearLayout.LayoutParams mIndicatorParams;
    /**
     * The default 2 is replaced in initDatas by the prescribing extra, which defaults to 0; the
     * value 9 selects the single-tab layout, and 2 or 16 allow the save-draft button.
     */
    private int current_prescribing = 2;
    private String pid = "";
    private String mobile = "";
    private int medicalFlag;
    private int consultation_id;
    private int tmpid, state;
    private String order_no;
    private boolean isFast = false;
    private int supplyId = 0;
    private int totalNum = 0;


    private String picAuthData;


    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_factory_layout;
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
    
    private void initDatas(Intent intent) {
        mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        current_prescribing = getIntent().getIntExtra("prescribing", 0);
        medicalFlag = getIntent().getIntExtra("medicalFlag", -1);
        pid = getIntent().getStringExtra("pid");
        mobile = getIntent().getStringExtra("mobile");
        consultation_id = getIntent().getIntExtra("consultation_id", -1);
        tmpid = getIntent().getIntExtra("tmpid", 0);
        state = getIntent().getIntExtra("state", 1);
        order_no = getIntent().getStringExtra("order_no");
        isFast = getIntent().getBooleanExtra("isFast", false);
        supplyId = getIntent().getIntExtra("supplyId", 0);
        totalNum = getIntent().getIntExtra("totle_num", 0);
        picAuthData = getIntent().getStringExtra("picAuthData");


        // Clamp to 0..1 because at most two tabs are built; initFragment narrows this further when
        // only one tab exists.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // Cast to LinearLayout params, so this cast throws if the indicator's parent uses another
        // layout type.
        mIndicatorParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        initFragment();
        
        
    }
    
    
    @OnClick({R.id.btn_left, R.id.btn_save_draft})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_save_draft:
                // Type 0 saves through the form fragment and every other type through the
                // institution fragment; the button is shown only when prescribing is 2 or 16 on
                // the first tab, as decided in setCurrentMenu.
                if (User.getInstance().getType() == 0) {
                    prescribingFragment.saveDraft();
                } else {
                    prescribingInstitutionFragment.saveDraft();
                }
                break;
        }
        
    }
    
    /**
     * Set by initFragment only in the branches that create them and null otherwise;
     * onActivityResult skips the null ones.
     */
    PrescribingFragment prescribingFragment;
    PicPrescribingFragment picPrescribingFragment;
    PrescribingInstitutionFragment prescribingInstitutionFragment;
    
    /**
     * Rebuilds the page list on every initDatas call; the fragments created depend first on
     * current_prescribing, then on the user type.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();

        // A single Bundle instance carries all the extras to whichever form fragment gets built;
        // PicPrescribingFragment receives no arguments.
        Bundle bundle = new Bundle();

        bundle.putInt("prescribing", current_prescribing);
        bundle.putInt("medicalFlag", medicalFlag);
        bundle.putString("pid", pid);
        bundle.putString("mobile", mobile);
        bundle.putInt("consultation_id", consultation_id);
        bundle.putInt("tmpid", tmpid);
        bundle.putInt("state", state);
        bundle.putString("order_no", order_no);
        bundle.putBoolean("isFast", isFast);
        bundle.putInt("supplyId", supplyId);
        bundle.putInt("totle_num", totalNum);
        bundle.putString("picAuthData", picAuthData);

        
        mMenus = new ArrayList<>();
        
        // Types 0, 1 and 2 each get a branch, but prescribing 9 is tested first and overrides the
        // type with a single PrescribingFragment tab.
        int type = User.getInstance().getType();
        //0个人1机构
        if (current_prescribing == 9) {//微信传方
            prescribingFragment = new PrescribingFragment();
            prescribingFragment.setArguments(bundle);
            mFragmentList.add(prescribingFragment);

            mMenus.add(tab_radio_0);

            // With a single tab, the tab row is hidden and a plain title is shown in its place.
            onlinePicParent.setVisibility(View.GONE);
            onlineTitle.setVisibility(View.VISIBLE);
            onlineTitle.setText("微信传方");
        } else if (type == 0) {
            prescribingFragment = new PrescribingFragment();
            prescribingFragment.setArguments(bundle);
            mFragmentList.add(prescribingFragment);

            picPrescribingFragment = new PicPrescribingFragment();
            mFragmentList.add(picPrescribingFragment);
            mMenus.add(tab_radio_0);
            mMenus.add(tab_radio_1);

            // With two tabs, the tab row is shown and the plain title is hidden.
            onlinePicParent.setVisibility(View.VISIBLE);
            onlineTitle.setVisibility(View.GONE);
        } else if (type == 1) {
            prescribingInstitutionFragment = new PrescribingInstitutionFragment();
            prescribingInstitutionFragment.setArguments(bundle);
            mFragmentList.add(prescribingInstitutionFragment);

            mMenus.add(tab_radio_0);

            onlinePicParent.setVisibility(View.GONE);
            onlineTitle.setVisibility(View.VISIBLE);
            onlineTitle.setText("在线开方");
        }else if (type == 2){
            prescribingInstitutionFragment = new PrescribingInstitutionFragment();
            prescribingInstitutionFragment.setArguments(bundle);
            mFragmentList.add(prescribingInstitutionFragment);

            picPrescribingFragment = new PicPrescribingFragment();
            mFragmentList.add(picPrescribingFragment);

            mMenus.add(tab_radio_0);
            mMenus.add(tab_radio_1);

            onlinePicParent.setVisibility(View.VISIBLE);
            onlineTitle.setVisibility(View.GONE);
        }
        
        
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        // Only one tab exists in the prescribing-9 and type-1 branches, so a requested tab 1 falls
        // back to 0 here; e.g. currentMenu=1 with type 1 gives 0.
        if (mCurrentMenu > 0 && mCurrentMenu >= mMenus.size()) {
            mCurrentMenu = 0;
        }
        setCurrentMenu(mCurrentMenu);
    
    }
    
    
    /**
     * For the assistant login type, checking the second tab switches the group back to the first
     * tab and shows a toast instead of paging; that re-check fires this listener again with the
     * first tab's id, which moves the pager to page 0.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    if (mMenus.get(i).getId() == checkedId) {
                        // 1118482: assistant login type
                        if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT
                                && checkedId == tab_radio_1.getId()) {
                            group.check(mMenus.get(0).getId());
                            showToast("医助身份不能使用");
                        } else {
                            mViewPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
            }
        }
    };
    
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        if (mMenus != null) {
            mMenus.get(position).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        
        // Save-draft shows only when all of these hold: prescribing is 2 or 16, the login is not
        // the assistant type, and the first tab is selected; e.g. prescribing 16 on tab 1 hides
        // it.
        boolean showSave = current_prescribing == 2 || current_prescribing == 16;
        //助理不能保存草稿
        showSave = showSave && User.getInstance().getLoginType(mContext) != Constants.LOGIN_TYPE_ASSISTANT;
        btnSaveDraft.setVisibility(showSave && mCurrentMenu == 0 ? View.VISIBLE : View.GONE);
    }
    
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Reads the tab row's current width on every scroll frame, so the indicator's width
            // and position follow the row's measured size.
            mIndicatorParams.width = mMenuGroup.getWidth() / mMenus.size();
            mIndicatorParams.leftMargin = getLeftMargin(mMenuGroup.getWidth(), mMenus.size(), mCurrentMenu, position, offset);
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
     * With a 600px row and 2 tabs, partWidth is 300. For current 0 at position 0 with offset 0.4,
     * the result is 0+120=120. For current 1 at position 0 with offset 0.4, it is 300-180=120. Any
     * other pairing returns 0, and menuSize must be non-zero.
     */
    public int getLeftMargin(int menuCountWidth, int menuSize, int nextPosition, int position, float positionOffset) {
        int partWidth = menuCountWidth / menuSize;
        int finalMargin = partWidth * nextPosition;
        
        for (int i = 0; i < menuSize; i++) {
            if (nextPosition == i && position == i) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to each created fragment directly, so each one receives every request
        // code, including codes started by the other.
        if (prescribingFragment != null) {
            prescribingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(picPrescribingFragment!=null){
            picPrescribingFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (mResetPosition) {
            if (mViewPager != null) {
                mResetPosition = false;
                // Clears the flag before smooth-scrolling back to the remembered tab, so the
                // scroll happens once per set.
                mViewPager.setCurrentItem(mCurrentMenu, true);
            }
        }
    }
}
