/*
 * Shows the locally stored patients in a list with a side index bar, and returns the one the
 * doctor taps to the calling screen. initData links a RecyclerView, its SuspensionDecoration and
 * the IndexBar to one patientList, then observes the patient table through LiveData. Every
 * emission rebuilds patientList and passes it to the adapter, index bar and decoration. A tap
 * returns the patient as a JSON string with result code 1001. A search started from here has its
 * result forwarded unchanged, so the caller gets a pick either way.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.indexbar.suspension.SuspensionDecoration;
import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PatientAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;

import java.util.ArrayList;
import java.util.List;

public class CheckinPatientActivity extends BaseActivity {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.common_title)
    RelativeLayout commonTitle;
    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.sidebar_hint)
    TextView sidebarHint;

    /**
     * The patient DAO supplies this LiveData. It is observed with this activity as lifecycle
     * owner, so updates arrive only while the activity's lifecycle allows.
     */
    private LiveData<List<PatientDatabaseModel>> allPatientLive;
    /**
     * One list object is handed to the adapter, the decoration and the index bar. On each database
     * change it is cleared and refilled in place, never reassigned.
     */
    private List<PatientInfoModel> patientList;
    private PatientAdapter adapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_image)
    View noneImage;
    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;

    @Override
    protected int getLayoutId() {
        return R.layout.checkin_patient_layout;
    }

    @Override
    protected void initData() {
        fakeStatusBar.setVisibility(View.GONE);
        title.setText("请选择开方患者");
        commonTitle.setVisibility(View.VISIBLE);

        noneAndRepeat.setVisibility(View.GONE);

        patientList = new ArrayList<>();
        adapter = new PatientAdapter(this, patientList, true);
        adapter.setPatientInterface(patientInterface);
        mManager = new LinearLayoutManager(this);
        checkinRv.setLayoutManager(mManager);
        checkinRv.setAdapter(adapter);
        mDecoration = new SuspensionDecoration(this, patientList);
        checkinRv.addItemDecoration(mDecoration);

        // The index bar is given the hint view and the same layout manager as the list, so
        // mManager must exist before this call.
        indexBar.setmPressedShowTextView(sidebarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);

        // getInstance(this) yields the database. Observing delivers the current table contents and
        // then each later change.
        allPatientLive = PatientDataBase.getInstance(this).getPatientDao().getAllPatient();
        allPatientLive.observe(this, new Observer<List<PatientDatabaseModel>>() {
            @Override
            public void onChanged(List<PatientDatabaseModel> patientDatabaseModels) {
                // On an empty result patientList is emptied and the empty layout is shown.
                if (patientDatabaseModels.size() > 0) {
                    if (noneLayout != null) noneLayout.setVisibility(View.GONE);

                    // The list is cleared before the refill, so a repeated emission does not
                    // duplicate rows.
                    patientList.clear();
                    for (PatientDatabaseModel patientDatabaseModel : patientDatabaseModels) {
                        PatientInfoModel model = new PatientInfoModel();
                        model.setPid(patientDatabaseModel.getPid());
                        model.setName(patientDatabaseModel.getName());
                        model.setAlias(patientDatabaseModel.getAlias());
                        // The display name puts the real name in brackets after the alias, e.g.
                        // alias "A" and name "B" give "A(B)". When StringUtils.isNull(alias) is
                        // true, the plain name is used instead.
                        model.setAliasName(StringUtils.isNull(patientDatabaseModel.getAlias()) ? patientDatabaseModel.getName() :
                                patientDatabaseModel.getAlias() + "(" + patientDatabaseModel.getName() + ")");
                        model.setSex(patientDatabaseModel.getSex());
                        model.setAge(patientDatabaseModel.getAge());
                        model.setMobile(patientDatabaseModel.getMobile());
                        model.setAvatar(patientDatabaseModel.getAvatar());
                        model.setfTime(patientDatabaseModel.getFTime());
                        model.setIm_token(patientDatabaseModel.getIm_token());
                        patientList.add(model);
                    }
                    // The adapter, index bar and decoration are all refreshed with the rebuilt
                    // list. requestLayout asks the bar to lay itself out again for its new source
                    // data.
                    adapter.notifyDataSetChanged();
                    indexBar.setNeedRealIndex(true).setmSourceDatas(patientList).requestLayout();
                    mDecoration.setmDatas(patientList);
                } else {
                    //显示默认
                    if (noneLayout != null) noneLayout.setVisibility(View.VISIBLE);
                    patientList.clear();
                    adapter.notifyDataSetChanged();
                    indexBar.setNeedRealIndex(true).setmSourceDatas(patientList).requestLayout();
                    mDecoration.setmDatas(patientList);
                }
            }
        });
    }

    /**
     * One handler serves three views, each wired through a debounced listener. Only the search
     * case also checks isFastClick.
     */
    @OnClick({R.id.search_layout, R.id.btn_left, R.id.none_and_repeat_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.search_layout:    //搜索
                if (isFastClick()) return;
                Intent i = new Intent(this, SearchActivity.class);
                i.putExtra("isFast", true);
                // Request code 1001 is what lets onActivityResult recognise the search screen's
                // reply.
                startActivityForResult(i, 1001);
                break;
            case R.id.none_and_repeat_tv:
                Intent intent = new Intent();
                intent.setAction("com.dorsabex.zhiliaoyoufang.reloadPatientList");
                sendBroadcast(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result, whatever its result code, is passed straight back to this activity's
        // caller. The caller then gets a single result whether the pick came from search or from
        // this list.
        if (requestCode == 1001) {
            setResult(resultCode, data);
            finish();
        }
    }

    PatientAdapter.PatientInterface patientInterface = new PatientAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position comes from the adapter and indexes patientList, the list the adapter was
            // built on.
            PatientInfoModel model = patientList.get(position);
            Intent intent = new Intent();
            // The chosen patient travels as a fastjson string under "patientInfo" with result code
            // 1001. The receiver has to parse it back into a PatientInfoModel.
            intent.putExtra("patientInfo", JSON.toJSONString(model));
            setResult(1001, intent);
            finish();
        }
    };
}
