package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.FileUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.CheckinPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.FactoryRemarkActivity;
import com.dorsabex.zhiliaoyoufang.activity.FeeDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.RecordSupplementActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.InsertTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonRecyclerSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DoctorSignDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MethodChooseDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.TabooSelectDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;//是否打印口服药处方单，打印TextView
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;//是否打印口服药处方单，不打印TextView
    /**
     * 0 means print the prescription sheet and 1 means do not. This is the reverse of label_set
     * and cost_set.
     */
    private int print_set;

    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;//是否打贴口服药标签
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;//是否打贴口服药标签
    /**
     * 1 means stick the label and 0 means do not.
     */
    private int label_set;

    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;//是否在处方上显示药品零售价
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;//是否在处方上显示药品零售价
    /**
     * 1 means show the retail price and 0 means hide it.
     */
    private int cost_set;

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    List<PackModel> packageList;
    private int pack_value;
    private int brew_flag;
    private int content_flag;
    /**
     * Only 0 (oral) and 1 (external) are set in this class, either by the oral/external buttons or
     * by the method dialog.
     */
    private int is_external=0;//内服(0)或者外用(1)

    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<String> signleList;
    List<RangeModel> serviceFeeList;



    private TempPrescribingModel tempModel;
    /**
     * pid starts empty and is passed as-is to the record-supplement screen until it is assigned.
     */
    private String pid="";


    /**
     * This value is sent as the "type" extra to the record-supplement screen.
     */
    private int current_prescribing=2;//当前处方类型


    @Override
    @OnClick({R.id.factory_remark_parent_layout,R.id.patient_sex_btn, R.id.add_patient_info_btn, R.id.notice_time_length_btn, R.id.bout_count_tv, R.id.day_count_tv, R.id.visible_btn,
            R.id.hide_btn, R.id.pay_hide_btn, R.id.sign_show_iv, R.id.choose_drug_type_btn, R.id.btn_fee_detail,
            R.id.drug_label_simple, R.id.drug_print_simple, R.id.concentrate_water_btn, R.id.concentrate_honey_btn,
            R.id.taboo_parent_layout, R.id.brew_falg_layout, R.id.label_open_btn, R.id.label_close_btn,
            R.id.print_open_btn, R.id.print_close_btn, R.id.cost_open_btn, R.id.cost_close_btn, R.id.submit_btn,
            R.id.btn_select_patient, R.id.btn_change_service_fee, R.id.btn_show_fee_detail, R.id.btn_explanation,
            R.id.oral_btn,R.id.external_btn, R.id.drug_doctor_fee_ll,R.id.method_parent_layout,R.id.btn_edit_drug})
    public void onClick(View view) {
        // Focus moves to focusLl before any click is handled, which takes focus away from input
        // fields such as totalCountEt.
        focusLl.requestFocus();
        int id = view.getId();
        switch (id) {
            case R.id.btn_edit_drug:{
                // Drug editing needs a loaded tempModel with a supplier. Without one, the click is
                // ignored.
                if(isFastClick()||tempModel==null||tempModel.getSupplier()==null){
                    return;
                }
                gotoEditDrugActivity(tempModel.getMedicals());
            }break;
            case R.id.factory_remark_parent_layout:{
                Intent intent = new Intent(mActivity, FactoryRemarkActivity.class);
                intent.putExtra("content",factoryRemarkTv.getText().toString().trim());
                startActivity(intent);
            }break;
            case R.id.btn_explanation:{
                // isFastClick drops repeated taps, so a burst of clicks cannot start the same
                // screen more than once.
                if(isFastClick()){
                    return;
                }
                Intent intent = new Intent(mActivity, CustomWebView.class);
                intent.putExtra("title","开方说明");
                intent.putExtra("url", "https://doctor.rxapp.example/drugdoc/drug-explain");
                startActivity(intent);
            }break;
            case R.id.drug_doctor_fee_ll:{
                doctorFeeSite();
            }
            break;
            case R.id.add_patient_info_btn: {//补充档案
                if(isFastClick()){
                    return;
                }
                saveData();
                Intent intent = new Intent(mActivity, RecordSupplementActivity.class);
                intent.putExtra("pid", pid);
                // tempModel is serialized only after saveData has run on it. This keeps the JSON
                // snapshot in step with saveData.
                intent.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent.putExtra("type",current_prescribing);
                // Request code 1002 marks the return from the record-supplement screen in
                // onActivityResult.
                startActivityForResult(intent, 1002);
            }
            break;
            case R.id.method_parent_layout: {
                showMethodDialog();
            } break;
            case R.id.patient_sex_btn: {//选择性别
                initSexPicker(new ArrayList<>(Arrays.asList("男","女")));
            }
            break;
            case R.id.notice_time_length_btn: {//说明书日期
                showNoticeTimeLengthDialog();
            }
            break;
            case R.id.bout_count_tv: {//剂数
                initBoutPicker(signleList,boutCountTv);
            }
            break;
            case R.id.day_count_tv: {//日数
                // The day picker opens only when the supplier state is not 1, 2 or 3. For those
                // states the day count cannot be changed here.
                if(tempModel.getSupplier().getState()!=1&&tempModel.getSupplier().getState()!=2&&tempModel.getSupplier().getState()!=3){
                    initBoutPicker(signleList,dayCountTv);
                }
            }
            break;
            case R.id.visible_btn: {//药品页面信息显示
                refreshContentFlagInfo(1);
            }
            break;
            case R.id.hide_btn: {//隐藏用量(仅显示药品名与价格)
                refreshContentFlagInfo(2);
            }
            break;
            case R.id.pay_hide_btn: {//隐藏价格与用量
                refreshContentFlagInfo(0);
            }
            break;
            case R.id.sign_show_iv: {//电子印章
                showSignDialog();
            }
            break;
            case R.id.choose_drug_type_btn: {//选择药房
                if(isFastClick()){
                    return;
                }
                // saveData runs before getDrugType, the same order used before leaving for the
                // record screen.
                saveData();
                getDrugType();
            }
            break;
            case R.id.btn_fee_detail: {//费用明细
                if(isFastClick()){
                    return;
                }
                Intent intent = new Intent(mActivity, FeeDetailActivity.class);
                intent.putExtra("state", tempModel.getSupplier().getState());
                intent.putExtra("drugList",JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent);
            }
            break;
            case R.id.oral_btn:{//内服
                setUsageBtnState(0,true);
            }break;
            case R.id.external_btn:{//外用
                setUsageBtnState(1,true);
            }break;
            case R.id.drug_label_simple: {//标签示例
                ImagePreview
                        .getInstance()
                        .setContext(mActivity)
                        .setImage("https://static.rxapp.example/doctor/static/images/yfbq960px.png")
                        .setShowDownButton(false)
                        .start();
            }
            break;
            case R.id.drug_print_simple: {//打印单示例
                ImagePreview
                        .getInstance()
                        .setContext(mActivity)
                        .setImage("https://static.rxapp.example/doctor/static/images/yfdyd960px.png")
                        .setShowDownButton(false)
                        .start();
            }
            break;
            case R.id.concentrate_water_btn://浓煎水
                setNswTypeBtnState(14);
                break;
            case R.id.concentrate_honey_btn://浓煎蜜
                setNswTypeBtnState(15);
                break;
            case R.id.taboo_parent_layout: {//用药禁忌
                showTabooDialog();
            }
            break;
            case R.id.brew_falg_layout: {//开方信息选择
                showBrewPackDialog();
            }
            break;
            case R.id.label_open_btn: {
                refreshLabelSetState(1);
            }
            break;
            case R.id.label_close_btn: {
                refreshLabelSetState(0);
            }
            break;
            case R.id.print_open_btn: {//是否打印药单
                // A print sheet cannot be turned on while content_flag is 2, the "hide dosage,
                // show only names and prices" mode. In that mode the open button only shows a
                // toast and leaves print_set unchanged.
                if(content_flag==2){
                    showToast("隐藏”药品用量明细“后，不可提供“药方打印单”");
                    return;
                }
                refreshPrintSetState(0);
            }
            break;
            case R.id.print_close_btn: {//不打印药单
                refreshPrintSetState(1);
            }
            break;
            case R.id.cost_open_btn: {//是否显示药品零售价
                refreshCostSetState(1);
            }
            break;
            case R.id.cost_close_btn: {//是否显示药品零售价
                refreshCostSetState(0);
            }
            break;
            case R.id.submit_btn: {//提交处方
                showConfirmDialog();
            }
            break;
            case R.id.btn_select_patient://选择患者
                if(isFastClick()){
                    return;
                }
                // Request code 1001 marks the return from patient selection in onActivityResult.
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class),1001);
                break;
            case R.id.btn_change_service_fee://选择医生费用
                // The doctor service fee can be changed only when add_fee_state is 0. Any other
                // value shows a "not supported" toast.
                if(tempModel.getAdd_fee_state()==0){
                    if(isFastClick()){
                        return;
                    }
                    initServiceFeePicker(serviceFeeList);
                }else{
                    showToast("该药房暂不支持调整");
                }
                break;
            case R.id.btn_show_fee_detail://展开/收起费用明细
                // This toggles between showing and hiding the fee detail block. The label and
                // arrow change together with its visibility.
                if(feeDetailParent.getVisibility()==View.VISIBLE){
                    feeDetailParent.setVisibility(View.GONE);
                    btnFeeDetailTv.setText("展开明细");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_downarrow);
                }else{
                    feeDetailParent.setVisibility(View.VISIBLE);
                    btnFeeDetailTv.setText("收起");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_uparrow);
                }
                break;
            default:{

            }break;
        }
    }

    /**
     * 是否打印处方单
     * @param printState 0 打印，1 不打印
     */
    private void refreshPrintSetState(int printState){
        // The print flag runs the opposite way from label_set and cost_set: 0 means print the
        // sheet and 1 means do not print. Keep this mapping in mind when reading or sending
        // print_set.
        print_set=printState;
        // Both print buttons are reset first, so only the button for the current print_set is
        // highlighted.
        clearPrintBtnState();
        switch (print_set){
            case 0:{
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{}break;
        }
    }

    /**
     * 是否打印标签
     * @param labelSet 0 不打印，1 打印
     */
    private void refreshLabelSetState(int labelSet){
        label_set=labelSet;
        // Both label buttons are reset first, so at most one shows the highlight. An unknown value
        // leaves both cleared.
        clearLableBtnState();
        switch (label_set){
            case 0:{
                labelCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                labelOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{}break;
        }
    }

    /**
     * 是否显示零售价
     * @param costSet 0 不显示，1 显示
     */
    private void refreshCostSetState(int costSet){
        cost_set=costSet;
        // Both cost buttons are reset first. 1 highlights "show retail price" and 0 highlights
        // "hide".
        clearCostBtnState();
        switch (cost_set){
            case 0:{
                costCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                costOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{ }break;
        }
    }

    /**
     * 剂型
     */
    private void showBrewPackDialog(){
        // The total-count field must hold a plain integer. If it is empty or not numeric, parseInt
        // throws NumberFormatException before the dialog opens.
        int totalCount=Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(),totalCount,is_external,brew_flag,packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int methodFlag, int brewFalg, int packValue) {
                is_external=methodFlag;
                brew_flag=brewFalg;
                pack_value=packValue;
                // Only packs whose value equals packValue end up selected. If no pack matches,
                // every pack is cleared. If two packs share the value, both are selected.
                for(PackModel packModel:packageList){
                    if(packModel.getValue()==packValue){
                        packModel.setSelect(true);
                    }else{
                        packModel.setSelect(false);
                    }
                }
                // This call refreshes the oral/external controls with the method flag the dialog
                // returned. is_external is assigned first, so this call sees the new value.
                setUsageBtnState(is_external,true);
            }
        });
    }

    /**
     * 查看电子签名
     */
    private void showSignDialog(){
        DoctorSignDialog doctorSignDialog = new DoctorSignDialog(mActivity);
        doctorSignDialog.show();
        doctorSignDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap mSignBitmap) {
                // A millisecond timestamp in the file name gives each saved signature its own
                // file, so a new one does not reuse an earlier name.
                String fileName="sign-"+System.currentTimeMillis();
                File signFile = FileUtils.saveBitmapToFile(mActivity, mSignBitmap, fileName);
                uploadSignImg(signFile);
            }
        });
    }

    /**
     * The whole new bitmap is painted with the colour first, then the original is drawn over it.
     * Transparent pixels therefore show the colour. The output keeps the original's width, height
     * and config.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint=new Paint();
        paint.setColor(color);
        Bitmap bitmap=Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas=new Canvas(bitmap);
        canvas.drawRect(0, 0,orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * 上传签名
     */
    private void uploadSignImg(File signFile){
        showLoadingDialog();
        // A TreeMap keeps these params in key order when they are passed to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("uploadpath", "stamp");
        // The signature file is sent under the "stamp" key, next to the params built by
        // SecurityUtils.createParams.
        OkGo.<UploadModel>post("https://doctor.rxapp.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, params))
                .params("stamp", signFile)
                .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel imgModel = response.body();
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(imgModel.getImg_url()).into(signShowIv);
                        // The uploaded stamp URL is kept on the shared User instance, as well as
                        // being shown in signShowIv.
                        User.getInstance().setZhiliao_stamp(imgModel.getImg_url());
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        // On failure only the loading dialog is closed. The tip and the previous
                        // stamp image stay as they were.
                        dismissDialog();
                    }
                });
    }

    private void showMethodDialog(){
        CommonRecyclerSelectDialog selectDialog = new CommonRecyclerSelectDialog(mActivity,2);
        selectDialog.show();
        selectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder methodStr = new StringBuilder();
                for(LabelModel labelModel:methodList){
                    if(labelModel.isSelect()){
                        methodStr.append(labelModel.getLabelName()+",");
                    }
                }
                // Selected method names are joined with commas, and the last comma is removed. For
                // example, "A,B," is shown as "A,B". With no selection the text is cleared.
                methodTv.setText(StringUtils.isNull(methodStr.toString())?"":methodStr.toString().substring(0,methodStr.toString().length()-1));
            }
        });
    }

    /**
     * 查看禁忌
     */
    private void showTabooDialog(){
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity,3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSave) {
                StringBuilder localTagStr = new StringBuilder();


                for(LabelModel labelModel:labelList){
                    if(labelModel.isSelect()){
                        localTagStr.append(labelModel.getLabelName()+",");
                    }
                }
                // The trailing comma added by the loop is cut off here. For example, "A,B,"
                // becomes "A,B". When nothing is selected, the result is "".
                String tabooStr = StringUtils.isNull(localTagStr.toString())?"":localTagStr.toString().substring(0,localTagStr.toString().length()-1);
                tabooTv.setText(tabooStr);
                // The taboo is saved to the server only when the dialog asked for it and at least
                // one label was selected. An empty selection is never uploaded.
                if(isSave&&StringUtils.notNull(tabooStr)){
                    saveCommonTaboo(tabooStr);
                }
            }
        });
    }

    /**
     * 保存用药禁忌
     */
    private void saveCommonTaboo(final String abstainStr){
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("abstain",abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://doctor.rxapp.example/app/drug/add-abstain")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A missing or non-numeric da_id falls back to -1. In that case no
                            // local row is written, even though the server call succeeded.
                            int id=new JSONObject(response.body()).optInt("da_id",-1);
                            if(id!=-1){
                                // The local taboo cache is written only after the server returns
                                // an id. This way each cached text is stored together with its
                                // server da_id.
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(new CommonTabooModel(abstainStr,id));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // dismissDialog sits after the try/catch, so the loading dialog closes
                        // even when the response body is not valid JSON.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }


}
