/*
 * Shows the drugs being edited as rows with an editable amount, a usage label and at most one
 * warning badge, and reports edits and taps through DrugInterface. getItemCount, getItemViewType
 * and onCreateViewHolder share one layout rule: header first, then items, then footer. Holders are
 * recycled, so each bind rebuilds all row styling. The amount field's tag carries the TextWatcher
 * added last, and the next bind removes it. fromTemplete and is_external only decide which badges
 * may appear.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

/**
 * Drug list with an optional header view at position 0 and an optional footer view at the last
 * position. Item rows read mDatas at position - 1 when a header is set, else at position, so the
 * first item row shows mDatas[0], and every index passed to DrugInterface is that data index.
 */
public class EditDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //item类别
    public static final int TYPE_HEADER = 0;        //头部
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and in the
     * grid span lookup.
     */
    public static final int TYPE_FOOTER = 1;        //尾部
    public static final int TYPE_NORMAL = 2;        //正常

    private Activity context;

    private List<Medicals> mDatas;

    private DrugInterface drugInterface;

    /**
     * When true, the over-limit badge, the zero-price badge and the new-standard link are skipped,
     * but the clash badge can still show.
     */
    private boolean fromTemplete;

    /**
     * Only 0 allows the over-limit badge. setIs_external changes it for rows bound afterwards.
     */
    private int is_external;

    private View mHeaderView;

    private View mFooterView;

    public EditDrugAdapter(Activity context, List<Medicals> list, boolean fromTemplete, int is_external) {
        this.context = context;
        mDatas = list;
        this.fromTemplete = fromTemplete;
        this.is_external = is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    //HeaderView和FooterView的set函数
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new row 0, which shifts every item row down by one.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // mFooterView is set first so getItemCount already counts the footer. With 3 drugs and no
        // header that makes 4 rows, and the insert is at 3.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is an item row.
        if (mHeaderView == null && mFooterView == null) {  //当HeaderView和FooterView都为null时
            return TYPE_NORMAL;
        } else if (mHeaderView != null && position == 0) {                   // 若是第0个位置
            return TYPE_HEADER;
        } else if (mFooterView != null && position == getItemCount() - 1) {  // 若是最后一个位置
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer views are wrapped as given. Only item rows inflate item_edit_drug.
        if (mHeaderView != null && viewType == TYPE_HEADER) {//mHeaderView不为null，且是TYPE_HEADER类型时用mHeaderView创建VH
            return new VH(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) { //mFooterView不为null，且是TYPE_FOOTER类型时用mFooterView创建VH
            return new VH(mFooterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_drug, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        int type = getItemViewType(position);   //获得item类型，分别加载不同的布局数据
        switch (type) {
            case TYPE_HEADER:
                break;
            case TYPE_NORMAL:
                if (vh instanceof VH) {
                    VH itemHolder = (VH) vh;
                    // The tag holds the watcher added by an earlier bind of this recycled holder.
                    // Removing it before setText stops the new text from firing changeUnit with
                    // the old row's index.
                    if (itemHolder.drugUnit.getTag() != null && itemHolder.drugUnit.getTag() instanceof TextWatcher){
                        itemHolder.drugUnit.removeTextChangedListener((TextWatcher) itemHolder.drugUnit.getTag());
                    }
                    // Maps the adapter position to a data index, so with a header, position 1
                    // reads mDatas[0].
                    final int index = mHeaderView != null ? position - 1 : position;
                    Medicals model = mDatas.get(index);
                    itemHolder.drugNameTv.setText(model.getName());
                    // Amounts are cut to int for display, so 12.7 shows as "12", and zero or below
                    // shows an empty field.
                    itemHolder.drugUnit.setText(model.getAmount() > 0 ? "" + (int) model.getAmount() : "");
                    itemHolder.drugUnit.setTextColor(Color.parseColor("#f1be24"));
                    itemHolder.drugUnitName.setText(model.getUnit());
                    itemHolder.drugUsage.setText("(" + model.getBrew() + ")");
                    itemHolder.drugUsage.setTextColor(Color.parseColor("#f1be24"));
                    // The usage label is hidden for these state codes, for a missing brew, or for
                    // brew "无". INVISIBLE keeps its space so the row does not shift.
                    boolean hideUsage = model.getState() == 2 || model.getState() == 4 || model.getState() == 5 ||
                            model.getState() == 6 || model.getState() == 7 || model.getState() == 13 ||
                            model.getState() == 8 || StringUtils.isNull(model.getBrew()) || model.getBrew().equals("无");
                    itemHolder.drugUsage.setVisibility(hideUsage ? View.INVISIBLE : View.VISIBLE);

                    // Reset first because a recycled holder may still show the link from another
                    // row. Only the new-standard branch below turns it back on.
                    itemHolder.newStandardTv.setVisibility(View.GONE);
                    // Badges exclude each other and are checked in this order: over-limit, zero
                    // unit price, clash, then the new-standard link. Over-limit needs an amount
                    // above maximum_max, state 1 or 2, not from a template, and is_external 0. For
                    // example, amount 40 with maximum_max 30 shows "超" and replaces the usage text
                    // with the limit 30, even when hideUsage had hidden it.
                    if (model.getAmount() > model.getMaximum_max() && (model.getState() == 1 || model.getState() == 2) && !fromTemplete && is_external == 0) {
                        // Badge width follows the text: 14dp for a one-character badge, 36dp for
                        // the two-character one.
                        itemHolder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 14), Util.dp2px(context, 14)));
                        itemHolder.emptyTips.setText("超");
                        itemHolder.emptyTips.setVisibility(View.VISIBLE);
                        itemHolder.drugUnit.setTextColor(Color.parseColor("#dc6142"));
                        itemHolder.drugUsage.setText("上限" + (int) model.getMaximum_max() + "g，请修改");
                        itemHolder.drugUsage.setTextColor(Color.parseColor("#dc6142"));
                        itemHolder.drugUsage.setVisibility(View.VISIBLE);
                        itemHolder.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                    } else if (model.getUnit_price() == 0 && !fromTemplete) {
                        itemHolder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 36), Util.dp2px(context, 14)));
                        itemHolder.emptyTips.setText("缺药");
                        itemHolder.emptyTips.setVisibility(View.VISIBLE);
                        itemHolder.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                    } else if (model.isClash()) {
                        itemHolder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 14), Util.dp2px(context, 14)));
                        itemHolder.emptyTips.setText("反");
                        itemHolder.emptyTips.setVisibility(View.VISIBLE);
                        itemHolder.rootView.setBackgroundColor(Color.parseColor("#fff8e2"));
                    } else if (model.getState() == 2 && model.getIs_conver() == 1 && !fromTemplete) {
                        itemHolder.newStandardTv.setVisibility(View.VISIBLE);
                        itemHolder.newStandardTv.setOnClickListener(view -> {
                            if (drugInterface != null) {
                                drugInterface.onNewStandardClick(index);
                            }
                        });
                        itemHolder.emptyTips.setVisibility(View.GONE);
                        itemHolder.rootView.setBackgroundColor(Color.WHITE);
                    } else {
                        itemHolder.emptyTips.setVisibility(View.GONE);
                        itemHolder.rootView.setBackgroundColor(Color.WHITE);
                    }
                    // The sign label shows the current user's name in brackets, and only when sign
                    // is 1. INVISIBLE keeps the row layout stable.
                    itemHolder.signTv.setText("[" + User.getInstance().getName() + "]");
                    itemHolder.signTv.setVisibility(model.getSign() == 1 ? View.VISIBLE : View.INVISIBLE);


                    // Delete and usage taps report the data index captured at bind time.
                    itemHolder.deleteBtn.setOnClickListener(view -> {
                        drugInterface.delDrug(index);
                    });
                    itemHolder.drugUsageBtn.setOnClickListener(view -> {
                        drugInterface.selectUsage(index);
                    });
                    TextWatcher unitWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the trimmed text. An emptied field is still passed to
                            // changeUnit, as an empty string.
                            String unit = ((VH) vh).drugUnit.getText().toString().trim();
                            // Hides the sign label once the typed amount is below routine_max.
                            // With routine_max 30, typing "20" hides it, while "35" leaves it as
                            // it was.
                            if (model.getSign() == 1 && StringUtils.notNull(unit) && Integer.parseInt(unit) < model.getRoutine_max()) {
                                ((VH) vh).signTv.setVisibility(View.INVISIBLE);
                            }
                            drugInterface.changeUnit(index, unit);
                        }
                    };
                    // Added only after setText above, so binding itself never triggers changeUnit.
                    itemHolder.drugUnit.addTextChangedListener(unitWatcher);
                    itemHolder.drugUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (drugInterface != null) {
                                drugInterface.amountFocusChange(v, hasFocus, index);
                            }
                        }
                    });
                    // Stored so the next bind of this holder can remove exactly this watcher.
                    itemHolder.drugUnit.setTag(unitWatcher);
                    // A row with no amount yet takes focus so the user can type one straight away.
                    if (model.getAmount() == 0) {
                        itemHolder.drugUnit.setFocusable(true);
                        itemHolder.drugUnit.setFocusableInTouchMode(true);
                        itemHolder.drugUnit.requestFocus();
                    }
                    // Puts the cursor after the existing digits.
                    itemHolder.drugUnit.setSelection(itemHolder.drugUnit.getText().toString().length());
                }
                break;
            case TYPE_FOOTER:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts need this. Header and footer take the full span count, and each item
        // takes one cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the data size plus one for each extra view set, so 3 drugs with both
        // header and footer give 5 rows.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView == null && mFooterView != null || mHeaderView != null && mFooterView == null) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size() + 2;
        }
    }

    /**
     * Non-static so the constructor can compare its view with this adapter's header and footer
     * views.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ConstraintLayout rootView;
        private LinearLayout deleteBtn;
        private LinearLayout drugUsageBtn;
        private TextView drugNameTv;
        private TextView drugUsage;
        private TextView newStandardTv;
        private TextView emptyTips;
        private EditText drugUnit;
        private TextView drugUnitName;
        private TextView signTv;

        public VH(View view) {
            super(view);
            //区分HeaderView/FooterView和item的条目
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }

            // Only item rows reach here. Header and footer holders keep these fields null, and
            // onBindViewHolder does nothing for those types.
            rootView = (ConstraintLayout) view.findViewById(R.id.root_view);
            deleteBtn = (LinearLayout) view.findViewById(R.id.delete_btn);
            drugUsageBtn = (LinearLayout) view.findViewById(R.id.drug_usage_btn);
            drugNameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            drugUsage = (TextView) view.findViewById(R.id.drug_usage_tv);
            newStandardTv = (TextView) view.findViewById(R.id.new_standard_tv);
            emptyTips = (TextView) view.findViewById(R.id.empty_tips);
            drugUnit = (EditText) view.findViewById(R.id.drug_unit_et);
            drugUnitName = (TextView) view.findViewById(R.id.drug_unit_name);
            signTv = (TextView) view.findViewById(R.id.sign_tv);
        }
    }

    public void setAddDrugInterface(DrugInterface drugInterface) {
        this.drugInterface = drugInterface;
    }

    /**
     * Every position argument is an index into the list passed to the constructor, not an adapter
     * position.
     */
    public interface DrugInterface {
        void delDrug(int position);

        void selectUsage(int position);

        void changeUnit(int position, String unit);

        void onNewStandardClick(int position);

        void amountFocusChange(View view, boolean hasFocus, int position);
    }
}
