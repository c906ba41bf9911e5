/*
 * Shows one patient's profile, chosen by the "pid" argument, above a two-tab pager that holds
 * case-list and drug-list child fragments; both children get the same pid. initData reads the
 * arguments, starts an asynchronous profile request and wires the radio group and pager listeners
 * to each other before building the pages. The tabs and the pager stay in step through
 * mCurrentMenu, and the sliding indicator under the tabs is moved from scroll offsets. When shown,
 * the action buttons open a chat, start prescribing, or edit the patient's alias. An alias edit is
 * saved to the server first, then to the local patient database, and only then to the label.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorsabex.zhiliaoyoufang.activity.P2PMessageActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.base.BaseFragmentAdapter;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.QueryByPidAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.contact.UpdatePatientAsyncTask;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.SiteAliasDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RecordInfoFragment extends BaseFragment {
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_alias)
    TextView tvAlias;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    //初始选中位置
    private int mCurrentMenu;
    private String pid = "";
    //指示图片的margin值定位
    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    private boolean mResetPosition;//是否需要重新定位到当前页
    private int mScreenWidth;
    /**
     * Null until the profile request succeeds; the chat button does nothing while it is null.
     */
    private PatientInfoModel model;
    private boolean showMoreAction = false;
    @BindView(R.id.btn_parent_layout)
    LinearLayout btnParentLayout;

    @Override
    protected void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding "pid".
        pid = getArguments().getString("pid");
        showMoreAction = getArguments().getBoolean("showMoreAction", false);
        getPatientInfo(pid);
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        //单选按钮赋加监听器
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        //页面滚动监听器
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // Read before any pager callback can run, because onPageScrolled writes leftMargin into
        // this object.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        //屏幕的宽度
        mScreenWidth = Util.getScreenWidth(mActivity);

        btnParentLayout.setVisibility(showMoreAction ? View.VISIBLE : View.GONE);

        // Must run before setCurrentMenu, which returns early while mMenus is still null and so
        // would select nothing.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_chat, R.id.btn_prescribing, R.id.btn_site_alias})
    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_chat:
                if (model == null) {
                    return;
                }
                // Copies the profile into the User singleton before opening the chat screen, so it
                // can show this patient's avatar, name and other details.
                User.getInstance().currentPatientAvatar = model.getAvatar();
                User.getInstance().currentPatientName = model.getName();
                User.getInstance().currentPatientAlias = model.getAlias();
                User.getInstance().currentPatientMobile = model.getMobile();
                User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                User.getInstance().currentPatientAge = model.getAge();
                // The chat target is the pid with the prefix "pat", so pid "42" opens the
                // conversation "pat42".
                P2PMessageActivity.start(mActivity, "pat" + pid, null);
                break;
            case R.id.btn_prescribing:
                CommonUtils.startPrescribing(mActivity, 1, pid, true);
                break;
            case R.id.btn_site_alias:
                showAliasSiteDialog();
                break;
        }
    }

    private void showAliasSiteDialog() {
        final SiteAliasDialog dialog = new SiteAliasDialog(mActivity);
        dialog.show();
        // Pre-fills the current alias label and caps input at 8 characters, which matches the hint
        // text.
        dialog.setCustomTitleText("修改备注")
                .setCustomEditTextHint("请输入8个字以内的患者备注")
                .setCustomEditText(tvAlias.getText().toString().trim())
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("保存")
                .setCustomInputMaxLength(8)
                .setOnClickListener(new SiteAliasDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        String aliasStr = dialog.getCustomEditText();
                        // Only the OK button starts the save; cancel leaves the alias as it was.
                        sitePatientAlias(aliasStr);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    private void initFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("pid", pid);
        // Both children get the same Bundle instance, so each reads the same "pid".
        PatientCaseListFragment fragment1 = new PatientCaseListFragment();
        fragment1.setArguments(mBundle);
        PatientDrugListFragment fragment2 = new PatientDrugListFragment();
        fragment2.setArguments(mBundle);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);

        mMenus = new ArrayList<>();
        // The order of mMenus must match mFragmentList: index 0 is the case list and index 1 is
        // the drug list, and both listeners map between them by index.
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), mFragmentList));
        // Keeps every page alive (limit 2 for two pages), so switching tabs does not rebuild the
        // child fragments.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    //按钮监听
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus == null) {
                return;
            }
            // Finds the position of the checked button in mMenus and shows the page at that index;
            // an id not in the list changes nothing.
            for (int i = 0; i < mMenus.size(); i++) {
                if (mMenus.get(i).getId() == checkedId) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };
    //页面滑动监听
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //指示器图片的param赋值
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, positionOffset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the radio button here also fires onCheckedChangeListener, which asks the
            // pager for the same page again.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 设置当前菜单按钮
     *
     * @param position 当前位置
     */
    public void setCurrentMenu(int position) {
        // Stored before the null check, so a position passed before initFragment still takes
        // effect when initData calls this again.
        mCurrentMenu = position;
        if (mMenus == null || mViewPager == null) {
            return;
        }
        mMenus.get(mCurrentMenu).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);//ViewPager加载到某个item
        }
    }

    /**
     * 获取偏移位置，leftMargin值
     *
     * @param menuCountWidth 滑动菜单总宽度
     * @param count          菜单数量
     * @param lastIndex      当前选中的菜单位置
     * @param nextIndex      ViewPager滚动回调的位置
     * @param offset         滚动的偏移百分比
     * @return 指示器的leftMargin值
     */
    public int getLeftMargin(int menuCountWidth, int count, int lastIndex, int nextIndex, float offset) {
        //平均分配后每个位置的宽度
        int widthAvg = menuCountWidth / count;
        //上一个位置的左边margin值
        int lastLeftMargin = lastIndex * widthAvg;
        //从头开始遍历
        for (int i = 0; i < count; i++) {
            // Dragging forward from the current tab: with lastIndex 0, nextIndex 0 and offset 0.5
            // the result is 0 + 540 * 0.5 = 270.
            if (lastIndex == i && nextIndex == i) {
                return (int) (lastLeftMargin + widthAvg * offset);
            }
            // Dragging back from tab i+1 toward tab i: with lastIndex 1, nextIndex 0 and offset
            // 0.5 the result is 540 - 0.5 * 540 = 270, the same point reached from the other side.
            if (lastIndex == i + 1 && nextIndex == i) {
                return (int) (lastLeftMargin - (1 - offset) * widthAvg);
            }
        }
        // Any other pair of indexes, such as a jump across more than one tab, puts the indicator
        // at the far left.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the indicator one tab wide, e.g. 1080 / 2 = 540; this relies on initData having
        // already set mMenus and mScreenWidth.
        mIndicatorParams.width = mScreenWidth / mMenus.size();

        //需要时重新定位到当前页
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    private void getPatientInfo(String pid) {
        // With no pid, no request is sent and the header stays empty.
        if (StringUtils.isNull(pid)) {
            return;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        // Parameters go through SecurityUtils.createParams in a TreeMap, so the keys are passed in
        // sorted order.
        OkGo.<PatientInfoModel>post("https://service.example/app/patient/info")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                    @Override
                    public void onSuccess(Response<PatientInfoModel> response) {
                        try {
                            model = response.body();
                            // Empty text fields are shown as blank rather than as "null".
                            userName.setText(StringUtils.isNull(model.getName()) ? "" : model.getName());
                            tvAlias.setText(StringUtils.isNull(model.getAlias()) ? "" : model.getAlias());
                            tvMobile.setText(StringUtils.isNull(model.getMobile()) ? "" : model.getMobile());
                            tvSex.setText(CommonUtils.getGender(model.getSex()));
                            // The age gets the years suffix, so "30" is shown as "30岁".
                            tvAge.setText(StringUtils.isNull(model.getAge()) ? "" : model.getAge() + "岁");
                            // An empty height or "0" is shown as "-"; otherwise the unit is
                            // appended, so "170" becomes "170cm". Weight below follows the same
                            // rule with "kg".
                            tvHeight.setText((StringUtils.isNull(model.getHeight()) || model.getHeight().equals("0")) ? "-" : model.getHeight() + "cm");
                            tvWeight.setText((StringUtils.isNull(model.getWeight()) || model.getWeight().equals("0")) ? "-" : model.getWeight() + "kg");
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Response<PatientInfoModel> response) {
                        super.onError(response);
                    }
                });
    }

    private void sitePatientAlias(String aliasStr) {
        // The loading dialog is closed on both success and error.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("alias", aliasStr);
        OkGo.<String>post("https://service.example/app/patient/alias")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The local database and the label are updated only after the server
                        // accepts the alias.
                        RecordInfoFragment.this.updateDatabasePatientAlias(aliasStr);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void updateDatabasePatientAlias(final String aliasStr) {
        // Two chained background tasks: find the stored patient by pid, set its alias, then write
        // the record back.
        QueryByPidAsyncTask queryByPidAsyncTask = new QueryByPidAsyncTask(PatientDataBase.getInstance(mActivity).getPatientDao(),
                new QueryByPidAsyncTask.QueryResponseInterface() {
                    @Override
                    public void queryResult(PatientDatabaseModel queryPatientModel) {
                        queryPatientModel.setAlias(aliasStr);
                        UpdatePatientAsyncTask updatePatientAsyncTask = new UpdatePatientAsyncTask(PatientDataBase.getInstance(mActivity).getPatientDao(), new UpdatePatientAsyncTask.InsertResponse() {
                            @Override
                            public void updateFinish() {
                                // The label changes only after the database write finishes, so the
                                // screen matches the stored alias.
                                tvAlias.setText(aliasStr);
                            }
                        });
                        updatePatientAsyncTask.execute(queryPatientModel);
                    }
                });
        // The database key is an integer, so pid must parse as a number here or parseInt throws.
        queryByPidAsyncTask.execute(Integer.parseInt(pid));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_info_layout;
    }
}
