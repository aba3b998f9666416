package cn.lannedor.flygift.bean;

/**
 * 首页轮播广告。link_type：1 文章、2 专题、3 商品、4 网页，url 是对应的 id 或网址。
 */
public class AdvestInfo {
    public String id;
    public String name;
    public String image;
    public String link_type;
    public String url;
}
