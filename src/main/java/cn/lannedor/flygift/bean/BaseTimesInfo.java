/*
 * Single-field holder; img stays null until it is set.
 */
package cn.lannedor.flygift.bean;

/**
 * 朋友圈头部信息，img 是圈子的背景(主题)图。
 */
public class BaseTimesInfo {
    public String img;
}
