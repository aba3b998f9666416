/*
 * Mutable point with an optional radius behind getters and setters. A new instance starts at (0,
 * 0) with radius 0, and no method checks or derives anything.
 */
package cn.lannedor.flygift.widget;

/**
 * 平面上的一个点（可带半径），供手势计算和弹簧下拉视图使用。
 */
public class Point {

    private float x;
    private float y;
    private float radius;

    public Point() {
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
