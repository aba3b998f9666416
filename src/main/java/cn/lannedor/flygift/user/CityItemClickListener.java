/*
 * Handles a tap in the city list: it records the chosen city name on LocationActivity and shows
 * the districts for that city's id.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.AreaInfo;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final LocationActivity activity;

	CityItemClickListener(LocationActivity locationActivity) {
		activity = locationActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);

		activity.city = areaInfo.name;
		activity.showDistricts(areaInfo.id);
	}

}
