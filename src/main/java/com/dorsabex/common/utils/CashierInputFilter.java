/*
 * Checks each edit to a numeric field by building the text as it would read afterwards, then
 * accepting it only if it matches the pattern built from pointLength and stays at or below
 * maxValue.
 */
package com.dorsabex.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 数字输入过滤：只允许非负的数字，小数位数不超过 pointLength，数值不超过 maxValue
 */
public class CashierInputFilter implements InputFilter {

    private final double maxValue;
    private final Pattern pattern;

    /**
     * @param pointLength 允许的小数位数
     * @param maxValue    允许的最大值
     */
    public CashierInputFilter(int pointLength, double maxValue) {
        this.maxValue = maxValue;
        if (pointLength > 0) {
            // With pointLength 2, "0.5" and "12." match but "012" and "1.234" do not; a trailing
            // point is allowed so a decimal can still be typed.
            pattern = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0," + pointLength + "})?$");
        } else {
            pattern = Pattern.compile("^(0|[1-9]\\d*)$");
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit: the part before the replaced range, the new characters, then
        // the part after it.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting is allowed unless it leaves a value above maxValue.
        if (start == end) {
            // A deletion whose result fails the pattern, such as an emptied field, is let through,
            // and the short-circuit keeps parseDouble away from it; returning the replaced
            // characters undoes a deletion that would leave a value above maxValue.
            if (!pattern.matcher(result).matches() || Double.parseDouble(result) <= maxValue) {
                return null;
            }
            return dest.subSequence(dstart, dend);
        }
        // Inserted text is dropped whole if the result fails the pattern or goes over maxValue;
        // with maxValue 100, typing 1 after "10" gives 101 and is refused.
        if (!pattern.matcher(result).matches() || Double.parseDouble(result) > maxValue) {
            return "";
        }
        return null;
    }
}
