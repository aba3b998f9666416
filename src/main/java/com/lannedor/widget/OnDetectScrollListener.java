package com.lannedor.widget;

/**
 * 列表滚动方向的回调。
 */
public interface OnDetectScrollListener {

    /** 内容向下移动（手指下拉，看上面的内容） */
    void onDownScrolling();

    /** 内容向上移动（手指上推，看下面的内容） */
    void onUpScrolling();
}
