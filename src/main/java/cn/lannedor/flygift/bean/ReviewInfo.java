/*
 * Plain holder; article_id ties the comment to its article.
 */
package cn.lannedor.flygift.bean;

/**
 * 文章评论。add_time 为秒。
 */
public class ReviewInfo implements MultipleDataImpl {
    public String article_id;
    public String avatar;
    public String uname;
    public String info;
    public String add_time;
}
