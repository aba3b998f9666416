/*
 * Background loop that lowers LoginActivity's countdownSeconds once a second and messages
 * countdownHandler after each tick, stopping when the count reaches zero.
 */
package cn.lannedor.flygift.user;

class CountdownRunnable implements Runnable {
	
	final LoginActivity activity;

	CountdownRunnable(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void run() {
		while (activity.countdownSeconds != 0) {
			try {
				Thread.sleep(1000);

				activity.countdownSeconds--;

				activity.countdownHandler.sendEmptyMessage(0);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
