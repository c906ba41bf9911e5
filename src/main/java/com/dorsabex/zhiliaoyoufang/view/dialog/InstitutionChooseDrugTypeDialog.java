/*
 * Presents a bottom-sheet dialog in which the user picks a drug type and then a supplier, from
 * either an institution source (supplyType 1) or a platform source (supplyType 0). setData fills
 * the two type lists and the shared supplier list, moves a stored common supplier to the front of
 * each type, and preselects a type and a supplier; it updates views bound in onCreate, so call it
 * after the dialog has been created. A click on a type replaces the supplier list, and a click on
 * a source header switches supplyType and restores that source's selection. The confirm button
 * reports each selected supplier through ChooseDrugTypeInterface and then runs an animated
 * dismiss. The fields state, state_name and supplyType hold the selection that all of these read
 * and write.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.dorsabex.zhiliaoyoufang.bean.InstitutionDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the two source headers and the confirm button itself; clicks on list rows
 * arrive through the three adapter callback fields below.
 */
public class InstitutionChooseDrugTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity because moreClickListener starts an activity from it; it also supplies
     * resources, colors and the dp conversion.
     */
    private final Activity context;
    /**
     * Root of the inflated layout; the show and dismiss animations move this view, not the window.
     */
    private View view;
    private TextView title;
    private TextView confirmBtn;
    private LinearLayout institutionTitleParent;
    private TextView institutionName;
    private View institutionArrow;
    private RecyclerView institutionDrugTypeRv;
    private LinearLayout platformTitleParent;
    private TextView platformName;
    private View platformArrow;
    private RecyclerView platformDrugTypeRv;
    private RecyclerView drugFactoryRv;
    private LinearLayout ywxSiteBtnParentLayout;
    private TextView ywxSiteBtn;

    private DrugTypeAdapter institutionDrugTypeAdapter;
    private DrugTypeAdapter platformDrugTypeAdapter;
    /**
     * The adapters receive these three lists in onCreate, and afterwards the lists are only
     * cleared and refilled in place, each change followed by notifyDataSetChanged. drugFactoryList
     * holds the suppliers of one type at a time.
     */
    List<DrugTypeModel> institutionDrugTypeList = new ArrayList<>();
    List<DrugTypeModel> platformDrugTypeList = new ArrayList<>();
    List<Supplier> drugFactoryList = new ArrayList<>();

    //药材类型
    private int state;
    /**
     * Paired with state: the name of the selected drug type, which is stamped onto suppliers and
     * reported with them on confirm. supplyType picks the active type list: 1 is the institution
     * list, 0 the platform list.
     */
    private String state_name;
    //药材来源 1，机构   0，平台
    private int supplyType;

    private DrugFactoryAdapter drugFactoryAdapter;
    private ChooseDrugTypeInterface chooseDrugTypeInterface;
    /**
     * Created when the dialog is built and used only to delay the real dismiss until the slide-out
     * animation ends.
     */
    private Handler mHandler = new Handler();

    public InstitutionChooseDrugTypeDialog(Activity context) {
        // shareDialog supplies the window style; the layout itself is attached in onCreate.
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because it is set directly as the window's content below.
        view = getLayoutInflater().inflate(R.layout.institution_choose_drug_type_dialog,
                null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window mWin = getWindow();
        // The window sits at the bottom, spans the full width and is 540 dp tall, converted to
        // pixels with Util.dp2px for the device density.
        mWin.setGravity(Gravity.BOTTOM);
        mWin.setContentView(view);
        WindowManager.LayoutParams params = mWin.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = Util.dp2px(context, 540);
        mWin.setAttributes(params);

        // The views are looked up after setContentView, because findViewById searches the window
        // content set above.
        title = findViewById(R.id.title_name);
        confirmBtn = findViewById(R.id.confirm_btn);
        institutionTitleParent = findViewById(R.id.institution_title_parent);
        institutionName = findViewById(R.id.institution_name);
        institutionArrow = findViewById(R.id.institution_arrow);
        institutionDrugTypeRv = findViewById(R.id.institution_drug_type_rv);
        platformTitleParent = findViewById(R.id.platform_title_parent);
        platformName = findViewById(R.id.platform_name);
        platformArrow = findViewById(R.id.platform_arrow);
        platformDrugTypeRv = findViewById(R.id.platform_drug_type_rv);
        drugFactoryRv = findViewById(R.id.drug_factory_rv);
        ywxSiteBtnParentLayout = findViewById(R.id.ywx_site_btn_parent_layout);
        ywxSiteBtn = findViewById(R.id.ywx_site_btn);

        //机构药材类型
        institutionDrugTypeAdapter = new DrugTypeAdapter(institutionDrugTypeList);
        institutionDrugTypeAdapter.setDrugTypeInterface(institutionDrugTypeInterface);
        institutionDrugTypeRv.setAdapter(institutionDrugTypeAdapter);
        institutionDrugTypeRv.setLayoutManager(new LinearLayoutManager(context));
        //平台药材类型
        platformDrugTypeAdapter = new DrugTypeAdapter(platformDrugTypeList);
        platformDrugTypeAdapter.setDrugTypeInterface(platformDrugTypeInterface);
        platformDrugTypeRv.setAdapter(platformDrugTypeAdapter);
        platformDrugTypeRv.setLayoutManager(new LinearLayoutManager(context));
        //药材厂家
        drugFactoryAdapter = new DrugFactoryAdapter(context, drugFactoryList);
        drugFactoryAdapter.setDrugFactoryInterface(drugFactoryInterface);
        drugFactoryRv.setAdapter(drugFactoryAdapter);
        // Change animations are off, so flipping a supplier's selection and calling
        // notifyDataSetChanged redraws rows in place instead of cross-fading them.
        SimpleItemAnimator animator = (SimpleItemAnimator) drugFactoryRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        drugFactoryRv.setLayoutManager(new LinearLayoutManager(context));

        // Only the two headers and the confirm button get click handling here; list rows report
        // clicks through their adapters.
        institutionTitleParent.setOnClickListener(this);
        platformTitleParent.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    /**
     * Deselects every type in both lists, so that after a type click at most one type is selected
     * across institution and platform.
     */
    private void clearDrugTypeChooseState() {
        for (int i = 0; i < institutionDrugTypeList.size(); i++) {
            DrugTypeModel drugTypeModel = institutionDrugTypeList.get(i);
            drugTypeModel.setSelect(false);
        }
        for (int i = 0; i < platformDrugTypeList.size(); i++) {
            DrugTypeModel drugTypeModel = platformDrugTypeList.get(i);
            drugTypeModel.setSelect(false);
        }
    }


    /**
     * Deselects every supplier in the shown list before one is marked, which gives single-choice
     * behaviour.
     */
    private void clearDrugFactoryChooseState() {
        for (int i = 0; i < drugFactoryList.size(); i++) {
            Supplier supplier = drugFactoryList.get(i);
            supplier.setSelect(false);
        }
    }


    /**
     * 机构药材类型点击事件
     */
    DrugTypeAdapter.DrugTypeInterface institutionDrugTypeInterface = new DrugTypeAdapter.DrugTypeInterface() {
        // Clears type selection in both lists, marks this type and copies its state and name into
        // the fields, then refreshes both type lists. It then replaces the supplier list with this
        // type's suppliers and stamps each with the type's state and name, so the confirm callback
        // gets a supplier that carries its type. The suppliers' own selection flags are left as
        // they were.
        @Override
        public void onItemClickListener(int position) {
            clearDrugTypeChooseState();
            institutionDrugTypeList.get(position).setSelect(true);
            state = institutionDrugTypeList.get(position).getState();
            state_name = institutionDrugTypeList.get(position).getStateName();
            institutionDrugTypeAdapter.notifyDataSetChanged();
            platformDrugTypeAdapter.notifyDataSetChanged();
            drugFactoryList.clear();
            drugFactoryList.addAll(institutionDrugTypeList.get(position).getSupply());
            for (Supplier supplier: drugFactoryList) {
                supplier.setState(institutionDrugTypeList.get(position).getState());
                supplier.setState_name(institutionDrugTypeList.get(position).getStateName());
            }
            drugFactoryAdapter.notifyDataSetChanged();
            showYwxSiteBtn(state);
        }
    };


    /**
     * 平台药材类型点击事件
     */
    DrugTypeAdapter.DrugTypeInterface platformDrugTypeInterface = new DrugTypeAdapter.DrugTypeInterface() {
        // Same sequence as the institution listener, but it reads from the platform list;
        // supplyType is not changed here.
        @Override
        public void onItemClickListener(int position) {
            clearDrugTypeChooseState();
            platformDrugTypeList.get(position).setSelect(true);
            state = platformDrugTypeList.get(position).getState();
            state_name = platformDrugTypeList.get(position).getStateName();
            institutionDrugTypeAdapter.notifyDataSetChanged();
            platformDrugTypeAdapter.notifyDataSetChanged();
            drugFactoryList.clear();
            drugFactoryList.addAll(platformDrugTypeList.get(position).getSupply());
            for (Supplier supplier: drugFactoryList) {
                supplier.setState(platformDrugTypeList.get(position).getState());
                supplier.setState_name(platformDrugTypeList.get(position).getStateName());
            }
            drugFactoryAdapter.notifyDataSetChanged();
            showYwxSiteBtn(state);
        }
    };


    DrugFactoryAdapter.DrugFactoryInterface drugFactoryInterface = new DrugFactoryAdapter.DrugFactoryInterface() {
        // Makes the clicked supplier the only selected one in the shown list.
        @Override
        public void onItemClickListener(int position) {
            clearDrugFactoryChooseState();
            drugFactoryList.get(position).setSelect(true);
            // The selection is also written into the active source's model list: for each type
            // whose state equals the current state, the supplier at the same position is marked.
            // Example: with state 3 on platform, clicking position 2 marks supply item 2 of every
            // platform type with state 3. Positions line up because the shown list was filled from
            // that supply list by addAll.
            List<DrugTypeModel> adapterList = supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList;
            for (DrugTypeModel model : adapterList) {
                if (model.getState() == state) {
                    model.getSupply().get(position).setSelect(true);
                }
            }
            drugFactoryAdapter.notifyDataSetChanged();
        }

        // Opens CustomWebView with an empty title and the clicked supplier's detail URL, launched
        // from the stored Activity.
        @Override
        public void moreClickListener(int position) {
            Intent intent = new Intent(context, CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", drugFactoryList.get(position).getDetail_url());
            context.startActivity(intent);
        }
    };


    /**
     * 默认常用厂家
     */
    private void setCommonUsage() throws JSONException {
        // Moves each institution type's common supplier to the front. COMMON_FACTORY is parsed as
        // a JSON object whose keys are the type state followed by a source digit (1 here) and
        // whose values are supplier ids. Example: state 5 gives key "51"; if that maps to 12, the
        // supplier with id 12 is flagged commonUsed and moved to index 0, and each other supplier
        // visited is flagged not common. A string that fails to parse throws JSONException out to
        // setData.
        for (DrugTypeModel model : institutionDrugTypeList) {
            String commonFactory = SPUtils.init(context).getString("COMMON_FACTORY");
            if (StringUtils.notNull(commonFactory)) {
                JSONObject jsonObject = new JSONObject(commonFactory);
                String systemCode = 1 + "";
                String key = model.getState() + systemCode;
                if (jsonObject.has(key)) {
                    //如果常用厂家存在此状态，遍历曾用状态厂家列表，找出厂家id相同的那家厂家，添加到头位置
                    for (int i = 0; i < model.getSupply().size(); i++) {
                        Supplier supplier = model.getSupply().get(i);
                        supplier.setCommonUsed(false);
                        if (supplier.getSupplyId() == jsonObject.getInt(key)) {
                            supplier.setCommonUsed(true);
                            model.getSupply().remove(i);
                            model.getSupply().add(0, supplier);
                        }
                    }
                }
            }
        }

        // Same pass for the platform list with source digit 0, so state 5 looks up key "50"
        // instead.
        for (DrugTypeModel model : platformDrugTypeList) {
            String commonFactory = SPUtils.init(context).getString("COMMON_FACTORY");
            if (StringUtils.notNull(commonFactory)) {
                JSONObject jsonObject = new JSONObject(commonFactory);
                String systemCode = 0 + "";
                String key = model.getState() + systemCode;
                if (jsonObject.has(key)) {
                    //如果常用厂家存在此状态，遍历曾用状态厂家列表，找出厂家id相同的那家厂家，添加到头位置
                    for (int i = 0; i < model.getSupply().size(); i++) {
                        Supplier supplier = model.getSupply().get(i);
                        supplier.setCommonUsed(false);
                        if (supplier.getSupplyId() == jsonObject.getInt(key)) {
                            supplier.setCommonUsed(true);
                            model.getSupply().remove(i);
                            model.getSupply().add(0, supplier);
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置药材类型数据
     *
     * @param data       数据
     * @param state      药材类型
     * @param supplyId   供应商id
     * @param supplyType 药材来源 1 机构  0 平台
     * @return 当前弹窗
     */
    public InstitutionChooseDrugTypeDialog setData(InstitutionDrugTypeModel data, int state, int supplyId, int supplyType) {
        // All the work runs inside one try block: any exception, including a JSON parse error, is
        // printed and the dialog is still returned, possibly only partly filled.
        try {
            // Starts from empty lists on each call, so repeated setData calls do not pile up
            // entries.
            institutionDrugTypeList.clear();
            platformDrugTypeList.clear();
            drugFactoryList.clear();
            // Institution types exist: show the header, show the type list only if institution is
            // the requested source, and set supply_type 1 on every supplier.
            if (data.getMechanism_supply().size() > 0) {
                institutionTitleParent.setVisibility(View.VISIBLE);
                institutionDrugTypeRv.setVisibility(supplyType == 1 ? View.VISIBLE : View.GONE);
                institutionDrugTypeList.addAll(data.getMechanism_supply());
                for (DrugTypeModel model1 : institutionDrugTypeList) {
                    for (Supplier supplier : model1.getSupply()) {
                        supplier.setSupply_type(1);
                    }
                }
            } else {
                // No institution types: hide both institution views and, if institution was
                // requested, fall back to platform. Example: supplyType 1 with an empty
                // institution list becomes 0.
                institutionTitleParent.setVisibility(View.GONE);
                institutionDrugTypeRv.setVisibility(View.GONE);
                if (supplyType == 1) {
                    supplyType = 0;
                }
            }
            // Platform suppliers get no supply_type here, unlike institution ones.
            if (data.getZhiliao_supply().size() > 0) {
                platformTitleParent.setVisibility(View.VISIBLE);
                platformDrugTypeRv.setVisibility(supplyType == 0 ? View.VISIBLE : View.GONE);
                platformDrugTypeList.addAll(data.getZhiliao_supply());
            } else {
                // No platform types: hide both platform views and, if platform was requested, fall
                // back to institution.
                platformTitleParent.setVisibility(View.GONE);
                platformDrugTypeRv.setVisibility(View.GONE);
                if (supplyType == 0) {
                    supplyType = 1;
                }
            }

            // Stores the requested state and the possibly adjusted source; state keeps the
            // requested value even when no type matches it.
            this.state = state;
            this.supplyType = supplyType;
            // The reordering runs before the supplier list is built, so a common supplier is
            // already at index 0 when drugFactoryList is filled.
            setCommonUsage();
            boolean typeIsHit = false;
            List<DrugTypeModel> adapterList = supplyType == 1 ? institutionDrugTypeList : platformDrugTypeList;
            // Walks the active source's types. The type whose state matches is selected and fills
            // drugFactoryList. Every other type is deselected and its first supplier is marked,
            // and that supplier shows as selected if the type is chosen later.
            for (DrugTypeModel model : adapterList) {
                if (model.getState() == state) {
                    model.setSelect(true);
                    this.state_name = model.getStateName();
                    typeIsHit = true;
                    drugFactoryList.addAll(model.getSupply());
                    // hasSupply records whether the requested supplyId is among this type's
                    // suppliers; the same loop stamps each supplier with the type's state and
                    // name.
                    boolean hasSupply = false; //判断供应商是否存在
                    for (Supplier supplier: drugFactoryList) {
                        if(supplier.getSupplyId() == supplyId){
                            hasSupply = true;
                        }
                        supplier.setState(model.getState());
                        supplier.setState_name(model.getStateName());
                    }

                    //是否默认选中厂家
                    for (int li = 0; li < drugFactoryList.size(); li++) {
                        // If supplyId is known and present, exactly that supplier is selected and
                        // all others are cleared. Otherwise, including supplyId -1, the first
                        // supplier with isDefault 1 is selected and the loop stops, leaving the
                        // other flags as they were. Example: with ids 4, 7 and 9, supplyId 7
                        // selects only 7, while supplyId 8 selects the default one.
                        if (supplyId != -1 && hasSupply) {
                            if (drugFactoryList.get(li).getSupplyId() == supplyId) {
                                drugFactoryList.get(li).setSelect(true);
                            } else {
                                drugFactoryList.get(li).setSelect(false);
                            }
                        } else {
                            if (drugFactoryList.size() > 0 && drugFactoryList.get(li).getIsDefault() == 1) {
                                drugFactoryList.get(li).setSelect(true);
                                break;
                            }
                        }
                    }
                } else {
                    model.setSelect(false);
                    if (model.getSupply() != null && model.getSupply().size() > 0 && model.getSupply().get(0) != null) {
                        model.getSupply().get(0).setSelect(true);
                    }
                }

            }


            //传递的药材类型找不到与之相匹配的药材类型，则默认选择第一个
            if (!typeIsHit) {
                // No type matched the requested state, so the first type of the active list is
                // selected and its suppliers are shown. Its first supplier was already marked in
                // the loop above, these suppliers are not stamped with state, and the state field
                // keeps the requested value until confirm reads it from the selected type.
                adapterList = supplyType == 1 ? institutionDrugTypeList : platformDrugTypeList;
                DrugTypeModel model = adapterList.get(0);
                model.setSelect(true);
                this.state_name = model.getStateName();
                drugFactoryList.addAll(model.getSupply());
            }

            // The three lists are refreshed once after all data changes, then the site button and
            // the header styling are set to match supplyType.
            institutionDrugTypeAdapter.notifyDataSetChanged();
            platformDrugTypeAdapter.notifyDataSetChanged();
            drugFactoryAdapter.notifyDataSetChanged();
            showYwxSiteBtn(state);
            setSupplyParentState();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 还原之前选择的药材类型
     */
    private void restoreDrugTypeState() {
        // On a source switch, this shows the factories of the type already selected in the new
        // source. If none is selected, the first type and its first supplier are chosen, and state
        // changes to that type.
        List<DrugTypeModel> adapterList = supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList;
        // If a type in this source is already selected, its suppliers replace the shown list
        // without any change to their selection flags, and only the supplier list is refreshed.
        for (DrugTypeModel model : adapterList) {
            if (model.isSelect()) {
                state = model.getState();
                drugFactoryList.clear();
                drugFactoryList.addAll(model.getSupply());
                drugFactoryAdapter.notifyDataSetChanged();
                return;
            }
        }
        //走到这里表示没有选中的药材类型，默认选择第一个
        adapterList = supplyType == 0 ? platformDrugTypeList : institutionDrugTypeList;
        // Fallback: type 0 is selected and every other type deselected. In each type whose first
        // supplier is non-null, all suppliers are cleared and the first one is marked, so each
        // such type ends with one selected supplier.
        for (int i = 0; i < adapterList.size(); i++) {
            DrugTypeModel model = adapterList.get(i);
            if (i == 0) {
                model.setSelect(true);
                if (model.getSupply() != null && model.getSupply().size() > 0 && model.getSupply().get(0) != null) {
                    for (Supplier supplier : model.getSupply()) {
                        if (supplier != null) supplier.setSelect(false);
                    }
                    model.getSupply().get(0).setSelect(true);
                }
                state = model.getState();
                drugFactoryList.clear();
                if (model.getSupply() != null) {
                    drugFactoryList.addAll(model.getSupply());
                }
                drugFactoryAdapter.notifyDataSetChanged();
            } else {
                model.setSelect(false);
                if (model.getSupply() != null && model.getSupply().size() > 0 && model.getSupply().get(0) != null) {
                    for (Supplier supplier : model.getSupply()) {
                        if (supplier != null) supplier.setSelect(false);
                    }
                    model.getSupply().get(0).setSelect(true);
                }
            }
        }
        // Only the active source's type list is refreshed, because setSupplyParentState has
        // already hidden the other one.
        if (supplyType == 0) {
            platformDrugTypeAdapter.notifyDataSetChanged();
        } else {
            institutionDrugTypeAdapter.notifyDataSetChanged();
        }
    }


    boolean ywxCertOver = false;
    /*
       判断是否要显示进入益丸协药柜的选项
     */
    boolean siteBtnShow = false;

    /**
     * Ignores its state argument. It hides the site button layout while keeping its space, shows
     * the supplier list and clears siteBtnShow, so the confirm button always takes its save path.
     */
    private void showYwxSiteBtn(int state){
        ywxSiteBtnParentLayout.setVisibility(View.INVISIBLE);
        drugFactoryRv.setVisibility(View.VISIBLE);
        siteBtnShow = false;
    }

    @Override
    public void show() {
        // The window is shown first so the view is laid out, then it slides in.
        super.show();
        showAnimation();
    }

    private void showAnimation() {
        try {
            // Slides the content up in 250 ms, from one display height below to its resting place;
            // if this throws, the exception is printed and the dialog stays shown without
            // animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", Util.getDisplayHeight(context), 0);
            animator.setDuration(250);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Slides the content down by one display height, then calls the real Dialog.dismiss after
        // the same 250 ms through mHandler, so the window stays up until the animation has played.
        view.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, Util.getDisplayHeight(context));
        animator.setDuration(250);
        animator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InstitutionChooseDrugTypeDialog.super.dismiss();
            }
        }, 250);
    }

    /**
     * Because this override is empty, the back key does nothing; the dialog closes through confirm
     * or a touch outside, which onCreate enables.
     */
    @Override
    public void onBackPressed() {
        //禁止返回键点击
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // The save path reads the selected type of the active source into state and
                // state_name, because the first-type fallback in setData can leave those fields
                // out of step with what is shown.
                if (!siteBtnShow) {
                    //保存前重新判断当前选中的药材类型
                    List<DrugTypeModel> adapterList = supplyType == 1 ? institutionDrugTypeList : platformDrugTypeList;
                    for (DrugTypeModel model : adapterList) {
                        if (model.isSelect()) {
                            this.state = model.getState();
                            this.state_name = model.getStateName();
                            break;
                        }
                    }

                    // Each selected supplier in the shown list is stamped and reported, so
                    // chooseDrugTypeInterface must be set by then. needShowAlert is true when
                    // StringUtils.notNull accepts the supplier's warning message.
                    for (Supplier supplier: drugFactoryList) {
                        if (supplier.isSelect()) {
                            supplier.setState(this.state);
                            supplier.setState_name(this.state_name);
                            chooseDrugTypeInterface.saveClickInterface(this.state, supplier, StringUtils.notNull(supplier.getWaring_msg()));
                        }
                    }
                }
                // The dialog closes after confirm even when no supplier was selected.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.institution_title_parent:
                // Clicking the header of the source that is already active does nothing. Otherwise
                // the source switches, the headers are restyled and that source's earlier type
                // selection is restored.
                if (supplyType == 1) {
                    return;
                }
                supplyType = 1;
                setSupplyParentState();
                restoreDrugTypeState();
                break;
            case R.id.platform_title_parent:
                if (supplyType == 0) {
                    return;
                }
                supplyType = 0;
                setSupplyParentState();
                restoreDrugTypeState();
                break;
            default:
                break;
        }
    }


    /**
     * Gives the active source's header the highlight color, white text and a down caret and shows
     * its type list; the other header turns white with dark text and a right caret, and its list
     * is hidden. If the active list is empty, nothing changes.
     */
    private void setSupplyParentState() {
        if (supplyType == 1 && institutionDrugTypeList.size() > 0) {
            institutionTitleParent.setBackgroundColor(ContextCompat.getColor(context, R.color._dc6142));
            institutionName.setTextColor(Color.WHITE);
            institutionArrow.setBackgroundResource(R.drawable.pub_caret_down_w);
            institutionDrugTypeRv.setVisibility(View.VISIBLE);
            platformTitleParent.setBackgroundColor(Color.WHITE);
            platformName.setTextColor(ContextCompat.getColor(context, R.color._333333));
            platformArrow.setBackgroundResource(R.drawable.pub_caret_right_b);
            platformDrugTypeRv.setVisibility(View.GONE);
        } else if (supplyType == 0 && platformDrugTypeList.size() > 0) {
            platformTitleParent.setBackgroundColor(ContextCompat.getColor(context, R.color._dc6142));
            platformName.setTextColor(Color.WHITE);
            platformArrow.setBackgroundResource(R.drawable.pub_caret_down_w);
            platformDrugTypeRv.setVisibility(View.VISIBLE);
            institutionTitleParent.setBackgroundColor(Color.WHITE);
            institutionName.setTextColor(ContextCompat.getColor(context, R.color._333333));
            institutionArrow.setBackgroundResource(R.drawable.pub_caret_right_b);
            institutionDrugTypeRv.setVisibility(View.GONE);
        }
    }


    /**
     * Must be set before the confirm button is used while a supplier is selected.
     */
    public void setChooseDrugTypeInterface(ChooseDrugTypeInterface chooseDrugTypeInterface) {
        this.chooseDrugTypeInterface = chooseDrugTypeInterface;
    }

    /**
     * Receives the final choice: the drug type state, the supplier already stamped with that state
     * and name, and whether a warning alert should be shown.
     */
    public interface ChooseDrugTypeInterface {
        void saveClickInterface(int drugType, Supplier supplier, boolean needShowAlert);
    }
}
