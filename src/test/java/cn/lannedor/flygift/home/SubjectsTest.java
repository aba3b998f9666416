/*
 * Opens the subject list, which shows five subjects a page out of six, and checks that scrolling
 * to its end loads the second page. It then checks that a subject opens ArticleActivity with the
 * subject's name as title, and that an article row opens its detail screen.
 */
package cn.lannedor.flygift.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.user.ArticleActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SubjectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The subject list ("more" on the home page), paged, and a subject's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubjectsTest {

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void subjectListPagesAndASubjectListsItsArticles() throws Exception {
        AppRun.begin();
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        final ListView list = (ListView) subjects.findViewById(R.id.lv_subject);
        // six subjects, five a page: the end of the list brings the second page
        AppRun.waitFor("the first page", 10000, () -> HomeTabTest.rows(list) >= 5);
        // Scrolling to the end triggers the next page, so the count must go from 5 to 6.
        HomeTabTest.scrollToEnd(list);
        AppRun.waitFor("the second page", 10000, () -> HomeTabTest.rows(list) == 6);
        AppRun.idle(200);
        // After an idle, the sixth subject's name must be drawn on screen, not just held by the
        // adapter.
        assertTrue(AppRun.texts(list).contains(((SubjectInfo) list.getAdapter().getItem(5)).name));

        SubjectInfo subject = (SubjectInfo) list.getAdapter().getItem(0);
        // The intent carries the subject id, and the launched screen shows the subject name in its
        // action bar.
        list.performItemClick(null, 0, 0);
        Intent next = HomeTabTest.started(ArticleActivity.class);
        assertEquals(subject.id, next.getStringExtra("article_activity:id"));
        ArticleActivity articles = AppRun.launch(next);
        assertEquals(subject.name, articles.getSupportActionBar().getTitle().toString());
        final ListView news = (ListView) articles.findViewById(R.id.lv_article_list);
        // Row 2's item and the click at position 2 use the same index, so the started detail
        // screen must carry that article's id.
        AppRun.waitFor("the subject's articles", 10000, () -> HomeTabTest.rows(news) == 4);
        NewsInfo row = (NewsInfo) news.getAdapter().getItem(2);
        assertTrue(AppRun.texts(news).contains(row.title));
        news.performItemClick(null, 2, 0);
        assertEquals(row.id, HomeTabTest.started(NewsDetailActivity.class).getStringExtra("NewsDetailActivity:id"));
    }
}
