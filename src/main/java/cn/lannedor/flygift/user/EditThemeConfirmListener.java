/*
 * Click handler for EditThemeActivity that opens the gallery so the user can pick a new theme
 * image.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class EditThemeConfirmListener implements View.OnClickListener {

    final EditThemeActivity activity;

    EditThemeConfirmListener(EditThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //选择图片
        activity.openGallery();
    }
}
