/*
 * Hex-encodes the MD5 digest of a string. It throws IllegalStateException if the JVM lacks MD5 or
 * UTF-8, both of which every Java platform must provide.
 */
package com.lannedor.kit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 用于生成上传文件名.
 */
public class HashUtil {

    private HashUtil() {
    }

    /** 返回字符串 UTF-8 字节的 MD5, 32 位小写十六进制 */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask turns the signed byte into 0..255, and the padding keeps two digits per
                // byte: byte 0x0a gives "a", written as "0a". So 16 bytes always yield 32
                // characters.
                int v = b & 0xff;
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
