/*
 * PagedListLoader subclass for comment notices. Responses are typed as MultipleDataInfo of
 * MsgCommentInfo, and after each page it calls the owning MsgReviewActivity's refreshList without
 * using the page's data.
 */
package cn.lannedor.flygift.user;

import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.MsgCommentInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 评论通知分页加载器：每页加载完成后刷新列表
 */
class MsgReviewListLoader extends PagedListLoader<MsgCommentInfo> {
    final MsgReviewActivity owner;

    MsgReviewListLoader(MsgReviewActivity activity, BaseActivity context, String url, ListView listView) {
        super(context, url, listView);
        owner = activity;
    }

    @Override
    public void onDataLoaded(ArrayList<MsgCommentInfo> data) {
        owner.refreshList();
    }

    @Override
    public Type getDataType() {
        // An anonymous subclass is required so the generic type survives erasure for Gson.
        return new TypeToken<MultipleDataInfo<MsgCommentInfo>>() {
        }.getType();
    }
}
