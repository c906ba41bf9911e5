/*
 * Binds each EvaluateModel to an item_evaluate card showing a patient's review: name, description,
 * time, remarks, tag chips, an image grid and replies. Tags, images and replies each go into a
 * nested RecyclerView that gets a fresh adapter and layout manager on every bind. The hideEdit
 * flag, fixed at construction, picks between two looks. With hideEdit true there is no pin button,
 * no reply button, a divider line and no margin. Otherwise there is a pin-state button, a reply
 * button, a 12dp bottom gap and top padding on the first card. Taps are reported by list position
 * through the EvaluateInterface registered with setFollowupInterface, and are ignored while none
 * is registered.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.EvaluateModel;
import com.dorsabex.zhiliaoyoufang.bean.ReplayModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 评价
 */

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.VH> {
    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so any change to it must be followed
     * by a notify call for the cards to match.
     */
    private List<EvaluateModel> list;
    /**
     * Read in onBindViewHolder in three places, so it controls padding, the pin button, margin,
     * divider and reply button together.
     */
    private boolean hideEdit = false; //是否隐藏编辑（true隐藏）

    public EvaluateAdapter(Context context, List<EvaluateModel> list, boolean hideEdit) {
        this.context = context;
        this.list = list;
        this.hideEdit = hideEdit;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // created is turned into a String with + "" before StringUtils.timestampFormat renders it
        // with the yyyy-MM-dd HH:mm pattern.
        EvaluateModel model = list.get(position);

        // Holders are recycled, so every branch sets top_padding explicitly; with hideEdit no card
        // gets it, otherwise only index 0 does, giving the first card a gap above it.
        if (hideEdit) { //隐藏编辑

            //顶部间距
            holder.top_padding.setVisibility(View.GONE);

        } else {

            //顶部间距
            if (position == 0) {
                holder.top_padding.setVisibility(View.VISIBLE);
            } else {
                holder.top_padding.setVisibility(View.GONE);
            }

        }

        //患者名字
        holder.patientName.setText(CommonUtils.formatPatientName(model.getNickname()));

        //患者描述
        holder.description.setText(model.getDuration_of_illness());

        //是否评价
        holder.evaluateLayout.setVisibility(model.getAppraise() == 1 ? View.VISIBLE : View.GONE);

        //时间
        holder.time.setText(StringUtils.timestampFormat(model.getCreated() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // Every property set in one pin branch is reset in the other, so a recycled card never
        // keeps the previous card's pin look.
        if (hideEdit) { //隐藏编辑

            //是否置顶
            holder.btnTop.setVisibility(View.GONE);

        } else {

            //是否置顶
            holder.btnTop.setVisibility(View.VISIBLE);
            // istop == 1 means pinned: filled background, white 已置顶 text, icon hidden; any other
            // value shows the outlined 置顶 button with grey text and the icon.
            if (model.getIstop() == 1) {

                //是否置顶
                holder.btnTop.setBackgroundResource(R.drawable.circle_db4249_4_bg);
                holder.btnTopText.setText("已置顶");
                holder.btnTopText.setTextColor(Color.WHITE);
                holder.btnTopIcon.setVisibility(View.GONE);

            } else {

                //是否置顶
                holder.btnTop.setBackgroundResource(R.drawable.stroke_d9d9d9_4_bg);
                holder.btnTopText.setText("置顶");
                holder.btnTopText.setTextColor(ContextCompat.getColor(context, R.color._666666));
                holder.btnTopIcon.setVisibility(View.VISIBLE);

            }

        }

        //评语
        holder.remarks.setText(model.getRemarks());

        //标签
        String service_tag = model.getService_tag();
        // When StringUtils.isNull accepts the tag string the chip list is hidden instead of being
        // built.
        if (StringUtils.isNull(service_tag)) {
            holder.tagsRv.setVisibility(View.GONE);
        } else {
            holder.tagsRv.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped to split on a literal |; "a|b|c" yields
            // three chips, while trailing empty pieces, as in "a|b|", are dropped by String.split.
            String tags[] = service_tag.split("\\|");
            List<String> tagList = new ArrayList<>();
            Collections.addAll(tagList, tags);
            EvaluateTagsAdapter tagsAdapter = new EvaluateTagsAdapter(tagList);

            // Flexbox in ROW with WRAP lays chips left to right and starts a new line when one
            // doesn't fit; vertical scrolling is turned off so the chip list grows to its content
            // inside the outer list.
            holder.tagsRv.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.tagsRv.setAdapter(tagsAdapter);
            holder.tagsRv.suppressLayout(true);  //禁止RecyclerView滑动
            tagsAdapter.notifyDataSetChanged();
        }

        //图片
        List<String> nedicalCertificateImgList = model.getImgs();
        // getImgs() is used without a null check, so the model must supply a list, empty when
        // there are no images; an empty list hides the grid.
        holder.imageRv.setVisibility(nedicalCertificateImgList.size() > 0 ? View.VISIBLE : View.GONE);
        EvaluateListImgAdapter imgAdapter = new EvaluateListImgAdapter(context, nedicalCertificateImgList);
        // Four columns: six images give one row of four and a second row of two.
        holder.imageRv.setLayoutManager(new GridLayoutManager(context, 4));
        holder.imageRv.setAdapter(imgAdapter);
        // On finger-up, a tap on the image grid is forwarded to parentLayout as a click, so
        // tapping an image opens the item like tapping the card; returning false leaves the event
        // unconsumed.
        holder.imageRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.parentLayout.performClick();
                }
                return false;
            }
        });

        //回复信息
        List<ReplayModel> replayList = model.getReplay();
        // Replies show only when the model carries at least one; getReplay() must not be null.
        holder.replayParentLayout.setVisibility(replayList.size() > 0 ? View.VISIBLE : View.GONE);
        // The 还有N条回复 link and its divider follow replay_count, not the size of the reply list;
        // with replay_count 3 the text reads 还有3条回复, and the text is set even when hidden.
        holder.btnReplayMore.setVisibility(model.getReplay_count() > 0 ? View.VISIBLE : View.GONE);
        holder.moreDividing.setVisibility(model.getReplay_count() > 0 ? View.VISIBLE : View.GONE);
        holder.btnReplayMore.setText("还有" + model.getReplay_count() + "条回复");
        ReplayAdapter replayAdapter = new ReplayAdapter(replayList);
        holder.replayRv.setLayoutManager(new LinearLayoutManager(context));
        holder.replayRv.setAdapter(replayAdapter);

        //item点击事件
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            // position is the index at bind time, and it is what every callback below receives.
            @Override
            public void onClick(View v) {
                if (null != evaluateInterface) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
        });
        holder.imageRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != evaluateInterface) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
        });
        // On finger-up inside the reply list, the item click goes straight to the listener rather
        // than through parentLayout; returning false keeps the event unconsumed.
        holder.replayRv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (null != evaluateInterface) {
                    evaluateInterface.onItemClickListener(position);
                }
            }
            return false;
        });

        //置顶按钮事件
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != evaluateInterface) {
                    evaluateInterface.onItemTopBtnListener(position);
                }
            }
        });

        //最外层布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A new LayoutParams replaces parentLayout's on every bind: read-only cards have no margin
        // and are separated by dividingLine, while editable cards use a Util.dp2px(context, 12)
        // bottom margin instead.
        if (hideEdit) { //隐藏编辑

            //设置最外层布局margin
            layoutParams.setMargins(0, 0, 0, 0);
            holder.parentLayout.setLayoutParams(layoutParams);

            //分割线
            holder.dividingLine.setVisibility(View.VISIBLE);

            //回复按钮
            holder.btnReplay.setVisibility(View.GONE);

        } else {

            //设置最外层布局margin
            layoutParams.setMargins(0, 0, 0, Util.dp2px(context, 12));
            holder.parentLayout.setLayoutParams(layoutParams);

            //分割线
            holder.dividingLine.setVisibility(View.GONE);

            //回复按钮
            holder.btnReplay.setVisibility(View.VISIBLE);

            //回复按钮事件
            holder.btnReplay.setOnClickListener(new View.OnClickListener() {
                // The reply listener is attached only in editable mode, the only mode where
                // btnReplay is visible.
                @Override
                public void onClick(View v) {
                    if (null != evaluateInterface) {
                        evaluateInterface.onItemReplayBtnListener(position);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of one item_evaluate card, looked up once when the holder is created so
     * binding does no view lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding; //顶部间距
        private LinearLayout parentLayout; //最外层布局
        private TextView patientName; //患者姓名
        private TextView description; //患者描述
        private LinearLayout evaluateLayout; //是否评价
        private LinearLayout btnTop; //置顶按钮
        private TextView btnTopText; //置顶文本
        private View btnTopIcon; //置顶图标
        private TextView time; //时间
        private RecyclerView tagsRv; //标签
        private TextView remarks; //评语
        private RecyclerView imageRv; //图片
        private TextView btnReplay; //回复按钮
        private LinearLayout replayParentLayout; //回复的最外层布局
        private RecyclerView replayRv; //回复
        private View moreDividing; //更多回复的分割线
        private TextView btnReplayMore; //更多回复
        private View dividingLine; //分割线

        public VH(View view) {
            super(view);
            top_padding = view.findViewById(R.id.top_padding);
            parentLayout = view.findViewById(R.id.parent_layout);
            patientName = view.findViewById(R.id.patient_name);
            description = view.findViewById(R.id.description);
            evaluateLayout = view.findViewById(R.id.evaluate_layout);
            btnTop = view.findViewById(R.id.btn_top);
            btnTopText = view.findViewById(R.id.btn_top_text);
            btnTopIcon = view.findViewById(R.id.btn_top_icon);
            time = view.findViewById(R.id.time);
            tagsRv = view.findViewById(R.id.tags_rv);
            remarks = view.findViewById(R.id.remarks_tv);
            imageRv = view.findViewById(R.id.image_rv);
            btnReplay = view.findViewById(R.id.btn_replay);
            replayParentLayout = view.findViewById(R.id.replay_parent_layout);
            replayRv = view.findViewById(R.id.replay_rv);
            moreDividing = view.findViewById(R.id.more_dividing);
            btnReplayMore = view.findViewById(R.id.btn_replay_more);
            dividingLine = view.findViewById(R.id.dividing_line);
        }
    }

    /**
     * Null until setFollowupInterface is called; every callback checks for null first.
     */
    private EvaluateInterface evaluateInterface;

    /**
     * All three callbacks receive the adapter position captured when the card was bound.
     */
    public interface EvaluateInterface {
        void onItemClickListener(int position); //item的点击事件

        void onItemReplayBtnListener(int position); //评语的回复按钮

        void onItemTopBtnListener(int position); //评语的置顶按钮
    }

    /**
     * Registers the listener for item, reply and pin taps; it is read at tap time, so it can be
     * set before or after the adapter is attached.
     */
    public void setFollowupInterface(EvaluateInterface evaluateInterface) {
        this.evaluateInterface = evaluateInterface;
    }

}
