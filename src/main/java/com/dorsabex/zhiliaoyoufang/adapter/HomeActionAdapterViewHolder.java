/*
 * Binds one HomeActionBtnBean to a home action cell through the transformerslayout Holder base
 * class. initView caches the parent, icon and title views for onBind. onBind then sizes the cell
 * to 75dp high with a 45dp square icon, sets the title at 14dp, and loads the icon resource
 * through Glide with a placeholder and full disk caching. A null item leaves the cell unchanged.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorsabex.common.richedittext.handle.Utils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.HomeActionBtnBean;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

/**
 * 自定义 ViewHolder
 */

public class HomeActionAdapterViewHolder extends Holder<HomeActionBtnBean> {

    private ImageView icon;
    private TextView text;
    private LinearLayout parent;

    public HomeActionAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        parent = itemView.findViewById(R.id.home_action_parent);
        icon = itemView.findViewById(R.id.home_action_btn_img);
        text = itemView.findViewById(R.id.home_action_btn_text);
    }

    @Override
    public void onBind(Context context, List<HomeActionBtnBean> data, final HomeActionBtnBean item, int i) {

        if (item == null)
            return;
        // The height is written into the parent's existing layout params, so the parent must
        // already have them.
        parent.getLayoutParams().height = Utils.dip2px(context, 75);
        text.setText(item.getTitle());
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The cast requires the icon to sit directly inside a LinearLayout in the cell layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = Utils.dip2px(context, 45);
        layoutParams.height = Utils.dip2px(context, 45);
        // asBitmap with fitCenter scales the resource into the 45dp box; the placeholder shows
        // until loading finishes.
        Glide.with(context).asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_place_holder)
                .load(item.getIconId()).into(icon);
    }
}
