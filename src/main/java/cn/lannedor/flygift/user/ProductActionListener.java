package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 产品详情页按钮：立刻发送、属性选择、点赞
 */
class ProductActionListener implements View.OnClickListener {
	final ProductDetailActivity activity;

	ProductActionListener(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send_gift_now:
			if (activity.detailInfo == null) {
				break;
			}
			// 有属性时先选择属性，选好后由attrCallback进入支付
			if (activity.attrDialog != null) {
				activity.attrDialog.show();
			} else {
				activity.toPayActivity(null);
			}
			break;
		case R.id.ll_product_choice:
			if (activity.attrDialog != null) {
				activity.attrDialog.show();
			}
			break;
		case R.id.iv_product_detail_like_state:
			if (activity.isLogin()) {
				if (!activity.likeBusy) {
					activity.toggleLike();
				}
			} else {
				activity.toLogin();
			}
			break;
		default:
			break;
		}
	}
}
