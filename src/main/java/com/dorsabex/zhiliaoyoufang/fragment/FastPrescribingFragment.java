/*
 * Shows four quick-prescribing entries in a two-column grid and opens a screen for the first two.
 * The first entry starts patient selection with request code 1001. When that returns data,
 * onActivityResult parses the chosen patient and starts prescribing for them through CommonUtils.
 * The second entry opens the photo prescribing screen without waiting for a result. The third and
 * fourth entries do nothing in this class.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.CheckinPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicPrescribingActivity;
import com.dorsabex.zhiliaoyoufang.adapter.FastPrescribingAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.FastPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FastPrescribingFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fast_prescribing_layout;
    }

    /**
     * Left empty, since taps on grid entries arrive through fastInterface instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        // List order sets the positions the click switch uses: 0 is 辨证开方 and 1 is 拍照开方. Reordering
        // these lines changes which screen each entry opens.
        List<FastPrescribingModel> list = new ArrayList<>();
        list.add(new FastPrescribingModel(R.drawable.fast_presribing_type01,"辨证开方","选择已关注老患者直接开方"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_04,"拍照开方","拍摄药方生成电子药方"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_3,"微信传方","通过微信发送药方至患者"));
        list.add(new FastPrescribingModel(R.drawable.fast_presriding_type_02,"短信传方","通过短信发送药方至患者"));

        GridLayoutManager manager = new GridLayoutManager(mActivity,2);
        FastPrescribingAdapter adapter = new FastPrescribingAdapter(list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The decoration is given span count 2 to match the grid manager's two columns.
        recyclerView.addItemDecoration(new GridLayoutItemDecoration(mActivity,R.drawable.grid_layout_item_decoration,2));
        adapter.setFastInterface(fastInterface);
    }

    FastPrescribingAdapter.FastInterface fastInterface = new FastPrescribingAdapter.FastInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Positions 2 and 3 match no case, so tapping them does nothing.
            switch (position){
                case 0:
                    Intent intent = new Intent(mActivity, CheckinPatientActivity.class);
                    // Starting the activity from the fragment sends the result back to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, 1001);
                    break;
                case 1:
                    Intent intentPic = new Intent(mActivity, PicPrescribingActivity.class);
                    startActivity(intentPic);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 returns the patient picked for 辨证开方, who is then prescribed for directly.
        if (requestCode == 1001 && data != null) {
            // patientInfo carries the patient as JSON. Its pid is turned into a string by
            // appending "", and 1 and true are passed to CommonUtils.startPrescribing unchanged.
            PatientInfoModel infoModel = JSON.parseObject(data.getStringExtra("patientInfo"), PatientInfoModel.class);
            CommonUtils.startPrescribing(mActivity, 1, infoModel.getPid() + "", true);
        }
    }
}
