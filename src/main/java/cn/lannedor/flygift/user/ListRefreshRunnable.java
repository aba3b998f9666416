/*
 * Pushes the activity's current recommendProducts into singleView, which must be non-null when
 * this runs.
 */
package cn.lannedor.flygift.user;

class ListRefreshRunnable implements Runnable{
	final RecommandGiftActivity activity;
    ListRefreshRunnable(RecommandGiftActivity ctx)
    {
    	this.activity = ctx;
    }
	@Override
	public void run() {
		activity.singleView.setData(activity.recommendProducts);
	}
}
