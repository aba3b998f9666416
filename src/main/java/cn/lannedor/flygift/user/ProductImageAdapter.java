/*
 * Pages through a product's images. It creates a center-cropped URLImageView per page from the
 * image url and removes it from the container when the pager discards the page.
 */
package cn.lannedor.flygift.user;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lannedor.flygift.bean.ProductDetailInfo.Image;

import com.lannedor.widget.URLImageView;

import java.util.ArrayList;

class ProductImageAdapter extends PagerAdapter {
	ArrayList<Image> images = null;
	final ProductDetailActivity activity;
	public ProductImageAdapter(ProductDetailActivity detailActivity,ArrayList data) {
		super();
		this.activity = detailActivity;
		this.images = data;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public int getCount() {
		return images == null ? 0 : images.size();
	}

	/**
	 * The added view itself is the page key. That is why isViewFromObject compares by identity and
	 * destroyItem can remove the object directly.
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		URLImageView imageView = new URLImageView(activity
				.getActivity());
		container.addView(imageView);
		imageView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP)
				.setUrl(images.get(position).url);
		return imageView;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
