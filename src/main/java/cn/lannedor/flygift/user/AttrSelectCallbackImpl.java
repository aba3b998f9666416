package cn.lannedor.flygift.user;

/**
 * 属性选择完成后进入支付
 */
class AttrSelectCallbackImpl implements AttrChoiceListener {
	final ProductDetailActivity activity;

	AttrSelectCallbackImpl(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onAttrChosen(String attrs) {
		activity.toPayActivity(attrs);
	}
}
