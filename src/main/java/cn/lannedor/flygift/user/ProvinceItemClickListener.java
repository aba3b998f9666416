/*
 * Handles a tap in the province list: it stores the province name on LocationActivity and shows
 * the cities for that province's id.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.AreaInfo;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	final LocationActivity activity;

	ProvinceItemClickListener(LocationActivity locationActivity) {
		activity = locationActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);

		activity.province = areaInfo.name;
		activity.showCities(areaInfo.id);
	}

}
