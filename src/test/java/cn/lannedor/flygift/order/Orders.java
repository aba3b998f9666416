package cn.lannedor.flygift.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.OrderInfo;
import cn.lannedor.flygift.bean.OrderProduct;
import cn.lannedor.flygift.standin.StandInOrders;
import cn.lannedor.flygift.user.OrderConfirmActivity;
import cn.lannedor.flygift.user.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;

/** What the order tests share: a fresh mobile, the order screen's extras, the toolbar's up button. */
final class Orders {

    private Orders() {
    }

    private static int seq;

    static String newMobile() {
        return "139" + String.format("%06d%02d", (System.currentTimeMillis() / 10) % 1000000L, ++seq % 100);
    }

    /** The extras SuprisedDialog and OrderFragment set for OrderConfirmActivity (flag 0 = for me, 1 = a friend). */
    static Intent confirmIntent(int flag, String uuid, String attr, OrderInfo order) {
        OrderProduct p = new OrderProduct();
        p.uuid = uuid;
        p.title = "P0001".equals(uuid) ? "香氛蜡烛礼盒" : "手写明信片套装";
        Bundle b = new Bundle();
        b.putParcelable("data_product", p);
        b.putString("data_price", "P0001".equals(uuid) ? "89.00" : "39.00");
        b.putString("data_config", "1|11|21");
        if (attr != null) b.putString("data_attr", attr);
        if (order != null) b.putParcelable("data_data", order);
        b.putBoolean("extar_secert", false);
        b.putInt("data_flag", flag);
        return new Intent(AppRun.app(), OrderConfirmActivity.class).putExtras(b);
    }

    /** An order for a friend as a user makes it: the order screen's pay button (the Alipay stand-in leaves it unpaid). */
    static String friendOrder(String mobile, String product) {
        int before = StandInOrders.of(mobile).size();
        OrderConfirmActivity confirm = AppRun.launch(confirmIntent(1, product, null, null));
        confirm.findViewById(R.id.btn_order_confirm_pay).performClick();
        AppRun.waitFor("the order", 10000, () -> StandInOrders.of(mobile).size() > before);
        List<String> all = StandInOrders.of(mobile);
        return all.get(all.size() - 1).split("=")[0];
    }

    /** An order for me with an address, sent by the app's request layer as OrderConfirmActivity sends it. */
    static String selfOrder(String mobile) {
        int before = StandInOrders.of(mobile).size();
        HashMap<String, String> p = new HashMap<>();
        p.put("money", "59.00");
        p.put("item_uuid", "P0004");
        p.put("type", "2");
        p.put("sendme", "1");
        String[][] address = {{"province", "浙江省"}, {"city", "杭州市"}, {"area", "西湖区"}, {"street", "文三路 1 号"},
                {"address_name", "王小明"}, {"address_mobile", mobile}};
        for (String[] f : address) p.put(f[0], f[1]);
        BaseActivity a = AppRun.launch(confirmIntent(1, "P0004", null, null));
        a.addPostRequest("http://api.example/index.php?m=Gift&a=createGiftOrder", p, null);
        AppRun.waitFor("the order", 10000, () -> StandInOrders.of(mobile).size() > before);
        List<String> all = StandInOrders.of(mobile);
        return all.get(all.size() - 1).split("=")[0];
    }

    /** The shown row of a list (laid out by the host), or null. */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Confirms the dialog last shown. */
    static String confirm() {
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = org.robolectric.Shadows.shadowOf(ask).getMessage().toString();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        return message;
    }

    /** Taps the toolbar's navigation (up) button. */
    static void clickUp(BaseActivity a) {
        for (int i = 0; i < a.mToolBar.getChildCount(); i++) {
            View c = a.mToolBar.getChildAt(i);
            if (c instanceof ImageButton && ((ImageButton) c).getDrawable() == a.mToolBar.getNavigationIcon()) {
                c.performClick();
                return;
            }
        }
        throw new AssertionError("no up button");
    }
}
