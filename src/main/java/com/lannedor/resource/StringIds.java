package com.lannedor.resource;

/**
 */
public final class StringIds {

    /** 加载数据异常 */
    public static final int load_error = 0x7f0800b4;

    /** 数据加载完毕，但是没有数据 */
    public static final int load_empty = 0x7f0800b3;

    /** 无消息提醒  */
    public static final int no_notice = 0x7f0800d3;

    /** 下拉刷新 快速释放刷新 */
    public static final int pull_to_refresh_release_label = 0x7f0800f4;

    /** 下拉刷新 上次更新时间 */
    public static final int pull_to_refresh_lasttime = 0x7f0800ee;

    /** 下拉刷新 下拉刷新 */
    public static final int pull_to_refresh_pull_label = 0x7f0800f2;

    /** 下拉刷新 刷新中 */
    public static final int pull_to_refresh_refreshing_label = 0x7f0800f3;

    /** 上拉加载原始状态*/
    public static final int pull_to_refresh_load_normal = 0x7f0800f0;

    /** 上拉刷新-提示文字-加载更多  */
    public static final int pull_to_refresh_load_ing = 0x7f0800ef;

    /** 上拉刷新-提示文字-释放更多  */
    public static final int pull_to_refresh_load_release = 0x7f0800f1;
}
