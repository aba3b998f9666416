/*
 * Handles taps in the GalleryActivity image grid. The first cell of the all-images album takes a
 * photo. In MULTIPLE mode a tap toggles that image's selection and updates the confirm button, and
 * in SINGLE mode the tapped image's path is returned at once.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.adapter.GalleryAdapter;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (activity.isAllAblumn() && i == 0) {
            activity.takePhoto();
        } else {
            GalleryAdapter adapter = (GalleryAdapter) adapterView.getAdapter();
            if (activity.selectMode == GallerySelectMode.MULTIPLE) {
                adapter.updateSelect(i);
                activity.updateConfirmButton();
            } else {
                // The adapter's items are path strings, which this cast relies on.
                String selectPath = (String) adapter.getItem(i);
                activity.finishWithPath(selectPath);
            }
        }
    }
}
