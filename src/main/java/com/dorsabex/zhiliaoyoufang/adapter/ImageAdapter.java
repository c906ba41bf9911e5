/*
 * Loads each URL of the list into an item_image cell with Glide. A tap on the cell's parent_layout
 * passes that cell's position to the LabelInterface set through setLabelInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.zhiliaoyoufang.R;

import java.util.List;

/**
 * Shows one grid cell per image URL and reports taps by position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.VH> {

    private List<String> list;
    private Context context;

    public ImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Glide.with(context).load(list.get(position)).into(holder.imageView);

        // A new listener is set on every bind and captures the position passed to that bind.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setLabelInterface has been called.
                if (labelInterface == null) {
                    return;
                }
                // The field is read at tap time, so a listener set after the cells were bound
                // still receives taps.
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private View parentLayout;
        private ImageView imageView;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            imageView = v.findViewById(R.id.image);
        }
    }

    /**
     * Stays null until setLabelInterface is called, and can be replaced at any time.
     */
    private LabelInterface labelInterface;

    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    /**
     * Passing null switches tap reporting off again, because the click handler returns early on
     * null.
     */
    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
