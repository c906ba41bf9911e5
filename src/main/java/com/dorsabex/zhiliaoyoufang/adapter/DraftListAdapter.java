/*
 * Lists drafts, showing each one's nickname, diagnosis and last-updated time, with fixed
 * placeholder text when the nickname or diagnosis is missing. Each row has two tap targets, the
 * row body and a delete button. Both report the row position to the same DraftInterface, so the
 * host decides what opening or deleting a draft does. The adapter reads the caller's list directly
 * and never changes it.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DraftModel;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.TimeUtil;

import java.util.List;

public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.VH>{

    private Activity activity;
    private List<DraftModel> list;

    public DraftListAdapter(Activity activity, List<DraftModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_draft, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        DraftModel draftModel = list.get(position);
        // When StringUtils.isNull is true for the nickname, a fixed placeholder name is shown
        // instead.
        holder.draft_name.setText(StringUtils.isNull(draftModel.getNickname()) ? "暂无姓名" : draftModel.getNickname());
        // The diagnosis label prefix always shows; only the value after it falls back to a
        // placeholder.
        holder.draft_diagnose.setText("诊断：" + (StringUtils.isNull(draftModel.getDiagnose()) ? "暂无" : draftModel.getDiagnose()));
        // getUpdated is scaled by 1000, so it is taken as seconds and passed on as milliseconds.
        // The long literal keeps the product in long arithmetic even if getUpdated returns an int:
        // for example 3,000,000 × 1000 = 3,000,000,000, which is above Integer.MAX_VALUE
        // (2,147,483,647).
        holder.draft_time.setText(TimeUtil.getTimeShowString(draftModel.getUpdated() * 1000L, false));
        // Both listeners capture the bind-time position and call draftInterface with no null
        // check, so setDraftInterface must be called before the user can tap.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                draftInterface.onItemClickListener(position);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftInterface.deleteBtnClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDraftInterface(DraftInterface draftInterface) {
        this.draftInterface = draftInterface;
    }

    /**
     * One listener serves both the row tap and the delete tap.
     */
    private DraftInterface draftInterface;
    public interface DraftInterface{
        void onItemClickListener(int position);
        void deleteBtnClickListener(int position);
    }

    /**
     * Holds the row's tap targets and text views, looked up once at creation.
     */
    public static class VH extends RecyclerView.ViewHolder{

        private RelativeLayout parent_layout;
        private TextView draft_name;
        private TextView draft_diagnose;
        private TextView draft_time;
        private LinearLayout btn_delete;

        public VH(@NonNull View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.parent_layout);
            draft_name = itemView.findViewById(R.id.draft_name);
            draft_diagnose = itemView.findViewById(R.id.draft_diagnose);
            draft_time = itemView.findViewById(R.id.draft_time);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
