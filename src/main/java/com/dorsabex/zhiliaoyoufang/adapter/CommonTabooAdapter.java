/*
 * Lists saved dietary-restriction entries, one per row, and sends row taps and delete-button taps
 * to a TabooInterface. Each entry's abstain text is stored comma-separated and shown with the
 * Chinese enumeration comma instead. Both click handlers report the position captured at bind
 * time. The owner uses it to find the entry in the list it passed in, which is held by reference.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

import java.util.List;

public class CommonTabooAdapter extends RecyclerView.Adapter<CommonTabooAdapter.VH> {

    private List<CommonTabooModel> list;
    private TabooInterface tabooInterface;

    public CommonTabooAdapter(List<CommonTabooModel> data) {
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_taboo, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        CommonTabooModel labelModel = list.get(position);

        // Replaces every ASCII comma, so an abstain value of a,b,c is shown as a、b、c. getAbstain
        // must not return null here.
        holder.labelName.setText(labelModel.getAbstain().replace(",","、"));

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row taps are skipped when no listener is set.
                if (tabooInterface == null) {
                    return;
                }

                tabooInterface.onItemClickListener(position);
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler has no null guard, so setTabooInterface must be called before a
                // delete button can be tapped.
                tabooInterface.onItemDeleteListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent,deleteBtn;
        private TextView labelName;

        public VH(@NonNull View v) {
            super(v);
            labelParent = v.findViewById(R.id.label_parent);
            labelName = v.findViewById(R.id.label_name);
            deleteBtn = v.findViewById(R.id.delete_btn);
        }
    }

    //设置禁忌
    public interface TabooInterface {
        void onItemClickListener(int position);
        void onItemDeleteListener(int position);
    }

    public void setTabooInterface(TabooInterface tabooInterface) {
        this.tabooInterface = tabooInterface;
    }
}
