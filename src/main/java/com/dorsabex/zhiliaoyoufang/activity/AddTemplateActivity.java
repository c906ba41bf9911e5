/*
 * Screen for creating or editing a saved prescription template: the user names it, picks one
 * dosage form from a grid loaded from the server, edits the drug list in EditDrugActivity, and
 * posts the result. On start it fetches the dosage forms. Only after they arrive does it apply the
 * template passed in the "template_detail" extra (edit mode) or preselect the first form (new
 * mode). The fields prescripiton_id, tmpid, drugTypeStateId and templateList are shared state: the
 * edit-drug round trip updates tmpid and templateList, and the save request sends all four. Each
 * change to the name, the form or the drugs calls checkSaveBtnState, which enables or disables
 * saving.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PicDrugTypeAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DrugParamModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.RecordTempInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 添加经常使用方
 */
public class AddTemplateActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.drug_type_rv)
    RecyclerView drugTypeRv;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.save_btn)
    TextView saveBtn;

    /**
     * Set to true once a template has been passed in for editing.
     */
    private boolean isReupload = false;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private TemplateModel templateModel;
    /**
     * Id of the prescription the template belongs to; stays 0 unless a template was passed in for
     * editing.
     */
    private int prescripiton_id;
    private List<Medicals> templateList;
    /**
     * Temporary record id; starts at 0 and is replaced by the record-temporary reply or by the
     * value EditDrugActivity returns.
     */
    private int tmpid;
    private List<DrugTypeModel> drugTypeList;
    private PicDrugTypeAdapter drugTypeAdapter;
    /**
     * State value of the selected dosage form; -1 means none is selected, which keeps the save
     * button disabled.
     */
    private int drugTypeStateId = -1;

    @Override
    protected void initData() {
        // Making the title focusable and requesting focus on it keeps the name field from taking
        // initial focus.
        title.setText("编辑常用方");
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        // Usage options are cached on the User singleton and are fetched only when that cache is
        // empty.
        if (User.getInstance().getUsage().size() == 0) {
            getDrugParams();
        }
        templateName.addTextChangedListener(templateNameTextWatcher);
        drugTypeList = new ArrayList<>();
        drugTypeAdapter = new PicDrugTypeAdapter(drugTypeList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        drugTypeRv.setLayoutManager(layoutManager);
        drugTypeRv.setAdapter(drugTypeAdapter);
        drugTypeAdapter.setLabelInterface(labelInterface);
        templateList = new ArrayList<>();
        // The adapter gets the same list instance, so later clear/addAll calls on templateList
        // only need a notifyDataSetChanged.
        prescribingDrugAdapter = new PrescribingDrugAdapter(this, templateList, true, 1);
        templateRv.setLayoutManager(new GridLayoutManager(this, 2));
        templateRv.setAdapter(prescribingDrugAdapter);
        // Watches every layout pass to hide the save button while the soft keyboard is open.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        // The type list has to load before the passed-in template is applied, because
        // initDrugTypeData marks the matching form inside that list.
        getDrugType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_template_layout;
    }

    @OnClick({R.id.btn_left, R.id.btn_edit_drug, R.id.save_btn})
    public void onClick(View view) {
        // Taps that isFastClick reports as too quick are dropped, so a double tap cannot start two
        // requests or two editor screens.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_edit_drug:
                getRecordTempInfo();
                break;
            case R.id.save_btn:
                saveCommonDrug();
                break;
        }
    }

    /**
     *  检查提交按钮状态
     */
    private void checkSaveBtnState() {
        String name = templateName.getText().toString().trim();
        // Saving is enabled only when the trimmed name is not null per StringUtils.isNull, a form
        // is selected (not -1) and at least one drug is listed; otherwise the button is greyed and
        // unclickable.
        if (!StringUtils.isNull(name) && drugTypeStateId != -1 && templateList.size() != 0) {
            saveBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            saveBtn.setClickable(true);
        } else {
            saveBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
            saveBtn.setClickable(false);
        }
    }

    /**
     * Single-choice handler for the dosage form grid.
     */
    PicDrugTypeAdapter.LabelInterface labelInterface = new PicDrugTypeAdapter.LabelInterface() {

        @Override
        public void onItemClickListener(int position) {
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                drugTypeModel.setSelect(false);
            }
            // Since every item was just cleared, this toggle always ends with the tapped item
            // selected, so tapping the selected form again does not deselect it.
            drugTypeList.get(position).setSelect(!drugTypeList.get(position).isSelect());
            drugTypeStateId = drugTypeList.get(position).getState();
            drugTypeAdapter.notifyDataSetChanged();
            checkSaveBtnState();
        }
    };

    private void getRecordTempInfo() {
        // With neither a prescription nor a temporary record, the editor opens at once; otherwise
        // the server is first asked for a temporary record and its id is passed on.
        if (prescripiton_id == 0 && tmpid == 0) {
            Intent intent = new Intent(AddTemplateActivity.this, EditDrugActivity.class);
            intent.putExtra("fromTemplate", true);
            intent.putExtra("state", drugTypeStateId);
            intent.putExtra("tmpid", tmpid);
            intent.putExtra("drugList", JSON.toJSONString(templateList));
            // The same constant is checked as the result code in onActivityResult.
            startActivityForResult(intent, Constants.ADD_TEMPLATE_RESULT_CODE);
        } else {
            showLoadingDialog();
            TreeMap<Object, Object> params = new TreeMap<Object, Object>();
            params.put("state", drugTypeStateId);
            params.put("prescripiton_id", prescripiton_id);
            params.put("tmpid", tmpid);
            ((PostRequest) OkGo.<RecordTempInfoModel>post("https://api.clinic.example/app/my/record-temporary")
                    .params(SecurityUtils.createParams(getApplicationContext(), params)))
                    .execute(new ModelCallback<RecordTempInfoModel>(this, RecordTempInfoModel.class) {

                        @Override
                        public void onSuccess(Response<RecordTempInfoModel> response) {
                            RecordTempInfoModel recordTempInfoModel = response.body();
                            // The server's tmpid replaces the current one before it is sent to the
                            // editor.
                            tmpid = recordTempInfoModel.getTmpid();
                            Intent intent = new Intent(AddTemplateActivity.this, EditDrugActivity.class);
                            intent.putExtra("fromTemplate", true);
                            intent.putExtra("state", drugTypeStateId);
                            intent.putExtra("tmpid", tmpid);
                            intent.putExtra("drugList", JSON.toJSONString(templateList));
                            startActivityForResult(intent, Constants.ADD_TEMPLATE_RESULT_CODE);
                            dismissDialog();
                        }

                        @Override
                        public void onError(Response<RecordTempInfoModel> response) {
                            super.onError(response);
                            dismissDialog();
                        }
                    });
        }
    }

    private void getDrugType() {
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        // The only filter sent for this list is patent = 1.
        params.put("patent", 1);
        ((PostRequest) OkGo.<String>post("https://api.clinic.example/app/drug/drug-state")
                .params(SecurityUtils.createParams(getApplicationContext(), params))).execute(new StringCallback<String>(this) {

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    // Body is expected to be a bare JSON array of forms; any parse or apply
                    // failure only shows a toast.
                    List<DrugTypeModel> model = JSON.parseObject(data, new TypeReference<List<DrugTypeModel>>() {
                    });
                    setDrugTypeList(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }
                // The dialog is closed on both a good parse and a failed one.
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
     * Refills the existing list in place, so the adapter holding it sees the new items.
     */
    private void setDrugTypeList(List<DrugTypeModel> serviceDrugList) {
        if (drugTypeList == null) {
            drugTypeList = new ArrayList<>();
        }
        drugTypeList.clear();
        drugTypeList.addAll(serviceDrugList);
        initDrugTypeData();
    }

    private void initDrugTypeData() {
        // A non-empty "template_detail" extra switches the screen into edit mode.
        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("template_detail"))) {
            isReupload = true;
            templateModel = JSON.parseObject(getIntent().getStringExtra("template_detail"), TemplateModel.class);
            templateName.setText(templateModel.getName() + "");
            prescripiton_id = templateModel.getPrescripiton_id();
            drugTypeStateId = templateModel.getState();
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                // Each form whose state equals the template's is selected and all others cleared;
                // if none matches, drugTypeStateId still holds the template's state but no item
                // shows as selected.
                if (drugTypeModel.getState() == templateModel.getState()) {
                    drugTypeModel.setSelect(true);
                    drugTypeStateId = templateModel.getState();
                } else {
                    drugTypeModel.setSelect(false);
                }
            }
            // The template's drugs are appended to the current list rather than replacing it.
            templateList.addAll(templateModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        } else {
            // 新增模式,默认选中第一个
            for (DrugTypeModel drugTypeModel : drugTypeList) {
                drugTypeModel.setSelect(false);
            }
            // In new mode the first form from the server is preselected, so saving needs only a
            // name and drugs.
            drugTypeList.get(0).setSelect(true);
            drugTypeStateId = drugTypeList.get(0).getState();
        }
        drugTypeAdapter.notifyDataSetChanged();
        checkSaveBtnState();
    }

    /**
     * 获取药品参数
     */
    private void getDrugParams() {
        // The request carries no parameters of its own beyond what SecurityUtils.createParams
        // adds.
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        ((PostRequest) OkGo.<DrugParamModel>post("https://api.clinic.example/app/drug/drug-param")
                .params(SecurityUtils.createParams(getApplicationContext(), params)))
                .execute(new ModelCallback<DrugParamModel>(this, DrugParamModel.class) {

                    @Override
                    public void onSuccess(Response<DrugParamModel> response) {
                        DrugParamModel responseBean = response.body();
                        // The brew list from the reply becomes the cached usage options checked in
                        // initData.
                        User.getInstance().setUsage(responseBean.getBrew());
                    }

                    @Override
                    public void onError(Response<DrugParamModel> response) {
                        super.onError(response);
                        // If the drug parameters cannot be loaded the screen closes.
                        finish();
                    }
                });
    }

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Full display height in pixels, compared against the visible window frame.
         */
        private int getScreenHeight() {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            return manager.getDefaultDisplay().getHeight();
        }

        /**
         * 监听键盘的弹出和收起
         */
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            // Example: screen 1920, so the threshold is 1920 / 5 = 384; a visible frame ending at
            // 1100 gives a difference of 820, which counts as the keyboard being open.
            int heightDiff = screenHeight - (r.bottom);
            if (Math.abs(heightDiff) > screenHeight / 5) {
                saveBtn.setVisibility(View.GONE);
            } else {
                // Showing the button again waits 200 ms after the keyboard closes.
                saveBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    }

    TextWatcher templateNameTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            checkSaveBtnState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Builds the medical payload from the current list and posts the template under the current
     * name and form.
     */
    private void saveCommonDrug() {
        String name = templateName.getText().toString().trim();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals medicals : templateList) {
                // Drugs with an amount of 0 or less are left out; e.g. of three drugs with amounts
                // 5, 0 and 10, only two are sent.
                if (medicals.getAmount() <= 0) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mt_id", medicals.getMt_id());
                jsonObject.put("amount", medicals.getAmount());
                jsonObject.put("brew", medicals.getBrew());
                // The drug's sign is sent under the key doc_sign.
                jsonObject.put("doc_sign", medicals.getSign());
                jsonArray.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("prescripiton_id", prescripiton_id);
        params.put("tmpid", tmpid);
        params.put("name", name);
        params.put("state", drugTypeStateId);
        // The drug array goes as one JSON string parameter, not as nested form fields.
        params.put("medical", jsonArray.toJSONString());
        ((PostRequest) OkGo.<String>post("https://api.clinic.example/app/my/create-record")
                .params(SecurityUtils.createParams(getApplicationContext(), params)))
                .execute(new StringCallback<String>(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            // An error_code of 1 means the name is already taken and the screen
                            // stays open; any other value counts as saved and closes the screen.
                            if (jsonObject.getIntValue("error_code") == 1) {
                                showToast("药方名称重复，请修改");
                            } else {
                                showToast("已成功保存至您的常用方");
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies carrying ADD_TEMPLATE_RESULT_CODE as their result code update the list.
        if (resultCode == Constants.ADD_TEMPLATE_RESULT_CODE) {
            if (data != null) {
                // The editor's tmpid replaces the current one, defaulting to 0 if the extra is
                // absent.
                tmpid = data.getIntExtra("tmpid", 0);
                // The returned "medicals" JSON replaces the whole drug list, and the list view is
                // hidden when it is empty.
                List<Medicals> medicalsList = JSON.parseObject(data.getStringExtra("medicals"), new TypeReference<List<Medicals>>() {
                });
                templateList.clear();
                templateList.addAll(medicalsList);
                templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
                prescribingDrugAdapter.notifyDataSetChanged();
                checkSaveBtnState();
            }
        }
    }

    /**
     * 根据点击的位置判断是否隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is checked; Util decides from the focused view and touch point
        // whether to close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (Util.isShouldHideKeyboard(view, ev)) {
                Util.hideKeyboard(this, view, view.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
