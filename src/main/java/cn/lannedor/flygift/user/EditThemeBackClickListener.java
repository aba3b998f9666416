/*
 * Back-button handler for EditThemeActivity: if an image path has been selected it starts the
 * upload instead of closing, and with no selection (null or empty path) it closes at once.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

class EditThemeBackClickListener implements View.OnClickListener {

    final EditThemeActivity activity;

    EditThemeBackClickListener(EditThemeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(activity.selectedPath)){
            activity.uploadImage();
        }else{
            activity.finish();
        }
    }
}
