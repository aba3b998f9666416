/*
 * Performs one download for DownloadServer on a worker thread and resumes when part of the file is
 * already present. It replaces the server's downloader and derives the target file from the URL's
 * last path segment inside the download directory. It then streams the response into that file in
 * append mode, reporting progress through a DownloadProgressListener.
 */
package cn.lannedor.flygift.download;

import android.net.Uri;

import com.lannedor.kit.FileDownloader;
import com.lannedor.kit.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class DownloadTask implements Runnable {

    final DownloadServer server;

    DownloadTask(DownloadServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        long downloadSize = 0;
        // Cancels any downloader left from an earlier run before a new one is stored on the
        // server.
        if (server.downloader != null) {
            server.downloader.cancel();
        }
        server.downloader = new FileDownloader();

        Uri uri = Uri.parse(server.downloadUrl);
        // A URL ending in /files/app.apk is saved as app.apk in the download directory. The same
        // URL therefore maps to the same file across runs, which is what makes resuming possible.
        server.downloadFile = new File(StoragePaths.getInstance().getDownloadDir(),uri.getLastPathSegment());
        // an existing file's length is passed on as the start offset
        if (!server.downloadFile.exists()) {
            // mkdirs creates any missing parent directories. A failure in createNewFile is only
            // printed, and the stream below still tries to open the file.
            server.downloadFile.getParentFile().mkdirs();
            try {
                server.downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            downloadSize = server.downloadFile.length();
        }

        try {
            // append: the resumed bytes (Range from downloadSize) follow the part already on disk
            FileOutputStream outputStream = new FileOutputStream(server.downloadFile, true);

            // downloadSize is the resume offset, 0 for a new file; progress and completion reach
            // the server through the listener built here.
            server.downloader.download(server.downloadUrl, downloadSize, 0, outputStream, new DownloadProgressListener(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
