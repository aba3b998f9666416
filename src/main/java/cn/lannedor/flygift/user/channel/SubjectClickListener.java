/*
 * Routes clicks in the main page header. The more-subjects text opens SubjectActivity. Each of the
 * four subject images opens ArticleActivity for the subject stored in its tag, then records the
 * click.
 */
package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;

import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.user.ArticleActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SubjectActivity;

class SubjectClickListener implements View.OnClickListener {

    final MainPageFragment owner;

    SubjectClickListener(MainPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subject_more:
                owner.getBaseActivity().toActivity(SubjectActivity.class, null);
                break;

            case R.id.iv_main_page_subject1:
            case R.id.iv_main_page_subject2:
            case R.id.iv_main_page_subject3:
            case R.id.iv_main_page_subject4:
                // The tag is set by showSubjects; until then it is null and the click does
                // nothing.
                SubjectInfo info = (SubjectInfo) v.getTag();
                if (info != null) {
                    Bundle bundle = new Bundle();
                    // ArticleActivity receives the subject's id and name under these keys.
                    bundle.putString("article_activity:id", info.id);
                    bundle.putString("article_activity:name", info.name);
                    owner.getBaseActivity().toActivity(ArticleActivity.class, bundle);

                    //记录点击
                    owner.recordClick(info.id);
                }

            default:
                break;
        }
    }
}
