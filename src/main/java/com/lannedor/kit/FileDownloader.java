/*
 * Streams the body of one HTTP GET response into a caller's OutputStream, optionally limited to a
 * byte range, and reports progress through a ProgressListener. cancel may be called from another
 * thread. The volatile flag is checked between buffer reads, and a cancelled download ends with
 * CancellationException. The HttpClient is created once per instance and reused for every
 * download.
 */
package com.lannedor.kit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
	private HttpClient		httpClient		= null;
	private volatile boolean	cancelled		= false;

	public FileDownloader() {
		httpClient = new DefaultHttpClient();
	}

	public long download(String url, final long rangeStart, final long rangeEnd, final OutputStream out,
			final ProgressListener listener) throws IOException {

		final HttpGet downloadHttpGet = new HttpGet(url);
		if (rangeStart > 0 || rangeEnd > 0) {
			// rangeEnd is exclusive, so one is subtracted from it. Start 100 and end 200 send
			// bytes=100-199, while end 0 leaves the range open as bytes=100-.
			downloadHttpGet.setHeader("Range", "bytes=" + rangeStart + "-" + (rangeEnd > 0 ? (rangeEnd - 1) : ""));
		}

		try {
			long bytesDownloaded = 0;

			final HttpResponse httpResponse = httpClient.execute(downloadHttpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status outside 200-299 throws before onStart is called.
			if (statusCode < 200 || statusCode >= 300) {
				throw new HttpResponseException(statusCode, httpResponse.getStatusLine().getReasonPhrase());
			}
			if (listener != null) {
				listener.onStart();
			}

			final InputStream in = httpResponse.getEntity().getContent();
			// The content length is negative when the server doesn't send one, and it is passed to
			// onProgress as is.
			long totalLen = httpResponse.getEntity().getContentLength();
			if (in == null) {
				return 0;
			}



			// Logging is turned off here, so the wrapper only passes the bytes through.
			final InputStream inlog = new LoggingInputStream(in, false);
			try {
				byte[] buffer = new byte[1024];
				int len;
				long lastProgress = 0;
				long lastProgressTime = System.currentTimeMillis();
				while (!cancelled) {
					len = inlog.read(buffer);
					if (len <= 0) {
						// At end of stream, a final progress call reports any bytes not yet
						// reported.
						if (listener != null && bytesDownloaded != lastProgress) {
							listener.onProgress(bytesDownloaded, totalLen);
						}
						break;
					}
					out.write(buffer, 0, len);
					bytesDownloaded += len;
					if (listener != null) {
						long currentTime = System.currentTimeMillis();
						// Progress is throttled: a callback fires after 16 KB since the last
						// report or after 1.5 seconds, and this is checked only when a chunk
						// arrives.
						if (bytesDownloaded - lastProgress >= 16 * 1024 || (currentTime - lastProgressTime) >= 1500) {
							listener.onProgress(bytesDownloaded, totalLen);
							lastProgress = bytesDownloaded;
							lastProgressTime = currentTime;
						}
					}



				}

			} finally {
				inlog.close();
			}
			if (!cancelled) {
				return bytesDownloaded;
			}else{
				throw new CancellationException();
			}
		} finally {
			// Abort releases the connection on every exit path, including errors and cancellation.
			downloadHttpGet.abort();
		}
	}

	public void cancel() {
		cancelled = true;
	}
}
