/*
 * Handles push callbacks from the JPush SDK. When a notification or a custom message arrives, its
 * extras are parsed into NotificationExtrasModel, and any message inside with a non-zero
 * notice_type is saved to the local message database on a background task. Notifications that
 * arrive while the app is in the foreground are removed from the tray. When the user taps a
 * notification, a URL-type message opens a web view, and other messages are routed by page number
 * to a screen if the user is logged in and, for most pages, has status 4, 7 or 8. Otherwise the
 * app's launch screen opens.
 */
package com.dorsabex.zhiliaoyoufang.application;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.activity.AppreciateActivity;
import com.dorsabex.zhiliaoyoufang.activity.ArticleRecordListActivity;
import com.dorsabex.zhiliaoyoufang.activity.NoticeRecordActivity;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.PhoneOrderActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicAuthActivity;
import com.dorsabex.zhiliaoyoufang.activity.PrescribeListActivity;
import com.dorsabex.zhiliaoyoufang.activity.VerifyInfoActivity;
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.NotificationExtrasModel;
import com.dorsabex.zhiliaoyoufang.database.message.InsertMessageAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.view.ArticlePreviewWebView;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

public class PushMessageService extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // An empty or missing extras string gives a null model, which skips storage but still
        // reaches the foreground check below.
        NotificationExtrasModel model = JSON.parseObject(notificationMessage.notificationExtras, NotificationExtrasModel.class);

        if (model != null) {
            insertMessageToDataBase(context, model.getParams(), model.getJump_url());
        }
        // Storage happens before this check, so a message received in the foreground is still
        // recorded even though its notification is removed from the tray.
        if (!ZlApplication.getInstance().appInBackground()) {
            //前台不提醒
            JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are not shown as notifications here, so they are only stored and there
        // is nothing to clear.
        super.onMessage(context, customMessage);
        NotificationExtrasModel model = JSON.parseObject(customMessage.extra, NotificationExtrasModel.class);
        if (model != null) {
            insertMessageToDataBase(context, model.getParams(), model.getJump_url());
        }
    }

    /**
     * 把消息插入到数据库
     */
    private void insertMessageToDataBase(Context context, String params, String jump_url) {
        // Any failure, such as params that are not a JSON object, is caught and printed, so a bad
        // payload never propagates out of the receiver callback.
        try {
            if (StringUtils.notNull(params)) {
                MessageDatabaseModel messageModel = JSON.parseObject(params, MessageDatabaseModel.class);
                // The jump_url from the outer extras overrides any value inside params, and extra
                // is always blanked before the message is stored.
                messageModel.setJump_url(jump_url);
                messageModel.setExtra("");
                // Messages with notice_type 0 are dropped, not stored.
                if (messageModel.getNotice_type() != 0) {
                    // Insertion runs on an AsyncTask, so the database write stays off the thread
                    // running the callback, and the completion callback does nothing. The
                    // application context is passed so the database singleton does not keep the
                    // receiver's context.
                    new InsertMessageAsyncTask(MessageDataBase.getInstance(context.getApplicationContext()).getMessageDao(), new InsertMessageAsyncTask.InsertResponse() {
                        @Override
                        public void insertFinish() {

                        }
                    }).execute(messageModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // super is called first, which gives the SDK its default handling of the tap before the
        // app's own routing runs.
        super.onNotifyMessageOpened(context, notificationMessage);
        NotificationExtrasModel model = JSON.parseObject(notificationMessage.notificationExtras, NotificationExtrasModel.class);
        // Without extras there is nothing to route, so the app is simply launched.
        if (model == null) {
            stattApp(context);
            return;
        }
        // Any type other than 1 is treated as a URL message. With a jump_url, the web view opens
        // with an empty title; without one, the SDK's default open handling is called a second
        // time. Routing by page is skipped either way.
        if (model.getType() != 1) {
            //如果是url跳转类型的消息
            if (StringUtils.notNull(model.getJump_url())) {
                Intent intent = new Intent(context, CustomWebView.class);
                // Activities started from a receiver's context need FLAG_ACTIVITY_NEW_TASK because
                // there is no existing task to join, and every intent built in this method sets
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", model.getJump_url());
                intent.putExtra("title", "");
                context.startActivity(intent);
            } else {
                super.onNotifyMessageOpened(context, notificationMessage);
            }
            return;
        }

        // Every page route needs a logged-in user; otherwise only the launch screen opens.
        if (User.getInstance() == null || !User.getInstance().isLogin(context)) {
            stattApp(context);
            return;
        }
        // Most cases repeat the same status test (4, 7 or 8) and fall back to launching the app.
        // Page 1 is checked for login only, pages 7 and 8 do nothing at all, and page 10 or any
        // unknown page launches the app.
        switch (model.getPage()) {
            case 2:
                /**处理聊天消息*/
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    p2pChatAction(context, model.getParams());
                } else {
                    stattApp(context);
                }
                break;
            case 3:
                /**处理客服消息*/
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    serviceMessageAction(context, model.getParams());
                } else {
                    stattApp(context);
                }
                break;
            case 4:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, PhoneOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pages 4 and 5 open the same screen and differ only in this currentMenu
                    // extra, 0 here and 1 for page 5.
                    intent.putExtra("currentMenu", 0);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 5:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, PhoneOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("currentMenu", 1);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 6:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, PrescribeListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 7:
            case 8:
                break;
            // Page 1 skips the status test, so a logged-in user of any status can reach it.
            case 1: {
                Intent intent = new Intent(context, VerifyInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 9:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    MessageDatabaseModel messageModel = JSON.parseObject(model.getParams(), MessageDatabaseModel.class);
                    // Both an order number and a non-zero pid are required. If either is missing,
                    // the tap does nothing and does not fall back to the launch screen.
                    if (!StringUtils.isNull(messageModel.getOrder_no()) && messageModel.getPid() != 0) {
                        // ptype 0 or 2 opens the native order detail screen; any other ptype opens
                        // a web page built from the order number.
                        if (messageModel.getPtype() == 0 || messageModel.getPtype() == 2) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("from", 50331653);
                            intent.putExtra("state", messageModel.getState());
                            intent.putExtra("prescripiton_id", "" + messageModel.getOrder_no());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, CustomWebView.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", "");
                            intent.putExtra("order_no", messageModel.getOrder_no());
                            intent.putExtra("pid", messageModel.getPid() + "");
                            intent.putExtra("url", "https://doctor.clinic.example/prescription/order-project-details?id=" + messageModel.getOrder_no());
                            context.startActivity(intent);
                        }
                    }
                } else {
                    stattApp(context);
                }
                break;
            case 11:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    MessageDatabaseModel messageModel = JSON.parseObject(model.getParams(), MessageDatabaseModel.class);
                    Intent intent = new Intent(context, AppreciateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("name", messageModel.getPat_name());
                    // The message's state field is passed as the id extra.
                    intent.putExtra("id", messageModel.getState());
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 12:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, NoticeRecordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 13:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, PicAuthActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 14:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    MessageDatabaseModel messageModel = JSON.parseObject(model.getParams(), MessageDatabaseModel.class);
                    // This route reuses message fields: state_name becomes the url extra, order_no
                    // the share_url extra and pid the ex_id extra, and date is cast to int for
                    // createTime.
                    Intent intent = new Intent(context, ArticlePreviewWebView.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", messageModel.getTitle());
                    intent.putExtra("url", messageModel.getState_name());
                    intent.putExtra("share_url", messageModel.getOrder_no());
                    intent.putExtra("state", messageModel.getState());
                    intent.putExtra("ex_id", messageModel.getPid());
                    intent.putExtra("createTime", (int) messageModel.getDate());
                    intent.putExtra("autoShare", false);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 15:
                if (User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    Intent intent = new Intent(context, ArticleRecordListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    stattApp(context);
                }
                break;
            case 10:
            default:
                stattApp(context);
                break;
        }

    }

    /**
     * 打开应用首页
     */
    private void stattApp(Context context) {
        // Looks up the app's launch intent by package name. A null result means none was found,
        // and nothing is started.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dorsabex.zhiliaoyoufang");
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * 处理聊天消息
     */
    private void p2pChatAction(Context context, String params) {
        // Reads pid from params and passes it on as a string. A null params string or invalid JSON
        // throws here and is swallowed, so no screen opens.
        try {
            JSONObject jsonobj = JSON.parseObject(params);
            String pid = jsonobj.getString("pid");
            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", pid);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 处理客服消息，点击进入固定的客服会话
     */
    private void serviceMessageAction(Context context, String params) {
        try {
            // params is ignored: every customer-service tap opens the chat with the same fixed
            // pid.
            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", "1877830");
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        // Delegates to the SDK with no added handling.
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Delegates to the SDK with no added handling; the isOn and source values are not used
        // here.
        super.onNotificationSettingsCheck(context, isOn, source);
    }
}
