/*
 * Exercises the shipping-address screens against the backend the app talks to. It covers the
 * manager list, the edit screen with its three-level area picker, the default mark and deletion.
 * It also covers the chooser that order confirmation opens. Each test logs in with a new mobile
 * number, so the server starts with no addresses for that user. The helpers drive activities by
 * hand. nextStarted() yields what a click started, AppRun.launch() builds that activity, and
 * receiveResult() hands a finished screen's result back to its caller. Rows are read from the
 * list's laid-out children, after waiting for them to appear.
 */
package cn.lannedor.flygift.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.bean.AddressInfo;
import cn.lannedor.flygift.bean.AreaInfo;
import cn.lannedor.flygift.bean.OrderProduct;

import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses: list, add and edit with the area picker, set default, delete, choose for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
        // The number is 139 followed by the last eight digits of the microsecond clock,
        // zero-padded. For example, nanoTime 123456789012345 gives 123456789012 µs; taken mod
        // 100000000 that is 56789012, so the mobile is 13956789012.
        AppRun.login("139" + String.format("%08d", System.nanoTime() / 1000 % 100000000));
    }

    @After
    public void tearDown() {
        AppRun.end();
    }

    @Test
    public void addTwoEditOneSetDefaultChooseOneDeleteOne() {
        ActivityController<AddressManagerActivity> mc = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity manager = mc.get();
        // The empty cover shows once the first load comes back with no addresses.
        AppRun.waitFor("the empty list", 10000, () -> manager.emptyView.isShow());

        add(manager, "张三", "13800138000", "体育西路 1 号", "广东", "广州市", "天河区");
        // Pausing and resuming the manager plays the return from the edit screen, and the waits
        // below rely on the list loading again.
        mc.pause().resume();
        ListView list = (ListView) manager.findViewById(R.id.lv_address_list);
        add(manager, "李四", "13900139000", "文三路 9 号", "浙江", "杭州市", "西湖区");
        mc.pause().resume();
        // The list fills only after the server answers, so the test waits on the adapter count.
        AppRun.waitFor("two addresses", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A list row joins the name and the parenthesised phone with two spaces.
        assertEquals("张三  (13800138000)", text(row(list, 0), R.id.tv_address_item_name_an_phone));
        assertEquals("广东广州市天河区体育西路 1 号", text(row(list, 0), R.id.tv_address_item_address));
        // A disabled choice mark means the row is the default, so the first address saved became
        // the default.
        assertFalse("the first address is the default", row(list, 0).findViewById(R.id.iv_address_item_choice).isEnabled());

        // edit the second: the screen comes filled, the new detail is stored under the same id
        row(list, 1).findViewById(R.id.ll_address_edit).performClick();
        // The edit screen is opened from the row's intent, so it arrives filled with that address.
        EditAddressActivity edit = AppRun.launch(AppRun.nextStarted());
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_edit_address_name)).getText().toString());
        // The edit screen joins province, city and district with hyphens, while the list joins
        // them with no separator.
        assertEquals("浙江-杭州市-西湖区", ((TextView) edit.findViewById(R.id.tv_edit_address_area)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_edit_address_detail)).setText("文二路 18 号");
        rightButton(edit).performClick();
        AppRun.waitFor("the edit saved", 10000, edit::isFinishing);
        mc.pause().resume();
        // The list still holding two rows shows the edit replaced the address instead of adding a
        // new one.
        AppRun.waitFor("the edited row", 10000, () -> list.getAdapter().getCount() == 2
                && "浙江杭州市西湖区文二路 18 号".equals(text(row(list, 1), R.id.tv_address_item_address)));

        // set the second as default: its mark turns on, the first's off; the server lists it first
        row(list, 1).findViewById(R.id.iv_address_item_choice).performClick();
        AppRun.waitFor("the new default", 10000, () -> !row(list, 1).findViewById(R.id.iv_address_item_choice).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.iv_address_item_choice).isEnabled());
        mc.pause().resume();
        // After a reload the server lists the default first, so 李四 moves to row 0.
        AppRun.waitFor("the default first", 10000,
                () -> "李四  (13900139000)".equals(text(row(list, 0), R.id.tv_address_item_name_an_phone)));

        // an order: the default address is shown; the chooser has it checked, a tap on the other returns that one
        Intent order = new Intent(AppRun.app(), OrderConfirmActivity.class).putExtra("data_product", new OrderProduct())
                .putExtra("data_price", "99");
        // An empty OrderProduct and a price are enough here; the screen fetches the default
        // address itself, which the wait watches through confirm.address.
        OrderConfirmActivity confirm = AppRun.launch(order);
        AppRun.waitFor("the default address", 10000, () -> confirm.address != null);
        // The confirm screen puts a single space before the phone, unlike the list's two.
        assertTrue(AppRun.texts(confirm.findViewById(R.id.ll_order_confirm_address)).contains("李四 (13900139000)"));
        confirm.findViewById(R.id.ll_order_confirm_address).performClick();
        Intent chooseIntent = AppRun.nextStarted();
        ChoiceAddressActivity choose = AppRun.launch(chooseIntent);
        ListView choices = (ListView) choose.findViewById(R.id.lv_address_list);
        // Both rows must be laid out before their check marks are read; only the default one is
        // visible.
        AppRun.waitFor("the choices", 10000, () -> choose.adapter != null && choices.getChildCount() == 2);
        assertEquals(View.VISIBLE, row(choices, 0).findViewById(R.id.iv_choice_address).getVisibility());
        assertEquals(View.GONE, row(choices, 1).findViewById(R.id.iv_choice_address).getVisibility());
        // The chooser's right button starts the add screen; that intent is only taken and checked,
        // not launched.
        rightButton(choose).performClick();
        assertEquals(EditAddressActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // Tapping the second row picks it and finishes the chooser at once.
        choices.performItemClick(row(choices, 1), 1, 0);
        assertTrue(choose.isFinishing());
        // The chooser was launched by hand, so its result goes back to the confirm screen here,
        // keyed by the intent that started it.
        shadowOf(confirm).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("张三", confirm.address.consignee);
        assertTrue(AppRun.texts(confirm.findViewById(R.id.ll_order_confirm_address)).contains("广东广州市天河区体育西路 1 号"));

        // delete the first row from the list; the server keeps the other
        row(list, 0).findViewById(R.id.ll_address_delete).performClick();
        // Deleting the row removes it from the current adapter before any reload.
        AppRun.waitFor("the row removed", 10000, () -> list.getAdapter().getCount() == 1);
        // The old adapter is kept so the wait below can tell a real reload from the local removal.
        Object before = list.getAdapter();
        mc.pause().resume();
        AppRun.waitFor("the list reloaded", 10000, () -> list.getAdapter() != before && list.getChildCount() == 1);
        assertEquals("张三  (13800138000)", text(row(list, 0), R.id.tv_address_item_name_an_phone));
        // 李四, the default, was deleted, so the one address left is shown as the default.
        assertFalse("the one left is the default", row(list, 0).findViewById(R.id.iv_address_item_choice).isEnabled());
    }

    @Test
    public void saveRefusesMissingOrWrongFieldsAndRetryReloadsTheList() {
        ActivityController<AddressManagerActivity> mc = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity manager = mc.get();
        AppRun.waitFor("the empty list", 10000, () -> manager.emptyView.isShow());
        rightButton(manager).performClick();
        EditAddressActivity edit = AppRun.launch(AppRun.nextStarted());
        // Saving an empty form is refused on the consignee first.
        rightButton(edit).performClick();
        assertEquals(edit.getString(R.string.error_no_consignee), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_edit_address_name)).setText("王五");
        ((TextView) edit.findViewById(R.id.et_edit_address_detail)).setText("长安街 1 号");
        rightButton(edit).performClick();
        // With name and detail filled, the missing area is the next refusal, ahead of the
        // still-empty phone.
        assertEquals("no area", edit.getString(R.string.error_no_address), ShadowToast.getTextOfLatestToast());
        pickArea(edit, "北京", "北京市", "朝阳区");
        ((TextView) edit.findViewById(R.id.et_edit_address_phone)).setText("138-0000");
        // "138-0000" is refused as a phone number, the last of the three checks.
        rightButton(edit).performClick();
        assertEquals(edit.getString(R.string.error_no_phone), ShadowToast.getTextOfLatestToast());
        // Gives any request time to finish; the screen staying open shows that a refused save sent
        // nothing.
        AppRun.idle(500);
        assertFalse("nothing was sent", edit.isFinishing());
        ((TextView) edit.findViewById(R.id.et_edit_address_phone)).setText("13700137000");
        rightButton(edit).performClick();
        AppRun.waitFor("the address saved", 10000, edit::isFinishing);
        // The saved address comes back under "data"; city and area are checked joined, 北京市 + 朝阳区.
        AddressInfo saved = shadowOf(edit).getResultIntent().getParcelableExtra("data");
        assertEquals("北京市朝阳区", saved.city + saved.area);

        // the error cover's retry loads the list again
        manager.emptyView.showError();
        ListView list = (ListView) manager.findViewById(R.id.lv_address_list);
        // Child 1 of the cover is taken as its retry control; the tap must hide the cover and load
        // the list.
        manager.emptyView.getChildAt(1).performClick();
        AppRun.waitFor("the list", 10000, () -> !manager.emptyView.isShow() && list.getChildCount() == 1);
        assertEquals("王五  (13700137000)", text(row(list, 0), R.id.tv_address_item_name_an_phone));
    }

    @Test
    public void theAreaPickerFetchesOnceThenGoesProvinceCityDistrictFromTheDb() {
        // The first picker has nothing stored yet, so the rows only appear after its load
        // completes.
        LocationActivity first = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView list = (ListView) first.findViewById(R.id.lv_location);
        AppRun.waitFor("the provinces", 10000, () -> list.getChildCount() > 0);
        // The one load leaves exactly 27 area rows in the database.
        assertEquals(27, new Select().from(AreaInfo.class).execute().size());
        assertEquals("[广东, 浙江, 北京, 上海]", names(list));
        assertEquals(first.getString(R.string.select_province), first.getSupportActionBar().getTitle());

        // A second picker reads the provinces from the database, so its adapter is already set
        // right after setup, with no waiting.
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.lv_location);
        assertNotNull("provinces come from the DB at once", list2.getAdapter());
        AppRun.idle(100);
        // Each tap replaces the list with the next level and changes the title.
        click(list2, "浙江");
        assertEquals(again.getString(R.string.select_city), again.getSupportActionBar().getTitle());
        assertEquals("[杭州市, 宁波市]", names(list2));
        click(list2, "宁波市");
        assertEquals(again.getString(R.string.select_area), again.getSupportActionBar().getTitle());
        assertEquals("[海曙区, 鄞州区]", names(list2));
        click(list2, "鄞州区");
        // Picking a district finishes the picker with RESULT_OK and three separate extras.
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        Intent data = shadowOf(again).getResultIntent();
        assertEquals("浙江 宁波市 鄞州区", data.getStringExtra("location:province") + " "
                + data.getStringExtra("location:city") + " " + data.getStringExtra("location:area"));
    }

    /** Adds an address through the list's add button, as a user fills it in. */
    private static void add(AddressManagerActivity manager, String name, String phone, String detail, String province,
                            String city, String district) {
        rightButton(manager).performClick();
        EditAddressActivity edit = AppRun.launch(AppRun.nextStarted());
        // The custom action bar title shows the add wording, so the screen opened in add mode.
        assertEquals(edit.getString(R.string.add_address), text(edit.getSupportActionBar().getCustomView(), R.id.tv_actionbar_title));
        ((TextView) edit.findViewById(R.id.et_edit_address_name)).setText(name);
        ((TextView) edit.findViewById(R.id.et_edit_address_phone)).setText(phone);
        ((TextView) edit.findViewById(R.id.et_edit_address_detail)).setText(detail);
        pickArea(edit, province, city, district);
        rightButton(edit).performClick();
        // Saving goes to the server, so the finish is waited for.
        AppRun.waitFor("the address saved", 10000, edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** Taps the area row, picks the three levels in LocationActivity and hands its result back. */
    private static void pickArea(EditAddressActivity edit, String province, String city, String district) {
        edit.findViewById(R.id.tv_edit_address_area).performClick();
        Intent started = AppRun.nextStarted();
        LocationActivity location = AppRun.launch(started);
        ListView list = (ListView) location.findViewById(R.id.lv_location);
        AppRun.waitFor("the provinces", 10000, () -> list.getChildCount() > 0);
        click(list, province);
        click(list, city);
        click(list, district);
        // The picker was launched by hand, so its result is delivered to the edit screen here; the
        // area row must then show the three names joined by hyphens.
        shadowOf(edit).receiveResult(started, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals(province + "-" + city + "-" + district, text(edit.getWindow().getDecorView(), R.id.tv_edit_address_area));
    }

    private static View rightButton(AppCompatActivity a) {
        // Screens put their right-hand action in a custom action bar view.
        return a.getSupportActionBar().getCustomView().findViewById(R.id.tv_actionbar_right);
    }

    /** The shown row at a position (after the list has laid it out). */
    private static View row(ListView list, int pos) {
        // Waits until at least pos + 1 rows are laid out.
        AppRun.waitFor("row " + pos, 10000, () -> list.getChildCount() > pos);
        // Children are indexed from the first visible position; in an unscrolled list the two are
        // the same.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String names(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Reads every adapter item, laid out or not, as an AreaInfo name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((AreaInfo) list.getAdapter().getItem(i)).name);
        return out.toString();
    }

    /** Taps the shown row with the given text. */
    private static void click(ListView list, String name) {
        // Gives the list time to show the current level before it is scanned.
        AppRun.idle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, android.R.id.text1))) {
                // The adapter position is the child index plus the first visible position.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        // Only laid-out rows are searched, so a name scrolled off screen fails here.
        throw new AssertionError(name + " not shown");
    }
}
