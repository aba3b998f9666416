/*
 * List-entry holder; article carries one nested NewsInfo.
 */
package cn.lannedor.flygift.bean;

/**
 * 已关注的频道，附带该频道的一篇文章。
 */
public class ChannelCareInfo implements MultipleDataImpl {
    public String id;
    public String name;
    public String logo;
    public NewsInfo article;
}
