/*
 * Opens ProductDetailActivity for a product tapped inside the news detail, passing only its id;
 * the data argument is not used.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;

import cn.lannedor.flygift.widget.ProductView;

class ProductClickCallback implements ProductView.OnCallBack {
    final NewsDetailActivity activity;

    ProductClickCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callBack(String id, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("productdetail:id", id);
        activity.toActivity(ProductDetailActivity.class, bundle);
    }
}
