/*
 * Checks whether a string consists only of ASCII digits.
 */
package com.lannedor.kit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumericValidator {

    /**
     * 判断字符串是否为数字，此处只考虑整数
     */
    public static boolean isNumeric(String str) {
        // 数字格式验证
        Pattern pattern = Pattern.compile("^[0-9]*$");
        // The * also matches zero digits, so an empty string counts as numeric. Signs, decimal
        // points and spaces fail the match, and a null str throws.
        Matcher match = pattern.matcher(str);
        return match.matches();
    }
}
