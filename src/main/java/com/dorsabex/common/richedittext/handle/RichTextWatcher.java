package com.dorsabex.common.richedittext.handle;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import com.dorsabex.common.richedittext.view.RichEditText;

/**
 * 图文编辑框的输入监听：限制文字字数，图片被删掉一部分时整张删除
 * It works only on the Editable it is handed.
 */
public class RichTextWatcher implements TextWatcher {
    /**
     * Most characters of text allowed; image tags do not count.
     */
    private int limit;
    private int changeStart;
    private int changeCount;
    /**
     * Set while this watcher edits the text itself, so its own edits are not handled again.
     */
    private boolean isEditing;

    public RichTextWatcher(RichEditText editText, int limit) {
        this.limit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isEditing) {
            return;
        }
        isEditing = true;
        int insertStart = changeStart;
        int insertCount = changeCount;
        boolean removedImg = false;
        // A span shorter than its tag lost part of the tag; the rest would be published as text.
        for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
            int spanStart = s.getSpanStart(span);
            int spanEnd = s.getSpanEnd(span);
            String tag = RichEditText.IMG_START + span.getSource() + RichEditText.IMG_END;
            if (spanEnd - spanStart < tag.length()) {
                s.removeSpan(span);
                s.delete(spanStart, spanEnd);
                removedImg = true;
            }
        }
        if (!removedImg && insertCount > 0) {
            int textLength = s.length();
            for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
                textLength -= s.getSpanEnd(span) - s.getSpanStart(span);
            }
            // Over the limit: the end of what was just entered is cut off.
            if (textLength > limit) {
                int cut = Math.min(textLength - limit, insertCount);
                s.delete(insertStart + insertCount - cut, insertStart + insertCount);
            }
        }
        isEditing = false;
    }
}
