/*
 * Shows a modal dialog for adding a common phrase: an edit box with a live length counter, a
 * three-column grid of groups from which exactly one is chosen, and OK/Cancel buttons. onCreate
 * wires the views and listeners, and the chainable setters can only be used after that, since they
 * use the views found there. Both buttons play an exit animation, and its end handler performs the
 * real dismissal. When OK started the exit, that handler also passes the chosen group's stype to
 * the registered listener. The group list and the chosen stype are shared between setData, the
 * grid click handler and that callback.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.WordsGroupAdapter;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.ArrayList;
import java.util.List;

public class AddCommonWordsDialog extends Dialog {

	private TextView dialog_button_ok;
	private TextView dialog_button_cancel;
	private CustomDialogOnClickListener customDialogOnClickListener;
	private AnimationSet dialogOutAnim;
	private AnimationSet dialogInAnim;
	private View dialogView;
	private TextView dialog_title_text;
	private EditText dialog_edit_text;
	private TextView text_count_tv;
	private View dialog_dividingline;
	private Activity context;
	private RecyclerView group_name_rv;
	private WordsGroupAdapter wordsGroupAdapter;
	private List<WordsDatabaseModel> groupNameList = new ArrayList<>();
	/**
	 * Records which button started the exit animation, so the animation-end handler knows whether
	 * to report the selection.
	 */
	private String DISSMISS_TYPE = "";
	/**
	 * stype of the currently selected group, taken from setData or from a grid tap and passed to
	 * okBtnOnClickLinster.
	 */
	private int stype;
	/**
	 * Used by the counter text; stays 30 unless setInputMaxLength is given a positive value.
	 */
	private int inputMaxLength = 30;
	// 分组点击：单选并记录分组类型
	WordsGroupAdapter.ClickInterface groupNameInterface = new WordsGroupAdapter.ClickInterface() {
		@Override
		public void onItemClickListener(int pos) {
			// Clearing every flag first keeps the selection single. pos must be a valid index into
			// groupNameList.
			for (WordsDatabaseModel model : groupNameList) {
				model.setSelect(false);
			}
			groupNameList.get(pos).setSelect(true);
			stype = groupNameList.get(pos).getStype();
			wordsGroupAdapter.notifyDataSetChanged();

		}
	};

	public AddCommonWordsDialog(Activity context) {
		super(context, R.style.costom_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_common_words_dialog_layout);
		setCanceledOnTouchOutside(false);
		// The content root is what the in/out animations run on.
		dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		
		//允许弹出软键盘
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  

		// 按确定按钮
		dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);

		// 按取消按钮
		dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);

		// 标题
		dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);

		group_name_rv = findViewById(R.id.group_name_rv);
		dialog_edit_text = findViewById(R.id.dialog_edit_text);
		text_count_tv = findViewById(R.id.text_count_tv);
		

		// 按钮之间的分割线
		dialog_dividingline = findViewById(R.id.dialog_dividingline);
		// The adapter is bound to this list instance, so later setData calls refill it in place
		// rather than replacing it.
		groupNameList=new ArrayList<>();
		wordsGroupAdapter=new WordsGroupAdapter(groupNameList);
		wordsGroupAdapter.setOnClickInterface(groupNameInterface);
		group_name_rv.setLayoutManager(new GridLayoutManager(context,3));
		group_name_rv.setAdapter(wordsGroupAdapter);
		wordsGroupAdapter.notifyDataSetChanged();
		
		dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
		dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
		dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the real dismissal until this callback has returned.
				// super.dismiss closes the dialog directly.
				dialogView.post(new Runnable() {
					@Override
					public void run() {
						AddCommonWordsDialog.super.dismiss();
					}
				});
				if (DISSMISS_TYPE.equals("ok_btn")) {
					customDialogOnClickListener.okBtnOnClickLinster(stype);
				}
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// peekDecorView may return null, and the keyboard is hidden only when a decor view
				// exists.
				View view = getWindow().peekDecorView();
				if (view != null) {
				    imm.hideSoftInputFromWindow(
				            view.getWindowToken(), 0);
				}
			}
		});

		dialog_edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, e.g. "  ab " with the default limit shows "2/30". The
				// length filter itself counts untrimmed characters.
				text_count_tv.setText(dialog_edit_text.getText().toString().trim().length()+"/"+inputMaxLength);
			}
		});
		
		// 取消
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogView.startAnimation(dialogOutAnim);
				// The flag is set after the animation starts, but it is read only when the
				// animation ends, so the order holds.
				DISSMISS_TYPE = "cancle_btn";

			}
		});

		// 确定
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does nothing while the trimmed input is judged empty by StringUtils.isNull,
				// so the dialog stays open.
				if(StringUtils.isNull(getCustomEditText())){
					return;
				}
				dialogView.startAnimation(dialogOutAnim);
						DISSMISS_TYPE = "ok_btn";
			}
		});

	}

	public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
		this.customDialogOnClickListener = customDialogOnClickListener;
	}

	@Override
	protected void onStart() {
		// The in-animation replays every time the dialog starts.
		dialogView.startAnimation(dialogInAnim);
	}

	/* 自定义Dialog监听器 */
	public static interface CustomDialogOnClickListener {
		public void okBtnOnClickLinster(int type);
	}

	public AddCommonWordsDialog setCustomTitleText(String title) {
		// Only an empty string hides the title. Any other value, null included, is passed to
		// setText.
		if (title != null && title.equals("")) {
			dialog_title_text.setVisibility(View.GONE);
		} else {
			dialog_title_text.setText(title);
		}
		return this;
	}

	public AddCommonWordsDialog setCustomTitleTextSize(float size) {
		dialog_title_text.setTextSize(size);
		return this;
	}
	
	public AddCommonWordsDialog setData(List<WordsDatabaseModel> groups) {
		// An empty list is ignored, and the previous groups and stype are kept. If several groups
		// are flagged as selected, the last one wins.
		if (groups.size() > 0) {
			groupNameList.clear();
			groupNameList.addAll(groups);
			for (WordsDatabaseModel model : groups) {
				if(model.isSelect())
				stype=model.getStype();
			}
		}
		return this;
	}

	/* 是否显示编辑框 */
	public AddCommonWordsDialog setCustomEditTextVisibility(boolean isVisibility) {
		if (isVisibility)
			dialog_edit_text.setVisibility(View.VISIBLE);
		else
			dialog_edit_text.setVisibility(View.GONE);
		return this;
	}

	/* 设置编辑框最大文本长度 */
	public AddCommonWordsDialog setInputMaxLength(int max_length) {
		if(max_length>0) {
			// Replaces every existing filter with a single length filter and resets the counter. A
			// non-positive value changes nothing.
			dialog_edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_length) });
			text_count_tv.setText("0/"+max_length);
			this.inputMaxLength=max_length;
		}
		return this;
	}

	/* 获取编辑框内容 */
	public String getCustomEditText() {
		return dialog_edit_text.getText().toString().trim();
	}

	/* 设置编辑框提示 */
	public AddCommonWordsDialog setCustomEditTextHint(String hint) {
		dialog_edit_text.setHint(hint);
		return this;
	}

	/* 设置默认编辑框文字 */
	public AddCommonWordsDialog setCustomEditText(String content) {
		dialog_edit_text.setText(content);
		return this;
	}

	public AddCommonWordsDialog setCustomOkBtnText(String requstText) {
		// An empty string hides the OK button together with the divider between the buttons.
		if (requstText != null && requstText.equals("")) {
			dialog_button_ok.setVisibility(View.GONE);
			dialog_dividingline.setVisibility(View.GONE);
		} else {
			dialog_button_ok.setText(requstText);
		}
		return this;
	}

	public AddCommonWordsDialog setCustomOkBtnTextColor(Context context, int color) {
		// color is a color resource id that is resolved through the given context.
		dialog_button_ok.setTextColor(context.getResources().getColor(color));
		return this;
	}

	public AddCommonWordsDialog setCustomCancleBtnText(String cancleText) {
		if (cancleText != null && cancleText.equals("")) {
			dialog_button_cancel.setVisibility(View.GONE);
			dialog_dividingline.setVisibility(View.GONE);
		} else {
			dialog_button_cancel.setText(cancleText);
		}
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return false;
	}
}
