/*
 * Shows the picked upload images for a RecyclerView, followed by one "add" tile, with at most
 * count images. getItemCount sets the number of slots: the list size, plus one add tile while
 * fewer than count images are held. onBindViewHolder treats any position equal to list.size() as
 * that add tile. Taps are not handled here. They go to the DrugTypeInterface set through
 * setDrugTypeInterface, and the caller is left to change list and refresh the adapter.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.util.List;

public class AddDrugImgAdapter extends RecyclerView.Adapter<AddDrugImgAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        /**
         * Tap target for the whole tile; its listener is replaced on every bind, so a recycled
         * holder never keeps the previous slot's action.
         */
        private RelativeLayout parent_layout;

        private ImageView image;
        private LinearLayout delete_btn;

        //声明控件对象并且通过Id进行绑定
        public VH(View v) {
            super(v);
            parent_layout = v.findViewById(R.id.parent_layout);
            image = v.findViewById(R.id.image);
            delete_btn = v.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Held by reference and only read here; null is accepted and shown as a single add tile.
     */
    private List<UploadModel> list;
    private Context context;
    /**
     * Maximum number of images; once list reaches this size the add tile is no longer counted.
     */
    private int count;

    /**
     * Receives every tap and must be set before the user can tap a bound tile.
     */
    private DrugTypeInterface drugTypeInterface;

    /**
     * Callbacks that take i get the adapter position, which for photo tiles is also the index into
     * list.
     */
    public interface DrugTypeInterface {
        void addImageListener();
        void deleteImageListener(int i);
        void onItemClickListener(int i);
    }


    //有参的构造方法，供我们设置数据源。
    public AddDrugImgAdapter(Context context, int count, List<UploadModel> list) {
        this.context = context;
        this.count = count;
        this.list = list;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pic_drug_add, viewGroup, false);
        VH vh = new VH(view);
        return vh;
    }

    //将数据与控件绑定
    @Override
    public void onBindViewHolder(VH viewHolder, final int i) {
        // Null or empty list: getItemCount returns 1, so only position 0 reaches this branch, as
        // the add tile.
        if (list == null || list.size() == 0) {
            // Loading the placeholder through Glide also replaces any photo request still pending
            // on this recycled ImageView.
            Glide.with(context).load(R.drawable.default_upload_icon).into(viewHolder.image);
            viewHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drugTypeInterface.addImageListener();
                }
            });
            // Visibility is set in every branch because a holder that showed a photo can be
            // recycled into the add slot.
            viewHolder.delete_btn.setVisibility(View.INVISIBLE);
        } else if (i == list.size()) {
            // The trailing add slot, e.g. count 3 with two images gives three slots and position 2
            // lands here.
            Glide.with(context).load(R.drawable.default_upload_icon).into(viewHolder.image);
            viewHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drugTypeInterface.addImageListener();
                }
            });
            viewHolder.delete_btn.setVisibility(View.INVISIBLE);
        } else {
            // Positions below list.size() map straight to list entries.
            UploadModel model = list.get(i);
            Glide.with(context).load(model.getImg_url()).into(viewHolder.image);
            viewHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drugTypeInterface.onItemClickListener(i);
                }
            });
            viewHolder.delete_btn.setVisibility(View.VISIBLE);
            viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position captured at bind time.
                    drugTypeInterface.deleteImageListener(i);
                }
            });
        }

    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // Null and empty both yield one slot, the add tile.
        if (list == null) {
            return 1;
        } else if (list.size() == 0) {
            return 1;
        } else {
            // Example: count 3 and size 2 returns 3 (two photos plus add); size 3 returns 3 with
            // no add tile, so the i == list.size() branch is never reached.
            if (list.size() < count) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }
    }


    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the slot rather than the UploadModel shown in it.
        return i;
    }

}
