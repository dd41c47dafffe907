package com.milator.test.flow.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats epoch milliseconds with the device's default time zone, creating a new formatter on
 * every call.
 */
public class TimeUtil {

    /**
     * 毫秒时间转 yyyy-MM-dd HH:mm:ss
     */
    public static String convertTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
