/*
 * Lists received banner records in a RecyclerView, one item per AppreciateModel. For each item,
 * onBindViewHolder looks up the banner's icon and name through CommonUtils.getAppreciateRes by its
 * aid, formats the creation time, and builds an HTML line that colours the banner name. Item taps
 * are forwarded by position to the AppreciateInterface set with setFollowupInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.AppreciateModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppreciateListAdapter extends RecyclerView.Adapter<AppreciateListAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        /**
         * Spacer shown only above the first item.
         */
        private View top_padding;

        private LinearLayout parentLayout;
        private ImageView image;
        private TextView content;
        private TextView time;

        //声明控件对象并且通过Id进行绑定
        public VH(View v) {
            super(v);
            top_padding = v.findViewById(R.id.top_padding);
            parentLayout = v.findViewById(R.id.parent_layout);
            image = v.findViewById(R.id.image);
            content = v.findViewById(R.id.content);
            time = v.findViewById(R.id.time);
        }
    }

    /**
     * Must be non-null, since getItemCount and onBindViewHolder call it without a check.
     */
    private List<AppreciateModel> list;
    private Context context;

    /**
     * Click target for items; must be set before the user taps one.
     */
    private AppreciateInterface appreciateInterface;

    public interface AppreciateInterface {
        void onItemClickListener(int i);
    }


    //有参的构造方法，供我们设置数据源。
    public AppreciateListAdapter(Context context, List<AppreciateModel> list) {
        this.context = context;
        this.list = list;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_appreciate, viewGroup, false);
        VH vh = new VH(view);
        return vh;
    }

    //将数据与控件绑定
    @Override
    public void onBindViewHolder(VH viewHolder, final int i) {
        // Every position maps to a list entry because the slot count equals list.size().
        AppreciateModel model = list.get(i);
        // Visibility is set both ways because a holder recycled from position 0 would otherwise
        // keep the spacer.
        if (i == 0) {
            viewHolder.top_padding.setVisibility(View.VISIBLE);
        } else {
            viewHolder.top_padding.setVisibility(View.GONE);
        }
        // The aid selects the banner resource, which gives both the icon here and the display name
        // below.
        Glide.with(context).load(CommonUtils.getAppreciateRes(model.getAid()).getIconResId()).into(viewHolder.image);
        // The created value is turned into a string and formatted as "yyyy-MM-dd HH:mm" by
        // StringUtils.timestampFormat.
        viewHolder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // Sender name, then the banner name wrapped in a font tag so it renders in the accent
        // colour.
        String cont = model.getName() +" 送您「 <font color = \"#dc6142\">" + CommonUtils.getAppreciateRes(model.getAid()).getName() +"</font> 」锦旗";
        // Html.fromHtml turns the font tag into coloured text instead of showing it literally.
        viewHolder.content.setText(Html.fromHtml(cont));
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this item was bound.
                appreciateInterface.onItemClickListener(i);
            }
        });
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        // One item per model, with no extra slots.
        return list.size();
    }


    /**
     * Registers the AppreciateInterface that receives item taps.
     */
    public void setFollowupInterface(AppreciateInterface appreciateInterface) {
        this.appreciateInterface = appreciateInterface;
    }

}
