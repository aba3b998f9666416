package com.lannedor.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：同一组的行返回相同的 headerId。
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** 第 position 行所在分组的头部视图 */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** 第 position 行所在分组的 id；相同 id 的行共用一个头部 */
    long getHeaderId(int position);
}
