/*
 * Runnable form of WelcomeHandler's step: run calls WelcomeActivity.enterNextScreen.
 */
package cn.lannedor.flygift.user;

class WelcomeRunnable implements Runnable
{
    final WelcomeActivity activity;

    WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enterNextScreen();
    }
}
