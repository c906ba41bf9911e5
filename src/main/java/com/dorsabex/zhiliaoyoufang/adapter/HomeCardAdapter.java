/*
 * Binds CardModel entries to fixed-size item_home_card tiles in a RecyclerView. Each tile shows
 * either text or a remote image, depending on the card's stype. onBindViewHolder sizes every tile
 * to 150 by 90 dp, fills it from the model, and forwards taps with the row position to a
 * CardInterface set through setCardInterface. Taps are ignored while no receiver is set.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.richedittext.handle.Utils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.CardModel;

import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter<HomeCardAdapter.VH> {

    /**
     * Entries may be null; those tiles are sized but get no content or listener on that bind.
     */
    private List<CardModel> list;

    /**
     * Used for the dp conversions, and as the source of the application context passed to Glide.
     */
    private Context context;

    public HomeCardAdapter(Context context, List<CardModel> list) {
        this.context = context;
        this.list = list;
    }

    public interface CardInterface {
        /**
         * Receives the adapter position of the tapped card.
         */
        void onItemClickListener(int postion);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private RelativeLayout cardParent;
        private LinearLayout cardTextParent;
        private ImageView cardImg;
        private TextView cardTitle;
        private TextView cardDesc;

        public VH(View itemView) {
            super(itemView);
            cardParent = itemView.findViewById(R.id.card_parent);
            cardTextParent = itemView.findViewById(R.id.card_text_parent);
            cardImg = itemView.findViewById(R.id.card_img);
            cardTitle = itemView.findViewById(R.id.card_title);
            cardDesc = itemView.findViewById(R.id.card_desc);
        }
    }

    private CardInterface cardInterface;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false);
        VH vh = new VH(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // The size is set before the null check, so even a null entry occupies a 150 by 90 dp
        // tile.
        ViewGroup.LayoutParams cardParentLp = holder.cardParent.getLayoutParams();
        cardParentLp.width = Utils.dip2px(context, 150);
        cardParentLp.height = Utils.dip2px(context, 90);

        final CardModel data = list.get(position);
        if (data != null) {
            // stype 1 shows the title and content text and hides the image; stype 2 shows the
            // image and hides the text; other stype values change neither view.
            if (data.getStype() == 1) {
                holder.cardImg.setVisibility(View.GONE);
                holder.cardTextParent.setVisibility(View.VISIBLE);
                holder.cardTitle.setText(data.getTitle());
                holder.cardDesc.setText(data.getContent());
            } else if (data.getStype() == 2) {
                holder.cardImg.setVisibility(View.VISIBLE);
                holder.cardTextParent.setVisibility(View.GONE);
                // The image loads only when the URL, the image view and the context are all
                // present, and Glide gets the application context instead of the adapter's
                // context.
                if (data.getImage() != null && holder.cardImg != null && context != null)
                    Glide.with(context.getApplicationContext()).load(data.getImage()).into(holder.cardImg);
            }
            // The listener captures the position of this bind.
            holder.cardParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before setCardInterface is called are dropped.
                    if (cardInterface == null)
                        return;
                    cardInterface.onItemClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Listeners read the field on each click, so the receiver can be set at any time.
     */
    public void setCardInterface(CardInterface cardInterface) {
        this.cardInterface = cardInterface;
    }
}
