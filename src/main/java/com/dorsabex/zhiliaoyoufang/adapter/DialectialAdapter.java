/*
 * Lists dialectical-diagnosis names as tappable rows and highlights the current search text within
 * each name. The owner sets the search string with setSearchStr. Each bind then wraps every
 * occurrence of it in an HTML font tag and renders the result with Html.fromHtml, so matches
 * appear in the dc6142 colour and the rest stays grey. Row taps go to a DialectialInterface with
 * the bound position.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;

import java.util.List;

public class DialectialAdapter extends RecyclerView.Adapter<DialectialAdapter.VH> {

    private List<GB21DialectialModel> list;
    private DialectialInterface dialectialInterface;
    /**
     * Changing this does not redraw rows by itself. The owner must refresh the adapter after
     * setSearchStr for the new highlight to show.
     */
    private String searchStr = "";
    public DialectialAdapter(List<GB21DialectialModel> data) {
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialectial_optional, parent, false);
        return new DialectialAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // All binding runs inside a catch-all, so an exception from a model or the HTML step stops
        // only that row's update, and the row keeps whatever it last showed.
        try {
            GB21DialectialModel labelModel = list.get(position);
            // Resets the base colour on every bind, because the highlighted part takes its colour
            // from the font tag rather than from the view.
            holder.labelName.setTextColor(Color.parseColor("#595959"));
            // Every occurrence is wrapped. With a name of 肝郁气滞 and a search of 气, the markup
            // becomes 肝郁<font color="#dc6142">气</font>滞.
            String name = labelModel.getName().replace(searchStr,"<font color=\"#dc6142\">"+searchStr+"</font>");
            holder.labelName.setText(Html.fromHtml(name));
            holder.labelParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while no listener is set.
                    if (dialectialInterface == null) {
                        return;
                    }

                    dialectialInterface.onItemClickListener(position);
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View v) {
            super(v);
            labelParent = (LinearLayout) v.findViewById(R.id.label_parent);
            labelName = (TextView) v.findViewById(R.id.label_name);
        }
    }

    public void setSearchStr(String searchStr){
        this.searchStr = searchStr;
    }

    //设置标签点击事件
    public interface DialectialInterface {
        void onItemClickListener(int position);
    }

    public void setDialectialInterface(DialectialInterface dialectialInterface) {
        this.dialectialInterface = dialectialInterface;
    }
}
