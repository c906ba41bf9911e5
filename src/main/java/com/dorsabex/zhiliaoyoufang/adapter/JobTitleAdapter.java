/*
 * Lists plain job title strings as item_job_title rows, showing each string unchanged. The tapped
 * row's position is reported to a JobtitleInterface set through setJobTitleInterface, and taps are
 * dropped while no receiver is set.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;

import java.util.List;

public class JobTitleAdapter extends RecyclerView.Adapter<JobTitleAdapter.VH> {

    /**
     * Titles in display order; the index of a title is the value the callback reports.
     */
    private List<String> list;

    public JobTitleAdapter(List<String> list) {
        this.list = list;
    }

    public interface JobtitleInterface {
        /**
         * Receives the position of the tapped row in the list.
         */
        void onItemClickListener(int action);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout jobTitleParent;
        private TextView jobTitleName;
        private View jobTitleDivider;

        public VH(View itemView) {
            super(itemView);
            jobTitleParent = itemView.findViewById(R.id.job_title_parent);
            jobTitleName = itemView.findViewById(R.id.job_title_name);
            jobTitleDivider = itemView.findViewById(R.id.job_title_divider);
        }
    }

    private JobtitleInterface jobtitleInterface;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_title, parent, false);
        VH vh = new VH(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The listener below reports this position, so a receiver holding the same list can read
        // the chosen title at that index.
        String job_title = list.get(position);
        holder.jobTitleName.setText(job_title);
        holder.jobTitleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a receiver is set do nothing.
                if (jobtitleInterface == null) {
                    return;
                }
                jobtitleInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Listeners read the field on each click, so the receiver can be set before or after binding.
     */
    public void setJobTitleInterface(JobtitleInterface jobtitleInterface) {
        this.jobtitleInterface = jobtitleInterface;
    }
}
