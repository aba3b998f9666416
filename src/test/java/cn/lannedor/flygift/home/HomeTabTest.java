/*
 * Exercises the home tab of MainActivity under Robolectric and holds helpers the other test
 * classes reuse. These count a list's article rows, scroll a list to its end, read private fields
 * by reflection and take started intents for one screen. The test logs in, then waits for the
 * categories, banners, subjects and first article page. It clicks through to the screens they open
 * and checks that a like on the detail screen reaches the home list's row. Paging is driven
 * through the private scroll listener and refresh through the private refresh listener.
 * AppRun.begin is called inside the test, while tearDown ends it.
 */
package cn.lannedor.flygift.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.AdvestInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.user.ArticleActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SubjectActivity;
import cn.lannedor.flygift.user.WebViewActivity;
import cn.lannedor.flygift.user.channel.NewsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The home tab as a new user sees it from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

    @After
    public void tearDown() {
        AppRun.end();
    }

    /** The articles a list holds (its header and footer rows left out). */
    static int rows(ListView list) {
        if (list.getAdapter() == null) return 0;
        // For example, an adapter of 7 with one header and one footer gives 5 articles; no adapter
        // yet gives 0, so waits keep polling.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list up until its last row shows, as a finger would. */
    static void scrollToEnd(ListView list) {
        // Takes at most 20 half-height drags, stopping once the last adapter position is visible,
        // and idles 50 ms after each so scroll listeners run.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            AppRun.idle(50);
        }
        // One more full-height drag runs even when the end is already visible, so the list always
        // gets a scroll at its end.
        list.scrollListBy(list.getHeight());
        AppRun.idle(50);
    }

    static Object field(Object owner, Class<?> cls, String name) throws Exception {
        // getDeclaredField looks only at cls itself, so callers pass the class that declares the
        // field, such as AbsListView for mOnScrollListener.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Intent started(Class<?> screen) {
        Intent next = AppRun.nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName())) next = AppRun.nextStarted();
        if (next == null) throw new AssertionError(screen.getSimpleName() + " was not started");
        return next;
    }

    static View banner(ViewPager banners, String id) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Searches only the banner pages currently attached as children, matched by their
            // AdvestInfo tag; this is why tests select the page and idle first.
            if (id.equals(((AdvestInfo) banners.getChildAt(i).getTag()).id)) return banners.getChildAt(i);
        }
        throw new AssertionError("banner " + id + " not shown");
    }

    @Test
    public void homeTabShowsCategoriesBannersSubjectsAndPagedArticles() throws Exception {
        AppRun.begin();
        AppRun.login(ArticleDetailTest.freshMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        AppRun.waitFor("the categories", 10000, () -> tabs.getTabCount() == 5);
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        assertEquals("送女友", tabs.getTabAt(1).getText().toString());

        final ListView list = (ListView) main.findViewById(R.id.lv_main_lastest_article);
        final ViewPager banners = (ViewPager) main.findViewById(R.id.vp_main_page);
        final View subject1 = main.findViewById(R.id.iv_main_page_subject1);
        // The main page counts as ready only when the articles, the banner adapter and the first
        // subject's tag are all present.
        AppRun.waitFor("the main page", 10000, () -> rows(list) == 5 && banners.getAdapter() != null
                && subject1.getTag() != null);
        assertEquals(3, banners.getAdapter().getCount());

        // a banner opens what it points at (link_type 1: an article)
        banners.setCurrentItem(0, false);
        AppRun.idle(200);
        banner(banners, "1").performClick();
        assertEquals("1", started(NewsDetailActivity.class).getStringExtra("NewsDetailActivity:id"));
        // link_type 2: a subject's articles; link_type 4: a web page
        banners.setCurrentItem(1, false);
        AppRun.idle(200);
        banner(banners, "2").performClick();
        assertEquals("2", started(ArticleActivity.class).getStringExtra("article_activity:id"));
        banners.setCurrentItem(2, false);
        AppRun.idle(200);
        banner(banners, "3").performClick();
        assertEquals("http://m.example/index.php?a=playhelp",
                started(WebViewActivity.class).getStringExtra("webViewActivity:url"));

        // a subject opens its articles, "more" the subject list
        SubjectInfo subject = (SubjectInfo) subject1.getTag();
        subject1.performClick();
        Intent articles = started(ArticleActivity.class);
        assertEquals(subject.id, articles.getStringExtra("article_activity:id"));
        assertEquals(subject.name, articles.getStringExtra("article_activity:name"));
        main.findViewById(R.id.tv_subject_more).performClick();
        started(SubjectActivity.class);

        // a row opens its article
        NewsInfo first = (NewsInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
        // Item positions include the header rows, so the first article sits at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = started(NewsDetailActivity.class);
        assertEquals(first.id, open.getStringExtra("NewsDetailActivity:id"));
        // liked there, the row's count follows
        NewsDetailActivity detail = AppRun.launch(open);
        AppRun.waitFor("the article", 10000, () -> ArticleDetailTest.likes(detail).length() > 0);
        // If the count reads "20", the row is expected to show "21" after the like.
        String liked = String.valueOf(Long.parseLong(ArticleDetailTest.likes(detail)) + 1);
        detail.findViewById(R.id.ll_btn_good).performClick();
        AppRun.waitFor("the row's likes", 10000,
                () -> liked.equals(((NewsInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).likes));

        // load more at the end of the list: the second page is appended (9 recommended articles in 精选)
        list.setSelection(list.getAdapter().getCount() - 1);
        // Moving to the last row is followed by a hand-made SCROLL_STATE_IDLE call on the private
        // listener, as the end of a real scroll would give; the list grows from 5 to 9 rows.
        AppRun.idle(300);
        ((AbsListView.OnScrollListener) field(list, AbsListView.class, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.waitFor("the second page", 10000, () -> rows(list) == 9);
        // nextpage 0: the end of the list asks for nothing more
        ((AbsListView.OnScrollListener) field(list, AbsListView.class, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second end-of-list call should load nothing more, and with no change to wait for, a
        // fixed idle is used before checking the count stays 9.
        AppRun.idle(1000);
        assertEquals(9, rows(list));

        // pull to refresh: back to the first page, and the spinner stops
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.srl_main_page);
        // Setting the spinner on first means the later !isRefreshing check proves the refresh
        // handler turned it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        AppRun.waitFor("the refresh", 10000, () -> rows(list) == 5 && !refresh.isRefreshing());
        // After the refresh the first row is again the article that was first before paging.
        assertEquals(first.id, ((NewsInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).id);

        // a category page lists that category's articles, and a row opens the article
        tabs.getTabAt(1).select();
        AppRun.idle(500);
        NewsFragment girls = null;
        // The first fragment of the activity is taken as the home fragment; its child
        // NewsFragments each hold a category, and the one with id "2" is picked.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && "2".equals(((NewsFragment) f).category.id)) girls = (NewsFragment) f;
        }
        final ListView news = (ListView) girls.getView().findViewById(R.id.lv_main_news);
        AppRun.waitFor("the category's articles", 10000, () -> rows(news) == 3);
        NewsInfo row = (NewsInfo) news.getAdapter().getItem(1);
        news.performItemClick(null, 1, 0);
        assertEquals(row.id, started(NewsDetailActivity.class).getStringExtra("NewsDetailActivity:id"));
        // The clicked row's title is also checked to be on screen in the category list.
        assertTrue(AppRun.texts(news).contains(row.title));
    }
}
