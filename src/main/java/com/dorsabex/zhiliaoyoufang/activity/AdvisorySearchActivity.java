/*
 * Filters the patients already held in User.getInstance().recentList by name or alias as the
 * search text changes, without any server request. Each edit clears the result list, then refills
 * it with contacts whose extension "name" or "alias" contains the trimmed text. Tapping a result
 * copies that contact's extension into the User singleton and opens P2PMessageActivity for it. The
 * empty-state view is hidden for a blank query and shown when a non-blank query matches nothing.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.MessageAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.listener.SimpleClickListener;
import com.dorsabex.zhiliaoyoufang.nim.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvisorySearchActivity extends BaseActivity {

    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    private MessageAdapter adapter;
    /**
     * Backing list handed to the adapter once; searchContext clears and refills this same
     * instance.
     */
    private List<RecentContact> recentContactList = new ArrayList<>();
    private RecentContactsCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.recent_search_layout;
    }

    @Override
    protected void initData() {
        searchEt.setHint("可输入患者名");
        searchEt.addTextChangedListener(textWatcher);
        adapter = new MessageAdapter(searchRv, recentContactList);
        // The callback is created before setCallback so the adapter and touchListener share one
        // instance.
        initCallBack();
        adapter.setCallback(callback);
        searchRv.setAdapter(adapter);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.addOnItemTouchListener(touchListener);
    }

    private SimpleClickListener<MessageAdapter> touchListener = new SimpleClickListener<MessageAdapter>() {

        @Override
        public void onItemClick(MessageAdapter adapter, View view, int position) {
            if (callback != null) {
                RecentContact item = adapter.getItem(position);
                callback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MessageAdapter adapter, View view, int position) {

        }
    };

    private void initCallBack() {
        if (callback != null) {
            return;
        }
        callback = new RecentContactsCallback() {

            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                if (recent.getSessionType() == SessionTypeEnum.P2P) {  //单聊
                    // No null check is needed here because searchContext adds only contacts whose
                    // extension is non-null.
                    Map<String, Object> extension = recent.getExtension();
                    // String.valueOf turns absent keys into the literal "null" stored in User.
                    User.getInstance().currentPatientAvatar = String.valueOf(extension.get("avatar"));
                    User.getInstance().currentPatientName = String.valueOf(extension.get("name"));
                    User.getInstance().currentPatientAlias = String.valueOf(extension.get("alias"));
                    User.getInstance().currentPatientMobile = String.valueOf(extension.get("mobile"));
                    User.getInstance().currentPatientSex = String.valueOf(extension.get("sex"));
                    User.getInstance().currentPatientAge = String.valueOf(extension.get("age"));
                    P2PMessageActivity.start(AdvisorySearchActivity.this, recent.getContactId(), null);
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment msgAttachment) {
                return null;
            }
        };
    }

    @OnClick({R.id.cancel_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reruns the full search, so deleting characters widens the results again.
            searchContext();
        }
    };

    private void searchContext() {
        String context = searchEt.getText().toString().trim();
        // Clearing and notifying before the blank check makes an emptied search box show an empty
        // list.
        recentContactList.clear();
        adapter.notifyDataSetChanged();

        if (StringUtils.isNull(context)) {
            // INVISIBLE hides the empty-state view but keeps its layout space, unlike GONE.
            noneTips.setVisibility(View.INVISIBLE);
            return;
        }
        for (RecentContact recentContact :
                User.getInstance().recentList) {
            if (recentContact.getExtension() != null) {
                String name = (String) recentContact.getExtension().get("name");
                String alias = (String) recentContact.getExtension().get("alias");
                // String.contains is an exact, case-sensitive substring test, so "an" matches a
                // name containing "an" but not one containing "AN".
                if ((name != null && name.contains(context)) || (alias != null && alias.contains(context))) {
                    recentContactList.add(recentContact);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty-state view shows only when a non-blank query matched nothing.
        if (recentContactList.size() > 0) {
            noneTips.setVisibility(View.INVISIBLE);
        } else {
            noneTips.setVisibility(View.VISIBLE);
        }
    }
}
