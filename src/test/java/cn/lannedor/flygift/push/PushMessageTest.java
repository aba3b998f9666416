/*
 * Checks what the app does with a received push message: whether it posts a notification, and
 * which screen a tap on that notification opens. Each case goes through push(). It broadcasts the
 * JSON the way the push SDK delivers it, lets the looper run, and reads notification 20. Then it
 * clears all notifications, fires the content intent and returns the activity that was started.
 * The messageType field picks the outcome. Types 1 to 5 each open their own screen. Type 6 is
 * expected to send a broadcast with no notification, and an unknown type or an empty body is
 * expected to post nothing.
 */
package cn.lannedor.flygift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.AppRun;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed message, delivered by the push stand-in's broadcast to the manifest MiPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Screen classes sit under this package prefix, so assertions compare full class names such as
     * PKG + "MainActivity".
     */
    private static final String PKG = "cn.lannedor.flygift.user.";

    private final NotificationManager nm =
            (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers one message as the push service does, and returns the screen its notification's tap opens. */
    private Intent push(String json) throws Exception {
        // The action and extra key come from the SDK's PushMessageReceiver constants, and
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(AppRun.app().getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m1", json));
        AppRun.app().sendBroadcast(intent);
        // Lets the receiver run before the notification is looked up.
        AppRun.idle(50);
        // Only id 20 is read, so a notification posted under another id would count as none.
        Notification n = shadowOf(nm).getNotification(20);
        if (n == null) return null;
        // Cleared before the tap so the next push() call cannot read this notification again.
        nm.cancelAll();
        // Firing the PendingIntent starts the target activity, which nextStarted() then returns.
        n.contentIntent.send();
        return AppRun.nextStarted();
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        Intent tap = push("{\"title\":\"新资讯\",\"description\":\"看看\",\"messageType\":1,\"content\":{\"id\":\"42\"}}");
        assertEquals(PKG + "NewsDetailActivity", tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("NewsDetailActivity:id"));

        tap = push("{\"title\":\"好礼\",\"messageType\":2,\"content\":{\"uuid\":\"p-7\"}}");
        assertEquals(PKG + "ProductDetailActivity", tap.getComponent().getClassName());
        assertEquals("p-7", tap.getStringExtra("productdetail:id"));

        // Type 3 carries no content, and the tap opens the main screen with no extras at all.
        tap = push("{\"title\":\"系统消息\",\"messageType\":3}");
        assertEquals(PKG + "MainActivity", tap.getComponent().getClassName());
        assertNull(tap.getExtras());

        tap = push("{\"title\":\"订单\",\"messageType\":4,\"content\":{\"status\":\"4\"}}");
        assertEquals(PKG + "SendGiftActivity", tap.getComponent().getClassName());
        assertEquals("4", tap.getStringExtra("SENDGIFT:POSITION"));

        // Type 5 opens the main screen on page 2; the default of 0 makes a missing extra fail the
        // check.
        tap = push("{\"title\":\"时间轴\",\"description\":\"有新动态\",\"messageType\":5}");
        assertEquals(PKG + "MainActivity", tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("mainactivity:pageselected", 0));
    }

    @Test
    public void timelineUpdateIsABroadcastAndUnknownTypesDoNothing() throws Exception {
        // Type 6 posts no notification; the loop then scans every broadcast sent so far for the
        // timeline update action.
        assertNull(push("{\"messageType\":6}"));
        boolean sent = false;
        for (Intent b : shadowOf(AppRun.app()).getBroadcastIntents()) {
            sent |= "cn.lannedor.feili.user.update.timeline".equals(b.getAction());
        }
        assertTrue(sent);
        // An unknown type and an empty body must both leave notification 20 unposted.
        assertNull(push("{\"title\":\"?\",\"messageType\":9}"));
        assertNull(push(""));
    }
}
