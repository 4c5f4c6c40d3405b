/*
 * Formats a millisecond timestamp with a fresh SimpleDateFormat on each call, in the device's
 * default locale and time zone.
 */
package com.bravivia.lzdrugxxapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeHelper {
    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getStrTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
