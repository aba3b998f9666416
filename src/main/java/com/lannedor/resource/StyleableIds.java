/*
 * Attribute arrays and index constants for reading custom view attributes. Each int[] lists
 * attribute ids in ascending order, and each Name_attr constant is that attribute's position in
 * its array, as TypedArray lookups on the array expect. For example, after obtaining styled
 * attributes with IconEditText, index IconEditText_left_icon (1) reads 0x7f010061, the same value
 * as AttrIds.left_icon. An index is right only while its id stays at that position, so adding or
 * reordering entries means renumbering the constants.
 */
package com.lannedor.resource;

/**
 */
public final class StyleableIds {

    /**
     * Holds AttrIds.border_width, then AttrIds.border_color, matching indexes 0 and 1 below.
     */
    public static final int[] CircleImageView = {
            0x7f010034, 0x7f010035
    };

    public static final int CircleImageView_border_width = 0x00000000;

    public static final int CircleImageView_border_color = 0x00000001;

    /**
     * Order matches AttrIds: left_icon_focus, left_icon, right_icon and clean_able at indexes 0 to
     * 3.
     */
    public static final int[] IconEditText = { 0x7f010060, 0x7f010061,
            0x7f010062, 0x7f010063 };

    public static final int IconEditText_left_icon_focus = 0x00000000;

    public static final int IconEditText_left_icon = 0x00000001;

    public static final int IconEditText_right_icon = 0x00000002;

    public static final int IconEditText_clean_able = 0x00000003;

    /**
     * Unselected background, selected background, spacing and item size, in the same order as
     * AttrIds.
     */
    public static final int[] PicIndexView = { 0x7f010077, 0x7f010078,
            0x7f010079, 0x7f01007a };

    public static final int PicIndexView_PIV_unselect_bg = 0x00000000;

    public static final int PicIndexView_PIV_select_bg = 0x00000001;

    public static final int PicIndexView_PIV_item_between_space = 0x00000002;

    public static final int PicIndexView_PIV_item_item_size = 0x00000003;

    /**
     * headerView, contentView, zoomView and isHeaderParallax from AttrIds, at indexes 0 to 3.
     */
    public static final int[] PullToZoomView = { 0x7f01007d, 0x7f01007e,
            0x7f01007f, 0x7f010080 };

    public static final int PullToZoomView_headerView = 0x00000000;

    public static final int PullToZoomView_contentView = 0x00000001;

    public static final int PullToZoomView_zoomView = 0x00000002;

    public static final int PullToZoomView_isHeaderParallax = 0x00000003;

    /**
     * Twenty-two platform attribute ids come first, followed by the three AttrIds sticky header
     * ids, for 25 entries in all.
     */
    public static final int[] StickyListHeadersListView = {
        0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7,
        0x010100d8, 0x010100d9, 0x010100de, 0x010100e0,
        0x010100eb, 0x010100fb, 0x010100fc, 0x010100fd,
        0x010100fe, 0x01010100, 0x01010101, 0x01010129,
        0x0101012a, 0x0101012b, 0x01010226, 0x010102c1,
        0x01010335, 0x010103a5, 0x7f0100a6, 0x7f0100a7,
        0x7f0100a8
    };

    /**
     * Indexes 0 to 21 follow the platform ids in array order, e.g.
     * StickyListHeadersListView_android_divider is 15, the sixteenth entry.
     */
    public static final int StickyListHeadersListView_android_scrollbarStyle = 0;

    public static final int StickyListHeadersListView_android_padding = 1;

    public static final int StickyListHeadersListView_android_paddingLeft = 2;

    public static final int StickyListHeadersListView_android_paddingTop = 3;

    public static final int StickyListHeadersListView_android_paddingRight = 4;

    public static final int StickyListHeadersListView_android_paddingBottom = 5;

    public static final int StickyListHeadersListView_android_scrollbars = 6;

    public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;

    public static final int StickyListHeadersListView_android_clipToPadding = 8;

    public static final int StickyListHeadersListView_android_listSelector = 9;

    public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;

    public static final int StickyListHeadersListView_android_stackFromBottom = 11;

    public static final int StickyListHeadersListView_android_scrollingCache = 12;

    public static final int StickyListHeadersListView_android_transcriptMode = 13;

    public static final int StickyListHeadersListView_android_cacheColorHint = 14;

    public static final int StickyListHeadersListView_android_divider = 15;

    public static final int StickyListHeadersListView_android_dividerHeight = 16;

    public static final int StickyListHeadersListView_android_choiceMode = 17;

    public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;

    public static final int StickyListHeadersListView_android_overScrollMode = 19;

    public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;


    /**
     * Index 21 is the last platform entry; the library's own attributes start at 22.
     */
    public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;

    /**
     * Indexes 22 to 24 point at AttrIds.stickyListHeadersListViewStyle, hasStickyHeaders and
     * isDrawingListUnderStickyHeader.
     */
    public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;

    public static final int StickyListHeadersListView_hasStickyHeaders = 23;

    public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;

    /**
     * Same order as the marquee ids in AttrIds, from autoStartMarquee at 0 to typeface at 7.
     */
    public static final int[] VerticalMarqueeTextView = { 0x7f01013d,
            0x7f01013e, 0x7f01013f, 0x7f010140, 0x7f010141, 0x7f010142,
            0x7f010143, 0x7f010144 };

    public static final int VerticalMarqueeTextView_autoStartMarquee = 0x00000000;

    public static final int VerticalMarqueeTextView_marqueeSpeed = 0x00000001;

    public static final int VerticalMarqueeTextView_text = 0x00000002;

    public static final int VerticalMarqueeTextView_textSize = 0x00000003;

    public static final int VerticalMarqueeTextView_textColor = 0x00000004;

    public static final int VerticalMarqueeTextView_textAppearance = 0x00000005;

    public static final int VerticalMarqueeTextView_textStyle = 0x00000006;

    public static final int VerticalMarqueeTextView_typeface = 0x00000007;

    /**
     * Sorted by value, so AttrIds.tabTextSize (0x7f01014a) comes first at index 0 even though
     * AttrIds declares it last. It is followed by the indicator, underline and divider colour ids
     * and the two text colour ids.
     */
    public static final int[] line_tab_inicator = { 0x7f01014a, 0x7f01014b,
            0x7f01014c, 0x7f01014d, 0x7f01014e, 0x7f01014f };
    /** 文字大小 */
    public static final int line_tab_inicator_tabTextSize = 0x00000000;
    /** 指示线颜色 */
    public static final int line_tab_inicator_indicatorColor = 0x00000001;
    /** 下划线颜色 */
    public static final int line_tab_inicator_underlineColor = 0x00000002;
    /** 分割线颜色 */
    public static final int line_tab_inicator_dividerColor = 0x00000003;
    /** 选中文字颜色 */
    public static final int line_tab_inicator_textSelectedColor = 0x00000004;
    /** 非选中文字颜色 */
    public static final int line_tab_inicator_textUnselectColor = 0x00000005;

}
