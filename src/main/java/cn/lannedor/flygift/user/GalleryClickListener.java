/*
 * Routes GalleryActivity clicks by view id: the confirm button confirms the selection and the
 * album label toggles the album popup. Any other id does nothing.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    GalleryClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gallery_comfire:
                activity.confirmSelection();
                break;
            case R.id.tv_gallery_ablum:
                activity.toggleAblumnPopup();
                break;
        }
    }

}
