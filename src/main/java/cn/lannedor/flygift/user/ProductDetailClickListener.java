/*
 * Handles the detail screen buttons. Collect toggles the like when logged in and the product is
 * loaded; otherwise it asks the user to log in. The two send buttons first open the attribute
 * dialog if the product has attributes and none are chosen, saving choiceState 2 for a friend or 1
 * for self so the choice handler can resume. Otherwise they open order confirm with 1 or 0 after a
 * login check. The choice row just opens the dialog.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ProductDetailClickListener implements View.OnClickListener {
	final ProductDetailActivity activity;
	ProductDetailClickListener(ProductDetailActivity ctx) {
		this.activity = ctx;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_product_detail_collect:
			if (activity.isLogin()) {
				if (activity.product != null) {
					activity.toggleLike();
				}
			} else {
				activity.toLogin();
			}
			break;
		case R.id.btn_send_gift_firend:
			if (activity.product == null) break;
			if (activity.product.attr_list != null && activity.product.attr_list.size() > 0
					&& activity.selectedAttrs == null) {
				activity.choiceState = 2;
				if (activity.attrDialog != null) {
					activity.attrDialog.show();
				}
			}else{
				if(activity.isLogin()){
					activity.openOrderConfirm(1);
				}else{
					activity.toLogin();
				}
			}
			break;
		case R.id.btn_send_gift_self:
			if (activity.product == null) break;
			if (activity.product.attr_list != null && activity.product.attr_list.size() > 0
					&& activity.selectedAttrs == null) {
				activity.choiceState = 1;
				if (activity.attrDialog != null) {
					activity.attrDialog.show();
				}
			}else{
				if(activity.isLogin()){
					activity.openOrderConfirm(0);
				}else{
					activity.toLogin();
				}
			}
			break;
		case R.id.ll_product_choice:
			if (activity.attrDialog != null) {
				activity.attrDialog.show();
			}
			break;
		default:
			break;
		}

	}

}
