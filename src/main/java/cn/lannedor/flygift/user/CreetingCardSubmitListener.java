/*
 * Submit button listener on the greeting card screen that passes the click straight to the
 * activity's submitCard method.
 */
package cn.lannedor.flygift.user;

import android.view.View;

/**
 * 贺卡提交按钮点击
 * 
 * 
 */
class CreetingCardSubmitListener implements View.OnClickListener {

    final CreetingCardActivity activity;

    CreetingCardSubmitListener(CreetingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitCard();
    }

} // end class
