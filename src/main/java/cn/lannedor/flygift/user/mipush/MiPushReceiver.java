/*
 * Receives push messages and turns each one into a system notification or a broadcast. The message
 * content is read as JSON into a PushInfo, and its messageType picks the screen that tapping the
 * notification will open, along with the extras that screen gets. All notifications share one ID
 * and one PendingIntent request code. Command results are only logged.
 */
package cn.lannedor.flygift.user.mipush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lannedor.flygift.bean.PushInfo;
import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.NewsDetailActivity;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SendGiftActivity;

import com.lannedor.kit.Logger;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * NotificationManager.notify with the same ID replaces the earlier notification, so at most
     * one from this receiver is shown at a time.
     */
    private static final int NOTIFICATION_ID = 20;
    private static final int NOTIFICATION_TYPE_ARTICLE = 1; //资讯
    private static final int NOTIFICATION_TYPE_PRODUCT = 2; //商品商家
    private static final int NOTIFICATION_TYPE_SYSMSG = 3; //系统消息
    private static final int NOTIFICATION_TYPE_ORDERLIST = 4; //订单列表
    private static final int NOTIFICATION_TYPE_TIMELINE = 5; //时间轴
    private static final int NOTIFICATION_TYPE_UPDATE = 6; //更新时间轴

    private void notificationMsg(Context context,Intent intent,String title,String description){
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // With FLAG_UPDATE_CURRENT and the fixed request code 153, an existing matching
        // PendingIntent gets the new intent's extras instead of a new one being made.
        PendingIntent pIntent = PendingIntent.getActivity(context, 153, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent).getNotification();
        nm.notify(NOTIFICATION_ID, notify);
    }

    public void notifiMsg(Context context, CharSequence message){
        Intent news = new Intent(context, MainActivity.class);
        Bundle bundle;
        Gson gson = new Gson();
        // Gson returns null for empty content, which the check below turns into doing nothing.
        PushInfo info = gson.fromJson(message.toString(), PushInfo.class);
        if(info == null){
            return;
        }
        // Example: a message with messageType 2 opens ProductDetailActivity with
        // "productdetail:id" set to content.uuid, while type 5 opens MainActivity with
        // "mainactivity:pageselected" set to 2. A type outside 1 to 6 matches no case and nothing
        // is shown.
        switch (info.messageType) {
            case NOTIFICATION_TYPE_ARTICLE:
                bundle = new Bundle();
                Intent detailIntent = new Intent(context,NewsDetailActivity.class);
                bundle.putString("NewsDetailActivity:id",info.content.id);
                detailIntent.putExtras(bundle);
                notificationMsg(context,detailIntent,info.title,info.description);
                break;
            case NOTIFICATION_TYPE_PRODUCT:
                bundle = new Bundle();
                Intent productDetailIntent = new Intent(context,ProductDetailActivity.class);
                bundle.putString("productdetail:id",info.content.uuid);
                productDetailIntent.putExtras(bundle);
                notificationMsg(context,productDetailIntent,info.title,info.description);
                break;
            case NOTIFICATION_TYPE_SYSMSG:
                Intent sysMsgIntent = new Intent(context,MainActivity.class);
                notificationMsg(context,sysMsgIntent,info.title,info.description);
                break;
            case NOTIFICATION_TYPE_ORDERLIST:
                bundle = new Bundle();
                Intent orderListIntent = new Intent(context,SendGiftActivity.class);
                bundle.putString("SENDGIFT:POSITION",info.content.status);
                orderListIntent.putExtras(bundle);
                notificationMsg(context,orderListIntent,info.title,info.description);
                break;
            case NOTIFICATION_TYPE_TIMELINE:
                bundle = new Bundle();
                Intent timelineListIntent = new Intent(context,MainActivity.class);
                bundle.putInt("mainactivity:pageselected",2);
                timelineListIntent.putExtras(bundle);
                notificationMsg(context,timelineListIntent,info.title,info.description);
                break;
            // Type 6 posts no notification; it only sends a broadcast for a listening receiver to
            // act on.
            case NOTIFICATION_TYPE_UPDATE:
                Intent setPageIntent = new Intent("cn.lannedor.feili.user.update.timeline");
                context.sendBroadcast(setPageIntent);
                break;
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.debug("remote msg : " + message.getCommand());

    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Logger.debug("remote msg : " + message.getContent());
        // Every received message goes through notifiMsg; command results above are only logged.
        notifiMsg(context, message.getContent());
    }

}
