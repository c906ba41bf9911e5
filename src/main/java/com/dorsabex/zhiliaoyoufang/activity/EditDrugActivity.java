/*
 * Edits the drug list of one prescription draft, identified by tmpid, and keeps it in step with
 * the server. Regular states show list in a two-column grid with search, batch dose change, drag
 * sort and drug-type switching. State 9 shows the static patentList instead, which ends in an
 * isLast row while it holds one to four real entries. Single adds, deletes and clears go to the
 * server at once. saveDrug runs a chain of dose, stock, clash and conversion checks, each of which
 * may stop and open a dialog whose confirm re-enters saveDrug, before one batch request saves and
 * finishes. Outside template mode the draft id, clash groups and other settings are mirrored into
 * the PrescribingSaveData singleton.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.UsageHistoryModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribingFragment;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.GridLayoutItemDecoration;
import com.dorsabex.zhiliaoyoufang.view.dialog.BatchChangeAmountDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.BrewSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChooseDrugTypeDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DrugGuideDialog2;
import com.dorsabex.zhiliaoyoufang.view.dialog.MaxOverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MutileTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.NewStandardTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.OverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SaveCommonDrugDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.StandardTipsDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads its setup from intent extras: fromTemplate, state, is_external, a JSON Supplier under
 * "supply", pid, nickname, tmpid when fromTemplate is set, and an optional JSON drug list under
 * "drugList". Results from child screens come back through onActivityResult, keyed by result code.
 */
public class EditDrugActivity extends BaseActivity {

    @BindView(R.id.num_keyboard)
    NumKeyboard numKeyboard;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.factory_name)
    TextView factoryName;
    @BindView(R.id.tvSwitch)
    TextView tvSwitch;
    @BindView(R.id.llSwitch)
    LinearLayout llSwitch;
    @BindView(R.id.drug_type_name)
    TextView drugTypeName;
    @BindView(R.id.piece_tips_content)
    TextView pieceTipsContent;
    @BindView(R.id.drug_type_tips_unit)
    TextView drugTypeTipsUnit;
    @BindView(R.id.drug_unit)
    TextView drugUnit;
    @BindView(R.id.drug_count)
    TextView drugCount;
    @BindView(R.id.drug_amount)
    TextView drugAmount;
    @BindView(R.id.edit_drug_rv)
    RecyclerView editDrugRv;
    @BindView(R.id.piece_tips_layout)
    LinearLayout pieceTipsLayout;
    @BindView(R.id.drug_type_tips_layout)
    LinearLayout drugTypeTips;
    @BindView(R.id.drug_amount_unit)
    TextView drugAmountUnit;
    @BindView(R.id.edit_drug_action_layout)
    LinearLayout editDrugActionLayout;
    @BindView(R.id.drug_search_et)
    EditText drugSearchEt;
    @BindView(R.id.template_hidden_layout)
    LinearLayout templateHiddenLayout;
    @BindView(R.id.search_optional_rv)
    RecyclerView searchOptionalRv;
    @BindView(R.id.edit_search_drug_layout)
    FrameLayout editSearchDrugLayout;
    @BindView(R.id.patent_money_tv)
    TextView patentMoneyTv;
    @BindView(R.id.patent_money_layout)
    LinearLayout patentMoneyLayout;
    @BindView(R.id.patent_none_layout)
    ConstraintLayout patentNoneLayout;
    @BindView(R.id.patent_edit_drug_rv)
    RecyclerView patentEditDrugRv;
    @BindView(R.id.make_count_tv)
    TextView makeCountTv;
    @BindView(R.id.make_count_layout)
    LinearLayout makeCountLayout;
    @BindView(R.id.state4_tips_tv)
    TextView state4TipsTv;
    @BindView(R.id.drug_amount_layout)
    LinearLayout drugAmountLayout;
    @BindView(R.id.state4_tips_line2_layout)
    LinearLayout state4TipsLine2Layout;

    /**
     * Grid adapter over list. It carries a header and a footer view, so list index i sits at
     * adapter position i + 1, and the last real position is list.size().
     */
    private EditDrugAdapter adapter;
    /**
     * Filled by getDrugType from the server response. setDrugTypeName searches it to map a state
     * and supplyId back to a Supplier, so it must be loaded before a type switch is applied.
     */
    private List<DrugTypeModel> drugTypeList = new ArrayList<>();
    /**
     * Drugs of the regular (non-9) states. It is edited in place by the adapter callbacks, by the
     * dialogs and by the server responses, and batchSaveDrug(list) sends it on save.
     */
    private List<Medicals> list = new ArrayList<>();
    /**
     * Snapshot of the drugs passed in through "drugList". Giving up sends it back through
     * batchSaveDrug or batchSavePatentDrug so the draft returns to this content. In regular
     * states, list holds fresh copies, so edits never touch these objects.
     */
    private List<Medicals> rawList = new ArrayList<>();
    /**
     * Backing list shared with searchDrugAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<DrugSearchModel> drugSearchList = new ArrayList<>();

    /**
     * state selects the mode and the checks: 0–2 get the dose limit checks, 9 switches to the
     * patentList views, and 4–8 and 13 show the minimum-amount row. A tmpid of 0 means no server
     * draft exists yet; addDrug then omits it and adopts the id the server returns. is_external 0
     * enables the maximum-dose check, and maximumTip sets it to 1.
     */
    private int supplyId, state, tmpid, is_external = 0;
    private boolean fromTemplate = false;
    /**
     * currentMedicinePosition is the list index whose amount field last gained focus;
     * amountFocusChange reads it when focus leaves. minimum_amount comes from the supplier and
     * feeds the minimum-amount texts.
     */
    private int currentMedicinePosition, isGranule, minimum_amount;
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    /**
     * Each inner list is one group of mt_ids that clash with each other. Any list item whose mt_id
     * appears in any group gets the clash flag. addDrug, deleteDrug, reuseHistoryDrug and
     * clearDrug keep it up to date, and outside template mode it is persisted through
     * PrescribingSaveData.
     */
    private List<List<Integer>> clashList = new ArrayList<>();
    private SearchDrugAdapter searchDrugAdapter;
    private String pid, nickname;
    private PatentEditDrugAdapter patentAdapter;
    /**
     * Static, so its content outlives this activity instance. The paths that leave the screen
     * clear it explicitly: the title-bar back with nothing to keep, a successful patent save, and
     * a drug-type switch. While it holds one to four real entries, addEmptyDrug keeps an extra
     * isLast row at its end, so counts go through patentDrugsSize.
     */
    public static List<Medicals> patentList = new ArrayList<>();
    /**
     * Message code for the debounced search. afterTextChanged removes any pending message with
     * this code before posting a new one, so only the last keystroke within the delay triggers
     * searchDrugList.
     */
    private final int DELAYED_SEARCH = 0x0111;


    /**
     * Runs on the main thread's looper, so searchDrugList and its adapter updates happen on the UI
     * thread. msg.obj carries the trimmed search text.
     */
    @SuppressLint("HandlerLeak")
    private Handler delayedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAYED_SEARCH) {
                String str = (String) msg.obj;
                searchDrugList(str);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.edit_drug_layout;
    }

    @Override
    protected void initData() {
        // Each extra is read before any view setup, because refreshTitleDrugInfo and the adapters
        // below depend on state, fromTemplate and is_external.
        fromTemplate = getIntent().getBooleanExtra("fromTemplate", false);
        state = getIntent().getIntExtra("state", 1);
        is_external = getIntent().getIntExtra("is_external", 0);
        // When "supply" is missing or parses to null, supplyId and isGranule stay 0 and
        // refreshTitleDrugInfo(null) keeps the state taken from the intent.
        Supplier supply = JSON.parseObject(getIntent().getStringExtra("supply"), Supplier.class);
        if (supply != null) {
            supplyId = supply.getSupplyId();
            isGranule = supply.getIs_granule();
        }

        // pid is normalised to an empty string so HistoryDrugActivity never receives null for it.
        // nickname is passed on as it is.
        pid = StringUtils.isNull(getIntent().getStringExtra("pid")) ? "" : getIntent().getStringExtra("pid");
        nickname = getIntent().getStringExtra("nickname");
        // A template edit uses the tmpid from the intent, with -1 when absent. A prescription edit
        // continues the draft id held by PrescribingSaveData.
        tmpid = fromTemplate ? getIntent().getIntExtra("tmpid", -1) : PrescribingSaveData.getInstance().getTmpid();

        showGuideDialog();
        refreshTitleDrugInfo(supply);
        // Watches the window's layout so the grid can scroll to its footer when a soft keyboard
        // takes up space; see KeyboardOnGlobalChangeListener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        // Only onComplete does work. It shows llSwitch when at least one item is in state 2 with
        // is_converted set to 1, closes the number pad and moves input to the search box.
        numKeyboard.setOnKeyboardActionListener(new KeyBoardActionListener() {
            @Override
            public void onClear() {

            }

            @Override
            public void onTextChange(Editable editable) {
            }

            @Override
            public void onComplete() {
                //region 判断中药变动，并显示
                List<Medicals> listNew = new ArrayList<>();
                // One matching item is enough to show llSwitch, so the loop stops at the first
                // one. The same scan appears in loadHistoryDrugList and standardTipsDialog.
                for (Medicals model : list) {
                    if (model.getState() == 2 && model.isIs_converted() == 1) {
                        listNew.add(model);
                        break;
                    }
                }
                if (listNew.size() > 0) {
                    llSwitch.setVisibility(View.VISIBLE);
                } else {
                    llSwitch.setVisibility(View.GONE);
                }
                //endregion
                hideNumKeyboard();
                Util.showInput(EditDrugActivity.this, drugSearchEt);
            }
        });

        // The adapter gets fromTemplate and is_external at construction; maximumTip later pushes a
        // changed is_external through setIs_external.
        adapter = new EditDrugAdapter(EditDrugActivity.this, list, fromTemplate, is_external);
        adapter.setAddDrugInterface(drugInterface);
        // Two columns. This is why dragging allows all four directions and why
        // GridLayoutItemDecoration is given a span of 2.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        editDrugRv.setLayoutManager(linearLayoutManager);
        editDrugRv.setAdapter(adapter);
        editDrugRv.addItemDecoration(new GridLayoutItemDecoration(this, R.drawable.grid_layout_item_decoration, 2));
        editDrugRv.addOnScrollListener(editDrugScrollListener);
        // helper is a field whose initializer has already run at construction, so it is non-null
        // here; it supplies long-press drag sorting of list.
        helper.attachToRecyclerView(editDrugRv);
        // Header and footer both use the spacer layout. They are the reason every list index is
        // shifted by one in adapter positions.
        setHeaderView(editDrugRv);
        setFooterView(editDrugRv);
        drugSearchEt.addTextChangedListener(drugSearchTextWather);
        searchDrugAdapter = new SearchDrugAdapter(this, drugSearchList, fromTemplate);
        searchDrugAdapter.setSearchInterface(searchDrugInterface);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchOptionalRv.setLayoutManager(ll);
        searchOptionalRv.setAdapter(searchDrugAdapter);

        patentAdapter = new PatentEditDrugAdapter(this, patentList);
        patentAdapter.setPatentDrugInterface(patentDrugInterface);
        patentEditDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentEditDrugRv.setAdapter(patentAdapter);

        // Touching the grid hides the soft keyboard unless isFastClick reports a quick repeat.
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
        // work.
        editDrugRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFastClick()) {
                    Util.hideInput(EditDrugActivity.this);
                }
                return false;
            }
        });
        // Must run after both adapters exist, because it notifies them.
        loadHistoryDrugList();

        // Starts with the number pad hidden and focus on rootView, so no amount field holds focus
        // when the screen opens.
        hideNumKeyboard();
    }

    /**
     * Shows the two-page guide once. The preference flag is written right after show(), so later
     * visits skip it.
     */
    private void showGuideDialog() {
        boolean isFirst = SPUtils.init(this).getBoolean("firstEditDrug_1.5.4", true);
        if (isFirst) {
            DrugGuideDialog2 dialog = new DrugGuideDialog2(this);
            dialog.show();
            dialog.setData(new int[]{R.drawable.edit_drug_guide1, R.drawable.edit_drug_guide2});
            SPUtils.init(this).putBoolean("firstEditDrug_1.5.4", false);
        }
    }


    /**
     * Inflated with the RecyclerView as parent but not attached, so the grid's layout params
     * apply. The footer uses the same spacer layout.
     */
    private void setHeaderView(RecyclerView view) {
        View header = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setHeaderView(header);
    }

    private void setFooterView(RecyclerView view) {
        View footer = LayoutInflater.from(this).inflate(R.layout.edit_drug_space, view, false);
        adapter.setFooterView(footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001 && data != null) {
            reuseHistoryDrug(JSON.parseObject(data.getStringExtra("model"), UsageHistoryModel.class));
        } else if (resultCode == 1002 && data != null) {
            String medicalsStr = data.getStringExtra("model");
            String type = data.getStringExtra("from");
            if (StringUtils.isNull(medicalsStr)) {
                return;
            }
            // Picks up the draft id stored in PrescribingSaveData rather than keeping the local
            // one, so a draft created by the child screen is used for later requests.
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            Medicals model = JSON.parseObject(medicalsStr, Medicals.class);
            if (model != null) {
                // The edit path replaces the matching entry in place, keeping its position.
                // Entries whose mt_id is 0 or 1867830 are matched by s_mt_id; all others are
                // matched by mt_id. The scan stops at the first such entry that has an empty
                // s_mt_id.
                if (type != null && type.equals("edit")) {
                    for (int i = 0; i < patentList.size(); i++) {
                        if (patentList.get(i).getMt_id() == 0 || patentList.get(i).getMt_id() == 1867830) {
                            if (StringUtils.isNull(patentList.get(i).getS_mt_id())) {
                                break;
                            }
                        }
                        if (patentList.get(i).getMt_id() == 0 || patentList.get(i).getMt_id() == 1867830) {
                            if (patentList.get(i).getS_mt_id().equals(model.getS_mt_id())) {
                                patentList.remove(i);
                                patentList.add(i, model);
                            }
                        } else {
                            if (patentList.get(i).getMt_id() == model.getMt_id()) {
                                patentList.remove(i);
                                patentList.add(i, model);
                            }
                        }
                    }
                } else {
                    // The add path inserts before a trailing isLast row so that row stays last.
                    // For example [A, B, isLast] becomes [A, B, C, isLast]. Without that row the
                    // model is appended and addEmptyDrug may add the row.
                    if (patentList.size() > 0) {
                        if (patentList.get(patentList.size() - 1).isLast()) {
                            patentList.add(patentList.size() - 1, model);
                        } else {
                            patentList.add(model);
                            addEmptyDrug();
                        }
                    } else {
                        patentList.add(model);
                        addEmptyDrug();
                    }
                }
            }
            // patentDrugsSize ignores the isLast row, so the totals are the same whether it is
            // removed before or after. At five real entries removePatentAddBtn then drops the row
            // before the adapter is notified.
            refreshTotalInfo();
            removePatentAddBtn();
            patentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Merges a server merge result into list. Drugs already present, matched by mt_id, take the
     * new name, price and limits but keep their amount and brew. New drugs are appended. clashList
     * is replaced by the response's error_data, then one dialog is picked from error_code.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void reuseHistoryDrug(UsageHistoryModel model) {
        if (model == null) {
            showToast("数据解析错误");
            return;
        }
        // The response's clash groups replace the local ones outright. Outside template mode they
        // are persisted together with the draft id.
        clashList = model.getError_data();
        tmpid = model.getTmpid();
        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(tmpid);
            PrescribingSaveData.getInstance().setClashList(clashList);
            PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
        }

        List<Medicals> medicalsList = model.getMedicals();
        StringBuilder emptyStr = new StringBuilder();
        if (medicalsList != null) {
            for (int i = 0; i < medicalsList.size(); i++) {
                Medicals medical = medicalsList.get(i);
                boolean isExist = false;
                // Only the first entry with the same mt_id is updated. Amount, brew and sign stay
                // as the doctor set them.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getMt_id() == medical.getMt_id()) {
                        isExist = true;
                        list.get(j).setName(medical.getName());
                        list.get(j).setUnit(medical.getUnit());
                        list.get(j).setState(state);
                        list.get(j).setUnit_price(medical.getUnit_price());
                        list.get(j).setMaximum_max(medical.getMaximum_max());
                        list.get(j).setRoutine_max(medical.getRoutine_max());
                        list.get(j).setTransform(medical.getTransform());
                        list.get(j).setIs_conver(medical.getIs_conver());
                        list.get(j).setConverratio(medical.getConverratio());
                        break;
                    }
                }
                if (!isExist) {
                    Medicals m = new Medicals();
                    m.setName(medical.getName());
                    m.setUnit(medical.getUnit());
                    m.setState(state);
                    m.setAmount(medical.getAmount());
                    m.setBrew(medical.getBrew());
                    m.setLast(false);
                    m.setSelect(false);
                    m.setMaximum_max(medical.getMaximum_max());
                    m.setRoutine_max(medical.getRoutine_max());
                    m.setMt_id(medical.getMt_id());
                    m.setUnit_price(medical.getUnit_price());
                    m.setTransform(medical.getTransform());
                    m.setIs_conver(medical.getIs_conver());
                    m.setConverratio(medical.getConverratio());
                    list.add(m);
                }
            }

            // Only outside template mode: collects out-of-stock names, where unit_price is 0, and
            // sets the clash flag on any item found in a clash group. Flags are only ever set to
            // true here, never cleared.
            if (!fromTemplate) {
                for (Medicals medical : list) {
                    if (medical.getUnit_price() == 0) {
                        // Every name is followed by the 、 separator, and showEmptyTip cuts the
                        // last character, so "A、B、" is shown as "A、B".
                        emptyStr.append(medical.getName()).append("、");
                    }

                    for (List<Integer> clashses : clashList) {
                        for (Integer num : clashses) {
                            if (num == medical.getMt_id()) {
                                medical.setClash(true);
                            }
                        }
                    }
                }
            }
        }
        refreshTotalInfo();
        adapter.notifyDataSetChanged();
        StringBuilder sb = new StringBuilder();
        if (model.getError_msg() != null) sb.append(TextUtils.join("<br>", model.getError_msg()));
        // Checks run in this order: code 5 with more than one error_msg_new entry goes to the
        // multi-entry dialog, code 5 with a single entry shows that entry with its medical name
        // bolded, 3 is the duplicate notice, 99 a general notice, and 2 the clash dialog without
        // save. The out-of-stock tip appears only when none of these codes matched.
        int size = model.getError_msg_new().size();
        if (model.getError_code() == 5) {
            if (size > 1) {
                addMutileError("温馨提示", model.getError_msg_new());
            } else {
                addDrugError(model.getError_msg_new().get(0).getTitle(), "<font color=\"#dc6142\"><b>" + model.getError_msg_new().get(0).getMedical() + "</b></font>" + model.getError_msg_new().get(0).getContent(), "去修改");
            }
        } else if (model.getError_code() == 3) {
            addDrugError("重复添加", sb.toString(), "去修改");
        } else if (model.getError_code() == 99) {
            addDrugError("温馨提示", sb.toString(), "去修改");
        } else if (model.getError_code() == 2) {
            tabooError(sb.toString(), false);
        } else {
            if (StringUtils.notNull(emptyStr.toString())) {
                showEmptyTip(emptyStr.toString());
            }
        }
    }

    /**
     * 专利药达到5种时去除末尾的添加按钮
     */
    private void removePatentAddBtn() {
        // Five is the cap on real entries. At the cap the trailing isLast row is dropped so
        // nothing more can be added; deletePatentDrug brings it back through addEmptyDrug.
        if (patentDrugsSize() == 5) {
            if (patentList.get(patentList.size() - 1).isLast()) {
                patentList.remove(patentList.size() - 1);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadHistoryDrugList() {
        if (getIntent().hasExtra("drugList")) {
            List<Medicals> _list = JSON.parseObject(getIntent().getStringExtra("drugList"), new TypeReference<List<Medicals>>() {
            });
            rawList.clear();
            rawList.addAll(_list);
            if (state != 9) {
                list.clear();
                clashList.clear();
                // The clash groups come from PrescribingSaveData, not from the intent. Each new
                // copy is flagged when its mt_id appears in any group.
                clashList.addAll(PrescribingSaveData.getInstance().getClashList());
                for (int i = 0; i < _list.size(); i++) {
                    Medicals item = _list.get(i);
                    // A new Medicals is built field by field, so list never shares objects with
                    // rawList and edits cannot change the give-up snapshot. Last and select are
                    // reset, and state is forced to the current one.
                    Medicals m = new Medicals();
                    for (List<Integer> clashses : clashList) {
                        for (Integer num : clashses) {
                            if (num == item.getMt_id()) {
                                m.setClash(true);
                            }
                        }
                    }
                    m.setName(item.getName());
                    m.setUnit(item.getUnit());
                    m.setState(state);
                    m.setAmount(item.getAmount());
                    m.setBrew(item.getBrew());
                    m.setLast(false);
                    m.setSelect(false);
                    m.setMaximum_max(item.getMaximum_max());
                    m.setRoutine_max(item.getRoutine_max());
                    m.setMt_id(item.getMt_id());
                    m.setSign(item.getSign());
                    m.setUnit_price(item.getUnit_price());
                    m.setTransform(item.getTransform());
                    m.setIs_conver(item.getIs_conver());
                    m.setIs_converted(item.isIs_converted());
                    m.setConverratio(item.getConverratio());
                    list.add(m);
                }

                //region 判断中药变动，并显示
                List<Medicals> listNew = new ArrayList<>();
                for (Medicals model : list) {
                    if (model.getState() == 2 && model.isIs_converted() == 1) {
                        listNew.add(model);
                        break;
                    }
                }
                if (listNew.size() > 0) {
                    llSwitch.setVisibility(View.VISIBLE);
                } else {
                    llSwitch.setVisibility(View.GONE);
                }
                //endregion
                adapter.notifyDataSetChanged();
            } else {
                // In state 9 the parsed objects themselves go into patentList, then addEmptyDrug
                // adds the isLast row when there are one to four entries.
                patentList.clear();
                patentList.addAll(_list);
                addEmptyDrug();
                patentAdapter.notifyDataSetChanged();
            }

            refreshTotalInfo();
        }
    }

    /**
     * Moving focus to rootView takes it away from whichever amount field had it before the custom
     * number pad is hidden.
     */
    private void hideNumKeyboard() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        numKeyboard.setVisibility(View.GONE);
    }

    @SuppressLint("NotifyDataSetChanged")
    @OnClick({R.id.btn_left, R.id.save_btn, R.id.clear_btn, R.id.amount_btn, R.id.change_btn, R.id.introduce_btn, R.id.piece_tips_close_btn, R.id.save_common_btn, R.id.add_patent_btn,R.id.tvSwitch})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        hideNumKeyboard();
        switch (view.getId()) {
            case R.id.btn_left:
                clearSearchResult();
                // Leaving with an existing draft and any drugs (saved, working or real patent
                // entries) asks for confirmation through backDialog. Otherwise the static
                // patentList is cleared and the screen closes with no request.
                if (tmpid != 0 && (rawList.size() != 0 || list.size() != 0 || patentDrugsSize() != 0)) {
                    backDialog();
                } else {
                    patentList.clear();
                    finish();
                }
                break;
            case R.id.save_btn:
                clearSearchResult();
                saveDrug(false);
                break;
            case R.id.tvSwitch:
                // Offers to undo the recommended-dose conversion for state-2 items that are
                // convertible (is_conver 1) and already converted. With none it does nothing.
                if(state==2){
                    List<Medicals> listNew=new ArrayList<>();
                    for (Medicals model:list){
                        if(model.getIs_conver()==1&&model.isIs_converted()==1){
                            listNew.add(model);
                        }
                    }
                    if(listNew.size()>0){
                        standardTipsDialog(listNew);
                    }
                }
                break;
            case R.id.amount_btn:
                clearSearchResult();
                if (list.size() > 0) {
                    batchChangeAmountDialog();
                } else {
                    showToast("请添加药材");
                }
                break;
            case R.id.clear_btn:
                clearSearchResult();
                if (list.size() > 0) {
                    clearConfirm();
                }
                break;
            case R.id.save_common_btn:
                // The assistant login type may not save common prescriptions; the method returns
                // before clearing the search.
                if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                } else {
                    clearSearchResult();
                    if (list.size()>0){
                        showSaveCommonDrugDialog("", "");
                    }else{
                        showToast("请添加药材");
                    }
                }
                break;
            case R.id.change_btn:
                // Switching type is unavailable in template mode. Otherwise any named drug with
                // amount 0 blocks the switch; the scan runs from the end of the list and stops at
                // the first hit.
                if (fromTemplate) {
                    return;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                        addDrugError("提示", "剂量请输入大于0的整数", "修改药方");
                        return;
                    }
                }
                clearSearchResult();
                getDrugType(true);
                break;
            case R.id.introduce_btn:
                clearSearchResult();
                // The history screen gets the draft and supplier context and answers with result
                // code 1001, which reuseHistoryDrug handles.
                Intent intent = new Intent(this, HistoryDrugActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("nickname", nickname);
                intent.putExtra("tmpid", tmpid);
                intent.putExtra("state", state);
                intent.putExtra("supplyId", supplyId);
                startActivityForResult(intent, 1001);
                break;
            case R.id.piece_tips_close_btn:
                pieceTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.add_patent_btn:
                // Same target and extras as patentDrugInterface.addDrug; the result arrives with
                // code 1002 and no "from" value, so onActivityResult adds it.
                Intent patentIntent = new Intent(this, SearchPatentDrugActivity.class);
                patentIntent.putExtra("state", state);
                patentIntent.putExtra("supplyId", supplyId);
                patentIntent.putExtra("tmpid", tmpid);
                startActivityForResult(patentIntent, 1002);
                break;
        }
    }

    /**
     * Resets search to idle: hides the suggestion row, empties the box, which also runs the text
     * watcher, empties the shared list and hides the soft keyboard.
     */
    private void clearSearchResult() {
        searchOptionalRv.setVisibility(View.GONE);
        drugSearchEt.setText("");
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        Util.hideInput(this);
    }

    /**
     * Multiplies every dose by the factor chosen in the dialog. In states 0–2, doses that would
     * pass routine_max after rounding up are listed first. For example amount 10 × 1.5 = 15
     * against a routine_max of 12 goes to the overweight dialog, which must be confirmed before
     * anything changes.
     */
    private void batchChangeAmountDialog() {
        BatchChangeAmountDialog dialog = new BatchChangeAmountDialog(this);
        dialog.show();
        dialog.setData(list, state).setOnClickListener(new BatchChangeAmountDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                double multiple = dialog.getMultiple();
                List<Medicals> needSignList = new ArrayList<>();
                if (state == 0 || state == 1 || state == 2) {
                    for (Medicals m : list) {
                        if (Math.ceil(m.getAmount() * multiple) > m.getRoutine_max()) {
                            needSignList.add(m);
                        }
                    }
                }

                if (needSignList.size() > 0) {
                    overweightDrugListDialog(needSignList, multiple);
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
     * Confirming applies the multiplier through doubledDrugListAmount; cancelling leaves all doses
     * unchanged.
     */
    private void overweightDrugListDialog(List<Medicals> needSignList, double multiple) {
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(needSignList, multiple).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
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
     * Used by saveDrug with a factor of 1. Confirming sets sign to 1 on every list item above
     * routine_max and re-enters saveDrug, where the routine check now passes because those items
     * are signed.
     */
    private void overweightDrugListDialog(List<Medicals> needSignList) {
        OverweightTipsDialog dialog = new OverweightTipsDialog(this);
        dialog.show();
        dialog.setData(needSignList, 1).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (Medicals m : list) {
                    if (m.getAmount() > m.getRoutine_max()) {
                        m.setSign(1);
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
     * Last check before a state-2 save. Confirming converts each list item in state 2 that is not
     * yet converted: the new amount is round(amount × converratio), at least 1. For example 10 ×
     * 0.6 = 6, and 1 × 0.3 rounds to 0, so it becomes 1. Both buttons go on to batchSaveDrug.
     */
    private void newStandardTipsDialog(List<Medicals> needSignList) {
        NewStandardTipsDialog dialog = new NewStandardTipsDialog(this);
        dialog.show();
        dialog.setData(needSignList, 1).setOnClickListener(new NewStandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已切换至国标推荐用量");
                for (Medicals m : list) {
                    if (m.getState() == 2 && m.isIs_converted() == 0) {
                        m.setAmount(Math.round(m.getAmount() * m.getConverratio()) > 0 ? Math.round(m.getAmount() * m.getConverratio()) : 1);
                        m.setIs_converted( 1);
                    }
                }
                batchSaveDrug(list);
            }

            @Override
            public void cancelBtnOnClickLinster() {
                batchSaveDrug(list);
            }
        });
    }
    /**
     * Converts only the given items, with the same rounding and floor of 1 as
     * newStandardTipsDialog. It then shows the revert switch and refreshes the grid without
     * saving; cancelling only refreshes.
     */
    private void newStandardTipsDialogSingle(ArrayList<Medicals> listNew) {
        NewStandardTipsDialog dialog = new NewStandardTipsDialog(mContext);
        dialog.show();
        dialog.setData(listNew, 1).setOnClickListener(new NewStandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已切换至国标推荐用量");
                for (Medicals m : listNew) {
                    if (m.getState() == 2 && m.isIs_converted()==0) {
                        m.setAmount(Math.round(m.getAmount() * m.getConverratio()) > 0 ? Math.round(m.getAmount() * m.getConverratio()) : 1);
                        m.setIs_converted( 1);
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
     * Reverts converted items: amount becomes round(amount ÷ converratio), at least 1. A round
     * trip may not restore the original dose. 7 × 0.6 = 4.2 is stored as 4, and 4 ÷ 0.6 = 6.67
     * comes back as 7.
     */
    private void standardTipsDialog(List<Medicals> listNew) {
        StandardTipsDialog dialog = new StandardTipsDialog(this);
        dialog.show();
        dialog.setData(listNew, 1).setOnClickListener(new StandardTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showToast("已恢复原始用量");
                for (Medicals m : listNew) {
                    if (m.getState() == 2 && m.isIs_converted()==1) {
                        m.setAmount(Math.round(m.getAmount() / m.getConverratio()) > 0 ? Math.round(m.getAmount() / m.getConverratio()) : 1);
                        m.setIs_converted( 0);
                    }
                }

                //region 判断中药变动，并显示
                List<Medicals> listNew = new ArrayList<>();
                for (Medicals model : list) {
                    if (model.getState() == 2 && model.isIs_converted() == 1) {
                        listNew.add(model);
                        break;
                    }
                }
                if (listNew.size() > 0) {
                    llSwitch.setVisibility(View.VISIBLE);
                } else {
                    llSwitch.setVisibility(View.GONE);
                }
                //endregion
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void doubledDrugListAmount(double multiple) {
        for (Medicals m : list) {
            if (state == 0 || state == 1 || state == 2) {
                if (Math.ceil(m.getAmount() * multiple) > m.getRoutine_max()) {
                    m.setSign(1);
                }
            }
            m.setAmount(Math.ceil(m.getAmount() * multiple));
            adapter.notifyDataSetChanged();
            refreshTotalInfo();
        }
    }

    /**
     * Reopened by saveCommonDrug with the rejected name and an error text when the server reports
     * a duplicate, so the doctor can correct it. The name is capped at 20 characters.
     */
    private void showSaveCommonDrugDialog(String content, String error_message) {
        SaveCommonDrugDialog inputDialog = new SaveCommonDrugDialog(this);
        inputDialog.show();
        inputDialog.setCustomTitleText("存为常用方").setCustomCancleBtnText("取消").setCustomOkBtnText("完成")
                .setInputMaxLength(20).setCustomEditText(content).setCustomErrorTips(error_message).setCustomEditTextHint("请输入常用方名称（20字内）").setOnClickListener(new SaveCommonDrugDialog.CustomDialogOnClickListener() {
                    @Override
                    public void noneTips() {
                        showToast("请输入常用方名称");
                    }

                    @Override
                    public void okBtnOnClickLinster() {
                        String customEditText = inputDialog.getCustomEditText();
                        saveCommonDrug(customEditText);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Sends only items with a positive amount. error_code 1 on the response reopens the name
     * dialog. Any other code counts as saved, and a body that fails to parse is ignored silently.
     */
    private void saveCommonDrug(String name) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals item : list) {
                if (item.getAmount() <= 0) {
                    continue;
                } else {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("mt_id", item.getMt_id());
                    jsonObj.put("amount", item.getAmount());
                    jsonObj.put("brew", item.getBrew());
                    jsonObj.put("doc_sign", item.getSign());
                    jsonArray.add(jsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("name", name);
        map.put("state", state);
        map.put("medical", jsonArray.toJSONString());
        OkGo.<String>post("https://doctor.clinic.example/app/my/create-record").params(SecurityUtils.createParams(getApplicationContext(), map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    JSONObject json = JSON.parseObject(response.body());
                    if (json.getIntValue("error_code") == 1) {
                        showSaveCommonDrugDialog(name, "药方名称重复，请修改");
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

    /**
     * Confirming calls saveDrug(true), which sends rawList back to the server so the draft matches
     * what the screen opened with, then closes.
     */
    private void backDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("温馨提示").setCustomContentText("确认要放弃本次修改吗").setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("确定").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                saveDrug(true);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void saveDrug(boolean isGiveUp) {
        if (state == 9) {
            List<Medicals> _list = isGiveUp ? rawList : patentList;
            batchSavePatentDrug(_list);
            return;
        }
        // Nothing to save and no draft yet, so the screen closes without a request.
        if (!isGiveUp && list.size() == 0 && tmpid == 0) {
            finish();
            return;
        }
        if (isGiveUp) {
            if (!fromTemplate) {
                PrescribingSaveData.getInstance().setClashList(new ArrayList<>());
                PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
            }
            batchSaveDrug(rawList);
        } else {
            StringBuilder emptyStr = new StringBuilder();
            StringBuilder clashStr = new StringBuilder();
            // Template mode skips these two checks. Doses above maximum_max (states 0–2, internal
            // use only) come first; confirming maximumTip sets is_external to 1 and re-enters, so
            // this check is then skipped. Out-of-stock drugs come next and simply stop the save.
            if (!fromTemplate) {
                List<Medicals> overSizeList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Medicals m = list.get(i);
                    if (m.getUnit_price() == 0) {
                        emptyStr.append(m.getName()).append("、");
                    }
                    if (state == 0 || state == 1 || state == 2) {
                        if (is_external == 0) {
                            if (m.getAmount() > m.getMaximum_max()) {
                                overSizeList.add(m);
                            }
                        }
                    }
                }
                if (overSizeList.size() > 0) {
                    maximumTip(overSizeList, true);
                    return;
                } else if (StringUtils.notNull(emptyStr.toString())) {
                    showEmptyTip(emptyStr.toString());
                    return;
                }
            }

            // A named drug with amount 0 stops the save with a toast. Entries without a name are
            // not checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (StringUtils.notNull(list.get(i).getName()) && list.get(i).getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }
            }

            // Collects each unsigned drug that belongs to a clash group. Signing them in
            // tabooError with save set re-enters saveDrug, and signed drugs are no longer
            // collected.
            for (List<Integer> clashses : clashList) {
                for (Integer num : clashses) {
                    for (Medicals model : list) {
                        if (num == model.getMt_id() && model.getSign() == 0) {
                            clashStr.append(model.getName()).append("、");
                        }
                    }
                }
            }
            if (StringUtils.notNull(clashStr.toString())) {
                // The substring drops the trailing separator, so "A、B、" is shown as "A、B".
                tabooError("<font color=\"#dc4249\">" + clashStr.toString().substring(0, clashStr.toString().length() - 1) + "</font>不可同时添加，请修改药方", true);
                return;
            }

            boolean isNeedSigned = false;
            List<Medicals> needSignList = new ArrayList<>();
            // Unsigned doses above routine_max open the overweight dialog; its confirm signs them
            // and re-enters saveDrug.
            if (state == 0 || state == 1 || state == 2) {
                for (Medicals m : list) {
                    if (m.getAmount() > m.getRoutine_max() && m.getSign() == 0) {
                        isNeedSigned = true;
                        needSignList.add(m);
                    }
                }
                if (isNeedSigned) {
                    overweightDrugListDialog(needSignList);
                    return;
                }
            }
            //region 国标推荐用量换算
            if (state == 2) {
                List<Medicals> listNew = new ArrayList<>();
                for (Medicals m : list) {
                    if (m.getIs_conver() == 1 && m.isIs_converted() == 0) {
                        listNew.add(m);
                    }
                }
                if (listNew.size() > 0) {
                    newStandardTipsDialog(listNew);
                    return;
                }
            }
            //endregion
            batchSaveDrug(isGiveUp ? rawList : list);
        }
    }

    /**
     * Serialises patentList in order and stops at the isLast row or at the first entry whose
     * amount is not positive. Dosage is sent as text with a trailing ".0" removed, so 2.0 becomes
     * "2" and 2.5 stays "2.5".
     */
    private void batchSavePatentDrug(List<Medicals> _list) {
        if (tmpid == 0 && _list.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals item : _list) {
                if (item.isLast() || item.getAmount() <= 0) {
                    break;
                } else {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("mt_id", item.getMt_id());
                    jsonObj.put("s_mt_id", item.getS_mt_id());
                    jsonObj.put("amount", item.getAmount());
                    jsonObj.put("dosage", String.valueOf(item.getDosage()).replaceAll("\\.0$", ""));
                    jsonObj.put("days", item.getDays());
                    jsonObj.put("usage", item.getUsage());
                    jsonObj.put("drug_times", item.getDrug_times());
                    jsonObj.put("drug_times_name", item.getDrug_times_name());
                    jsonObj.put("abstain", item.getAbstain());
                    jsonArray.add(jsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("medical", jsonArray.toJSONString());

        OkGo.<String>post("https://doctor.clinic.example/app/drug/patent-drug-tmp-all").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                if (fromTemplate) {
                    // As batchSaveDrug: the saved drugs (those before the empty last row) go back to the template.
                    Intent intent = new Intent();
                    intent.putExtra("tmpid", tmpid);
                    intent.putExtra("medicals", JSON.toJSONString(_list.subList(0, jsonArray.size())));
                    setResult(Constants.ADD_TEMPLATE_RESULT_CODE, intent);
                }
                // After a successful save the static list is emptied and the draft id is
                // persisted, so the next screen starts clean.
                patentList.clear();
                PrescribingSaveData.getInstance().setTmpid(tmpid);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingFragment.SAVE_NAME);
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

    /**
     * Skips entries whose amount is not positive but carries on with the rest. is_converted is
     * sent only for convertible drugs, others send 0. In template mode the full list, zero amounts
     * included, is handed back as the result.
     */
    private void batchSaveDrug(List<Medicals> _list) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals item : _list) {
                if (item.getAmount() <= 0) {
                    continue;
                } else {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("mt_id", item.getMt_id());
                    jsonObj.put("amount", item.getAmount());
                    jsonObj.put("brew", item.getBrew());
                    jsonObj.put("doc_sign", item.getSign());
                    jsonObj.put("is_converted", item.getIs_conver() == 1 ? item.isIs_converted() : 0);
                    jsonArray.add(jsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("supplyId", supplyId);
        params.put("state", state);
        params.put("tmpid", tmpid);
        params.put("medical", jsonArray.toJSONString());

        OkGo.<String>post("https://doctor.clinic.example/app/drug/drug-tmp-all").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                if (fromTemplate) {
                    Intent intent = new Intent();
                    intent.putExtra("tmpid", tmpid);
                    intent.putExtra("medicals", JSON.toJSONString(_list));
                    setResult(Constants.ADD_TEMPLATE_RESULT_CODE, intent);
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

    /**
     * Marks the option matching the item's brew. An item with no brew gets the first option. The
     * chosen brew is written to the item, and the adapter is notified at position + 1 because of
     * the header.
     */
    private void initUsagePicker(int position, List<RadioModel> brewList) {
        for (int i = 0; i < brewList.size(); i++) {
            if (StringUtils.isNull(list.get(position).getBrew()) && i == 0) {
                brewList.get(i).setSelect(true);
            } else if (StringUtils.notNull(list.get(position).getBrew()) && list.get(position).getBrew().equals(brewList.get(i).getTitle())) {
                brewList.get(i).setSelect(true);
            } else {
                brewList.get(i).setSelect(false);
            }
        }

        BrewSelectDialog dialog = new BrewSelectDialog(this);
        dialog.show();
        dialog.setData(brewList).setBrewClickInterface(new BrewSelectDialog.ClickInterface() {
            @Override
            public void brewClickInterface(String brew) {
                list.get(position).setBrew(brew);
                adapter.notifyItemChanged(position + 1);
            }
        });
    }

    /**
     * Finds the type with the given state, stamps its state and name onto each of its suppliers,
     * and picks the one with the given supplyId. If none matches, refreshTitleDrugInfo receives
     * null and only the visibility rules run.
     */
    private void setDrugTypeName(int typeId, int supplyId) {
        for (DrugTypeModel model : drugTypeList) {
            if (typeId == model.getState()) {
                Supplier supply = null;
                for (Supplier item : model.getSupply()) {
                    item.setState(model.getState());
                    item.setState_name(model.getStateName());
                    if (item.getSupplyId() == supplyId) {
                        supply = item;
                    }
                }
                refreshTitleDrugInfo(supply);
            }
        }
    }

    /**
     * Template mode first hides the title block and tips, but a non-null supply shows
     * templateHiddenLayout again. A supply also sets state and supplyId and persists them. Views
     * then switch between the grid and the patent list by whether state is 9.
     */
    private void refreshTitleDrugInfo(Supplier supply) {
        if (fromTemplate) {
            factoryName.setText("编辑药材");
            templateHiddenLayout.setVisibility(View.GONE);
            pieceTipsLayout.setVisibility(View.GONE);
        }
        if (supply != null) {
            templateHiddenLayout.setVisibility(View.VISIBLE);
            factoryName.setText(supply.getShot_name());
            drugTypeName.setText(supply.getState_name());

            state = supply.getState();
            supplyId = supply.getSupplyId();
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);

            if (StringUtils.notNull(supply.getDrug_type_tips_msg())) {
                pieceTipsLayout.setVisibility(View.VISIBLE);
                pieceTipsContent.setText(supply.getDrug_type_tips_msg());
            } else {
                pieceTipsLayout.setVisibility(View.GONE);
            }
        }
        drugTypeTips.setVisibility(isGranule == 1 ? View.VISIBLE : View.GONE);
        editDrugActionLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editSearchDrugLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        editDrugRv.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentEditDrugRv.setVisibility(state == 9 ? View.VISIBLE : View.GONE);
        patentNoneLayout.setVisibility(state == 9 && patentDrugsSize() == 0 ? View.VISIBLE : View.GONE);

        drugUnit.setText(state == 9 ? "种" : "味药");
        drugAmountLayout.setVisibility(state == 9 ? View.GONE : View.VISIBLE);
        patentMoneyLayout.setVisibility(state == 9 ? View.VISIBLE : View.GONE);

        // States 4–8 and 13 always use the grid. The minimum-amount row shows outside template
        // mode for states 5–8 and 13, and for state 4 only when isGranule is 0.
        if (state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13) {
            editDrugRv.setVisibility(View.VISIBLE);
            patentEditDrugRv.setVisibility(View.GONE);
            makeCountLayout.setVisibility((state == 4 && isGranule == 0) || state == 5 || state == 6 || state == 7 || state == 8 || state == 13 ? (fromTemplate ? View.GONE : View.VISIBLE) : View.GONE);
            if (supply != null) {
                minimum_amount = supply.getMinimum_amount();
            }
            if (state == 4) {
                state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            }
            makeCountTv.setText(minimum_amount + "g");
        } else {
            makeCountLayout.setVisibility(View.GONE);
        }

    }

    @SuppressLint("SetTextI18n")
    private void refreshPatentTotalMoney() {
        if (state == 9) {
            double unit_price = 0;
            for (int i = 0; i < patentList.size(); i++) {
                Medicals item = patentList.get(i);
                if (item.isLast()) {
                    break;
                } else {
                    unit_price += item.getUnit_price() * item.getAmount();
                }
            }
            drugUnit.setText("种");
            patentMoneyTv.setText(StringUtils.doubleMoneyFormat(unit_price / 100).replace(".00", ""));
        } else {
            drugUnit.setText("味药");
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshTotalInfo() {
        if (state == 9) {
            drugCount.setText(String.valueOf(patentDrugsSize()));
            if (patentDrugsSize() > 0) {
                patentNoneLayout.setVisibility(View.GONE);
                patentEditDrugRv.setVisibility(View.VISIBLE);
                if (patentDrugsSize() < 5) {
                    drugTypeTips.setVisibility(View.GONE);
                } else {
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
            state4TipsLine2Layout.setVisibility(View.VISIBLE);
            state4TipsTv.setTextColor(Color.parseColor("#333333"));
            state4TipsTv.setText("颗粒制膏需" + minimum_amount + "g起做，请按饮片量开出");
            drugCount.setText(String.valueOf(list.size()));
            double amount = 0;
            for (Medicals medicals : list) {
                amount += medicals.getAmount();
            }
            drugAmount.setText(String.valueOf((int) amount));
            if (state == 4) {
                double amount_g = 0;
                for (Medicals medicals : list) {
                    if (medicals.getAmount() == 0) {
                        break;
                    }
                    amount_g += medicals.getAmount() * medicals.getTransform();
                }
                int amount_g_int = (int) Math.floor(amount_g);
                drugTypeTipsUnit.setText(amount_g_int + "g");
            }
        }
    }

    /**
     * Appends an isLast row only when there are one to four real entries and the list does not
     * already end in one. With zero entries the empty layout shows instead, and at five there is
     * none.
     */
    private void addEmptyDrug() {
        if (state == 9) {
            Medicals item0 = new Medicals();
            item0.setName("");
            item0.setLast(true);
            if (patentDrugsSize() > 0 && patentDrugsSize() < 5) {
                if (!patentList.get(patentList.size() - 1).isLast()) {
                    patentList.add(item0);
                }
            }
            patentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the first out-of-stock drug; its adapter position is its index plus one. Above
     * the visible range a smooth scroll is enough. Inside the range the child's top is scrolled to
     * directly. Below it, shouldAgainScroll lets the scroll listener align the item once scrolling
     * stops.
     */
    private void scrollToEmptyDrug() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnit_price() == 0) {
                targetScrollPosition = i;
                GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                if (targetScrollPosition < firstItem) {
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                } else if (targetScrollPosition < lastItem) {
                    // getChildAt counts from the first attached child, so the position is made
                    // relative to firstItem. For example target index 5 with firstItem 4 gives
                    // child 2.
                    int movePosition = targetScrollPosition + 1 - firstItem;
                    View child = editDrugRv.getChildAt(movePosition);
                    int top = child.getTop();
                    editDrugRv.smoothScrollBy(0, top);
                } else {
                    shouldAgainScroll = true;
                    editDrugRv.smoothScrollToPosition(targetScrollPosition + 1);
                }
                return;
            }
        }
    }

    /**
     * Sends mt_id and amount pairs and stops at the first item whose amount is not positive. The
     * answer refills drugTypeList and either opens the chooser or, with isShow false, refreshes
     * the title. A parse failure shows a toast and leaves drugTypeList cleared.
     */
    private void getDrugType(boolean isShow) {
        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Medicals item : list) {
                if (item.getAmount() <= 0) {
                    break;
                } else {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("mt_id", item.getMt_id());
                    jsonObj.put("amount", item.getAmount());
                    jsonArray.add(jsonObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("medical", jsonArray.toJSONString());

        OkGo.<String>post("https://doctor.clinic.example/app/drug/drug-type").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    String result = response.body();
                    drugTypeList.clear();
                    drugTypeList.addAll(JSON.parseObject(result, new TypeReference<List<DrugTypeModel>>() {
                    }));
                    if (isShow) {
                        showDrugTypeChangeDialog(JSON.parseObject(result, new TypeReference<List<DrugTypeModel>>() {
                        }));
                    } else {
                        setDrugTypeName(state, supplyId);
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

    /**
     * Asks the server to merge the chosen history entry into the draft. The response goes through
     * reuseHistoryDrug, which updates clashList and picks the error dialog. Exceptions are
     * swallowed.
     */
    private void usageHistory(int ids) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("stype", 1);
        params.put("ids", ids);
        params.put("supplyId", supplyId);
        params.put("state", state);

        OkGo.<UsageHistoryModel>post("https://doctor.clinic.example/app/drug/merge").params(SecurityUtils.createParams(this, params)).execute(new ModelCallback<UsageHistoryModel>(this, UsageHistoryModel.class) {

            @Override
            public void onSuccess(Response<UsageHistoryModel> response) {
                try {
                    UsageHistoryModel model = response.body();
                    reuseHistoryDrug(model);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Response<UsageHistoryModel> response) {
                super.onError(response);
            }
        });
    }

    private void showDrugTypeChangeDialog(List<DrugTypeModel> data) {
        // The dialog is created once and reused, so later openings keep its instance. It is not
        // shown once the activity is destroyed.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(EditDrugActivity.this);
        }
        if (isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        chooseDrugTypeDialog.setData(data, state, supplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void saveClickInterface(int current_state, Supplier supply, boolean isLack) {
                isGranule = supply.getIs_granule();
                // The static flag in PrescribingFragment records whether the state actually
                // changed.
                PrescribingFragment.restoreUseInfo = state != current_state;
                String oldType = "";
                String newType = "";
                for (DrugTypeModel model : data) {
                    if (model.getState() == state) {
                        oldType = model.getStateName();
                    } else if (model.getState() == current_state) {
                        newType = model.getStateName();
                    }
                }

                // Warns before a switch that drops drugs: leaving state 9 with more entries than
                // just the isLast row, entering 9 with more than one drug, or going from states
                // 3–8 or 13 to 0–2 with any drugs. && binds tighter than ||, so the last condition
                // is one clause.
                if ((state == 9 && current_state != 9 && patentList.size() > 1)
                        || (current_state == 9 && state != 9 && list.size() > 1)
                        || (state == 3 || state == 4 || state == 5 || state == 6 || state == 7 || state == 8 || state == 13)
                        && (current_state == 0 || current_state == 1 || current_state == 2) && list.size() > 0) {
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(EditDrugActivity.this);
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(oldType, newType).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            // Without a draft the switch is only local and clears both lists. With
                            // one, changeDrugType asks the server and clears all lists, rawList
                            // included.
                            if (tmpid == 0) {
                                setDrugTypeName(current_state, supply.getSupplyId());
                                list.clear();
                                patentList.clear();
                            } else {
                                changeDrugType(current_state, supply.getSupplyId(), true);
                            }
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                } else {
                    // Unwarned switches keep the grid list unless the old state was 9.
                    // PatentMedicineDataBase's instance is cleared only on this path.
                    if (tmpid == 0) {
                        setDrugTypeName(current_state, supply.getSupplyId());
                        list.clear();
                        patentList.clear();
                    } else {
                        changeDrugType(current_state, supply.getSupplyId(), state == 9);
                    }
                    PatentMedicineDataBase.clearInstance();
                }
            }
        });
    }

    /**
     * The key is filtered by StringUtils.stringFilter before it is sent. The response replaces the
     * suggestions; an empty answer hides the suggestion row, and a non-empty one scrolls it back
     * to the start.
     */
    private void searchDrugList(String key) {
        String drugKey = StringUtils.stringFilter(key);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("state", state);
        params.put("supplyId", supplyId);
        params.put("name", drugKey);
        params.put("ver", 1);
        OkGo.<String>post("https://doctor.clinic.example/app/drug/drug-search").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                drugSearchList.clear();
                drugSearchList.addAll(JSON.parseObject(data, new TypeReference<List<DrugSearchModel>>() {
                }));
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

    /**
     * tmpid is sent only when a draft exists, so the first add lets the server create one. Code 0
     * adds locally. Codes 3 and 99 only report a duplicate. Code 2 adds the drug, records the
     * returned clash group, persists it outside template mode and opens the clash dialog. Other
     * codes change nothing.
     */
    private void addDrug(final DrugSearchModel model) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("supplyId", supplyId);
        params.put("state", state);
        if (tmpid != 0) {
            params.put("tmpid", tmpid);
        }
        params.put("mt_id", model.getMt_id());
        params.put("amount", model.getAmount());
        params.put("brew", model.getBrew());
        OkGo.<AddDrugModel>post("https://doctor.clinic.example/app/drug/drug-tmp").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new ModelCallback<AddDrugModel>(this, AddDrugModel.class) {

            @Override
            public void onSuccess(Response<AddDrugModel> response) {
                AddDrugModel result = response.body();
                switch (result.getError_code()) {
                    case 0:
                        addLocalDrug(result.getTmpid(), model);
                        break;
                    case 99:
                    case 3:
                        addDrugError("重复添加", result.getError_msg(), "确定");
                        break;
                    case 2:
                        addLocalDrug(result.getTmpid(), model);
                        //配伍禁忌
                        clashList.add(result.getError_data());
                        if (!fromTemplate) {
                            PrescribingSaveData.getInstance().setClashList(clashList);
                            PrescribingSaveData.getInstance().saveData(EditDrugActivity.this, PrescribingFragment.SAVE_NAME);
                        }
                        tabooError(result.getError_msg(), result.getTmpid(), model);
                        break;
                }

            }

            @SuppressLint("NotifyDataSetChanged")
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

    @SuppressLint("NotifyDataSetChanged")
    private void addLocalDrug(int tmpid, DrugSearchModel model) {
        this.tmpid = tmpid;
        if (tmpid == 0) {
            showToast("数据错误，请重新添加");
            return;
        }
        if (!fromTemplate) {
            PrescribingSaveData.getInstance().setTmpid(this.tmpid);
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().setSupplyId(supplyId);
            PrescribingSaveData.getInstance().saveData(this, PrescribingFragment.SAVE_NAME);
        }

        Medicals m = new Medicals();
        m.setName(model.getM_name());
        m.setUnit(model.getUnit());
        m.setState(state);
        m.setAmount((int) model.getAmount());
        m.setBrew(model.getBrew());
        m.setLast(false);
        m.setSelect(true);
        m.setMaximum_max(model.getMaximum_max());
        m.setRoutine_max(model.getRoutine_max());
        m.setMt_id(model.getMt_id());
        m.setUnit_price(model.getUnit_price());
        m.setTransform(model.getTransform());
        m.setIs_conver(model.getIs_conver());
        m.setConverratio(model.getConverratio());
        list.add(m);
        adapter.notifyDataSetChanged();
        drugSearchList.clear();
        searchDrugAdapter.notifyDataSetChanged();
        refreshTotalInfo();
    }


    /**
     * The item is removed by the position captured when the request started, and only after the
     * server confirms. If it clashed, every group containing its mt_id is dropped and the flags
     * are rebuilt from the rest. With [[1,2],[2,3],[4,5]], deleting 2 leaves [[4,5]], so drugs 1
     * and 3 lose their flag.
     */
    private void deleteDrug(int position) {
        Util.hideInput(this);
        showLoadingDialog();
        Medicals model = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("mt_id", model.getMt_id());
        OkGo.<String>post("https://doctor.clinic.example/app/drug/drug-del").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    list.remove(position);
                    if (model.isClash()) {
                        for (int i = clashList.size() - 1; i >= 0; i--) {
                            List<Integer> clash = clashList.get(i);
                            boolean isDelete = false;
                            for (Integer item : clash) {
                                if (item == model.getMt_id()) {
                                    isDelete = true;
                                    break;
                                }
                            }
                            if (isDelete) {
                                clashList.remove(i);
                            }
                        }

                        for (Medicals item : list) {
                            item.setClash(false);
                        }

                        for (int i = 0; i < clashList.size(); i++) {
                            List<Integer> clash = clashList.get(i);
                            for (Integer item : clash) {
                                for (Medicals m : list) {
                                    if (m.getMt_id() == item) {
                                        m.setClash(true);
                                        break;
                                    }
                                }
                            }
                        }

                        if (!fromTemplate) {
                            PrescribingSaveData.getInstance().setClashList(clashList);
                            PrescribingSaveData.getInstance().saveData(EditDrugActivity.this, PrescribingFragment.SAVE_NAME);
                        }
                    }
                    // With no drugs left there is nothing to revert, so the switch hides.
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

    /**
     * Removes the entry after the server confirms. addEmptyDrug then brings back the isLast row
     * when dropping from five entries to four.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void deletePatentDrug(int position) {
        Util.hideInput(this);
        showLoadingDialog();
        Medicals model = patentList.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("mt_id", model.getMt_id());
        OkGo.<String>post("https://doctor.clinic.example/app/drug/drug-del").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(Response<String> response) {
                patentList.remove(position);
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

    @SuppressLint("NotifyDataSetChanged")
    private void clearDrug() {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        OkGo.<String>post("https://doctor.clinic.example/app/drug/clear-medical").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(this) {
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

    @SuppressLint("NotifyDataSetChanged")
    private void changeDrugType(int state, int supplyId, boolean clearRawList) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("state", state);
        params.put("supplyId", supplyId);
        OkGo.<ChangeDrugTypeModel>post("https://doctor.clinic.example/app/drug/check-dosage").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new ModelCallback<ChangeDrugTypeModel>(this, ChangeDrugTypeModel.class) {
            @Override
            public void onSuccess(Response<ChangeDrugTypeModel> response) {
                setDrugTypeName(state, supplyId);

                if (clearRawList) {
                    list.clear();
                    rawList.clear();
                    patentList.clear();
                }

                ChangeDrugTypeModel model = response.body();

                StringBuilder emptyStr = new StringBuilder();
                List<Medicals> _list = model.getMedicals();
                for (int i = 0; i < list.size(); i++) {
                    Medicals item = list.get(i);
                    for (Medicals medicals : _list) {
                        if (item.getMt_id() == medicals.getMt_id()) {
                            item.setName(medicals.getName());
                            item.setUnit(medicals.getUnit());
                            item.setState(state);
                            item.setUnit_price(medicals.getUnit_price());
                            item.setMaximum_max(medicals.getMaximum_max());
                            item.setRoutine_max(medicals.getRoutine_max());
                            item.setTransform(medicals.getTransform());
                            item.setIs_conver(medicals.getIs_conver());
                            item.setConverratio(medicals.getConverratio());
                            break;
                        }
                    }
                    if (item.getUnit_price() == 0) {
                        emptyStr.append(item.getName()).append("、");
                    }
                }
                adapter.notifyDataSetChanged();
                refreshTotalInfo();
                if (StringUtils.notNull(emptyStr.toString())) {
                    showEmptyTip(emptyStr.toString());
                }
            }

            @Override
            public void onError(Response<ChangeDrugTypeModel> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Cuts the trailing separator left by the callers. The single button scrolls the grid to the
     * first out-of-stock drug.
     */
    private void showEmptyTip(String emptyStr) {
        String msg = "<font color=\"#dc4249\">" + emptyStr.substring(0, emptyStr.length() - 1) + "</font>药品缺药，请修改药方或更换药房";

        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("药品缺药").setCustomContentText(msg).setCustomCancleBtnText("").setCustomOkBtnText("去修改").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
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
     * Called before the new dose is stored. The cancel-side button accepts it: it sets the amount,
     * signs it and refreshes totals. The ok-side button only redraws, which brings back the
     * previous value.
     */
    private void routineTip(int position, String amount, String context) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("超出剂量").setCustomContentText(context).setCustomCancleBtnText("确认药方").setCustomOkBtnText("修改药方");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                list.get(position).setAmount(Integer.parseInt(amount));
                list.get(position).setSign(1);
                adapter.notifyDataSetChanged();
                refreshTotalInfo();
            }
        });
    }

    /**
     * The ok-side button only redraws. The cancel-side button accepts the dose and switches the
     * usage to external (is_external 1), which disables the maximum check. In the changeUnit path
     * the given entries are the list items themselves, so copying amounts by mt_id changes
     * nothing. With isNeedSave set, saveDrug runs again.
     */
    private void maximumTip(List<Medicals> medicalsList, boolean isNeedSave) {
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(this);
        dialog.show();
        dialog.setData(medicalsList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void okBtnOnClickLinster() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                if (!isNeedSave) {
                    for (Medicals item : medicalsList) {
                        for (Medicals m : list) {
                            if (item.getMt_id() == m.getMt_id()) {
                                m.setAmount(item.getAmount());
                                break;
                            }
                        }
                    }
                }
                is_external = 1;
                adapter.setIs_external(is_external);
                adapter.notifyDataSetChanged();
                PrescribingSaveData.getInstance().setIs_external(is_external);
                PrescribingSaveData.getInstance().saveData(mContext, PrescribingFragment.SAVE_NAME);
                showToast("用药方法已为您调整为：外用");
                if(isNeedSave){
                    saveDrug(false);
                }
            }
        });
    }

    private void clearConfirm() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("清空药材").setCustomContentText("注意：清空后当前页面所有药材将删除，且不可恢复。").setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("确认删除").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // A patentList longer than one entry means at least one real entry is present,
                // since the isLast row only exists next to real entries.
                if (list.size() > 0 || patentList.size() > 1) {
                    clearDrug();
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void addDrugError(String title, String context, String okText) {
        CustomDialog dialog = new CustomDialog(this);
        // The dialog is shown only while the activity is alive; it is still configured either way.
        // The ok button scrolls to the first out-of-stock drug.
        if (!(isFinishing() || isDestroyed())) {
            dialog.show();
        }
        dialog.setCustomTitleText(title).setCustomContentText(context).setCustomCancleBtnText("").setCustomOkBtnText(okText).setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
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
     * Signing flags and signs every drug in any clash group, not only the new one, and nothing is
     * saved afterwards.
     */
    private void tabooError(String context, int newTmpid, DrugSearchModel model) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("配伍禁忌").setCustomContentText(context).setCustomCancleBtnText("修改药材").setCustomOkBtnText("签名使用").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void okBtnOnClickLinster() {
                for (int i = 0; i < clashList.size(); i++) {
                    List<Integer> clash = clashList.get(i);
                    for (Integer item : clash) {
                        for (Medicals m : list) {
                            if (item == m.getMt_id()) {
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
     * Same signing as the overload above. With isNeedSave set it re-enters saveDrug, where the
     * signed drugs pass the clash check.
     */
    private void tabooError(String context, boolean isNeedSave) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("配伍禁忌").setCustomContentText(context).setCustomCancleBtnText("修改药材").setCustomOkBtnText("签名使用").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void okBtnOnClickLinster() {
                for (int i = 0; i < clashList.size(); i++) {
                    List<Integer> clash = clashList.get(i);
                    for (Integer item : clash) {
                        for (Medicals m : list) {
                            if (item == m.getMt_id()) {
                                m.setSign(1);
                                m.setClash(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (isNeedSave) {
                    saveDrug(false);
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Lists several error entries in one dialog; confirming scrolls to the first out-of-stock
     * drug.
     */
    private void addMutileError(String title, List<ErrorMessageModel> error) {
        MutileTipsDialog dialog = new MutileTipsDialog(this);
        dialog.show();
        dialog.setCustomTitleText(title).setData(error);
        dialog.setOnClickListener(new MutileTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                scrollToEmptyDrug();
            }
        });
    }

    /**
     * Counts real patent entries only, ignoring the isLast row. Every limit and count shown for
     * state 9 goes through this.
     */
    private int patentDrugsSize() {
        int size = 0;
        for (Medicals m : patentList) {
            if (!m.isLast()) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (rawList.size() == 0 && list.size() == 0 && patentDrugsSize() == 0) {
                        finish();
                    } else {
                        backDialog();
                    }
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Estimates the soft-keyboard height as the gap between the screen height and the bottom of
     * the visible frame. Above a fifth of the screen, the grid scrolls to the footer at
     * list.size() + 1. For example a 2000 px screen with a visible bottom at 1200 gives 800 > 400.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            int keyBoardHeight = Math.abs(screenHeight - rect.bottom);
            if (keyBoardHeight > screenHeight / 5) {
                editDrugRv.smoothScrollToPosition(list.size() + 1);
            }
        }
    }


    //region 滚动到目标药材时，确保已被完全滑入视图
    private int targetScrollPosition = -1;
    /**
     * targetScrollPosition is the list index chosen by scrollToEmptyDrug (-1 before any).
     * shouldAgainScroll marks that the first scroll only brought the item near the view and a
     * second alignment is due.
     */
    private boolean shouldAgainScroll = false;

    /**
     * Once a flagged scroll settles, scrolls again by the target child's top so the item sits at
     * the top edge. The range check skips this when the child is not attached.
     */
    RecyclerView.OnScrollListener editDrugScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (shouldAgainScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                shouldAgainScroll = false;
                GridLayoutManager layoutManager = (GridLayoutManager) editDrugRv.getLayoutManager();                   //获取recyclerView的布局管理器
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int movePosition = targetScrollPosition + 1 - firstVisiblePos;
                if (movePosition >= 0 && movePosition < editDrugRv.getChildCount()) {
                    int top = editDrugRv.getChildAt(movePosition).getTop();
                    editDrugRv.smoothScrollBy(0, top);
                }
            }
        }
    };

    //endregion

    //region 拖拽排序
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // The header at 0 and the footer at list.size() + 1 cannot be dragged. Swiping is
        // disabled, so the flags only allow dragging.
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getAdapterPosition() != 0 && viewHolder.getAdapterPosition() != list.size() + 1) {
                int dragFlags = 0;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                return 0;
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (toPosition == 0 || toPosition == list.size() + 1) {
                return false;
            }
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
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
        }
    });
    //endregion

    EditDrugAdapter.DrugInterface drugInterface = new EditDrugAdapter.DrugInterface() {
        // Callbacks from the grid adapter. Positions here are list indices, which is why they
        // index list directly.
        @Override
        public void delDrug(int position) {
            deleteDrug(position);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void changeUnit(final int position, final String newAmount) {
            Medicals m = list.get(position);
            if (StringUtils.isNull(newAmount)) {
                m.setAmount(0);
                refreshTotalInfo();
            } else if (m.getAmount() > m.getMaximum_max() || Integer.parseInt(newAmount) > m.getMaximum_max()) {
                if (!fromTemplate && is_external == 0 && (state == 0 || state == 1 || state == 2) && Integer.parseInt(newAmount) > m.getMaximum_max()) {
                    hideNumKeyboard();
                    m.setAmount(Integer.parseInt(newAmount));
                    List<Medicals> maxSizeList = new ArrayList<>();
                    maxSizeList.add(m);
                    maximumTip(maxSizeList, false);
                } else {
                    if (m.getAmount() != 0) {
                        m.setSign(0);
                    }
                    m.setAmount(Integer.parseInt(newAmount));
                    refreshTotalInfo();
                    adapter.notifyDataSetChanged();
                }
            } else if (Integer.parseInt(newAmount) > m.getRoutine_max() && (state == 0 || state == 1 || state == 2)) {
                hideNumKeyboard();
                String s = "以下药材剂量超常规使用上限：\n" + m.getName() + " " + newAmount + m.getUnit() + "（常规剂量上限：" + m.getRoutine_max() + m.getUnit() + "）";
                routineTip(position, newAmount, s);
            } else {
                if (m.getAmount() != 0) {
                    m.setSign(0);
                }
                m.setAmount(Integer.parseInt(newAmount));
                refreshTotalInfo();
            }
        }

        @Override
        public void selectUsage(int position) {
            hideNumKeyboard();
            // A brew can only be picked in states 1 and 3; the options come from the User
            // settings.
            if (state == 1 || state == 3) {
                List<RadioModel> usageList = User.getInstance().getUsage();
                initUsagePicker(position, usageList);
            }
        }

        @Override
        public void amountFocusChange(View v, boolean hasFocus, int position) {
            if (hasFocus) {
                numKeyboard.setVisibility(View.VISIBLE);
                currentMedicinePosition = position;
            } else {
                try {
                    list.get(currentMedicinePosition).setIs_converted(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideNumKeyboard();
            }
            numKeyboard.setEditText(EditDrugActivity.this, (EditText) v);
        }

        @Override
        public void onNewStandardClick(int position) {
            Medicals model = list.get(position);
            ArrayList<Medicals> listNew = new ArrayList<>();
            listNew.add(model);
            if (model.getState() == 2 && model.isIs_converted() == 1) {
                standardTipsDialog(listNew);
            }
        }
    };

    TextWatcher drugSearchTextWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Empty input, or a single character that is not Chinese, clears the suggestions and
        // cancels a pending search. Any other key is searched 250 ms after the last change. Typing
        // "d" searches nothing, while each new keystroke within 250 ms replaces the pending
        // search.
        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString().trim();
            if (StringUtils.isNull(key) || (key.length() == 1 && !StringUtils.isChineseChar(key.charAt(0)))) {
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
            Message msg = new Message();
            msg.what = DELAYED_SEARCH;
            msg.obj = key;
            delayedHandler.sendMessageDelayed(msg, 250);
        }
    };

    private SearchDrugAdapter.SearchInterface searchDrugInterface = new SearchDrugAdapter.SearchInterface() {
        @Override
        public void onItemClickListener(int pos) {
            DrugSearchModel model = drugSearchList.get(pos);
            if (model.getM_type() == 0) {
                addDrug(model);
                clearSearchResult();
            } else if (model.getM_type() == 80 || model.getM_type() == 81) {
                usageHistory(model.getMt_id());
                clearSearchResult();
            }
        }
    };

    PatentEditDrugAdapter.DrugInterface patentDrugInterface = new PatentEditDrugAdapter.DrugInterface() {

        @Override
        public void delDrug(int position) {
            deletePatentDrug(position);
        }

        @Override
        public void editDrug(int position) {
            Intent intent = new Intent(EditDrugActivity.this, EditPatentDetailActivity.class);
            intent.putExtra("from", "edit");
            intent.putExtra("drugDetailInfo", JSON.toJSONString(patentList.get(position)));
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }

        @Override
        public void addDrug() {
            Intent intent = new Intent(EditDrugActivity.this, SearchPatentDrugActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("supplyId", supplyId);
            intent.putExtra("tmpid", tmpid);
            startActivityForResult(intent, 1002);
        }

        @Override
        public void onItemClickListener(EditText editText, int position, boolean b) {

        }
    };
}
