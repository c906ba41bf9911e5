/*
 * Shows one filled consultation sheet for a patient. initData reads the patient id and sheet id
 * from the launching intent, wires the list adapter and then starts a signed POST to the
 * consultation-sheet endpoint. On success, refreshAskedData fills the header text and replaces the
 * contents of the list the adapter already holds. The buttons close the screen, open the full
 * sheet in CustomWebView with the same two ids in the query string, or start prescribing for this
 * patient.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.AskedDetailAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.AskedContentModel;
import com.dorsabex.zhiliaoyoufang.bean.ConsultationSheetDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AskedDetailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.patient_info_tv)
    TextView patientInfoTv;
    @BindView(R.id.time_tv)
    TextView timeTv;

    @BindView(R.id.asked_rv)
    RecyclerView askedRv;

    /**
     * Created once in initData around the list field, so refreshes only need notifyDataSetChanged.
     */
    private AskedDetailAdapter adapter;

    private String pid = "";
    private String sheetId = "";

    /**
     * The adapter keeps this same instance; refreshAskedData must change it in place and never
     * assign a new list.
     */
    private List<AskedContentModel> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.asked_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("问诊单");

        // getStringExtra returns null when the extra is absent, which replaces the "" defaults;
        // string concatenation then puts "null" into the web view URL.
        pid = getIntent().getStringExtra("pid");
        sheetId = getIntent().getStringExtra("sheetId");

        // The adapter must be attached before getAskedContentData runs, because the success
        // callback calls notifyDataSetChanged on it.
        adapter = new AskedDetailAdapter(list);
        askedRv.setAdapter(adapter);
        askedRv.setLayoutManager(new LinearLayoutManager(this));

        getAskedContentData();
    }

    @OnClick({R.id.btn_left, R.id.btn_asked_more, R.id.btn_prescribing})
    public void onClick(View view) {
        // A click that isFastClick reports as too quick is dropped before the switch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();

                break;
            case R.id.btn_asked_more:
                Intent intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "已填写问诊单");
                intent.putExtra("url", "https://doctor.clinic.example/record/question-sheet-content?patient_id=" + pid + "&sheet_id=" + sheetId);
                startActivity(intent);
                break;
            case R.id.btn_prescribing:

                CommonUtils.startPrescribing(this, 1, pid, true);

                break;
        }
    }

    private void getAskedContentData() {
        showLoadingDialog();

        // TreeMap keeps the keys sorted, so createParams receives "mr_id" before "pid" whatever
        // the insertion order.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        // The server names the sheet id "mr_id".
        map.put("mr_id", sheetId);

        OkGo.<ConsultationSheetDetailModel>post("https://doctor.clinic.example/app/patient/consultation-sheet")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<ConsultationSheetDetailModel>(this, ConsultationSheetDetailModel.class) {
                    @Override
                    public void onSuccess(Response<ConsultationSheetDetailModel> response) {
                        ConsultationSheetDetailModel model = response.body();
                        refreshAskedData(model);
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<ConsultationSheetDetailModel> response) {
                        // On failure only the loading dialog is closed; the header and list keep
                        // whatever they showed before.
                        dismissDialog();
                    }
                });

    }

    /**
     * 问诊单信息
     */
    private void refreshAskedData(ConsultationSheetDetailModel model) {
        // Example: name "Name", sex code mapped by CommonUtils.getGender, age 30 gives "Name
        // <gender>  30岁", with two spaces between parts.
        patientInfoTv.setText(model.getName() + "  " + CommonUtils.getGender(model.getSex()) + "  " + model.getAge() + "岁");
        // The updated value is turned into a string and formatted with the pattern yyyy-MM-dd
        // HH:mm.
        timeTv.setText(StringUtils.timestampFormat(String.valueOf(model.getUpdated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // Clearing and then adding keeps the list reference the adapter holds, so a repeated load
        // replaces the items rather than appending.
        list.clear();
        list.addAll(model.getConsultation());
        adapter.notifyDataSetChanged();
    }
}
