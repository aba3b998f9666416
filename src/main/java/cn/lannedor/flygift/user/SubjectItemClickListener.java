/*
 * Opens ArticleActivity for the tapped row of SubjectActivity's list, passing the item's id and
 * name under article_activity:id and article_activity:name. The item is read from the adapter at
 * position and must be a SubjectInfo; a null item opens nothing.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.SubjectInfo;

class SubjectItemClickListener implements AdapterView.OnItemClickListener
{
    final SubjectActivity activity;

    SubjectItemClickListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubjectInfo subjectInfo = (SubjectInfo) parent.getAdapter().getItem(position);
        if (subjectInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("article_activity:id", subjectInfo.id);
            bundle.putString("article_activity:name", subjectInfo.name);
            activity.toActivity(ArticleActivity.class, bundle);
        }
    }
}
