/*
 * Turns messages from the download thread into UI work on the owning DownloadServer. Message 0
 * carries an Integer percentage that redraws the notification's progress bar. Message 1 means the
 * transfer finished: the handler hands the downloaded file to the package installer and stops the
 * service.
 */
package cn.lannedor.flygift.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

    final DownloadServer server;

    DownloadHandler(DownloadServer server) {
        this.server = server;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // Progress messages that arrive before showNotification has built the views are
                // dropped, because updateProgress dereferences notificationViews.
                if (server.notificationViews == null) {
                    break;
                }
                Integer progress = (Integer) msg.obj;
                server.updateProgress(progress);
                break;
            }

            case 1: {
                // download finished: drop the notification and open the installer
                NotificationManager manager = (NotificationManager) server.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // 19 is the id that showNotification and updateProgress post under, so this
                // removes the progress notification.
                manager.cancel(19);
                Uri uri = Uri.fromFile(server.downloadFile);

                Intent install = new Intent(Intent.ACTION_VIEW);
                // Needed because the activity is started from a Service context, which has no task
                // of its own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(uri, "application/vnd.android.package-archive");

                server.startActivity(install);
                server.stopSelf();
            }
            break;
        }
    }
}
