/*
 * Renders a menu of ArticleMenuModel entries as rows, each with an icon background, a name and a
 * divider, and reports row taps by position to an optional ArticleInterface. The divider is hidden
 * on the last row, so dividers appear only between entries. Taps are ignored until
 * setArticleInterface has supplied a listener.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.ArticleMenuModel;

import java.util.List;

public class ArticleRightBtnAdapter extends RecyclerView.Adapter<ArticleRightBtnAdapter.VH> {

    private List<ArticleMenuModel> list;

    private ArticleInterface articleInterface;

    public ArticleRightBtnAdapter(List<ArticleMenuModel> list) {this.list = list;}

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_right_btn, parent, false);
        return new VH(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        ArticleMenuModel model = list.get(position);

        holder.articleMenuIcon.setBackgroundResource(model.getIconId());

        holder.articleMenuName.setText(model.getName());

        // Shown on every row except the last; with 3 entries, rows 0 and 1 get a divider and row 2
        // does not. Both states are set because holders are recycled.
        holder.articleMenuDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        holder.articleMenuParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(articleInterface == null) return;
                articleInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Can be called before or after the adapter is attached, because the click handlers read this
     * field only when a tap happens.
     */
    public void setArticleInterface(ArticleRightBtnAdapter.ArticleInterface articleInterface) {
        this.articleInterface = articleInterface;
    }

    public interface ArticleInterface {
        void onItemClickListener(int i);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout articleMenuParent;

        private View articleMenuIcon;

        private TextView articleMenuName;

        private View articleMenuDivider;

        public VH(@NonNull View itemView) {
            super(itemView);
            articleMenuParent = itemView.findViewById(R.id.article_menu_parent);
            articleMenuIcon = itemView.findViewById(R.id.article_menu_icon);
            articleMenuName = itemView.findViewById(R.id.article_menu_name);
            articleMenuDivider = itemView.findViewById(R.id.article_menu_divider);
        }

    }

}
