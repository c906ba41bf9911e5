/*
 * Binds each notice record to a row that shows its creation time, one of three content views
 * chosen by stype, a review-status label and icon, and a reject reason for rejected records. Row
 * taps and button taps are forwarded to the host's NoticeRecordInterface with the position the row
 * had when it was bound. The three callbacks are called without a null check, so
 * setPatientInterface must be called before any row can be tapped. Every view whose state depends
 * on the model is reset on each bind, because holders are recycled between records.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.CustomRoundAngleImageView;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.NoticeRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeRecordAdapter extends RecyclerView.Adapter<NoticeRecordAdapter.VH> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it, so host edits appear
     * after the matching notify call.
     */
    private List<NoticeRecordModel> list;
    /**
     * Needed for the Glide load and the full-screen image preview in the picture case.
     */
    private Context context;

    public NoticeRecordAdapter(Context context, List<NoticeRecordModel> data) {
        this.context = context;
        this.list = data;
    }

    private NoticeRecordInterface noticeRecordInterface;

    /**
     * Each callback receives the adapter position captured at bind time, so the host indexes its
     * own copy of the list with it.
     */
    public interface NoticeRecordInterface {

        void onItemClickListener(int position);

        void onDeleteClickListener(int position);

        void onRejectEditClickListener(int position);
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_record, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeRecordAdapter.VH holder, final int position) {

        final NoticeRecordModel model = list.get(position);

        // Only the first row shows the spacer. The else branch is needed so a recycled first-row
        // holder does not keep its padding further down the list.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        // Minute precision with the pattern yyyy-MM-dd HH:mm; a new formatter is built on every
        // bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), simpleDateFormat));

        //stype： 类型 0=文字公告，1=文章链接，2=图片海报
        holder.noticeTextContent.setVisibility(model.getStype() == 0 ? View.VISIBLE : View.GONE);
        // Exactly one of the three content views is visible for stype 0, 1 or 2; any other value
        // hides all three and sets no tag text.
        holder.noticeLinkParent.setVisibility(model.getStype() == 1 ? View.VISIBLE : View.GONE);
        holder.noticeImage.setVisibility(model.getStype() == 2 ? View.VISIBLE : View.GONE);
        if (model.getStype() == 0) {
            holder.caseTag.setText("文字公告");
            holder.noticeTextContent.setText(model.getContent());
        } else if (model.getStype() == 1) {
            holder.caseTag.setText("文章链接");
            holder.noticeLinkTitle.setText(model.getTitle());
        } else if (model.getStype() == 2) {
            holder.caseTag.setText("图片海报");
            // Glide ties the image request to the adapter's context and loads the URL straight
            // into the rounded image view.
            Glide.with(this.context).load(model.getImg_url()).into(holder.noticeImage);
            // Tapping the poster opens a full-screen preview of the same URL with the download
            // button hidden.
            holder.noticeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreview
                            .getInstance()
                            .setContext(context)
                            .setImage(model.getImg_url())
                            .setShowDownButton(false)
                            .start();
                }
            });
        }

        // The icon is hidden only for status 2 and shown for every other value, including ones not
        // handled below.
        holder.recordStateIcon.setVisibility(model.getStatus() == 2 ? View.GONE : View.VISIBLE);//已发布
        // Status -1 labels the button for re-editing; every other status labels it for viewing
        // details.
        holder.btnEdit.setText(model.getStatus() == -1 ? "重新编辑" : "查看详情");
        holder.rejectContent.setVisibility(model.getStatus() == -1 ? View.VISIBLE : View.GONE);
        // Non-rejected rows get an empty string, so a recycled holder never shows an old reason
        // even though the view is already GONE.
        holder.rejectContent.setText(model.getStatus() == -1 ? "驳回原因：" + model.getReject_explain() : "");
        if (model.getStatus() == -1) {//已驳回
            holder.recordStateTv.setText("审核失败");
            holder.recordStateIcon.setBackgroundResource(R.drawable.push_state_fail);
        } else if (model.getStatus() == 1) {//待审核
            holder.recordStateTv.setText("待审核");
            holder.recordStateIcon.setBackgroundResource(R.drawable.push_state_wait);
        } else if (model.getStatus() == 2) {//已发布
            holder.recordStateTv.setText("已发布");
        }

        // The button routes by status. A rejected record goes to onRejectEditClickListener; any
        // other status goes to onItemClickListener, the same callback the whole-row tap uses.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getStatus() == -1) {
                    noticeRecordInterface.onRejectEditClickListener(position);
                } else {
                    noticeRecordInterface.onItemClickListener(position);
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeRecordInterface.onDeleteClickListener(position);
            }
        });

        // Tapping anywhere on the row has the same effect as the details button for a non-rejected
        // record.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeRecordInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the one listener that all three click handlers call.
     */
    public void setPatientInterface(NoticeRecordInterface noticeRecordInterface) {
        this.noticeRecordInterface = noticeRecordInterface;
    }


    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private View top_padding;
        private LinearLayout parentLayout;
        private TextView caseTag;
        private TextView time;
        private View recordStateIcon;
        private TextView recordStateTv;
        private TextView noticeTextContent;
        private LinearLayout noticeLinkParent;
        private TextView noticeLinkTitle;
        private CustomRoundAngleImageView noticeImage;
        private TextView rejectContent;
        private TextView btnEdit;
        private TextView btnDelete;

        public VH(@NonNull View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            caseTag = itemView.findViewById(R.id.case_tag);
            time = itemView.findViewById(R.id.time);
            recordStateIcon = itemView.findViewById(R.id.record_state_icon);
            recordStateTv = itemView.findViewById(R.id.record_state_tv);
            noticeTextContent = itemView.findViewById(R.id.notice_text_content);
            noticeLinkParent = itemView.findViewById(R.id.notice_link_parent);
            noticeLinkTitle = itemView.findViewById(R.id.notice_link_title);
            noticeImage = itemView.findViewById(R.id.notice_image);
            rejectContent = itemView.findViewById(R.id.reject_content);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
