/*
 * Holder whose counts and times are strings, so likes and add_time must be parsed before any
 * arithmetic; info stays null unless the reply fills it.
 */
package cn.lannedor.flygift.bean;

import java.util.ArrayList;

/**
 * 文章。列表里只有概要字段；详情接口还带正文块 info、分享地址和所属频道。add_time 为秒，likes 为点赞数。
 */
public class NewsInfo implements MultipleDataImpl {
    public String id;
    public String title;
    public String img;
    public String likes;
    public String add_time;
    public String shareurl;
    public String channel_id;
    public ArrayList<AritcleInfo> info;
}
