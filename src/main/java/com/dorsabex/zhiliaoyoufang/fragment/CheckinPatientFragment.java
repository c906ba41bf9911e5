/*
 * Shows the locally stored patients in an indexed list with floating section headers and a side
 * letter bar. The DAO's getAllPatient LiveData feeds the data, and each emission rebuilds
 * patientList from the database rows. That rebuild then refreshes the adapter, the index bar and
 * the header decoration, and stores the row count on User for the title. With no rows it shows the
 * empty layout, whose retry text sends a reload broadcast. Tapping a patient opens
 * PatientInfoActivity.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.indexbar.suspension.SuspensionDecoration;
import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.PatientInfoActivity;
import com.dorsabex.zhiliaoyoufang.activity.SearchActivity;
import com.dorsabex.zhiliaoyoufang.adapter.PatientAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;

import java.util.ArrayList;
import java.util.List;

public class CheckinPatientFragment extends BaseFragment{
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.index_bar)
    IndexBar indexBar;
    @BindView(R.id.sidebar_hint)
    TextView sidebarHint;
    @BindView(R.id.none_image)
    View noneImage;
    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.btn_left)
    LinearLayout btnLeft;

    private PatientAdapter adapter;
    /**
     * The adapter, the SuspensionDecoration and the index bar all read this one list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<PatientInfoModel> patientList;
    private LinearLayoutManager mManager;

    private SuspensionDecoration mDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.checkin_patient_layout;
    }

    @Override
    protected void initData() {
        btnLeft.setVisibility(View.GONE);

        patientList = new ArrayList<>();
        adapter = new PatientAdapter(getActivity(),patientList,true);
        adapter.setPatientInterface(patientInterface);
        mManager = new LinearLayoutManager(getActivity());
        checkinRv.setLayoutManager(mManager);
        checkinRv.setAdapter(adapter);
        mDecoration = new SuspensionDecoration(getActivity(), patientList);
        checkinRv.addItemDecoration(mDecoration);
        // The index bar shows the pressed letter in sidebarHint and uses mManager to scroll the
        // list to the chosen section.
        indexBar.setmPressedShowTextView(sidebarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);

        // The observer is tied to the fragment view's lifecycle, so it is removed when the views
        // are unbound.
        allPatientLive = PatientDataBase.getInstance(getActivity()).getPatientDao().getAllPatient();
        allPatientLive.observe(getViewLifecycleOwner(), new Observer<List<PatientDatabaseModel>>() {
            @Override
            public void onChanged(List<PatientDatabaseModel> patientDatabaseModels) {
                // Only a non-empty result touches the title and the list.
                if (patientDatabaseModels.size() > 0){
                    // The count is stored first so that the title set below shows it.
                    // For example, 12 rows gives "患者管理（12人）".
                    User.getInstance().setDuty_count_new(patientDatabaseModels.size());
                    title.setText("患者管理（"+User.getInstance().getDuty_count_new()+"人）");

                    if (noneLayout != null){
                        noneLayout.setVisibility(View.GONE);
                    }
                    // The list is rebuilt from scratch on every emission, so it always mirrors the
                    // database contents.
                    patientList.clear();
                    for (PatientDatabaseModel bean:patientDatabaseModels) {
                        PatientInfoModel model = new PatientInfoModel();
                        model.setPid(bean.getPid());
                        model.setName(bean.getName());
                        model.setAlias(bean.getAlias());
                        // The display name puts the alias first with the real name in brackets:
                        // alias "A" and name "B" give "A(B)", while an empty alias gives just "B".
                        model.setAliasName(StringUtils.isNull(bean.getAlias()) ? bean.getName() : (bean.getAlias() + "(" + bean.getName() + ")"));
                        model.setSex(bean.getSex());
                        model.setAge(bean.getAge());
                        model.setMobile(bean.getMobile());
                        model.setAvatar(bean.getAvatar());
                        model.setfTime(bean.getFTime());
                        model.setIm_token(bean.getIm_token());

                        patientList.add(model);
                    }
                    adapter.notifyDataSetChanged();
                    // After the list changes, the index bar gets the same list again and lays
                    // itself out anew, and the decoration is re-pointed, so letters and headers
                    // match the new rows.
                    indexBar.setNeedRealIndex(true)
                            .setmSourceDatas(patientList)
                            .requestLayout();
                    mDecoration.setmDatas(patientList);
                }else {
                    if (noneLayout != null){
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                    // The retry text appears only when User's duty_count is above zero.
                    noneAndRepeat.setVisibility(User.getInstance().getDuty_count() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.search_layout, R.id.none_and_repeat_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_layout:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.none_and_repeat_tv:
                intent = new Intent();
                // The fragment does not reload anything itself; it broadcasts this action string,
                // so the string must match what the receiving side listens for.
                intent.setAction("com.dorsabex.zhiliaoyoufang.reloadPatientList");
                mActivity.sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set from the stored count on resume, so it shows the last known number
        // before the observer delivers fresh rows.
        title.setText("患者管理（"+User.getInstance().getDuty_count_new()+"人）");
    }

    PatientAdapter.PatientInterface patientInterface = new PatientAdapter.PatientInterface() {
        @Override
        public void onItemClickListener(int position) {
            PatientInfoModel bean = patientList.get(position);

            Intent intent = new Intent(mActivity, PatientInfoActivity.class);
            // The pid is sent as a string extra, converted by appending an empty string.
            intent.putExtra("pid",bean.getPid()+"");
            intent.putExtra("showMoreAction",true);
            mActivity.startActivity(intent);
        }

    };

    /**
     * Assigned in initData and observed against the view lifecycle, as noted there.
     */
    private LiveData<List<PatientDatabaseModel>> allPatientLive;
}
