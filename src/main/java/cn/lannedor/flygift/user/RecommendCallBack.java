/*
 * Loads a recommended product for SuprisedDialog while its animation runs, using dialog.flag as an
 * in-flight marker. onStart sets the flag and starts the icon entrance; onComplete and onError
 * clear it. SuprisedDialogEndListener reads flag and product after each animation step.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.bean.SingleDataInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;

class RecommendCallBack implements OnRequestCallBack
{
    final SuprisedDialog dialog;

    RecommendCallBack(SuprisedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        dialog.flag = true;
        dialog.showIconEntrance();
    }

    @Override
    public void onComplete(String source) {
        ApiResponse<SingleDataInfo<RecommandProduct>> apiResponse = new ApiResponse<SingleDataInfo<RecommandProduct>>(new RecommendType(this).getType(), source);
        try {
            SingleDataInfo<RecommandProduct> data = apiResponse.parseData();
            if (data != null && data.data != null) {
                dialog.product = (RecommandProduct) data.data;
            }
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(dialog.getContext(), e.getMessage());
        }
        // flag is cleared even when parsing threw, so the end listener stops restarting the shake
        // and resets the icon instead.
        dialog.flag = false;
    }

    @Override
    public void onError(VolleyError error) {
        dialog.flag = false;
        DialogUtils.showToastRes(dialog.getContext(), R.string.network_error);
        dialog.dismiss();
    }
}
