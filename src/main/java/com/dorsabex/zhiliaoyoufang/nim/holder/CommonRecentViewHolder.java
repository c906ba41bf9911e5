package com.dorsabex.zhiliaoyoufang.nim.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.MessageAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.TimeUtil;
import com.dorsabex.zhiliaoyoufang.nim.impl.customization.DefaultRecentCustomization;
import com.dorsabex.zhiliaoyoufang.nim.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * 最近联系人列表的一行（layout item_message）：头像、名字（有备注时为“备注（名字）”）、最后一条消息的摘要、
 * 时间与未读数。Name and avatar are those the app stored in the contact's extension; the digest is
 * the list callback's when it gives one, otherwise DefaultRecentCustomization's.
 */
public class CommonRecentViewHolder extends RecyclerViewHolder<BaseMultiItemQuickAdapter, BaseViewHolder, RecentContact> {

    private static final DefaultRecentCustomization defaultCustomization = new DefaultRecentCustomization();

    private ImageView imgHead;

    private TextView tvNickname;

    private TextView tvMessage;

    private TextView tvDatetime;

    private TextView tvUnread;

    public CommonRecentViewHolder(BaseMultiItemQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position) {
        if (imgHead == null) {
            View view = holder.getConvertView();
            imgHead = view.findViewById(R.id.img_head);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvMessage = view.findViewById(R.id.tv_message);
            tvDatetime = view.findViewById(R.id.tv_date_time);
            tvUnread = view.findViewById(R.id.unread_number_tip);
        }

        Map<String, Object> extension = recent.getExtension();
        String name = extension == null ? null : stringOf(extension.get("name"));
        String alias = extension == null ? null : stringOf(extension.get("alias"));
        String avatar = extension == null ? null : stringOf(extension.get("avatar"));
        if (TextUtils.isEmpty(name)) {
            name = recent.getContactId();
        }
        tvNickname.setText(TextUtils.isEmpty(alias) ? name : alias + "（" + name + "）");

        Glide.with(imgHead.getContext())
                .load(avatar)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_place_holder)
                        .error(R.drawable.default_place_holder))
                .into(imgHead);

        tvMessage.setText(getDigest(recent));
        tvDatetime.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");

        int unread = recent.getUnreadCount();
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    private String getDigest(RecentContact recent) {
        String digest = null;
        RecentContactsCallback callback = getAdapter() instanceof MessageAdapter ? ((MessageAdapter) getAdapter()).getCallback() : null;
        if (callback != null) {
            if (recent.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            } else if (recent.getAttachment() != null) {
                digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            }
        }
        if (digest == null && recent.getMsgType() != null) {
            digest = defaultCustomization.getDefaultDigest(recent);
        }
        return digest;
    }

    /**
     * The value as text; null, and the text "null" the app stores for a missing field, give null.
     */
    private static String stringOf(Object value) {
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value);
        return "null".equals(text) ? null : text;
    }
}
