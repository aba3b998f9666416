/*
 * Background service that downloads the file named by the start intent's "data" extra, shows
 * progress in a custom notification and opens the installer when done. onStartCommand builds the
 * notification and then runs a DownloadTask on a new thread. That task fills downloader and
 * downloadFile, and its listener posts messages to handler, which calls updateProgress and finally
 * starts the install activity. The task and handler read and write the package-private fields:
 * downloadFile and downloader are set on the download thread and read on the handler's thread.
 */
package cn.lannedor.flygift.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import cn.lannedor.flygift.user.MainActivity;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.FileDownloader;

import java.io.File;

public class DownloadServer extends Service {

    /**
     * DownloadTask reads this when it runs, so it must be set before startDownload is called.
     */
    String downloadUrl = null;
    FileDownloader downloader = null;

    File downloadFile = null;


    private Thread downloadThread = null;

    private Notification notification = null;
    private ProgressBar progressBar = null;

    /**
     * Created when the service is constructed, so it binds to the Looper of the thread that
     * constructs the service.
     */
    Handler handler = new DownloadHandler(this);
    /**
     * This one Runnable instance is reused for every thread that startDownload creates.
     */
    Runnable downloadRunnable = new DownloadTask(this);


    RemoteViews notificationViews = null;

    private void startDownload(){
        // Before a new thread starts, any earlier thread is interrupted and the current downloader
        // cancelled.
        if(downloadThread != null){
            downloadThread.interrupt();
        }
        if(downloader != null){
            downloader.cancel();
        }
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();

    }

    void updateProgress(int progress){
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // A max of 100 matches the 0 to 100 percentage computed by DownloadProgressListener.
        notificationViews.setProgressBar(R.id.pb_download_progress,100,progress,false);
        notification.contentView = notificationViews;

        // Posting again under the same id 19 replaces the existing notification instead of adding
        // a second one.
        manager.notify(19,notification);
    }


    public void showNotification(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for this request code and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 153, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationViews = new RemoteViews(context.getPackageName(), R.layout.layout_download_content);
        notificationViews.setImageViewResource(R.id.iv_download_icon,R.mipmap.ic_launcher);
        notificationViews.setTextViewText(R.id.tv_download_title,context.getString(R.string.new_update));
        notificationViews.setProgressBar(R.id.pb_download_progress,100,0,false);

        notification.contentView = notificationViews;
        manager.notify(19,notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without extras, is ignored: no notification is shown and no
        // download starts.
        if (intent != null && intent.getExtras() != null) {
            downloadUrl = intent.getExtras().getString("data");
            showNotification(getApplicationContext());
            startDownload();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
