/*
 * Looks up the verification screen's views in a source view, stores 24 of them in fields of the
 * activity, and routes taps on 22 of them to the activity's single onClick(View). unbind() later
 * clears those fields and detaches those listeners. The clickable views come in four groups plus a
 * submit button. Groups one to three each have two image slots, a delete button for each slot and
 * two sample images. Group four has one slot, one delete button and one sample. Every clickable
 * view is also kept in a field of this object, so that unbind can reach it again.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds VerifyPicActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class VerifyPicActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private VerifyPicActivity target;

    /**
     * The 22 clickable views, from group1Img1View through submitBtnView, are each assigned once in
     * the constructor and exist only so unbind can remove their listeners.
     */
    private View group1Img1View;
    private View group1Img1DeleteBtnView;
    private View group1Img2View;
    private View group1Img2DeleteBtnView;
    private View group1Sample1View;
    private View group1Sample2View;
    private View group2Img1View;
    private View group2Img1DeleteBtnView;
    private View group2Img2View;
    private View group2Img2DeleteBtnView;
    private View group2Sample1View;
    private View group2Sample2View;
    private View group3Img1View;
    private View group3Img1DeleteBtnView;
    private View group3Img2View;
    private View group3Img2DeleteBtnView;
    private View group3Sample1View;
    private View group3Sample2View;
    private View group4ImgView;
    private View group4ImgDeleteBtnView;
    private View group4SampleView;
    /**
     * The submit button has no field in the activity, so this is the only reference the binding
     * keeps to it.
     */
    private View submitBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public VerifyPicActivity_ViewBinding(VerifyPicActivity target) {
        // Delegates to the two-argument constructor with the whole window as the root that every
        // id is searched under.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in field order. If an id is absent or has the wrong type, ButterKnife's Utils
     * throws at that point, and the target fields after it stay unassigned.
     */
    public VerifyPicActivity_ViewBinding(final VerifyPicActivity target, View source) {
        this.target = target;

        // One local is reused for every clickable view. Each block finds the view, casts it into
        // the activity field, saves it here, then attaches the listener.
        View view;
        // Views bound with findRequiredViewAsType (title, btnLeft, idcardNumEt) get a field but no
        // listener. The quoted text only names the field in the exception message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", LinearLayout.class);
        target.idcardNumEt = Utils.findRequiredViewAsType(source, R.id.idcard_num_et, "field 'idcardNumEt'", EditText.class);
        // The view is found first and cast separately because the same view also needs a listener.
        // The description names both the field and the handler for the error message.
        view = Utils.findRequiredView(source, R.id.group1_img1, "field 'group1Img1' and method 'onClick'");
        target.group1Img1 = Utils.castView(view, R.id.group1_img1, "field 'group1Img1'", ImageView.class);
        // Saved so unbind can call setOnClickListener(null) on it.
        group1Img1View = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This uses the captured constructor parameter, not this.target, so the listener
                // keeps reaching the activity until unbind removes it. p0 is the tapped view,
                // which is the only thing the shared handler has to tell the 22 views apart.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group1_img1_delete_btn, "field 'group1Img1DeleteBtn' and method 'onClick'");
        // Delete buttons are cast to LinearLayout, not ImageView. If the layout changes this id to
        // another view type, castView throws during construction.
        target.group1Img1DeleteBtn = Utils.castView(view, R.id.group1_img1_delete_btn, "field 'group1Img1DeleteBtn'", LinearLayout.class);
        group1Img1DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Second image slot of group one, bound the same way as the first.
        view = Utils.findRequiredView(source, R.id.group1_img2, "field 'group1Img2' and method 'onClick'");
        target.group1Img2 = Utils.castView(view, R.id.group1_img2, "field 'group1Img2'", ImageView.class);
        group1Img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The delete button for the second slot. Each slot has its own button and its own saved
        // view.
        view = Utils.findRequiredView(source, R.id.group1_img2_delete_btn, "field 'group1Img2DeleteBtn' and method 'onClick'");
        target.group1Img2DeleteBtn = Utils.castView(view, R.id.group1_img2_delete_btn, "field 'group1Img2DeleteBtn'", LinearLayout.class);
        group1Img2DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Sample images are bound like the upload slots: a field, a saved view and the same shared
        // handler.
        view = Utils.findRequiredView(source, R.id.group1_sample1, "field 'group1Sample1' and method 'onClick'");
        target.group1Sample1 = Utils.castView(view, R.id.group1_sample1, "field 'group1Sample1'", ImageView.class);
        group1Sample1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group1_sample2, "field 'group1Sample2' and method 'onClick'");
        target.group1Sample2 = Utils.castView(view, R.id.group1_sample2, "field 'group1Sample2'", ImageView.class);
        group1Sample2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group two repeats group one's six views, under its own ids and its own saved fields.
        view = Utils.findRequiredView(source, R.id.group2_img1, "field 'group2Img1' and method 'onClick'");
        target.group2Img1 = Utils.castView(view, R.id.group2_img1, "field 'group2Img1'", ImageView.class);
        group2Img1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn' and method 'onClick'");
        target.group2Img1DeleteBtn = Utils.castView(view, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn'", LinearLayout.class);
        group2Img1DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group two's second slot, which is cleared in unbind just after group two's first delete
        // button.
        view = Utils.findRequiredView(source, R.id.group2_img2, "field 'group2Img2' and method 'onClick'");
        target.group2Img2 = Utils.castView(view, R.id.group2_img2, "field 'group2Img2'", ImageView.class);
        group2Img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group2_img2_delete_btn, "field 'group2Img2DeleteBtn' and method 'onClick'");
        target.group2Img2DeleteBtn = Utils.castView(view, R.id.group2_img2_delete_btn, "field 'group2Img2DeleteBtn'", LinearLayout.class);
        group2Img2DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group two's samples complete its set of six clickable views.
        view = Utils.findRequiredView(source, R.id.group2_sample1, "field 'group2Sample1' and method 'onClick'");
        target.group2Sample1 = Utils.castView(view, R.id.group2_sample1, "field 'group2Sample1'", ImageView.class);
        group2Sample1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group2_sample2, "field 'group2Sample2' and method 'onClick'");
        target.group2Sample2 = Utils.castView(view, R.id.group2_sample2, "field 'group2Sample2'", ImageView.class);
        group2Sample2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group three repeats the same six-view pattern.
        view = Utils.findRequiredView(source, R.id.group3_img1, "field 'group3Img1' and method 'onClick'");
        target.group3Img1 = Utils.castView(view, R.id.group3_img1, "field 'group3Img1'", ImageView.class);
        group3Img1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn' and method 'onClick'");
        target.group3Img1DeleteBtn = Utils.castView(view, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn'", LinearLayout.class);
        group3Img1DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group3_img2, "field 'group3Img2' and method 'onClick'");
        target.group3Img2 = Utils.castView(view, R.id.group3_img2, "field 'group3Img2'", ImageView.class);
        group3Img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group3_img2_delete_btn, "field 'group3Img2DeleteBtn' and method 'onClick'");
        target.group3Img2DeleteBtn = Utils.castView(view, R.id.group3_img2_delete_btn, "field 'group3Img2DeleteBtn'", LinearLayout.class);
        group3Img2DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group three's samples, the last of the paired groups.
        view = Utils.findRequiredView(source, R.id.group3_sample1, "field 'group3Sample1' and method 'onClick'");
        target.group3Sample1 = Utils.castView(view, R.id.group3_sample1, "field 'group3Sample1'", ImageView.class);
        group3Sample1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group3_sample2, "field 'group3Sample2' and method 'onClick'");
        target.group3Sample2 = Utils.castView(view, R.id.group3_sample2, "field 'group3Sample2'", ImageView.class);
        group3Sample2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group four has a single slot: one image, one delete button and one sample, with no
        // numbered pair.
        view = Utils.findRequiredView(source, R.id.group4_img, "field 'group4Img' and method 'onClick'");
        target.group4Img = Utils.castView(view, R.id.group4_img, "field 'group4Img'", ImageView.class);
        group4ImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group4_img_delete_btn, "field 'group4ImgDeleteBtn' and method 'onClick'");
        target.group4ImgDeleteBtn = Utils.castView(view, R.id.group4_img_delete_btn, "field 'group4ImgDeleteBtn'", LinearLayout.class);
        group4ImgDeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Group four's sample is the 21st view that gets both an activity field and a listener.
        view = Utils.findRequiredView(source, R.id.group4_sample, "field 'group4Sample' and method 'onClick'");
        target.group4Sample = Utils.castView(view, R.id.group4_sample, "field 'group4Sample'", ImageView.class);
        group4SampleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Listener only. The description names just the method, and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is
        // nulled.
        VerifyPicActivity target = this.target;
        // A second call finds null here and throws, because the references below are already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before any clearing, so a later call throws even if this one fails partway
        // through.
        this.target = null;

        // Clears all 24 view fields on the activity, including title, btnLeft and idcardNumEt,
        // which never had listeners here. Activity code that reads these fields after unbind gets
        // null.
        target.title = null;
        target.btnLeft = null;
        target.idcardNumEt = null;
        target.group1Img1 = null;
        target.group1Img1DeleteBtn = null;
        target.group1Img2 = null;
        target.group1Img2DeleteBtn = null;
        target.group1Sample1 = null;
        target.group1Sample2 = null;
        target.group2Img1 = null;
        target.group2Img1DeleteBtn = null;
        target.group2Img2 = null;
        target.group2Img2DeleteBtn = null;
        target.group2Sample1 = null;
        target.group2Sample2 = null;
        target.group3Img1 = null;
        target.group3Img1DeleteBtn = null;
        target.group3Img2 = null;
        target.group3Img2DeleteBtn = null;
        target.group3Sample1 = null;
        target.group3Sample2 = null;
        target.group4Img = null;
        target.group4ImgDeleteBtn = null;
        target.group4Sample = null;

        // Each listener holds the activity, so detaching it removes the view's path back to the
        // activity. The saved field is then nulled too.
        group1Img1View.setOnClickListener(null);
        group1Img1View = null;
        group1Img1DeleteBtnView.setOnClickListener(null);
        group1Img1DeleteBtnView = null;
        group1Img2View.setOnClickListener(null);
        group1Img2View = null;
        group1Img2DeleteBtnView.setOnClickListener(null);
        group1Img2DeleteBtnView = null;
        group1Sample1View.setOnClickListener(null);
        group1Sample1View = null;
        group1Sample2View.setOnClickListener(null);
        group1Sample2View = null;
        group2Img1View.setOnClickListener(null);
        group2Img1View = null;
        group2Img1DeleteBtnView.setOnClickListener(null);
        group2Img1DeleteBtnView = null;
        group2Img2View.setOnClickListener(null);
        group2Img2View = null;
        group2Img2DeleteBtnView.setOnClickListener(null);
        group2Img2DeleteBtnView = null;
        group2Sample1View.setOnClickListener(null);
        group2Sample1View = null;
        group2Sample2View.setOnClickListener(null);
        group2Sample2View = null;
        group3Img1View.setOnClickListener(null);
        group3Img1View = null;
        group3Img1DeleteBtnView.setOnClickListener(null);
        group3Img1DeleteBtnView = null;
        group3Img2View.setOnClickListener(null);
        group3Img2View = null;
        group3Img2DeleteBtnView.setOnClickListener(null);
        group3Img2DeleteBtnView = null;
        group3Sample1View.setOnClickListener(null);
        group3Sample1View = null;
        group3Sample2View.setOnClickListener(null);
        group3Sample2View = null;
        group4ImgView.setOnClickListener(null);
        group4ImgView = null;
        group4ImgDeleteBtnView.setOnClickListener(null);
        group4ImgDeleteBtnView = null;
        group4SampleView.setOnClickListener(null);
        group4SampleView = null;
        // The submit button is detached last, matching the order in which it was bound.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
