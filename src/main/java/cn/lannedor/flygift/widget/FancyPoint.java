/*
 * Plain mutable record for one bubble: its text, its angle, and its circle's centre and radius,
 * all set directly by callers.
 */
package cn.lannedor.flygift.widget;

/**
 * 气泡选择视图里的一个气泡：内容、所在角度、圆心和半径。
 */
public class FancyPoint {

    public CharSequence content;

    public int angle;

    public float x;

    public float y;

    public float radius;

    public FancyPoint() {
    }

    public FancyPoint(CharSequence content) {
        this.content = content;
    }
}
