/*
 * Collects a user's real name, job title, medical institution and department, prefilling each from
 * the User singleton, and submits them before moving on to VerifyPicActivity. initData fills the
 * form. onClick handles the back, job-title and next controls, each behind an isFastClick guard.
 * toNext checks the inputs in a fixed order and posts the fields through
 * SecurityUtils.createParams. On success it copies the submitted values into User, sets status 2
 * and starts the next screen. Both the back button and system back start MainActivity instead of
 * finishing this screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.TreeMap;

public class VerifyInfoActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.input_tips_tv)
    TextView inputTipsTv;
    @BindView(R.id.job_title_tv)
    TextView jobTitleTv;
    @BindView(R.id.company_name_et)
    EditText companyNameEt;
    @BindView(R.id.department_et)
    EditText departmentEt;
    @BindView(R.id.job_title_arrow)
    View jobTitleArrow;
    @BindView(R.id.job_title_btn)
    LinearLayout jobTitleBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.verify_info_layout;
    }

    @Override
    protected void initData() {
        title.setText("医疗健康执业资质认证");

        StringUtils.inputChineseFilter(realNameEt, 6);

        // Each field is filled only when the stored value passes notNull, so a missing or empty
        // value leaves the layout's default text in place.
        if(StringUtils.notNull(User.getInstance().getName())){
            realNameEt.setText(User.getInstance().getName());
        }
        if(StringUtils.notNull(User.getInstance().getPtitle())){
            jobTitleTv.setText(User.getInstance().getPtitle());
        }
        if(StringUtils.notNull(User.getInstance().getDepartment())){
            departmentEt.setText(User.getInstance().getDepartment());
        }
        if(StringUtils.notNull(User.getInstance().getHospital())){
            companyNameEt.setText(User.getInstance().getHospital());
        }
    }

    @OnClick({R.id.btn_left, R.id.job_title_btn, R.id.next_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                // Each branch returns early on a fast repeat click, so a double tap cannot open
                // two pickers or send two submissions.
                if (isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.job_title_btn:
                if(isFastClick()){
                    return;
                }
                showJobTitlePicker(CommonUtils.jobTitleList);
                break;
            case R.id.next_btn:
                if(isFastClick()){
                    return;
                }
                toNext();
                break;
        }
    }

    private void showJobTitlePicker(final List<String> list) {
        // select stays 0 unless the current title text matches an entry. With an empty title the
        // picker opens on the first entry, and if the list has duplicates the last match wins.
        int select = 0;

        for (int i = 0; i < list.size(); i++) {
            if(jobTitleTv.getText().toString().trim().equals(list.get(i))){
                select = i;
            }
        }
        OptionsPickerView jobTitlePicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = "" ;
                // options1 indexes the same list later passed to setPicker, so the chosen index
                // maps back to the string shown in the picker.
                if (list != null && list.size() > 0) {
                    tx = list.get(options1);

                    jobTitleTv.setText(tx);
                }
            }
        }).setTitleText("选择职称").setSelectOptions(select).build();
        jobTitlePicker.setPicker(list);//条件选择器初始化，单级
        jobTitlePicker.show();
    }

    private void toNext() {
        final String realName = realNameEt.getText().toString().trim();
        final String companyAddress = companyNameEt.getText().toString().trim();
        final String companyDepartment = departmentEt.getText().toString().trim();
        final String jobTitle = jobTitleTv.getText().toString().trim();

        // Checks run in order, and only the first failure is shown before returning. A trimmed
        // name of one character, such as "A", fails, while "AB" passes.
        if(StringUtils.isNull(realName)||realName.length()<2){
            ToastUtil.show("请输入正确的姓名");
            return;
        }
        if(StringUtils.isNull(jobTitle)){
            ToastUtil.show("请选择职称");
            return;
        }
        if(StringUtils.isNull(companyAddress)){
            ToastUtil.show("请填写正确的医疗机构名称");
            return;
        }
        if(StringUtils.isNull(companyDepartment)){
            ToastUtil.show("请填写正确的科室");
            return;
        }

        // With all keys being Strings, the TreeMap hands createParams the keys in sorted order:
        // department, hospital, mobile, name, ptitle.
        TreeMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("mobile", User.getInstance().getMobile());
        map.put("name", realName);
        map.put("hospital", companyAddress);
        map.put("department", companyDepartment);
        map.put("ptitle", jobTitle);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/app/user/base-info")
                .params(SecurityUtils.createParams(this, map));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // User is updated only after the server accepts the request, using the same
                // trimmed values that were sent, so the prefill on a later visit matches the
                // submission.
                User.getInstance().setName(realName);
                User.getInstance().setHospital(companyAddress);
                User.getInstance().setDepartment(companyDepartment);
                User.getInstance().setPtitle(jobTitle);
                User.getInstance().setStatus(2);
                Intent intent = new Intent(VerifyInfoActivity.this,VerifyPicActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Response<String> response) {
                // On failure, handling is left entirely to StringCallback, and User and the form
                // stay unchanged.
                super.onError(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so system back does not finish this activity; it
        // starts MainActivity, guarded like the on-screen back button.
        if (isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
