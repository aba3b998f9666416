/*
 * Switches the LikeActivity adapter between edit and normal mode and relabels the header's right
 * text to match, showing finish while editing and edit otherwise. Nothing happens until an adapter
 * exists.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import cn.lannedor.flygift.widget.HeadView;

class EditToggleListener implements View.OnClickListener {

	final HeadView headView;
	final LikeActivity activity;

	EditToggleListener(LikeActivity likeActivity, HeadView headView2) {
		activity = likeActivity;
		headView = headView2;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {

			boolean isEdit = !activity.adapter.getEdit();

			activity.adapter.setEdit(isEdit);

			if (isEdit) {
				headView.tv_right_text.setText(R.string.finish);
			} else {
				headView.tv_right_text.setText(R.string.edit);
			}
		}
	}

}
