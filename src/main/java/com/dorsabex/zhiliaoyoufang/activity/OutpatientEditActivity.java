/*
 * Builds the outpatient settings screen: a text box for a hospital name, a wrapping list of added
 * hospitals and a three-column grid of visiting-time entries. A text watcher shows the add button
 * only while the box holds non-blank text. Tapping add puts the trimmed name at the front of the
 * hospital list and clears the box, which fires the watcher and hides the button again. initData
 * must run before the lists are used, since it creates both adapters and fills the time grid.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.HospitalAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.WorkTimeAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.VisitingHospitalModel;
import com.dorsabex.zhiliaoyoufang.bean.WorkTimeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊信息设置
 */
public class OutpatientEditActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;//标题

    @BindView(R.id.hospital_name_et)
    EditText hospitalNameEt;//名称

    @BindView(R.id.hospital_add_btn)
    TextView hospitalAddBtn;//添加按钮

    @BindView(R.id.hospital_rv)
    RecyclerView hospitalRv;//医院列表
    private HospitalAdapter hospitalAdapter;
    private List<VisitingHospitalModel> hospitalList = new ArrayList<>();

    @BindView(R.id.add_rv)
    RecyclerView addRv;//门诊时间列表
    private WorkTimeAdapter workTimeAdapter;
    private List<WorkTimeModel> workTimeList = new ArrayList<>();


    /**
     * Reads the EditText directly rather than the editable argument; both hold the same text after
     * a change, so the button tracks the current trimmed content.
     */
    TextWatcher hospitalNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(StringUtils.isNull(hospitalNameEt.getText().toString().trim())){
                hospitalAddBtn.setVisibility(View.GONE);
            }else{
                hospitalAddBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.outpatient_edit_layout;
    }

    @Override
    protected void initData() {
        title.setText("门诊信息设置");
        hospitalNameEt.addTextChangedListener(hospitalNameTextWatcher);

        hospitalAdapter = new HospitalAdapter(hospitalList);
        // Items flow left to right and wrap to new rows; since vertical scrolling is turned off,
        // the list only shows its items and does not scroll them on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hospitalRv.setLayoutManager(flexboxLayoutManager);
        hospitalRv.setAdapter(hospitalAdapter);



        workTimeAdapter = new WorkTimeAdapter(workTimeList);
        // With 3 columns, the 24 entries added by initNetworkData fill 8 rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        addRv.setLayoutManager(manager);
        addRv.setAdapter(workTimeAdapter);
        // Stops this grid from joining in nested scrolling, so the grid does not scroll on its
        // own.
        addRv.setNestedScrollingEnabled(false);
        initNetworkData();
    }

    /**
     * 初始化门诊时间数据
     */
    private void initNetworkData() {
        // Fills the grid with 24 entries that each have an empty name and hospital id 0, then
        // refreshes the adapter once after all 24 are added.
        for(int i = 0; i < 24; i++){
            WorkTimeModel model = new WorkTimeModel();
            model.setName("");
            model.setHospitalId(0);
            workTimeList.add(model);
        }
        workTimeAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_left, R.id.hospital_add_btn, R.id.save_btn})
    public void onClick(View v) {
        // When isFastClick() reports a too-quick repeat tap, the click is dropped before any
        // button is handled.
        if(isFastClick()){
            return ;
        }
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.hospital_add_btn:
                addHospital();
                break;

            case R.id.save_btn:
                saveData();
                break;
        }
    }

    private void addHospital() {
        showToast("添加医院联网");
        VisitingHospitalModel model = new VisitingHospitalModel();
        model.setName(hospitalNameEt.getText().toString().trim());
        // Inserting at index 0 shows the newest hospital first; the whole list is refreshed, and
        // clearing the box afterward makes the watcher hide the add button.
        hospitalList.add(0, model);
        hospitalAdapter.notifyDataSetChanged();
        hospitalNameEt.setText("");
    }

    private void deleteHospital(int position) {
        hospitalList.remove(position);
        hospitalAdapter.notifyDataSetChanged();
    }

    private void saveData() {
        showToast("联网保存门诊信息");
    }
}
