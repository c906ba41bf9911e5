package com.dorsabex.zhiliaoyoufang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.fragment.HomeFragment;
import com.dorsabex.zhiliaoyoufang.fragment.MineFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PatientFragment;

/**
 * Main screen with four tabs (Constants.MAIN_PAGE_*): home, the consultation room, patients and
 * "mine". The "currentMenu" extra picks the tab, also when the screen is re-entered, because
 * BaseActivity runs initData again for a new intent. Signing out, an expired login and a switch
 * of studio (exitreceiver, registersuccess) close it.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.home_tab)
    TextView homeTab;
    @BindView(R.id.message_tab)
    TextView messageTab;
    @BindView(R.id.patient_tab)
    TextView patientTab;
    @BindView(R.id.mine_tab)
    TextView mineTab;

    private static final String FRAGMENT_TAG = "main_menu_";
    private int currentMenu = Constants.MAIN_PAGE_HOME;

    private boolean mReceiverTag = false;
    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout;
    }

    @Override
    protected void initData() {
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
            filter.addAction("com.dorsabex.zhiliaoyoufang.registersuccess");
            registerReceiver(finishReceiver, filter);
            mReceiverTag = true;
        }
        // Without the extra the tab already shown stays.
        int menu = getIntent().getIntExtra("currentMenu", currentMenu);
        if (menu < Constants.MAIN_PAGE_HOME || menu > Constants.MAIN_PAGE_MINE) {
            menu = Constants.MAIN_PAGE_HOME;
        }
        setCurrentMenu(menu);
    }

    @OnClick({R.id.home_tab, R.id.message_tab, R.id.patient_tab, R.id.mine_tab, R.id.advisory_search_btn,
            R.id.await_consultation_btn, R.id.await_prescription_btn, R.id.await_purchase_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_tab:
                setCurrentMenu(Constants.MAIN_PAGE_HOME);
                break;
            case R.id.message_tab:
                setCurrentMenu(Constants.MAIN_PAGE_MESSAGE);
                break;
            case R.id.patient_tab:
                setCurrentMenu(Constants.MAIN_PAGE_PATIENT);
                break;
            case R.id.mine_tab:
                setCurrentMenu(Constants.MAIN_PAGE_MINE);
                break;
            case R.id.advisory_search_btn:
                startActivity(new Intent(this, AdvisorySearchActivity.class));
                break;
            case R.id.await_consultation_btn:
                startAdvisoryGroup(0);
                break;
            case R.id.await_prescription_btn:
                startAdvisoryGroup(1);
                break;
            case R.id.await_purchase_btn:
                startAdvisoryGroup(2);
                break;
        }
    }

    /**
     * group: 0 awaiting consultation, 1 awaiting prescription, 2 awaiting purchase.
     */
    private void startAdvisoryGroup(int group) {
        Intent intent = new Intent(this, AdvisoryGroupActivity.class);
        intent.putExtra("group", group);
        startActivity(intent);
    }

    /**
     * The tab fragments are created the first time their tab is chosen and are then only shown or
     * hidden, so each keeps its state. The consultation room is a panel of this layout.
     */
    private void setCurrentMenu(int menu) {
        currentMenu = menu;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int[] fragmentMenus = {Constants.MAIN_PAGE_HOME, Constants.MAIN_PAGE_PATIENT, Constants.MAIN_PAGE_MINE};
        for (int fragmentMenu : fragmentMenus) {
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG + fragmentMenu);
            if (fragmentMenu == menu) {
                if (fragment == null) {
                    transaction.add(R.id.main_fragment_container, createFragment(fragmentMenu), FRAGMENT_TAG + fragmentMenu);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        messageLayout.setVisibility(menu == Constants.MAIN_PAGE_MESSAGE ? View.VISIBLE : View.GONE);

        setTabState(homeTab, menu == Constants.MAIN_PAGE_HOME);
        setTabState(messageTab, menu == Constants.MAIN_PAGE_MESSAGE);
        setTabState(patientTab, menu == Constants.MAIN_PAGE_PATIENT);
        setTabState(mineTab, menu == Constants.MAIN_PAGE_MINE);
    }

    private Fragment createFragment(int menu) {
        switch (menu) {
            case Constants.MAIN_PAGE_PATIENT:
                return new PatientFragment();
            case Constants.MAIN_PAGE_MINE:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    private void setTabState(TextView tab, boolean selected) {
        tab.setTextColor(ContextCompat.getColor(mContext, selected ? R.color._dc6142 : R.color._999));
    }

    /**
     * exitreceiver: signed out or the login expired, the sign-in screen is already on its way.
     * registersuccess: another studio or account was entered and a new main screen opened.
     */
    protected class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            unregisterReceiver(finishReceiver);
            mReceiverTag = false;
        }
    }
}
