/*
 * Fixed attribute resource ids for the library's custom views, kept as plain constants. They work
 * only while they equal the ids compiled into the app's resources, and StyleableIds repeats the
 * same values in its arrays.
 */
package com.lannedor.resource;

/**
 */
public final class AttrIds {

    /** 边框宽度 */
    public static final int border_width = 0x7f010034;

    /** 边框颜色 */
    public static final int border_color = 0x7f010035;

    /** 左icon,焦点状态 */
    public static final int left_icon_focus = 0x7f010060;

    /** 左icon,无焦点状态 */
    public static final int left_icon = 0x7f010061;

    /** 右icon */
    public static final int right_icon = 0x7f010062;

    /** 是否显示清除按钮 */
    public static final int clean_able = 0x7f010063;

    /** 未选中背景 */
    public static final int PIV_unselect_bg = 0x7f010077;
    /** 选中背景 */
    public static final int PIV_select_bg = 0x7f010078;
    /** 子指示块间间距 */
    public static final int PIV_item_between_space = 0x7f010079;
    /** 子指示快大小 */
    public static final int PIV_item_item_size = 0x7f01007a;

    /** 头布局ID */
    public static final int headerView = 0x7f01007d;
    /** 内容布局ID */
    public static final int contentView = 0x7f01007e;
    /** 放缩的布局ID */
    public static final int zoomView = 0x7f01007f;
    /** 是否允许头部视差 */
    public static final int isHeaderParallax = 0x7f010080;

    /**
     * These three values close the StyleableIds.StickyListHeadersListView array at indexes 22 to
     * 24.
     */
    public static final int stickyListHeadersListViewStyle = 0x7f0100a6;
    public static final int hasStickyHeaders = 0x7f0100a7;
    public static final int isDrawingListUnderStickyHeader = 0x7f0100a8;


    /**
     * The eight marquee ids appear in this order in StyleableIds.VerticalMarqueeTextView, at
     * indexes 0 to 7.
     */
    public static final int autoStartMarquee = 0x7f01013d;
    public static final int marqueeSpeed = 0x7f01013e;
    public static final int text = 0x7f01013f;
    public static final int textSize = 0x7f010140;
    public static final int textColor = 0x7f010141;
    public static final int textAppearance = 0x7f010142;
    public static final int textStyle = 0x7f010143;
    public static final int typeface = 0x7f010144;

    /** 指示线颜色 */
    public static final int indicatorColor = 0x7f01014b;
    /** 下划线颜色 */
    public static final int underlineColor = 0x7f01014c;
    /** 分割线颜色 */
    public static final int dividerColor = 0x7f01014d;
    /** 选中文字颜色 */
    public static final int textSelectedColor = 0x7f01014e;
    /** 非选中文字颜色 */
    public static final int textUnselectColor = 0x7f01014f;
    /** 文字大小 */
    public static final int tabTextSize = 0x7f01014a;
}
