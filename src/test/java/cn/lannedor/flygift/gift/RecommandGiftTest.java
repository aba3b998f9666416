/*
 * Runs RecommandGiftActivity through the same card, like, filter and mystery steps as the gift
 * tab, reusing GiftTabTest's card helpers on the window's decor view. It also sends the favourite
 * broadcasts that other screens emit, and the logout broadcast, then checks that the card's like
 * count and the card list follow them. The questionnaire result is delivered by hand while the
 * host is stopped, as in GiftTabTest.
 */
package cn.lannedor.flygift.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.user.FlyGiftActivity;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.RecommandGiftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The recommended gifts screen: cards, like, favourite broadcasts, filter, mystery gift, reload on logout. */
@RunWith(RobolectricTestRunner.class)
public class RecommandGiftTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void recommendedGiftsFollowLikesFilterAndMystery() {
        AppRun.login(String.format("135%08d", System.nanoTime() % 100000000L));
        ActivityController<RecommandGiftActivity> host = Robolectric.buildActivity(RecommandGiftActivity.class).setup();
        final RecommandGiftActivity a = host.get();
        final View root = a.getWindow().getDecorView();
        // the head is its own view: no app name in front of it
        assertEquals("", String.valueOf(a.getSupportActionBar().getTitle()));
        AppRun.waitFor("the cards", 30000, () -> GiftTabTest.cards(root).size() == 5);

        List<String> shown = GiftTabTest.cards(root);
        // The last uuid in the list is the top card.
        final View card = GiftTabTest.card(root, shown.get(shown.size() - 1));
        final int before = Integer.parseInt(GiftTabTest.likes(card));
        card.findViewById(R.id.ll_single_item_like).performClick();
        assertEquals(String.valueOf(before + 1), GiftTabTest.likes(card));
        AppRun.idle(1500);
        // One more still shows after the pause, so the server answer did not undo the like.
        assertEquals(String.valueOf(before + 1), GiftTabTest.likes(card));
        // another screen un-collects it, then collects it again
        a.sendBroadcast(new Intent("cn.lannedor.flygift.favorit.delete").putExtra("data", (String) card.getTag()));
        // The card's tag is its uuid; a delete broadcast for it brings the count back to the value
        // before the like.
        AppRun.waitFor("the like removed", 5000, () -> GiftTabTest.likes(card).equals(String.valueOf(before)));
        a.sendBroadcast(new Intent("cn.lannedor.flygift.favorit.add").putExtra("data", (String) card.getTag()));
        AppRun.waitFor("the like added", 5000, () -> GiftTabTest.likes(card).equals(String.valueOf(before + 1)));

        a.findViewById(R.id.ll_flygift_filter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Request code 68 is the one this screen uses for the questionnaire.
        assertEquals(68, asked.requestCode);
        host.pause().stop();
        Intent answers = GiftTabTest.answerFirstOptions(AppRun.<FlyGiftActivity>launch(asked.intent));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, answers);
        host.restart().start().resume();
        final TextView label = (TextView) a.findViewById(R.id.tv_flygift_label_title);
        AppRun.waitFor("the chosen options", 10000, () -> label.getText().toString().equals("女朋友·生日·100元以内"));
        AppRun.waitFor("the filtered cards", 30000,
                () -> new HashSet<>(GiftTabTest.cards(root)).equals(new HashSet<>(Arrays.asList("P0001", "P0004"))));

        a.findViewById(R.id.ll_flygift_secret).performClick();
        final android.app.Dialog mystery = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the mystery price", 15000,
                () -> ((TextView) mystery.findViewById(R.id.tv_surpised_price)).getText().length() > 0);
        // The self button orders for me, flag 0, unlike the friend button used in GiftTabTest.
        mystery.findViewById(R.id.btn_surpised_self).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(0, order.getIntExtra("data_flag", -1));

        // logging out reloads the cards
        a.sendBroadcast(new Intent("cn.lannedor.flygift.logout"));
        // The list first empties and then fills again with two cards, and the test waits for each
        // stage.
        AppRun.waitFor("the reload", 5000, () -> GiftTabTest.cards(root).isEmpty());
        AppRun.waitFor("the reloaded cards", 30000, () -> GiftTabTest.cards(root).size() == 2);
    }
}
