/*
 * Checks that FlygiftReceiver starts FlyGiftService on system broadcasts, and that the service's
 * repeating alarm keeps starting it. deliver empties the queue of recorded service starts before
 * each broadcast, so the start it returns is the one that broadcast caused. While the service is
 * recorded as running, unlock and connectivity start nothing, but boot still starts it.
 */
package cn.lannedor.flygift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.service.FlyGiftService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** FlygiftReceiver on the system broadcasts of its manifest filter, and FlyGiftService's clock alarm. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /** Sends a broadcast as the system does and returns the service start it caused, or null. */
    private static Intent deliver(String action) {
        // getNextStartedService takes one queued start on each call, so this empty loop drains the
        // queue.
        while (shadowOf(AppRun.app()).getNextStartedService() != null) { }
        AppRun.app().sendBroadcast(new Intent(action));
        AppRun.idle(50);
        return shadowOf(AppRun.app()).getNextStartedService();
    }

    @Test
    public void bootStartsTheServiceAndItsClockKeepsItAlive() {
        Intent start = deliver(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull("boot starts nothing", start);
        assertEquals(FlyGiftService.class.getName(), start.getComponent().getClassName());

        // Creating the service and running one start command schedules its clock: an RTC_WAKEUP
        // alarm repeating every 3000 ms.
        ServiceController<FlyGiftService> service = Robolectric.buildService(FlyGiftService.class, start).create();
        service.startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm clock = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, clock.getType());
        assertEquals(3000, clock.getIntervalMs());
        // The queue is drained again, so the start read after firing the alarm comes from the
        // alarm alone.
        while (shadowOf(AppRun.app()).getNextStartedService() != null) { }
        alarms.fireAlarm(clock);
        AppRun.idle(50);
        Intent again = shadowOf(AppRun.app()).getNextStartedService();
        assertNotNull("the clock starts nothing", again);
        assertEquals(FlyGiftService.class.getName(), again.getComponent().getClassName());

        // a stopped service sends the clock broadcast itself and so is started again
        service.destroy();
        AppRun.idle(50);
        assertNotNull(shadowOf(AppRun.app()).getNextStartedService());
    }

    @Test
    public void unlockAndNetworkStartItOnlyWhenNotRunning() {
        // No running service is listed yet, so both broadcasts start it. Once setServices lists
        // FlyGiftService as running, they start nothing, but boot still does.
        assertNotNull(deliver(Intent.ACTION_USER_PRESENT));
        assertNotNull(deliver("android.net.conn.CONNECTIVITY_CHANGE"));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(AppRun.app(), FlyGiftService.class);
        shadowOf((ActivityManager) AppRun.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        assertNull(deliver(Intent.ACTION_USER_PRESENT));
        assertNull(deliver("android.net.conn.CONNECTIVITY_CHANGE"));
        assertNotNull(deliver(Intent.ACTION_BOOT_COMPLETED));
    }
}
