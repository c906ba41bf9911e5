package com.dorsabex.common.numkeyboard.action;

import android.text.Editable;

/**
 * 数字键盘按键回调
 */
public interface KeyBoardActionListener {
    /**
     * The clear key emptied the field.
     */
    void onClear();

    /**
     * A key changed the field; editable is the field's text after the change.
     */
    void onTextChange(Editable editable);

    /**
     * The complete key was pressed.
     */
    void onComplete();
}
