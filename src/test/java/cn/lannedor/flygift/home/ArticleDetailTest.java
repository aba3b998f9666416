/*
 * Drives the article detail screen (NewsDetailActivity) and its comment screen (ReviewActivity)
 * end to end under Robolectric, with AppRun set up before and torn down after every test. Small
 * helpers open the detail screen for an article id and flatten its ListView into row texts. Others
 * find the first row that holds a given view and read the like icon's resource and the like count.
 * Loads finish asynchronously, so tests poll with AppRun.waitFor instead of asserting at once.
 * Every login here uses a number from freshMobile, so no two tests share a user, and HomeTabTest
 * supplies the started-intent and scrolling helpers.
 */
package cn.lannedor.flygift.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.ArticleActivity;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.LoginActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.ReviewActivity;

import com.tencent.mm.sdk.openapi.LocalWXApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** Article detail and its comments, as a new user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleDetailTest {

    @Before
    public void setUp() throws Exception {
        // begin runs before each test and end after it, so each test here starts from whatever
        // state begin creates rather than from the previous test's screens.
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    static String freshMobile() {
        // Builds an 11-character number from the microsecond clock, taken modulo 10^8 and
        // zero-padded to eight digits. For example, nanoTime 123456789012345 gives 123456789012
        // µs, which mod 10^8 is 56789012, so the result is "13956789012". Two calls in the same
        // microsecond return the same number.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    static NewsDetailActivity detail(String id) {
        // The extra key must be the same one list rows and banners put, which HomeTabTest reads
        // back with getStringExtra.
        Intent i = new Intent(AppRun.app(), NewsDetailActivity.class).putExtra("NewsDetailActivity:id", id);
        return AppRun.launch(i);
    }

    /** Every row the detail list has (the adapter's blocks, headers and footers), as texts, once scrolled down. */
    static Set<String> rows(ListView list) {
        // With no adapter the article hasn't loaded yet; an empty set lets waitFor conditions just
        // return false and poll again.
        if (list.getAdapter() == null) return new LinkedHashSet<>();
        // scrollToEnd idles the main looper, so each call from inside a waitFor condition also
        // lets pending work run.
        HomeTabTest.scrollToEnd(list);
        Set<String> out = new LinkedHashSet<>();
        // Every position is built fresh with getView(i, null, list) rather than read from the
        // visible children, so off-screen rows count too. The LinkedHashSet keeps first-seen order
        // and keeps a text repeated across rows only once.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    static View rowWith(ListView list, int id) {
        // Scans rows built fresh from the adapter, so a click reaches the row's own listener even
        // when the row is off screen; the adapter must already be set.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no row with view " + id);
    }

    static int icon(NewsDetailActivity a) {
        // The shadow remembers which resource the drawable came from, so tests can compare it with
        // ic_like_pressed and ic_like_normal.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_news_detail_like)).getDrawable()).getCreatedFromResId();
    }

    static String likes(NewsDetailActivity a) {
        // Empty until the article loads, which is why tests wait for a non-empty value before
        // Long.parseLong.
        return ((TextView) a.findViewById(R.id.tv_news_detail_num)).getText().toString();
    }

    @Test
    public void detailShowsTheArticleAndLeadsOn() throws Exception {
        final NewsDetailActivity a = detail("1");
        final ListView list = (ListView) a.findViewById(R.id.lv_news_detail_list);
        // Waits for two texts from different blocks of the list, so the whole page has loaded
        // before anything is asserted.
        AppRun.waitFor("the article", 10000, () -> rows(list).contains("太实用了，已收藏！") && rows(list).contains("礼物研究所"));
        assertEquals("七夕送她什么？这十件礼物不会错", ((TextView) a.findViewById(R.id.tv_news_detail_title)).getText().toString());
        Set<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("如果拿不定主意，也可以试试让飞礼帮你挑。"));
        assertTrue(shown.contains("香氛蜡烛礼盒"));
        assertTrue(shown.contains("香氛蜡烛买了，女朋友很喜欢"));

        // started() discards intents for other screens, so the launch of the channel screen is
        // found even if something else was started first.
        rowWith(list, R.id.iv_news_detail_channel_bg).performClick();
        Intent channel = HomeTabTest.started(ChannelDetailActivity.class);
        assertEquals("1", ((ChannelInfo) channel.getParcelableExtra("channel_detail_activity:data")).id);
        rowWith(list, R.id.btn_article_product_buy).performClick();
        assertEquals("P0001", HomeTabTest.started(ProductDetailActivity.class).getStringExtra("productdetail:id"));

        // logged out, like and comment lead to the login screen
        a.findViewById(R.id.ll_btn_good).performClick();
        // Only the launch is checked and no login happens, so the comment button below also goes
        // to login.
        HomeTabTest.started(LoginActivity.class);
        a.findViewById(R.id.ll_btn_review).performClick();
        HomeTabTest.started(LoginActivity.class);

        // share: WeChat gets a web page with the article's link, QQ a share of it
        int sent = LocalWXApi.sentRequests().size();
        // The count of WeChat requests is taken before the click, so the wait below passes only on
        // a request from this share.
        a.findViewById(R.id.ll_btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_share_weixin).performClick();
        AppRun.waitFor("the WeChat share", 10000, () -> LocalWXApi.sentRequests().size() > sent);
        a.findViewById(R.id.ll_btn_share).performClick();
        // The QQ side is checked through log lines under the QQStandIn tag; waitFor polls until
        // one names this article.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
        AppRun.waitFor("the QQ share", 10000, () -> ShadowLog.getLogsForTag("QQStandIn").stream()
                .anyMatch(l -> l.msg.contains("share to qq: http://m.example/index.php?m=article&a=show&id=1")));
    }

    @Test
    public void likeAndUnlikeChangeIconCountAndTheList() throws Exception {
        AppRun.login(freshMobile());
        // a subject's list (孝心满满) opens article 2
        Intent i = new Intent(AppRun.app(), ArticleActivity.class).putExtra("article_activity:id", "2")
                .putExtra("article_activity:name", "孝心满满");
        ArticleActivity articles = AppRun.launch(i);
        final ListView news = (ListView) articles.findViewById(R.id.lv_article_list);
        // The subject list is opened first so the test can check that a like on the detail screen
        // updates this list's NewsInfo item in place.
        AppRun.waitFor("the subject's articles", 10000, () -> HomeTabTest.rows(news) > 0);
        int pos = 0;
        while (!"2".equals(((NewsInfo) news.getAdapter().getItem(pos)).id)) pos++;
        news.performItemClick(null, pos, 0);
        // The detail screen is launched from the intent the list row started, which ties the two
        // screens together.
        final NewsDetailActivity a = AppRun.launch(HomeTabTest.started(NewsDetailActivity.class));
        AppRun.waitFor("the article", 10000, () -> likes(a).length() > 0);
        // Gives queued work half a second after the count appears, before the baseline count and
        // icon are read.
        AppRun.idle(500);
        long before = Long.parseLong(likes(a));
        assertFalse(icon(a) == R.drawable.ic_like_pressed);

        a.findViewById(R.id.ll_btn_good).performClick();
        // With a baseline of 12, this waits for "12" to turn into "13".
        AppRun.waitFor("the like", 10000, () -> likes(a).equals(String.valueOf(before + 1)));
        assertEquals(R.drawable.ic_like_pressed, icon(a));
        // The list's item now carries the new count, without the list being reloaded.
        assertEquals(String.valueOf(before + 1), ((NewsInfo) news.getAdapter().getItem(pos)).likes);

        // opened again, the article tells it is liked; unliking goes back
        final NewsDetailActivity again = detail("2");
        // A fresh screen learns the liked state from the loaded article, so its icon turns pressed
        // without any click.
        AppRun.waitFor("the like state", 10000, () -> icon(again) == R.drawable.ic_like_pressed);
        assertEquals(String.valueOf(before + 1), likes(again));
        again.findViewById(R.id.ll_btn_good).performClick();
        AppRun.waitFor("the unlike", 10000, () -> likes(again).equals(String.valueOf(before)));
        assertEquals(R.drawable.ic_like_normal, icon(again));
        Intent sent = null;
        // Keeps the last broadcast with the like action; its "data" extra holds the count after
        // unliking, which equals the baseline again.
        for (Intent b : shadowOf(AppRun.app()).getBroadcastIntents()) if ("cn.lannedor.feili.user.like".equals(b.getAction())) sent = b;
        assertEquals(String.valueOf(before), sent.getStringExtra("data"));
    }

    @Test
    public void likeStateIsPerUserAndASecondLikeIsRefused() throws Exception {
        AppRun.login(freshMobile());
        final NewsDetailActivity first = detail("5");
        // Both screens load before any like, so the second one keeps its not-liked state after the
        // first one likes.
        final NewsDetailActivity stale = detail("5");
        AppRun.waitFor("the article twice", 10000, () -> likes(first).length() > 0 && likes(stale).length() > 0);
        AppRun.idle(500);
        final long before = Long.parseLong(likes(first));
        first.findViewById(R.id.ll_btn_good).performClick();
        AppRun.waitFor("the like", 10000, () -> likes(first).equals(String.valueOf(before + 1)));
        // the other screen still thinks "not liked": the stand-in refuses the second like and nothing changes
        stale.findViewById(R.id.ll_btn_good).performClick();
        // A refused like changes nothing, so there is no condition to poll and a fixed idle is
        // used instead.
        AppRun.idle(1500);
        assertEquals(String.valueOf(before), likes(stale));
        assertFalse(icon(stale) == R.drawable.ic_like_pressed);

        // another user sees the count with the first user's like, but not as his own
        AppRun.login(freshMobile());
        // After a new login the count includes the first user's like. With a baseline of 7 he sees
        // 8 with an unpressed icon, and his own like takes it to 9.
        final NewsDetailActivity other = detail("5");
        AppRun.waitFor("the article", 10000, () -> likes(other).length() > 0);
        AppRun.idle(1000);
        assertEquals(String.valueOf(before + 1), likes(other));
        assertFalse(icon(other) == R.drawable.ic_like_pressed);
        other.findViewById(R.id.ll_btn_good).performClick();
        AppRun.waitFor("his like", 10000, () -> likes(other).equals(String.valueOf(before + 2)));
    }

    @Test
    public void commentsRefuseEmptyTextAndShowTheNewOne() throws Exception {
        UserInfo me = AppRun.login(freshMobile());
        final NewsDetailActivity a = detail("3");
        AppRun.waitFor("the article", 10000, () -> likes(a).length() > 0);
        a.findViewById(R.id.ll_btn_review).performClick();
        Intent open = HomeTabTest.started(ReviewActivity.class);
        assertEquals("3", open.getStringExtra("reviewactivity:id"));
        ReviewActivity reviews = AppRun.launch(open);
        // Waits until the comment list's first load has data before sending anything.
        AppRun.waitFor("the comment list", 10000, () -> reviews.reviewLoader.getData() != null);

        reviews.findViewById(R.id.ibtn_review_send).performClick();
        // The empty-text check gives its toast at once, with no request and so no wait.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // Appending the user's id makes the text unique to this test's user, so the later contains
        // checks can't match anyone else's comment.
        String text = "礼物很用心 " + me.id;
        ((EditText) reviews.findViewById(R.id.et_review_text)).setText(text);
        reviews.findViewById(R.id.ibtn_review_send).performClick();
        AppRun.waitFor("the comment sent", 10000, () -> "评论成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The input clears once the send succeeds; the loop below uses that as its signal.
        assertEquals("", ((EditText) reviews.findViewById(R.id.et_review_text)).getText().toString());

        // the stored comment is listed first, with the user's name
        org.robolectric.android.controller.ActivityController<ReviewActivity> screen =
                org.robolectric.Robolectric.buildActivity(ReviewActivity.class, open).setup();
        // A second ReviewActivity put through a full setup loads the list again, so the row
        // checked here is the stored comment.
        ReviewActivity later = screen.get();
        final ListView list = (ListView) later.findViewById(R.id.lv_review);
        AppRun.waitFor("the comments", 10000, () -> HomeTabTest.rows(list) > 0);
        Set<String> first = AppRun.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains(text) && first.contains(me.nickname));
        for (int n = 2; n <= 4; n++) {
            final EditText input = (EditText) later.findViewById(R.id.et_review_text);
            input.setText(text + " #" + n);
            later.findViewById(R.id.ibtn_review_send).performClick();
            // Each comment is posted only after the input of the previous one has cleared, so the
            // four arrive in order: text, #2, #3, #4.
            AppRun.waitFor("comment " + n, 10000, () -> input.getText().length() == 0);
        }
        // back on the list (shown from what it holds), the posted comments stay, the newest first
        screen.pause().resume();
        // After pause and resume, position 0 holds #4, the newest, and #2 is still found after
        // scrolling.
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains(text + " #4"));
        assertTrue(rows(list).contains(text + " #2"));

        // the detail previews the newest three of four, and "more" opens the list for a result that reloads it
        final NewsDetailActivity d = detail("3");
        final ListView detailList = (ListView) d.findViewById(R.id.lv_news_detail_list);
        AppRun.waitFor("the preview", 10000, () -> rows(detailList).contains(text + " #4"));
        Set<String> preview = rows(detailList);
        // Four comments were posted, so the header reads 评论(4). The preview holds the newest three
        // (#2 to #4) and not the first one, which has no suffix.
        assertTrue(preview.toString(), preview.contains("评论(4)") && preview.contains(text + " #2") && !preview.contains(text));
        rowWith(detailList, R.id.tv_news_detail_more_review).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(ReviewActivity.class.getName(), more.intent.getComponent().getClassName());
        // The result is handed to the detail screen by hand; RESULT_OK makes it load the preview
        // again.
        shadowOf(d).receiveResult(more.intent, android.app.Activity.RESULT_OK, null);
        AppRun.waitFor("the reloaded preview", 10000, () -> rows(detailList).contains(text + " #4"));
    }
}
