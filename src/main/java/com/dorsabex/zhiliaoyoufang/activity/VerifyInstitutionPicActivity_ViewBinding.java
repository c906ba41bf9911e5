/*
 * Connects VerifyInstitutionPicActivity to its layout: two groups (group2, group3) of two image
 * slots, each slot with a delete control and a sample image, plus a title, two parent layouts, two
 * TextViews, a back control and a submit control. Fourteen views get a debounced listener that
 * forwards to the one onClick, so that method must tell them apart by the view it receives.
 * unbind() nulls the eighteen activity fields, then detaches all fourteen listeners.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds VerifyInstitutionPicActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class VerifyInstitutionPicActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(); the null it is set to is what makes a second
     * unbind() throw.
     */
    private VerifyInstitutionPicActivity target;

    /**
     * One entry per clicked view, kept so unbind() can remove each listener; all but submitBtnView
     * also sit in an activity field.
     */
    private View group2Img1DeleteBtnView;
    private View group2Img1View;
    private View group2Img2DeleteBtnView;
    private View group2Img2View;
    private View group3Img1DeleteBtnView;
    private View group3Img1View;
    private View group3Img2DeleteBtnView;
    private View group3Img2View;
    private View group2Sample1View;
    private View group2Sample2View;
    private View group3Sample1View;
    private View group3Sample2View;
    private View btnLeftView;
    private View submitBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public VerifyInstitutionPicActivity_ViewBinding(VerifyInstitutionPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any missing id or wrong type makes construction throw, and listeners attached before that
     * point stay on their views.
     */
    public VerifyInstitutionPicActivity_ViewBinding(final VerifyInstitutionPicActivity target, View source) {
        this.target = target;

        View view;
        // For a view that is both a field and a click target, one findRequiredView serves both:
        // castView checks the type for the field, and the same untyped view is stored here and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn' and method 'onClick'");
        // Delete controls are cast to LinearLayout and the image slots below to ImageView; a
        // layout using other types fails at these casts.
        target.group2Img1DeleteBtn = Utils.castView(view, R.id.group2_img1_delete_btn, "field 'group2Img1DeleteBtn'", LinearLayout.class);
        group2Img1DeleteBtnView = view;
        // The debounce is shared by all these listeners: after one tap, taps on any other
        // debounced view are ignored until the main thread runs the queued re-enable, so a delete
        // tap and an image tap in quick succession yield one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Tapping the image slot itself also reaches onClick, separately from its delete control.
        view = Utils.findRequiredView(source, R.id.group2_img1, "field 'group2Img1' and method 'onClick'");
        target.group2Img1 = Utils.castView(view, R.id.group2_img1, "field 'group2Img1'", ImageView.class);
        group2Img1View = view;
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
        view = Utils.findRequiredView(source, R.id.group2_img2, "field 'group2Img2' and method 'onClick'");
        target.group2Img2 = Utils.castView(view, R.id.group2_img2, "field 'group2Img2'", ImageView.class);
        group2Img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // group3 repeats the group2 pattern with its own ids; the two groups share no views.
        view = Utils.findRequiredView(source, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn' and method 'onClick'");
        target.group3Img1DeleteBtn = Utils.castView(view, R.id.group3_img1_delete_btn, "field 'group3Img1DeleteBtn'", LinearLayout.class);
        group3Img1DeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group3_img1, "field 'group3Img1' and method 'onClick'");
        target.group3Img1 = Utils.castView(view, R.id.group3_img1, "field 'group3Img1'", ImageView.class);
        group3Img1View = view;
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
        view = Utils.findRequiredView(source, R.id.group3_img2, "field 'group3Img2' and method 'onClick'");
        target.group3Img2 = Utils.castView(view, R.id.group3_img2, "field 'group3Img2'", ImageView.class);
        group3Img2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These five are stored but get no listener here, so taps on licenseBtn or certificateBtn
        // do not reach onClick through this binding.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.licenseParent = Utils.findRequiredViewAsType(source, R.id.license_parent, "field 'licenseParent'", LinearLayout.class);
        target.certificateParent = Utils.findRequiredViewAsType(source, R.id.certificate_parent, "field 'certificateParent'", LinearLayout.class);
        target.licenseBtn = Utils.findRequiredViewAsType(source, R.id.license_btn, "field 'licenseBtn'", TextView.class);
        target.certificateBtn = Utils.findRequiredViewAsType(source, R.id.certificate_btn, "field 'certificateBtn'", TextView.class);
        // The sample images are clickable too and go to the same onClick as every other view here.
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
        // btn_left is both stored as a LinearLayout and clickable, unlike the other bindings in
        // this package where it is only a click target.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", LinearLayout.class);
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // submit_btn is bound for clicks only, so the activity cannot reach this view through a
        // field.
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
        // The local copy is still needed to null the activity's fields after this.target is
        // cleared.
        VerifyInstitutionPicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Field nulling covers all eighteen activity fields, including the five that never had a
        // listener.
        target.group2Img1DeleteBtn = null;
        target.group2Img1 = null;
        target.group2Img2DeleteBtn = null;
        target.group2Img2 = null;
        target.group3Img1DeleteBtn = null;
        target.group3Img1 = null;
        target.group3Img2DeleteBtn = null;
        target.group3Img2 = null;
        target.title = null;
        target.licenseParent = null;
        target.certificateParent = null;
        target.licenseBtn = null;
        target.certificateBtn = null;
        target.group2Sample1 = null;
        target.group2Sample2 = null;
        target.group3Sample1 = null;
        target.group3Sample2 = null;
        target.btnLeft = null;

        // Each detach removes a listener that captured target; skipping one would keep the
        // activity reachable from that view.
        group2Img1DeleteBtnView.setOnClickListener(null);
        group2Img1DeleteBtnView = null;
        group2Img1View.setOnClickListener(null);
        group2Img1View = null;
        group2Img2DeleteBtnView.setOnClickListener(null);
        group2Img2DeleteBtnView = null;
        group2Img2View.setOnClickListener(null);
        group2Img2View = null;
        group3Img1DeleteBtnView.setOnClickListener(null);
        group3Img1DeleteBtnView = null;
        group3Img1View.setOnClickListener(null);
        group3Img1View = null;
        group3Img2DeleteBtnView.setOnClickListener(null);
        group3Img2DeleteBtnView = null;
        group3Img2View.setOnClickListener(null);
        group3Img2View = null;
        group2Sample1View.setOnClickListener(null);
        group2Sample1View = null;
        group2Sample2View.setOnClickListener(null);
        group2Sample2View = null;
        group3Sample1View.setOnClickListener(null);
        group3Sample1View = null;
        group3Sample2View.setOnClickListener(null);
        group3Sample2View = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        // submitBtnView is the binding's only reference to this view, so this is the last point at
        // which its listener can be removed.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
