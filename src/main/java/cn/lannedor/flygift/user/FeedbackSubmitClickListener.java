/*
 * Click handler that forwards a submit-button press to FeedbackActivity.submitFeedback.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class FeedbackSubmitClickListener implements android.view.View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFeedback();
    }

}
