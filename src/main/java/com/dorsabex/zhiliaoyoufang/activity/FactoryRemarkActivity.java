/*
 * Edits the pharmacy note for a prescription. The note is prefilled from the "content" intent
 * extra, and a trimmed character count is shown against a 200 limit. Save stores the trimmed text
 * into the shared prescribing data and persists it under a key chosen by user type. Both save and
 * back then hide the keyboard and close the screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingInstitutionFragment;

/**
 * 药房备注
 */
public class FactoryRemarkActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.count_tv)
    TextView countTv;

    @Override
    protected int getLayoutId() {
        return R.layout.factory_remark_layout;
    }

    @Override
    protected void initData() {
        this.title.setText("药房备注");

        // A missing extra leaves the field empty.
        this.remarkEt.setText(getIntent().getStringExtra("content"));
        // The cursor goes to the trimmed length, so with "ab  " it lands after "b", not after the
        // trailing spaces.
        this.remarkEt.setSelection(remarkEt.getText().toString().trim().length());
        this.countTv.setText(remarkEt.getText().toString().trim().length() + "/200");

        this.remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters against 200. The counter is also set once when the
                // text is prefilled.
                countTv.setText(remarkEt.getText().toString().trim().length() + "/200");
            }
        });
    }

    @OnClick({R.id.save_btn, R.id.btn_left})
    public void onClick(View view) {
        // Only save writes anything. Back skips the switch and so discards the edit.
        switch (view.getId()) {
            // 保存
            case R.id.save_btn:
                String content = remarkEt.getText().toString().trim();
                PrescribingSaveData.getInstance().setPharmacy_notes(content);
                // User type 0 saves under PrescribingFragment's key, and any other type saves
                // under PrescribingInstitutionFragment's key.
                PrescribingSaveData.getInstance().saveData(this,
                        User.getInstance().getType() == 0 ?
                                PrescribingFragment.SAVE_NAME : PrescribingInstitutionFragment.SAVE_NAME);
                break;

        }
        // Both buttons fall through to this point, hiding the keyboard before closing.
        Util.hideInput(FactoryRemarkActivity.this);
        finish();

    }
}
