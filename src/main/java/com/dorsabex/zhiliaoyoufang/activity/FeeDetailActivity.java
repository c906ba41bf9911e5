/*
 * Shows an itemized drug list passed in by intent as a JSON string, with its total cost. initData
 * parses the "drugList" extra into Medicals, inflates one fixed-height row per item into
 * contentList, and adds unit price times amount into total, which is shown at the bottom. The
 * "state" extra only changes two header labels.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用明细
 */
public class FeeDetailActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.content_list)
    LinearLayout contentList;
    @BindView(R.id.total_money)
    TextView totalMoney;
    /**
     * Read from the intent with a default of 1; only the value 9 changes the header labels.
     */
    private int state;
    @BindView(R.id.drug_type_name)
    TextView drugTypeName;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    List<Medicals> list;
    /**
     * Sum in whole units: each unit_price is in hundredths and is divided by 100 before it is
     * multiplied by the amount.
     */
    private double total;

    @Override
    protected int getLayoutId() {
        return R.layout.fee_detail_layout;
    }

    @Override
    protected void initData() {
        title.setText("药品明细");
        state = getIntent().getIntExtra("state", 1);
        if (state == 9) {
            drugTypeName.setText("药品名称");
            totalMoneyNameTv.setText("总计：");
        }
        list = new ArrayList<>();
        // Without this extra the list stays empty, so no rows are added and the total shows the
        // formatted zero.
        if (getIntent().hasExtra("drugList")) {
            list = JSON.parseObject(getIntent().getStringExtra("drugList"), new TypeReference<List<Medicals>>() {
            });
        }

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Every row is full width and 44 dp high, converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(this, 44));
        // Clears any rows from an earlier pass so that repeated calls do not duplicate the list.
        contentList.removeAllViews();

        total = 0;
        for (int i = 0; i < list.size(); i++) {
            View view = null;
            Medicals medicals = list.get(i);
            view = mLayoutInflater.inflate(R.layout.fee_detail_item, null);
            TextView drugName = view.findViewById(R.id.drug_name);
            TextView drugPrice = view.findViewById(R.id.drug_price);
            TextView drugCount = view.findViewById(R.id.drug_count);
            TextView drugUnit = view.findViewById(R.id.drug_unit);
            drugName.setText(medicals.getName());
            drugPrice.setText(StringUtils.doubleMoneyFormat(medicals.getUnit_price() / 100.00));
            // The displayed count is truncated to an int (1.5 shows as 1), while the total below
            // uses the full amount. For example, unit_price 1250 and amount 2 show 12.50 and 2,
            // and add 25.0.
            drugCount.setText(String.valueOf((int) medicals.getAmount()));
            drugUnit.setText(medicals.getUnit());
            contentList.addView(view, layoutParams);
            total += (medicals.getUnit_price() / 100.00) * medicals.getAmount();
        }
        totalMoney.setText(StringUtils.doubleMoneyFormat(total));
    }

    @OnClick(R.id.btn_left)
    public void onClick(View v) {
        // When isFastClick() returns true, the click does nothing.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
