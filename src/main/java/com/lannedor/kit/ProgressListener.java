/*
 * Callbacks for FileDownloader: onStart fires after a successful status, then onProgress reports
 * the bytes so far and the reported total length.
 */
package com.lannedor.kit;

public interface ProgressListener {
	public void onStart();
	public void onProgress(long bytes, long length);
}
