/*
 * Holder; price and likes arrive as strings and need parsing before any sum or comparison.
 */
package cn.lannedor.flygift.bean;

/**
 * 推荐/喜欢列表里的商品卡片。is_like 是真正的布尔值，其余字段为字符串；likes 为喜欢人数。
 */
public class RecommandProduct implements MultipleDataImpl {
    public String uuid;
    public String title;
    public String intro;
    public String thumb;
    public String price;
    public String likes;
    public boolean is_like;
}
