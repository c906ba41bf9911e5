/*
 * Collects a patient's details and a medical record (diagnosis, syndrome, symptoms, allergies,
 * current medication, a choice from a shared list shown only for female patients, and uploaded
 * images) and posts them to the server. The "type" argument picks one of two modes. Types 1 and 6
 * show a read-only patient summary, load a temporary record by tmp_mrid and submit through
 * submitAddInfo. Other types show editable name, sex and age fields prefilled from a JSON argument
 * and submit through submitPatientInfo. When prefilling, values already in the PrescribingSaveData
 * singleton win over values from the server or the argument. A successful save writes the entered
 * values back to that singleton, persists it, and finishes the host activity with result code
 * 1002.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.RecordSupplementActivity;
import com.dorsabex.zhiliaoyoufang.adapter.AddImageAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.SpecialAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.SpecialModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectPatientInfoFragment extends BaseFragment {

    @BindView(R.id.simple_image_layout)
    RelativeLayout simple_image_layout;
    @BindView(R.id.image_rv)
    RecyclerView image_rv;
    @BindView(R.id.special_layout)
    LinearLayout specialLayout;
    @BindView(R.id.special_rv)
    RecyclerView special_rv;
    /**
     * Wraps the static CommonUtils.specialList, so the selection flags are stored on those shared
     * items and are seen by any other code that reads the list.
     */
    SpecialAdapter adapter;
    @BindView(R.id.patient_name_et)
    EditText name;
    @BindView(R.id.patient_age_et)
    EditText age;
    @BindView(R.id.sex_man_check_icon)
    View sexManCheckIcon;
    @BindView(R.id.sex_woman_check_icon)
    View sexWomanCheckIcon;
    @BindView(R.id.diagnose)
    EditText diagnose;
    @BindView(R.id.dialectial)
    EditText dialectial;
    @BindView(R.id.symptom)
    EditText symptom;
    @BindView(R.id.allergic)
    EditText allergic;
    @BindView(R.id.using_medicle)
    EditText using_medicle;
    AddImageAdapter imgAdapter;
    /**
     * This is the same list instance handed to AddImageAdapter, so code that adds or removes
     * entries must call imgAdapter.notifyDataSetChanged for the grid to follow; the img ids of its
     * entries are joined for submission.
     */
    List<UploadModel> imageList;

    /**
     * Read from PrescribingSaveData in initData. submitPatientInfo sends -1 as an empty string,
     * and submitAddInfo writes this value back to the singleton unchanged.
     */
    private int consultation_id;
    @BindView(R.id.face_base_info_layout)
    LinearLayout faceBaseInfoLayout;
    @BindView(R.id.dialectial_base_info_layout)
    LinearLayout dialectialBaseInfoLayout;
    @BindView(R.id.dialectial_patient_info_tv)
    TextView dialectialPatientInfoTv;
    @BindView(R.id.dialectial_alaias_et)
    EditText dialectialAliasEt;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.face_alaias_et)
    EditText faceAlaiasEt;

    /**
     * Set from the fragment arguments; 1 and 6 select the add-info mode, and every other value
     * selects the patient-info mode.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.perfect_patient_info_layout;
    }

    @Override
    protected void initData() {
        // A missing "type" argument gives 2, which falls into the patient-info branch below.
        type = getArguments().getInt("type", 2);
        // The mode decides which header block is visible: the read-only summary for types 1 and 6,
        // the editable name/sex/age block otherwise.
        if (type == 1 || type == 6) {
            faceBaseInfoLayout.setVisibility(View.GONE);
            dialectialBaseInfoLayout.setVisibility(View.VISIBLE);
        } else {
            faceBaseInfoLayout.setVisibility(View.VISIBLE);
            dialectialBaseInfoLayout.setVisibility(View.GONE);
        }


        // The watchers are attached before any prefill, so the prefill code has to detach them
        // while it sets text, or loading data would clear pid and run the name and age rules.
        name.addTextChangedListener(patientNameTextWatcher);
        age.addTextChangedListener(ageTextWeather);
        consultation_id = PrescribingSaveData.getInstance().getConsultation_id();

        // Three columns; the tap handler keeps a single selection by clearing every flag, then
        // setting the tapped item's flag and storing its id in currentSpecialId, which is sent as
        // desperate_times.
        adapter = new SpecialAdapter(CommonUtils.specialList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        special_rv.setLayoutManager(gridLayoutManager);
        special_rv.setAdapter(adapter);
        adapter.setSpecialInterface(new SpecialAdapter.SpecialInterface() {
            @Override
            public void onItemClickListener(int position) {
                for (SpecialModel specialModel : CommonUtils.specialList) {
                    specialModel.setSelect(false);
                }
                currentSpecialId = CommonUtils.specialList.get(position).getId();
                CommonUtils.specialList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });


        // setFilters replaces any filters declared in the layout, so both alias fields get only
        // Util's underline filter plus an 8-character cap.
        dialectialAliasEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(8)});
        faceAlaiasEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(8)});

        //doctor_type不为0时隐藏辨证布局
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() != 0 ? View.GONE : View.VISIBLE);

        // imageList is created here, so it is null until initData runs; the image adapter is given
        // 4 as its column count, to match the 4-column grid.
        imageList = new ArrayList<>();
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mActivity, 4);
        imgAdapter = new AddImageAdapter(mActivity, 4, imageList);
        image_rv.setLayoutManager(gridLayoutManager1);
        image_rv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);
        // Dragging the scroll view hides the soft keyboard. Returning false leaves the event
        // unconsumed, so the ScrollView still scrolls.
        parentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        Util.hideInput(mActivity);
                        break;
                }
                return false;
            }
        });

        // Add-info mode fetches the temporary record (or falls back to the singleton).
        // Patient-info mode parses the "tempModelStr" argument; initPatientInfo returns early if
        // the parsed model is null.
        if (type == 1 || type == 6) {
            getTmpMedicalRecord();
        } else {
            TempPrescribingModel tempPrescribingModel = JSON.parseObject(getArguments().getString("tempModelStr"), TempPrescribingModel.class);
            initPatientInfo(tempPrescribingModel);
        }
    }

    /**
     * Handles the sex buttons, the confirm button and the add-image button; the add-image and
     * confirm taps are dropped when isFastClick reports a rapid repeat.
     */
    @Override
    @OnClick({R.id.sex_man_btn, R.id.sex_woman_btn, R.id.btn_ok, R.id.add_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_image:
                if (isFastClick())
                    return;
                // Without storage permission, a notice dialog is shown first, with its cancel text
                // set to empty. Pressing OK opens the same picker as the granted branch.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.show();
                    customDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片用于添加视诊图片")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // Camera shortcut on, images only, single-selection mode, at
                                    // most 4. The request code 4 passed to selectImage is the
                                    // value onActivityResult checks for.
                                    ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(true)
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            .setMultiMode(false)
                                            .setSelectMax(4);

                                    ImagePickerLauncher.selectImage(mActivity, 4, imagePickerOption);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                } else {
                    ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                            .setShowCamera(true)
                            .setPickType(ImagePickerOption.PickType.Image)
                            .setMultiMode(false)
                            .setSelectMax(4);

                    ImagePickerLauncher.selectImage(mActivity, 4, imagePickerOption);
                }
                break;
            // Hides the keyboard before submitting. Which submit method runs depends on the same
            // type test used in initData.
            case R.id.btn_ok:
                if (isFastClick())
                    return;
                Util.hideInput(mActivity);
                if (type == 1 || type == 6) {
                    submitAddInfo();
                } else {
                    submitPatientInfo();
                }
                break;
            // In patient-info mode, pid is cleared only when the choice really changes (for
            // example from 2 to 1), so tapping the sex that is already selected keeps the linked
            // patient.
            case R.id.sex_man_btn:
                if (sex != 1) {
                    if (type != 1 && type != 6) {
                        RecordSupplementActivity.pid = "";
                    }
                }
                initSexInfo(1);
                break;
            case R.id.sex_woman_btn:
                if (sex != 2) {
                    if (type != 1 && type != 6) {
                        RecordSupplementActivity.pid = "";
                    }
                }
                initSexInfo(2);
                break;
        }
    }

    /**
     * With no saved tmp_mrid, nothing is fetched: the summary and alias come from the singleton,
     * and an empty model is refreshed so each form field shows the singleton value or the model's
     * default. Otherwise the record is requested by pid and tmp_mrid, and the response body goes
     * through initPatientInfo.
     */
    private void getTmpMedicalRecord() {
        String tmpMrid = PrescribingSaveData.getInstance().getTmp_mrid();
        if (StringUtils.isNull(tmpMrid)) {
            dialectialPatientInfoTv.setText(PrescribingSaveData.getInstance().getPatientName() + "    " + PrescribingSaveData.getInstance().getPatientSex() + "    " + PrescribingSaveData.getInstance().getPatientAge() + "岁");
            dialectialAliasEt.setText(PrescribingSaveData.getInstance().getPatientAlias());
            refreshMedicalRecordInfo(new TempPrescribingModel());
            return;
        }

        // The request parameters are built by SecurityUtils.createParams from this sorted map, not
        // added one by one.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", RecordSupplementActivity.pid);
        map.put("tmp_mrid", tmpMrid);
        OkGo.<TempPrescribingModel>post("https://api.example/app/patient/tmp-medical-record")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {

                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        TempPrescribingModel tempPrescribingModel = response.body();
                        initPatientInfo(tempPrescribingModel);
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        // Failures only go through ModelCallback's default error handling, so the
                        // form keeps whatever it already shows.
                        super.onError(response);
                    }
                });
    }

    /**
     * A null model changes nothing at all, not even the medical-record fields. In add-info mode
     * the summary always comes from the singleton. In patient-info mode, name, alias, sex and age
     * are filled only when the model has a nickname.
     */
    private void initPatientInfo(TempPrescribingModel tempPrescribingModel) {

        if (tempPrescribingModel == null) {
            return;
        }

        if (type == 1 || type == 6) {
            dialectialPatientInfoTv.setText(PrescribingSaveData.getInstance().getPatientName() + "    " + PrescribingSaveData.getInstance().getPatientSex() + "    " + PrescribingSaveData.getInstance().getPatientAge() + "岁");
            dialectialAliasEt.setText(PrescribingSaveData.getInstance().getPatientAlias());
        } else {
            if (tempPrescribingModel.getNickname() != null) {
                // Detaching the watcher keeps this programmatic setText from clearing pid or
                // re-running the name length rules.
                if (patientNameTextWatcher != null)
                    name.removeTextChangedListener(patientNameTextWatcher);
                name.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientName()) ? tempPrescribingModel.getNickname() : PrescribingSaveData.getInstance().getPatientName());
                if (patientNameTextWatcher != null) name.addTextChangedListener(patientNameTextWatcher);
                faceAlaiasEt.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientAlias()) ? tempPrescribingModel.getAlias() : PrescribingSaveData.getInstance().getPatientAlias());
                if (StringUtils.isNull(PrescribingSaveData.getInstance().getPatientSex())) {
                    initSexInfo(tempPrescribingModel.getGender());
                } else {
                    // Maps the stored "男" to 1 and "女" to 2; any other string gives 0, which
                    // leaves both sex icons unchecked and submitPatientInfo will then ask for a
                    // sex.
                    initSexInfo(PrescribingSaveData.getInstance().getPatientSex().equals("男") ? 1 : (PrescribingSaveData.getInstance().getPatientSex().equals("女") ? 2 : 0));
                }
                if (ageTextWeather != null) {
                    age.removeTextChangedListener(ageTextWeather);
                }
                // With no saved age, the model's numeric age is shown through String.valueOf. The
                // age watcher is detached so its clamping and pid reset do not run during prefill.
                age.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPatientAge()) ? String.valueOf(tempPrescribingModel.getAge()) : PrescribingSaveData.getInstance().getPatientAge());
                if (ageTextWeather != null) {
                    age.addTextChangedListener(ageTextWeather);
                }
            }
        }
        refreshMedicalRecordInfo(tempPrescribingModel);
    }

    /**
     * Diagnose and syndrome prefer the singleton's values. Symptom, allergy and current medication
     * come only from the model, so an empty model blanks them.
     */
    private void refreshMedicalRecordInfo(TempPrescribingModel tempPrescribingModel) {
        diagnose.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getDiagnose()) ? tempPrescribingModel.getDiagnose() : PrescribingSaveData.getInstance().getDiagnose());
        dialectial.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getDialectial()) ? tempPrescribingModel.getDialectial() : PrescribingSaveData.getInstance().getDialectial());
        // Selects the item whose id equals desperate_times. If no id matches, all items end up
        // unselected, yet currentSpecialId still takes the unmatched value and is submitted later.
        for (SpecialModel specialModel : CommonUtils.specialList) {
            if (tempPrescribingModel.getDesperate_times() == specialModel.getId()) {
                specialModel.setSelect(true);
            } else {
                specialModel.setSelect(false);
            }
        }
        currentSpecialId = tempPrescribingModel.getDesperate_times();
        adapter.notifyDataSetChanged();

        symptom.setText(tempPrescribingModel.getSymptom());
        allergic.setText(tempPrescribingModel.getAllergic());
        using_medicle.setText(tempPrescribingModel.getUsing_medicle());
        // The list is always cleared. When other_img is null the grid and placeholder keep their
        // previous visibility; an empty list shows the placeholder; a list of one or more images
        // shows the grid.
        imageList.clear();
        if (tempPrescribingModel.getOther_img() != null) {
            imageList.addAll(tempPrescribingModel.getOther_img());
            if (imageList.size() > 0) {
                simple_image_layout.setVisibility(View.INVISIBLE);
                image_rv.setVisibility(View.VISIBLE);
            } else {
                simple_image_layout.setVisibility(View.VISIBLE);
                image_rv.setVisibility(View.INVISIBLE);
            }
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Stays 99 until the user picks an item or a record is refreshed; that value is sent as
     * desperate_times if neither happens.
     */
    private int currentSpecialId = 99;
    @BindView(R.id.parent_scroll_view)
    ScrollView parentScrollView;

    /**
     * 0 means nothing chosen, 1 matches "男" and 2 matches "女" when submitPatientInfo saves the sex
     * to the singleton.
     */
    private int sex = 0;

    /**
     * The single place that changes sex: it updates the field, both check icons, and shows the
     * selection list only for 2.
     */
    private void initSexInfo(int sex) {
        this.sex = sex;
        sexManCheckIcon.setBackgroundResource(sex == 1 ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        sexWomanCheckIcon.setBackgroundResource(sex == 2 ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        specialLayout.setVisibility(sex == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Caps the patient name at 15 characters when it contains Chinese text and at 30 otherwise,
     * and in patient-info mode any edit clears pid.
     */
    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Checks the trimmed text, so leading and trailing spaces count toward neither the
            // Chinese test nor the length.
            String nameStr = name.getText().toString().trim();
            if (StringUtils.isContainChinese(nameStr)) {
                // For example, pasting 20 characters that include Chinese keeps the first 15. The
                // watcher detaches itself around setText so it does not call itself again, then
                // moves the cursor to the end.
                if (nameStr.length() > 15) {
                    nameStr = nameStr.substring(0, 15);
                    name.removeTextChangedListener(patientNameTextWatcher);
                    name.setText(nameStr);
                    name.setSelection(nameStr.length());
                    name.addTextChangedListener(patientNameTextWatcher);
                    // Truncating can drop every Chinese character, so the 15-character filter is
                    // set only if Chinese text remains.
                    if (StringUtils.isContainChinese(nameStr)) {
                        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }
                } else {
                    name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
            } else {
                name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for user edits only, since every programmatic setText in this class first
            // detaches the watcher.
            if (type != 1 && type != 6) {
                RecordSupplementActivity.pid = "";
            }
        }
    };
    //监听年龄输入框输入值得变化
    TextWatcher ageTextWeather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is left alone, so the user can erase the age; afterTextChanged still
            // clears pid.
            if (StringUtils.isNull(s.toString().trim())) {
                return;
            }
            // The text is rebuilt from the parsed int, so "150" becomes "100" and "07" becomes
            // "7". The watcher removes itself around setText to avoid recursion, and the cursor is
            // moved back to the end.
            int ageNum = Integer.parseInt(s.toString().trim());
            age.removeTextChangedListener(this);
            age.setText(ageNum > 100 ? "100" : ageNum + "");
            age.setSelection(age.getText().length());
            age.addTextChangedListener(this);
        }


        @Override
        public void afterTextChanged(Editable s) {
            if (type != 1 && type != 6) {
                RecordSupplementActivity.pid = "";
            }
        }
    };

    /**
     * Callbacks from the image grid: the add tile opens the picker under the same permission rules
     * as the add-image button, delete drops an entry, and tapping an entry previews it.
     */
    AddImageAdapter.DrugTypeInterface imageInterface = new AddImageAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            if (BaseFragment.isFastClick())
                return;
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.show();
                customDialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于添加视诊图片")
                        .setCustomContentGravity(Gravity.CENTER)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image)
                                        .setMultiMode(false)
                                        .setSelectMax(4);

                                ImagePickerLauncher.selectImage(mActivity, 4, imagePickerOption);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
            } else {
                ImagePickerOption imagePickerOption = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(4);

                ImagePickerLauncher.selectImage(mActivity, 4, imagePickerOption);
            }
        }

        @Override
        public void deleteImageListener(int position) {
            // Only the local list changes and no server call is made, so the removed image's id is
            // simply left out of the next submission.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {
            // Previews the image at its img_url with the download button hidden.
            ImagePreview.getInstance().
                    setContext(mActivity).
                    setImage(imageList.get(position).getImg_url()).
                    setShowDownButton(false).
                    start();
        }

    };

    /**
     * Only request code 4, which both picker launches use, is handled. A null Intent, as when
     * nothing was returned, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }

    private void sendImageAfterSelfImagePicker(Intent data) {
        // Each picked file is uploaded on its own under the "docRecord" path. A successful upload
        // is appended to the list and switches to the grid; a failed one goes through the default
        // error handling.
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                // The signed parameters carry uploadpath "docRecord", and the file is attached
                // separately under the same field name, outside the signed map.
                TreeMap<Object, Object> map = new TreeMap<>();
                map.put("uploadpath", "docRecord");
                OkGo.<UploadModel>post("https://api.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                        .params("docRecord", file)
                        .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel uploadModel = response.body();
                                // The first successful upload swaps the placeholder for the grid;
                                // later uploads only append.
                                simple_image_layout.setVisibility(View.INVISIBLE);
                                image_rv.setVisibility(View.VISIBLE);
                                imageList.add(uploadModel);
                                imgAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                super.onError(response);
                            }
                        });
            }
        });
    }

    /**
     * Saves the medical-record fields of add-info mode against pid and the saved tmp_mrid. The
     * patient's name, sex and age are not sent.
     */
    private void submitAddInfo() {
        String tmpMrid = PrescribingSaveData.getInstance().getTmp_mrid();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String symptomStr = symptom.getText().toString().trim();
        String allergicStr = allergic.getText().toString().trim();
        String usingMedicleStr = using_medicle.getText().toString().trim();
        // Joins the image ids with "|". For example, ids 11 and 12 build "11|12|", and the
        // trailing bar is cut to give "11|12"; with no images the result is "".
        StringBuffer imgIdBuffer = new StringBuffer();
        for (UploadModel uploadModel : imageList) {
            imgIdBuffer.append(uploadModel.getImg_id()).append("|");
        }
        String imgIds = StringUtils.isNull(imgIdBuffer.toString()) ? ""
                : imgIdBuffer.toString().substring(0, imgIdBuffer.toString().length() - 1);

        // The trimmed diagnosis must be 2 to 20 characters long. A failure shows a toast and
        // nothing is sent.
        if (diagnoseStr.length() < 2 || diagnoseStr.length() > 20) {
            showToast("请填写诊断病名（2～20字，必填）");
            return;
        }

        // The syndrome is required, and sent, only when doctor_type is 0; other doctor types
        // always send an empty string.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectialStr.length() < 2 || dialectialStr.length() > 20) {
                showToast("请填写中医证侯病名（2～20字，必填）");
                return;
            }
        }


        TreeMap<Object, Object> map = new TreeMap<>();
        // tmp_mrid is left out when none is saved yet; in either case the tmp_mrid returned in the
        // response is stored.
        if (StringUtils.notNull(tmpMrid)) {
            map.put("tmp_mrid", tmpMrid);
        }
        // pid comes from the static field on RecordSupplementActivity and can be an empty string
        // if an earlier edit cleared it.
        map.put("pid", RecordSupplementActivity.pid);
        map.put("diagnose", diagnoseStr);
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        map.put("symptom", symptomStr);
        map.put("other_img", imgIds);
        map.put("desperate_times", currentSpecialId);
        map.put("allergic", allergicStr);
        map.put("using_medicle", usingMedicleStr);
        OkGo.<String>post("https://api.example/app/patient/add-tmp-medical-record")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // If the body is not a JSON object, the JSONException skips the singleton
                        // update and the finish; the success toast has already been shown.
                        try {
                            showToast("保存成功");
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString returns an empty string when the key is absent, and that
                            // empty value is then stored as tmp_mrid.
                            String tmp_mrid = jsonObject.optString("tmp_mrid");
                            PrescribingSaveData.getInstance().setTmp_mrid(tmp_mrid);
                            PrescribingSaveData.getInstance().setDiagnose(diagnoseStr);
                            PrescribingSaveData.getInstance().setDialectial(dialectialStr);
                            PrescribingSaveData.getInstance().setConsultation_id(consultation_id);
                            PrescribingSaveData.getInstance().setPatientAlias(dialectialAliasEt.getText().toString().trim());
                            // The persistence key depends on the user type: type 0 uses
                            // PrescribingFragment's save name, and every other type uses
                            // PrescribingInstitutionFragment's.
                            PrescribingSaveData.getInstance().saveData(mActivity, User.getInstance().getType() == 0 ?
                                    PrescribingFragment.SAVE_NAME :
                                    PrescribingInstitutionFragment.SAVE_NAME);
                            Intent intent = new Intent();
                            // Tells the caller whether pid is now blank, which happens after any
                            // name, age or sex edit in patient-info mode.
                            intent.putExtra("clearPid", StringUtils.isNull(RecordSupplementActivity.pid));
                            mActivity.setResult(1002, intent);
                            mActivity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Validates and posts the full patient-info form. On success it stores the new consultation id
     * and the patient's details in the singleton, then closes the activity.
     */
    private void submitPatientInfo() {
        String nameStr = name.getText().toString().trim();
        String faceAlias = faceAlaiasEt.getText().toString().trim();
        String ageNum = age.getText().toString().trim();
        // Strips any "岁" suffix, so "35岁" becomes "35" before it is checked and sent.
        String ageStr = ageNum.replace("岁", "");
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String symptomStr = symptom.getText().toString().trim();
        String allergicStr = allergic.getText().toString().trim();
        String usingMedicleStr = using_medicle.getText().toString().trim();
        StringBuffer imgIdBuffer = new StringBuffer();
        for (UploadModel uploadModel : imageList) {
            imgIdBuffer.append(uploadModel.getImg_id()).append("|");
        }
        String imgIds = StringUtils.isNull(imgIdBuffer.toString()) ? ""
                : imgIdBuffer.toString().substring(0, imgIdBuffer.toString().length() - 1);

        // The checks run in this order: name, sex, age present, age from 0 to 100, diagnosis,
        // syndrome. The first one that fails shows its toast and stops the submit.
        if (StringUtils.isNull(nameStr)) {
            showToast("请输入患者姓名（15个汉字以内）");
            return;
        }

        if (sex == 0) {
            showToast("请选择患者性别");
            return;
        }

        if (StringUtils.isNull(ageStr)) {
            showToast("请输入患者年龄");
            return;
        }

        if (Integer.parseInt(ageStr) < 0 || Integer.parseInt(ageStr) > 100) {
            showToast("患者年龄为0-100岁");
            return;
        }

        if (diagnoseStr.length() < 2 || diagnoseStr.length() > 20) {
            showToast("请填写诊断病名（2～20字，必填）");
            return;
        }

        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectialStr.length() < 2 || dialectialStr.length() > 20) {
                showToast("请填写中医证侯病名（2～20字，必填）");
                return;
            }
        }


        TreeMap<Object, Object> map = new TreeMap<>();
        // A consultation id of -1 is sent as an empty string; any other value is sent as the
        // number.
        map.put("consultation_id", consultation_id == -1 ? "" : consultation_id);
        map.put("nickname", nameStr);
        map.put("alias", faceAlias);
        map.put("gender", sex);
        map.put("age", ageStr);
        map.put("diagnose", diagnoseStr);
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        map.put("symptom", symptomStr);
        map.put("other_img", imgIds);
        map.put("desperate_times", currentSpecialId);
        map.put("allergic", allergicStr);
        map.put("using_medicle", usingMedicleStr);
        OkGo.<String>post("https://api.example/app/face-consultation/add-patient")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            showToast("保存成功");
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt returns 0 when the key is absent, and that 0 is then saved as
                            // the consultation id.
                            int consultationId = jsonObject.optInt("consultation_id");
                            PrescribingSaveData.getInstance().setPatientName(nameStr);
                            // Stores the sex as "男" or "女", the same strings initPatientInfo maps
                            // back to 1 or 2 the next time it prefills.
                            PrescribingSaveData.getInstance().setPatientSex(sex == 1 ? "男" : (sex == 2 ? "女" : ""));
                            PrescribingSaveData.getInstance().setPatientAge(ageStr);
                            PrescribingSaveData.getInstance().setDiagnose(diagnoseStr);
                            PrescribingSaveData.getInstance().setDialectial(dialectialStr);
                            PrescribingSaveData.getInstance().setConsultation_id(consultationId);
                            // The alias is saved only when the field and its text are present;
                            // otherwise the singleton keeps its previous alias.
                            if (faceAlaiasEt != null && faceAlaiasEt.getText() != null)
                                PrescribingSaveData.getInstance().setPatientAlias(faceAlaiasEt.getText().toString().trim());
                            PrescribingSaveData.getInstance().saveData(mActivity, User.getInstance().getType() == 0 ?
                                    PrescribingFragment.SAVE_NAME :
                                    PrescribingInstitutionFragment.SAVE_NAME);
                            Intent intent = new Intent();
                            intent.putExtra("clearPid", StringUtils.isNull(RecordSupplementActivity.pid));
                            mActivity.setResult(1002, intent);
                            mActivity.finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }
}
