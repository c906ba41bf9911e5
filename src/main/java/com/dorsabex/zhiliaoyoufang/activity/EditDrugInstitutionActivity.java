/*
 * Runs a prescription-editing screen that keeps a herbal drug list and a patent drug list in step
 * with a server-side temporary prescription identified by tmpid. Intent extras and the shared
 * PrescribingSaveData singleton seed the supplier, state, tmpid and starting drugs. Searches,
 * adds, deletions, merges and pharmacy switches post to the server and change the local lists in
 * their success callbacks. Saving runs saveDrug's chain of checks, and each warning dialog's
 * confirm button either re-enters saveDrug or posts the batch directly. State 9 switches the views
 * and the save path to the static patent list, which ends with a placeholder add row while it
 * holds one to four drugs.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.numkeyboard.NumKeyboard;
import com.dorsabex.common.numkeyboard.action.KeyBoardActionListener;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.EditDrugAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentEditDrugAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.SearchDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.AddDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.ChangeDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugSearchModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.ErrorMessageModel;
import com.dorsabex.zhiliaoyoufang.bean.InstitutionDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingInstitutionFragment;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.GridLayoutItemDecoration;
import com.dorsabex.zhiliaoyoufang.view.dialog.BatchChangeAmountDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.BrewSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DrugGuideDialog2;
import com.dorsabex.zhiliaoyoufang.view.dialog.InstitutionChooseDrugTypeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MaxOverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MutileTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.NewStandardTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.OverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SaveCommonDrugDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.StandardTipsDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Most server callbacks below follow one order: mutate list, patentList or clashList, notify the
 * matching adapter, then call refreshTotalInfo so the count, total and tip rows agree with the
 * data. A new edit path should keep that order, or the header counters will lag behind the list.
 */
public class EditDrugInstitutionActivity extends BaseActivity {
    /**
     * 1 when the current supplier is granule-flagged; it shows the drug-type tip row and, in state
     * 4, makes refreshTotalInfo show the converted weight instead of the make-count row. A
     * pharmacy switch overwrites it from the chosen supplier.
     */
    private int isGranule;

    /**
     * Static, so one list is shared by all instances and survives the activity; it is cleared when
     * leaving without edits, after a patent save, and by local pharmacy clears. Besides drugs it
     * may end with one placeholder whose isLast is true, so counts must go through patentDrugsSize
     * rather than size().
     */
    public static List<Medicals> patentList = new ArrayList<>();

    @BindView(R.id.factory_name)    TextView factoryName;
    @BindView(R.id.drug_type_name)  TextView drugTypeName;
    @BindView(R.id.drug_type_tips_unit) TextView drugTypeTipsUnit;
    @BindView(R.id.drug_amount_unit)    TextView drugAmountUnit;

    @BindView(R.id.template_hidden_layout)  LinearLayout templateHiddenLayout;
    @BindView(R.id.piece_tips_layout)   LinearLayout pieceTipsLayout;
    @BindView(R.id.piece_tips_content)  TextView pieceTipsContent;
    @BindView(R.id.edit_drug_action_layout) LinearLayout editDrugActionLayout;
    @BindView(R.id.save_common_parent)  LinearLayout saveCommonParent;
    @BindView(R.id.edit_drug_rv)    RecyclerView editDrugRv;
    @BindView(R.id.patent_edit_drug_rv) RecyclerView patentEditDrugRv;
    @BindView(R.id.drug_type_tips_layout)   LinearLayout drugTypeTips;
    @BindView(R.id.state4_tips_tv)  TextView state4TipsTv;
    @BindView(R.id.state4_tips_line2_layout)    LinearLayout state4TipsLine2Layout;
    @BindView(R.id.drug_count)  TextView drugCount;
    @BindView(R.id.drug_unit)   TextView drugUnit;
    @BindView(R.id.drug_amount)     TextView drugAmount;
    @BindView(R.id.drug_amount_layout)  LinearLayout drugAmountLayout;
    @BindView(R.id.patent_money_layout)  LinearLayout patentMoneyLayout;
    @BindView(R.id.patent_money_tv)    TextView patentMoneyTv;
    @BindView(R.id.make_count_tv)       TextView makeCountTv;
    @BindView(R.id.make_count_layout)   LinearLayout makeCountLayout;
    /**
     * Custom numeric keyboard; amountFocusChange rebinds it to whichever amount field gains focus,
     * so it edits one field at a time.
     */
    @BindView(R.id.num_keyboard)    NumKeyboard numKeyboard;
    @BindView(R.id.root_view)   RelativeLayout rootView;
    @BindView(R.id.edit_search_drug_layout) FrameLayout editSearchDrugLayout;
    @BindView(R.id.search_optional_rv)  RecyclerView searchOptionalRv;
    @BindView(R.id.drug_search_et)  EditText drugSearchEt;
    @BindView(R.id.patent_none_layout)  ConstraintLayout patentNoneLayout;
    @BindView(R.id.llSwitch)
    LinearLayout llSwitch;
    @BindView(R.id.tvSwitch)
    TextView tvSwitch;

    private EditDrugAdapter adapter;
    private PatentEditDrugAdapter patentAdapter;
    private List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Herbal drugs in display order. The adapter shows a header before them and a footer after, so
     * adapter position equals list index plus one, which the drag, usage and scroll code all rely
     * on.
     */
    private List<Medicals> list = new ArrayList<>();
    /**
     * Drugs as they arrived in the drugList extra. loadHistoryDrugList copies them into fresh
     * Medicals for list, so edits never touch these objects and saveDrug(true) can re-post them to
     * undo the session.
     */
    private List<Medicals> rawList = new ArrayList<>();
    private List<DrugSearchModel> drugSearchList = new ArrayList<>();
    private SearchDrugAdapter searchDrugAdapter;
    /**
     * Compared with 0 and 1 to choose the supplier group, the search endpoint and the history
     * screen; getDrugType stamps mechanism suppliers with 1 so a chosen supplier carries its
     * group.
     */
    private int supplyType;

    private String pid;
    private String nickname;
    /**
     * Drug-type state of the current supplier; checks group it as 0 to 2 for dose limits, 4 to 8
     * and 13 for the make-count row, and 9 for the patent list. refreshTitleDrugInfo rewrites it
     * on each supplier change.
     */
    private int state;
    /**
     * Server id of the temporary prescription. 0 means none exists yet: addDrug then omits it and
     * adopts the id the server returns, and several paths clear lists locally instead of calling
     * the server.
     */
    private int tmpid;
    private int supplyId;
    /**
     * Becomes 1 once the user accepts the maximum-dose dialog; while it is 1, changeUnit and
     * saveDrug skip the maximum-dose checks, so the save retry in maximumTip cannot raise that
     * dialog again.
     */
    private int is_external = 0;
    /**
     * Minimum batch weight from the supplier, shown in grams in the make-count row and in the
     * state 4 granule tip.
     */
    private int minimum_amount;
    private boolean fromTemplate = false;

    /**
     * Each inner list holds mt_ids that may not be used together. It is loaded from and written
     * back to PrescribingSaveData outside template mode, and drives the clash flags and the clash
     * check in saveDrug.
     */
    private List<List<Integer>> clashList = new ArrayList<>();
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;
    /**
     * Index into list of the amount field that last gained focus; read when that field loses focus
     * to reset its converted flag.
     */
    private int currentMedicinePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_drug_layout;
    }

    @Override
    protected void initData() {
        // Extras are read before anything else because state, is_external and fromTemplate decide
        // how adapters and views are set up below.
        fromTemplate = getIntent().getBooleanExtra("fromTemplate",false);
        state = getIntent().getIntExtra("state",1);
        is_external = getIntent().getIntExtra("is_external",0);
        // A missing or unparsable supply extra leaves supplyId, isGranule and supplyType at 0 and
        // passes null on to refreshTitleDrugInfo, which then only sets visibility from the intent
        // state.
        Supplier supplier = JSON.parseObject(getIntent().getStringExtra("supply"),Supplier.class);
        if (supplier != null){
            supplyId = supplier.getSupplyId();
            isGranule = supplier.getIs_granule();
            supplyType = supplier.getSupply_type();
        }

        // pid is forced to an empty string so it is never null when passed on to the history
        // screens.
        pid = StringUtils.isNull(getIntent().getStringExtra("pid")) ? "" : getIntent().getStringExtra("pid");
        nickname = getIntent().getStringExtra("nickname");
        // A template edit has its own tmpid in the intent (-1 when absent); otherwise the id saved
        // by the prescribing flow is reused so edits continue the same server prescription.
        tmpid = fromTemplate ? getIntent().getIntExtra("tmpid",-1) : PrescribingSaveData.getInstance().getTmpid();

        showGuideDialog();
        refreshTitleDrugInfo(supplier);

        // Watches layout changes of the whole window to notice the soft keyboard opening and
        // scroll the list to its footer.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onTextChange(Editable editable) {

            }

            @Override
            public void onComplete() {
                // Keeps at most one match because the loop breaks on the first state-2 drug
                // already converted; one is enough to decide whether the switch-back row is shown.
                List<Medicals> list2 = new ArrayList<>();
                for (Medicals m : list) {
                    if (m.getState() == 2 && m.isIs_converted() == 1) {
                        list2.add(m);
                        break;
                    }
                }
                if (list2.size() > 0) {
                    llSwitch.setVisibility(View.VISIBLE);
                } else {
                    llSwitch.setVisibility(View.GONE);
                }
                // The numeric keyboard is hidden before the soft keyboard is raised on the search
                // field, so only one keyboard shows at a time.
                hideNumKeyboard();
                Util.showInput(EditDrugInstitutionActivity.this,drugSearchEt);
            }

            //点击删除图标
            @Override
            public void onClear() {
            }
        });

        // The adapter must exist before setHeaderView and setFooterView run, since both hand their
        // views to it.
        adapter = new EditDrugAdapter(this,list,fromTemplate,is_external);
        adapter.setAddDrugInterface(drugInterface);
        // Two columns; with the header at position 0, drug i sits at adapter position i + 1.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        editDrugRv.setLayoutManager(manager);
        editDrugRv.setAdapter(adapter);
        editDrugRv.addItemDecoration(new GridLayoutItemDecoration(this, R.drawable.grid_layout_item_decoration, 2));
        editDrugRv.addOnScrollListener(editDrugScrollListener);
        // Enables long-press drag reordering through the helper defined at the end of the class.
        helper.attachToRecyclerView(editDrugRv);
        setHeaderView(editDrugRv);
        setFooterView(editDrugRv);
        drugSearchEt.addTextChangedListener(drugSearchTextWather);
        // Both adapters are given the backing lists themselves, so every later change to list,
        // drugSearchList or patentList only needs a notify call to show.
        searchDrugAdapter = new SearchDrugAdapter(this,drugSearchList,fromTemplate);
        searchDrugAdapter.setSearchInterface(searchDrugInterface);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchOptionalRv.setLayoutManager(manager2);
        searchOptionalRv.setAdapter(searchDrugAdapter);

        // Backed by the static patentList, so whatever an earlier instance left there shows up
        // here until it is cleared.
        patentAdapter = new PatentEditDrugAdapter(EditDrugInstitutionActivity.this, patentList);
        patentAdapter.setPatentDrugInterface(patentDrugInterface);
        patentEditDrugRv.setLayoutManager(new LinearLayoutManager((this)));
        patentEditDrugRv.setAdapter(patentAdapter);

        //点击空白区域屏蔽键盘
        editDrugRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fast-click guard limits how often the soft keyboard is hidden during a burst
                // of touch events.
                if (!isFastClick()) {
                    Util.hideInput(EditDrugInstitutionActivity.this);
                }
                // Returning false lets the touch reach the list, so scrolling and long-press
                // dragging still work.
                return false;
            }
        });

        // Runs after the adapters are set because it notifies them; it also reads state, which
        // refreshTitleDrugInfo may have just replaced with the supplier's state.
        loadHistoryDrugList();

        // Moves focus to the root view so no amount field starts focused with the numeric keyboard
        // open.
        hideNumKeyboard();
    }

    private void showGuideDialog() {
        // A preference flag that defaults to true, so the two-page guide shows on the first visit
        // only; the flag is written false right after showing.
        boolean isFirstEditDrug = SPUtils.init(this)
                .getBoolean("firstEditDrug_1.5.4", true);
        if (isFirstEditDrug) {
            DrugGuideDialog2 dialog2 = new DrugGuideDialog2(this);
            dialog2.show();
            dialog2.setData(
                    new int[]{
                            R.drawable.edit_drug_guide1,
                            R.drawable.edit_drug_guide2
                    }
            );
            SPUtils.init(this).putBoolean("firstEditDrug_1.5.4", false);
        }
    }

    /**
     * Callbacks from the herbal list adapter. Positions here are list indexes, not adapter
     * positions.
     */
    private EditDrugAdapter.DrugInterface drugInterface = new EditDrugAdapter.DrugInterface() {
        @Override
        public void delDrug(int position) {
            deleteDrug(position);
        }

        @Override
        public void changeUnit(int position, String unit) {
            // Parses the typed text as an int and picks one of three paths. With routine_max 30
            // and maximum_max 60 in state 1: typing 20 sets the amount; 40 opens routineTip
            // without changing the amount yet; 70 (not template, not external) sets 70 and opens
            // maximumTip. An empty entry sets amount 0 and returns.
            Medicals model = list.get(position);
            if (StringUtils.isNull(unit)){
                model.setAmount(0);
                refreshTotalInfo();
                return;
            }
            // The first path runs only while neither the current amount nor the new value exceeds
            // maximum_max; a drug already over the maximum falls through to the later branches.
            if (!(model.getAmount() > model.getMaximum_max()) && !(Integer.parseInt(unit) > model.getMaximum_max())) {
                // Over the routine limit but within the maximum: the value is held back until the
                // user confirms in routineTip, which also marks the drug signed.
                if (Integer.parseInt(unit) > model.getRoutine_max() && (state == 0 || state == 1 || state == 2)) {
                    hideNumKeyboard();
                    String string = "以下药材剂量超常规使用上限：\n" + model.getName() + " "
                            + unit + model.getUnit() + "（常规剂量上限："
                            + model.getRoutine_max() + model.getUnit() + "）";
                    routineTip(position,unit,string);
                } else {
                    // Editing a nonzero amount clears the signed mark, so a drug previously
                    // confirmed over a limit must be confirmed again after a change.
                    if (model.getAmount() != 0){
                        model.setSign(0);
                    }
                    model.setAmount(Integer.parseInt(unit));
                    refreshTotalInfo();
                }
            } else if (!fromTemplate && is_external == 0 && (state == 0 || state == 1 || state == 2) && Integer.parseInt(unit) > model.getMaximum_max()){
                hideNumKeyboard();
                model.setAmount(Integer.parseInt(unit));
                List<Medicals> models = new ArrayList<>();
                models.add(model);
                maximumTip(models,false);
            } else {
                if (model.getAmount() != 0){
                    model.setSign(0);
                }
                model.setAmount(Integer.parseInt(unit));
                refreshTotalInfo();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void selectUsage(int position) {
            // Usage can be chosen only in states 1 and 3; other states just close the numeric
            // keyboard.
            hideNumKeyboard();
            if (state == 1 || state == 3) {
                List<RadioModel> usages = User.getInstance().getUsage();
                initUsagePicker(position,usages);
            }
        }

        @Override
        public void amountFocusChange(View v, boolean hasFocus, int position) {
            // Remembers which drug is edited so the focus-loss branch can reset that drug's
            // converted flag.
            if (hasFocus) {//唤起键盘
                numKeyboard.setVisibility(View.VISIBLE);
                currentMedicinePosition = position;
            } else {
                // The stored index may be stale, for example after a deletion shortened the list,
                // so a failed lookup is caught and ignored.
                try {
                    list.get(currentMedicinePosition).setIs_converted(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideNumKeyboard();
            }
            // Bound on both gain and loss so the numeric keyboard always writes into the field the
            // event came from.
            numKeyboard.setEditText(EditDrugInstitutionActivity.this, (EditText) v);
        }

        @Override
        public void onNewStandardClick(int position) {
            Medicals medicals = list.get(position);
            ArrayList<Medicals> list1 = new ArrayList<>();
            list1.add(medicals);
            // Offers the switch back to the original amount only for a state-2 drug already
            // converted to the standard dose.
            if (medicals.getState() == 2 && medicals.isIs_converted() == 1) {
                standardTipsDialog(list1);
            }
        }
    };

    private void hideNumKeyboard() {
        // Makes the root focusable and takes focus so no amount field keeps it, then hides the
        // keyboard.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        numKeyboard.setVisibility(View.GONE);
    }

    //清除搜索内容
    private void clearSearchResult(){
        // Clearing the text also fires the text watcher with an empty string, which cancels any
        // pending delayed search.
        searchOptionalRv.setVisibility(View.GONE);
        drugSearchEt.setText("");
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        Util.hideInput(this);
    }

    private SearchDrugAdapter.SearchInterface searchDrugInterface = new SearchDrugAdapter.SearchInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Type 0 adds one drug; types 80 and 81 merge a stored prescription by its id; other
            // types do nothing and keep the results open.
            DrugSearchModel searchModel = drugSearchList.get(position);
            if (searchModel.getM_type() == 0){
                addDrug(searchModel);
                clearSearchResult();
            } else if (searchModel.getM_type() == 80 || searchModel.getM_type() == 81){
                usageHistory(searchModel.getMt_id());
                clearSearchResult();
            }
        }
    };

    private PatentEditDrugAdapter.DrugInterface patentDrugInterface = new PatentEditDrugAdapter.DrugInterface() {
        @Override
        public void delDrug(int position) {
            // Patent deletion also goes to the server first and changes the list only on success.
            deletePatentDrug(position);
        }

        @Override
        public void editDrug(int position) {
            // Sends the drug as JSON; the result returns through onActivityResult with result code
            // 1002 and from set to edit, which replaces the entry by s_mt_id.
            Intent intent = new Intent(EditDrugInstitutionActivity.this,EditPatentDetailActivity.class);
            intent.putExtra("from", "edit");
            intent.putExtra("drugDetailInfo",JSON.toJSONString(patentList.get(position)));
            intent.putExtra("state",state);
            intent.putExtra("supplyId",supplyId);
            intent.putExtra("tmpid",tmpid);
            startActivityForResult(intent,1002);
        }

        @Override
        public void onItemClickListener(EditText amount, int position, boolean last) {

        }

        // Opens the patent search; an added drug returns with result code 1002 and is inserted
        // before the placeholder row.
        @Override
        public void addDrug() {
            Intent intent = new Intent(EditDrugInstitutionActivity.this,SearchPatentDrugActivity.class);
            intent.putExtra("state",state);
            intent.putExtra("supplyId",supplyId);
            intent.putExtra("supplyType",supplyType);
            intent.putExtra("tmpid",tmpid);
            startActivityForResult(intent,1002);
        }
    };

    private Handler delayedHandler;
    /**
     * Message code for the delayed search; afterTextChanged removes any pending one before posting
     * a new one.
     */
    private final int DELAYED_SEARCH = 0x111;

    public EditDrugInstitutionActivity() {
        // Created in the constructor, the handler binds to the looper of the thread that builds
        // the activity, so searches run on that thread.
        delayedHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DELAYED_SEARCH) {
                    String string = (String) msg.obj;
                    searchDrugList(string);
                }
            }
        };
    }

    TextWatcher drugSearchTextWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input trimmed to empty, or a single non-Chinese character, hides results and cancels
            // any pending search. Otherwise the search runs 250 ms after the last edit: typing
            // "ab" quickly posts a search for "a" that is removed when "b" arrives, leaving one
            // request for "ab".
            String string = s.toString().trim();
            if (StringUtils.isNull(string) || (string.length() == 1 && !StringUtils.isChineseChar(string.charAt(0)))){
                drugSearchList.clear();
                searchDrugAdapter.notifyDataSetChanged();
                searchOptionalRv.setVisibility(View.GONE);
                if (delayedHandler.hasMessages(DELAYED_SEARCH)) {
                    delayedHandler.removeMessages(DELAYED_SEARCH);
                }
                return;
            }
            if (delayedHandler.hasMessages(DELAYED_SEARCH)) {
                delayedHandler.removeMessages(DELAYED_SEARCH);
            }
            Message message = new Message();
            message.what = DELAYED_SEARCH;
            message.obj = string;
            delayedHandler.sendMessageDelayed(message, 250L);
        }
    };

    private void setHeaderView(RecyclerView view){
        // Header and footer use the same spacer layout; they are the reason list indexes and
        // adapter positions differ by one.
        View v = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setHeaderView(v);
    }

    private void setFooterView(RecyclerView view){
        View v = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setFooterView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 carries a merged history prescription and 1002 a patent drug; a null
        // data intent is ignored for both.
        if (resultCode == 1001 && data != null) {
            String model = data.getStringExtra("model");
            reuseHistoryDrug(JSON.parseObject(model,UsageHistoryModel.class));
        } else if (resultCode == 1002 && data != null) {
            String model = data.getStringExtra("model");
            String from = data.getStringExtra("from");
            if (StringUtils.isNull(model)) return;
            // The patent screens may have created or changed the temporary prescription, so tmpid
            // is reread from the shared data.
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            Medicals usageHistoryModel = JSON.parseObject(model,Medicals.class);

            if (usageHistoryModel != null) {
                // An edited drug replaces the entry with the same s_mt_id in place, keeping its
                // position.
                if (from != null && from.equals("edit")) {
                    for (int i = 0; i < patentList.size(); i++) {
                        if (patentList.get(i).getS_mt_id().equals(usageHistoryModel.getS_mt_id())) {
                            patentList.remove(i);
                            patentList.add(i,usageHistoryModel);
                        }
                    }
                } else {
                    // A new drug goes before the trailing placeholder when there is one; otherwise
                    // it is appended and addEmptyDrug adds a placeholder if the count is now one
                    // to four.
                    if (patentList.size() > 0) {
                        if (patentList.get(patentList.size() - 1).isLast()) {
                            patentList.add(patentList.size() - 1,usageHistoryModel);
                        } else {
                            patentList.add(usageHistoryModel);
                            addEmptyDrug();
                        }
                    } else {
                        patentList.add(usageHistoryModel);
                        addEmptyDrug();
                    }
                }


            }
            refreshTotalInfo();
            // With five drugs the add row is dropped so no more can be added.
            removePatentAddBtn();
            patentAdapter.notifyDataSetChanged();
        }
    }

    private void reuseHistoryDrug(UsageHistoryModel usageHistoryModel) {
        // A null model means the response could not be parsed; nothing local changes.
        if (usageHistoryModel == null) {
            showToast("数据解析错误");
            return;
        }
        // The server's clash groups and tmpid replace the local ones and, outside template mode,
        // are saved for the prescribing screen.
        clashList = usageHistoryModel.getError_data();
        tmpid = usageHistoryModel.getTmpid();
        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(tmpid);
            PrescribingSaveData.getInstance().setClashList(clashList);
            PrescribingSaveData.getInstance().saveData(this,
                    PrescribingInstitutionFragment.SAVE_NAME);
        }
        // Merge by s_mt_id: a drug already in list keeps its amount and gets fresh name, unit,
        // price and limits; a new drug is appended with the returned amount and usage.
        List<Medicals> mergeDrugList = usageHistoryModel.getMedicals();
        StringBuilder emptyDrugStr = new StringBuilder();
        if (mergeDrugList != null) {
            for (int i = 0; i < mergeDrugList.size(); i++) {
                Medicals model = mergeDrugList.get(i);
                boolean selfAdded = false;
                for (int j = 0; j < list.size(); j++) {
                    Medicals m = list.get(j);
                    if (m.getS_mt_id().equals(model.getS_mt_id())) {
                        m.setName(model.getName());
                        m.setUnit(model.getUnit());
                        m.setState(state);
                        m.setUnit_price(model.getUnit_price());
                        m.setMaximum_max(model.getMaximum_max());
                        m.setRoutine_max(model.getRoutine_max());
                        m.setTransform(model.getTransform());
                        m.setIs_conver(model.getIs_conver());
                        m.setConverratio(model.getConverratio());
                        selfAdded = true;
                        break;
                    }
                }
                if (!selfAdded) {
                    Medicals m = new Medicals();
                    m.setName(model.getName());
                    m.setUnit(model.getUnit());
                    m.setState(state);
                    m.setAmount(model.getAmount());
                    m.setBrew(model.getBrew());
                    m.setLast(false);
                    m.setSelect(false);
                    m.setMaximum_max(model.getMaximum_max());
                    m.setRoutine_max(model.getRoutine_max());
                    m.setMt_id(model.getMt_id());
                    m.setS_mt_id(model.getS_mt_id());
                    m.setUnit_price(model.getUnit_price());
                    m.setTransform(model.getTransform());
                    m.setIs_conver(model.getIs_conver());
                    m.setConverratio(model.getConverratio());
                    list.add(m);
                }
            }
            // Outside template mode, zero-priced drugs are gathered for the out-of-stock tip and
            // every drug whose mt_id is in a clash group is flagged.
            if (!fromTemplate) {
                for (Medicals m : list) {
                    if (m.getUnit_price() == 0) {
                        emptyDrugStr.append(m.getName());
                        emptyDrugStr.append("、");
                    }
                    for (List<Integer> integers : clashList){
                        for (int integer : integers){
                            if (integer == m.getMt_id())
                                m.setClash(true);
                        }
                    }

                }
            }

        }
        refreshTotalInfo();
        adapter.notifyDataSetChanged();

        StringBuilder noSelectDrugNameStr = new StringBuilder();
        // Plain error messages are joined with HTML line breaks for the dialog text.
        if (usageHistoryModel.getError_msg() != null) noSelectDrugNameStr.append(TextUtils.join("<br>", usageHistoryModel.getError_msg()));
        int  index = usageHistoryModel.getError_msg_new().size();
        // Code 5 shows a list dialog for several new-style messages or one formatted message; 3,
        // 99 and 2 show duplicate, general and clash dialogs; any other code shows the
        // out-of-stock tip if some drug has no price.
        if (usageHistoryModel.getError_code() == 5) {
            if (index > 1) {
                addMutileError("温馨提示",usageHistoryModel.getError_msg_new());
            } else {
                addDrugError(usageHistoryModel.getError_msg_new().get(0).getTitle(),
                        "<font color=\"#dc6142\"><b>" + usageHistoryModel.getError_msg_new().get(0).getMedical() + "</b></font>" + usageHistoryModel.getError_msg_new().get(0).getContent(),
                        "去修改");
            }

        } else if (usageHistoryModel.getError_code() == 3) {
            addDrugError("重复添加",noSelectDrugNameStr.toString(),"去修改");
        } else if (usageHistoryModel.getError_code() == 99) {
            addDrugError("温馨提示",noSelectDrugNameStr.toString(),"去修改");
        } else if (usageHistoryModel.getError_code() == 2) {
            tabooError(noSelectDrugNameStr.toString(),false);
        } else {
            if (StringUtils.notNull(emptyDrugStr.toString())) showEmptyTip(emptyDrugStr.toString());
        }
    }

    private void removePatentAddBtn() {
        // At five drugs the placeholder is removed; below five nothing changes.
        int patentDrugListSize = patentDrugsSize();

        if (patentDrugListSize == 5 && patentList.get(patentList.size() - 1).isLast())
            patentList.remove(patentList.size() - 1);
    }

    private void loadHistoryDrugList() {
        // Without the extra, list, rawList and patentList keep their current contents.
        if (!getIntent().hasExtra("drugList")) return;
        List<Medicals> historyMedicals = JSON.parseObject(getIntent().getStringExtra("drugList"), new TypeReference<List<Medicals>>() {});
        // rawList keeps the parsed objects for a later discard.
        rawList.clear();
        rawList.addAll(historyMedicals);
        // Herbal states build fresh Medicals copies so list edits do not alter rawList; state 9
        // puts the parsed objects into patentList directly.
        if (state != 9) {
            list.clear();
            clashList.clear();
            clashList.addAll(PrescribingSaveData.getInstance().getClashList());
            for (int i = 0; i < historyMedicals.size(); i++) {
                Medicals model = historyMedicals.get(i);
                // Clash flags are rebuilt from the clash groups saved by the prescribing flow
                // rather than taken from the extra.
                Medicals m = new Medicals();
                for (List<Integer> integers : clashList){
                    for (int integer : integers){
                        if (integer == model.getMt_id())
                            m.setClash(true);
                    }
                }
                m.setName(model.getName());
                m.setUnit(model.getUnit());
                m.setState(state);
                m.setAmount(model.getAmount());
                m.setBrew(model.getBrew());
                m.setLast(false);
                m.setSelect(false);
                m.setMaximum_max(model.getMaximum_max());
                m.setRoutine_max(model.getRoutine_max());
                m.setMt_id(model.getMt_id());
                m.setS_mt_id(model.getS_mt_id());
                m.setSign(model.getSign());
                m.setUnit_price(model.getUnit_price());
                m.setTransform(model.getTransform());
                m.setIs_conver(model.getIs_conver());
                m.setIs_converted(model.isIs_converted());
                m.setConverratio(model.getConverratio());
                list.add(m);
            }
            List<Medicals> list2 = new ArrayList<>();
            // The switch-back row shows when at least one state-2 drug arrives already converted.
            for (Medicals m : list) {
                if (m.getState() == 2 && m.isIs_converted() == 1) {
                    list2.add(m);
                    break;
                }
            }
            if (list2.size() > 0) {
                llSwitch.setVisibility(View.VISIBLE);
            } else {
                llSwitch.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

        } else {
            // The list is replaced rather than merged, then a placeholder is added if one to four
            // drugs arrived.
            patentList.clear();
            patentList.addAll(historyMedicals);
            addEmptyDrug();
            patentAdapter.notifyDataSetChanged();
        }
        refreshTotalInfo();
    }

    @OnClick({
            R.id.btn_left,R.id.change_btn,R.id.save_btn,R.id.introduce_btn,
            R.id.clear_btn,R.id.amount_btn,R.id.save_common_btn,R.id.piece_tips_close_btn,
            R.id.add_patent_btn,
            R.id.tvSwitch
    })
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored, and the numeric keyboard closes
        // before any action.
        if (isFastClick()) return;
        hideNumKeyboard();
        switch (view.getId()) {
            case R.id.btn_left:
                clearSearchResult();
                // Asks before leaving only when a server prescription exists and drugs are
                // present; otherwise the static patent list is cleared and the screen closes
                // without saving.
                if (tmpid != 0 && (rawList.size() != 0 ||
                        (list.size() != 0 || patentDrugsSize() != 0))) {
                    backDialog();
                } else  {
                    patentList.clear();
                    finish();
                }
                break;
            case R.id.amount_btn:   //批量设置用量
                clearSearchResult();
                // Batch amount change and saving as a common prescription need at least one herbal
                // drug; otherwise a toast asks to add drugs.
                if (list.size() > 0) {
                    batchChangeAmountDialog();
                } else {
                    showToast("请添加药材");
                }
                break;
            case R.id.save_btn: //保存
                clearSearchResult();
                saveDrug(false);
                break;
            case R.id.save_common_btn:  //存为常用方
                // Assistant logins may not save common prescriptions or open usage history.
                if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    break;
                }
                clearSearchResult();
                if (list.size() > 0) {
                    showSaveCommonDrugDialog("", "");
                } else {
                    showToast("请添加药材");
                }
                break;
            case R.id.change_btn:   //切换药房
                // Pharmacy switching is not available when editing a template.
                if (fromTemplate) return;
                // Blocks the switch while any named drug has amount 0, because the pharmacy
                // request sends amounts.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                        addDrugError("提示", "剂量请输入大于0的整数","修改药方");
                        return;
                    }
                }
                clearSearchResult();
                getDrugType(true);
                break;
            case R.id.introduce_btn:    //历史用药
                if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    break;
                }
                clearSearchResult();
                // Supply type 0 opens the history list and type 1 the prescribe screen; both
                // return a merged prescription with result code 1001.
                if (supplyType == 0) {
                    Intent historyIntent = new Intent(EditDrugInstitutionActivity.this, HistoryDrugActivity.class);
                    historyIntent.putExtra("pid", pid);
                    historyIntent.putExtra("nickname", nickname);
                    historyIntent.putExtra("tmpid",tmpid);
                    historyIntent.putExtra("state",state);
                    historyIntent.putExtra("supplyId",supplyId);
                    startActivityForResult(historyIntent,1001);
                } else if (supplyType == 1) {
                    Intent reuseIntent = new Intent(EditDrugInstitutionActivity.this, PrescribeActivity.class);
                    reuseIntent.putExtra("pid", pid);
                    reuseIntent.putExtra("nickname", nickname);
                    reuseIntent.putExtra("tmpid",tmpid);
                    reuseIntent.putExtra("state",state);
                    reuseIntent.putExtra("supplyId",supplyId);
                    startActivityForResult(reuseIntent,1001);
                }
                break;
            case R.id.clear_btn:    //清空
                clearSearchResult();
                if (list.size() > 0) {
                    // The confirm dialog runs only when herbal drugs exist; it then clears on the
                    // server before clearing locally.
                    clearConfirm();
                }
                break;

            case R.id.piece_tips_close_btn:
                pieceTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.add_patent_btn:
                Intent intent = new Intent(EditDrugInstitutionActivity.this,SearchPatentDrugActivity.class);
                intent.putExtra("state",state);
                intent.putExtra("supplyId",supplyId);
                intent.putExtra("supplyType",supplyType);
                intent.putExtra("tmpid",tmpid);
                startActivityForResult(intent,1002);
                break;
            case R.id.tvSwitch:
                // In state 2 every drug converted to the standard dose is offered for switching
                // back at once.
                if (state == 2){
                    List<Medicals> list1 = new ArrayList<>();
                    for (Medicals m : list) {
                        if (m.getIs_conver() == 1 && m.isIs_converted() == 1) {
                            list1.add(m);
                        }
                    }
                    if (list1.size() > 0) {
                        standardTipsDialog(list1);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void batchChangeAmountDialog(){
        BatchChangeAmountDialog dialog = new BatchChangeAmountDialog(this);
        dialog.show();
        dialog.setData(list,state).setOnClickListener(new BatchChangeAmountDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // For states 0 to 2 each amount is multiplied and rounded up before comparing with
                // routine_max; any drug over it opens a warning first, otherwise the change
                // applies at once. Example: amount 20, multiple 1.5, routine_max 25 gives 30, so
                // the warning appears.
                final double multiple = dialog.getMultiple();
                List<Medicals> list1 = new ArrayList<>();
                if (state == 0 || state == 1 || state == 2) {
                    for (Medicals model : list) {
                        if (Math.ceil(model.getAmount() * multiple) > model.getRoutine_max()) {
                            list1.add(model);
                        }
                    }
                }
                if (list1.size() > 0) {
                    overweightDrugListDialog(list1,multiple);
                } else {
                    doubledDrugListAmount(multiple);
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Warning for a batch multiply; only confirming applies the multiplication, cancelling leaves
     * all amounts unchanged.
     */
    private void overweightDrugListDialog(List<Medicals> list,final double multiple) {
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(list,multiple).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                doubledDrugListAmount(multiple);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Warning raised from saveDrug; confirming signs every drug over its routine limit and saves
     * again, which now passes the routine check because those drugs have sign 1.
     */
    private void overweightDrugListDialog(List<Medicals> list) {
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(list,1).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (Medicals item : EditDrugInstitutionActivity.this.list) {
                    if (item.getAmount() > item.getRoutine_max()) {
                        item.setSign(1);
                    }
                }
                saveDrug(false);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Offers converting state-2 drugs to the standard dose during save. Both buttons post the
     * batch directly, so checks later in saveDrug are not run again.
     */
    private void newStandardTipsDialog(List<Medicals> list) {
        NewStandardTipsDialog dialog = new NewStandardTipsDialog(this);
        dialog.show();
        dialog.setData(list, 1).setOnClickListener(new NewStandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已切换至国标推荐用量");
                for (Medicals m : EditDrugInstitutionActivity.this.list) {
                    if (m.getState() == 2 && m.getIs_conver() == 1 && m.isIs_converted() == 0) {
                        // New amount is amount times converratio rounded, at least 1. Example: 10
                        // × 0.3 = 3; 1 × 0.3 rounds to 0 and becomes 1.
                        m.setAmount(Math.round(m.getAmount() * m.getConverratio()) > 0 ? Math.round(m.getAmount() * m.getConverratio()) : 1);
                        m.setIs_converted(1);
                    }
                }
                batchSaveDrug(EditDrugInstitutionActivity.this.list);
            }

            @Override
            public void cancelBtnOnClickLinster() {
                batchSaveDrug(EditDrugInstitutionActivity.this.list);
            }
        });
    }

    /**
     * Same conversion for the drugs passed in; on confirm it also shows the switch-back row and
     * redraws without saving.
     */
    private void newStandardTipsDialogSingle(ArrayList<Medicals> list) {
        NewStandardTipsDialog dialog = new NewStandardTipsDialog(mContext);
        dialog.show();
        dialog.setData(list, 1).setOnClickListener(new NewStandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已切换至国标推荐用量");
                for (Medicals m : list) {
                    if (m.getState() == 2 && m.isIs_converted() == 0) {
                        m.setAmount(Math.round(m.getAmount() * m.getConverratio()) > 0 ? Math.round(m.getAmount() * m.getConverratio()) : 1);
                        m.setIs_converted(1);
                    }
                }
                llSwitch.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Converts the given drugs back by dividing by converratio, rounded and at least 1. Example: 3
     * / 0.3 = 10.
     */
    private void standardTipsDialog(List<Medicals> list) {
        StandardTipsDialog dialog = new StandardTipsDialog(this);
        dialog.show();
        dialog.setData(list, 1).setOnClickListener(new StandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已恢复原始用量");
                for (Medicals m : list) {
                    if (m.getState() == 2 && m.isIs_converted() == 1) {
                        m.setAmount(Math.round(m.getAmount() / m.getConverratio()) > 0 ? Math.round(m.getAmount() / m.getConverratio()) : 1);
                        m.setIs_converted(0);
                    }
                }

                // Rechecks the whole list afterwards so the switch-back row stays only while some
                // drug is still converted.
                List<Medicals> list1 = new ArrayList<>();
                for (Medicals m : EditDrugInstitutionActivity.this.list) {
                    if (m.getState() == 2 && m.isIs_converted() == 1) {
                        list1.add(m);
                        break;
                    }
                }
                if (list1.size() > 0) {
                    llSwitch.setVisibility(View.VISIBLE);
                } else {
                    llSwitch.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    //一键加倍
    private void doubledDrugListAmount(final double multiple) {
        // Each amount is multiplied and rounded up, and in states 0 to 2 a result over routine_max
        // is signed so saving does not warn again. Example: 7 × 1.5 = 10.5 becomes 11.
        for (int i = 0; i < list.size(); i++) {
            if ((state == 0 || state == 1 || state == 2) && Math.ceil(list.get(i).getAmount() * multiple) > list.get(i).getRoutine_max())
                list.get(i).setSign(1);
            list.get(i).setAmount(Math.ceil(list.get(i).getAmount() * multiple));
            adapter.notifyDataSetChanged();
            refreshTotalInfo();
        }
    }

    //存为常用方
    private void showSaveCommonDrugDialog(String content, String error_message){
        // Reused for retry: saveCommonDrug reopens it with the same name and the server's error
        // text when the name is taken; at most 20 characters are accepted.
        SaveCommonDrugDialog inputDialog = new SaveCommonDrugDialog(this);
        inputDialog.show();
        inputDialog.setCustomTitleText("存为常用方").setCustomCancleBtnText("取消").setCustomOkBtnText("完成")
                .setInputMaxLength(20).setCustomEditText(content).setCustomErrorTips(error_message)
                .setCustomEditTextHint("请输入常用方名称（20字内）").setOnClickListener(new SaveCommonDrugDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                String content = inputDialog.getCustomEditText();
                saveCommonDrug(content);
            }

            @Override
            public void noneTips() {
                showToast("请输入常用方名称");
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    //保存常用方
    private void saveCommonDrug(String name){
        // Sends mt_id, amount, usage and signature flag per drug together with tmpid, state and
        // the chosen name.
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals model : list) {
                // Skips entries with a non-positive amount. Later drugs are still saved in the
                // common prescription.
                if (model.getAmount() <= 0) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("mt_id", model.getMt_id());
                object.put("amount", model.getAmount());
                object.put("brew", model.getBrew());
                object.put("doc_sign", model.getSign());
                jsonArray.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("name", name);
        params.put("state", state);
        params.put("medical", jsonArray.toJSONString());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/my/create-record")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    JSONObject object = JSON.parseObject(response.body());
                    int error_code = object.getIntValue("error_code");
                    // Error code 1 reopens the name dialog with a duplicate-name message; any
                    // other code is treated as saved, and an unparsable body is ignored after the
                    // loading dialog closes.
                    if (error_code == 1) {
                        showSaveCommonDrugDialog(name,"药方名称重复，请修改");
                    } else {
                        showToast("已成功保存至您的常用方");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    private void backDialog() {
        // Confirming the discard posts rawList back through saveDrug(true), restoring the drugs
        // that were there on entry.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("温馨提示")
                .setCustomContentText("确认要放弃本次修改吗")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                saveDrug(true);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }


    //保存
    private void saveDrug(boolean isClose){
        // State 9 bypasses all herbal checks: a discard re-posts rawList, a save posts the current
        // patent list.
        if (state == 9) {
            batchSavePatentDrug(isClose ? rawList : patentList);
            return;
        }
        // Saving with no drugs and no server prescription just closes, since nothing exists to
        // update.
        if (!isClose && list.size() == 0 && tmpid == 0) {
            finish();
            return;
        } else if (isClose) {
            // A discard clears the saved clash groups and posts rawList without any of the checks
            // below.
            if (!fromTemplate) {
                PrescribingSaveData.getInstance().setClashList(new ArrayList<>());
                PrescribingSaveData.getInstance().saveData(this, PrescribingInstitutionFragment.SAVE_NAME);
            }
            batchSaveDrug(rawList);
            return;
        }
        //临时方时跳过加倍校验和超大剂量校验
        if (!fromTemplate) {
            // Outside template mode the maximum-dose check wins over the out-of-stock check; only
            // one dialog shows per attempt.
            StringBuilder emptyDrugStr = new StringBuilder();

            List<Medicals> maximum_dosage_list = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Medicals model = list.get(i);
                if (model.getUnit_price() == 0) {
                    emptyDrugStr.append(model.getName());
                    emptyDrugStr.append("、");
                }
                // Only states 0 to 2 without external use enforce maximum_max; accepting the
                // dialog sets is_external to 1 and re-enters saveDrug, which then skips this
                // check.
                if ((state == 0 || state == 1 || state == 2) && is_external == 0 && model.getAmount() > model.getMaximum_max()) {
                    maximum_dosage_list.add(model);
                }
            }

            if (maximum_dosage_list.size() > 0) {
                maximumTip(maximum_dosage_list,true);
                return;
            } else {
                if (StringUtils.notNull(emptyDrugStr.toString())) {
                    showEmptyTip(emptyDrugStr.toString());
                    return;
                }
            }
        }

        // Any named drug with amount 0 stops the save with a toast.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                showToast("剂量请输入大于0的整数");
                return;
            }
        }

        //相宜相克

        StringBuilder emptyName1 = new StringBuilder();
        // Collects unsigned drugs that appear in any clash group; signing in the dialog sets sign
        // 1 on them and re-enters saveDrug, which then passes this check. A drug listed in two
        // groups appears twice in the text.
        for (List<Integer> clashId :
                clashList) {
            for (int id :
                    clashId) {
                for (Medicals model : list) {
                    if (id == model.getMt_id()) {
                        if (model.getSign() == 0) {
                            emptyName1.append(model.getName());
                            emptyName1.append("、");
                        }
                    }
                }
            }
        }

        if (StringUtils.notNull(emptyName1.toString())) {
            // The last character is dropped to remove the trailing separator. Example: "A、B、"
            // becomes "A、B".
            tabooError("<font color=\"#dc4249\">" + emptyName1.toString().substring(0, emptyName1.toString().length() - 1) + "</font>不可同时添加，请修改药方", true);
            return;
        }

        // Unsigned drugs over routine_max in states 0 to 2 open the overweight warning; its
        // confirm signs them and saves again.
        if (state == 0 || state == 1 || state == 2) {
            List<Medicals> models = new ArrayList<>();
            boolean sign = false;
            for (int i = 0; i < list.size(); i++) {
                Medicals medicals = list.get(i);
                if (medicals.getAmount() > medicals.getRoutine_max() && medicals.getSign() == 0) {
                    sign = true;
                    models.add(medicals);
                }
            }
            if (sign) {
                overweightDrugListDialog(models);
                return;
            }
        }
        // In state 2, unconverted drugs that allow conversion trigger the standard-dose offer, and
        // that dialog performs the save itself.
        if (state == 2) {
            List<Medicals> list1 = new ArrayList<>();
            for (Medicals medicals : list) {
                if (medicals.getIs_conver() == 1 && medicals.isIs_converted() == 0) {
                    list1.add(medicals);
                }
            }
            if (list1.size() > 0) {
                newStandardTipsDialog(list1);
                return;
            }
        }
        // isClose is always false here because the discard path returned earlier, so the edited
        // list is sent.
        batchSaveDrug(isClose ? rawList : list);
    }

    //保存成药
    private void batchSavePatentDrug(List<Medicals> list){
        // No server prescription and no drugs: closes without a request.
        if (tmpid == 0 && list.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals m : list) {
                // The loop ends at the placeholder row or at the first drug with amount 0 or less;
                // drugs after that point are not sent.
                if (m.isLast() || m.getAmount() <= 0) {
                    break;
                }
                JSONObject object = new JSONObject();
                object.put("mt_id", m.getMt_id());
                object.put("s_mt_id",m.getS_mt_id());
                object.put("amount", m.getAmount());
                // Removes a trailing ".0" so whole dosages go out as integers. Example: 2.0
                // becomes "2", 2.5 stays "2.5".
                object.put("dosage", String.valueOf(m.getDosage()).replaceAll("\\.0$",""));
                object.put("days", m.getDays());
                object.put("usage", m.getUsage());
                object.put("drug_times",m.getDrug_times());
                object.put("drug_times_name", m.getDrug_times_name());
                object.put("abstain", m.getAbstain());
                jsonArray.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("medical", jsonArray.toJSONString());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/patent-drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // On success the shared patent list is cleared and the tmpid persisted before
                // closing; on error the screen stays open with the list intact.
                patentList.clear();
                PrescribingSaveData.getInstance().setTmpid(tmpid);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingInstitutionFragment.SAVE_NAME);
                dismissDialog();
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    //保存药方
    private void batchSaveDrug(List<Medicals> list){
        // Drugs with amount 0 or less are skipped and the rest still sent; rawList from a discard
        // passes through the same filter.
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals model : list) {
                if (model.getAmount() <= 0) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("mt_id", model.getMt_id());
                object.put("s_mt_id",model.getS_mt_id());
                object.put("amount", model.getAmount());
                object.put("brew", model.getBrew());
                object.put("doc_sign",model.getSign());
                // The converted flag is sent only for drugs that allow conversion and is 0 for all
                // others.
                object.put("is_converted", model.getIs_conver() == 1 ? model.isIs_converted() : 0);
                jsonArray.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("supplyId",supplyId);
        params.put("state",state);
        params.put("tmpid",tmpid);
        params.put("medical", jsonArray.toJSONString());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/drug-tmp-all")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                // A template edit hands tmpid and the sent list back to the caller through the
                // result intent before closing.
                if (fromTemplate) {
                    Intent intent = new Intent();
                    intent.putExtra("tmpid",tmpid);
                    intent.putExtra("medicals",JSON.toJSONString(list));
                    setResult(Constants.ADD_TEMPLATE_RESULT_CODE,intent);
                }
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    //初始化用法选择器
    private void initUsagePicker(final int drugPosition,final List<RadioModel> usages){
        // Marks one usage as selected: the first entry when the drug has no usage yet, otherwise
        // the entry whose title equals it. The flags are set on the shared list from User, so they
        // persist between openings.
        for (int i = 0; i < usages.size(); i++) {
            String brew = list.get(drugPosition).getBrew();
            if (StringUtils.isNull(brew) && i == 0) {
                usages.get(i).setSelect(true);
            } else if (brew != null && brew.equals(usages.get(i).getTitle())) {
                usages.get(i).setSelect(true);
            } else {
                usages.get(i).setSelect(false);
            }
        }

        BrewSelectDialog dialog = new BrewSelectDialog(this);
        dialog.show();
        dialog.setData(usages).setBrewClickInterface(new BrewSelectDialog.ClickInterface() {
            @Override
            public void brewClickInterface(String usage) {
                list.get(drugPosition).setBrew(usage);
                // Plus one for the header row to reach the drug's adapter position.
                adapter.notifyItemChanged(drugPosition + 1);
            }
        });
    }


    //设置药房名称和样式
    private void setDrugTypeName(int current_state, int current_supplyId){
        // Stamps each supplier of the matching state group with that group's state and name, then
        // refreshes the title with the supplier whose id matches; no match passes null, which
        // leaves state and supplyId as they were.
        for (DrugTypeModel typeModel1 : drugTypeList) {
            if (current_state == typeModel1.getState()){
                Supplier current_supply = null;
                for (Supplier supply : typeModel1.getSupply()) {
                    supply.setState(typeModel1.getState());
                    supply.setState_name(typeModel1.getStateName());
                    if (supply.getSupplyId() == current_supplyId)
                    current_supply = supply;
                }
                refreshTitleDrugInfo(current_supply);
            }
        }
    }

    private void refreshTitleDrugInfo(Supplier currentSupplier) {
        // Template mode retitles the screen and hides the supplier rows, though a non-null
        // supplier below makes the template row visible again.
        if (fromTemplate) {
            factoryName.setText("编辑药材");
            templateHiddenLayout.setVisibility(View.GONE);
            pieceTipsLayout.setVisibility(View.GONE);
        }
        // Adopts the supplier's state and supplyId and saves both to PrescribingSaveData, so the
        // prescribing screen opens with the same pharmacy.
        if (currentSupplier != null) {
            templateHiddenLayout.setVisibility(View.VISIBLE);
            factoryName.setText(currentSupplier.getShot_name());
            drugTypeName.setText(currentSupplier.getState_name());
            state = currentSupplier.getState();
            supplyId = currentSupplier.getSupplyId();
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(this, PrescribingInstitutionFragment.SAVE_NAME);
            saveCommonParent.setVisibility(supplyType == 0 ? View.VISIBLE : View.GONE);
            if (StringUtils.notNull(currentSupplier.getDrug_type_tips_msg())) {
                pieceTipsLayout.setVisibility(View.VISIBLE);
                pieceTipsContent.setText(currentSupplier.getDrug_type_tips_msg());
            } else {
                pieceTipsLayout.setVisibility(View.GONE);
            }
        }
        // The lines below switch between herbal and patent layouts by state, so they run whether
        // or not a supplier was passed.
        drugTypeTips.setVisibility(isGranule == 1 ? View.VISIBLE : View.GONE);
        editDrugActionLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editSearchDrugLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editDrugRv.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentEditDrugRv.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        patentNoneLayout.setVisibility(state == 9 && patentDrugsSize() == 0 ? View.VISIBLE : View.GONE);
        drugUnit.setText(state == 9 ? "种" : "味药");
        drugAmountLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentMoneyLayout.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        // States 4 to 8 and 13 always use the herbal list; the make-count row shows for them
        // outside template mode, except state 4 granule suppliers, which get the granule tip
        // instead.
        if (state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) {
            editDrugRv.setVisibility(View.VISIBLE);
            patentEditDrugRv.setVisibility(View.GONE);
            makeCountLayout.setVisibility(((state == 4 && isGranule == 0) || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) && !fromTemplate ? View.VISIBLE : View.GONE);
            if (currentSupplier != null)
                minimum_amount = currentSupplier.getMinimum_amount();
            if (state == 4 && isGranule == 1) {
                state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            }
            makeCountTv.setText(minimum_amount + "g");
        } else {
            makeCountLayout.setVisibility(View.GONE);
        }
    }

    /* 刷新成药合计金额 */
    private void refreshPatentTotalMoney() {
        // Sums price times amount over the real drugs, stopping at the placeholder, then divides
        // by 100 and drops a trailing ".00". Example: price 1250 and amount 2 give 2500, shown as
        // "25".
        if (state == 9) {
            double totalMoney = 0;
            for (int i = 0; i < patentList.size(); i++) {
                Medicals drug = patentList.get(i);
                if (drug.isLast()) break;
                totalMoney += drug.getUnit_price() * drug.getAmount();
            }

            drugUnit.setText("种");
            patentMoneyTv.setText(StringUtils.doubleMoneyFormat(totalMoney / 100).replace(".00",""));
        } else {
            drugUnit.setText("味药");
        }
    }

    /* 刷新药方合计数量 */
    private void refreshTotalInfo() {
        // In state 9 the count excludes the placeholder; at five drugs the limit tip replaces the
        // usual tip rows, and at zero the empty layout replaces the list.
        if (state == 9) {
            drugCount.setText(String.valueOf(patentDrugsSize()));
            if (patentDrugsSize() > 0) {
                patentNoneLayout.setVisibility(View.GONE);
                patentEditDrugRv.setVisibility(View.VISIBLE);

                if (patentDrugsSize() < 5) drugTypeTips.setVisibility(View.GONE);
                else {
                    drugTypeTips.setVisibility(View.VISIBLE);
                    state4TipsTv.setText("温馨提示：每张处方不能超过5种药品。");
                    state4TipsLine2Layout.setVisibility(View.GONE);
                    state4TipsTv.setTextColor(Color.parseColor("#dc6142"));
                }
            } else {
                patentNoneLayout.setVisibility(View.VISIBLE);
                patentEditDrugRv.setVisibility(View.GONE);
            }
            refreshPatentTotalMoney();
        } else {
            // The total is the plain sum of amounts cut to an int, so fractional amounts from
            // batch changes are truncated in the display.
            drugCount.setText(String.valueOf(list.size()));
            double total = 0;
            for (Medicals m : list) {
                total += m.getAmount();
            }
            drugAmount.setText(String.valueOf((int) total));
            // Only state 4 changes tip rows here; granule suppliers get a converted weight, others
            // the make-count row.
            if (state == 4) {
                if (isGranule == 1) {
                    drugTypeTips.setVisibility(View.VISIBLE);
                    state4TipsLine2Layout.setVisibility(View.VISIBLE);
                    makeCountLayout.setVisibility(View.GONE);
                    state4TipsTv.setTextColor(Color.parseColor("#333333"));
                    state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
                    double tem = 0;
                    // Adds amount times transform until the first drug with amount 0, then floors.
                    // Example: 10 × 0.5 plus 20 × 0.3 gives 11, shown as "11g".
                    for (Medicals medicals : list) {
                        if (medicals.getAmount() == 0) {
                            break;
                        }
                        tem += medicals.getAmount() * medicals.getTransform();
                    }
                    int arr = (int) Math.floor(tem);
                    drugTypeTipsUnit.setText(arr + "g");
                } else {
                    drugTypeTips.setVisibility(View.GONE);
                    makeCountLayout.setVisibility(View.VISIBLE);
                    makeCountTv.setText(minimum_amount + "g");
                }
            }
        }
    }

    /* 添加空药方 */
    private void addEmptyDrug() {
        // Only state 9 has a placeholder. One is appended when there are one to four real drugs
        // and the last entry is not already a placeholder, so deleting the fifth drug brings the
        // add row back.
        if (state == 9) {
            Medicals drug = new Medicals();
            drug.setName("");
            drug.setLast(true);
            drug.setS_mt_id("");
            if (!(patentDrugsSize() <= 0 || patentDrugsSize() >= 5)) {
                if (!patentList.get(patentList.size() - 1).isLast() ) {
                    patentList.add(drug);
                }
            }
            patentAdapter.notifyDataSetChanged();
            return;
        }
    }

    /* 滚动到空药方 */
    private void scrollToEmptyDrug() {
        // Scrolls to the first drug with no price. targetScrollPosition is a list index, so plus
        // one gives the adapter position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnit_price() == 0) {
                targetScrollPosition = i;
                GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                // Above the visible range a smooth scroll is enough; within it, the child's top
                // gives the exact distance to bring it to the top.
                if (targetScrollPosition < firstItemPosition) {
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                } else if (targetScrollPosition < lastItemPosition) {
                    // 如果跳转位置在第一个可见项之后，且在最后一个可见项之前
                    // smoothScrollBy来滑动到指定位置
                    int childTop = editDrugRv.getChildAt(targetScrollPosition + 1 - firstItemPosition).getTop();
                    editDrugRv.smoothScrollBy(0, childTop);
                } else {
                    // Below the visible range the scroll only makes it appear at the bottom, so
                    // the scroll listener finishes the alignment once scrolling stops.
                    shouldAgainScroll = true;
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                }
                break;
            }
        }
    }

    //查询药房列表
    private void getDrugType(final boolean isShow) {
        // The pharmacy list depends on the current drugs, so their ids and amounts go with the
        // request.
        showLoadingDialog();
        JSONArray array = new JSONArray();
        try {
            for (Medicals m : list) {
                // The loop ends at the first drug with amount 0 or less; onClick blocks the switch
                // while a named drug has amount 0.
                if (m.getAmount() <= 0) {
                    break;
                }
                JSONObject object = new JSONObject();
                object.put("mt_id", m.getMt_id());
                object.put("s_mt_id", m.getS_mt_id());
                object.put("amount",m.getAmount());
                array.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("medical", array.toJSONString());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/v2/drug/drug-type")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String resultData = response.body();
                try {
                    InstitutionDrugTypeModel typeModel = JSON.parseObject(resultData,InstitutionDrugTypeModel.class);
                    // Mechanism suppliers are stamped with supply type 1 so a chosen supplier
                    // tells which group it came from.
                    for (DrugTypeModel drugTypeModel : typeModel.getMechanism_supply()) {
                        for (Supplier supply : drugTypeModel.getSupply()) {
                            supply.setSupply_type(1);
                        }
                    }
                    drugTypeList.clear();
                    // The group shown matches the current supply type; isShow true opens the
                    // chooser, false just refreshes the title.
                    drugTypeList.addAll(supplyType == 0 ? typeModel.getZhiliao_supply() : typeModel.getMechanism_supply());
                    if (isShow) {
                        showDrugTypeChangeDialog(typeModel);
                    } else {
                        setDrugTypeName(state,supplyId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    /* 引用合并历史用药方 */
    private void usageHistory(int ids) {
        // Asks the server to merge the stored prescription with id ids into tmpid; the reply goes
        // through reuseHistoryDrug and any exception there is swallowed.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("stype",1);
        params.put("ids",ids);
        params.put("supplyId",supplyId);
        params.put("state",state);
        PostRequest<UsageHistoryModel> request = OkGo.<UsageHistoryModel>post("https://api.clinic.example/app/drug/merge")
                .params(SecurityUtils.createParams(this,params));
        request.execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {
            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {

                try {
                    UsageHistoryModel usageHistoryModel = response.body();
                    reuseHistoryDrug(usageHistoryModel);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
            }
        });
    }

    private void showDrugTypeChangeDialog(InstitutionDrugTypeModel typeModel) {
        // The chooser is created once and reused, and is not shown once the activity is destroyed.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new InstitutionChooseDrugTypeDialog(this);
        }
        if (isDestroyed()) return;
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        chooseDrugTypeDialog.setData(typeModel, state, supplyId,supplyType);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int current_state, Supplier supplier, boolean isMultiDrugType) {
                // Tells the prescribing fragment through its static flag whether the state
                // changed, even if the user then cancels a confirm dialog.
                PrescribingInstitutionFragment.restoreUseInfo = state != current_state;
                String before_type ="";
                for (DrugTypeModel typeModel1 : drugTypeList) {
                    if (state == typeModel1.getState())
                        before_type = typeModel1.getStateName();
                }
                String after_type = supplier.getState_name();//选择切换的药房

                // Choosing state 9 resets the patent medicine database instance.
                if (current_state == 9) { PatentMedicineDataBase.clearInstance();}

                // Any move involving a mechanism supplier while drugs exist asks first;
                // patentList.size() > 1 means at least one drug besides a possible placeholder.
                if ((supplyType == 1 || supplier.getSupply_type() == 1) && (patentList.size() > 1 || list.size() > 0)) {
                    if (state != current_state){
                        ChangeTipDialog dialog = new ChangeTipDialog(mContext);
                        if (mContext.isDestroyed()) return;
                        dialog.show();
                        dialog.setCustomContentText(before_type, after_type).setState4Content("清空已编辑药材").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                        dialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                isGranule = supplier.getIs_granule();
                                if (supplyType != supplier.getSupply_type()) {
                                    supplyType = supplier.getSupply_type();
                                }
                                drugTypeList.clear();
                                drugTypeList.addAll(supplyType == 0 ? typeModel.getZhiliao_supply()
                                        : typeModel.getMechanism_supply());
                                // Without a server prescription everything is cleared locally;
                                // with one, changeDrugType clears lists after the server accepts
                                // the new pharmacy.
                                if (tmpid == 0) {
                                    setDrugTypeName(current_state,supplier.getSupplyId());
                                    list.clear();
                                    patentList.clear();
                                } else {
                                    changeDrugType(current_state,supplier.getSupplyId(),true);
                                }
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                    }else {
                        // Same supply state but a different supplier: a plain confirm warns that
                        // edited drugs are cleared.
                        CustomDialog dialog = new CustomDialog(mContext);
                        dialog.show();
                        dialog.setCustomTitleText("切换药房")
                                .setCustomContentText("因药房规则不同<br>切换后清空已编辑药材")
                                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                                .setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
                        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                isGranule = supplier.getIs_granule();
                                if (supplyType != supplier.getSupply_type()) {
                                    supplyType = supplier.getSupply_type();
                                }
                                drugTypeList.clear();
                                drugTypeList.addAll(supplyType == 0 ? typeModel.getZhiliao_supply()
                                        : typeModel.getMechanism_supply());
                                if (tmpid == 0) {
                                    setDrugTypeName(current_state,supplier.getSupplyId());
                                    list.clear();
                                    patentList.clear();
                                } else {
                                    changeDrugType(current_state,supplier.getSupplyId(),true);
                                }
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                    }
                } else if ((state == 9 && current_state != 9 && patentList.size() > 1)
                        || (current_state == 9 && state != 9 && list.size() > 0)
                        || ((state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13)
                        && (current_state == 0 || current_state == 1 || current_state == 2) && list.size() > 0)) {
                    // Moves between herbal and patent states, or from states 3 to 8 and 13 into 0
                    // to 2, with drugs present need confirmation; confirming clears the drugs.
                    ChangeTipDialog dialog = new ChangeTipDialog(EditDrugInstitutionActivity.this);
                    dialog.show();
                    dialog.setCustomContentText(before_type, after_type).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    dialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            isGranule = supplier.getIs_granule();
                            if (tmpid == 0) {
                                setDrugTypeName(current_state,supplier.getSupplyId());
                                list.clear();
                                patentList.clear();
                            } else {
                                changeDrugType(current_state,supplier.getSupplyId(),true);
                            }
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                } else {
                    // No confirmation needed; drugs are cleared only when leaving state 9, and
                    // otherwise changeDrugType re-prices the current list for the new pharmacy.
                    isGranule = supplier.getIs_granule();
                    if (supplyType != supplier.getSupply_type()) {
                        supplyType = supplier.getSupply_type();
                    }
                    drugTypeList.clear();
                    drugTypeList.addAll(supplyType == 0 ? typeModel.getZhiliao_supply()
                            : typeModel.getMechanism_supply());
                    if (tmpid == 0) {
                        setDrugTypeName(current_state,supplier.getSupplyId());
                        list.clear();
                        patentList.clear();
                    } else {
                        changeDrugType(current_state,supplier.getSupplyId(),state == 9);
                    }
                }
            }
        });
    }

    //搜索药材
    private void searchDrugList(String str){
        // The name is filtered before sending; supply type picks which search endpoint is used.
        String string = StringUtils.stringFilter(str);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("state",state);
        params.put("supplyId",supplyId);
        params.put("name",string);
        params.put("ver",1);
        PostRequest<String> request = OkGo.<String>post(supplyType == 0 ? "https://api.clinic.example/app/drug/drug-search" : "https://api.clinic.example/app/v2/drug/drug-search")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                drugSearchList.clear();
                // The response body is parsed as a list of results and replaces the previous
                // results; an empty list hides the row.
                drugSearchList.addAll(JSON.parseObject(body, new TypeReference<List<DrugSearchModel>>() {}));
                searchDrugAdapter.notifyDataSetChanged();
                if (drugSearchList.size() > 0) {
                    searchOptionalRv.setVisibility(View.VISIBLE);
                    searchOptionalRv.scrollToPosition(0);
                } else {
                    searchOptionalRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //添加药材
    private void addDrug(DrugSearchModel searchModel){
        // tmpid is sent only when nonzero, so the first add lets the server create the
        // prescription.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("supplyId",supplyId);
        params.put("state",state);
        if (tmpid != 0) {
            params.put("tmpid",tmpid);
        }
        params.put("mt_id",searchModel.getMt_id());
        params.put("s_mt_id",searchModel.getS_mt_id());
        params.put("amount",searchModel.getAmount());
        params.put("brew",searchModel.getBrew());
        PostRequest<AddDrugModel> request = OkGo.<AddDrugModel>post("https://api.clinic.example/app/drug/drug-tmp")
                .params(SecurityUtils.createParams(getApplicationContext(),params));
        request.execute(new ModelCallback<AddDrugModel>(this, AddDrugModel.class) {
            @Override
            public void onSuccess(Response<AddDrugModel> response) {
                AddDrugModel addDrugModel = response.body();
                // Codes 0 and 2 both add locally; 2 also records the returned clash group and
                // opens the clash dialog; 3 and 99 show a duplicate message; other codes change
                // nothing.
                switch (addDrugModel.getError_code()) {
                    case 0:
                        addLocalDrug(addDrugModel.getTmpid(),searchModel);
                        break;
                    case 99:
                    case 3:
                        addDrugError("重复添加",addDrugModel.getError_msg(),"确定");
                        break;
                    case 2:
                        addLocalDrug(addDrugModel.getTmpid(),searchModel);
                        clashList.add(addDrugModel.getError_data());
                        if (!fromTemplate) {
                            PrescribingSaveData.getInstance().setClashList(clashList);
                            PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this,
                                    PrescribingInstitutionFragment.SAVE_NAME);
                        }
                        tabooError(addDrugModel.getError_msg(),addDrugModel.getTmpid(),searchModel);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response<AddDrugModel> response) {
                super.onError(response);
                drugSearchList.clear();
                searchDrugAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                showToast("添加药品失败");
            }
        });
    }

    private void addLocalDrug(int tmpid,DrugSearchModel dModel){
        // Adopts the server's tmpid; 0 means the add cannot be tracked, so the drug is not added.
        this.tmpid = tmpid;
        if (this.tmpid == 0) {
            showToast("数据错误，请重新添加");
            return;
        }
        // Saves tmpid, state and supplyId so the prescribing screen continues with this
        // prescription.
        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(this.tmpid);
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(this, PrescribingInstitutionFragment.SAVE_NAME);
        }
        Medicals m = new Medicals();
        m.setName(dModel.getM_name());
        m.setUnit(dModel.getUnit());
        m.setState(state);
        m.setAmount((int) dModel.getAmount());
        m.setBrew(dModel.getBrew());
        m.setLast(false);
        m.setSelect(true);
        m.setMaximum_max(dModel.getMaximum_max());
        m.setRoutine_max(dModel.getRoutine_max());
        m.setMt_id(dModel.getMt_id());
        m.setS_mt_id(dModel.getS_mt_id());
        m.setUnit_price(dModel.getUnit_price());
        m.setTransform(dModel.getTransform());
        m.setIs_conver(dModel.getIs_conver());
        m.setConverratio(dModel.getConverratio());
        list.add(m);
        adapter.notifyDataSetChanged();
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        refreshTotalInfo();
    }

    private void deleteDrug(int position){
        Util.hideInput(this);//关闭输入法
        showLoadingDialog();
        // The drug is captured before the request so the callback can still read its ids and clash
        // flag after removal.
        Medicals drug = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("mt_id",drug.getMt_id());
        params.put("s_mt_id",drug.getS_mt_id());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    list.remove(position);
                    if (drug.isClash()) {
                        // Removes each clash group holding the deleted id, clears every flag, and
                        // re-marks drugs from the remaining groups. Example: groups [1,2] and
                        // [2,3], deleting 2 removes both and no drug stays flagged; deleting 1
                        // keeps [2,3] flagged.
                        for (int i = clashList.size() - 1; i >= 0; i--) {
                            for (int index : clashList.get(i)) {
                                if (index == drug.getMt_id()) {
                                    clashList.remove(i);
                                    break;
                                }
                            }
                        }
                        for (Medicals model : list) {
                            model.setClash(false);
                        }
                        for (int i = 0; i < clashList.size(); i++) {
                            for (int index : clashList.get(i)) {
                                for (Medicals model : list) {
                                    if (model.getMt_id() == index) {
                                        model.setClash(true);
                                        break;
                                    }
                                }
                            }
                        }
                        if (!fromTemplate) {
                            PrescribingSaveData.getInstance().setClashList(clashList);
                            PrescribingSaveData.getInstance().saveData(EditDrugInstitutionActivity.this,
                                    PrescribingInstitutionFragment.SAVE_NAME);
                        }
                    }
                    // With no drugs left the switch-back row is hidden.
                    if (list.size() == 0) {
                        llSwitch.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    refreshTotalInfo();
                    hideNumKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void deletePatentDrug(int position){
        Util.hideInput(this);//关闭输入法
        showLoadingDialog();
        Medicals drug = patentList.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("mt_id",drug.getMt_id());
        params.put("s_mt_id",drug.getS_mt_id());
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/drug-del")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                patentList.remove(position);
                // After removal a placeholder is added if one to four drugs remain.
                addEmptyDrug();
                patentAdapter.notifyDataSetChanged();
                refreshTotalInfo();
                hideNumKeyboard();
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    //清空药材
    private void clearDrug(){
        // The server prescription is cleared first; local lists and clash groups are emptied only
        // on success.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/drug/clear-medical")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                list.clear();
                patentList.clear();
                clashList.clear();
                adapter.notifyDataSetChanged();
                patentAdapter.notifyDataSetChanged();
                refreshTotalInfo();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * The state and supplyId parameters shadow the fields: the request and callback use the chosen
     * values, and setDrugTypeName then writes them into the fields.
     */
    private void changeDrugType(int state,int supplyId,boolean isMultiDrugType){
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("state",state);
        params.put("supplyId",supplyId);
        PostRequest<ChangeDrugTypeModel> changeRequest = OkGo.<ChangeDrugTypeModel>post("https://api.clinic.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(getApplicationContext(), params));
        changeRequest.execute(new ModelCallback<ChangeDrugTypeModel>(this, ChangeDrugTypeModel.class) {
            @Override
            public void onSuccess(Response<ChangeDrugTypeModel> response) {
                setDrugTypeName(state,supplyId);
                // Switches that need clearing empty all three lists, rawList included, so a later
                // discard has nothing to restore.
                if (isMultiDrugType) {
                    list.clear();
                    rawList.clear();
                    patentList.clear();
                }
                StringBuilder emptyDrugStr = new StringBuilder();
                List<Medicals> list2 = response.body().getMedicals();
                for (int i = 0; i < list.size(); i++) {
                    Medicals medicals = list.get(i);
                    for (int j = 0; j < list2.size(); j++) {
                        Medicals m = list2.get(j);
                        // Server drugs are matched by mt_id for supply type 0 and by s_mt_id
                        // otherwise; matches get new name, price and limits while amounts stay.
                        if (supplyType == 0 ? medicals.getMt_id() == m.getMt_id() : medicals.getS_mt_id().equals(m.getS_mt_id())) {
                            medicals.setName(m.getName());
                            medicals.setUnit(m.getUnit());
                            medicals.setState(state);
                            medicals.setUnit_price(m.getUnit_price());
                            medicals.setMaximum_max(m.getMaximum_max());
                            medicals.setRoutine_max(m.getRoutine_max());
                            medicals.setTransform(m.getTransform());
                            medicals.setIs_conver(m.getIs_conver());
                            medicals.setConverratio(m.getConverratio());
                            break;
                        }
                    }
                    if (medicals.getUnit_price() == 0) {
                        emptyDrugStr.append(medicals.getName());
                        emptyDrugStr.append("、");
                    }
                }
                adapter.notifyDataSetChanged();
                refreshTotalInfo();
                if (StringUtils.notNull(emptyDrugStr.toString())) showEmptyTip(emptyDrugStr.toString());
            }

            @Override
            public void onError(Response<ChangeDrugTypeModel> response) {
                super.onError(response);
            }
        });
    }

    private void showEmptyTip(String emptyDrugStr){
        // Drops the trailing separator the callers append and colors the names red in the dialog's
        // HTML text.
        String text = "<font color=\"#dc4249\">" + emptyDrugStr.substring(0, emptyDrugStr.length() - 1) + "</font>药品缺药，请修改药方或更换药房";
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("药品缺药")
                .setCustomContentText(text)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("去修改")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void routineTip(int position, String unit, String string) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("超出剂量")
                .setCustomContentText(string).setCustomCancleBtnText("确认药方").setCustomOkBtnText("修改药方");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            // The cancel-side button confirms the dose: it applies the pending amount and signs
            // the drug. The other button only redraws, putting the old amount back in the field.
            @Override
            public void cancelBtnOnClickLinster() {
                list.get(position).setAmount(Integer.parseInt(unit));
                list.get(position).setSign(1);
                adapter.notifyDataSetChanged();
                refreshTotalInfo();
            }
        });
    }

    /**
     * isSave tells whether it came from saveDrug. Keeping the dose sets external use for the
     * prescription and saves it, and a save-time call then retries the save.
     */
    private void maximumTip(List<Medicals> list, boolean isSave) {
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(this);
        dialog.show();
        dialog.setData(list).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {

                // From changeUnit the passed models are the list entries, so amounts are copied
                // back by s_mt_id to the list.
                if (!isSave) {
                    for (Medicals model : list) {
                        for (Medicals m : EditDrugInstitutionActivity.this.list) {
                            if (model.getS_mt_id().equals(m.getS_mt_id())) {
                                m.setAmount(model.getAmount());
                                break;
                            }
                        }
                    }
                }
                // External use turns off the maximum-dose checks in changeUnit and saveDrug and is
                // stored for the prescribing screen.
                is_external = 1;
                adapter.setIs_external(is_external);
                adapter.notifyDataSetChanged();
                PrescribingSaveData.getInstance().setIs_external(is_external);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingInstitutionFragment.SAVE_NAME);
                showToast("用药方法已为您调整为：外用");
                if (isSave) {
                    saveDrug(false);
                }
            }
        });
    }
    /**
     * Set by scrollToEmptyDrug when the target lies below the visible rows; the listener uses it
     * once and resets it.
     */
    private boolean shouldAgainScroll = false;
    private int targetScrollPosition = -1;
    RecyclerView.OnScrollListener editDrugScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the target row is aligned to the top; n is its index among
            // visible children, and out-of-range values skip the adjustment.
            if (shouldAgainScroll) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldAgainScroll = false;
                    GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                    int n = targetScrollPosition + 1 - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < editDrugRv.getChildCount()) {
                        int childTop = editDrugRv.getChildAt(n).getTop();
                        editDrugRv.smoothScrollBy(0,childTop);
                    }
                }
            }
        }
    };

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Header (position 0) and footer (list.size() + 1) cannot be dragged.
            if (viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() == list.size() + 1) {
                return 0;
            }
            int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Drops onto header or footer are refused.
            if (toPosition == 0 || toPosition == list.size() + 1)
                return false;

            // Adjacent swaps shift the dragged drug one slot at a time, with adapter positions
            // minus one as list indexes. Example: dragging from 3 to 5 swaps indexes 2 and 3, then
            // 3 and 4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i - 1, i);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i - 1, i - 2);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // A full redraw after the drop refreshes rows whose positions changed during the drag.
            adapter.notifyDataSetChanged();
        }
    });

    private void clearConfirm(){
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("清空药材")
                .setCustomContentText("注意：清空后当前页面所有药材将删除，且不可恢复。")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("取消").setCustomOkBtnText("确认删除").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Clears only when there is something to clear; one patent entry may be the
                // placeholder alone.
                if (list.size() > 0 || patentList.size() > 1) {
                    clearDrug();
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void addDrugError(String title,String context,String okBtnText){
        CustomDialog dialog = new CustomDialog(this);
        // The dialog is shown only while the activity is alive, since server callbacks can arrive
        // after it closes.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
        dialog.setCustomTitleText(title)
        .setCustomContentText(context)
        .setCustomCancleBtnText("")
        .setCustomOkBtnText(okBtnText).setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
        .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Clash warning after adding a drug; signing sets sign and the clash flag on every drug in
     * every clash group, not only the new one.
     */
    private void tabooError(String string, int tmpid, DrugSearchModel dModel){
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("配伍禁忌")
                .setCustomContentText(string)
                .setCustomCancleBtnText("修改药材").setCustomOkBtnText("签名使用")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (List<Integer> clashL : clashList){
                    for (int clashI : clashL){
                        for (Medicals m : list){
                            if (clashI == m.getMt_id()){
                                m.setSign(1);
                                m.setClash(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Same signing as the other clash dialog; isSave true means it came from saveDrug, which is
     * retried after signing.
     */
    private void tabooError(String string,boolean isSave){
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("配伍禁忌")
                .setCustomContentText(string)
                .setCustomCancleBtnText("修改药材").setCustomOkBtnText("签名使用")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (List<Integer> clashL : clashList){
                    for (int clashI : clashL){
                        for (Medicals m : list){
                            if (clashI == m.getMt_id()){
                                m.setSign(1);
                                m.setClash(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (isSave) {
                    saveDrug(false);
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Lists several error entries; confirming scrolls to the first unpriced drug.
     */
    private void addMutileError(String title, List<ErrorMessageModel> data) {
        MutileTipsDialog dialog = new MutileTipsDialog(this);
        dialog.show();
        dialog.setCustomTitleText(title).setData(data);
        dialog.setOnClickListener(new MutileTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }
        });
    }

    /**
     * Counts real patent drugs, leaving out the placeholder; all five-drug limits use this count.
     */
    private int patentDrugsSize() {
        int patentDrugListSize = 0;
        for (Medicals drug : EditDrugInstitutionActivity.patentList) {
            if (!drug.isLast()) patentDrugListSize++;
        }
        return patentDrugListSize;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts on the first down event only, so holding the key does not repeat it. Unlike
        // the back button in the layout, it asks before leaving whenever any drugs exist, even
        // without a server prescription.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0) {
                    finish();
                } else {
                    backDialog();
                }
            }
            // Returning false after handling keeps the default back behaviour from closing the
            // screen.
            return false;
        } else {
            // Every other key gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The window's views get the event first; onTouchEvent runs only when none consumed it.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            // The visible frame's bottom shows how much of the screen the soft keyboard covers.
            final Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            int rootInvisibleHeight = screenHeight - rect.bottom;
            // Anything more than a fifth of the screen hidden counts as the keyboard being open,
            // and the list scrolls to its footer. Example: screen 2000, bottom 1500 hides 500,
            // above 400, so it scrolls.
            if (Math.abs(rootInvisibleHeight) > screenHeight / 5) {
                editDrugRv.smoothScrollToPosition(list.size() + 1);
            }
        }
    }

}
