/*
 * Tapping the card content opens the editor when the activity has neither a message nor a record
 * path. It opens the preview when either one is set.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

/**
 * 贺卡内容点击监听器类
 * 
 * 
 */
class CreetingCardClickListener implements View.OnClickListener {

    final CreetingCardActivity activity;

    CreetingCardClickListener(CreetingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.message) && TextUtils.isEmpty(activity.recordPath)) {
            activity.editCard();
        } else {
            activity.previewCard();
        }
    }

} // end class
