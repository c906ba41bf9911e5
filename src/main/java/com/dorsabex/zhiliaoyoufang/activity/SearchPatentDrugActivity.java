/*
 * Lists patent medicines for one supply id and lets the user pick one to add to, or edit in, a
 * prescription. initData reads the intent extras and wires the adapter, index bar and
 * sticky-header decoration to one shared list, then loads the local database for this supply. That
 * first load may broadcast a download request, and PMUIRefreshReceiver reloads the database when
 * the download reports back. Typing in the search field switches the list to remote search
 * results, and clearing it restores the database list. Every load refills the same list and then
 * calls refreshListData.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.indexbar.suspension.SuspensionDecoration;
import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.SearchPatentAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PatentDrugModel;
import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.QueryAllPatentMedicineAsyncTask;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class SearchPatentDrugActivity extends BaseActivity {

    @BindView(R.id.search_et)EditText searchEt;
    @BindView(R.id.search_rv)RecyclerView searchRv;
    @BindView(R.id.index_bar)IndexBar indexBar;
    @BindView(R.id.sidebar_hint)TextView sidebarHint;
    @BindView(R.id.none_tips)TextView noneTips;
    @BindView(R.id.loading_parent_layout)LinearLayout loadingParentLayout;

    private SearchPatentAdapter adapter;
    /**
     * One list instance is shared by the adapter, the decoration and the index bar. Loaders clear
     * and refill it instead of replacing it, so all three keep seeing current rows.
     */
    private List<PatentDrugModel> list;

    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;

    /**
     * These are intent extras that default to 0. A supplyType of 1 selects the institution drug
     * list for duplicate checks, and any nonzero supplyType selects the v2 search endpoint.
     */
    private int state,supplyId,supplyType,tmpid;

    /**
     * Set once the receiver is registered, so repeated onResume calls register it only once and
     * onDestroy unregisters only a registered receiver.
     */
    private boolean mReceiverTag = false;
    PMUIRefreshReceiver pmuiRefreshReceiver = new PMUIRefreshReceiver();

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input that is empty after trimming restores the full database list with no download
            // check. Any other text starts a remote search on every edit.
            String searchKey = searchEt.getText().toString().trim();
            if (StringUtils.isNull(searchKey)){
                loadDatabaseData(false);
            }else {
                getDrugList(searchKey);
            }
        }
    };

    @Override
    protected void initData() {
        state = getIntent().getIntExtra("state",0);
        supplyId = getIntent().getIntExtra("supplyId",0);
        supplyType = getIntent().getIntExtra("supplyType",0);
        tmpid = getIntent().getIntExtra("tmpid",0);

        searchEt.addTextChangedListener(textWatcher);

        list = new ArrayList<>();
        adapter = new SearchPatentAdapter(list);
        adapter.setPatientInterface(patentInterface);
        mManager = new LinearLayoutManager(this);
        searchRv.setLayoutManager(mManager);
        searchRv.setAdapter(adapter);
        mDecoration = new SuspensionDecoration(this, list);
        searchRv.addItemDecoration(mDecoration);
        indexBar.setmPressedShowTextView(sidebarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);

        // Passing true lets only this first load decide whether a network download is needed.
        loadDatabaseData(true);
    }

    /**
     * Returns early when supplyId is already in the loadSupplyId preference set. For example, with
     * the set {"12"} and supplyId 12, nothing is sent. Otherwise it shows the loading overlay,
     * broadcasts a load request carrying supplyId, and leaves the overlay up until
     * PMUIRefreshReceiver clears it.
     */
    private void loadData() {
        Set<String> loadSet = SPUtils.init(getApplicationContext()).getStringSet("loadSupplyId");
        if (loadSet.size() > 0){
            for (String supplyIdStr : loadSet){
                if (supplyIdStr.equals(String.valueOf(supplyId))){
                    return;
                }
            }
        }

        setLoadingState(true);

        Intent intent = new Intent();
        intent.setAction("com.dorsabex.zhiliaoyoufang.loadPatentMedicineList");
        intent.putExtra("supplyId",supplyId);
        sendBroadcast(intent);
    }

    /**
     * The overlay and the search field change together, so the field cannot be edited while a
     * download is shown as running.
     */
    private void setLoadingState(boolean show){
        loadingParentLayout.setVisibility(show?View.VISIBLE:View.GONE);
        Util.editTextable(searchEt,!show);
    }

    /**
     * Reads every row from the database named for this supplyId on a background task. queryFinish
     * copies each row field by field into a PatentDrugModel, replacing the list contents.
     */
    private void loadDatabaseData(final boolean whetherLoadNet){
        new QueryAllPatentMedicineAsyncTask(PatentMedicineDataBase.getInstance(getApplicationContext(),
                CommonUtils.getPatentMedicineDatabaseName(supplyId)).getPatentMedicineDao(),
                new QueryAllPatentMedicineAsyncTask.QueryAllResponse() {
                    @Override
                    public void queryFinish(List<PatentMedicineDatabaseModel> instructionList) {
                        list.clear();
                        for (PatentMedicineDatabaseModel patentMedicineModel : instructionList){
                            PatentDrugModel model = new PatentDrugModel();
                            model.setMt_id(patentMedicineModel.getMt_id());
                            model.setS_mt_id(patentMedicineModel.getS_mt_id());
                            model.setM_name(patentMedicineModel.getM_name());
                            model.setBrand(patentMedicineModel.getBrand());
                            model.setRx_flag(patentMedicineModel.getRx_flag());
                            model.setDrugspec(patentMedicineModel.getDrugspec());
                            model.setUnit(patentMedicineModel.getUnit());
                            model.setDose_unit(patentMedicineModel.getDose_unit());
                            model.setUnit_price(patentMedicineModel.getUnit_price());
                            model.setNote(patentMedicineModel.getNote());
                            model.setMaximum_max(patentMedicineModel.getMaximum_max());
                            model.setManufacturer(patentMedicineModel.getManufacturer());
                            model.setPinyin(patentMedicineModel.getPinyin());
                            list.add(model);
                        }
                        if (whetherLoadNet){
                            // An empty local table resets this supply's stored last request time
                            // to 0 before loadData runs.
                            if (list.size() == 0){
                                SPUtils.init(getApplicationContext()).put("patentMedicineLastRequestTime" + supplyId,Long.parseLong("0"));
                            }
                            loadData();
                        }
                        // Runs whether or not a download was requested, so the view always shows
                        // what the database held.
                        refreshListData();
                    }
                }).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_patent_drug_layout;
    }

    @OnClick({R.id.btn_left}) public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                // The keyboard is hidden before finishing so it does not stay on screen over the
                // previous activity.
                Util.hideInput(SearchPatentDrugActivity.this);
                finish();
                break;
            default:break;
        }
    }

    /**
     * Copies the tapped row into a Medicals and checks it against drugs already in the
     * prescription. A match opens the already-added dialog. Otherwise the edit screen opens in add
     * mode under request code 1002.
     */
    SearchPatentAdapter.PatentInterface patentInterface = new SearchPatentAdapter.PatentInterface() {
        @Override
        public void onItemClickListener(int position) {
            PatentDrugModel model = list.get(position);

            Medicals medicals = new Medicals();
            medicals.setMt_id(model.getMt_id());
            medicals.setS_mt_id(model.getS_mt_id());
            medicals.setName(model.getM_name());
            medicals.setBrand(model.getBrand());
            medicals.setRx_flag(model.getRx_flag());
            medicals.setDrugspec(model.getDrugspec());
            medicals.setUnit(model.getUnit());
            medicals.setDose_unit(model.getDose_unit());
            medicals.setUnit_price(model.getUnit_price());
            medicals.setNote(model.getNote());
            medicals.setMaximum_max(model.getMaximum_max());
            medicals.setManufacturer(model.getManufacturer());

            if (supplyType == 1){
                // The institution list is matched on s_mt_id alone.
                for (Medicals prescriptionMedicals : EditDrugInstitutionActivity.patentList){
                    if (Objects.equals(prescriptionMedicals.getS_mt_id(), medicals.getS_mt_id())){
                        showDrugConfigDialog(JSON.toJSONString(prescriptionMedicals));
                        return;
                    }
                }
            }else {
                for (Medicals prescriptionMedicals : EditDrugActivity.patentList){
                    // stop at the first entry that has neither a usable mt_id nor an s_mt_id
                    if ((prescriptionMedicals.getMt_id() == 0 || prescriptionMedicals.getMt_id() == 1867830) && StringUtils.isNull(prescriptionMedicals.getS_mt_id())){
                        break;
                    }
                    // A tapped row with mt_id 0 is matched by s_mt_id, and any other row by mt_id.
                    // For example, mt_id 0 with s_mt_id "A" matches an entry whose s_mt_id is "A",
                    // whatever that entry's mt_id is.
                    if (medicals.getMt_id() == 0 ? Objects.equals(prescriptionMedicals.getS_mt_id(), medicals.getS_mt_id())
                            : prescriptionMedicals.getMt_id() == medicals.getMt_id()){
                        showDrugConfigDialog(JSON.toJSONString(prescriptionMedicals));
                        return;
                    }
                }
            }

            // Reached only when no existing entry matched.
            Intent intent = new Intent(SearchPatentDrugActivity.this,EditPatentDetailActivity.class);
            intent.putExtra("from","add");
            intent.putExtra("drugDetailInfo",JSON.toJSONString(medicals));
            intent.putExtra("state",state);
            intent.putExtra("supplyId",supplyId);
            intent.putExtra("tmpid",tmpid);
            startActivityForResult(intent,1002);
        }
    };

    /**
     * Confirming reopens the edit screen in edit mode with the JSON of the existing prescription
     * entry, so the change applies to that entry instead of adding a copy. Cancel does nothing
     * here.
     */
    private void showDrugConfigDialog(final String drugDetailInfo) {
        final CustomDialog mCustomDialog = new CustomDialog(SearchPatentDrugActivity.this);
        // A dialog cannot be shown on a destroyed activity's window, so the method returns before
        // show.
        if (isDestroyed()){
            return;
        }
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("")
                .setCustomContentText("药品已添加，无需重复添加")
                .setCustomContentSizeGravity(SearchPatentDrugActivity.this,18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("去修改");

        mCustomDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(SearchPatentDrugActivity.this,EditPatentDetailActivity.class);
                intent.putExtra("from","edit");
                intent.putExtra("drugDetailInfo",drugDetailInfo);
                intent.putExtra("state",state);
                intent.putExtra("supplyId",supplyId);
                intent.putExtra("tmpid",tmpid);
                startActivityForResult(intent,1002);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Posts a search for the first page of up to 50 matches for name in this supply. The
     * parameters sit in a TreeMap, so their keys are ordered before SecurityUtils.createParams
     * builds the request parameters.
     */
    private void getDrugList(String name) {
        TreeMap<Object,Object> params = new TreeMap<>();
        params.put("supplyId",supplyId);
        params.put("name",name);
        params.put("page",1);
        params.put("pageSize",50);

        // A supplyType of 0 uses the first endpoint, and any other value uses the v2 endpoint.
        String url = supplyType == 0 ? "https://doctor.api.example/app/drug/patent-drug-search"
                : "https://doctor.api.example/app/v2/drug/patent-drug-search";

        PostRequest request = OkGo.post(url).params(SecurityUtils.createParams(SearchPatentDrugActivity.this,params));
        request.execute(new StringCallback<String>(SearchPatentDrugActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Drops a reply whose name differs from the current non-empty input, so a slow
                // reply cannot overwrite newer results. For example, after typing "ab" then "abc",
                // a late reply for "ab" is discarded.
                String currentKey = searchEt.getText().toString().trim();
                if (!StringUtils.isNull(currentKey) && !name.equals(currentKey)){
                    return;
                }
                List<PatentDrugModel> datas = JSON.parseObject(response.body(),new TypeReference<List<PatentDrugModel>>(){});
                list.clear();
                list.addAll(datas);

                // If the field was cleared while the request was in flight, the database list is
                // reloaded and replaces these results when its query finishes.
                if (StringUtils.isNull(searchEt.getText().toString().trim())){
                    loadDatabaseData(false);
                }

                refreshListData();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Must run after every change to list. It pushes the rows to the adapter, the index bar and
     * the sticky-header decoration, and shows the empty tip only when the list has no rows.
     */
    private void refreshListData(){
        adapter.notifyDataSetChanged();
        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(list)
                .requestLayout();
        mDecoration.setmDatas(list);
        if (list.size() > 0){
            noneTips.setVisibility(View.GONE);
        }else {
            noneTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 from the edit screen is passed on unchanged to this activity's caller,
        // and this screen closes. The request code is not checked.
        if (resultCode == 1002){
            setResult(1002,data);
            finish();
        }
    }

    /**
     * Hides the loading overlay on every broadcast. When success is true or absent, it adds
     * supplyId to loadSupplyId so later visits skip the download, then reloads the list from the
     * database.
     */
    protected class PMUIRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setLoadingState(false);
            if (intent.getBooleanExtra("success",true)){
                Set<String> loadSet = SPUtils.init(getApplicationContext()).getStringSet("loadSupplyId");
                loadSet.add(String.valueOf(supplyId));
                SPUtils.init(getApplicationContext()).putStringSet("loadSupplyId",loadSet);
                loadDatabaseData(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mReceiverTag){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorsabex.zhiliaoyoufang.PMUIRefresh");
            registerReceiver(pmuiRefreshReceiver, filter);
            mReceiverTag = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are printed and then ignored, so destruction always
        // completes.
        try {
            if (pmuiRefreshReceiver != null && mReceiverTag){
                unregisterReceiver(pmuiRefreshReceiver);
                mReceiverTag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
