/*
 * Collects a doctor's institution details, checks them, and sends them to the server. The screen
 * takes a real name, job title, department, medical institution, ID card number and practice type,
 * and prefills some of these from the shared User singleton. Clicks arrive through onClick, which
 * dispatches on view id. The two practice-type buttons set doctorType, and submitVerify later
 * reads it. A successful submit sets the user's status and shows a dialog that leaves this screen
 * for MainActivity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.TreeMap;

/**
 * 机构基础信息认证
 */
public class VerifyInstitutionInfoActivity extends BaseActivity {
  /**
   * These fields are assigned by VerifyInstitutionInfoActivity_ViewBinding, which also sets the
   * click listeners that call onClick.
   */
  @BindView(R.id.title_text)
  TextView title;
  @BindView(R.id.real_name_et)
  EditText realNameEt;
  @BindView(R.id.job_title_tv)
  TextView jobTitleTv;
  @BindView(R.id.job_title_arrow)
  View jobTitleArrow;
  @BindView(R.id.department_et)
  EditText departmentEt;
  @BindView(R.id.company_name_et)
  EditText companyNameEt;
  @BindView(R.id.idcard_num_et)
  EditText idcardNumEt;
  @BindView(R.id.chinese_medicine_btn)
  TextView chineseMedicineBtn;
  @BindView(R.id.western_medicine_btn)
  TextView westernMedicineBtn;

  /**
   * 0中医 1西医
   */
  private int doctorType = -1;

  @Override
  protected int getLayoutId() {
    return R.layout.verify_institution_info_layout;
  }

  @Override
  protected void initData() {
    title.setText("极速入驻");
    StringUtils.inputChineseFilter(realNameEt, 6);

    // Each field is filled only when the stored User value passes notNull; otherwise the view
    // keeps its layout text. The ID card number and practice type are never prefilled.
    if (StringUtils.notNull(User.getInstance().getName())) {
      realNameEt.setText(User.getInstance().getName());
    }
    if (StringUtils.notNull(User.getInstance().getPtitle())) {
      jobTitleTv.setText(User.getInstance().getPtitle());
    }
    if (StringUtils.notNull(User.getInstance().getDepartment())) {
      departmentEt.setText(User.getInstance().getDepartment());
    }
    if (StringUtils.notNull(User.getInstance().getHospital())) {
      companyNameEt.setText(User.getInstance().getHospital());
    }
  }

  /**
   * Only the job title and submit branches check isFastClick. Back and the two practice-type
   * buttons act on every click.
   */
  @OnClick({R.id.btn_left, R.id.job_title_btn, R.id.submit_btn, R.id.chinese_medicine_btn, R.id.western_medicine_btn})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_left:
        finish();
        break;
      case R.id.job_title_btn: //职称
        if (isFastClick()) {
          return;
        }
        showJobTitlePicker(CommonUtils.jobTitleList);
        break;
      case R.id.chinese_medicine_btn: //中医
        // Both buttons are reset before one is highlighted, so at most one looks selected and
        // doctorType matches it: 0 for the first button, 1 for the second.
        resetMedicineBtnState();
        doctorType = 0;
        chineseMedicineBtn.setBackgroundResource(R.drawable.verify_btn_select_bg);
        chineseMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
        chineseMedicineBtn.setTypeface(Typeface.DEFAULT_BOLD);
        break;
      case R.id.western_medicine_btn: //西医
        resetMedicineBtnState();
        doctorType = 1;
        westernMedicineBtn.setBackgroundResource(R.drawable.verify_btn_select_bg);
        westernMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._dc6142));
        westernMedicineBtn.setTypeface(Typeface.DEFAULT_BOLD);
        break;

      case R.id.submit_btn:
        if (isFastClick()) {
          return;
        }
        submitVerify();
        break;
    }
  }

  /**
   * Puts both practice-type buttons back to the unselected background, grey text and normal
   * weight. It does not change doctorType.
   */
  private void resetMedicineBtnState() {
    chineseMedicineBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
    chineseMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
    chineseMedicineBtn.setTypeface(Typeface.DEFAULT);
    westernMedicineBtn.setBackgroundResource(R.drawable.stroke_white_e5e5e5_4_bg);
    westernMedicineBtn.setTextColor(ContextCompat.getColor(mContext, R.color._999));
    westernMedicineBtn.setTypeface(Typeface.DEFAULT);
  }

  //职称
  private void showJobTitlePicker(final List<String> list) {
    // Finds which list entry matches the current job title so the picker opens on it. If the text
    // is "B" and the list is ["A","B","C"], index becomes 1. With no match, index stays 0. If
    // entries repeat, the last match wins.
    int index = 0;
    for (int i = 0; i < list.size(); i++) {
      if (jobTitleTv.getText().toString().trim().equals(list.get(i))) {
        index = i;
      }
    }
    OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The picker returns the chosen position in options1, and the matching list entry becomes
        // the displayed job title. The size check keeps an empty list from throwing here.
        if ((list != null) && (list.size() > 0)) {
          jobTitleTv.setText(list.get(options1));
        }
      }
    }).setTitleText("选择职称").setSelectOptions(index).build();
    pvOptions.setPicker(list);
    pvOptions.show();
  }

  /**
   * The checks run in order, and the first failing one shows a message and returns without sending
   * anything. The name must have at least 2 characters after trimming, so "张" is rejected.
   */
  private void submitVerify() {
    String realName = realNameEt.getText().toString().trim();
    String companyName = companyNameEt.getText().toString().trim();
    String department = departmentEt.getText().toString().trim();
    String jobTitle = jobTitleTv.getText().toString().trim();
    String idcardNum = idcardNumEt.getText().toString().trim();

    if (StringUtils.isNull(realName) || (realName.length() < 2)) {
      ToastUtil.show("请输入正确的姓名");
      return;
    }

    if (StringUtils.isNull(jobTitle)) {
      ToastUtil.show("请选择职称");
      return;
    }

    if (StringUtils.isNull(department)) {
      ToastUtil.show("请填写正确的科室");
      return;
    }

    if (StringUtils.isNull(companyName)) {
      ToastUtil.show("请填写正确的医疗机构名称");
      return;
    }

    if (StringUtils.isNull(idcardNum)) {
      showToast("请输入身份证号");
      return;
    }

    // A doctorType of -1 means neither practice-type button has been tapped since the screen
    // opened.
    if (doctorType == -1) {
      showToast("请选择执业类别");
      return;
    }


    // The loading dialog is closed in both callbacks, so it never stays up after the request ends.
    showLoadingDialog();
    // A TreeMap keeps the parameters sorted by key before SecurityUtils.createParams turns them
    // into the request parameters. doctorType is sent as a number, not as text.
    TreeMap<Object, Object> params = new TreeMap<>();
    params.put("mobile", User.getInstance().getMobile());
    params.put("name", realName);
    params.put("hospital", companyName);
    params.put("department", department);
    params.put("ptitle", jobTitle);
    params.put("id_card_code", idcardNum);
    params.put("doctor_type", doctorType);
    PostRequest<String> postRequest = OkGo.<String>post("https://doctor.example/app/user/mechanism-base-info").params(SecurityUtils.createParams(VerifyInstitutionInfoActivity.this, params));
    postRequest.execute(new StringCallback<String>(VerifyInstitutionInfoActivity.this) {
      @Override
      public void onSuccess(Response<String> response) {
        dismissDialog();
        // The new status is set on the shared User only after the server reports success, and
        // before the dialog is shown.
        User.getInstance().setStatus(7);
        showTipsDialog();
      }

      @Override
      public void onError(Response<String> response) {
        // super.onError runs first, so the base callback's own error handling still happens before
        // the loading dialog is closed.
        super.onError(response);
        dismissDialog();
      }
    });
  }

  private void showTipsDialog() {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.show();
    // The cancel button text is set to empty, and its handler below does nothing, so the user can
    // only move on with the OK button.
    dialog.setCustomTitleText("入驻成功").setCustomContentText("您已完成入驻，现在开始线上执业").setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("").setCustomOkBtnText("确定");
    dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
      @Override
      public void cancelBtnOnClickLinster() {

      }

      @Override
      public void okBtnOnClickLinster() {
        // OK finishes this screen and then opens MainActivity, so going back from MainActivity
        // does not return to this form.
        mContext.finish();
        startActivity(new Intent(VerifyInstitutionInfoActivity.this, MainActivity.class));
      }
    });
  }
}
