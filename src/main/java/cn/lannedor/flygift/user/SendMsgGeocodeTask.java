/*
 * Fetches the day's weather for the city passed as the first argument, off the main thread, and
 * stores it on the activity. It then refreshes the location view on the UI thread.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.bitmap.WeatherFetcher;

class SendMsgGeocodeTask extends AsyncTask<String, Void, String> {
	final SendMsgActivity activity;

	SendMsgGeocodeTask(SendMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		activity.weather = WeatherFetcher.fetchDayWeather(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.updateLocationView();
	}
}
