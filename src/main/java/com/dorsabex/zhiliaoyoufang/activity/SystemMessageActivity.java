/*
 * Shows the stored notification messages from the local message database in a list, and sends each
 * tapped message to a screen chosen by its notice type. initData builds the list and adapter, then
 * observerData subscribes to the DAO's LiveData. On every change to the stored messages, the
 * observer replaces the shared list's contents, sorts them and refreshes the adapter. The click
 * interface reads that same list by position, so adapter positions must match list indexes. The
 * left button, the back button and destruction all run clearUnreadCount, which writes unread
 * entries back as read and finishes the screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.SystemMessageAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.database.message.UpdateMessageAsyncTask;
import com.dorsabex.zhiliaoyoufang.view.ArticlePreviewWebView;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.UserInfoWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    private SystemMessageAdapter adapter;
    @BindView(R.id.title_text)
    TextView title;

    /**
     * The single list instance shared with the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<MessageDatabaseModel> list;
    private LiveData<List<MessageDatabaseModel>> allMessageLive;
    @Override
    protected int getLayoutId() {
        return R.layout.system_message_layout;
    }

    @Override
    protected void initData() {
        title.setText("消息中心");
        list = new ArrayList<>();
        adapter = new SystemMessageAdapter(list);
        adapter.setSystemMessageInterface(systemMessageInterface);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        observerData();
    }

    private void observerData(){
         // Observing with this activity as lifecycle owner means onChanged is delivered only while
         // the screen is at least started, and the observer is removed when it is destroyed.
         allMessageLive = MessageDataBase.getInstance(this).getMessageDao().getAllMessage();
         allMessageLive.observe(this, new Observer<List<MessageDatabaseModel>>() {
             @Override
             public void onChanged(List<MessageDatabaseModel> messageDatabaseModels) {
                 // An empty result shows the placeholder and empties the list and adapter.
                 if(messageDatabaseModels.size() > 0){
                     if(noneLayout != null) {
                         noneLayout.setVisibility(View.GONE);
                     }
                     list.clear();
                     list.addAll(messageDatabaseModels);
                     // Sorting relies on MessageDatabaseModel being Comparable; the display order
                     // is whatever its compareTo defines, not the database order.
                     Collections.sort(list);
                     adapter.notifyDataSetChanged();
                 }else{
                     if(noneLayout != null) {
                         noneLayout.setVisibility(View.VISIBLE);
                     }
                     // On an empty result the old items are still cleared, so messages deleted
                     // from the database disappear from the screen.
                     list.clear();
                     adapter.notifyDataSetChanged();
                 }
             }
         });
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view){
        // Returns early when isFastClick reports a repeated tap, so one tap runs clearUnreadCount
        // and finish only once.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.btn_left:
                clearUnreadCount();
                break;
        }
    }

    /**
     * Dispatches on notice_type. Types 1 and 2 open an order, 4 to 6 open a chat, and 7 to 13 each
     * open their own screen. Any other type does nothing.
     */
    SystemMessageAdapter.SystemMessageInterface systemMessageInterface = new SystemMessageAdapter.SystemMessageInterface(){

        @Override
        public void onItemClickListener(int position) {
            MessageDatabaseModel model = list.get(position);
            // The checks run in order: for type 1 with an empty order number, only the order toast
            // shows and the pid is never checked. A pid of 0 counts as missing.
            if(model.getNotice_type() == 1 || model.getNotice_type() == 2){
                if(StringUtils.isNull(model.getOrder_no())){
                    showToast("未找到订单号");
                }else if(model.getPid() == 0){
                    showToast("未找到患者编号");
                }else{
                    // ptype 0 or 2 opens the native order detail screen; every other ptype opens
                    // the order page in a web view, keyed by order number and pid.
                    if(model.getPtype() == 0 || model.getPtype() == 2){
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("from", 50331653);
                        intent.putExtra("state", model.getState());
                        // Appending "" turns the order number into a String, so the extra is a
                        // String whatever type the getter returns.
                        intent.putExtra("prescripiton_id", model.getOrder_no() + "");
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, CustomWebView.class);
                        intent.putExtra("title", "");
                        intent.putExtra("order_no", model.getOrder_no());
                        intent.putExtra("pid", model.getPid() + "");
                        intent.putExtra("url","https://doctor.clinic.example/prescription/order-project-details?id=" + model.getOrder_no() + "&byid=1");
                        startActivity(intent);
                    }
                }
            }else if(model.getNotice_type() == 4 || model.getNotice_type() == 5 || model.getNotice_type() == 6){
                // The pid is converted to a String because the chat screen receives it as a string
                // extra.
                p2pChatAction(mContext, model.getPid() + "");
            }else if(model.getNotice_type() == 7){
                    Intent intent = new Intent(mContext, PhoneOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("currentMenu", 0);
                    startActivity(intent);
            }else if(model.getNotice_type() == 8){
                // Type 8 needs a non-empty jump URL; without one, a toast is shown instead of
                // opening the web view.
                if(StringUtils.notNull(model.getJump_url())){
                    Intent intent = new Intent(mContext, UserInfoWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", model.getJump_url());
                    startActivity(intent);
                }else{
                    showToast("跳转页面地址不可用");
                }
            }else if(model.getNotice_type() == 9){
                Intent intent = new Intent(mContext, AppreciateActivity.class);
                intent.putExtra("name", model.getPat_name());
                // The state field is passed as "id" here, so for type 9 the message's state
                // carries the target's id.
                intent.putExtra("id", model.getState());
                startActivity(intent);
            }else if(model.getNotice_type() == 10){
                Intent intent = new Intent(mContext, NoticeRecordActivity.class);
                startActivity(intent);
            }else if(model.getNotice_type() == 11){
                Intent intent = new Intent(mContext, PicAuthActivity.class);
                startActivity(intent);
            }else if(model.getNotice_type() == 12){//文章评论
                Intent intent = new Intent(mContext, ArticlePreviewWebView.class);
                // Type 12 reuses the general fields: pat_name is the title, state_name the page
                // URL, order_no the share URL, pid the ex_id, and date the creation time narrowed
                // to int.
                intent.putExtra("title", model.getPat_name());
                intent.putExtra("url", model.getState_name());
                intent.putExtra("share_url", model.getOrder_no());
                intent.putExtra("state", model.getState());
                intent.putExtra("ex_id", model.getPid());
                intent.putExtra("createTime", (int) model.getDate());
                intent.putExtra("autoShare", false);
                startActivity(intent);
            }else if(model.getNotice_type() == 13){//我的文章分享记录
                Intent intent = new Intent(mContext, ArticleRecordListActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * 直接跳转到聊天页面
     */
    private void p2pChatAction(Context context, String c_pid) {
        try {
            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", c_pid);
            context.startActivity(intent);
        }catch(Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        // Goes through clearUnreadCount, which ends in finish(), so pressing back marks messages
        // read and closes the screen.
        clearUnreadCount();
    }

    /**
     * 清除未读消息
     */
    private void clearUnreadCount(){
        if(list != null && list.size() > 0){
            for(MessageDatabaseModel model :list){
                if(!model.isRead()){
                    model.setRead(true);
                    new UpdateMessageAsyncTask(MessageDataBase.getInstance(getApplicationContext()).getMessageDao(), new UpdateMessageAsyncTask.UpdateResponse() {
                        @Override
                        public void updataFinish() {

                        }
                    }).execute(model);
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The second run after an earlier exit skips models already marked read, because their
        // in-memory flag was set during the first run.
        clearUnreadCount();
    }

}
