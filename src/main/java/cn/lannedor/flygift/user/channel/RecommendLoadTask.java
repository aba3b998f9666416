/*
 * Parses a recommended-product response off the main thread. doInBackground stores the parsed
 * items in the owner's products. onPostExecute, back on the UI thread, asks the owner to show them
 * when any were parsed.
 */
package cn.lannedor.flygift.user.channel;

import android.os.AsyncTask;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.RecommandProduct;

import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;

class RecommendLoadTask extends AsyncTask<String, Void, Void> {

    final GiftFragment owner;

    RecommendLoadTask(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(String... params) {

        // The first execute argument is the raw response text; a ServerException leaves products
        // as it was.
        String html = params[0];
        ApiResponse<MultipleDataInfo<RecommandProduct>> apiResponse
                = new ApiResponse<>(new RecommendTypeToken(this).getType(), html);
        try {
            MultipleDataInfo<RecommandProduct> res = apiResponse.parseData();
            owner.products = res.data;
        } catch (ServerException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (owner.products != null) {
            owner.showProductsDelayed();
        }
    }
}
