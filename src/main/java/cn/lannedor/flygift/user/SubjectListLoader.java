/*
 * PagedListLoader for SubjectInfo that tells SubjectActivity to refresh its adapter whenever a
 * page is loaded. It supplies MultipleDataInfo<SubjectInfo> as the parse type through
 * SubjectListType. Two activity references are taken: activity1 goes to the base loader, and
 * activity is kept for the refresh call.
 */
package cn.lannedor.flygift.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

class SubjectListLoader extends PagedListLoader<SubjectInfo>
{
    final SubjectActivity subjectActivity;

    SubjectListLoader(SubjectActivity activity, BaseActivity activity1, String queryUrl,
                      SwipeRefreshLayout refreshLayout, ListView actualListView) {
        super(activity1, queryUrl, refreshLayout, actualListView);
        this.subjectActivity = activity;
    }

    @Override
    public void onDataLoaded(ArrayList<SubjectInfo> data) {
        subjectActivity.refreshAdapter();
    }

    @Override
    public Type getDataType() {
        return new SubjectListType(this).getType();
    }
}
