/*
 * Shows drug search results. Each row has the drug name and an info line whose content depends on
 * m_type and on the fromTemplate flag fixed at construction. Row taps are reported by position to
 * an optional SearchInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DrugSearchModel;

import java.util.List;

public class SearchDrugAdapter extends RecyclerView.Adapter<SearchDrugAdapter.VH> {

    private SearchInterface searchInterface;


    private Context context;
    private List<DrugSearchModel> list;
    /**
     * When true, type 0 rows never show the price or the 缺药 label; their info view is hidden.
     */
    private boolean fromTemplate;

    public SearchDrugAdapter(Context context, List<DrugSearchModel> list,boolean fromTemplate) {

        this.context = context;
        this.list = list;
        this.fromTemplate = fromTemplate;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        DrugSearchModel drugSearchModel = list.get(position);

        // Embedded newlines are removed, so the name shows on a single line. getM_name() must be
        // non-null.
        String drugName = drugSearchModel.getM_name().replace("\n", "");
        holder.searchDrugName.setText(drugName);

        // Type 0 rows show price or stock. Types 80 and 81 show p_note. For any other type the
        // info view is cleared.
        if (drugSearchModel.getM_type() == 0) {
            // A zero unit_price shows "缺药" in _dc6142, but only outside template mode. In template
            // mode a zero price takes the else path and the info view is hidden.
            if (drugSearchModel.getUnit_price() == 0.0 && !fromTemplate) {
                holder.searchDrugInfo.setText("缺药");
                holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._dc6142));
            } else {
                if (fromTemplate) {
                    holder.searchDrugInfo.setVisibility(View.GONE);
                } else {
                    holder.searchDrugInfo.setVisibility(View.VISIBLE);
                    // unit_price is divided by 100.0 before formatting. For example, 1250 is
                    // passed as 12.5 and followed by "/" and the unit.
                    holder.searchDrugInfo.setText("¥" + StringUtils.doubleMoneyFormat(drugSearchModel.getUnit_price() / 100.0) + "/" + drugSearchModel.getUnit());
                }

                // The text color is reset in every branch because a recycled holder may still have
                // the _dc6142 color from a 缺药 row.
                holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._333333));
            }
        } else if (drugSearchModel.getM_type() == 80 || drugSearchModel.getM_type() == 81) {
            holder.searchDrugInfo.setText(drugSearchModel.getP_note());
            holder.searchDrugInfo.setVisibility(View.VISIBLE);
            holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._333333));
        } else {
            holder.searchDrugInfo.setText("");
            holder.searchDrugInfo.setTextColor(context.getResources().getColor(R.color._333333));
        }



        // The position given at bind time is captured. Taps are ignored until setSearchInterface
        // supplies a callback.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchInterface == null) return;
                searchInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setSearchInterface(SearchInterface searchInterface) {
        this.searchInterface = searchInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView searchDrugName;
        private TextView searchDrugInfo;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            searchDrugName = itemView.findViewById(R.id.search_drug_name);
            searchDrugInfo = itemView.findViewById(R.id.search_drug_info);
        }
    }

    /**
     * Callback for result taps, given the row's position.
     */
    public interface SearchInterface {
        void onItemClickListener(int position);
    }

}
