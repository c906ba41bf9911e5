/*
 * Renders the same centred treatment plan card as the prescription view and adds a resend button.
 * Binding parses the JSON attachment, fills the card and wires the button. A button tap posts the
 * prescription code to the drug reuse endpoint through OkGo and hands the parsed ReuseDrugModel to
 * startPrescribing. startPrescribing opens PrescribingFactoryActivity only when the user's
 * password settings allow it and otherwise shows a toast. Tapping the card body opens
 * OrderDetailActivity instead.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.PrescribingFactoryActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.ReuseDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.TreeMap;

import org.json.JSONObject;

public class MsgViewHolderPrescriptionFail extends MsgViewHolderBase{
    protected TextView title;
    protected LinearLayout parentLayout;
    private View image;
    protected TextView resendBtn;
    protected TextView time;
    protected TextView user_info;
    protected TextView diagnose;
    protected TextView tips;
    private String diagnoseStr;
    private String p_code;
    private String stateName;
    private int timeNum;
    private int state;

    public MsgViewHolderPrescriptionFail(BaseMultiItemFetchLoadAdapter adapter) {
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
        resendBtn = (TextView)findViewById(R.id.resend_btn);
    }

    @Override
    protected void bindContentView() {
        try{
            // The card width is 70% of the display width, truncated to an int; for example, 1080
            // px becomes 756 px.
            FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(
                    (int)(Util.getDisplayWidth(context)*0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(parames);
            JSONObject object = new JSONObject(this.message.getAttachStr());
            // The value is unused, yet a missing msg key throws here, which skips the remaining
            // fields and the click listener below.
            object.getString("msg");
            diagnoseStr = object.getString("diagnose");
            p_code = object.getString("p_code");
            timeNum = object.getInt("prescTime");
            state = object.getInt("prescState");
            // Falls back to a name derived from the numeric prescState when prescStateName is
            // absent or StringUtils.isNull accepts its value.
            stateName = object.has("prescStateName") ? object.getString("prescStateName") : "";
            if(StringUtils.isNull(stateName)){
                stateName = CommonUtils.getChatMessageDrugTypeName(state);
            }

            title.setText("治疗方案-"+stateName);

            StringBuffer stringBuffer = new StringBuffer("患        者：");
            // Patient details come from the User singleton's current patient, not from the
            // attachment.
            stringBuffer.append(User.getInstance().currentPatientName)
                    .append("(")
                    .append(CommonUtils.getGender(User.getInstance().currentPatientSex + "")).append(" " + User.getInstance().currentPatientAge + "岁").append(")");
            user_info.setText(stringBuffer.toString());
            diagnose.setText("诊        断："+diagnoseStr);

            time.setText("开方时间："+StringUtils.timestampFormat(timeNum+"", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
            // The listener is registered inside the try block. If parsing failed earlier, the
            // button keeps whatever listener a previous binding set, or none.
            resendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // p_code is read at click time, so it holds the value parsed by this holder's
                    // most recent bind.
                    getReuseInfo(p_code);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends order_no with type 1. The parameters are built by SecurityUtils.createParams from a
     * TreeMap, whose keys are kept in sorted order.
     */
    private void getReuseInfo(String order_no) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("order_no", order_no);
        treeMap.put("type", 1);
        PostRequest<ReuseDrugModel> request = OkGo.post("https://clinic.example/app/drug/reused");
        request.params(SecurityUtils.createParams(context, treeMap));
        // The callback receives the context cast to Activity. This holder must therefore be bound
        // with an Activity context, or the cast throws ClassCastException.
        request.execute(new ModelCallback<ReuseDrugModel>((Activity) context, ReuseDrugModel.class) {

            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                ReuseDrugModel reuseDrug = response.body();
                // Whatever getError_code returns, the model is passed to startPrescribing. Request
                // failures reach onError, which takes no action.
                if (reuseDrug.getError_code() != 0) {
                    startPrescribing(reuseDrug);
                    return;
                }

                startPrescribing(reuseDrug);
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {

            }
        });

    }

    /**
     * Opens the prescribing screen in mode 6 with the reuse model's template id, medical flag,
     * consultation id, patient id, supply id and totle_num. This happens when the password status
     * is 0, or when it is 1 and the prescription password flag is 1. Any other combination only
     * shows a toast asking the user to set a prescription service password first.
     */
    private void startPrescribing(ReuseDrugModel reuseDrug) {
        if(User.getInstance().getPre_psw_status() == 0 || (User.getInstance().getPre_psw_status() == 1 && User.getInstance().getPrescription_psw()==1)){
            Intent intent = new Intent(context, PrescribingFactoryActivity.class);
            intent.putExtra("prescribing", 6);
            intent.putExtra("tmpid", reuseDrug.getTmpid());
            intent.putExtra("medicalFlag", reuseDrug.getMedicalFlag());
            intent.putExtra("consultation_id", reuseDrug.getConsultation_id());
            intent.putExtra("pid",reuseDrug.getPid()+"");
            intent.putExtra("supplyId", reuseDrug.getSupplyId());
            intent.putExtra("totle_num", reuseDrug.getTotle_num());
            context.startActivity(intent);
        }else{
            ToastUtil.show("为保证您的线上药方安全性，须在首次线上开方前设置药方服务密码");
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
        return R.layout.nim_message_item_prescription_fail;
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
