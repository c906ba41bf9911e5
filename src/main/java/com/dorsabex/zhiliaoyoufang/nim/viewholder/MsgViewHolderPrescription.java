/*
 * Renders a centred treatment plan card with no head image. bindContentView sizes the card to 70%
 * of the display width, parses the JSON attachment into diagnosis, prescription code, issue time
 * and state, and fills the title, patient line, diagnosis and time. Patient details come from the
 * shared User singleton, not from the message. onItemClick passes the stored code and state to
 * OrderDetailActivity, so it depends on an earlier bind having parsed them.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MsgViewHolderPrescription extends MsgViewHolderBase{
    protected TextView title;
    protected LinearLayout parentLayout;
    private View image;
    protected TextView time;
    protected TextView user_info;
    protected TextView diagnose;
    protected TextView tips;
    private String diagnoseStr;
    private String p_code;
    private String stateName;
    private int timeNum;
    private int state;

    public MsgViewHolderPrescription(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout)findViewById(R.id.parent_layout);
        image = findViewById(R.id.image);
        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        user_info = (TextView)findViewById(R.id.user_info);
        diagnose = (TextView)findViewById(R.id.diagnose);
        tips = (TextView)findViewById(R.id.tips);
    }

    @Override
    protected void bindContentView() {
        try{
            // The width is the display width times 0.7, truncated to an int; for example, 1080 px
            // gives 756 px. The height wraps the content.
            FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(
                    (int)(Util.getDisplayWidth(context)*0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(parames);
            JSONObject object = new JSONObject(this.message.getAttachStr());
            // The value is discarded, but a missing msg key still throws here and aborts the rest
            // of the binding.
            object.getString("msg");
            diagnoseStr = object.getString("diagnose");
            p_code = object.getString("p_code");
            timeNum = object.getInt("prescTime");
            state = object.getInt("prescState");
            // When prescStateName is absent, or StringUtils.isNull accepts its value, the title
            // name is derived from the numeric prescState instead.
            stateName = object.has("prescStateName") ? object.getString("prescStateName") : "";
            if(StringUtils.isNull(stateName)){
                stateName = CommonUtils.getChatMessageDrugTypeName(state);
            }

            title.setText("治疗方案-"+stateName);

            StringBuffer stringBuffer = new StringBuffer("患        者：");
            // The name, gender and age belong to whichever patient is currently set on the User
            // singleton when binding runs.
            stringBuffer.append(User.getInstance().currentPatientName)
                    .append("(")
                    .append(CommonUtils.getGender(User.getInstance().currentPatientSex + "")).append(" " + User.getInstance().currentPatientAge + "岁").append(")");
            user_info.setText(stringBuffer.toString());
            diagnose.setText("诊        断："+diagnoseStr);

            // prescTime is read as an int and passed to StringUtils.timestampFormat as its decimal
            // string, with a year-month-day hours:minutes:seconds pattern.
            time.setText("开方时间："+StringUtils.timestampFormat(timeNum+"", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("from", 50331652);
        intent.putExtra("state", state);
        intent.putExtra("prescripiton_id", p_code);
        context.startActivity(intent);

    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_prescription;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
