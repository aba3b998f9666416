package com.lannedor.util;

import com.lannedor.kit.HashUtil;

/**
 * 转换工具.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /** 字符串的 MD5 (32 位小写十六进制), 同 HashUtil.hash */
    public static String convertToMD5(String text) {
        return HashUtil.hash(text);
    }
}
