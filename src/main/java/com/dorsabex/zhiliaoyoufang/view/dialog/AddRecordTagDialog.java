/*
 * Shows a bottom sheet for choosing up to five record tags and adding new ones. setData fills a
 * local deep copy of the caller's tags and marks a tag as selected when its name matches one in
 * the selection list. Taps toggle tags within the limit, and new tags are added to the front of
 * both the local list and the User-wide tag list. OK hands the selected tags to the
 * ClickInterface. show and dismiss slide the whole view vertically, and the real dismissal is
 * delayed until the slide-out has run.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.RecordTagAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;

import java.util.ArrayList;
import java.util.List;

public class AddRecordTagDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private View view;
    private TextView cancleBtn;
    private TextView okBtn;
    private EditText newTagEt;
    private TextView addBtn;
    private TextView tagsTitle;
    private RecyclerView tagsRv;
    private RecordTagAdapter adapter;
    private List<RecordTagModel> tagsList = new ArrayList<>();
    /**
     * Runs the delayed super.dismiss once the exit slide has had time to finish.
     */
    private Handler mHandler = new Handler();
    private ClickInterface clickInterface;

    public AddRecordTagDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.add_record_tag_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);

        // Full width and content height, so the sheet spans the bottom edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        cancleBtn = (TextView) findViewById(R.id.cancle_btn);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        newTagEt = (EditText) findViewById(R.id.new_tag_et);
        addBtn = (TextView) findViewById(R.id.add_btn);
        tagsTitle = (TextView) findViewById(R.id.tags_title);
        tagsRv = (RecyclerView) findViewById(R.id.tags_rv);
        adapter = new RecordTagAdapter(tagsList);
        // Flexbox wraps tags into rows. Turning off vertical scrolling lets the list take its full
        // content height instead of scrolling inside.
        tagsRv.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tagsRv.setAdapter(adapter);
        adapter.setOnClickInterface(tagsClickInterface);
        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        newTagEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The add button's background switches between two drawables depending on whether
                // the trimmed text is empty.
                if (StringUtils.isNull(newTagEt.getText().toString().trim())) {
                    addBtn.setBackgroundResource(R.drawable.circle_f8c3b6_4_bg);
                } else {
                    addBtn.setBackgroundResource(R.drawable.circle_dc6142_4_bg);
                }
            }
        });
    }

    /**
     * 数据
     *
     * @param orgList
     * @param selectList
     */
    public void setData(List<RecordTagModel> orgList, List<RecordTagModel> selectList) {
        try {
            tagsList.clear();
            tagsTitle.setVisibility(orgList.size() > 0 ? View.VISIBLE:View.GONE);
            tagsRv.setVisibility(orgList.size() > 0 ? View.VISIBLE:View.GONE);
            // Working on a deep copy means toggling selection does not change the models the
            // caller passed in.
            tagsList.addAll(Util.deepCopy(orgList));
            for (RecordTagModel model:tagsList){
                model.setSelect(false);
                // Matching is by exact name, so a selected tag that is absent from orgList is
                // simply not shown.
                for (RecordTagModel selectModel:selectList){
                    if (selectModel.getName().equals(model.getName())){
                        model.setSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_btn:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.ok_btn:
                // dismiss only starts the slide-out, so saveSelectTags still runs while the dialog
                // is visible.
                ToastUtil.show("保存成功");
                if (isShowing()) {
                    dismiss();
                }
                saveSelectTags();
                break;
            case R.id.add_btn:
                addRecordTag();
                break;
        }

    }

    /**
     * 保存选中的标签
     */
    private void saveSelectTags() {
        if (clickInterface!=null){
            List<RecordTagModel> selectList = new ArrayList<>();
            for (RecordTagModel model:tagsList) {
                if (model.isSelect()){
                    // The listener receives the copied models, not the originals given to setData.
                    selectList.add(model);
                }
            }
            clickInterface.okBtnClickInterface(selectList);
        }
    }


    /*************************************添加标签***********************************/
    private void addRecordTag() {
        String tag = newTagEt.getText().toString().trim();
        // Whitespace-only input is rejected, and matching existing tags compares the trimmed name
        // exactly.
        if (StringUtils.isNull(tag))
            return;
        for (RecordTagModel model : tagsList) {
            if (tag.equals(model.getName())) {
                ToastUtil.show("标签已存在");
                return;
            }
        }
        RecordTagModel model = new RecordTagModel();
        model.setName(tag);
        // Both inserts go at index 0, so the new tag shows first here and also leads the shared
        // User list.
        User.getInstance().serviceTagsList.add(0,model);
        tagsList.add(0,model);
        if (tagsList.size() > 0) {
            tagsTitle.setVisibility(View.VISIBLE);
            tagsRv.setVisibility(View.VISIBLE);
        } else {
            tagsTitle.setVisibility(View.GONE);
            tagsRv.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Clearing the field also turns the add button background back through the text watcher.
        newTagEt.setText("");
    }


    /**
     * 显示弹出
     */
    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    /**
     * 进入动画
     */
    private void showAnimation() {
        try {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener makes the slide-in run only once. Waiting for pre-draw
                    // ensures the measured height is known, so the view starts one full height
                    // below its place and rises to 0 over 300 ms.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                    animator.setDuration(300);
                    animator.start();
                    return true;
                }
            });
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * 退出动画
     */
    @Override
    public void dismiss() {
        // Hides the keyboard first, then slides the view down by its height.
        Util.hideKeyboard(context, newTagEt, newTagEt.getWindowToken());
        view.clearAnimation();
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getMeasuredHeight());
        animator.setDuration(300);
        animator.start();
        // The 320 ms delay outlasts the 300 ms slide, so the window closes only after the view is
        // off screen. Each dismiss call schedules its own close.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AddRecordTagDialog.super.dismiss();
            }
        }, 320);

    }

    /**
     * 标签
     */
    RecordTagAdapter.ClickInterface tagsClickInterface = new RecordTagAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // Counts the tags already selected before deciding on the tap.
            int size = 0;
            for (RecordTagModel model : tagsList) {
                if (model.isSelect()) {
                    size += 1;
                }
            }
            boolean isSelect = tagsList.get(pos).isSelect();
            // Only a new selection is limited: with five selected, tapping a sixth shows the
            // toast, while tapping a selected tag always deselects it.
            if (!isSelect && size > 4) {
                ToastUtil.show("最多添加5个标签");
                return;
            }
            tagsList.get(pos).setSelect(!isSelect);
            adapter.notifyItemChanged(pos);
        }
    };


    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
    public interface ClickInterface {
        public void okBtnClickInterface(List<RecordTagModel> recordTagList);
    }
}
