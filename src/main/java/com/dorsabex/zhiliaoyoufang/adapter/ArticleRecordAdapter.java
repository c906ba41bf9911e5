/*
 * Binds a list of ArticleRecordModel share records into item_article_record rows and picks one of
 * three display states for each row. A status of 1 greys the row out and hides the share button.
 * Any other status compares the record's creation time in seconds against the user's expire time
 * to show either an expired state or a live state with a countdown of the time left. Taps on the
 * share, reuse and delete buttons and on the row itself are passed, with the bound position, to
 * the ArticleRecordInterface set through setFollowupInterface, so that listener has to be set
 * before any row can be tapped.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.ArticleRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ArticleRecordAdapter extends RecyclerView.Adapter<ArticleRecordAdapter.VH> {

    /**
     * Kept by reference from the constructor, so changes the caller makes to this list appear here
     * once the adapter is notified.
     */
    private List<ArticleRecordModel> list;
    private Activity activity;
    private ArticleRecordInterface articleRecordInterface;

    public ArticleRecordAdapter(Activity activity,List<ArticleRecordModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_record, parent, false);
        return new VH(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        ArticleRecordModel model = list.get(position);

        // Only the first row shows the top spacer; the else branch has to hide it again because
        // holders are recycled.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }

        // Status 1 marks an invalidated record, whose texts are drawn in lighter greys than those
        // of a live record.
        holder.title.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._999 : R.color.black));
        holder.shareSee.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));
        holder.shareResult.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));
        holder.time.setTextColor(activity.getColor(model.getStatus() == 1 ? R.color._cccccc : R.color._999));

        holder.shareBtn.setVisibility(model.getStatus() == 1 ? View.GONE : View.VISIBLE);
        // An stype of 0 is labelled as a link share, and any other value as a picture-and-text
        // share.
        holder.articleType.setText(model.getStype() == 0 ? "链接分享" : "图文分享");

        if (model.getStatus() == 1) {

            holder.state.setText("失效");
            holder.state.setTextColor(activity.getColor(R.color._666666));
            holder.countDown.setVisibility(View.GONE);

        } else {

            // Expiry is checked only for records whose status is not 1. Both branches set the
            // share button text, to re-share for expired records and to share for live ones, so a
            // reused holder never keeps the wrong label.
            if (checkExpired(model.getCreated())) {
                holder.state.setText("过期");
                holder.state.setTextColor(Color.parseColor("#db4249"));
                holder.countDown.setVisibility(View.GONE);
                holder.shareBtnText.setText("重新分享");
            } else {
                holder.state.setText("生效中");
                holder.state.setTextColor(Color.parseColor("#4270db"));
                holder.countDown.setVisibility(View.VISIBLE);

                // Gives the seconds left: creation time plus the expire time, treated as hours and
                // converted to seconds, minus the current time in seconds. For example, created
                // 1000, expire time 2 and now 2000 give 1000 + 7200 - 2000 = 6200 s.
                long timeLeft = model.getCreated() + User.getInstance().getExtension_expire_time() * 60 * 60 - System.currentTimeMillis() / 1000;

                // Continuing the example, 6200 s is 103 minutes, which gives 1 hour and 103 - 60 =
                // 43 minutes. The integer division already truncates, so the floor calls leave the
                // values unchanged.
                long minute = timeLeft / 60;
                long hour = (long) Math.floor(minute / 60);
                long dMinute = (long) Math.floor(minute) - hour * 60;
                // The countdown text is rewritten only when the minute remainder is not negative;
                // otherwise the view keeps the text it had before.
                if (dMinute >= 0) {
                    holder.countDown.setText("剩余 " + hour + " 小时 " + dMinute + " 分");
                }

                holder.shareBtnText.setText("分享");
            }

        }

        holder.title.setText(model.getTitle());
        holder.shareSee.setText("浏览量 " + model.getBrowse_num());
        holder.shareResult.setText("新增患者 " + model.getAdd_patient_num());

        // The creation timestamp is passed as a string, together with a minute-precision date
        // pattern.
        holder.time.setText(StringUtils.timestampFormat(model.getCreated() + "", new SimpleDateFormat(
                "yyyy-MM-dd HH:mm")));

        // Each listener captures the position this row was bound with and hands that index to the
        // interface.
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                articleRecordInterface.shareBtnClickListener(position);

            }
        });

        // 复用
        holder.reuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.reuseBtnClickListener(position);
            }
        });

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.onItemClickListener(position);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleRecordInterface.deleteBtnClickListener(position);
            }
        });

    }

    /**
     * Returns true once more than the expire time, converted from hours to seconds, has passed
     * since time, a creation timestamp in seconds. A record exactly at the limit still counts as
     * live.
     */
    private boolean checkExpired(int time) {

        long timePhone = System.currentTimeMillis() / 1000;

        long timeTag = timePhone - time;

        return timeTag > User.getInstance().getExtension_expire_time() * 60 * 60;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One receiver handles all four kinds of click, and calling this again replaces the earlier
     * receiver.
     */
    public void setFollowupInterface(ArticleRecordInterface articleRecordInterface) {
        this.articleRecordInterface = articleRecordInterface;
    }

    /**
     * Each callback receives the adapter position of the row that was tapped.
     */
    public interface ArticleRecordInterface {
        void shareBtnClickListener(int i);

        void reuseBtnClickListener(int i);

        void onItemClickListener(int i);

        void deleteBtnClickListener(int position);
    }

    /**
     * Looks up the row's child views once for each inflated layout, so binding does not need to
     * search for them again.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private View top_padding;

        private TextView articleType;

        private TextView state;

        private TextView title;

        private TextView time;

        private TextView shareSee;

        private TextView shareResult;

        private TextView shareBtnText;

        private TextView countDown;

        private LinearLayout parentLayout;

        private LinearLayout shareBtn;

        private LinearLayout reuseBtn;

        private TextView deleteBtn;

        public VH(@NonNull View itemView) {

            super(itemView);

            top_padding = itemView.findViewById(R.id.top_padding);

            parentLayout = itemView.findViewById(R.id.parent_layout);

            articleType = itemView.findViewById(R.id.article_type);

            time = itemView.findViewById(R.id.time);

            state = itemView.findViewById(R.id.state);

            countDown = itemView.findViewById(R.id.count_down_tv);

            title = itemView.findViewById(R.id.title);

            shareSee = itemView.findViewById(R.id.share_see);

            shareResult = itemView.findViewById(R.id.share_result);

            shareBtn = itemView.findViewById(R.id.share_btn);

            shareBtnText = itemView.findViewById(R.id.share_btn_text);

            reuseBtn = itemView.findViewById(R.id.reuse_btn);

            deleteBtn = itemView.findViewById(R.id.delete_btn);

        }

    }

}
