/*
 * Checks whether a string is a mainland mobile number.
 */
package cn.gd40.industrial.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Null or empty gives false; the pattern needs exactly 11 digits, starting with 1 followed by
     * a digit from 3 to 9.
     */
    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }
}
