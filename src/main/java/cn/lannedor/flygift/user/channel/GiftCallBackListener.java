/*
 * Receives the product view's events for GiftFragment: opening a product, liking or unliking it,
 * and the start and end of a product load. Opening passes the current tag string to the detail
 * screen or the dialog. Like and unlike go through the fragment only for a logged-in user and
 * otherwise open the login screen. Empty or null uuids are ignored in every handler here.
 */
package cn.lannedor.flygift.user.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.SuprisedDialog;
import cn.lannedor.flygift.widget.SingleView;

class GiftCallBackListener implements SingleView.onCallBack {
    final GiftFragment owner;

    GiftCallBackListener(GiftFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            // This one uuid value opens the surprise dialog with the tags instead of a product
            // page.
            if ("9999".equals(uuid)) {
                new SuprisedDialog(owner.getBaseActivity(), owner.getTagsString()).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("productdetail:id", uuid);
                bundle.putString("productdetail:tags", owner.getTagsString());
                Intent intent = new Intent(owner.getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                // Started from the fragment with request code 0x45, so any result is delivered to
                // GiftFragment.onActivityResult.
                owner.startActivityForResult(intent, 0x45);
            }
        }
    }

    @Override
    public void onLike(View view, String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            if (owner.getBaseActivity().isLogin()) {
                owner.likeProduct(uuid);
            } else {
                owner.getBaseActivity().toLogin();
            }
        }
    }

    @Override
    public void unLike(View view, String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            if (owner.getBaseActivity().isLogin()) {
                owner.unlikeProduct(uuid);
            } else {
                owner.getBaseActivity().toLogin();
            }
        }
    }

    @Override
    public void onComplete() {
        owner.headView.tv_title.setText(R.string.super_send);
    }

    @Override
    public void onLoad() {
        // The title changes while loadProducts runs; onComplete, or a network error in
        // GiftListRequestCallback, sets it back.
        owner.headView.tv_title.setText(R.string.search_gift);
        owner.loadProducts();
    }
}
