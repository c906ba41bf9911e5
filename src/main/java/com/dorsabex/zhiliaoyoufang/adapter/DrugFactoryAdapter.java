/*
 * Renders selectable pharmacy suppliers as cards: a bold name with an optional inline badge image,
 * a note, wrapping tag chips, a price line or warning, an expandable range chip list and a
 * suspension notice. Selection and range-expansion state live on the Supplier objects, and binding
 * reads isSelect and isShowRange from them. The range toggle flips isShowRange on the model and
 * rebinds only that item, so the state survives recycling. Card and "more" taps go by position to
 * the DrugFactoryInterface. Both chip lists use EvaluateTagsAdapter inside non-scrolling, wrapping
 * FlexboxLayoutManagers.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrugFactoryAdapter extends RecyclerView.Adapter<DrugFactoryAdapter.VH> {

    private Context context;
    /**
     * Held by reference; the range toggle changes Supplier objects in this list directly.
     */
    private List<Supplier> list;

    public DrugFactoryAdapter(Context context, List<Supplier> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drug_factory, parent, false);
        return new VH(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final Supplier supplier = list.get(position);
        holder.commonUsedIcon.setVisibility(supplier.isCommonUsed() ? View.VISIBLE : View.GONE);
        // The spacer appears only under the last card; with 5 suppliers, only position 4 shows it.
        // It is set in both branches because holders are recycled.
        holder.bottomSpace.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // Border and radio drawables both follow isSelect, so a card's selected look changes only
        // once the caller updates the model and rebinds.
        holder.labelParent.setBackgroundResource(supplier.isSelect() ? R.drawable.stroke_red_4_2_bg : R.drawable.stroke_gray_4_bg);
        holder.selectIcon.setBackgroundResource(supplier.isSelect() ? R.drawable.default_radio_current_icon : R.drawable.default_radio_normal_icon);
        // Any exception while building the styled name, including inflating, measuring or creating
        // the badge bitmap, falls back to the plain name text.
        try {
            String tips_tag = supplier.getShot_name() + " ";
            // State 9 always gives "自营", whatever isDefault is. isDefault 1 with any other state
            // gives "精选药房", and anything else gives an empty string. For example, isDefault 1 and
            // state 9 gives "自营".
            String line_tag = (supplier.getIsDefault() == 1 || supplier.getState() == 9) ? (supplier.getState() == 9 ? "自营" : "精选药房") : "";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(tips_tag);
            // The three spans (bold, colour, and 17dp because AbsoluteSizeSpan's dip flag is true)
            // cover the name plus its trailing space.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, tips_tag.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._333333)),
                    0, tips_tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(17, true),
                    0, tips_tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Same test as for line_tag, so inside this block the badge text is never empty.
            if (supplier.getIsDefault() == 1 || supplier.getState() == 9) {
                // Render the label layout into a bitmap and show it inline as an image span
                View textView = LayoutInflater.from(context).inflate(R.layout.xml_textview, null);
                TextView tv_tips = textView.findViewById(R.id.factory_spread);
                tv_tips.setText(line_tag);
                textView.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED lets the badge size itself to its text, and layout
                // must run before the drawing cache has any content. The root is laid out using
                // the inner TextView's measured size.
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                textView.layout(0, 0, tv_tips.getMeasuredWidth(), tv_tips.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
                // The cache is destroyed once the bitmap has been made from it, so every bind
                // renders the badge again.
                textView.destroyDrawingCache();
                // The badge text is appended and then covered by an ImageSpan over exactly its
                // characters, so the rendered image is drawn in place of that text. For example,
                // name "ABC" gives tips_tag "ABC " (length 4), and a 2-character badge is spanned
                // over 4..6.
                builder.append(line_tag);
                builder.setSpan(new ImageSpan(context, bitmap), tips_tag.length(),
                        tips_tag.length() + line_tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.factoryName.setText(builder);
        } catch (Exception e) {
            holder.factoryName.setText(supplier.getShot_name());
            e.printStackTrace();
        }
        holder.factoryIntroduce.setText(supplier.getNote());
        String tagStr = supplier.getTag();
        if (StringUtils.isNull(tagStr)) {
            holder.factoryTags.setVisibility(View.GONE);
        } else {
            holder.factoryTags.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped: "a|b|c" gives [a, b, c]. A non-empty
            // tips message is then put first in the list.
            String[] tagArr = tagStr.split("\\|");
            List<String> tags = new ArrayList<>();
            Collections.addAll(tags, tagArr);
            if (StringUtils.notNull(supplier.getTips_msg())) {
                tags.add(0, supplier.getTips_msg());
            }
            EvaluateTagsAdapter tagsAdapter = new EvaluateTagsAdapter(tags);
            // The wrapping, non-scrolling flexbox lets the chips flow into rows inside the card. A
            // new layout manager and adapter are made on every bind.
            holder.factoryTags.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.factoryTags.setAdapter(tagsAdapter);
            holder.factoryTags.suppressLayout(true);
            tagsAdapter.notifyDataSetChanged();
        }
        // Supply type 1 hides the whole price area.
        if (supplier.getSupply_type() == 1) {
            holder.factoryPriceParent.setVisibility(View.GONE);
        } else {
            holder.factoryPriceParent.setVisibility(View.VISIBLE);
            if (StringUtils.isNull(supplier.getWaring_msg())) {
                holder.factoryPriceName.setVisibility(View.VISIBLE);
                holder.factoryPriceName.setText(supplier.getState() == 9 ? "药品价格：" : "每剂药价：");
                // signleFee is divided by 100 as a double, so 1250 becomes 12.5 before it is
                // formatted for money.
                String signleFeeStr = StringUtils.doubleMoneyFormat((supplier.getSignleFee() / 100d));
                holder.factoryPrice.setText(StringUtils.moneyFormat(signleFeeStr));
            } else {
                holder.factoryPriceName.setVisibility(View.GONE);
                holder.factoryPrice.setText(supplier.getWaring_msg());
            }
        }
        // && binds tighter than ||, so the range section is hidden when the state is neither 0 nor
        // 1, or when the range list is null or empty. For example, state 1 with three ranges shows
        // it, and state 2 hides it.
        if (supplier.getState() != 0 && supplier.getState() != 1 || supplier.getShort_brew_range() == null || supplier.getShort_brew_range().size() <= 0) {
            holder.rangeParentLayout.setVisibility(View.GONE);
        } else {
            holder.rangeParentLayout.setVisibility(View.VISIBLE);
            // The fade animation is attached only while the chip list is still hidden, so it plays
            // when the list is shown, not when it is hidden.
            if (holder.rangeTags.getVisibility() == View.GONE)
                holder.rangeTags.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_750));
            holder.rangeTags.setVisibility(supplier.isShowRange() ? View.VISIBLE : View.GONE);
            holder.arrowView.setBackgroundResource(supplier.isShowRange() ? R.drawable.doctor_check_up : R.drawable.doctor_check_down);
            EvaluateTagsAdapter rangeTagsAdapter = new EvaluateTagsAdapter(supplier.getShort_brew_range());
            holder.rangeTags.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.rangeTags.setAdapter(rangeTagsAdapter);
            holder.rangeTags.suppressLayout(true);
            // Flipping isShowRange on the model and calling notifyItemChanged makes this same
            // branch run again with the new visibility and arrow.
            holder.rangeTagsShowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supplier.setShowRange(!supplier.isShowRange());
                    notifyItemChanged(position);
                }
            });
        }
        LinearLayout.LayoutParams stopPrescribingLayoutParams = (LinearLayout.LayoutParams) holder.stopPrescribingTipsTv.getLayoutParams();
        // A selected card gets 7dp padding with a 2dp margin, and an unselected one gets 8dp with
        // 1dp. The sum is 9dp either way, and the bottom works the same way, 2+3 or 1+4 = 5dp, so
        // the notice's text stays in place when the border changes.
        int stop_end_r = Util.dp2px(context, supplier.isSelect() ? 7f : 8f);
        int margin_b = Util.dp2px(context, supplier.isSelect() ? 2f : 1f);
        if (supplier.getSuspend_order() == 1) {
            holder.stopPrescribingTipsTv.setVisibility(View.VISIBLE);
            holder.stopPrescribingTipsTv.setText(supplier.getSuspend_order_msg());
            holder.stopPrescribingTipsTv.setPadding(stop_end_r, Util.dp2px(context, 4f), stop_end_r, Util.dp2px(context, supplier.isSelect() ? 3f : 4f));
            stopPrescribingLayoutParams.setMargins(margin_b, 0, margin_b, margin_b);
        } else {
            holder.stopPrescribingTipsTv.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams singlePriceParentLayoutParams = (LinearLayout.LayoutParams) holder.singlePriceParent.getLayoutParams();
        // As written, this is 0dp whenever the range section is visible and 10dp otherwise; for
        // example, a hidden range section with a visible notice gives 10dp.
        int marginBottom = Util.dp2px(context, holder.rangeParentLayout.getVisibility() != View.GONE
                && (holder.rangeParentLayout.getVisibility() != View.GONE || holder.stopPrescribingTipsTv.getVisibility() != View.GONE) ? 0f : 10f);
        singlePriceParentLayoutParams.setMargins(0, Util.dp2px(context, 3f),
                0, marginBottom);
        // Taps made before a listener is set are ignored.
        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugFactoryInterface == null) return;
                drugFactoryInterface.onItemClickListener(position);
            }
        });
        // The "more" button shows only when the supplier has a detail URL.
        holder.factoryMoreBtn.setVisibility(!StringUtils.isNull(supplier.getDetail_url()) ? View.VISIBLE : View.GONE);
        holder.factoryMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugFactoryInterface == null) return;
                drugFactoryInterface.moreClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDrugFactoryInterface(DrugFactoryInterface drugFactoryInterface) {
        this.drugFactoryInterface = drugFactoryInterface;
    }

    private DrugFactoryInterface drugFactoryInterface;

    public interface DrugFactoryInterface {
        void onItemClickListener(int position);

        void moreClickListener(int position);
    }

    /**
     * Caches every card child once per holder; binding sets all of them on each call.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;
        private View commonUsedIcon;
        private View selectIcon;
        private TextView factoryName;
        private TextView factoryIntroduce;
        private RecyclerView factoryTags;
        private LinearLayout factoryPriceParent;
        private RelativeLayout singlePriceParent;
        private TextView factoryPriceName;
        private TextView factoryPrice;
        private LinearLayout factoryMoreBtn;
        private LinearLayout rangeParentLayout;
        private LinearLayout rangeTagsShowBtn;
        private View arrowView;
        private RecyclerView rangeTags;
        private TextView stopPrescribingTipsTv;
        private View bottomSpace;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            commonUsedIcon = itemView.findViewById(R.id.common_used_icon);
            selectIcon = itemView.findViewById(R.id.select_icon);
            factoryName = itemView.findViewById(R.id.factory_name);
            factoryIntroduce = itemView.findViewById(R.id.factory_introduce);
            factoryTags = itemView.findViewById(R.id.factory_tags);
            factoryPriceParent = itemView.findViewById(R.id.factory_price_parent);
            singlePriceParent = itemView.findViewById(R.id.single_price_parent);
            factoryPriceName = itemView.findViewById(R.id.factory_price_name);
            factoryPrice = itemView.findViewById(R.id.factory_price);
            factoryMoreBtn = itemView.findViewById(R.id.factory_more_btn);
            rangeParentLayout = itemView.findViewById(R.id.range_parent_layout);
            rangeTagsShowBtn = itemView.findViewById(R.id.range_tags_show_btn);
            arrowView = itemView.findViewById(R.id.arrow_view);
            rangeTags = itemView.findViewById(R.id.range_tags);
            stopPrescribingTipsTv = itemView.findViewById(R.id.stop_prescribing_tips_tv);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
        }
    }
}
