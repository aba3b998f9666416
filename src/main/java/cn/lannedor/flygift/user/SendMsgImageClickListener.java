/*
 * Handles taps in the message image grid, using request code 49 for both cases. A tap past the
 * last picked image opens the gallery in multiple mode with the current picks. A tap on an image
 * opens the viewer at that position with delete enabled.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SendMsgImageClickListener implements AdapterView.OnItemClickListener {
	final SendMsgActivity activity;
	SendMsgImageClickListener(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 3 images, positions 0 to 2 are images and position 3 is the add cell.
		if (position > activity.imagePaths.size() - 1) {
			Bundle bundle = new Bundle();
			bundle.putString("_mode",
					"multiple");
			bundle.putStringArrayList("data",
					activity.imagePaths);
			activity.toActivityForResult(GalleryActivity.class, bundle,
					49);
		} else {
			Bundle bundle = new Bundle();
			ArrayList<String> imgs = new ArrayList<String>();
			for (String path : activity.imagePaths) {
				if (!path.startsWith("file://")) {
					path = "file://" + path;
				}
				imgs.add(path);
			}
			bundle.putStringArrayList(
					"_data", imgs);
			bundle.putBoolean("delete", true);
			bundle.putInt("position", position);
			activity.toActivityForResult(ScaleImageActivity.class, bundle,
					49);
		}
	}
}
