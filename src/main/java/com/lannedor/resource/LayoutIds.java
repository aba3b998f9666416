/*
 * Fixed layout resource ids for the library's pull-to-refresh, load view, dialog and popup
 * layouts, valid only while they match the compiled resources.
 */
package com.lannedor.resource;

/**
 */
public final class LayoutIds {

    /**
     * 下拉刷新-头布局
     */
    public static final int pulltolistview_header = 0x7f0400ca;

    /**
     * 下拉刷新-尾布局
     */
    public static final int pulltolistview_footer = 0x7f0400c9;

    public static final int layout_load_view = 0x7f04008f;

    public static final int layout_list_popupwindow = 0x7f04008d;

    public static final int layout_dialog_load = 0x7f04007f;

    public static final int layout_double_list_popupwindow = 0x7f040080;

}
