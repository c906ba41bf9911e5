/*
 * Shows a bottom sheet where the user picks a drug type and then one of that type's suppliers, and
 * reports the choice when confirm is pressed. setData fills the type list from the caller's
 * models, moves each type's commonly used supplier (read from shared preferences) to the front,
 * selects the requested type and preselects a supplier. Clicking a type swaps the shown supplier
 * list to that type's suppliers, and clicking a supplier marks it. The shown supplier list holds
 * the same Supplier objects as the models, so selection flags are shared between them. Closing
 * always slides the sheet down before the real dismissal.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DrugFactoryAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.DrugTypeAdapter;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseDrugTypeDialog extends Dialog implements View.OnClickListener {
    private final Activity context;
    /**
     * Used only to delay the real dismissal until the slide-out animation has finished.
     */
    private Handler mHandler = new Handler();
    private View view;
    private TextView title,confirmBtn,ywxSiteBtn;
    private RecyclerView drugTypeRv,drugFactoryRv;
    private DrugTypeAdapter drugTypeAdapter;
    private DrugFactoryAdapter drugFactoryAdapter;
    /**
     * Code of the currently chosen drug type, with its name in state_name; confirm stamps both
     * onto the selected suppliers.
     */
    private int state;
    private String state_name;
    private ChooseDrugTypeInterface chooseDrugTypeInterface;

    /**
     * drugTypeList holds the caller's models; drugFactoryList holds the chosen type's suppliers as
     * the same objects, so flags set through one list show in the other.
     */
    List<DrugTypeModel> drugTypeList = new ArrayList<>();
    List<Supplier> drugFactoryList = new ArrayList<>();

    public ChooseDrugTypeDialog(@NonNull Activity context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.choose_drug_type_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        // Full width with a fixed 540 dp height, anchored to the bottom of the screen.
        ViewGroup.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = Util.dp2px(context,540);
        window.setAttributes((WindowManager.LayoutParams) layoutParams);

        title = findViewById(R.id.title_name);
        confirmBtn = findViewById(R.id.confirm_btn);
        drugTypeRv = findViewById(R.id.drug_type_rv);
        drugFactoryRv = findViewById(R.id.drug_factory_rv);
        ywxSiteBtn = findViewById(R.id.ywx_site_btn);
        drugTypeAdapter = new DrugTypeAdapter(drugTypeList);
        drugTypeAdapter.setDrugTypeInterface(drugTypeInterface);
        drugTypeRv.setAdapter(drugTypeAdapter);
        drugTypeRv.setLayoutManager(new LinearLayoutManager(context));

        drugFactoryAdapter = new DrugFactoryAdapter(context,drugFactoryList);
        drugFactoryAdapter.setDrugFactoryInterface(drugFactoryInterface);
        drugFactoryRv.setAdapter(drugFactoryAdapter);
        // Disables change animations on supplier rows, so refreshed rows are redrawn without an
        // item change effect.
        RecyclerView.ItemAnimator animator = drugFactoryRv.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        drugFactoryRv.setLayoutManager(new LinearLayoutManager(context));

        confirmBtn.setOnClickListener(this);
    }

    /**清除状态*/
    private void clearDrugTypeChooseState(){
        for (int k=0;k<drugTypeList.size();k++){
            drugTypeList.get(k).setSelect(false);
        }
    }

    /**清除工厂状态*/
    private void clearDrugFactoryChooseState(){
        for (int k=0;k<drugFactoryList.size();k++){
            drugFactoryList.get(k).setSelect(false);
        }
    }

    /**剂型点击事件*/
    DrugTypeAdapter.DrugTypeInterface drugTypeInterface = new DrugTypeAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // Leaves exactly one type selected, then replaces the shown suppliers with that type's
            // supply list and stamps each with the type's code and name; any selection flags those
            // suppliers already carry are kept.
            clearDrugTypeChooseState();
            drugTypeList.get(pos).setSelect(true);
            state = drugTypeList.get(pos).getState();
            state_name = drugTypeList.get(pos).getStateName();
            drugTypeAdapter.notifyDataSetChanged();

            drugFactoryList.clear();
            drugFactoryList.addAll(drugTypeList.get(pos).getSupply());
            for (Supplier supplier : drugFactoryList){
                supplier.setState(drugTypeList.get(pos).getState());
                supplier.setState_name(drugTypeList.get(pos).getStateName());
            }
            drugFactoryAdapter.notifyDataSetChanged();
        }
    };

    /**工厂点击事件*/
    DrugFactoryAdapter.DrugFactoryInterface drugFactoryInterface = new DrugFactoryAdapter.DrugFactoryInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // Only the shown suppliers are cleared before pos is marked.
            clearDrugFactoryChooseState();
            drugFactoryList.get(pos).setSelect(true);

            // Also marks the entry at pos in the supply list of each model with the current code;
            // after setData or a type click that list holds the same objects in the same order, so
            // the same supplier is marked.
            for (DrugTypeModel model : drugTypeList){
                if (model.getState() == state){
                    model.getSupply().get(pos).setSelect(true);
                }
            }

            drugFactoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void moreClickListener(int pos) {
            // Opens the supplier's detail page in the in-app web view with an empty title.
            Intent intent = new Intent(context, CustomWebView.class);
            intent.putExtra("title","");
            intent.putExtra("url",drugFactoryList.get(pos).getDetail_url());
            context.startActivity(intent);
        }
    };

    /**给弹窗配置数据**/
    public ChooseDrugTypeDialog setData(List<DrugTypeModel> list, int items,int supplyId){
        // items is the type code to select and supplyId the supplier to preselect, -1 meaning
        // none. The adapters used here are created in onCreate. Any exception, including a
        // malformed stored preference, is printed and the method still returns this, with the
        // lists as far as they were filled.
        try {
            this.drugTypeList.clear();
            this.drugFactoryList.clear();

            this.drugTypeList.addAll(list);
            this.state = items;

            for (DrugTypeModel model : drugTypeList){

                //替换常用工厂标记
                String str = SPUtils.init(context).getString("COMMON_FACTORY");
                if (StringUtils.notNull(str)) {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has(model.getState() + "")) {
                        for (int i = 0; i < model.getSupply().size(); i++) {
                            Supplier supplier = model.getSupply().get(i);

                            //初始化重置常用工厂标志位
                            supplier.setCommonUsed(false);

                            int supply = jsonObject.getInt(model.getState() + "");
                            if (supplier.getSupplyId() == supply) {
                                supplier.setCommonUsed(true);

                                // Moves the match to the front: ids [7, 15, 9] with stored id 15
                                // become [15, 7, 9] at i = 1, and elements after i keep their
                                // indices, so the loop still visits 9 next.
                                model.getSupply().remove(i);
                                model.getSupply().add(0,supplier);
                            }
                        }
                    }
                }

                if (model.getState() == items){
                    model.setSelect(true);

                    state_name = model.getStateName();

                    boolean isMainFactoryExist = false;
                    // The chosen type's suppliers become the shown list, and isMainFactoryExist
                    // records whether supplyId is among them.
                    this.drugFactoryList.addAll(model.getSupply());

                    for (Supplier supplier : drugFactoryList) {
                        if (supplier.getSupplyId() == supplyId) {
                            isMainFactoryExist = true;
                        }

                        supplier.setState(model.getState());
                        supplier.setState_name(model.getStateName());
                    }

                    for (int i=0;i<drugFactoryList.size();i++){
                        // A supplyId found in the list is selected exclusively. Otherwise only the
                        // first supplier with isDefault 1 is selected and the loop stops, with the
                        // other flags left untouched: isDefault values [0, 1, 1] select index 1,
                        // and with no default nothing changes.
                        if (supplyId != -1 && isMainFactoryExist){
                            if (drugFactoryList.get(i).getSupplyId() == supplyId){
                                drugFactoryList.get(i).setSelect(true);
                            }else {
                                drugFactoryList.get(i).setSelect(false);
                            }
                        }else {
                            //存在默认工厂，先选中此
                            if (drugFactoryList.size() > 0 && drugFactoryList.get(i).getIsDefault() == 1){
                                drugFactoryList.get(i).setSelect(true);
                                break;
                            }
                        }
                    }
                    drugFactoryAdapter.notifyDataSetChanged();
                }else {
                    model.setSelect(false);

                    // Every other type gets its first supplier preselected, so switching to it
                    // later shows a choice; after the reordering above, that is the common
                    // supplier when one is stored.
                    if (model.getSupply() != null && model.getSupply().size() > 0){
                        if (model.getSupply().get(0) != null){
                            model.getSupply().get(0).setSelect(true);
                        }
                    }
                }
            }
            drugTypeAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Re-enables confirm, which onClick disables, so a dialog that is shown again can be
        // confirmed again.
        confirmBtn.setEnabled(true);
        showAnimation();
    }

    /**加载动画*/
    private void showAnimation() {
        try {
            // Slides the content up from one display height below to its resting place over 250
            // ms.
            ValueAnimator va = ObjectAnimator.ofFloat(view, "translationY", Util.getDisplayHeight(context),  0);//属性动画，执行动画效果
            va.setDuration(250);
            va.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        view.clearAnimation();//清除之前的动画效果
        // Closing by outside touch also comes through here, since cancel calls dismiss: the
        // content slides down, and the real dismissal follows after the same 250 ms.
        ValueAnimator va = ObjectAnimator.ofFloat(view, "translationY", 0,  Util.getDisplayHeight(context));
        va.setDuration(250);
        va.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChooseDrugTypeDialog.super.dismiss();
            }
        }, 250);

    }

    @Override
    public void onBackPressed() {
        //back键不关闭弹窗
    }

    /**确定按钮*/
    @Override
    public void onClick(View v) {
        // Any click closes the dialog first; the confirm check follows.
        if (isShowing()) {
            dismiss();
        }
        int i = v.getId();
        if (i == R.id.confirm_btn) {
            // Disabled so further taps are ignored while the sheet closes; show() enables it
            // again.
            v.setEnabled(false);
            for (Supplier supplier : drugFactoryList){
                // The callback runs once per selected supplier, so it can run zero or several
                // times; isWaring is true when the supplier has a non-empty warning message, and
                // the interface must be set beforehand.
                if (supplier.isSelect()){
                    supplier.setState(state);
                    supplier.setState_name(state_name);
                    chooseDrugTypeInterface.saveClickInterface(state,supplier,StringUtils.notNull(supplier.getWaring_msg()));
                }
            }
        }
    }

    public void setChooseDrugTypeInterface(ChooseDrugTypeInterface chooseDrugTypeInterface){
        this.chooseDrugTypeInterface = chooseDrugTypeInterface;
    }
    /**
     * Receives the chosen type code and supplier when confirm is pressed.
     */
    public interface ChooseDrugTypeInterface{
        void saveClickInterface(int type,Supplier supplier,boolean isWaring);
    }
}
