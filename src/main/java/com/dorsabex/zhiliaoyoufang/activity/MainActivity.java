package com.dorsabex.zhiliaoyoufang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.commonwords.InsertWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsParentAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDao;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.InsertPatientAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.InsertPatentMedicineAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.fragment.HomeFragment;
import com.dorsabex.zhiliaoyoufang.fragment.MineFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PatientFragment;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.TreeMap;

/**
 * Main screen with four tabs (Constants.MAIN_PAGE_*): home, the consultation room, patients and
 * "mine". The "currentMenu" extra picks the tab, also when the screen is re-entered, because
 * BaseActivity runs initData again for a new intent. Signing out, an expired login and a switch
 * of studio (exitreceiver, registersuccess) close it. On opening, and again on reloadPatientList,
 * it fills the local patient database from the server; on opening, also the quick replies.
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
    private ReloadPatientReceiver reloadPatientReceiver = new ReloadPatientReceiver();
    private LoadPatentMedicineReceiver loadPatentMedicineReceiver = new LoadPatentMedicineReceiver();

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
            registerReceiver(reloadPatientReceiver, new IntentFilter("com.dorsabex.zhiliaoyoufang.reloadPatientList"));
            registerReceiver(loadPatentMedicineReceiver, new IntentFilter("com.dorsabex.zhiliaoyoufang.loadPatentMedicineList"));
            mReceiverTag = true;
            loadPatientList(1);
            loadQuickReplies();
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
        if (menu == Constants.MAIN_PAGE_MESSAGE) {
            loadRecentContacts();
        }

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

    /**
     * Fills the local patient database, which the checked-in patient lists (CheckinPatientFragment,
     * CheckinPatientActivity) and the look-ups by pid read, with the patients that have checked
     * in: page by page, each stored before the next is asked for, until an empty page.
     */
    private void loadPatientList(final int page) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page", page);
        params.put("pageSize", 50);
        OkGo.<String>post("https://app.clinic.example/app/patient/duty-list")
                .params(SecurityUtils.createParams(this, params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<PatientDatabaseModel> patients = JSON.parseObject(response.body(), new TypeReference<List<PatientDatabaseModel>>() {
                        });
                        if (patients.size() == 0) {
                            return;
                        }
                        new InsertPatientAsyncTask(PatientDataBase.getInstance(mContext).getPatientDao(), new InsertPatientAsyncTask.InsertResponse() {
                            @Override
                            public void insertFinish() {
                                loadPatientList(page + 1);
                            }
                        }).execute(patients.toArray(new PatientDatabaseModel[0]));
                    }
                });
    }

    /**
     * Fills the local quick-reply database (CommonWordsDialog, EditCommonWordsActivity) with the
     * doctor's groups and replies from the server, once: when it holds no group of this doctor yet.
     * Later changes are written to it by EditCommonWordsActivity.
     */
    private void loadQuickReplies() {
        final WordsDao wordsDao = WordsDataBase.getInstance(mContext).getWordsDao();
        new QueryWordsParentAsyncTask(wordsDao, new QueryWordsParentAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> groups) {
                if (groups.size() > 0) {
                    return;
                }
                OkGo.<String>post("https://api.example/app/my/quick-replay-list")
                        .params(SecurityUtils.createParams(mContext, new TreeMap<>()))
                        .execute(new StringCallback<String>(MainActivity.this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                List<WordsDatabaseModel> rows = JSON.parseObject(response.body(), new TypeReference<List<WordsDatabaseModel>>() {
                                });
                                for (WordsDatabaseModel row : rows) {
                                    row.setUid(User.getInstance().getUid());
                                }
                                new InsertWordsAsyncTask(wordsDao, new InsertWordsAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(rows.toArray(new WordsDatabaseModel[0]));
                            }
                        });
            }
        }).execute();
    }

    /**
     * The consultation room's search (AdvisorySearchActivity) looks through User.recentList: the
     * recent chats, with the patient data the group lists (AdvisoryGroupActivity) put on them.
     */
    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                User.getInstance().recentList.clear();
                User.getInstance().recentList.addAll(recents);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * reloadPatientList: the patient lists' "reload" asks for the patients again.
     */
    protected class ReloadPatientReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPatientList(1);
        }
    }

    /**
     * loadPatentMedicineList (SearchPatentDrugActivity, extra supplyId): brings that pharmacy's local patent-drug
     * database up to date and then tells the screen, with PMUIRefresh and whether it worked.
     */
    protected class LoadPatentMedicineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPatentMedicineList(intent.getIntExtra("supplyId", 0));
        }
    }

    /**
     * Asks for the pharmacy's patent drugs changed since the last download (patentMedicineLastRequestTime, in
     * seconds; 0, as SearchPatentDrugActivity sets it for an empty database, asks for all), stores them, drops
     * those taken off the list, and remembers when it asked.
     */
    private void loadPatentMedicineList(final int supplyId) {
        final String timeKey = "patentMedicineLastRequestTime" + supplyId;
        final long requestTime = System.currentTimeMillis() / 1000;
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("supplyId", supplyId);
        params.put("time", PreferenceManager.getDefaultSharedPreferences(mContext).getLong(timeKey, 0));
        OkGo.<String>post("https://doctor.api.example/app/drug/patent-drug-list")
                .params(SecurityUtils.createParams(this, params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<PatentMedicineDatabaseModel> drugs = JSON.parseObject(response.body(), new TypeReference<List<PatentMedicineDatabaseModel>>() {
                        });
                        new InsertPatentMedicineAsyncTask(PatentMedicineDataBase.getInstance(getApplicationContext(),
                                CommonUtils.getPatentMedicineDatabaseName(supplyId)).getPatentMedicineDao(), new InsertPatentMedicineAsyncTask.InsertResponse() {
                            @Override
                            public void insertFinish() {
                                SPUtils.init(mContext).put(timeKey, requestTime);
                                patentMedicineLoaded(true);
                            }
                        }).execute(drugs.toArray(new PatentMedicineDatabaseModel[0]));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        patentMedicineLoaded(false);
                    }
                });
    }

    private void patentMedicineLoaded(boolean success) {
        Intent intent = new Intent("com.dorsabex.zhiliaoyoufang.PMUIRefresh");
        intent.putExtra("success", success);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            unregisterReceiver(finishReceiver);
            unregisterReceiver(reloadPatientReceiver);
            unregisterReceiver(loadPatentMedicineReceiver);
            mReceiverTag = false;
        }
    }
}
