/*
 * Parses the gift tags reply into FlyGiftInfo on a background thread and writes it straight into
 * the fragment's giftInfo. Back on the main thread it calls refreshFilter if info is present, and
 * always dismisses the loading dialog that GiftTagsCallback showed.
 */
package cn.lannedor.flygift.user.channel;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;

class GiftInfoTask extends AsyncTask<String, Void, FlyGiftInfo> {
    final GiftFragment owner;
    GiftInfoTask(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    protected FlyGiftInfo doInBackground(String... strings) {
        ApiResponse<FlyGiftInfo> response = new ApiResponse<>(new GiftInfoTypeToken(this).getType(), strings[0]);
        try {
            owner.giftInfo = response.parseData();
        } catch (ServerException e) {
            e.printStackTrace();
        }
        return owner.giftInfo;
    }

    @Override
    protected void onPostExecute(FlyGiftInfo flyGiftInfo) {
        super.onPostExecute(flyGiftInfo);
        if (owner.giftInfo != null) {
            owner.refreshFilter();
        }
        if (owner.getBaseActivity().mLoadDialog != null) {
            owner.getBaseActivity().mLoadDialog.dismiss();
        }

    }
}
