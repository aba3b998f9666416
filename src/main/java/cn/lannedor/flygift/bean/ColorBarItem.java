/*
 * Holder whose title is a CharSequence, so styled text can be kept.
 */
package cn.lannedor.flygift.bean;

/**
 * 彩色条目：背景色、宽度(dp)、文字。
 */
public class ColorBarItem {
    public int bgColor;
    public int width;
    public CharSequence title;
}
