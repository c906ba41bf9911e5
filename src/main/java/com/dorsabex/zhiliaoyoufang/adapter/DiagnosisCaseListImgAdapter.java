/*
 * Fills each inflated item_image cell with the image of the UploadModel at that position, loaded
 * by Glide from getImg_url(). The number of cells equals the list size, and the cells have no
 * click handling.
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
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.util.List;

/**
 * Shows the images of a case or progress note as grid cells. The cells take no clicks.
 */
public class DiagnosisCaseListImgAdapter extends RecyclerView.Adapter<DiagnosisCaseListImgAdapter.VH> {

    /**
     * Held by reference, not copied, so changes to the caller's list show only after the caller
     * notifies the adapter.
     */
    private List<UploadModel> list;
    private Context context;

    public DiagnosisCaseListImgAdapter(Context context, List<UploadModel> list) {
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
        // Glide.with(context) ties the load to that context's lifecycle. A recycled holder's
        // earlier load is replaced by this into call.
        Glide.with(context).load(list.get(position).getImg_url()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public VH(@NonNull View v) {
            super(v);
            // Looked up once per holder, so binding does not search the view tree again.
            imageView = v.findViewById(R.id.image);
        }
    }
}
