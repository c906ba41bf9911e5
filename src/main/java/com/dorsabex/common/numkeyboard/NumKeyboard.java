/*
 * A keypad view that types into one bound EditText. The constructor inflates the key layout and
 * routes the click of each key in KEY_IDS to onClick, which edits the field's Editable at its
 * current selection. Only the complete key works before setEditText is called. The listener, if
 * set, hears complete, clear and each change.
 */
package com.dorsabex.common.numkeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.R;
import com.dorsabex.common.numkeyboard.action.KeyBoardActionListener;

/**
 * 数字键盘：0-9、小数点、删除、清空、完成，输入到setEditText指定的输入框
 * Showing and hiding the keyboard is left to the caller (setVisibility).
 */
public class NumKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Every id here must exist in num_keyboard_layout, or findViewById returns null and the
     * constructor throws. The digit and dot keys must be TextViews, because their text is what
     * gets typed.
     */
    private static final int[] KEY_IDS = {R.id.num_key_0, R.id.num_key_1, R.id.num_key_2, R.id.num_key_3,
            R.id.num_key_4, R.id.num_key_5, R.id.num_key_6, R.id.num_key_7, R.id.num_key_8, R.id.num_key_9,
            R.id.num_key_dot, R.id.num_key_delete, R.id.num_key_clear, R.id.num_key_complete};

    private EditText editText;
    private KeyBoardActionListener keyBoardActionListener;

    public NumKeyboard(Context context) {
        this(context, null);
    }

    public NumKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.num_keyboard_layout, this, true);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 绑定输入框，并收起系统键盘
     * The field no longer opens the system keyboard when it gets focus.
     */
    public void setEditText(Activity activity, EditText editText) {
        this.editText = editText;
        // This keeps later focus from raising the system keyboard, and the hide call closes a
        // system keyboard that is already open for this field's window.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setOnKeyboardActionListener(KeyBoardActionListener keyBoardActionListener) {
        this.keyBoardActionListener = keyBoardActionListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Complete works with no bound field and does not send onTextChange.
        if (id == R.id.num_key_complete) {
            if (keyBoardActionListener != null) {
                keyBoardActionListener.onComplete();
            }
            return;
        }
        // Keys pressed before any field is bound have nowhere to type.
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        // The selection is -1 when the field has none; clamping it to 0 makes a key insert at the
        // start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (id == R.id.num_key_clear) {
            editable.clear();
            if (keyBoardActionListener != null) {
                keyBoardActionListener.onClear();
            }
        } else if (id == R.id.num_key_delete) {
            // Deletes the selection, or the character before the cursor.
            if (start != end) {
                // min and max are used because a selection made backwards has its start after its
                // end.
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else {
            // The dot is typed only into decimal fields, and only once.
            if (id == R.id.num_key_dot && ((editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0
                    || editable.toString().contains("."))) {
                // A field holding "3.5" ignores a second dot, and a field without the decimal flag
                // ignores every dot.
                return;
            }
            // Input filters set on the field (length, decimals) still apply to this replace.
            editable.replace(Math.min(start, end), Math.max(start, end), ((TextView) v).getText());
        }
        // onTextChange follows clear, delete and every typed key, including a delete at position 0
        // that changed nothing.
        if (keyBoardActionListener != null) {
            keyBoardActionListener.onTextChange(editable);
        }
    }
}
