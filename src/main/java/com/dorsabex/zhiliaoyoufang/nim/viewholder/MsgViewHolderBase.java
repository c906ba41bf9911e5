package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ScreenUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.TimeUtil;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.list.MsgAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话窗口消息列表项的基类。Every row is layout nim_message_item: the time label, the avatars on
 * either side, and the body, into whose content frame the subclass's getContentResId layout is
 * inflated once per row. Binding sets the time (when the adapter marks the message for it), the
 * avatar (the patient's, or the doctor's own for sent messages), the alignment (received left,
 * sent right, middle items centred without avatar or bubble), the bubble, the read label, and
 * then calls bindContentView. A click on the content calls onItemClick; a long click goes to the
 * adapter's event listener unless the window disables long clicks (while recording).
 */
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    /**
     * True while the customer-service chat (ServiceMessageActivity) is open, false in a chat with
     * a patient (P2PMessageActivity). Only in the latter is the patient's avatar shown on
     * received messages.
     */
    public static boolean isServiceMessage;

    protected Context context;

    protected IMMessage message;

    /**
     * The row's view.
     */
    protected View view;

    protected View.OnLongClickListener longClickListener;

    private TextView timeTextView;

    private ImageView avatarLeft;

    private ImageView avatarRight;

    private LinearLayout bodyLayout;

    private FrameLayout contentContainer;

    private TextView readReceiptTextView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * 内容区布局
     */
    protected abstract int getContentResId();

    /**
     * 找到内容区的控件（每行一次）
     */
    protected abstract void inflateContentView();

    /**
     * 显示消息内容（每次绑定）
     */
    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /**
     * 居中显示、无头像无气泡的消息（提示类）
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * Whether a sent message shows "已读" once the other side has read it.
     */
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position) {
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            inflate();
        }
        message = data;
        bind();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * For a LinearLayout, where its children sit; for any other view, where it sits in its
     * FrameLayout or LinearLayout parent.
     */
    protected void setGravity(View view, int gravity) {
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(gravity);
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
    }

    /**
     * Sets the width and height (px) of each view.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) getAdapter();
    }

    private void inflate() {
        timeTextView = findViewById(R.id.message_item_time);
        avatarLeft = findViewById(R.id.message_item_portrait_left);
        avatarRight = findViewById(R.id.message_item_portrait_right);
        bodyLayout = findViewById(R.id.message_item_body);
        contentContainer = findViewById(R.id.message_item_content);
        readReceiptTextView = findViewById(R.id.message_item_read);

        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);

        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MsgAdapter adapter = getMsgAdapter();
                if (adapter.getEventListener() == null || !adapter.getContainer().proxy.isLongClickEnabled()) {
                    return false;
                }
                return adapter.getEventListener().onViewHolderLongClick(v, view, message);
            }
        };
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);

        inflateContentView();
    }

    private void bind() {
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();

        if (getMsgAdapter().needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        // The avatar on the far side stays invisible, so a bubble never runs under it.
        if (!middle && isShowHeadImage()) {
            avatarLeft.setVisibility(received ? View.VISIBLE : View.INVISIBLE);
            avatarRight.setVisibility(received ? View.INVISIBLE : View.VISIBLE);
            loadAvatar(received ? avatarLeft : avatarRight, received);
        } else {
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);
        }

        setGravity(bodyLayout, middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.LEFT : Gravity.RIGHT);

        int background = !middle && isShowBubble() ? (received ? leftBackground() : rightBackground()) : 0;
        contentContainer.setBackgroundResource(background);
        if (background != 0) {
            if (received) {
                contentContainer.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
            } else {
                contentContainer.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
            }
        } else {
            contentContainer.setPadding(0, 0, 0, 0);
        }

        boolean read = !received && shouldDisplayReceipt() && message.getStatus() == MsgStatusEnum.read;
        readReceiptTextView.setVisibility(read ? View.VISIBLE : View.GONE);

        bindContentView();
    }

    /**
     * Received messages show the current patient's avatar (none in the customer-service chat),
     * sent ones the doctor's.
     */
    private void loadAvatar(ImageView imageView, boolean received) {
        String url;
        if (received) {
            url = isServiceMessage ? null : User.getInstance().currentPatientAvatar;
        } else {
            url = User.getInstance().getAvatar();
        }
        if (url == null) {
            imageView.setImageResource(R.drawable.default_place_holder);
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_place_holder)
                        .error(R.drawable.default_place_holder))
                .into(imageView);
    }
}
