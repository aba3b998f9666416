/*
 * Shows recommended products as rows of thumbnail, title and unit-prefixed price. The activity is
 * held through a weak reference and used for inflation and strings. A click listener opens
 * ProductDetailActivity for the RecommandProduct stored in the clicked view's tag, passing its
 * uuid under the key "productdetail:id".
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.user.ProductDetailActivity;
import cn.lannedor.flygift.user.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 推荐商品适配器
 * 
 */
public class RecommandProductAdapter extends BaseAdapter {
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecommandProduct rp = (RecommandProduct) v.getTag();
			// A view without a RecommandProduct tag is ignored.
			if (rp != null) {
				Bundle data = new Bundle();
				data.putString("productdetail:id", rp.uuid);
				mRefer.get().toActivity(ProductDetailActivity.class, data);
			}
		}
	};
	/**
	 * Held weakly so the adapter does not keep the activity alive; every use calls get() directly.
	 */
	WeakReference<BaseActivity> mRefer = null;
	private ArrayList<RecommandProduct> mData = null;

	public RecommandProductAdapter(BaseActivity activity, ArrayList<RecommandProduct> data) {
		super();
		mRefer = new WeakReference<BaseActivity>(activity);
		mData = data;
	}

	private DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		build.cacheInMemory(true);
		build.cacheOnDisk(true);
		build.considerExifParams(true);
		// RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves bitmap
		// memory for the thumbnails.
		build.bitmapConfig(Bitmap.Config.RGB_565);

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
	public RecommandProduct getItem(int position) {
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
			// Rows are inflated once and their child views cached in a ViewHolder tag; recycled
			// rows are only rebound.
			convertView = LayoutInflater.from(mRefer.get())
					.inflate(R.layout.layout_recommand_product, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_recommand_product_img);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_recommand_product_price);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_recommand_product_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommandProduct rp = mData.get(position);
		if (rp != null) {
			ImageLoader.getInstance().displayImage(rp.thumb, holder.iv_img,
					getDisplayImageOptions());
			holder.tv_title.setText(rp.title);
			holder.tv_price.setText(mRefer.get().getString(R.string.unit)
					+ rp.price);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_img;
		public TextView tv_title;
		public TextView tv_price;
	}

}
