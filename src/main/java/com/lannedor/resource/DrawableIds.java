/*
 * Fixed drawable resource ids referenced as constants instead of through the generated resource
 * class. Each is valid only while it matches the id compiled for that drawable.
 */
package com.lannedor.resource;

/**
 */
public final class DrawableIds {

    /** 标签栏背景图 */
    public static final int bg_tabs = 0x7f02003e;

    /** 加载视图-下拉刷新,加载出错图标 */
    public static final int ic_load_error = 0x7f0200d9;

    /** 加载视图-下拉刷新,加载刷新图标 */
    public static final int ic_load_refresh = 0x7f0200db;

    /** 加载视图-下拉刷新,加载为空图标 */
    public static final int ic_load_empty = 0x7f0200d8;

    /** 加载视图-下拉刷新,加载刷新圆圈框 */
    public static final int load_dailog_cricle_bg = 0x7f02014d;

    public static final int ic_stub = 0x7f020129;

    public static final int ic_launcher = 0x7f0200d2;

    public static final int ic_load_dialog_bg = 0x7f0200d7;

    public static final int ic_popup_down_line = 0x7f0200f8;

    public static final int ic_pulltorefersh_down = 0x7f0200fe;

    public static final int progress_large = 0x7f020157;

    public static final int load_anim = 0x7f02014c;

    public static final int load_progress_more = 0x7f02014e;

    /**
     * loading_1 to loading_4 have consecutive values in the order of their numbers.
     */
    public static final int loading_1 = 0x7f02014f;

    public static final int loading_2 = 0x7f020150;

    public static final int loading_3 = 0x7f020151;

    public static final int loading_4 = 0x7f020152;

    public static final int ic_empty = 0x7f020097;
}
