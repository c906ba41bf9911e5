package com.dorsabex.zhiliaoyoufang.nim.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Time label for a message or a list row, relative to today: "HH:mm" today, "昨天 HH:mm"
     * yesterday, "M月d日 HH:mm" earlier this year, "yyyy年M月d日 HH:mm" before that. With
     * abbreviate, only today keeps the clock time; the other labels drop it ("昨天", "3月5日").
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        String clock = format("HH:mm", date);
        if (!then.before(today)) {
            return clock;
        }
        String day;
        if (!then.before(yesterday)) {
            day = "昨天";
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = format("M月d日", date);
        } else {
            day = format("yyyy年M月d日", date);
        }
        return abbreviate ? day : day + " " + clock;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
