/*
 * Opens the product detail screen for a tapped like item, passing its uuid under productdetail:id
 * and asking for a result with request code 19.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.RecommandProduct;

class LikeItemClickListener implements AdapterView.OnItemClickListener {
    final LikeActivity activity;

    LikeItemClickListener(LikeActivity likeActivity) {
        activity = likeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        RecommandProduct item = (RecommandProduct) parent.getAdapter().getItem(
                position);

        // If getItem returns null for the position, the tap does nothing.
        if (item != null) {
            Bundle data = new Bundle();
            data.putString("productdetail:id", item.uuid);
            activity.toActivityForResult(ProductDetailActivity.class, data,
                    19);
        }
    }
}
