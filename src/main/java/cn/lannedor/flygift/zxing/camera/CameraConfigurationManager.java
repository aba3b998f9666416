/*
 * Chooses the camera preview size and applies it. initFromCameraParameters must run first: it
 * stores the screen size with the longer side as x and picks cameraResolution from it.
 * setDesiredCameraParameters then writes that size to the camera and rotates the preview by 90
 * degrees. If the first call is skipped, or no size is found, cameraResolution stays null and the
 * camera keeps its current preview size.
 */
package cn.lannedor.flygift.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择相机预览分辨率: 在支持的预览尺寸中找与屏幕宽高比最接近且不超过上限的最大尺寸.
 */
@SuppressWarnings("deprecation")
public final class CameraConfigurationManager {

	private static final String TAG = "CameraConfiguration";
	private static final int MIN_PREVIEW_PIXELS = 480 * 320;
	private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
	private static final double MAX_ASPECT_DISTORTION = 0.15;

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	/** 读取屏幕尺寸并据此选出预览分辨率 */
	public void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// 相机传感器横向, 竖屏时交换宽高再比较
		screenResolution = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
		cameraResolution = findBestPreviewSize(parameters, screenResolution);
		Log.i(TAG, "screen " + screenResolution + " camera " + cameraResolution);
	}

	/** 把选出的分辨率设给相机, 竖屏显示 */
	public void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		if (cameraResolution != null) {
			parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		}
		camera.setParameters(parameters);
		camera.setDisplayOrientation(90);
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}

	public Point getScreenResolution() {
		return screenResolution;
	}

	private Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
		if (supported == null || supported.isEmpty()) {
			Camera.Size def = parameters.getPreviewSize();
			return def == null ? null : new Point(def.width, def.height);
		}
		// Sorting a copy leaves the camera's returned list untouched. The order comes from
		// CameraSizeComparator, and the first size in that order that passes both filters is
		// chosen.
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(supported);
		Collections.sort(sizes, new CameraSizeComparator(this));
		double screenAspect = (double) screen.x / (double) screen.y;
		for (Camera.Size s : sizes) {
			int pixels = s.width * s.height;
			// The pixel bounds are 153,600 to 2,073,600, so a 320x240 size (76,800 pixels) is
			// skipped.
			if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
				continue;
			}
			int w = Math.max(s.width, s.height);
			int h = Math.min(s.width, s.height);
			// Width and height are put in landscape order first, so a size listed either way is
			// compared with the landscape screen aspect. Example: a 1920x1080 screen gives 1.778;
			// 1280x720 has distortion near 0 and is accepted, while 640x480 has 0.444 and is
			// skipped.
			double distortion = Math.abs((double) w / (double) h - screenAspect);
			if (distortion > MAX_ASPECT_DISTORTION) {
				continue;
			}
			// 已按面积从大到小排序, 第一个合格的即最大
			return new Point(s.width, s.height);
		}
		// When no size passes, the fallback is the camera's current preview size, or null if the
		// camera reports none.
		Camera.Size def = parameters.getPreviewSize();
		return def == null ? null : new Point(def.width, def.height);
	}
}
