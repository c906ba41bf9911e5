package com.dorsabex.zhiliaoyoufang.activity;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.QueryByPidAsyncTask;

import java.util.HashMap;

/**
 * Opens a chat from a push, a system message, an order or a prescription: the extra "pid" names
 * the patient, as a bare pid or as the IM account "pat" + pid, or it is the customer-service
 * account. The chat toolbar reads the current patient from User, so it is filled from the local
 * patient list first (left empty for a patient not in it). The screen closes once the chat opens.
 */
public class NotificationToChatActivity extends BaseActivity {
    /**
     * IM account of the customer-service conversation.
     */
    private static final String SERVICE_ACCOUNT = "1877830";

    @Override
    protected int getLayoutId() {
        return R.layout.notification_to_chat_layout;
    }

    @Override
    protected void initData() {
        String pid = getIntent().getStringExtra("pid");
        if (StringUtils.isNull(pid)) {
            finish();
            return;
        }
        if (SERVICE_ACCOUNT.equals(pid)) {
            ServiceMessageActivity.start(this, SERVICE_ACCOUNT, null, new HashMap<String, Object>(), null, false);
            finish();
            return;
        }
        final String account = pid.startsWith("pat") ? pid : "pat" + pid;
        User user = User.getInstance();
        user.currentPatientAvatar = "";
        user.currentPatientName = "";
        user.currentPatientAlias = "";
        user.currentPatientMobile = "";
        user.currentPatientSex = "";
        user.currentPatientAge = "";
        int patientId;
        try {
            patientId = Integer.parseInt(account.substring(3));
        } catch (NumberFormatException e) {
            P2PMessageActivity.start(this, account, null);
            finish();
            return;
        }
        new QueryByPidAsyncTask(PatientDataBase.getInstance(this).getPatientDao(), new QueryByPidAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(PatientDatabaseModel queryPatientModel) {
                if (queryPatientModel != null) {
                    user.currentPatientAvatar = queryPatientModel.getAvatar();
                    user.currentPatientName = queryPatientModel.getName();
                    user.currentPatientAlias = queryPatientModel.getAlias();
                    user.currentPatientMobile = queryPatientModel.getMobile();
                    user.currentPatientSex = String.valueOf(queryPatientModel.getSex());
                    user.currentPatientAge = queryPatientModel.getAge();
                }
                P2PMessageActivity.start(NotificationToChatActivity.this, account, null);
                finish();
            }
        }).execute(patientId);
    }
}
