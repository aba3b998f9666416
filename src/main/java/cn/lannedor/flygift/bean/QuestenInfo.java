/*
 * Plain holder; color stays a string and must be parsed before use.
 */
package cn.lannedor.flygift.bean;

/**
 * 问卷中一级问题的标题：名称、颜色("#rrggbb")、背景图和图标地址。
 */
public class QuestenInfo {
    public String name;
    public String color;
    public String img;
    public String icon;
}
