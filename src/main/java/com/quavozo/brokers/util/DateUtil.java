/*
 * Parses and formats timestamps in one fixed pattern. Empty or unparseable text maps to null, and
 * a null date maps to an empty string.
 */
package com.quavozo.brokers.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import support.vx.util.EmptyUtil;

/**
 * 时间的解析和格式化，格式 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * 空或格式不对时为 null
     */
    public static Date parse2FullDate(String text) {
        if (EmptyUtil.isEmpty(text)) {
            return null;
        }
        try {
            // A new SimpleDateFormat is built per call because the class is not thread-safe.
            // Locale.CHINA keeps parsing independent of the device locale.
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * null 时为空
     */
    public static String fullFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat(FULL, Locale.CHINA).format(date);
    }
}
