/*
 * Splash screen: starts loading the splash image and schedules WelcomeRunnable for 2500 ms after
 * onCreate. enterNextScreen picks MainActivity or HelpActivity from a stored flag and closes the
 * splash.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lannedor.kit.PrefsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class WelcomeActivity extends Activity {

	private ImageView splashView = null;
	Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		handler.postDelayed(new WelcomeRunnable(this), 2500);
		ImageLoader.getInstance().loadImage(
				"drawable://2130903040", buildImageOptions(),
				new WelcomeImageListener(this));

	}

	@Override
	protected void onDestroy() {
		// Clearing all callbacks and messages keeps a pending WelcomeRunnable from running after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final void enterNextScreen() {
		// The splash finishes after either launch, so pressing back does not return to it.
		if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("first_luancher_2.2"))
			navigateTo(MainActivity.class, null);
		else
			navigateTo(HelpActivity.class, null);
		finish();
	}

	public DisplayImageOptions buildImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Images are cached in memory and on disk, subsampled by an integer factor, replaced by
		// the stub on an empty URI or a failure, and decoded as RGB_565 at 2 bytes per pixel.
		builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	public void navigateTo(Class<? extends Activity> desClazz, Bundle params) {
		Intent intent = new Intent(this, desClazz);
		// A null bundle launches the activity without extras.
		if (params != null) {
			intent.putExtras(params);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.anim_activity_enter,
				R.anim.anim_activity_exit);
	}

}
