/*
 * Binds each medical record into a list row with two optional sections: a notes section (title,
 * content, a wrapping tag list and a three-column image grid) and a prescription section (a form
 * icon, usage text, a visit count and a nested medicine list). Each bind builds new child adapters
 * and layout managers for the nested RecyclerViews from that record's own lists, so no nested list
 * state carries over between rows. A tap on the row is passed by position to the RecordInterface
 * set through setRecordInterface, and is dropped while none is set.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.VH> {

    /**
     * Optional click callback that stays null until setRecordInterface is called; clicks are
     * ignored until then.
     */
    private RecordInterface recordInterface;

    private List<RecordDetailModel> list;
    private Context context;

    /**
     * The list reference is stored and read directly by getItemCount and binding, so the caller
     * must notify the adapter after changing it.
     */
    public RecordListAdapter(Context context, List<RecordDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        RecordDetailModel recordDetailModel = list.get(position);

        boolean titleHave = StringUtils.notNull(recordDetailModel.getTitle());
        boolean contentHave = StringUtils.notNull(recordDetailModel.getContent());
        List<UploadModel> noteImgList = recordDetailModel.getNote_imgs();

        // The notes section shows when there is a title, content or at least one image; tags alone
        // do not make it visible. Both getNote_imgs() and getTags() are read with size(), so both
        // must be non-null.
        if (titleHave || contentHave || noteImgList.size() > 0) {
            holder.doctorContentParent.setVisibility(View.VISIBLE);
            // Each visibility is set in both branches because the holder may be recycled from a
            // row where the opposite case applied.
            if (titleHave) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(recordDetailModel.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (contentHave) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(recordDetailModel.getContent());
            } else {
                holder.content.setVisibility(View.GONE);
            }
            if (recordDetailModel.getTags().size() > 0) {
                holder.tagsRv.setVisibility(View.VISIBLE);
                RecordTagAdapter tagsAdapter = new RecordTagAdapter(recordDetailModel.getTags());

                // A new flexbox manager on each bind places the tags in rows that wrap. Vertical
                // scrolling is turned off so the tag list does not scroll inside the row.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                holder.tagsRv.setLayoutManager(flexboxLayoutManager);
                holder.tagsRv.setAdapter(tagsAdapter);
                // Freezing suppresses further layout and scroll handling on the nested list, so
                // the tags behave as static content of the row.
                holder.tagsRv.setLayoutFrozen(true);
            } else {
                holder.tagsRv.setVisibility(View.GONE);
            }
            // The grid is hidden when there are no images, but the adapter below is still attached
            // with the empty list.
            holder.recyclerView.setVisibility(noteImgList.size() > 0 ? View.VISIBLE : View.GONE);

            DiagnosisCaseListImgAdapter recordListImgAdapter = new DiagnosisCaseListImgAdapter(context, noteImgList);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            holder.recyclerView.setAdapter(recordListImgAdapter);
            // Returning false leaves the touch unconsumed, so the nested list handles it as it
            // normally would.
            holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } else {
            holder.doctorContentParent.setVisibility(View.GONE);
        }

        // The prescription section appears only for a non-null prescription whose id is above
        // zero. An id of 0 hides it.
        if (recordDetailModel.getPrescription() != null &&
                recordDetailModel.getPrescription().getPrescription_id() > 0) {
            holder.drugContentLayout.setVisibility(View.VISIBLE);

            int progressState = recordDetailModel.getPrescription().getProgress_state();
            // This default covers state 1 and any value outside 1 to 6. For example, a state of 0
            // or 7 keeps bcrecord_medical_yinpian.
            int progressSrc = R.drawable.bcrecord_medical_yinpian;
            switch (progressState) {
                case 1:
                    progressSrc = R.drawable.bcrecord_medical_yinpian;
                    break;
                case 2:
                    progressSrc = R.drawable.bcrecord_medical_keli;
                    break;
                case 3:
                    progressSrc = R.drawable.bcrecord_medical_gao;
                    break;
                case 4:
                    progressSrc = R.drawable.bcrecord_medical_wan;
                    break;
                case 5:
                    progressSrc = R.drawable.bcrecord_medical_san;
                    break;
                case 6:
                    progressSrc = R.drawable.bcrecord_medical_chengyao;
                    break;
            }

            holder.drugTypePic.setBackgroundResource(progressSrc);

            holder.drugTitle.setText(recordDetailModel.getPrescription().getDrug_usage());
            // For example, a medication_count of 3 gives "第3次用药".
            holder.medicationCount.setText("第" +
                    recordDetailModel.getPrescription().getMedication_count() +
                    "次用药");

            // State 6 lists medicines one per row through RecordPatentTemplateAdapter, and every
            // other state uses RecordTemplateAdapter in a two-column grid. Both read the same
            // getMedication() list, and the list that is not used is hidden.
            if (recordDetailModel.getPrescription().getProgress_state() == 6) {
                holder.templateRv.setVisibility(View.GONE);
                holder.patentTemplateRv.setVisibility(View.VISIBLE);

                RecordPatentTemplateAdapter patentTemplateAdapter = new RecordPatentTemplateAdapter(recordDetailModel.getPrescription().getMedication());
                holder.patentTemplateRv.setLayoutManager(new LinearLayoutManager(context));
                holder.patentTemplateRv.setAdapter(patentTemplateAdapter);
                // Nested scrolling is turned off and the list is frozen so it does not scroll on
                // its own inside the outer list.
                holder.patentTemplateRv.setNestedScrollingEnabled(false);
                holder.patentTemplateRv.setLayoutFrozen(true);
            } else {
                holder.templateRv.setVisibility(View.VISIBLE);
                holder.patentTemplateRv.setVisibility(View.GONE);

                RecordTemplateAdapter recordTemplateAdapter = new RecordTemplateAdapter(recordDetailModel.getPrescription().getMedication());
                holder.templateRv.setLayoutManager(new GridLayoutManager(context, 2));
                holder.templateRv.setAdapter(recordTemplateAdapter);
                holder.templateRv.setNestedScrollingEnabled(false);
                holder.templateRv.setLayoutFrozen(true);
            }

            // The reduce note and the add note each show their own block only when their text
            // passes StringUtils.notNull.
            if (StringUtils.notNull(recordDetailModel.getPrescription().getMedication_reduce())) {
                holder.medicationReduceParent.setVisibility(View.VISIBLE);
                holder.medicationReduce.setText(recordDetailModel.getPrescription().getMedication_reduce());
            } else {
                holder.medicationReduceParent.setVisibility(View.GONE);
            }

            if (StringUtils.notNull(recordDetailModel.getPrescription().getMedication_add())) {
                holder.medicationAddParent.setVisibility(View.VISIBLE);
                holder.medicationAdd.setText(recordDetailModel.getPrescription().getMedication_add());
            } else {
                holder.medicationAddParent.setVisibility(View.GONE);
            }

        } else {
            holder.drugContentLayout.setVisibility(View.GONE);
        }

        // The created value is passed as a string, together with a new yyyy-MM-dd HH:mm
        // SimpleDateFormat made on each bind.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(recordDetailModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // The listener keeps the position given at bind time and reads recordInterface only when
        // clicked, so a callback set after binding still gets clicks.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordInterface == null) return;
                recordInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    /**
     * Looks up every row view once per inflated item, so binding does no findViewById calls.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;

        private LinearLayout doctorContentParent;
        private TextView title;
        private RecyclerView tagsRv;
        private TextView content;
        private RecyclerView recyclerView;

        private LinearLayout drugContentLayout;
        private View drugTypePic;
        private TextView drugTitle;
        private TextView medicationCount;
        private RecyclerView templateRv;
        private RecyclerView patentTemplateRv;

        private LinearLayout medicationReduceParent;
        private TextView medicationReduce;

        private LinearLayout medicationAddParent;
        private TextView medicationAdd;

        private TextView time;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);

            doctorContentParent = itemView.findViewById(R.id.doctor_content_parent);
            title = itemView.findViewById(R.id.title);
            tagsRv = itemView.findViewById(R.id.tags_rv);
            content = itemView.findViewById(R.id.content);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            drugContentLayout = itemView.findViewById(R.id.drug_content_layout);
            drugTypePic = itemView.findViewById(R.id.drug_type_pic);
            drugTitle = itemView.findViewById(R.id.drug_title);
            medicationCount = itemView.findViewById(R.id.medication_count);
            templateRv = itemView.findViewById(R.id.template_rv);
            patentTemplateRv = itemView.findViewById(R.id.patent_template_rv);

            medicationReduceParent = itemView.findViewById(R.id.medication_reduce_parent);
            medicationReduce = itemView.findViewById(R.id.medication_reduce);

            medicationAddParent = itemView.findViewById(R.id.medication_add_parent);
            medicationAdd = itemView.findViewById(R.id.medication_add);

            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Callback for row taps, given the position captured at bind time.
     */
    public interface RecordInterface {
        void onItemClickListener(int position);
    }

}
