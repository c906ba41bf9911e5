/*
 * Displays a list of UploadModel images, loading each entry's image URL into an item_show_image
 * row with Glide, and reports taps by position to an optional LabelInterface. Glide is tied to the
 * Context given to the constructor rather than to the row view, so image requests follow that
 * Context's lifecycle.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.VH> {

    private List<UploadModel> list;
    private Context context;

    public ShowImageAdapter(Context context, List<UploadModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_image, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String imgUrl = list.get(position).getImg_url();

        // Loading into the recycled ImageView replaces any request Glide still had pending for
        // that view, so a reused row does not end up showing an earlier item's image.
        Glide.with(context).load(imgUrl).into(holder.imageView);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setLabelInterface supplies a listener.
                if (labelInterface == null) {
                    return;
                }
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private ImageView imageView;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);

            imageView = v.findViewById(R.id.image);
        }
    }

    private LabelInterface labelInterface;

    public interface LabelInterface {
        void onItemClickListener(int pos);
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
