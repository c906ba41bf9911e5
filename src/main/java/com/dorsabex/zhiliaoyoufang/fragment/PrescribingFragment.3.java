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
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonRecyclerSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DoctorSignDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.GreetingDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MethodChooseDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description: 开方fragment
 */
public class PrescribingFragment extends BaseFragment{

    @BindView(R.id.focus_ll)
    LinearLayout focusLl;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_tip)
    View signTip;

    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;

    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;


    private String pid = "";
    /**
     * Sent as "type" to the record supplement screen.
     */
    private int current_prescribing = 2;


    private int print_set;
    private int label_set;
    private int cost_set;


    /**
     * 0, 1 or 2 as set by the pay-hide, visible and hide buttons.
     */
    private int content_flag;


    /**
     * brew_flag and pack_value are set by the brew and pack dialog.
     */
    private int brew_flag, pack_value , auth_id;
    /**
     * 0 for oral use, 1 for external use, matching the oral and external buttons.
     */
    private int is_external = 0;

    private TempPrescribingModel tempModel;

    List<String> signleList;
    List<PackModel> packageList;
    List<LabelModel> methodList;
    List<RangeModel> serviceFeeList;


    @Override
    @OnClick({R.id.add_patient_info_btn, R.id.external_btn, R.id.oral_btn, R.id.patient_sex_btn, R.id.bout_count_tv,
            R.id.day_count_tv, R.id.method_parent_layout, R.id.btn_select_patient, R.id.choose_drug_type_btn,
            R.id.concentrate_water_btn, R.id.concentrate_honey_btn, R.id.notice_time_length_btn,
            R.id.visible_btn, R.id.hide_btn, R.id.pay_hide_btn, R.id.factory_remark_parent_layout,
            R.id.label_open_btn, R.id.label_close_btn, R.id.cost_open_btn, R.id.cost_close_btn,R.id.print_open_btn, R.id.print_close_btn,
            R.id.submit_btn,
            R.id.btn_show_fee_detail, R.id.btn_edit_drug, R.id.drug_print_simple, R.id.drug_label_simple, R.id.btn_explanation, R.id.btn_change_service_fee, R.id.drug_doctor_fee_ll, R.id.btn_fee_detail, R.id.brew_falg_layout, R.id.taboo_parent_layout,
            R.id.sign_show_iv, R.id.pic_auth_action_refuse, R.id.pic_auth_action_send})
    public void onClick(View view) {
        // Moves focus off the editable fields before any click is handled, so every action runs
        // with the inputs unfocused.
        focusLl.requestFocus();
        switch (view.getId()) {
            case R.id.external_btn://外用
                setUsageBtnState(1, true);

                break;
            case R.id.oral_btn://内服
                setUsageBtnState(0, true);

                break;
            case R.id.patient_sex_btn://性别
                List<String> sexList = new ArrayList<>(Arrays.asList("男", "女"));
                initSexPicker(sexList);
                break;
            case R.id.bout_count_tv://剂数
                // Dose count and day count share signleList and differ only in the TextView that
                // receives the choice.
                initBoutPicker(signleList, boutCountTv);

                break;
            case R.id.day_count_tv://天数
                // The day count is fixed while the supplier state is 1, 2 or 3. This reads
                // tempModel.getSupplier(), so both must be set before the button is usable.
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2|| tempModel.getSupplier().getState() == 3) {
                    return;
                }
                initBoutPicker(signleList, dayCountTv);

                break;
            case R.id.method_parent_layout://外用用法
                showMethodDialog();

                break;
            case R.id.btn_select_patient://选择患者
                if (isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mActivity, CheckinPatientActivity.class);
                // Request code 1001 marks the patient selection result.
                startActivityForResult(intent, 1001);

                break;
            case R.id.choose_drug_type_btn://选择药品类型
                if (isFastClick()) {
                    return;
                }
                // saveData() runs before the drug type is fetched, the same order used before
                // leaving for the record supplement screen.
                saveData();
                getDrugType();

                break;
            case R.id.concentrate_water_btn:
                setNswTypeBtnState(14);

                break;
            case R.id.concentrate_honey_btn:
                setNswTypeBtnState(15);

                break;
            case R.id.notice_time_length_btn:
                showNoticeTimeLengthDialog();

                break;
            case R.id.visible_btn:
                // content_flag becomes 1 for visible, 2 for hidden and 0 for hidden until paid.
                refreshContentFlagInfo(1);
                break;

            case R.id.hide_btn:
                refreshContentFlagInfo(2);
                break;


            case R.id.pay_hide_btn:
                refreshContentFlagInfo(0);
                break;


            case R.id.factory_remark_parent_layout://厂家备注
                Intent intent2 = new Intent(mActivity, FactoryRemarkActivity.class);
                intent2.putExtra("content", factoryRemarkTv.getText().toString().trim());
                startActivity(intent2);
                break;


            case R.id.label_open_btn:
                refreshLableSetState(1);
                break;


            case R.id.label_close_btn:
                refreshLableSetState(0);
                break;


            case R.id.cost_open_btn:
                refreshCostSetState(1);
                break;


            case R.id.cost_close_btn:
                refreshCostSetState(0);
                break;


            case R.id.print_open_btn:
                // content_flag 2 comes from hide_btn. While usage detail is hidden, the print
                // sheet cannot be switched on, but switching it off is always allowed.
                if (content_flag == 2){
                    showToast("隐藏”药品用量明细“后，不可提供“药方打印单”");
                    return;
                }
                refreshPrintSetState(0);
                break;
            case R.id.print_close_btn:
                refreshPrintSetState(1);
                break;



            case R.id.submit_btn://提交保存
                showConfirmDialog();

                break;
            case R.id.taboo_parent_layout://禁忌
                showTabooDialog();

                break;

            case R.id.btn_edit_drug://调整药方
                // The editor is skipped while the model or its supplier is not yet loaded, or on a
                // repeated fast click.
                if (isFastClick() || tempModel == null || tempModel.getSupplier() == null) {
                    return;
                }
                gotoEditDrugActivity(tempModel.getMedicals());
                break;

            case R.id.drug_print_simple://打印单示例
                ImagePreview.getInstance().setContext(mActivity).setImage("https://assets.app.example/doctor/static/images/yfdyd960px.png").setShowDownButton(false).setShowDownButton(false).start();

                break;
            case R.id.drug_label_simple://药品标签示例
                ImagePreview.getInstance().setContext(mActivity).setImage("https://assets.app.example/doctor/static/images/yfbq960px.png").setShowDownButton(false).setShowDownButton(false).start();

                break;
            case R.id.btn_explanation://开方说明
                if (isFastClick()) {
                    return;
                }
                Intent intent7 = new Intent(mActivity, CustomWebView.class);
                intent7.putExtra("title", "开方说明");
                intent7.putExtra("url", "https://doctor.app.example/drugdoc/drug-explain");
                startActivity(intent7);
                break;

            case R.id.btn_change_service_fee:
                // The service fee can only be adjusted when add_fee_state is 0. Any other value
                // shows a toast and opens no picker.
                if (tempModel.getAdd_fee_state() != 0) {
                    showToast("该药房暂不支持调整");
                } else {
                    if (isFastClick()) {
                        return;
                    }
                    initServiceFeePicker(serviceFeeList);
                }

                break;
            case R.id.drug_doctor_fee_ll:
                doctorFeeSite();

                break;
            case R.id.btn_fee_detail:
                if (isFastClick()) {
                    return;
                }
                Intent intent3 = new Intent(mActivity, FeeDetailActivity.class);
                // The fee detail screen receives the supplier state and the drug list as a JSON
                // string.
                intent3.putExtra("state", tempModel.getSupplier().getState());
                intent3.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent3);
                break;
            case R.id.brew_falg_layout:
                showBrewPackDialog();
                break;
            case R.id.btn_show_fee_detail:
                // Toggles the fee detail panel, swapping the label and the arrow direction with
                // it.
                if (feeDetailParent.getVisibility() == View.VISIBLE) {
                    feeDetailParent.setVisibility(View.GONE);
                    btnFeeDetailTv.setText("展开明细");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_downarrow);
                } else {
                    feeDetailParent.setVisibility(View.VISIBLE);
                    btnFeeDetailTv.setText("收起");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_uparrow);
                }
                break;
            case R.id.sign_show_iv:
                showSignDialog();

                break;

            case R.id.add_patient_info_btn:
                if (isFastClick()) {
                    return;
                }
                // saveData() runs before tempModel is serialized into the intent, so whatever it
                // records is included in what the next screen receives.
                saveData();
                Intent intent3333 = new Intent(mActivity, RecordSupplementActivity.class);
                intent3333.putExtra("pid", pid);
                intent3333.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent3333.putExtra("type", current_prescribing);
                // Request code 1002 marks the record supplement result.
                startActivityForResult(intent3333,1002);

                break;

            case R.id.pic_auth_action_refuse:
                showRefuseDialog();
                break;
            case R.id.pic_auth_action_send:
                // Sending a photo prescription goes through the same confirmation as submit_btn.
                showConfirmDialog();
                break;
            default:
                break;
        }
    }


    /**
     * The reason is passed on as entered. The dialog caps input at 100 characters.
     */
    private void showRefuseDialog(){
        GreetingDialog dialog3 = new GreetingDialog(mActivity);
        dialog3.show();
        dialog3.setCustomTitleText("请填写驳回原因")
                .setCustomEditTextHint("请输入驳回原因（100字内）")
                .setInputMaxLength(100)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        String content = dialog3.getCustomEditText();
                        refusePicAuth(content);

                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }

                });
    }


    private void refusePicAuth(String refuseReason) {
        // TreeMap keeps the parameters ordered by key before SecurityUtils.createParams builds the
        // request.
        TreeMap<Object, Object> postParams = new TreeMap<>();
        // The photo prescription is identified by auth_id.
        postParams.put("p_id", auth_id);
        postParams.put("reason", refuseReason);
        showLoadingDialog();
        OkGo.<String>post("https://doctor.app.example/app/face-consultation/photo-prescription-examine").params(SecurityUtils.createParams(mActivity.getApplicationContext(), postParams)).execute(new DecryptStringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("已拒绝");
                // A successful refusal ends the host activity, since there is nothing left to act
                // on.
                mActivity.finish();
            }

            @Override
            public void onError(Response<String> response) {
                // The callback's own error handling runs first, then the loading dialog is closed.
                super.onError(response);
                dismissDialog();
            }
        });
    }


    /**
     * 刷新打印设置按钮状态
     */
    private void refreshPrintSetState(int state) {
        // print_set is inverted against label_set and cost_set: 0 means the print sheet is on and
        // 1 means off, while for labels and cost 1 means on.
        print_set = state;
        clearPrintBtnState();
        switch (print_set) {
            case 0:
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;

            default:
                break;
        }
    }


    /**
     * 刷新药品标签设置按钮状态
     */
    private void refreshLableSetState(int state) {
        // 1 marks the label open button, 0 the close button.
        label_set = state;
        clearLableBtnState();
        switch (label_set) {
            case 0:
                labelCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                labelOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;


            default:
                break;
        }
    }



    /**
     * 刷新成本信息设置按钮状态
     */
    private void refreshCostSetState(int state) {
        // 1 marks the cost open button, 0 the close button.
        cost_set = state;
        clearCostBtnState();
        switch (cost_set) {
            case 0:
                costCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                costOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;


            default:
                break;
        }
    }

    private void showBrewPackDialog() {
        // totalCountEt must hold an integer here. Empty or non-numeric text makes parseInt throw
        // before the dialog opens.
        int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodDialog = new MethodChooseDialog(mActivity);
        methodDialog.show();
        methodDialog.setData(tempModel.getSupplier(), totalCount, is_external, brew_flag, packageList);
        methodDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int isExternal, int brewFlag, int packValue) {
                is_external = isExternal;
                brew_flag = brewFlag;
                pack_value = packValue;
                // Exactly the packages whose value equals packValue end up selected. If none
                // matches, every package is deselected.
                for (PackModel model : packageList) {
                    if (model.getValue() == packValue) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                // Re-applies the usage buttons with the dialog's choice, since the dialog can
                // change is_external as well as brew and pack.
                setUsageBtnState(is_external, true);

            }
        });
    }


    private void showSignDialog() {
        DoctorSignDialog signDialog = new DoctorSignDialog(mActivity);
        signDialog.show();
        signDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap signBtimap) {
                // The file name carries the current millisecond, so successive signatures do not
                // share a name.
                String signName = "sign-" + System.currentTimeMillis();
                File signFile = FileUtils.saveBitmapToFile(mActivity, signBtimap, signName);
                uploadSignImg(signFile);
            }
        });
    }

    /**
     * 修改 bitmap 的背景色
     *
     * @param color        要设置的颜色
     * @param orginBitmap  原始图片
     * @return 绘制了背景色的新图片
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        // The same paint draws the original bitmap, so the color's alpha also fades it. An opaque
        // color leaves the original fully opaque over the fill, and a color with alpha 0x80 draws
        // it at about half opacity.
        Paint paint = new Paint();
        paint.setColor(color);
        // Creates a new bitmap of the same size and config, so the original is left untouched.
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        // Fills the whole area first, so transparent pixels of the original show the given color.
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    private void uploadSignImg(File signFile) {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        // "uploadpath" and the file part both use the key "stamp", which marks this upload as the
        // doctor's signature stamp.
        map.put("uploadpath", "stamp");
        PostRequest request = OkGo.<UploadModel>post("https://doctor.app.example/app/comm/hold-img").params(SecurityUtils.createParams(mActivity, map));
        request.params("stamp", signFile).execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                UploadModel model = response.body();
                signTip.setVisibility(View.INVISIBLE);
                // Loads through the application context, so the request is not bound to this
                // fragment's lifecycle.
                Glide.with(mActivity.getApplicationContext()).load(model.getImg_url()).into(signShowIv);
                // The uploaded URL becomes the user's stamp, kept on the User singleton beyond
                // this screen.
                User.getInstance().setZhiliao_stamp(model.getImg_url());
                dismissDialog();

            }

            @Override
            public void onError(Response<UploadModel> response) {
                // On failure only the loading dialog closes. The sign tip and image keep their
                // previous state.
                dismissDialog();
            }
        });
    }


    private void showMethodDialog() {
        CommonRecyclerSelectDialog selectDialog = new CommonRecyclerSelectDialog(mActivity, 2);
        selectDialog.show();
        selectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    if (labelModel.isSelect()) {
                        stringBuilder.append(labelModel.getLabelName()).append(",");
                    }
                }

                // 去掉末尾多余的逗号
                methodTv.setText(StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
        });


    }


}
