/*
 * Opens the detail screen for a tapped news row, passing the item's id, and records the row in the
 * fragment's selectedPosition so a later like broadcast can update that item.
 */
package cn.lannedor.flygift.user.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lannedor.flygift.bean.NewsInfo;
import cn.lannedor.flygift.user.NewsDetailActivity;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener {
	final NewsFragment fragment;

	NewsItemClickListener2(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps at positions at or beyond the size of the loaded data are ignored.
		if (position < fragment.loader.getData().size()) {
			fragment.selectedPosition = position;
			NewsInfo info = (NewsInfo) fragment.loader.getData().get(position);
			Bundle data = new Bundle();
			data.putString("NewsDetailActivity:id", info.id);
			fragment.getBaseActivity().toActivity(NewsDetailActivity.class, data);
		}
	}
}
