/*
 * Wires an EditDrugInstitutionActivity to its layout: 30 views are looked up by id and assigned to
 * the activity's fields, and ten views get listeners that all call the activity's one
 * onClick(View). Besides the fields shared with the other binding, this one also binds
 * saveCommonParent, so the layout must contain that id. All lookups happen in the constructor.
 * unbind() clears the activity's fields, detaches the listeners and refuses a second call. The
 * clickable views are kept in binding fields because the activity stores only tvSwitch among them.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.numkeyboard.NumKeyboard;
import com.dorsabex.zhiliaoyoufang.R;

public class EditDrugInstitutionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(). The null value doubles as the "already
   * unbound" marker.
   */
  private EditDrugInstitutionActivity target;

  /**
   * One field per clickable view, filled by the constructor and read only by unbind() to clear its
   * listener.
   */
  private View viewTvSwitch;

  private View viewBtnLeft;

  private View viewChangeBtn;

  private View viewPieceTipsCloseBtn;

  private View viewSaveBtn;

  private View viewSaveCommonBtn;

  private View viewIntroduceBtn;

  private View viewAddPatentBtn;

  private View viewAmountBtn;

  private View viewClearBtn;

  public EditDrugInstitutionActivity_ViewBinding(EditDrugInstitutionActivity target) {
	// Searches the decor view of the activity's window. Calling this before the activity sets its
	// content view makes the first required lookup fail.
	this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field and listener is resolved against source. Because target is final, the listeners
   * below can call it without holding this binding.
   */
  public EditDrugInstitutionActivity_ViewBinding(final EditDrugInstitutionActivity target,
	  View source) {
	this.target = target;

	View view;
	// Fails fast with an exception naming the field if root_view is missing or is not a
	// RelativeLayout. The same holds for each line below with its own id and class.
	target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
	target.factoryName = Utils.findRequiredViewAsType(source, R.id.factory_name, "field 'factoryName'", TextView.class);
	target.templateHiddenLayout = Utils.findRequiredViewAsType(source, R.id.template_hidden_layout, "field 'templateHiddenLayout'", LinearLayout.class);
	target.drugTypeName = Utils.findRequiredViewAsType(source, R.id.drug_type_name, "field 'drugTypeName'", TextView.class);
	target.drugCount = Utils.findRequiredViewAsType(source, R.id.drug_count, "field 'drugCount'", TextView.class);
	target.drugUnit = Utils.findRequiredViewAsType(source, R.id.drug_unit, "field 'drugUnit'", TextView.class);
	target.drugAmountLayout = Utils.findRequiredViewAsType(source, R.id.drug_amount_layout, "field 'drugAmountLayout'", LinearLayout.class);
	// Bound only by this class. unbind() nulls it in the same order it is bound.
	target.saveCommonParent = Utils.findRequiredViewAsType(source, R.id.save_common_parent, "field 'saveCommonParent'", LinearLayout.class);
	target.drugAmount = Utils.findRequiredViewAsType(source, R.id.drug_amount, "field 'drugAmount'", TextView.class);
	target.drugAmountUnit = Utils.findRequiredViewAsType(source, R.id.drug_amount_unit, "field 'drugAmountUnit'", TextView.class);
	target.makeCountLayout = Utils.findRequiredViewAsType(source, R.id.make_count_layout, "field 'makeCountLayout'", LinearLayout.class);
	target.makeCountTv = Utils.findRequiredViewAsType(source, R.id.make_count_tv, "field 'makeCountTv'", TextView.class);
	target.patentMoneyLayout = Utils.findRequiredViewAsType(source, R.id.patent_money_layout, "field 'patentMoneyLayout'", LinearLayout.class);
	target.patentMoneyTv = Utils.findRequiredViewAsType(source, R.id.patent_money_tv, "field 'patentMoneyTv'", TextView.class);
	target.editDrugActionLayout = Utils.findRequiredViewAsType(source, R.id.edit_drug_action_layout, "field 'editDrugActionLayout'", LinearLayout.class);
	target.drugTypeTips = Utils.findRequiredViewAsType(source, R.id.drug_type_tips_layout, "field 'drugTypeTips'", LinearLayout.class);
	target.pieceTipsLayout = Utils.findRequiredViewAsType(source, R.id.piece_tips_layout, "field 'pieceTipsLayout'", LinearLayout.class);
	target.pieceTipsContent = Utils.findRequiredViewAsType(source, R.id.piece_tips_content, "field 'pieceTipsContent'", TextView.class);
	target.state4TipsTv = Utils.findRequiredViewAsType(source, R.id.state4_tips_tv, "field 'state4TipsTv'", TextView.class);
	target.state4TipsLine2Layout = Utils.findRequiredViewAsType(source, R.id.state4_tips_line2_layout, "field 'state4TipsLine2Layout'", LinearLayout.class);
	target.drugTypeTipsUnit = Utils.findRequiredViewAsType(source, R.id.drug_type_tips_unit, "field 'drugTypeTipsUnit'", TextView.class);
	target.patentNoneLayout = Utils.findRequiredViewAsType(source, R.id.patent_none_layout, "field 'patentNoneLayout'", ConstraintLayout.class);
	target.editDrugRv = Utils.findRequiredViewAsType(source, R.id.edit_drug_rv, "field 'editDrugRv'", RecyclerView.class);
	target.patentEditDrugRv = Utils.findRequiredViewAsType(source, R.id.patent_edit_drug_rv, "field 'patentEditDrugRv'", RecyclerView.class);
	target.editSearchDrugLayout = Utils.findRequiredViewAsType(source, R.id.edit_search_drug_layout, "field 'editSearchDrugLayout'", FrameLayout.class);
	target.searchOptionalRv = Utils.findRequiredViewAsType(source, R.id.search_optional_rv, "field 'searchOptionalRv'", RecyclerView.class);
	target.drugSearchEt = Utils.findRequiredViewAsType(source, R.id.drug_search_et, "field 'drugSearchEt'", EditText.class);
	target.numKeyboard = Utils.findRequiredViewAsType(source, R.id.num_keyboard, "field 'numKeyboard'", NumKeyboard.class);
	target.llSwitch = Utils.findRequiredViewAsType(source, R.id.llSwitch, "field 'llSwitch'", LinearLayout.class);
	// Looked up once and used twice: cast to TextView for the activity's tvSwitch field, and kept
	// untyped for listener removal.
	view = Utils.findRequiredView(source, R.id.tvSwitch, "field 'tvSwitch' and method 'onClick'");
	target.tvSwitch = Utils.castView(view, R.id.tvSwitch, "field 'tvSwitch'", TextView.class);
	viewTvSwitch = view;
	// Every listener forwards the tapped view unchanged, so the activity's onClick can only tell
	// the sources apart by that view. Rapid repeat taps are debounced before reaching it.
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	// This view is required only for its click handler. A layout without btn_left throws here even
	// though the activity never reads the view.
	view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
	viewBtnLeft = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.change_btn, "method 'onClick'");
	viewChangeBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.piece_tips_close_btn, "method 'onClick'");
	viewPieceTipsCloseBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
	viewSaveBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.save_common_btn, "method 'onClick'");
	viewSaveCommonBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.introduce_btn, "method 'onClick'");
	viewIntroduceBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.add_patent_btn, "method 'onClick'");
	viewAddPatentBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	view = Utils.findRequiredView(source, R.id.amount_btn, "method 'onClick'");
	viewAmountBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
	// Tenth and last clickable view. Its field is cleared last in unbind().
	view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClick'");
	viewClearBtn = view;
	view.setOnClickListener(new DebouncingOnClickListener() {
	  @Override
	  public void doClick(View p0) {
		target.onClick(p0);
	  }
	});
  }

  @Override
  public void unbind() {
	// The local copy lets the method keep working after this.target is set to null. Clearing it
	// first makes any repeat call throw at the check below.
	EditDrugInstitutionActivity target = this.target;
	if (target == null) throw new IllegalStateException("Bindings already cleared.");
	this.target = null;

	// Clears every field set in the constructor, including saveCommonParent and tvSwitch, so the
	// activity holds none of these views afterwards.
	target.rootView = null;
	target.factoryName = null;
	target.templateHiddenLayout = null;
	target.drugTypeName = null;
	target.drugCount = null;
	target.drugUnit = null;
	target.drugAmountLayout = null;
	target.saveCommonParent = null;
	target.drugAmount = null;
	target.drugAmountUnit = null;
	target.makeCountLayout = null;
	target.makeCountTv = null;
	target.patentMoneyLayout = null;
	target.patentMoneyTv = null;
	target.editDrugActionLayout = null;
	target.drugTypeTips = null;
	target.pieceTipsLayout = null;
	target.pieceTipsContent = null;
	target.state4TipsTv = null;
	target.state4TipsLine2Layout = null;
	target.drugTypeTipsUnit = null;
	target.patentNoneLayout = null;
	target.editDrugRv = null;
	target.patentEditDrugRv = null;
	target.editSearchDrugLayout = null;
	target.searchOptionalRv = null;
	target.drugSearchEt = null;
	target.numKeyboard = null;
	target.llSwitch = null;
	target.tvSwitch = null;

	// Each pair detaches the listener, which drops that listener's reference to the activity, then
	// releases the binding's own hold on the view.
	viewTvSwitch.setOnClickListener(null);
	viewTvSwitch = null;
	viewBtnLeft.setOnClickListener(null);
	viewBtnLeft = null;
	viewChangeBtn.setOnClickListener(null);
	viewChangeBtn = null;
	viewPieceTipsCloseBtn.setOnClickListener(null);
	viewPieceTipsCloseBtn = null;
	viewSaveBtn.setOnClickListener(null);
	viewSaveBtn = null;
	viewSaveCommonBtn.setOnClickListener(null);
	viewSaveCommonBtn = null;
	viewIntroduceBtn.setOnClickListener(null);
	viewIntroduceBtn = null;
	viewAddPatentBtn.setOnClickListener(null);
	viewAddPatentBtn = null;
	viewAmountBtn.setOnClickListener(null);
	viewAmountBtn = null;
	viewClearBtn.setOnClickListener(null);
	viewClearBtn = null;
  }
}
