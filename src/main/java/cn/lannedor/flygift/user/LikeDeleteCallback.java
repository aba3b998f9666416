/*
 * Connects LikeAdapter's delete callback to LikeActivity, passing the row position straight to
 * unlikeItem.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.adapter.LikeAdapter;

class LikeDeleteCallback implements LikeAdapter.OnCallBack {

	final LikeActivity activity;

	LikeDeleteCallback(LikeActivity likeActivity) {
		activity = likeActivity;
	}

	@Override
	public void onDelete(int position) {
		activity.unlikeItem(position);
	}
}
