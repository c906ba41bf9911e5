/*
 * Binds a list of HadShuntModel records to item_had_shunt rows in a RecyclerView, in one of three
 * display modes chosen by the tag string given to the constructor: "shunted", "claim" or
 * "confirm". For each row, onBindViewHolder first sets the mode-specific badge text, colours and
 * action buttons. It then fills the fields every mode shares: patient line, diagnosis,
 * prescription count, creation time and fee. Taps on a row and on its buttons are forwarded, with
 * the row position, to a HadShuntInterface that callers supply through setPatientInterface before
 * any row is tapped. The isSearch and isPatientInfo flags only change the first row's top padding
 * and the reuse button's visibility.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class HadShuntAdapter extends RecyclerView.Adapter<HadShuntAdapter.VH> {

    /**
     * Backing rows; the adapter keeps the caller's list reference rather than a copy, so edits to
     * that list show once the caller notifies the adapter.
     */
    private List<HadShuntModel> list;

    /**
     * Display mode, compared by equals against "shunted", "claim" and "confirm"; with any other
     * value no row gets state or drug-info text, though the shared fields are still bound.
     */
    private String tag;

    /**
     * When true, only the row at position 0 shows top_padding; every other row hides it.
     */
    private boolean isSearch;
    /**
     * When true, hides the reuse button for ptype 0 and 2 rows in "shunted" mode; the other modes
     * ignore it.
     */
    private boolean isPatientInfo;

    /**
     * Receiver for every click callback in this adapter; the listeners call it directly, so it has
     * to be set before the user can tap.
     */
    private HadShuntInterface hadShuntInterface;

    /**
     * The second argument becomes the mode tag.
     */
    public HadShuntAdapter(List<HadShuntModel> list, String string, boolean isSearch, boolean isPatientInfo) {
        tag = string;
        this.list = list;
        this.isSearch = isSearch;
        this.isPatientInfo = isPatientInfo;
    }

    /**
     * Every callback receives the adapter position captured when the row was bound.
     */
    public interface HadShuntInterface {
        void onItemClickListener(int position);

        void onFollowBtnClickListener(int position);

        void onInvalidBtnClickListener(int position);

        void onReuseBtnClickListener(int position);

        void onEvaluateBtnClickListener(int position);
    }

    /**
     * Looks up the child views of one item_home_shunt row once, so later binds reuse the
     * references instead of searching again.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView state;
        private TextView diagnose;
        private TextView dialectial;
        private TextView drugInfoCountTitle;
        private TextView drugInfoCount;
        private TextView time;
        private TextView money;

        private LinearLayout dialectialParent;
        private LinearLayout parentLayout;

        private View top_padding;

        private RelativeLayout stateParent;
        private RelativeLayout feedbackPatientLayout;

        private TextView drugInfo;

        private TextView feedbackContent;
        private TextView evaluateBtn;
        private TextView invalidBtn;
        private TextView reuseBtn;

        private View orderInvalidIcon;

        public VH(View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            name = itemView.findViewById(R.id.name);
            state = itemView.findViewById(R.id.state);
            stateParent = itemView.findViewById(R.id.state_parent);
            diagnose = itemView.findViewById(R.id.diagnose);
            dialectialParent = itemView.findViewById(R.id.dialectial_parent);
            dialectial = itemView.findViewById(R.id.dialectial);
            drugInfoCountTitle = itemView.findViewById(R.id.drug_info_count_title);
            drugInfoCount = itemView.findViewById(R.id.drug_info_count);
            time = itemView.findViewById(R.id.time);
            orderInvalidIcon = itemView.findViewById(R.id.order_invalid_icon);
            money = itemView.findViewById(R.id.money);
            drugInfo = itemView.findViewById(R.id.drug_info);
            evaluateBtn = itemView.findViewById(R.id.evaluate_btn);
            reuseBtn = itemView.findViewById(R.id.reuse_btn);
            invalidBtn = itemView.findViewById(R.id.invalid_btn);
            feedbackPatientLayout = itemView.findViewById(R.id.feedback_patient_layout);
            feedbackContent = itemView.findViewById(R.id.feedback_content);
        }
    }

    /**
     * All rows inflate the same layout; viewType is ignored.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_had_shunt, parent, false);
        VH vh = new VH(inflate);
        return vh;
    }

    /**
     * Holders are reused, so each visibility and colour is set on both sides of every condition;
     * mode-specific parts come first, then the shared fields, then the click listeners.
     */
    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        try {
            if (position == 0 && isSearch) {
                holder.top_padding.setVisibility(View.VISIBLE);
            } else {
                holder.top_padding.setVisibility(View.GONE);
            }
            HadShuntModel hadShuntModel = list.get(position);
            String nickName;
            // With no alias the nickname is shown alone; with one, the nickname follows in
            // full-width brackets, e.g. alias X and nickname Y give X（Y）.
            if (StringUtils.isNull(hadShuntModel.getAlias())) {
                nickName = hadShuntModel.getNickname();
            } else {
                nickName = hadShuntModel.getAlias() + "（" + hadShuntModel.getNickname() + "）";
            }

            // Name, the gender text from CommonUtils and the age are joined by two spaces, with 岁
            // appended after the age.
            holder.name.setText(nickName + "  "
                    + CommonUtils.getGender(hadShuntModel.getGender()) + "  "
                    + hadShuntModel.getAge() + "岁");
            // "shunted" mode: the badge shows status_name and drug info shows state_name, plus an
            // optional brew suffix.
            if (tag.equals("shunted")) {
                holder.state.setText(hadShuntModel.getStatus_name());
                StringBuffer sb = new StringBuffer();
                sb.append(hadShuntModel.getState_name());
                // The suffix is added only when ptype is not 1 and status is 1, 2 or 3; e.g. ptype
                // 0, status 2 and brew_flag 2 give state_name followed by （代煎）.
                if (hadShuntModel.getPtype() != 1
                        && (hadShuntModel.getStatus() == 1
                        || hadShuntModel.getStatus() == 2
                        || hadShuntModel.getStatus() == 3)) {
                    // brew_flag values other than 1 and 2 add nothing.
                    switch (hadShuntModel.getBrew_flag()) {
                        case 1:
                            sb.append("（");
                            sb.append("自煎");
                            sb.append("）");
                            break;
                        case 2:
                            sb.append("（");
                            sb.append("代煎");
                            sb.append("）");
                            break;
                    }
                }
                holder.drugInfo.setText(sb.toString());

                // ptype 0 and 2 get the reuse, invalid, evaluate and feedback controls; every
                // other ptype hides them all in the else branch.
                if (hadShuntModel.getPtype() == 0 || hadShuntModel.getPtype() == 2) {
                    holder.reuseBtn.setVisibility(isPatientInfo ? View.GONE : View.VISIBLE);
                    // For status 0, the colours depend on the row's age: rows older than 14 days
                    // are greyed and lose the invalid button.
                    if (hadShuntModel.getStatus() == 0) {
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                        // created is compared in seconds against 14 * 86400 = 1,209,600. A row
                        // created 15 days ago (1,296,000 s) takes the grey branch, while one
                        // created 13 days ago keeps the red badge and the invalid button.
                        if (System.currentTimeMillis() / 1000 - hadShuntModel.getCreated() > 14 * 24 * 60 * 60) {
                            holder.invalidBtn.setVisibility(View.GONE);
                            holder.state.setTextColor(Color.WHITE);
                            holder.drugInfo.setTextColor(Color.WHITE);
                            holder.time.setTextColor(Color.WHITE);
                            holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);
                        } else {
                            holder.invalidBtn.setVisibility(View.VISIBLE);
                            holder.state.setTextColor(Color.parseColor("#fff4f1"));
                            holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                            holder.time.setTextColor(Color.parseColor("#fff4f1"));
                            holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                        }
                    } else if (hadShuntModel.getStatus() == -2) {
                        holder.invalidBtn.setVisibility(View.GONE);
                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);
                        holder.state.setTextColor(Color.WHITE);
                        holder.drugInfo.setTextColor(Color.WHITE);
                        holder.time.setTextColor(Color.WHITE);
                        holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);
                    } else {
                        holder.invalidBtn.setVisibility(View.GONE);
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                        holder.state.setTextColor(Color.parseColor("#fff4f1"));
                        holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                        holder.time.setTextColor(Color.parseColor("#fff4f1"));
                        holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                    }
                    // The evaluate button appears only when appraise_id is non-zero, and only then
                    // gets its listener.
                    if (hadShuntModel.getAppraise_id() != 0) {
                        holder.evaluateBtn.setVisibility(View.VISIBLE);
                        holder.evaluateBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hadShuntInterface.onEvaluateBtnClickListener(position);
                            }
                        });
                    } else {
                        holder.evaluateBtn.setVisibility(View.GONE);
                    }

                    // The feedback row shows only when a follow-up sheet exists and its content is
                    // not empty; tapping it reports the position through onFollowBtnClickListener.
                    if (hadShuntModel.getFollowup_sheet() != null
                            && !StringUtils.isNull(hadShuntModel.getFollowup_sheet().getFollowup_content())) {
                        holder.feedbackPatientLayout.setVisibility(View.VISIBLE);
                        holder.feedbackContent.setText(hadShuntModel.getFollowup_sheet().getFollowup_content());
                        holder.feedbackPatientLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hadShuntInterface.onFollowBtnClickListener(position);
                            }
                        });
                    } else {
                        holder.feedbackPatientLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Other ptypes show no action controls; only status -2 changes the badge, to
                    // grey with the invalid-order icon.
                    holder.reuseBtn.setVisibility(View.GONE);
                    holder.invalidBtn.setVisibility(View.GONE);
                    holder.evaluateBtn.setVisibility(View.GONE);
                    holder.feedbackPatientLayout.setVisibility(View.GONE);
                    if (hadShuntModel.getStatus() == -2) {
                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);
                        holder.state.setTextColor(Color.WHITE);
                        holder.drugInfo.setTextColor(Color.WHITE);
                        holder.time.setTextColor(Color.WHITE);
                        holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);
                    } else {
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                        holder.state.setTextColor(Color.parseColor("#fff4f1"));
                        holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                        holder.time.setTextColor(Color.parseColor("#fff4f1"));
                        holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                    }
                }
            } else if (tag.equals("claim")) {
                // "claim" mode: the badge shows tag_v2, drug info shows ptype_name, and the reuse
                // button is always visible.
                holder.state.setText(hadShuntModel.getTag_v2());
                holder.drugInfo.setText(hadShuntModel.getPtype_name());

                holder.reuseBtn.setVisibility(View.VISIBLE);
                // Status 0 gets the red badge and the invalid button, and hides the icon.
                if (hadShuntModel.getStatus() == 0) {
                    holder.state.setTextColor(Color.parseColor("#fff4f1"));
                    holder.drugInfo.setTextColor(Color.parseColor("#fff4f1"));
                    holder.time.setTextColor(Color.parseColor("#fff4f1"));
                    holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);

                    holder.invalidBtn.setVisibility(View.VISIBLE);
                    holder.orderInvalidIcon.setVisibility(View.GONE);
                } else if (hadShuntModel.getStatus() == 2 ||
                        hadShuntModel.getStatus() == -2) {
                    // Statuses 2 and -2 share the grey badge without the invalid button; only -2
                    // also shows the invalid-order icon.
                    holder.state.setTextColor(Color.WHITE);
                    holder.drugInfo.setTextColor(Color.WHITE);
                    holder.time.setTextColor(Color.WHITE);
                    holder.stateParent.setBackgroundResource(R.drawable.circle_c2c2c2_4400_bg);

                    holder.invalidBtn.setVisibility(View.GONE);
                    if (hadShuntModel.getStatus() == -2)
                        holder.orderInvalidIcon.setVisibility(View.VISIBLE);
                    else
                        holder.orderInvalidIcon.setVisibility(View.GONE);
                }
            } else if (tag.equals("confirm")) {
                // "confirm" mode: the badge text is tag, in #dc6142 on the red background, with
                // the reuse and invalid buttons hidden.
                holder.state.setText(hadShuntModel.getTag());
                holder.drugInfo.setText(hadShuntModel.getPtype_name());
                holder.state.setTextColor(Color.parseColor("#dc6142"));
                holder.stateParent.setBackgroundResource(R.drawable.circle_dc6142_4400_bg);
                holder.reuseBtn.setVisibility(View.GONE);
                holder.invalidBtn.setVisibility(View.GONE);
            }
            // From here on, every mode binds the fields the same way.
            holder.diagnose.setText(hadShuntModel.getDiagnose());
            // The whole dialectial row is hidden when its text is empty.
            if (StringUtils.isNull(hadShuntModel.getDialectial())) {
                holder.dialectialParent.setVisibility(View.GONE);
            } else {
                holder.dialectialParent.setVisibility(View.VISIBLE);
                holder.dialectial.setText(hadShuntModel.getDialectial());
            }
            // ptype 1 rows label the count 项目：, and all other ptypes use 药方：.
            if (hadShuntModel.getPtype() == 1) {
                holder.drugInfoCountTitle.setText("项目：");
            } else {
                holder.drugInfoCountTitle.setText("药方：");
            }
            holder.drugInfoCount.setText(hadShuntModel.getDrug_usage());

            // created goes to StringUtils.timestampFormat as a string and is shown in the
            // yyyy-MM-dd HH:mm pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = StringUtils.timestampFormat(String.valueOf(hadShuntModel.getCreated()), sdf);
            holder.time.setText(time);

            // show_fee is divided by 100 as a double, e.g. 1250 gives 12.5 and 1200 gives 12.0.
            double price = hadShuntModel.getShow_fee() / (double) 100;
            // After StringUtils.moneyFormat, every ".00" substring is removed from the formatted
            // text.
            String priceTag = StringUtils.moneyFormat(price + "").replace(".00", "");
            holder.money.setText(priceTag);

            // The row, reuse and invalid listeners are replaced on every bind, so each one reports
            // the position this holder was last bound to.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onItemClickListener(position);
                }
            });
            holder.reuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onReuseBtnClickListener(position);
                }
            });
            holder.invalidBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hadShuntInterface.onInvalidBtnClickListener(position);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The row count is the current size of the shared list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the receiver that every click listener in this adapter calls; set it before the rows
     * can be tapped.
     */
    public void setPatientInterface(HadShuntInterface hadShuntInterface) {
        this.hadShuntInterface = hadShuntInterface;
    }
}
