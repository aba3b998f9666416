/*
 * Fixed view ids for the library's shared layouts, such as the double list and list popups, the
 * load view and the pull-to-refresh header and footer, plus ids named for text styles and
 * typefaces. They are plain constants, so comparing a view's id against them holds only while they
 * match the ids compiled into the app's resources.
 */
package com.lannedor.resource;

/**
 */
public final class ViewIds {

    /**
     * 正常大小
     */
    public static final int normal = 0x7f0f0013;

    //Start-统一布局
    public static final int lv_double_parent_list = 0x7f0f0206;

    /**
     * Its value directly follows lv_double_parent_list, the other list of the double popup layout.
     */
    public static final int lv_double_sub_list = 0x7f0f0207;

    public static final int lv_list_popup_window = 0x7f0f0249;

    public static final int iv_load_img = 0x7f0f024e;

    public static final int iv_load_description = 0x7f0f024f;

    public static final int btn_load_even = 0x7f0f0250;

    /**
     * ll_load_progress and ll_load_imgwithdes come just before iv_load_img, iv_load_description
     * and btn_load_even in value order.
     */
    public static final int ll_load_progress = 0x7f0f024c;

    public static final int ll_load_imgwithdes = 0x7f0f024d;

    public static final int scrollview = 0x7f0f000e;

    //////////////////////////////////START-PULLTOREFRESH//////////////////////////////////////
    /**
     * 下拉刷新-头布局
     */
    public static final int pulltolistview_header_content = 0x7f0f030e;

    /**
     * 下拉刷新-头布局提示ImageView
     */
    public static final int pulltolistview_header_arrow = 0x7f0f0312;

    /**
     * 下拉刷新-头布局提示Text
     */
    public static final int pulltolistview_header_hint_textview = 0x7f0f0310;

    /**
     * 下拉刷新-头布局提示进度条
     */
    public static final int pulltolistview_header_progressbar = 0x7f0f0313;

    /**
     * 下拉刷新-头布局时间
     */
    public static final int pulltolistview_header_time = 0x7f0f0311;

    /**
     * 下拉刷新-头布局右侧文字
     */
    public static final int pulltolistview_header_right_text = 0x7f0f030f;

    /**
     * 上拉刷新-尾布局
     */
    public static final int pulltolistview_footer_content = 0x7f0f030a;

    /**
     * 上拉刷新-尾布局加载进度条
     */
    public static final int pulltolistview_footer_progressbar = 0x7f0f030b;

    /**
     * 上拉刷新-尾布局加载箭头
     */
    public static final int pulltolistview_footer_image = 0x7f0f030c;

    /**
     * 上拉刷新-尾布局加载提示
     */
    public static final int pulltolistview_footer_hint_textview = 0x7f0f030d;
    //////////////////////////////////End-PULLTOREFRESH//////////////////////////////////////

    /**
     * 加粗
     */
    public static final int bold = 0x7f0f0044;

    /**
     * 斜体
     */
    public static final int italic = 0x7f0f0045;

    /**
     * Monospace 字体
     */
    public static final int monospace = 0x7f0f0046;

    /**
     * Sans Serif 字体
     */
    public static final int sans = 0x7f0f0047;

    /**
     * Serif 字体
     */
    public static final int serif = 0x7f0f0048;
}
