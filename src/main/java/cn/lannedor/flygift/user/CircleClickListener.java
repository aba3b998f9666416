/*
 * Sends taps on the circle screen's header and send buttons to other screens. Each screen is
 * started for a result with its own request code and a Bundle of extras. Tapping the image-send
 * button also sets the activity's multipleMode flag before the gallery opens.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

import cn.lannedor.flygift.R;

class CircleClickListener implements View.OnClickListener {

    final CircleActivity activity;

    CircleClickListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Request codes are 97 for the gallery, 99 for theme edit and 101 for contact detail. The
        // gift and text buttons share 102, which is also the code CircleGiftCallBack uses.
        switch (v.getId()) {
            case R.id.iv_circle_send_img:
                bundle.putString("_mode", "multiple");
                activity.multipleMode = true;
                activity.toActivityForResult(GalleryActivity.class, bundle, 97);
                break;
            case R.id.iv_circle_head_zoom:
                bundle.putString("edittheme:data", activity.themeData);
                bundle.putString("edittheme:id", activity.tid);
                activity.toActivityForResult(EditThemeActivity.class, bundle, 99);
                break;
            case R.id.civ_circle_header_img:
            case R.id.tv_circle_header_name:
            case R.id.iv_circle_header_gender:
                bundle.putString("contactdetailactivity:id", activity.tid);
                activity.toActivityForResult(ContactDetailActivity.class, bundle, 101);
                break;
            case R.id.iv_circle_send_gift:
                // No extras are passed here, so a null bundle goes to the gift screen.
                activity.toActivityForResult(RecommandGiftActivity.class, null, 102);
                break;
            case R.id.iv_circle_send_text:
                bundle.putString("sendmsg:tid", activity.tid);
                activity.toActivityForResult(SendMsgActivity.class, bundle, 102);
                break;
            default:
                break;
        }
    }
}
