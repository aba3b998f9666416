/*
 * Handles clicks on GiftFragment's filter and secret areas. The filter area opens FlyGiftActivity
 * with the current options, if any, under request code 0x44 (68), the code onActivityResult
 * checks. The secret area opens the surprise dialog with the current tag string, and other view
 * ids are ignored.
 */
package cn.lannedor.flygift.user.channel;

import android.content.Intent;
import android.view.View;

import cn.lannedor.flygift.user.FlyGiftActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SuprisedDialog;

class GiftTopClickListener implements View.OnClickListener {
    final GiftFragment owner;

    GiftTopClickListener(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_flygift_filter:
                Intent intent = new Intent(owner.getActivity(), FlyGiftActivity.class);
                if (owner.selectedOptions != null) {
                    intent.putParcelableArrayListExtra("flygiftactivity:data", owner.selectedOptions);
                }
                owner.startActivityForResult(intent, 0x44);
                break;
            case R.id.ll_flygift_secret:
                new SuprisedDialog(owner.getBaseActivity(), owner.getTagsString()).show();
                break;

        }
    }
}
