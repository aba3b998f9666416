/*
 * Long-running service that, on each start command, schedules a repeating wake-up alarm that
 * broadcasts the clock action to FlygiftReceiver and registers the device with MiPush. When
 * destroyed, it sends the clock action once more as a plain broadcast.
 */
package cn.lannedor.flygift.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.lannedor.flygift.app.FlygiftReceiver;

import com.lannedor.kit.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;

public class FlyGiftService extends Service {

    // repeats the clock broadcast every 3 seconds, starting one second from now
    private void scheduleClock() {
        Intent intent = new Intent(this,FlygiftReceiver.class);
        intent.setAction("cn.lannedor.flygift.clock");
        // Request code 0 and flags 0 yield an equal PendingIntent on every call, so each start
        // command replaces the earlier alarm rather than adding another.
        PendingIntent sender = PendingIntent.getBroadcast(this,0,intent,0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND,1);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP takes the wall-clock trigger time computed above and wakes the device when
        // the alarm fires.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),3000,sender);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onDestroy() {
        Logger.info("flygiftService destory...");
        // This intent names only the action and no component, so any receiver registered for that
        // action gets it.
        Intent intent = new Intent("cn.lannedor.flygift.clock");
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("flygiftService onStartCommand...");
        scheduleClock();

        // Push registration repeats on every start command, together with rescheduling the alarm.
        MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        Logger.info("flygiftService running....");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }



}
