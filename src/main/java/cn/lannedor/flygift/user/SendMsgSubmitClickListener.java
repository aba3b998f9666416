/*
 * Submits the message only if it has non-blank text or at least one image. Whitespace-only text
 * with no images does nothing, not even a toast.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

class SendMsgSubmitClickListener implements View.OnClickListener {
	final SendMsgActivity activity;
	SendMsgSubmitClickListener(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())
				|| (activity.imagePaths != null && activity.imagePaths.size() > 0)) {
			activity.submit();
		}
	}
}
