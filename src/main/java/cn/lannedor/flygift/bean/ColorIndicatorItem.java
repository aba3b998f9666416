/*
 * Mutable holder; getHeight returns height as stored, in dp, without converting it to pixels.
 */
package cn.lannedor.flygift.bean;

/**
 * 选礼问卷指示条的一格。state 是位标记(1、2、4、8)，height 以 dp 计。
 */
public class ColorIndicatorItem {
    public int state;
    public int height;
    public String iconUrl;
    public int selectColor;
    public String selectText;

    public int getHeight() {
        return height;
    }
}
