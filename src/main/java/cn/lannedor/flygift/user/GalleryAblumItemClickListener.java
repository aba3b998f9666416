/*
 * Switches GalleryActivity to the tapped album: it marks the album selected in the album adapter,
 * shows its name, loads its images by name and closes the album popup.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

class GalleryAblumItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryActivity activity;

    GalleryAblumItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With no album adapter the tap does nothing, and the popup stays open.
        if (activity.ablumnAdapter != null) {
            activity.ablumnAdapter.setSelectPosition(i);
            // Position i indexes ablumns directly, so the adapter's rows must match that list in
            // order.
            activity.ablumnText.setText(activity.ablumns.get(i).ablumnName);
            activity.loadAlbum(activity.ablumns.get(i).ablumnName);
            activity.ablumnPopup.dismiss();
        }
    }
}
