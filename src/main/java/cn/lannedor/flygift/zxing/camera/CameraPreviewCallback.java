/*
 * Forwards one camera preview frame to a Handler as a message carrying the camera resolution and
 * the raw frame bytes. setPreviewCallback arms it with a handler and message code. The first frame
 * that arrives while both a handler and a resolution exist is sent. The handler is then cleared,
 * so each arming delivers at most one frame.
 */
package cn.lannedor.flygift.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class CameraPreviewCallback implements Camera.PreviewCallback{
	private static final String logTag = CameraPreviewCallback.class.getSimpleName();
	private final CameraConfigurationManager cameraManager;
	private Handler previewHandler;
	private int previewMessage;

	public CameraPreviewCallback(CameraConfigurationManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void setPreviewCallback(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = cameraManager.getCameraResolution();
		// Works on a local copy so the null check and the send use the same handler.
		Handler thePreviewHandler = previewHandler;
		if (cameraResolution != null && thePreviewHandler != null) {
			// what = previewMessage, arg1 = width, arg2 = height, obj = frame data.
			Message message = thePreviewHandler.obtainMessage(previewMessage,
					cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			// Disarms the callback; later frames are only logged until setPreviewCallback is
			// called again.
			previewHandler = null;
		} else {
			Log.d(logTag,
					"Got preview callback, but no handler or resolution available");
		}
	}
}
