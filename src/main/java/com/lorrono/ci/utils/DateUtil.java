/*
 * Formats a Date as yyyy-MM-dd in the default time zone, with a fresh formatter per call.
 */
package com.lorrono.ci.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: date util
 **/
public class DateUtil {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
