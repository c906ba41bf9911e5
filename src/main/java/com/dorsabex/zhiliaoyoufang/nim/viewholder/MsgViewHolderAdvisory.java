/*
 * Renders an advisory card message. The attachment's JSON holds a nested JSON string under "data",
 * whose "msg" text fills the description and whose "|"-separated "imgs" value fills an image grid.
 * inflateContentView looks up the two views that bindContentView later fills, so it must run
 * first. Tapping an image opens a full-screen preview of that URL, while tapping elsewhere on the
 * card does nothing.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.ImageAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgViewHolderAdvisory extends MsgViewHolderBase {

    private TextView description;
    private String msg;
    private int consultNum;
    private List<String> imageList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageAdapter adapter;

    public MsgViewHolderAdvisory(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        description = (TextView) findViewById(R.id.description);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void bindContentView() {
        try {
            // optString yields an empty string when "data" is absent, so the next line then throws
            // and the catch block blanks the card.
            String body = new JSONObject(message.getAttachStr()).optString("data");

            JSONObject jsonObject = new JSONObject(body);
            msg = jsonObject.getString("msg");
            consultNum = jsonObject.getInt("consultNum");
            // 图片地址以 "|" 分隔
            String imgs = jsonObject.getString("imgs");
            // The holder is reused, so the list is emptied before each bind; otherwise images from
            // a previously bound message would be appended.
            imageList.clear();
            if (StringUtils.notNull(imgs)) {
                // The pipe is escaped because split takes a regex, so "a.jpg|b.jpg" gives two
                // URLs.
                String[] strs = imgs.split("\\|");
                for (int i = 0; i < strs.length; i++) {
                    imageList.add(strs[i]);
                }
            }

            description.setText(msg);

            if (imageList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new ImageAdapter(context, imageList);
                int line = 1;

                // A single image gets one full-width column, and two or more get two columns, so
                // three images lay out as a row of 2 and then 1.
                if (imageList.size() > 1){
                    line = 2;
                }
                GridLayoutManager layoutManager = new GridLayoutManager(context, line);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setLabelInterface(new ImageAdapter.LabelInterface() {
                    @Override
                    public void onItemClickListener(int position) {
                        //预览图片
                        ImagePreview.getInstance()
                                .setContext(context)
                                .setImage(imageList.get(position))
                                .setShowDownButton(false)
                                .start();
                    }
                });
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Clears content left from an earlier binding, so a malformed attachment shows an
            // empty card rather than stale text or images.
            description.setText("");
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_advisory;
    }

    @Override
    protected void onItemClick() {
    }

}
