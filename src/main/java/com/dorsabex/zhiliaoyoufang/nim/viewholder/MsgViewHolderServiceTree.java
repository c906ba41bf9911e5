/*
 * Renders a service menu message: a title and a list of up to ten questions taken from the static
 * ServiceMessageActivity.serviceInfoModel. The list is built once in inflateContentView, while
 * bindContentView only refreshes the title. The questions therefore reflect the model as it was
 * when the holder was created. Tapping a question broadcasts its position.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ServiceMessageActivity;
import com.dorsabex.zhiliaoyoufang.adapter.ServiceMessageAdapter;
import com.dorsabex.zhiliaoyoufang.bean.QuestionModel;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderServiceTree extends MsgViewHolderBase {

    protected TextView title;
    protected RecyclerView recyclerView;
    protected ServiceMessageAdapter adapter;
    /**
     * Owned by this holder and shared with its ServiceMessageAdapter; it is filled only at
     * inflation.
     */
    List<QuestionModel> list;

    public MsgViewHolderServiceTree(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_service_tree;
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        list = new ArrayList<>();
        if (ServiceMessageActivity.serviceInfoModel != null && ServiceMessageActivity.serviceInfoModel.getService_tree() != null) {
            // addAll copies the capped sublist into list. For example, 14 questions keep the first
            // 10, while 7 questions keep all 7.
            List<QuestionModel> list1 = ServiceMessageActivity.serviceInfoModel.getService_tree().getQus();
            // Show at most the first 10 questions
            list.addAll(list1.size() > 10 ? list1.subList(0, 10) : list1);
        }
        adapter = new ServiceMessageAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setPatientInterface(new ServiceMessageAdapter.PatientInterface() {
            @Override
            public void onItemClickListener(int position) {
                QuestionModel item = list.get(position);
                // Notify the session page which question was selected
                Intent intent = new Intent();
                // Only the position is sent, not the question itself.
                intent.putExtra("position", position);
                intent.setAction("sendServiceMessageQuestion");
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void bindContentView() {
        // If the model or its tree is null, the title keeps whatever text it already had.
        if (ServiceMessageActivity.serviceInfoModel != null && ServiceMessageActivity.serviceInfoModel.getService_tree() != null) {
            title.setText(ServiceMessageActivity.serviceInfoModel.getService_tree().getTitle());
        }
    }

    /**
     * Left empty; each question handles its own tap through the adapter interface.
     */
    @Override
    protected void onItemClick() {

    }
}
