/*
 * Shows one notice record read-only: its type label, its review status, its creation time, and
 * then either the poster image or the text body. The back button closes the screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.NoticeRecordModel;

import java.text.SimpleDateFormat;

/**
 * One published notice, opened from NoticeRecordActivity with the record as JSON in "model". Link
 * notices open in a web view there, so this shows text notices (stype 0) and picture posters
 * (stype 2).
 */
public class MyNoticeRecordActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.notice_type_tv)
    TextView noticeTypeTv;
    @BindView(R.id.notice_state_tv)
    TextView noticeStateTv;
    @BindView(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @BindView(R.id.notice_content_tv)
    TextView noticeContentTv;
    @BindView(R.id.notice_image)
    ImageView noticeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.my_notice_record_layout;
    }

    @Override
    protected void initData() {
        // Sets the title bar to the notice-detail heading.
        title.setText("公告详情");
        // When parsing yields null, the screen returns at once and keeps the layout's default
        // texts.
        NoticeRecordModel model = JSON.parseObject(getIntent().getStringExtra("model"), NoticeRecordModel.class);
        if (model == null) {
            return;
        }
        // Every stype other than 2 gets the text-notice label. A status other than -1, 1 or 2 (for
        // example 0) leaves the status label empty.
        noticeTypeTv.setText(model.getStype() == 2 ? "图片海报" : "文字公告");
        // Status as NoticeRecordAdapter labels it: -1 rejected, 1 awaiting review, 2 published.
        noticeStateTv.setText(model.getStatus() == -1 ? "审核失败" : model.getStatus() == 1 ? "待审核" : model.getStatus() == 2 ? "已发布" : "");
        // created is passed as text to StringUtils, and the pattern shows it to the minute,
        // without seconds.
        noticeTimeTv.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // The same stype test as the label chooses the body. For 2, Glide loads img_url and the
        // text view is hidden; otherwise content is shown and the image is hidden, so exactly one
        // of the two is visible.
        if (model.getStype() == 2) {
            noticeContentTv.setVisibility(View.GONE);
            noticeImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(model.getImg_url()).into(noticeImage);
        } else {
            noticeContentTv.setVisibility(View.VISIBLE);
            noticeImage.setVisibility(View.GONE);
            noticeContentTv.setText(model.getContent());
        }
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // A click that isFastClick reports is dropped before the id check.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }
}
