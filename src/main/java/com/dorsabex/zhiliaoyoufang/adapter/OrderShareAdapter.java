/*
 * Shows share options as rows with an icon, title and description. A divider separates the rows
 * but is hidden under the last one. A tap reports the option's share tag, not its row position, to
 * an optional ClickInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.OrderShareModel;

import java.util.List;

public class OrderShareAdapter extends RecyclerView.Adapter<OrderShareAdapter.VH> {


    /**
     * Held by reference; the last-row check below depends on its current size through
     * getItemCount.
     */
    private List<OrderShareModel> list;

    public OrderShareAdapter(List<OrderShareModel> data) {
        this.list = data;
    }


    private ClickInterface clickInterface;

    /**
     * Although the parameter is named position, the adapter passes the model's share tag here.
     */
    public interface ClickInterface {

        void onItemClickListener(int position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_share_dialog, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderShareAdapter.VH holder, final int position) {

        final OrderShareModel model = list.get(position);

        // The icon id is applied as the view's background resource, so it must be a drawable
        // resource id.
        holder.icon.setBackgroundResource(model.getIconId());
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescroption());
        // The divider is hidden only on the final row. For example, with 3 options, position 2 is
        // the last and gets no line, while positions 0 and 1 keep theirs.
        holder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        holder.patientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface == null) return;
                // Passing the share tag lets the host react to the chosen option whatever its
                // order in the list.
                clickInterface.onItemClickListener(model.getShareTag());
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Until this is set, taps on a row do nothing.
     */
    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }


    public static class VH extends RecyclerView.ViewHolder {


        private RelativeLayout patientLayout;
        private View icon;
        private TextView title;
        private TextView description;
        private View bottomLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            patientLayout = itemView.findViewById(R.id.patient_layout);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
