package com.dorsabex.zhiliaoyoufang.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DialectialAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.InstitutionDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.QuerySearchGB21DialectialAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InstitutionChooseDrugTypeDialog;
import com.lihang.ShadowLayout;
import java.util.List;

public class PrescribingInstitutionFragment extends BaseFragment {

    // =========================主要视图定义=========================
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;
    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;

    // =========================数据=========================
    public static String SAVE_NAME = "";
    private TempPrescribingModel tempModel;
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;
    private int tmpid;
    private String beforeDrugTypeName = "";
    List<GB21DialectialModel> dialectialList;
    private DialectialAdapter dialectialAdapter;

    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    public static boolean restoreUseInfo;
    int djMinAmount = 0;
    int zjMinAmount = 0;

    // =========================一般变量=========================
    String doctorFee = "0";
    // 记录前一个剂型的类型 -1 初始状态
    private int beforeState = -1;
    // 记录前一个渠道的类型 -1 初始状态
    private int beforeSupplyId = -1;

    // **********************Click相关**********************
    /**
     * 选择药房
     */
    private void showDrugTypeChangeDialog(InstitutionDrugTypeModel drugTypeModel) {
        // The dialog is created once and reused. The destroyed check keeps it from showing on a
        // finished activity.
        if(chooseDrugTypeDialog == null){
            chooseDrugTypeDialog = new InstitutionChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) return;
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);

        // The initial selection comes from the template's supplier. The usual pharmacy for its
        // state is used only when one exists (>0) and the template allows changing the supplier.
        // Otherwise the saved supply id is used.
        if (tempModel != null && tempModel.getSupplier() != null){
            // 允许修改药房且有对应的常用药房时使用常用药房，否则使用保存的药房
            int tempState = CommonUtils.getCommonFactoryForState(mActivity, tempModel.getSupplier().getState());
            if(tempState > 0 && tempModel.getModify_supplier() == 1){

            }else{
                tempState = PrescribingSaveData.getInstance().getSupplyId();
            }
            chooseDrugTypeDialog.setData(drugTypeModel, tempModel.getSupplier().getState(), tempState,tempModel.getSupply_type());
        }else {
            // Without a template supplier, the dialog starts from the last chosen state and supply
            // id, which are -1 before any choice.
            chooseDrugTypeDialog.setData(drugTypeModel, beforeState, beforeSupplyId,tempModel.getSupply_type());
        }

        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean isLack) {
                String nowDrugTypeName = supplier.getState_name();
                // Choosing state 9 drops the cached patent-medicine database instance before
                // anything else runs.
                if (state == 9){
                    PatentMedicineDataBase.clearInstance();
                }
                // If either the template's supplier or the chosen one has supply type 1 and
                // medicines are already edited, the switch always asks first, because it clears
                // the edited medicines. A different state uses the change-tip dialog and keeps
                // isLack. The same state uses the plain dialog and forces isLack to true.
                if ((tempModel.getSupplier().getSupply_type() == 1 ||supplier.getSupply_type() == 1) && tempModel.getMedicals().size() > 0){
                    // 如果初始药房类型不同
                    if (beforeState != state){
                        ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                        if (mActivity.isDestroyed()) return;
                        changeTipDialog.show();
                        changeTipDialog.setCustomContentText(beforeDrugTypeName, nowDrugTypeName).setState4Content("清空已编辑药材").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                        changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                changeDrugTypeMethod(state,supplier,isLack);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                        return;
                    }else {
                        final CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.show();
                        customDialog.setCustomTitleText("切换药房").setCustomContentText("因药房规则不同<br>切换后清空已编辑药材").setCustomContentGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL).setCustomCancleBtnText("取消").setCustomOkBtnText("确定").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                changeDrugTypeMethod(state,supplier,true);

                            }

                            @Override
                            public void cancelBtnOnClickLinster() { }
                        });
                    }
                    // Returning here keeps the template check below from showing a second prompt
                    // for the same switch.
                    return;
                }

                // 在成药与其他剂型之间切换，或从其他剂型切换到0、1、2剂型，且已有模板时，先提示
                if ((beforeState == 9 && state != 9 && patentTemplateList.size() > 0) ||
                        (state == 9 && beforeState != 9 && templateList.size() > 0) ||
                        (beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6 || beforeState == 7 || beforeState == 13 || beforeState == 8) && (state == 0 || state == 1 || state == 2)&& templateList.size() > 0){
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) return;
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(beforeDrugTypeName, nowDrugTypeName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state,supplier,isLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() { }
                    });
                }else {

                    changeDrugTypeMethod(state,supplier,isLack);
                }

            }
        });
    }

    /**
     * 切换剂型
     * @param state
     * @param supplier
     */
    private void changeDrugTypeMethod(int state, Supplier supplier,boolean isLack){
        // Only a zero tmpid takes the local switch path. Any other value goes to changeDrugType.
        if(tmpid == 0){
            if (tempModel != null && tempModel.getSupplier() != null){
                // 如果全局剂型发现有变化
                if (beforeState != state){
                    restoreUseInfo = true;
                    clearPackageSaveInfo(state,supplier.getSupplyId());
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());
                }else {
                    restoreUseInfo = false;
                    // 如果剂型不变
                    checkUsageData(supplier);

                    // 判断渠道是否变化，如果没变化就不清空
                    if (beforeSupplyId != supplier.getSupplyId()){
                        clearPackageSaveInfo(state,supplier.getSupplyId());
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    // The supply id is persisted under SAVE_NAME, and onResume then redraws the
                    // screen from the saved data.
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    onResume();
                }
            }else {
                // 刷新界面
                onResume();
            }
        }else {
            changeDrugType(state,supplier,isLack);
        }
    }

    /**
     * 检测包装选中项
     * @param supplier
     */
    private void checkUsageData(Supplier supplier){
        // 如果总量不在范围内则修改成默认值
        focusLl.requestFocus();
        String totalCount = totalCountEt.getText().toString().trim();
        // An empty total is left alone. Otherwise a value outside min..max is reset to the
        // supplier default. For example, 40 with a range of 5–30 becomes the default.
        if (StringUtils.notNull(totalCount)){
            int count = Integer.parseInt(totalCount);
            if (count < supplier.getTotle_num().getMin() || count > supplier.getTotle_num().getMax()){
                totalCountEt.setText("" + supplier.getTotle_num().getDefault_num());
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }
        // 主要是获取列表，遍历找是否已经包含然后修改
        String nowBoutCount = boutCountTv.getText().toString().trim();
        String nowDayCount = dayCountTv.getText().toString().trim();
        boolean needChangeDaySite = false;
        List<String> dayDateList = supplier.getDay_num().getList();
        // States 1 and 2 check the dose count against the supplier's day list, and other states
        // check the day count. Either mismatch writes the default to single_num.
        if (supplier.getState() == 1||
                supplier.getState() == 2) {
            // 循环看包含不包含，不包含就替换
            needChangeDaySite = true;
            // A match anywhere in the list keeps the current value, because the loop does not stop
            // early.
            for (String str:dayDateList) {
                if(nowBoutCount.equals(str)){
                    needChangeDaySite = false;
                }
            }
            if (needChangeDaySite){
                boutCountTv.setText(""+supplier.getDay_num().getDefault_num());
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }else {
            needChangeDaySite = true;
            for (String str:dayDateList) {
                if(nowDayCount.equals(str)){
                    needChangeDaySite = false;
                }
            }
            if (needChangeDaySite){
                dayCountTv.setText(""+supplier.getDay_num().getDefault_num());
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }

    /**
     * 查看/设置诊费
     */
    private void doctorFeeSite(){
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) return;
        inputDialog.show();
        // A zero fee shows as an empty field so the hint stays visible.
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~9999任意整数）").setCustomEditText(Integer.parseInt(doctorFee) == 0?"":doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Empty input counts as a fee of 0.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                // An out-of-range value reverts doctorFee to what the label shows. "免费" maps back
                // to 0.
                if (Integer.parseInt(doctorFee) > 9999 || Integer.parseInt(doctorFee) < 0){
                    showToast("诊费金额应在0~9999之间");
                    String nowDoctorFee = doctorFeeTv.getText().toString().trim();
                    if (nowDoctorFee.equals("免费")){
                        doctorFee = "0";
                    }else{
                        doctorFee = String.valueOf(StringUtils.moneyToNum(nowDoctorFee));
                    }
                }else {
                    // Zero shows as "免费". Otherwise any ".00" in the formatted amount is dropped,
                    // and the total is recalculated.
                    doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0?"免费":StringUtils.moneyFormat(doctorFee).replace(".00",""));

                    // 刷新金额
                    refreshMoney();
                }

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 搜索辩证
     * @param dialectialStr
     */
    private void searchDialectial(String dialectialStr){
        // Blank input or a lone "_" hides the dropdown without querying.
        if (StringUtils.isNull(dialectialStr.trim()) || dialectialStr.trim().equals("_")){
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
            return;
        }
        QuerySearchGB21DialectialAsyncTask querySearchPatientAsyncTask = new QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDataBase.getInstance(mActivity)
                .getGB21DialectialOptionalDao(), new QuerySearchGB21DialectialAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(List<GB21DialectialModel> queryPatientList) {
                dialectialList.clear();
                dialectialList.addAll(queryPatientList);
                if (dialectialList.size() > 0){
                    try{
                        // 去掉名称超过20个字的结果
                        for (int i = dialectialList.size() - 1; i >= 0; i--) {
                            if (dialectialList.get(i).getName().length() > 20){
                                dialectialList.remove(i);
                                dialectialAdapter.notifyItemRemoved(i);
                            }
                        }
                    }catch (Exception e){}

                    // 如果搜索到的辩证数量是8个及以上则固定高度
                    dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8?Util.dp2px(mActivity,300):-2;
                    //设置他的margin
                    FrameLayout.LayoutParams dialectialLayoutParams = (FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams();
                    // Places the dropdown directly under the dialectics block. This relies on that
                    // block already being laid out.
                    dialectialLayoutParams.topMargin = dialecticsParentLayout.getBottom();
                    dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                    // 设置搜索关键字
                    dialectialAdapter.setSearchStr(dialectialStr);
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalRv.scrollToPosition(0);
                }else {
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                }
            }
        });
        querySearchPatientAsyncTask.execute(dialectialStr.trim());
    }

    /**
     * 提示姓名中文
     * @param patientName
     */
    private void checkPatientNameTips(String patientName){
        // The shared tips container hides only when the child tip is also hidden.
        if (!StringUtils.checkNameChese(patientName)){
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        }else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ?View.VISIBLE:View.GONE);
        }
    }

    /**
     *
     * @return 总量提示
     */
    private String minTotalNumTip(){
        // 因为如果总量改为不及格的数字，焦点就要跑到上面
        focusLl.requestFocus();

        int limitWeight;
        // The minimum that triggers the tip. Both amounts non-zero gives the smaller one, so dj=20
        // and zj=40 give 20. Only one non-zero gives that one, so dj=0 and zj=40 give 40, and
        // dj=20 and zj=0 give 20. Both zero gives 0, so no tip is built.
        if (Math.min(djMinAmount,zjMinAmount) != 0){
            // 两个都不为0时取较少的
            limitWeight = Math.min(djMinAmount,zjMinAmount);
        } else if (djMinAmount == 0){
            limitWeight = zjMinAmount;
        } else if (zjMinAmount != 0){
            limitWeight = 0;
        }else {
            limitWeight = djMinAmount;
        }
        // 当前的总数量
        int nowTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder tipsStr = new StringBuilder();
        // Returns an empty string when the total is at or above the limit.
        if (nowTotalNum < limitWeight){
            // 例：该药方代煎20剂起，暂不支持自煎
            // 例：该药方代煎20剂起，自煎40剂起
            // 例：该药方自煎40剂起，暂不支持代煎
            tipsStr.append("剂量说明：该药房");
            // The text shows the raw dj and zj amounts, not limitWeight, so the tip names both
            // thresholds when both exist.
            if (Math.min(djMinAmount,zjMinAmount) > 0){
                // 都有数量
                tipsStr.append("代煎").append(djMinAmount).append("剂起，自煎").append(zjMinAmount).append("剂起");
            } else if (djMinAmount == 0){
                // 没代煎
                tipsStr.append("自煎").append(zjMinAmount).append("剂起，暂不支持代煎");
            } else if (zjMinAmount == 0){
                tipsStr.append("代煎").append(djMinAmount).append("剂起，暂不支持自煎");
            }
        }
        return tipsStr.toString();
    }

    // *************************复位视图相关*************************
    /**
     * 复位隐藏金额明细按钮状态
     */
    private void clearHideMoneyDetailBtnState(){
        // Resets all three money-detail buttons to the unselected grey style before one is
        // highlighted.
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));

        payHideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        payHideBtn.setTextColor(Color.parseColor("#999999"));

        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空加价按钮的选中状态
     */
    private void clearCostBtnState(){
        // Both markup buttons return to the unselected grey style.
        costOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costOpenBtn.setTextColor(Color.parseColor("#999999"));
        costCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costCloseBtn.setTextColor(Color.parseColor("#999999"));
    }
}
