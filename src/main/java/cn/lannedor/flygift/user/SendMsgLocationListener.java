/*
 * Receives a location fix and stores the city and a "longitude,latitude" string on the activity,
 * then requests weather for the city. If there is no city, it shows a failure toast and swaps the
 * progress spinner for the location layout.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;

class SendMsgLocationListener implements BDLocationListener{
	final SendMsgActivity activity;
	SendMsgLocationListener(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		String city = location.getCity();
		Logger.info("城市:"+city);
		activity.locationAddress = city;
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		// Longitude comes first, so 116.4 and 39.9 give "116.4,39.9".
		activity.position = longitude + "," + latitude;
		if (!TextUtils.isEmpty(location.getCity())) {
			activity.requestWeather(location.getCity());
		} else {
			DialogUtils.showToastRes(activity.getActivity(),R.string.local_fail);
			activity.locationLayout.setVisibility(View.VISIBLE);
			activity.locationProgress.setVisibility(View.GONE);
		}
	}
}
