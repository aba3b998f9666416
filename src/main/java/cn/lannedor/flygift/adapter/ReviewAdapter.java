/*
 * Lists reviews as rows showing avatar, reviewer name, relative time and text, with a divider
 * between rows but not after the last. Rows are inflated once, their views cached in a ViewHolder
 * tag, and rebound from the ReviewInfo at each position. The activity is held weakly and used only
 * for inflation.
 */
package cn.lannedor.flygift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ReviewInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {
	/**
	 * Held weakly so the adapter does not keep the activity alive; get() is called whenever a row
	 * is inflated.
	 */
	private WeakReference<BaseActivity> mRefer = null;
	private ArrayList<ReviewInfo> mData = null;

	public ReviewAdapter(BaseActivity activity,
			ArrayList<ReviewInfo> data) {
		super();
		mRefer = new WeakReference<BaseActivity>(activity);
		mData = data;
	}

	/**
	 * Caches in memory and on disk, honours EXIF orientation, subsamples decoding by an integer
	 * factor, and shows ic_stub for an empty URL or a failed load.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		build.cacheInMemory(true);
		build.cacheOnDisk(true);
		build.considerExifParams(true);

		build.imageScaleType(ImageScaleType.IN_SAMPLE_INT);

		build.showImageForEmptyUri(R.drawable.ic_stub);
		build.showImageOnFail(R.drawable.ic_stub);

		return build.build();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mRefer.get()).inflate(
					R.layout.layout_review_item, null);
			holder.civ_img = (CircleImageView) convertView
					.findViewById(R.id.civ_review_item_avert);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_review_item_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_review_item_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_review_item_content);
			holder.v_gap = convertView.findViewById(R.id.v_review_item_gap);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns Object, hence the cast back to ReviewInfo.
		ReviewInfo item = (ReviewInfo) getItem(position);
		ImageLoader.getInstance().displayImage(item.avatar, holder.civ_img,
				getDisplayImageOptions());
		holder.tv_name.setText(item.uname);
		// add_time must be a decimal long string, since Long.parseLong throws
		// NumberFormatException otherwise; the value goes to getTimeAgo unscaled.
		long date = Long.parseLong(item.add_time);
		holder.tv_time.setText(TimeUtils.getTimeAgo(date));
		holder.tv_content.setText(item.info);
		// Hides the divider only on the last row: with 5 reviews, position 4 has none while 0 to 3
		// show it. Both branches set visibility because rows are recycled.
		if (position == mData.size()-1) {
			holder.v_gap.setVisibility(View.GONE);
		} else {
			holder.v_gap.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		public CircleImageView civ_img = null;
		public TextView tv_name = null;
		public TextView tv_time = null;
		public TextView tv_content = null;
		public View v_gap = null;
	}

}
