/*
 * Checks that an inserted image reads back as a zl-img tag and is left out of the character limit
 * that RichTextWatcher enforces.
 */
package com.dorsabex.common.richedittext;

import static org.junit.Assert.assertEquals;

import com.dorsabex.common.richedittext.handle.RichTextWatcher;
import com.dorsabex.common.richedittext.view.RichEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article editor's text: images read back as <zl-img>url</zl-img>, which the article screens split on. */
@RunWith(RobolectricTestRunner.class)
public class RichEditTextTest {
    @Test
    public void imagesReadBackAsTagsAndDoNotCountTowardsTheLimit() {
        RichEditText editor = new RichEditText(RuntimeEnvironment.getApplication());
        // The watcher limits the typed text to 10 characters.
        editor.addTextChangedListener(new RichTextWatcher(editor, 10));
        editor.addText("望闻问切");
        editor.setImg("http://127.0.0.1/files/7");
        // 4 + 8 = 12 characters would exceed the limit, so only 一二三四五六 is kept: 4 + 6 = 10, with
        // the image counted as nothing.
        editor.addText("一二三四五六七八");

        assertEquals("望闻问切<zl-img>http://127.0.0.1/files/7</zl-img>一二三四五六", editor.getText().toString());
    }
}
