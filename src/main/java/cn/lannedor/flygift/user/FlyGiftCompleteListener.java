/*
 * When FlyGiftView reports completion, this passes the options the user selected to
 * FlyGiftActivity.returnResult.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.widget.FlyGiftView;

import java.util.ArrayList;

class FlyGiftCompleteListener implements FlyGiftView.onCompleteListener {

    final FlyGiftActivity activity;

    FlyGiftCompleteListener(FlyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(ArrayList<QuestenOptions> selectedOptions) {
        activity.returnResult(selectedOptions);
    }
}
