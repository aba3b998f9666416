/*
 * Shows a list of titled images, pairing each title in mData with the drawable at the same index
 * in mDrawables.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

import com.lannedor.widget.SquareImageView;

public class ChoiceImgAdapter extends BaseAdapter {

	private Context mCxt = null;
	private String[] mData = null;
	private int[] mDrawables = null;

	public ChoiceImgAdapter(Context cxt, String[] data, int[] drawbles) {
		this.mCxt = cxt;
		this.mData = data;
		this.mDrawables = drawbles;
	}

	@Override
	public int getCount() {
		// The count comes from the titles alone, so mDrawables may be shorter than mData or null.
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImgViewHolder holder = null;
		if (convertView == null) {
			// Holder views are looked up once per inflation and reached through the tag
			// afterwards.
			holder = new ImgViewHolder(this);
			convertView = LayoutInflater.from(mCxt).inflate(
					R.layout.layout_choice_img_item, null);
			holder.iv_img = (SquareImageView) convertView
					.findViewById(R.id.iv_choice_img_item_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_choice_img_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ImgViewHolder) convertView.getTag();
		}
		// Rows with no matching drawable skip setImageResource. With 3 titles and 2 drawables, row
		// 2 gets only its title; with mDrawables null, no row sets an image.
		if(mDrawables != null && mDrawables.length > position){
			holder.iv_img.setImageResource(mDrawables[position]);
		}
		holder.tv_title.setText(mData[position]);
		return convertView;
	}

}
