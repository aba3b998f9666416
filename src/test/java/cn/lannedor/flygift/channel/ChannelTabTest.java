/*
 * Checks the main screen's channel tab under Robolectric: the recommended list, the followed list
 * and channel search. It also checks how follow changes made in a channel's screen reach both
 * lists through broadcasts. showTab() builds MainActivity, switches the tab host to index 2 and
 * keeps the ChannelFragment it finds. page() then looks up pager pages among that fragment's child
 * fragments, so showTab() must run first. queryField() reaches the search text box by walking the
 * search view's children.
 */
package cn.lannedor.flygift.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.ChannelInfo;
import cn.lannedor.flygift.user.ChannelDetailActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.channel.ChannelFragment;
import cn.lannedor.flygift.user.channel.FollowChannelFragment;
import cn.lannedor.flygift.user.channel.RecommendChannelFragment;

import com.search.material.library.MaterialSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel tab of the main screen: recommended and followed channels, channel search. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabTest {

    /**
     * Both fields are set by showTab(), and tab stays null until a ChannelFragment is found.
     */
    private MainActivity main;
    private ChannelFragment tab;

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    private void showTab() {
        // Each idle lets posted layout and fragment work run before the next step.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(300);
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppRun.idle(300);
        // Keeps the last ChannelFragment found; the assertion fails the test if the tab never
        // attached one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelFragment) tab = (ChannelFragment) f;
        }
        assertNotNull("channel tab shown", tab);
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /**
     * Relies on tab being set by showTab(), and fails if no child fragment has the class.
     */
    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not in the pager");
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    static EditText queryField(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = queryField(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void recommendedFollowedAndSearch() {
        showTab();
        // recommended channels, a row opens its channel
        RecommendChannelFragment recommend = page(RecommendChannelFragment.class);
        final ListView list = (ListView) recommend.contentView.findViewById(R.id.lv_recommand_channel);
        AppRun.waitFor("recommended channels", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("礼物研究所"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("数码控"));
        // Clicking position 1 opens the second channel, and the ChannelInfo passed to it has the
        // same id as the adapter's item 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = AppRun.nextStarted();
        assertEquals(ChannelDetailActivity.class.getName(), opened.getComponent().getClassName());
        ChannelInfo second = opened.getParcelableExtra("channel_detail_activity:data");
        assertEquals(((ChannelInfo) list.getAdapter().getItem(1)).id, second.id);

        // followed channels: logged out, the empty view asks to log in
        FollowChannelFragment follow = page(FollowChannelFragment.class);
        // Logged out, the followed page shows its prompt to log in.
        assertTrue(AppRun.texts(follow.rootView).toString(), AppRun.texts(follow.rootView).contains("登录后查看关注的频道，点击登录"));

        // search: typing lists matching channels, the first result opens its channel, clearing drops them
        MaterialSearchView search = (MaterialSearchView) tab.getView().findViewById(R.id.material_searchview);
        // The search icon opens the search view; typing into its field then filters channels.
        tab.getView().findViewById(R.id.iv_action_search).performClick();
        EditText query = queryField(search);
        query.setText("礼物");
        final ListView results = search.getListView();
        // The results list becomes visible once the query has been answered.
        AppRun.waitFor("search results", 10000, () -> results.getVisibility() == View.VISIBLE);
        assertTrue(AppRun.texts(results).toString(), AppRun.texts(results).contains("礼物研究所"));
        assertTrue(AppRun.texts(results).toString(), AppRun.texts(results).contains("数码控"));
        // A channel that does not match the query is left out of the results.
        assertTrue(AppRun.texts(results).toString(), !AppRun.texts(results).contains("生活美学"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        opened = AppRun.nextStarted();
        assertNotNull("the first result opens its channel", opened);
        assertEquals("礼物研究所", ((ChannelInfo) opened.getParcelableExtra("channel_detail_activity:data")).name);
        // Clearing the text and waiting hides the results and removes their adapter.
        query.setText("");
        AppRun.idle(700);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(null, results.getAdapter());
    }

    /** Following in a channel's screen adds it to the followed list and updates its recommended row; unfollowing drops it. */
    @Test
    public void followBroadcastsUpdateBothLists() {
        // Uses a fresh user so the followed list starts empty.
        AppRun.login(ChannelDetailTest.freshMobile());
        showTab();
        RecommendChannelFragment recommend = page(RecommendChannelFragment.class);
        final ListView list = (ListView) recommend.contentView.findViewById(R.id.lv_recommand_channel);
        AppRun.waitFor("recommended channels", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        // The fourth recommended channel; its follows count is the base for the one-more and
        // back-again checks.
        final ChannelInfo fourth = (ChannelInfo) list.getAdapter().getItem(3);
        final int followers = Integer.parseInt(fourth.follows);
        final FollowChannelFragment follow = page(FollowChannelFragment.class);
        // The followed page reuses the same list id inside its own root view.
        final ListView followed = (ListView) follow.rootView.findViewById(R.id.lv_recommand_channel);
        AppRun.waitFor("the empty followed list", 10000, () -> AppRun.texts(follow.rootView).contains("暂无内容"));

        list.performItemClick(list.getChildAt(3), 3, 3);
        // Launching the started intent gives a running detail screen, whose follow button sends
        // the broadcast both lists react to.
        final ChannelDetailActivity detail = AppRun.launch(AppRun.nextStarted());
        detail.findViewById(R.id.ll_channel_care).performClick();
        AppRun.waitFor("followed list shows " + fourth.name, 10000, () -> AppRun.texts(followed).contains(fourth.name));
        // The recommended row writes the count with a space before the suffix, unlike the detail
        // screen.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains((followers + 1) + " 人关注"));
        // Clicking the followed row's head opens the detail screen with the channel id as its
        // extra.
        followed.getChildAt(0).findViewById(R.id.rl_care_channel_item_head).performClick();
        assertEquals(fourth.id, AppRun.nextStarted().getStringExtra("channel_datail_activity:id"));

        // Unfollowing from the same screen removes the channel from the followed list and restores
        // the original count.
        detail.findViewById(R.id.ll_channel_care).performClick();
        AppRun.waitFor("followed list drops " + fourth.name, 10000, () -> !AppRun.texts(followed).contains(fourth.name));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains(followers + " 人关注"));
    }
}
