/*
 * Handles a tap in the district list, the last step after province and city: it stores the
 * district name and has LocationActivity return the collected result.
 */
package cn.lannedor.flygift.user;

import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.AreaInfo;

class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	final LocationActivity activity;

	DistrictItemClickListener(LocationActivity locationActivity) {
		activity = locationActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);

		activity.area = areaInfo.name;

		activity.returnResult();
	}

}
