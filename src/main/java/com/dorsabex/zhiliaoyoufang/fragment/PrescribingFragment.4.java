package com.dorsabex.zhiliaoyoufang.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.InsertTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.QuerySearchGB21DialectialAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChooseDrugTypeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.TabooSelectDialog;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;

    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    private int tmpid;
    private String beforeDrugTypeName = "";
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    /**
     * Static, so the save key and restore flag are shared across all instances of this fragment.
     */
    public static String SAVE_NAME = "";
    /**
     * Set true when the drug type state changes and false when only the supplier changes.
     */
    public static boolean restoreUseInfo = false;
    List<GB21DialectialModel> dialectialList;
    private DialectialAdapter dialectialAdapter;
    List<LabelModel> labelList;
    private TempPrescribingModel tempModel;
    int djMinAmount = 0, zjMinAmount = 0;
    String doctorFee = "0";
    /**
     * -1 means no drug type or supplier has been chosen yet.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;

    /**
     * 弹出禁忌弹窗
     */
    private void showTabooDialog() {
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity, 3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSaveToCommon) {
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel tabooModel : labelList) {
                    if (tabooModel.isSelect()) {
                        stringBuilder.append(tabooModel.getLabelName());
                        stringBuilder.append(",");
                    }
                }
                // Drops the trailing comma, so "A,B," becomes "A,B". No selection gives "".
                String abstainStr = StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                tabooTv.setText(abstainStr);
                // Only a non-empty selection is sent to be saved.
                if (isSaveToCommon && StringUtils.notNull(abstainStr)) {
                    saveCommonTaboo(abstainStr);
                }
            }
        });
    }


    /**
     * 保存到常用禁忌
     */
    private void saveCommonTaboo(String abstainStr) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("abstain", abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/drug/add-abstain").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing da_id reads as -1, and the local copy is stored only when
                            // the server returned an id.
                            int da_id = jsonObject.optInt("da_id", -1);
                            if (da_id != -1) {
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(new CommonTabooModel(abstainStr, da_id));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading dialog closes after both success and unparseable bodies.
                        // onError closes it too.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 展示药品剂型变更弹窗
     */
    private void showDrugTypeChangeDialog(List<DrugTypeModel> drugTypeList) {
        // One dialog instance is reused across calls.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(mActivity);
        }
        // A dialog must not be shown on a destroyed activity.
        if (mActivity.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        if (tempModel != null && tempModel.getSupplier() != null) {
            // Falls back to the saved supply id unless a positive common factory exists for this
            // state and modify_supplier is 1. Only then is the common factory preselected.
            int defaultSupplyId = CommonUtils.getCommonFactoryForState(mActivity, tempModel.getSupplier().getState());
            if (defaultSupplyId <= 0) {
                defaultSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            } else if (tempModel.getModify_supplier() != 1) {
                defaultSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            }
            chooseDrugTypeDialog.setData(drugTypeList, tempModel.getSupplier().getState(), defaultSupplyId);
        } else
            chooseDrugTypeDialog.setData(drugTypeList, beforeState, beforeSupplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(final int state, final Supplier supplier, final boolean isLack) {
                // Switching between these drug types while drugs are listed needs confirmation first
                if (beforeState == 9 && state != 9 && patentTemplateList.size() > 0
                        || state == 9 && beforeState != 9 && templateList.size() > 0
                        || ((beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6 || beforeState == 7 || beforeState == 13 || beforeState == 8)
                        && (state == 0 || state == 1 || state == 2) && templateList.size() > 0)) {
                    // This local holds the newly chosen type's name, while the field of the same
                    // name still holds the previous one. Both are passed to the tip dialog, old
                    // name first.
                    String beforeDrugTypeName = supplier.getState_name();
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(PrescribingFragment.this.beforeDrugTypeName, beforeDrugTypeName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            // The change is applied only on OK. Cancel leaves state, supplier and
                            // lists untouched.
                            changeDrugTypeMethod(state, supplier, isLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                } else {
                    changeDrugTypeMethod(state, supplier, isLack);
                    // The patent medicine database instance is cleared only on this direct path,
                    // not after a confirmed change.
                    PatentMedicineDataBase.clearInstance();
                }

            }
        });
    }

    /**
     * 切换药品剂型
     */
    private void changeDrugTypeMethod(int state, Supplier supplier, boolean isLack) {
        // The branch for tmpid 0 works on tempModel, and any other tmpid delegates to
        // changeDrugType.
        if (tmpid == 0) {
            if (tempModel != null && tempModel.getSupplier() != null) {
                // A new state sets restoreUseInfo and reopens drug editing with the current
                // medicals. The same state stays on this page, checks usage ranges and persists
                // the supply id.
                if (beforeState != state) {
                    restoreUseInfo = true;
                    clearPackageSaveInfo(state, supplier.getSupplyId());
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());
                } else {
                    restoreUseInfo = false;
                    checkUsageData(supplier);
                    // Package info is cleared only when the supplier really changed within the
                    // same state.
                    if (beforeSupplyId != supplier.getSupplyId()) {
                        clearPackageSaveInfo(state, supplier.getSupplyId());
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    // Called directly to rerun the page refresh with the new supplier.
                    onResume();
                }
            } else {
                onResume();
            }
        } else {
            changeDrugType(state, supplier, isLack);
        }

    }

    /**
     * 切换剂型成功后检查以下输入信息，是否还是在范围内
     */
    private void checkUsageData(Supplier supplier) {
        focusLl.requestFocus();
        String totalCountStr = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totalCountStr)) {
            // The text must be a plain integer here. Only empty text skips the check.
            int currentCount = Integer.parseInt(totalCountStr);
            // The range is inclusive. For example, with min 7 and max 30, an entry of 5 or 31 is
            // replaced by the default and that default is saved.
            if (currentCount < supplier.getTotle_num().getMin() || currentCount > supplier.getTotle_num().getMax()) {
                totalCountEt.setText(supplier.getTotle_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }

        String boutStr = boutCountTv.getText().toString().trim();
        String dayStr = dayCountTv.getText().toString().trim();

        List<String> list = null;
        boolean isContain = false;
        // States 1 and 2 validate the bout field, and all other states validate the day field.
        // Both are checked against the same day_num list by exact string match, so "07" does not
        // match "7".
        if (supplier.getState() == 1 || supplier.getState() == 2) {
            list = supplier.getDay_num().getList();
            for (String item : list) {
                if (boutStr.equals(item)) {
                    isContain = true;
                    break;
                }
            }
        } else {
            list = supplier.getDay_num().getList();
            for (String item : list) {
                if (dayStr.equals(item)) {
                    isContain = true;
                    break;
                }
            }
        }
        if (!isContain) {
            // Either field's reset value is stored as single_num.
            if (supplier.getState() == 1 || supplier.getState() == 2) {
                boutCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            } else {
                dayCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }


    /**
     * 诊费设置
     */
    private void doctorFeeSite() {
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        // A stored fee of "0" opens with an empty field so the hint shows.
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~9999任意整数）").setCustomEditText(Integer.parseInt(doctorFee) == 0 ? "" : doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Empty input counts as a fee of 0.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                // On out-of-range input, doctorFee is restored from the label, where "免费" means 0.
                // The label is not changed and the money is not refreshed.
                if (Integer.parseInt(doctorFee) > 9999 || Integer.parseInt(doctorFee) < 0) {
                    showToast("诊费金额应在0~9999之间");
                    String doctorFeeTvStr = doctorFeeTv.getText().toString().trim();
                    if (doctorFeeTvStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(doctorFeeTvStr));
                    }
                    return;
                }
                // Zero shows as "免费". A trailing ".00" is dropped, so a whole amount shows without
                // decimals.
                doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0 ? "免费" : StringUtils.moneyFormat(doctorFee).replace(".00", ""));
                refreshMoney();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 搜索辩证
     */
    private void searchDialectial(final String keyWorks) {
        // Blank input or a lone "_" clears and hides the list without querying.
        if (StringUtils.isNull(keyWorks.trim()) || keyWorks.trim().equals("_")) {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
            return;
        }
        new QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDataBase.getInstance(mActivity).getGB21DialectialOptionalDao(), new QuerySearchGB21DialectialAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(List<GB21DialectialModel> queryPatientList) {
                dialectialList.clear();
                dialectialList.addAll(queryPatientList);
                if (dialectialList.size() > 0) {
                    try {
                        for (int i = dialectialList.size() - 1; i >= 0; i--) {  // 如果按照正向遍历，移除会报错
                            // Names longer than 20 characters are dropped from the results.
                            if (dialectialList.get(i).getName().length() > 20) {
                                dialectialList.remove(i);
                                dialectialAdapter.notifyItemRemoved(i);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // With 8 or more results the list is capped at 300dp, otherwise it wraps its
                    // content. The popup is placed just below the dialectics row.
                    dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = commonPatientParent.getTop() + dialecticsParentLayout.getBottom();
                    dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                    dialectialAdapter.setSearchStr(keyWorks);
                    dialectialAdapter.notifyDataSetChanged();
                    // Each new search starts at the top of the list.
                    dialectialOptionalRv.scrollToPosition(0);
                } else {
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                }
            }
        }).execute(keyWorks.trim());
    }

    /**
     * 审核患者姓名数据内容是否合格
     */
    private void checkPatientNameTips(String patientNameStr) {
        if (!StringUtils.checkNameChese(patientNameStr)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            // The tips parent stays visible only while the child tip is still showing.
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据当前剂量显示对应提示。 代煎、自煎某一项为0时提示不支持该项。
     */
    private String minTotalNumTip() {
        focusLl.requestFocus();
        int minAmount;
        // If both minimums are non-zero, the smaller applies. A zero means that mode is
        // unsupported, so the other one applies. For example, dj 5 and zj 3 give 3, and dj 0 and
        // zj 3 give 3.
        if (Math.min(djMinAmount, zjMinAmount) != 0) {
            minAmount = Math.min(djMinAmount, zjMinAmount);
        } else {
            if (djMinAmount == 0) {
                minAmount = zjMinAmount;
            } else if (zjMinAmount == 0) {
                minAmount = djMinAmount;
            } else {
                minAmount = 0;
            }
        }
        // The total field must hold an integer here.
        int currentTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder sb = new StringBuilder();
        // Returns an empty string when the total is at or above the minimum. For example, a total
        // of 2 against a minimum of 3 yields a tip.
        if (currentTotalNum < minAmount) {
            sb.append("剂量说明：该药房");
            // Both minimums are positive here, so both are listed.
            if (Math.min(djMinAmount, zjMinAmount) > 0) {
                sb.append("代煎");
                sb.append(djMinAmount);
                sb.append("剂起，自煎");
                sb.append(zjMinAmount);
                sb.append("剂起");
            } else {
                if (djMinAmount == 0) {
                    sb.append("自煎");
                    sb.append(zjMinAmount);
                    sb.append("剂起，暂不支持代煎");
                } else if (zjMinAmount == 0) {
                    sb.append("代煎");
                    sb.append(djMinAmount);
                    sb.append("剂起，暂不支持自煎");
                }
            }
        }
        return sb.toString();

    }


    /**
     * 清除收款详情按钮选择状态
     */
    private void clearHideMoneyDetailBtnState() {
        // Resets all three buttons to the same gray unselected style.
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));
        payHideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        payHideBtn.setTextColor(Color.parseColor("#999999"));
        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

}
