/*
 * Shows a single-choice list in which each row has a title and one of two radio icons, chosen by
 * the model's isSelect flag. The adapter never changes the selection. It only forwards the tapped
 * position to the RadioInterface, so the listener must update the models and notify the adapter
 * before the icons change.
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
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;

import java.util.List;

/**
 * Description:单选列表
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.VH> {

    /**
     * Selection state lives in these models. Binding only reads isSelect.
     */
    private List<RadioModel> list;
    private RadioInterface radioInterface;

    public RadioAdapter(List<RadioModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        RadioModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // Both branches set a background, so a recycled row never keeps the previous item's icon.
        if (model.isSelect()) {
            holder.icon.setBackgroundResource(R.drawable.default_radio_current_icon);
        } else {
            holder.icon.setBackgroundResource(R.drawable.default_radio_normal_icon);
        }
        // The callback is called without a null check, so setRadioInterface must run before rows
        // can be tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private RelativeLayout rootView;
        private TextView title;
        private View icon;


        public VH(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public void setRadioInterface(RadioInterface radioInterface) {
        this.radioInterface = radioInterface;
    }

    public interface RadioInterface {
        void onItemClickListener(int position);
    }
}
