/*
 * Stores and shows the chosen attributes, then resumes the send action saved in choiceState. State
 * 1 confirms an order for self and 2 for another person, each after a login check.
 */
package cn.lannedor.flygift.user;

class AttrChoiceHandler implements AttrChoiceListener{
    final ProductDetailActivity activity;
    AttrChoiceHandler(ProductDetailActivity ctx)
    {
    	this.activity = ctx; 
    }
	@Override
	public void onAttrChosen(String attrs) {
		activity.selectedAttrs = attrs;
		activity.showChosenAttrs();
		switch (activity.choiceState) {
		case 1://send to self
			if (activity.isLogin()) {
				activity.openOrderConfirm(0);
			}else{
				activity.toLogin();
			}
			break;
		case 2://send to other
			if (activity.isLogin()) {
				activity.openOrderConfirm(1);
			}else{
				activity.toLogin();
			}
			break;
		default:
			break;
		}
		// Reset so that a later attribute choice on its own starts no order.
		activity.choiceState=0;
	}
}
