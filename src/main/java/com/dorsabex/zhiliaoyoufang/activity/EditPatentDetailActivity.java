/*
 * Shows one patent drug taken from a JSON intent extra and lets the user set its quantity, single
 * dose, days, usage, daily frequency and taboos, then posts them and returns the updated drug to
 * the caller. initData binds the views, installs input clamps and builds three empty option lists,
 * then getDrugParams fetches the options from the server. Each list gets a trailing self-entry
 * item, and initHistoryData marks the saved or default choices. On the add button, addPatentDrug
 * reads the form into both a signed request and the shared medicals object. On success it stores
 * the template id in PrescribingSaveData and finishes with result code 1002 carrying medicals as
 * JSON.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.CashierInputFilter;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.EditPatentMethodAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.AddDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugParamModel;
import com.dorsabex.zhiliaoyoufang.bean.EditPatentMethodModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingInstitutionFragment;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EditPatentDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.drug_name)
    TextView drugNameTv;
    @BindView(R.id.drugspec_tv)
    TextView drugspecTv;
    @BindView(R.id.manufacturer_tv)
    TextView manufacturerTv;
    @BindView(R.id.drug_desc_tv)
    TextView drugDescTv;
    @BindView(R.id.single_money)
    TextView singleMoney;
    @BindView(R.id.drug_num_et)
    EditText drugNumEt;
    @BindView(R.id.drug_num_unit_tv)
    TextView drugNumUnitTv;
    @BindView(R.id.single_num_et)
    EditText singleNumEt;
    @BindView(R.id.single_num_unit_tv)
    TextView singleNumUnitTv;
    @BindView(R.id.day_num_et)
    EditText dayNumEt;
    //药品用法
    @BindView(R.id.method_rv)
    RecyclerView methodRv;
    @BindView(R.id.method_more_layout)
    LinearLayout methodMoreLayout;
    @BindView(R.id.method_more_et)
    EditText methodMoreEt;
    /**
     * Usage options come from the server's drug-method list plus a trailing self-entry item;
     * selection is single-choice through methodClickInterface.
     */
    EditPatentMethodAdapter methodAdapter;
    List<EditPatentMethodModel> methodList;
    //药品日内次数
    @BindView(R.id.day_count_rv)
    RecyclerView dayCountRv;
    @BindView(R.id.day_count_more_layout)
    LinearLayout dayCountMoreLayout;
    @BindView(R.id.day_count_more_et)
    EditText dayCountMoreEt;
    /**
     * Daily-frequency options keep the server ids, because addPatentDrug sends the selected id as
     * drugTimes; the self-entry item uses id 99.
     */
    EditPatentMethodAdapter dayCountAdapter;
    List<EditPatentMethodModel> dayCountList;
    //药品忌口
    @BindView(R.id.taboo_rv)
    RecyclerView tabooRv;
    @BindView(R.id.taboo_more_et)
    EditText tabooMoreEt;
    @BindView(R.id.taboo_more_layout)
    LinearLayout tabooMoreLayout;
    /**
     * Taboo options are multi-select, and their selected names are joined with commas into
     * medicals' abstain string.
     */
    EditPatentMethodAdapter tabooAdapter;
    List<EditPatentMethodModel> tabooList;

    //页面跳转
    private String from;
    //页面数据
    private String drugDetailInfo;
    /**
     * state and supplyId are read from the intent and only passed through to the request and to
     * PrescribingSaveData.
     */
    private int state;
    private int supplyId;
    /**
     * Zero means no template id yet, and addPatentDrug then leaves tmpid out of the request; a
     * successful save overwrites it with the server's id.
     */
    private int tmpid;

    /**
     * Parsed from the drugDetailInfo extra; it fills the labels, gets the form values written back
     * in addPatentDrug and is returned whole to the caller.
     */
    private Medicals medicals;

    /**
     * Hidden while the soft keyboard is up; see KeyboardOnGlobalChangeListener.
     */
    @BindView(R.id.add_btn_layout)
    LinearLayout addBtnLayout;
    //处方药标签
    @BindView(R.id.rx_tag)
    View rxTagTv;

    /**
     * Reads the intent extras, fills the drug labels, then installs filters, watchers and focus
     * listeners before the adapters. The lists stay empty until getDrugParams' callback fills
     * them, so the option grids are blank while that request runs.
     */
    @Override
    protected void initData() {

        title.setText("用药详情");
        // from decides edit mode: "edit" pre-fills the numbers, restores saved choices and posts
        // to the update endpoint instead of the template one.
        from = getIntent().getStringExtra("from");
        drugDetailInfo = getIntent().getStringExtra("drugDetailInfo");
        state = getIntent().getIntExtra("state", 0);
        supplyId = getIntent().getIntExtra("supplyId", 0);
        tmpid = getIntent().getIntExtra("tmpid", 0);
        // A missing or unparsable drugDetailInfo leaves medicals null, and every following line
        // dereferences it.
        medicals = JSON.parseObject(drugDetailInfo, Medicals.class);

        drugNameTv.setText(medicals.getName());
        // A prescription tag is shown only when rx_flag equals 1.
        rxTagTv.setVisibility(medicals.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        manufacturerTv.setText(StringUtils.isNull(medicals.getManufacturer())?"":medicals.getManufacturer());
        // unit_price is divided by 100.0 before formatting, so 1250 becomes 12.5. The formatted
        // text then loses any ".00" and the yuan sign with its trailing space, and gets "/" plus
        // the unit appended.
        singleMoney.setText(StringUtils.moneyFormat(medicals.getUnit_price()/100.0 + "").replace(".00", "").replace("\u00a5 ", "") + "/" +medicals.getUnit());
        drugspecTv.setText(medicals.getDrugspec());
        drugDescTv.setText(medicals.getNote());
        drugNumUnitTv.setText(medicals.getUnit());
        singleNumUnitTv.setText(medicals.getDose_unit());
        //限制长度-10
        methodMoreEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(10)});
        dayCountMoreEt.setFilters(new InputFilter[]{Util.underlineFilter(), new InputFilter.LengthFilter(10)});
        // Watches every layout pass of the window to hide or show the add button as the keyboard
        // opens and closes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener( new KeyboardOnGlobalChangeListener());
        drugNumEt.addTextChangedListener(drugNumWatcher);
        drugNumEt.setOnFocusChangeListener(drugNumEtFocusChangeListener);
        // The single-dose field gets only CashierInputDrainFilter; the focus listener below
        // applies the 0.1 to 99.9 clamp.
        singleNumEt.setFilters(new InputFilter[]{new CashierInputFilter(1,99.9)});
        singleNumEt.addTextChangedListener(singleNumWatcher);
        singleNumEt.setOnFocusChangeListener(singleNumEtFocusChangeListener);
        dayNumEt.addTextChangedListener(dayNumWatcher);
        dayNumEt.setOnFocusChangeListener(dayNumEtFocusChangeListener);
        methodMoreEt.addTextChangedListener(methodMoreEtWatcher);
        dayCountMoreEt.addTextChangedListener(dayCountMoreEtWatcher);
        tabooMoreEt.addTextChangedListener(tabooMoreEtWatcher);
        // Each option list is handed to its adapter once and later changed in place, so the
        // adapters keep seeing the same list objects after clear and refill.
        methodList = new ArrayList<>();
        methodAdapter = new EditPatentMethodAdapter(methodList);
        methodAdapter.setClickInterface(methodClickInterface);
        methodRv.setLayoutManager(new GridLayoutManager(this,3));
        methodRv.setAdapter(methodAdapter);

        dayCountList = new ArrayList<>();
        dayCountAdapter = new EditPatentMethodAdapter(dayCountList);
        dayCountAdapter.setClickInterface(dayCountClickInterface);
        dayCountRv.setLayoutManager(new GridLayoutManager(this,3));
        dayCountRv.setAdapter(dayCountAdapter);

        tabooList = new ArrayList<>();
        tabooAdapter = new EditPatentMethodAdapter(tabooList);
        tabooAdapter.setClickInterface(tabooClickInterface);
        tabooRv.setLayoutManager(new GridLayoutManager(this,3));
        tabooRv.setAdapter(tabooAdapter);

        if (from.equals("edit")){
            // The amount is cast to int so a stored 3.0 shows as "3"; setting the text here
            // already runs drugNumWatcher's clamps.
            drugNumEt.setText( (int) medicals.getAmount()+"");
            // Only a trailing ".0" is stripped, so 2.0 shows as "2" while 2.5 stays "2.5".
            singleNumEt.setText(String.valueOf(medicals.getDosage()).replaceAll("\\.0$",""));
            dayNumEt.setText( medicals.getDays()+"");
        }
        // Starts the option request last, after the adapters exist, because its callback fills
        // their lists and notifies them.
        getDrugParams();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_patent_detail_layout;
    }

    @OnClick({R.id.btn_left, R.id.add_btn})
    public void onClick(View view) {
        // isFastClick drops a repeated tap, so a quick second press cannot send a second save
        // request.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.add_btn:
                addPatentDrug();
                break;
        }
    }

    /**
     * Returning false for Back means the framework default for Back does not run here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen once, on the first key-down. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Checking the repeat count keeps a held Back key from calling finish again for each
            // repeat event.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clamps the quantity while typing: 0 becomes 1 and anything above medicals' maximum_max
     * becomes that maximum, with a toast. An empty field is left alone until focus is lost.
     */
    TextWatcher drugNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Empty text returns early so the user can clear the field while typing;
            // drugNumEtFocusChangeListener fills it with 1 later.
            if(StringUtils.isNull(charSequence.toString().trim())){
                return;
            }
            try {
                // Text that does not parse as an int, such as a value past the int range, throws
                // and is swallowed below, leaving the text unchanged.
                int num = Integer.parseInt(charSequence.toString().trim());
                if(num == 0){
                    // The watcher is removed around setText so the replacement text does not call
                    // this method again and recurse.
                    drugNumEt.removeTextChangedListener(this);
                    drugNumEt.setText("1");
                    drugNumEt.setSelection(drugNumEt.getText().toString().trim().length());
                    drugNumEt.addTextChangedListener(this);
                }else if(num > medicals.getMaximum_max()){
                    drugNumEt.removeTextChangedListener(this);
                    drugNumEt.setText((int)medicals.getMaximum_max()+"");
                    drugNumEt.setSelection(drugNumEt.getText().toString().trim().length());
                    drugNumEt.addTextChangedListener(this);
                    showToast("该药品已超过最大使用量，已为您添加至最高用量");
                }
            }catch (Exception e){

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Installed on singleNumEt but does nothing; the dose is corrected only when the field loses
     * focus.
     */
    TextWatcher singleNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * On focus loss, normalises the single dose: empty or 0 becomes "0.1", above 99.9 becomes
     * "99.9", otherwise the parsed number is written back.
     */
    View.OnFocusChangeListener singleNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try{
                // The null check covers the view binding; only losing focus triggers the
                // correction.
                if (!hasFocus && singleNumEt != null) {
                    if (StringUtils.isNull(singleNumEt.getText().toString().trim())) {
                        singleNumEt.setText("0.1");
                    }else{
                        // Text that does not parse as a double throws, and the empty catch below
                        // leaves the field as typed.
                        double num = Double.parseDouble(singleNumEt.getText().toString().trim());
                        if(num == 0){
                            singleNumEt.setText("0.1");
                        }else if(num > 99.9){
                            singleNumEt.setText("99.9");
                        }else {
                            // String.valueOf on the parsed double turns "2" into "2.0", and
                            // removing ".0" writes it back as "2".
                            singleNumEt.setText(String.valueOf(num).replace(".0",""));
                        }
                    }
                }
            }catch (Exception e){

            }

        }
    };

    /**
     * Turns a typed 0 days into 1, removing itself around setText so the change does not re-enter
     * the watcher.
     */
    TextWatcher dayNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if(StringUtils.isNull(charSequence.toString().trim())){
                return;
            }
            // This parse has no try block, unlike drugNumWatcher.
            int num = Integer.parseInt(charSequence.toString().trim());
            if(num == 0){
                dayNumEt.removeTextChangedListener(this);
                dayNumEt.setText("1");
                dayNumEt.setSelection(dayNumEt.getText().toString().trim().length());
                dayNumEt.addTextChangedListener(this);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * On focus loss an empty quantity becomes "1", and otherwise the text is rewritten as its
     * parsed int, so "007" becomes "7".
     */
    View.OnFocusChangeListener drugNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try{
                if (!hasFocus && drugNumEt != null) {
                    if (StringUtils.isNull(drugNumEt.getText().toString().trim())) {
                        drugNumEt.setText("1");
                    }else{
                        // Parse failures are swallowed by the catch below, keeping the typed text.
                        int num = Integer.parseInt(drugNumEt.getText().toString().trim());
                        drugNumEt.setText(String.valueOf(num));
                    }
                }
            }catch (Exception e){

            }

        }
    };

    /**
     * On focus loss an empty day count becomes "1"; other text is kept as is.
     */
    View.OnFocusChangeListener dayNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && dayNumEt != null) {
                if (StringUtils.isNull(dayNumEt.getText().toString().trim())) {
                    dayNumEt.setText("1");
                }
            }
        }
    };

    /**
     * Copies the self-entered usage text into the last item of methodList, which addLastModel
     * always makes the self-entry item.
     */
    TextWatcher methodMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The field is only visible once the lists are loaded and the self-entry item is
            // selected, so the list is non-empty by then.
            methodList.get(methodList.size()-1).setCustomValue(charSequence.toString().trim());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher dayCountMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Same scheme as the usage field: the typed frequency text is stored on the trailing
            // self-entry item of dayCountList.
            dayCountList.get(dayCountList.size()-1).setCustomValue(charSequence.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher tabooMoreEtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Same scheme for taboos: the typed text is stored on the trailing self-entry item of
            // tabooList.
            tabooList.get(tabooList.size()-1).setCustomValue(charSequence.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    /**
     * Fetches the usage, frequency and taboo option lists. It replaces all three lists and then
     * applies saved or default selections; any failure closes the screen.
     */
    private void getDrugParams(){
        showLoadingDialog();
        // The request carries no business parameters; the empty map goes through
        // SecurityUtils.createParams like every request here.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        PostRequest<DrugParamModel> request = OkGo.<DrugParamModel>post("https://doctor.rx-service.example/app/drug/drug-param")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));
        // ModelCallback is created with this activity and the model class, and here it receives
        // the parsed DrugParamModel.
        request.execute(new ModelCallback<DrugParamModel>(this,DrugParamModel.class) {
            @Override
            public void onSuccess(Response<DrugParamModel> response) {
                DrugParamModel model = response.body();
                methodList.clear();
                dayCountList.clear();
                tabooList.clear();
                // Usage options arrive as plain strings, so these items keep the model's default
                // id.
                for (int i = 0; i < model.getDrugMethod().size(); i++) {
                    String data = model.getDrugMethod().get(i);

                    EditPatentMethodModel itemModel = new EditPatentMethodModel();
                    itemModel.setName(data);
                    methodList.add(itemModel);
                }
                // Each list gets its self-entry item after the server items, which keeps it last.
                // The text watchers and initHistoryData depend on that order.
                addLastModel(methodList);

                for (int i = 0; i < model.getDrugTimes().size(); i++) {
                    DrugParamModel.DrugTimesModel data = model.getDrugTimes().get(i);

                    EditPatentMethodModel itemModel = new EditPatentMethodModel();
                    itemModel.setId(data.getId());
                    itemModel.setName(data.getName());
                    dayCountList.add(itemModel);
                }
                addLastModel(dayCountList);
                for (int i = 0; i < model.getTaboo().size();i++) {
                    String data = model.getTaboo().get(i);
                    EditPatentMethodModel itemModel = new EditPatentMethodModel();
                    itemModel.setName(data);
                    tabooList.add(itemModel);
                }
                addLastModel(tabooList);
                // Selections can only be restored after all three lists, including their
                // self-entry items, are built.
                initHistoryData();
                dismissDialog();
            }

            // Without the option lists the form cannot be filled, so after the base error handling
            // the screen is closed.
            @Override
            public void onError(Response<DrugParamModel> response) {
                super.onError(response);
                dismissDialog();
                finish();
            }
        });
    }

    //在列表末尾追加“自主填写”选项
    private void addLastModel(List<EditPatentMethodModel> list){
        // Marks the option as user-entered: customValue starts empty and is later filled by the
        // matching text watcher.
        EditPatentMethodModel model = new EditPatentMethodModel();
        // Id 99 is what addPatentDrug sends as drugTimes for a self-entered frequency, and what
        // initHistoryData matches to restore one.
        model.setId(99);
        model.setName("自主填写");
        model.setCustom(true);
        model.setCustomValue("");
        list.add(model);
    }

    //页面初始化历史数据
    private void initHistoryData(){
        // In edit mode the saved usage, frequency and taboos from medicals are re-selected.
        // Otherwise the first usage and first frequency are preselected and no taboo.
        if (from.equals("edit")){
            if(!StringUtils.isNull(medicals.getUsage())){
                // A saved usage equal to an option name selects that option and stops. Because the
                // self-entry item is last, reaching it means no name matched, so it is selected
                // and its text field shows the saved usage.
                for (int i = 0; i < methodList.size();i++){
                    if(methodList.get(i).getName().equals(medicals.getUsage())){
                        methodList.get(i).setSelect(true);
                        break;
                    }else if(methodList.get(i).isCustom()){
                        methodList.get(i).setSelect(true);
                        methodMoreLayout.setVisibility(View.VISIBLE);
                        methodMoreEt.setText(medicals.getUsage());

                    }
                }
            }else{
                if(methodList.size()>0){
                    methodList.get(0).setSelect(true);
                }
            }
            // Frequencies are matched by id rather than name. Only id 99, the self-entry item,
            // also restores the saved frequency name into the text field.
            for(int i = 0; i < dayCountList.size(); i++){
                if(dayCountList.get(i).getId() == medicals.getDrug_times()){
                    dayCountList.get(i).setSelect(true);
                    if(medicals.getDrug_times() == 99){
                        dayCountMoreLayout.setVisibility(View.VISIBLE);
                        dayCountMoreEt.setText(medicals.getDrug_times_name());
                    }
                }
            }
            // abstain holds comma-joined taboo names. Only the last entry may be self-entered,
            // since addPatentDrug appends the self-entry text last and turns its ASCII commas into
            // full-width ones.
            if(StringUtils.notNull(medicals.getAbstain())){
                String abstainStr = medicals.getAbstain();
                // For "A,B,own note", A and B select their options by name, and "own note" has no
                // match and goes to the self-entry field.
                String[] abstainArr = abstainStr.split(",");
                for(int i = 0; i < abstainArr.length;i++){
                    for(int j = 0; j < tabooList.size();j++){
                        if(abstainArr[i].equals(tabooList.get(j).getName())){
                            tabooList.get(j).setSelect(true);
                            break;
                        }else if(i == abstainArr.length-1 && tabooList.get(j).isCustom()){
                            tabooList.get(j).setSelect(true);
                            tabooMoreLayout.setVisibility(View.VISIBLE);
                            tabooMoreEt.setText(abstainArr[i]);
                        }
                    }
                }
            }

        }else{
            // New entries start with the first usage and first frequency selected, so
            // addPatentDrug always finds a selected item in both lists.
            if(methodList.size()>0){
                methodList.get(0).setSelect(true);
            }
            if(dayCountList.size()>0){
                dayCountList.get(0).setSelect(true);
            }
        }

        // The selections were set directly on the list items, so all three adapters are refreshed
        // together at the end.
        methodAdapter.notifyDataSetChanged();
        dayCountAdapter.notifyDataSetChanged();
        tabooAdapter.notifyDataSetChanged();
    }

    /**
     * Single choice: the tapped usage is selected and all others cleared. The self-entry field is
     * shown only while the self-entry item is the one selected.
     */
    EditPatentMethodAdapter.ClickInterface methodClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            methodMoreLayout.setVisibility(View.GONE);
            for(int i = 0; i<methodList.size();i++){
                EditPatentMethodModel model = methodList.get(i);
                if(position == i){
                    model.setSelect(true);
                    if(model.isCustom()){
                        methodMoreLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    model.setSelect(false);
                }
            }
            methodAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Same single-choice rule for the daily frequency, with dayCountMoreLayout shown only for the
     * self-entry item.
     */
    EditPatentMethodAdapter.ClickInterface dayCountClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            dayCountMoreLayout.setVisibility(View.GONE);
            for(int i = 0; i<dayCountList.size();i++){
                EditPatentMethodModel model = dayCountList.get(i);
                if(position == i){
                    model.setSelect(true);
                    if(model.isCustom()){
                        dayCountMoreLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    model.setSelect(false);
                }
            }

            dayCountAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Multi-select: a tap toggles just that taboo. The self-entry field follows the self-entry
     * item's state, and its typed text is kept when the field is hidden.
     */
    EditPatentMethodAdapter.ClickInterface tabooClickInterface = new EditPatentMethodAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {

            // position is used as the tabooList index, so the adapter must report positions in
            // list order.
            EditPatentMethodModel model = tabooList.get(position);
            model.setSelect(!model.isSelect());
            if(model.isCustom()){
                if(model.isSelect()){
                    tabooMoreLayout.setVisibility(View.VISIBLE);
                }else{
                    tabooMoreLayout.setVisibility(View.GONE);
                }
            }

            tabooAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Builds the signed request from the form and writes the same values into medicals, so the
     * JSON returned to the caller matches what was sent. An empty amount or dosage is refused with
     * a toast; amount and days must hold integers and dosage a number.
     */
    private void addPatentDrug(){
        // A TreeMap keeps the parameters sorted by key before SecurityUtils.createParams signs
        // them.
        TreeMap<Object, Object> treeMap = new TreeMap<>();

        treeMap.put("supplyId", supplyId);
        treeMap.put("state", state);
        medicals.setState(state);
        // tmpid is sent only after an earlier save returned one, or when the caller passed a
        // non-zero id.
        if (tmpid != 0) {
            treeMap.put("tmpid", tmpid);
        }
        treeMap.put("mt_id", medicals.getMt_id());
        treeMap.put("s_mt_id", medicals.getS_mt_id());
        // The empty check runs before any parse; the focus listeners normally refill empty fields,
        // but the field still holding focus has not been corrected yet.
        if (StringUtils.isNull(drugNumEt.getText().toString().trim()) || StringUtils.isNull(singleNumEt.getText().toString().trim())) {
            showToast("药品数量和单次用量不能为空");
            return;
        }
        treeMap.put("amount",drugNumEt.getText().toString().trim());
        // Dosage is sent as the typed text but stored on medicals as a double, so "2" is returned
        // to the caller as 2.0.
        medicals.setAmount(Integer.parseInt(drugNumEt.getText().toString().trim()));
        treeMap.put("dosage",singleNumEt.getText().toString().trim());
        medicals.setDosage(Double.parseDouble(singleNumEt.getText().toString().trim()));
        // Only the first selected usage is used. A selected self-entry item with empty text stops
        // the save with a toast.
        for(EditPatentMethodModel model : methodList){
            if(model.isSelect()){
                if(model.isCustom() && StringUtils.isNull(model.getCustomValue())){
                    showToast("药材用法信息不能为空");
                    return;
                }
                // The request and medicals get the same value: the typed text for the self-entry
                // item, otherwise the option name.
                treeMap.put("usage",model.isCustom() ? model.getCustomValue(): model.getName());
                medicals.setUsage(model.isCustom() ? model.getCustomValue(): model.getName());
                break;
            }
        }
        //药品用药频率
        for(EditPatentMethodModel model : dayCountList){
            // The frequency is sent as both its id, 99 for self-entry, and a display name, and
            // both are copied into medicals.
            if(model.isSelect()){
                if(model.isCustom() && StringUtils.isNull(model.getCustomValue())){
                    showToast("药材用药频率信息不能为空");
                    return;
                }
                // If nothing in dayCountList were selected, drugTimes and drugTimesName would be
                // left out of the request.
                treeMap.put("drugTimes",model.getId());
                treeMap.put("drugTimesName",model.isCustom() ? model.getCustomValue(): model.getName());
                medicals.setDrug_times(model.getId());
                medicals.setDrug_times_name(model.isCustom() ? model.getCustomValue():model.getName());
                break;
            }
        }
        //药品忌口
        String abstain = "";
        // Builds a comma-terminated list of selected taboo names, such as "A,B,", and the trailing
        // comma is cut off below.
        for(EditPatentMethodModel model : tabooList){
            if(model.isSelect()){
                // A selected self-entry item with no text adds nothing. Since that item is last,
                // the break only ends a loop that has nothing left to check.
                if(model.isCustom()){
                    if(StringUtils.isNull(model.getCustomValue())){
                        break;
                    }
                    // ASCII commas in typed text become full-width commas so the split in
                    // initHistoryData does not break the text into several taboos.
                    abstain += model.getCustomValue().replace(",","，");
                }else{
                    abstain += model.getName();
                }
                abstain += ",";
            }
        }
        // Removes the one trailing comma: "A,B," is sent as "A,B", and no selection is sent as an
        // empty string.
        treeMap.put("abstain",StringUtils.isNull(abstain) ? "":abstain.substring(0,abstain.length() - 1));
        medicals.setAbstain(!StringUtils.isNull(abstain) ? abstain.substring(0,abstain.length() - 1): "");
        // days is sent as text and parsed as an int for medicals; dayNumEt is assumed to hold
        // digits here.
        treeMap.put("days",dayNumEt.getText().toString().trim());
        medicals.setDays(Integer.parseInt(dayNumEt.getText().toString().trim()));

        // The loading dialog is dismissed in every branch of the callback below.
        showLoadingDialog();
        // Edit mode posts to the update endpoint and any other mode to the template endpoint. The
        // parameters are identical either way.
        PostRequest<AddDrugModel> request = OkGo.<AddDrugModel>post(  from.equals("edit") ? "https://doctor.rx-service.example/app/drug/patent-drug-update" : "https://doctor.rx-service.example/app/drug/patent-drug-tmp")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));

        request.execute(new ModelCallback<AddDrugModel>(this, AddDrugModel.class) {
            @Override
            public void onSuccess(Response<AddDrugModel> response) {
                AddDrugModel model = response.body();
                // Error code 0 is success, 1 and 3 open a dialog with the server message, and any
                // other code shows that message as a toast.
                switch (model.getError_code()) {
                    //1 超量 3 重复添加
                    case 0:
                        // The returned template id is stored in the field, so a later save from
                        // this screen sends it back as tmpid.
                        tmpid = model.getTmpid();
                        // A success without a template id is treated as a failure; the screen
                        // stays open and nothing is saved.
                        if(tmpid == 0){
                            showToast("数据错误，请重新添加");
                            dismissDialog();
                            return;
                        }
                        // The id, state and supply id go into the PrescribingSaveData singleton.
                        // They are saved under a name that depends on the user type: type 0 uses
                        // PrescribingFragment's name and any other type uses
                        // PrescribingInstitutionFragment's.
                        PrescribingSaveData.getInstance().setTmpid(tmpid);
                        PrescribingSaveData.getInstance().setState(state);
                        PrescribingSaveData.getInstance().setSupplyId(supplyId);
                        PrescribingSaveData.getInstance().saveData(EditPatentDetailActivity.this, User.getInstance().getType() == 0 ? PrescribingFragment.SAVE_NAME : PrescribingInstitutionFragment.SAVE_NAME);
                        //return data
                        Intent intent = new Intent();
                        // medicals now holds the form values written in addPatentDrug, so the
                        // caller receives the edited drug as JSON.
                        intent.putExtra("model", JSON.toJSONString(medicals));
                        intent.putExtra("from",from);
                        // Result code 1002, along with from, tells the caller which flow produced
                        // the returned drug.
                        setResult(1002,intent);
                        finish();
                        break;
                    // Code 3 is shown in a dialog titled as a repeated addition, and the screen
                    // stays open.
                    case 3:
                        addDrugError("重复添加", model.getError_msg(), "确定");
                        break;
                    // Code 1 is shown in a dialog titled as an over-quantity reminder, and the
                    // screen stays open.
                    case 1:
                        addDrugError("超量提醒", model.getError_msg(), "确定");
                        break;
                    default:
                        showToast(model.getError_msg());
                }
                // Runs after every branch except the zero-tmpid return, which dismisses on its
                // own.
                dismissDialog();
            }

            @Override
            public void onError(Response<AddDrugModel> response) {
                super.onError(response);
                dismissDialog();
            }

        });
    }


    /**
     * Shows a single-button notice with the given title, message and button text. An empty cancel
     * text plus full weight on the OK button leaves one visible button.
     */
    private void addDrugError(String title, String content, String okButton) {

        // The isDestroyed check comes after construction because the server reply can arrive after
        // the activity is gone, and showing a dialog then is skipped.
        CustomDialog customDialog = new CustomDialog(this);
        if (isDestroyed()) {
            return;
        }
        customDialog.show();
        // The texts are set after show(), on the dialog already on screen.
        customDialog.setCustomTitleText(title).setCustomContentText(content)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(okButton)
                .setCustomOkBtnWeight(1.0F);
        // Both button callbacks are empty, so any dismissal happens inside CustomDialog itself.
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void cancelBtnOnClickLinster() {

            }

            @Override
            public void okBtnOnClickLinster() {

            }
        });
    }

    /**
     * Hides the soft keyboard on any touch-down that Util.isShouldHideKeyboard accepts for the
     * focused view. The event is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus can be null; that case is left to Util.isShouldHideKeyboard, since v
            // is dereferenced right after.
            if (Util.isShouldHideKeyboard(v, ev)) {
                Util.hideKeyboard(this, v, v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Treats the gap between the screen height and the bottom of the visible window frame as the
     * keyboard height.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Uses the display height from WindowManager, which is compared against the visible
         * frame's bottom.
         */
        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //将screenHeight减去应用布局的高度即为键盘的高度
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            // On a 2000-pixel screen with a visible bottom at 1200 the difference is 800, above
            // the 400 threshold, so the button is hidden.
            int heightDifference = screenHeight - rect.bottom;
            //如果键盘弹出（高度超过屏幕高度的1/5），则隐藏添加按钮，否则延迟显示
            if (Math.abs(heightDifference) > (screenHeight / 5)) {
                addBtnLayout.setVisibility(View.GONE);
            } else {
                // Showing is delayed 200 ms, while hiding is immediate. Each layout pass without a
                // keyboard posts another delayed show.
                addBtnLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addBtnLayout.setVisibility(View.VISIBLE);

                    }
                }, 200);
            }
        }
    }

}
