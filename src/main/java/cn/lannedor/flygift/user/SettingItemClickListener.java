/*
 * Routes taps on SettingActivity's rows by view id. Feedback opens FeedbackActivity with no
 * extras, about-us fetches its content through fetchAgreement, and update checks the server
 * version. The other rows open the play intro, place a call or ask to confirm logout; unlisted ids
 * are ignored.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_setting_feelback:
                activity.toActivity(FeedbackActivity.class, null);
                break;
            case R.id.rl_setting_play:
                activity.openPlayIntro();
                break;
            case R.id.rl_setting_about_us:
                activity.fetchAgreement();
                break;
            case R.id.rl_setting_update:
                activity.fetchServerVersion();
                break;
            case R.id.rl_setting_call:
                activity.callPhone();
                break;
            case R.id.rl_setting_logout:
                activity.confirmLogout();
                break;
        }
    }
}
