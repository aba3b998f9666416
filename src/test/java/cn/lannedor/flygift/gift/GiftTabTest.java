/*
 * Exercises the gift tab inside MainActivity and its mystery gift dialog. Each card view in
 * single_view carries its product uuid as a String tag, and cards, card and likes use that tag to
 * find and read cards; answerFirstOptions walks the three-page questionnaire in FlyGiftActivity.
 * In the filter flow the questionnaire's result is handed back to MainActivity by hand, with the
 * host paused and stopped around it, so the tab then reloads with the chosen options. The second
 * test swaps NetworkRequest's static session id to make one like fail and restores it in finally.
 */
package cn.lannedor.flygift.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.user.FlyGiftActivity;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;

import com.lannedor.net.NetworkRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The gift tab (filter, cards, like, reset, card → detail) and the mystery gift; like undone on failure. */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    /**
     * Switches the TabHost to index 1 and looks up that tab's fragment by tag, using the main_tabs
     * title at the same index; the lookup comes after the idle.
     */
    static View giftTab(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRun.idle(300);
        String title = main.getResources().getStringArray(R.array.main_tabs)[1];
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(title);
        return f.getView();
    }

    /** The uuids of the shown cards, bottom to top. */
    static List<String> cards(View tab) {
        ViewGroup single = (ViewGroup) tab.findViewById(R.id.single_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < single.getChildCount(); i++) {
            // Only String tags count, so child views without a uuid tag are skipped.
            Object tag = single.getChildAt(i).getTag();
            if (tag instanceof String) out.add((String) tag);
        }
        return out;
    }

    static View card(View tab, String uuid) {
        ViewGroup single = (ViewGroup) tab.findViewById(R.id.single_view);
        for (int i = 0; i < single.getChildCount(); i++) {
            // A missing uuid fails the test here instead of handing back null.
            if (uuid.equals(single.getChildAt(i).getTag())) return single.getChildAt(i);
        }
        throw new AssertionError("no card " + uuid);
    }

    static String likes(View card) {
        return ((TextView) card.findViewById(R.id.tv_single_item_like_num)).getText().toString();
    }

    /** Answers every question of the questionnaire with its first option; returns the screen's result. */
    static Intent answerFirstOptions(FlyGiftActivity fly) {
        final ViewGroup view = (ViewGroup) fly.findViewById(R.id.flygift_view);
        // The questionnaire has three pages, and the loop below relies on that count.
        AppRun.waitFor("the questions", 10000, () -> view.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            final ListView list = (ListView) view.getChildAt(i).findViewById(R.id.lv_flygift_content);
            // A click made before the listener and adapter are in place would be lost, so each
            // page waits for all three conditions.
            AppRun.waitFor("question " + i, 10000,
                    () -> list.getOnItemClickListener() != null && list.getAdapter() != null && list.getCount() > 0);
            AppRun.idle(300);
            // Picks row 0, the first option; the label checked later is what these three first
            // answers produce.
            list.performItemClick(null, 0, 0);
        }
        // The screen finishes on its own after the last answer, and its result intent carries the
        // answers.
        AppRun.waitFor("the answers", 10000, fly::isFinishing);
        return shadowOf(fly).getResultIntent();
    }

    @Test
    public void giftTabFiltersLikesResetsAndOpensProductAndMysteryGift() {
        // Each run signs in as a new number built from the last eight digits of nanoTime.
        AppRun.login(String.format("137%08d", System.nanoTime() % 100000000L));
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        final View tab = giftTab(main);
        // Without a filter, the tab shows five cards.
        AppRun.waitFor("the cards", 30000, () -> cards(tab).size() == 5);
        final TextView label = (TextView) tab.findViewById(R.id.tv_flygift_label_title);
        assertEquals(main.getString(R.string.please_choice_label), label.getText().toString());

        tab.findViewById(R.id.ll_flygift_filter).performClick();
        // The filter starts FlyGiftActivity for a result; the host is paused and stopped while it
        // runs, as a real switch of screens would do.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        host.pause().stop();
        Intent answers = answerFirstOptions(AppRun.<FlyGiftActivity>launch(asked.intent));
        // receiveResult delivers the answers to MainActivity as if the questionnaire had returned
        // RESULT_OK.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, answers);
        host.restart().start().resume();
        AppRun.waitFor("the chosen options", 10000, () -> label.getText().toString().equals("女朋友·生日·100元以内"));
        AppRun.waitFor("the filtered cards", 30000,
                () -> new HashSet<>(cards(tab)).equals(new HashSet<>(Arrays.asList("P0001", "P0004"))));

        // like at once, kept by the stand-in: the product opened from the card shows it
        View card = card(tab, "P0001");
        int before = Integer.parseInt(likes(card));
        card.findViewById(R.id.ll_single_item_like).performClick();
        // The count rises at once, before any answer from the server.
        assertEquals(String.valueOf(before + 1), likes(card));
        // The product screen is opened only after this pause, so the like request has time to
        // finish.
        AppRun.idle(1500);
        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P0001", detail.getStringExtra("productdetail:id"));
        // The tags extra carries the chosen options joined by |, the same value the mystery order
        // sends as data_config.
        assertEquals("1|11|21", detail.getStringExtra("productdetail:tags"));
        final Activity product = AppRun.launch(detail);
        // The opened product shows the has_collect text, which proves the like made on the card
        // reached the backend.
        AppRun.waitFor("the product's collect state", 10000, () -> main.getString(R.string.has_collect)
                .equals(((TextView) product.findViewById(R.id.tv_product_detail_collect)).getText().toString()));

        // the mystery entry picks a product among the matches and orders it for a friend
        tab.findViewById(R.id.ll_flygift_secret).performClick();
        final Dialog mystery = ShadowDialog.getLatestDialog();
        final TextView price = (TextView) mystery.findViewById(R.id.tv_surpised_price);
        // The price stays empty until the mystery product has been chosen.
        AppRun.waitFor("the mystery price", 15000, () -> price.getText().length() > 0);
        mystery.findViewById(R.id.btn_surpised_firend).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        String uuid = ((OrderProduct) order.getParcelableExtra("data_product")).uuid;
        // The price must match whichever product was picked: 89.00 for P0001, otherwise 59.00 for
        // P0004.
        assertEquals(main.getString(R.string.unit) + ("P0001".equals(uuid) ? "89.00" : "59.00"), price.getText().toString());
        assertTrue(uuid, uuid.equals("P0001") || uuid.equals("P0004"));
        // Flag 1 marks an order for a friend, matching the friend button; an order for me carries
        // 0, as ProductDetailTest shows.
        assertEquals(1, order.getIntExtra("data_flag", -1));
        assertTrue(order.getBooleanExtra("extar_secert", false));
        assertEquals("1|11|21", order.getStringExtra("data_config"));

        // reset clears the options and reloads every product
        tab.findViewById(R.id.iv_head_left_icon).performClick();
        // The label resets at once, while the five cards come back only after the reload.
        assertEquals(main.getString(R.string.please_choice_label), label.getText().toString());
        AppRun.waitFor("the unfiltered cards", 30000, () -> cards(tab).size() == 5);
    }

    @Test
    public void aLikeTheServerRefusesIsUndone() throws Exception {
        AppRun.login(String.format("137%08d", System.nanoTime() % 100000000L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View tab = giftTab(main);
        AppRun.waitFor("the cards", 30000, () -> cards(tab).size() == 5);
        // Index 4 is the last card and the top of the stack, since cards lists from bottom to top.
        final View card = card(tab, cards(tab).get(4));
        final String before = likes(card);
        // Reflection swaps the static session_id for a value the server refuses, so the like
        // request fails.
        Field session = NetworkRequest.class.getDeclaredField("session_id");
        session.setAccessible(true);
        Object kept = session.get(null);
        session.set(null, "expired");
        try {
            card.findViewById(R.id.ll_single_item_like).performClick();
            // The count still rises at once, and the failed answer then brings it back to the
            // saved value.
            assertEquals(String.valueOf(Integer.parseInt(before) + 1), likes(card));
            AppRun.waitFor("the like undone", 10000, () -> likes(card).equals(before));
        } finally {
            // Restoring the session in finally keeps it for later code even when an assertion
            // fails.
            session.set(null, kept);
        }
    }
}
