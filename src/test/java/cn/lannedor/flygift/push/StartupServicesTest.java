package cn.lannedor.flygift.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;

import cn.lannedor.flygift.AppRun;
import cn.lannedor.flygift.app.FlyGiftApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** FlyGiftApplication's start-up services on their stand-ins (Baidu location, Xiaomi push and statistics), and
 * AppRegister on WeChat's refresh broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {

    private static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void servicesAreSetUpOnTheirStandIns() {
        FlyGiftApplication app = (FlyGiftApplication) AppRun.app();
        AppRun.idle(50);
        // push registration: a registration id, and its command result handed to MiPushReceiver
        SharedPreferences push = app.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
        assertNotNull(push.getString("reg_id", null));
        assertEquals("YOUR_MI_APP_ID", push.getString("app_id", null));
        assertTrue(logged("kitlog").contains("remote msg : register"));
        assertTrue(logged("MiStat").contains("initialize YOUR_MI_APP_ID channel default channel"));

        // the location client with the app's options and listener: a network fix with address, place and POIs
        app.mLocationClient.start();
        AppRun.idle(50);
        String fix = logged("FlyGift Location:");
        assertTrue(fix, fix.contains("网络定位成功") && fix.contains("addr : 中国浙江省杭州市")
                && fix.contains("locationdescribe : 在西湖附近") && fix.contains("poilist size = : 2"));

        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        AppRun.idle(50);
        assertTrue(logged("WXApiStandIn").contains("registerApp YOUR_WECHAT_APP_ID"));
    }
}
