/*
 * Binds a list of PatentDrugModel entries to item_search_patent_drug rows, one row per list
 * element, and reports row taps to a PatentInterface callback. onBindViewHolder fills in the name,
 * prescription tag, manufacturer, formatted unit price and spec, then registers a click handler
 * that forwards the bound position. The listener lives in a field set through setPatientInterface,
 * so it should be assigned before rows can be tapped.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PatentDrugModel;

import java.util.List;

public class SearchPatentAdapter extends RecyclerView.Adapter<SearchPatentAdapter.VH> {

    private List<PatentDrugModel> list;

    public SearchPatentAdapter(List<PatentDrugModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_patent_drug, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PatentDrugModel item = list.get(position);
        holder.drugName.setText(item.getM_name());
        // Only an rx_flag of exactly 1 shows the tag; any other value hides it with GONE, so it
        // takes no space in the row.
        holder.rxTag.setVisibility(item.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // A manufacturer that StringUtils.isNull judges absent is shown as empty text.
        holder.manufacturerTv.setText(StringUtils.isNull(item.getManufacturer()) ? "" : item.getManufacturer());
        // unit_price is divided by 100.0 before formatting, so 1250 becomes 12.5. The ".00" and "¥
        // " substrings are then removed from whatever moneyFormat returns, and "/" plus the unit
        // is appended.
        holder.singleMoney.setText(StringUtils.moneyFormat(item.getUnit_price() / 100.0 + "").replace(".00", "").replace("¥ ", "") + "/" + item.getUnit());
        holder.content.setText(item.getDrugspec());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not a freshly queried
                // adapter position.
                patentInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private TextView drugName;
        private View rxTag;
        private TextView manufacturerTv;
        private TextView singleMoney;
        private TextView content;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            drugName = v.findViewById(R.id.drug_name);
            rxTag = v.findViewById(R.id.rx_tag);
            manufacturerTv = v.findViewById(R.id.manufacturer_tv);
            singleMoney = v.findViewById(R.id.single_money);
            content = v.findViewById(R.id.content);
        }
    }

    private PatentInterface patentInterface;

    public interface PatentInterface {
        void onItemClickListener(int pos);
    }

    public void setPatientInterface(PatentInterface patentInterface) {
        this.patentInterface = patentInterface;
    }
}
