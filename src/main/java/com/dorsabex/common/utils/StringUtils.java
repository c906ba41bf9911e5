/*
 * Static helpers for text: empty checks, money and number formatting, time text, checks for phone,
 * email and links, Chinese-only input filters and phone masking. Chinese means the range U+4E00 to
 * U+9FA5 throughout. The only state is the compiled patterns, and getStartEndTime works in the
 * device's default time zone.
 */
package com.dorsabex.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具方法
 */
public class StringUtils {

    private static final Pattern CHINESE = Pattern.compile("[\u4E00-\u9FA5]");
    /**
     * An 11-digit number starting with 1 and then 3 to 9; 13812345678 matches, 12812345678 does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * null、"" 以及文本 "null" 都算空
     */
    public static boolean isNull(String str) {
        // The text "null" counts as empty too, so a null turned into text by String.valueOf is
        // still caught.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean notNull(String str) {
        return !isNull(str);
    }

    /**
     * 金额保留两位小数，例如 "12.5" 得到 "12.50"
     */
    public static String moneyFormat(String money) {
        // Rounds half up, so "12.345" gives "12.35"; empty or non-numeric text throws
        // NumberFormatException, and null throws NullPointerException.
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String doubleMoneyFormat(double money) {
        // BigDecimal.valueOf works on the double's shortest decimal text, so 2.675 rounds to
        // "2.68".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 把显示的金额/数量文本转回整数，空文本为 0，例如 "30" 得到 30，"12.5" 得到 12
     */
    public static int moneyToNum(String money) {
        if (isNull(money)) {
            return 0;
        }
        // intValue drops the fraction toward zero, so "-1.9" gives -1; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(money.trim()).intValue();
    }

    /**
     * 秒级时间戳（十进制文本）按给定格式输出
     */
    public static String timestampFormat(String seconds, SimpleDateFormat format) {
        if (isNull(seconds)) {
            return "";
        }
        // Date takes milliseconds, so the seconds are multiplied by 1000; non-numeric text throws
        // NumberFormatException.
        return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    /**
     * 保留一位小数，例如 45.63 得到 "45.6"
     */
    public static String double2Format(double value) {
        // Rounds half up on the decimal text, so 45.65 gives "45.7".
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isChineseChar(char c) {
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    public static boolean isContainChinese(String str) {
        // find looks for a match anywhere, so one Chinese character is enough.
        return CHINESE.matcher(str).find();
    }

    /**
     * 姓名是否全部为中文
     */
    public static boolean checkNameChese(String name) {
        // An empty name passes this check, so emptiness has to be checked separately.
        if (isNull(name)) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            // Any letter, digit, space or middle dot fails the check.
            if (!isChineseChar(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneNum(String phone) {
        return PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /**
     * 是否为有效的网页链接（http/https）
     */
    public static boolean isValid(String url) {
        // Both must hold: isNetworkUrl checks for an http or https prefix, and WEB_URL checks that
        // the whole string is a web address.
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 标签的显示宽度：中文算 1，其他字符算 0.5
     */
    public static double getStringCount(String str) {
        double count = 0;
        for (int i = 0; i < str.length(); i++) {
            // "ab中" counts 0.5 + 0.5 + 1 = 2.0.
            count += isChineseChar(str.charAt(i)) ? 1 : 0.5;
        }
        return count;
    }

    /**
     * 取出文本中的数字，例如 "10%" 得到 "10"
     */
    public static String getStringNum(String str) {
        // Every non-digit goes, so "1.5%" gives "15" and a minus sign is lost.
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 去掉搜索关键字中的特殊字符，只留中文、字母和数字
     */
    public static String stringFilter(String str) {
        // Spaces count as special characters and are removed along with the rest.
        return str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "").trim();
    }

    /**
     * 手机号中间四位打码，例如 13812345678 显示为 138****5678
     */
    public static String numSercurity(String phone) {
        // Text shorter than 7 characters comes back as it is; otherwise the first 3 and last 4 are
        // kept around four stars, so "1234567" gives "123****4567".
        if (isNull(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 只允许输入中文
     */
    public static InputFilter chineseFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder();
                boolean changed = false;
                // Only the Chinese characters are kept; when all of them were kept, null tells the
                // framework to accept the source unchanged, spans included.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isChineseChar(c)) {
                        builder.append(c);
                    } else {
                        changed = true;
                    }
                }
                return changed ? builder.toString() : null;
            }
        };
    }

    /**
     * 输入框只允许输入中文，并限制最大长度
     */
    public static void inputChineseFilter(EditText editText, int maxLength) {
        // The Chinese filter runs first, so the length limit counts only the characters that get
        // through it.
        editText.setFilters(new InputFilter[]{chineseFilter(), new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 时间段文本（参数为毫秒），同一天显示为 "yyyy-MM-dd HH:mm-HH:mm"
     */
    public static String getStartEndTime(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Same day means the same year and day of year; a period from 09:00 to 11:30 on one day
        // shows the date once followed by 09:00-11:30, otherwise both ends show the full date.
        if (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) {
            return full.format(new Date(startMillis)) + "-" + new SimpleDateFormat("HH:mm").format(new Date(endMillis));
        }
        return full.format(new Date(startMillis)) + "-" + full.format(new Date(endMillis));
    }

    /**
     * 距结束时间（秒级时间戳）的剩余时间，例如 "剩余1天2小时"
     */
    public static String getOverTime(int endSeconds) {
        // A past end time is clamped to 0 and shows "剩余0分钟"; seconds are dropped, so 90061 seconds
        // left is 1 day, 1 hour and 1 minute and shows "剩余1天1小时".
        long left = Math.max(0, endSeconds - System.currentTimeMillis() / 1000);
        long days = left / 86400;
        long hours = left % 86400 / 3600;
        long minutes = left % 3600 / 60;
        if (days > 0) {
            return "剩余" + days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return "剩余" + hours + "小时" + minutes + "分钟";
        }
        return "剩余" + minutes + "分钟";
    }
}
