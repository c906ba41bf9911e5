/*
 * Shows HomeActionBtnBean entries as item_home_action cells, each with a background icon and a
 * title, and reports taps to an ActionInterface. The callback gets the bean's action value rather
 * than the row position. Taps are ignored until setActionterface supplies a receiver.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.HomeActionBtnBean;

import java.util.List;

public class HomeActionAdapter extends RecyclerView.Adapter<HomeActionAdapter.VH> {

    /**
     * Entries may be null; onBindViewHolder sets nothing on the cell for those.
     */
    private List<HomeActionBtnBean> list;

    public HomeActionAdapter(List<HomeActionBtnBean> list) {
        this.list = list;
    }

    public interface ActionInterface {
        /**
         * Receives the action code of the tapped bean, not its index in the list.
         */
        void onItemClickListener(int action);
    }

    /**
     * Holds the clickable parent, the icon view and the title of one cell.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout actionParent;
        private TextView cardDesc;
        private View homeActionBtnImg;
        private TextView homeActionBtnText;

        public VH(View itemView) {
            super(itemView);
            actionParent = itemView.findViewById(R.id.home_action_parent);
            homeActionBtnImg = itemView.findViewById(R.id.home_action_btn_img);
            homeActionBtnText = itemView.findViewById(R.id.home_action_btn_text);
        }
    }

    private ActionInterface actionInterface;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_action, parent, false);
        VH vh = new VH(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // The bean is final so the click listener can read its action when the cell is tapped.
        final HomeActionBtnBean data = list.get(position);
        if (data != null) {
            // getIconId is applied as a background resource, so the icon view can be any View
            // type.
            holder.homeActionBtnImg.setBackgroundResource(data.getIconId());
            holder.homeActionBtnText.setText(data.getTitle());
            holder.actionParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a receiver is set are dropped.
                    if (actionInterface == null)
                        return;
                    actionInterface.onItemClickListener(data.getAction());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Listeners read the field on every click, so the receiver can be registered before or after
     * binding.
     */
    public void setActionterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
