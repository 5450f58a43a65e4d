/*
 * Static helpers: regex checks for phone and plate input, a text-to-millisecond time parser, and
 * the login-age test that uses LOGIN_VALID_TIME.
 */
package com.example.guanning.parking.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入校验与时间工具
 */
public class Util {
    /**
     * 登录有效期：7天
     */
    public static final long LOGIN_VALID_TIME = 7L * 24 * 60 * 60 * 1000;

    /**
     * 手机号：以1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 车牌号：省份简称 + 字母 + 5位（新能源6位）字母或数字，如 京A12345
     */
    public static boolean isCarNO(String carNo) {
        // Matches the whole string. 京A12345 has seven characters and passes; lowercase letters or
        // a missing province character fail.
        return carNo != null && carNo.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒时间戳
     */
    public static long timeTransfer(String time) {
        try {
            // Parses in the device's default time zone. Unparseable text returns 0 instead of an
            // exception.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 登录是否已超过有效期
     */
    public static boolean isOverTime(long loginTime, long now) {
        // The test is strictly greater-than, so exactly 604800000 ms (seven days) after login
        // still counts as valid.
        return now - loginTime > LOGIN_VALID_TIME;
    }
}
