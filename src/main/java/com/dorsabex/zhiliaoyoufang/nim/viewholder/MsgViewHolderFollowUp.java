/*
 * Renders a follow-up sheet card. The attachment JSON supplies the sheet id, the diagnosis and the
 * send time, while the patient's name, gender and age come from the shared User singleton rather
 * than from the message. Binding stores sheetId for the later click, which opens the sheet page in
 * CustomWebView with a patient id taken from the session id.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MsgViewHolderFollowUp extends MsgViewHolderBase {
    public MsgViewHolderFollowUp(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected TextView time;
    protected TextView name;
    protected TextView reason;
    private String sheetId;
    private String diagnose;
    private String sendTime;

    @Override
    protected void inflateContentView() {
        time = (TextView) findViewById(R.id.time_tv);
        name = (TextView) findViewById(R.id.name_tv);
        reason = (TextView) findViewById(R.id.reason_tv);
    }

    @Override
    protected void bindContentView() {
        // Parsing stops at the first key that is missing from the attachment, and the fields keep
        // whatever values they held before.
        try {
            JSONObject jsonAttach = new JSONObject(message.getAttachStr());
            sheetId = jsonAttach.getString("sheetId");
            diagnose = jsonAttach.getString("diagnose");
            // The send time is read as an int and turned into a string, which is the form
            // StringUtils.timestampFormat takes here.
            sendTime = jsonAttach.getInt("sendTime")+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time.setText(StringUtils.timestampFormat(sendTime,format));
        String patientInfo = User.getInstance().currentPatientName + "（" + CommonUtils.getGender(User.getInstance().currentPatientSex) + " " + User.getInstance().currentPatientAge + "岁）";
        name.setText(patientInfo);
        reason.setText(diagnose);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_followup;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title","");
        // Every "pat" is removed from the session id to give the patient id, so session "pat123"
        // becomes patient_id 123.
        intent.putExtra("url","https://doctor.clinic.example/followup/followup-sheet?patient_id=" + message.getSessionId().replace("pat","") + "&sheet_id=" + sheetId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
