/*
 * Shows saved common phrases in a list, with an optional delete button on each row and a spacer
 * after the last row. The isEdit flag is fixed when the adapter is built and decides whether
 * delete buttons appear. Row taps and delete taps go to a CommonWordsInterface with the bound
 * position. The owner must install that interface before any row can be tapped, because neither
 * handler checks for null.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

public class CommonWordsAdapter extends RecyclerView.Adapter<CommonWordsAdapter.VH> {

    private List<WordsDatabaseModel> list;
    /**
     * Set only by the constructor, so switching between browse and edit mode means building a new
     * adapter.
     */
    private boolean isEdit;
    private Context context;
    private CommonWordsInterface commonWordsInterface;

    public CommonWordsAdapter(Context context, List<WordsDatabaseModel> data, boolean isEdit) {
        this.context = context;
        this.list = data;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words, parent, false);
        return new CommonWordsAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        WordsDatabaseModel wordsDatabaseModel = list.get(position);

        holder.commonWordsText.setText(wordsDatabaseModel.getNote());

        // GONE rather than INVISIBLE, so in browse mode the button takes no space in the row.
        holder.deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // The spacer is shown only on the final row, so it acts as bottom padding for the whole
        // list. With four phrases, positions 0 to 2 hide it and position 3 shows it.
        holder.bottomPadding.setVisibility((position != list.size() - 1) ? View.GONE : View.VISIBLE);

        holder.commonWordsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setCommonWordsInterface to have been called, because the listener is
                // dereferenced without a check.
                commonWordsInterface.onItemClickListener(position);  //点击事件
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonWordsInterface.deleteBtnClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface CommonWordsInterface {
        void onItemClickListener(int position);

        void deleteBtnClickListener(int postion);
    }

    public void setCommonWordsInterface(CommonWordsInterface commonWordsInterface) {
        this.commonWordsInterface = commonWordsInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout commonWordsParent;
        private LinearLayout deleteBtn;
        private TextView commonWordsText;
        /**
         * The bottom spacer that is shown only on the last row.
         */
        private View bottomPadding;

        public VH(@NonNull View v) {
            super(v);
            commonWordsParent = v.findViewById(R.id.common_words_parent);
            deleteBtn = v.findViewById(R.id.delete_btn);
            commonWordsText = v.findViewById(R.id.common_words_text);
            bottomPadding = v.findViewById(R.id.bottom_padding);
        }
    }
}
