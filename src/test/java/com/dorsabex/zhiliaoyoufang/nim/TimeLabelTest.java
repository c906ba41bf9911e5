/*
 * Checks the chat time label for a fixed 09:05 today, yesterday with and without the clock, and a
 * date in another year.
 */
package com.dorsabex.zhiliaoyoufang.nim;

import static org.junit.Assert.assertEquals;

import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.TimeUtil;

import org.junit.Test;

import java.util.Calendar;

/** The time labels of the chat and draft lists: today the clock, then yesterday, this year, other years. */
public class TimeLabelTest {
    @Test
    public void labelsNameTheDayOnlyWhenItIsNotToday() {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        assertEquals("09:05", TimeUtil.getTimeShowString(time.getTimeInMillis(), false));
        time.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 09:05", TimeUtil.getTimeShowString(time.getTimeInMillis(), false));
        assertEquals("昨天", TimeUtil.getTimeShowString(time.getTimeInMillis(), true));
        // Setting the date keeps 09:05, so a date in another year shows the full date with the
        // clock.
        time.set(2021, Calendar.MARCH, 4);
        assertEquals("2021年3月4日 09:05", TimeUtil.getTimeShowString(time.getTimeInMillis(), false));
    }
}
