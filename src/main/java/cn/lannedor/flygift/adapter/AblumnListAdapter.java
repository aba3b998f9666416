/*
 * Shows a list of albums, each row with a cover image, the album name, a photo count and a check
 * mark on the one selected row. The constructor fixes a 200 by 200 dp decode size, and getView
 * binds each recycled row through a ViewHolder. Covers are loaded asynchronously from local files
 * by Universal Image Loader. The listener checks the path stored in the ImageView tag, so a late
 * result cannot land on a row that now shows another album. Calling setSelectPosition moves the
 * check mark and redraws the list.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.lannedor.flygift.bean.AblumnItem;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AblumnListAdapter extends BaseAdapter{

	/**
	 * Prefixed to item.data so that a local file path becomes a file URI the image loader can
	 * read.
	 */
	private static final String FILE_HOST = "file://";
	/**
	 * The context is held weakly, so get() returns null once the context has been collected;
	 * inflation and dp conversion both read it through get().
	 */
	private WeakReference<Context> mRefer = null;
	private ArrayList<AblumnItem> mData = null;
	/**
	 * Index of the row whose check mark is visible; it starts at 0, so the first row is marked
	 * until setSelectPosition is called.
	 */
	private int selectPosition = 0;
	/**
	 * Decode target computed once in the constructor, e.g. 200 dp on a density-2 screen gives 400
	 * by 400 pixels.
	 */
	private ImageSize imageSize = null;
	
	public AblumnListAdapter(Context cxt,ArrayList<AblumnItem> data){
		this.mRefer = new WeakReference<Context>(cxt);
		this.mData = data;
		int width = (int) DensityUtil.dip2px(mRefer.get(), 200);
		int height = (int) DensityUtil.dip2px(mRefer.get(), 200);
		this.imageSize = new ImageSize(width,height);
	}
	
	/**
	 * A new options object is built on every call; RGB_565 stores 2 bytes per pixel instead of 4,
	 * and EXACTLY scales the decoded image down to the target size.
	 */
	private  DisplayImageOptions getImageOptions(){
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getCount() {
		return mData == null?0:mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getSelectPosition(){
		return this.selectPosition;
	}
	
	/**
	 * Redraws only when the index actually changes, so repeated taps on the same row cost no
	 * relayout.
	 */
	public void setSelectPosition(int position){
		if(this.selectPosition != position){
			this.selectPosition = position;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated and its child views cached in a holder; a recycled row reuses
		// the holder stored in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_ablumn_item, null);
			holder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_ablumn_item_choice_icon);
			holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_ablumn_face);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ablumn_item_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_ablumn_item_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The scale type is reset because a recycled row may still carry CENTER_CROP from the
		// album it showed before.
		holder.iv_face.setScaleType(ScaleType.FIT_CENTER);
		
		AblumnItem item = mData.get(pos);
		if(item != null){
			holder.tv_name.setText(item.ablumnName);
			// The count is shown with a unit suffix appended, e.g. 12 becomes "12张".
			holder.tv_num.setText(item.count + "张");
			if(item.data != null){
				holder.iv_face.setBackgroundResource(R.color.gray_cccccc);
			}
			holder.iv_face.setScaleType(ScaleType.FIT_CENTER);
			String imgUrl = FILE_HOST + item.data;
			// The URI stored here is what onLoadingComplete compares against, and it is
			// overwritten each time the row is rebound.
			holder.iv_face.setTag(imgUrl);
			// loadImage only delivers the bitmap to the listener, so the callbacks below set the
			// image on the captured holder themselves.
			ImageLoader.getInstance().loadImage(imgUrl, imageSize, getImageOptions(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// While the image loads, the stub drawable is stretched to fill the cover.
					holder.iv_face.setScaleType(ScaleType.FIT_XY);
					holder.iv_face.setImageResource(R.drawable.ic_stub);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap bmp) {
					// skip results for a recycled view now showing another album
					if(holder.iv_face.getTag().equals(imageUri)){
						holder.iv_face.setScaleType(ScaleType.CENTER_CROP);
						holder.iv_face.setImageBitmap(bmp);
					}
				}
			});
		}
		
		// Every row sets its visibility explicitly, because a recycled row may still show the mark
		// from its previous position.
		if(pos == selectPosition){
			holder.iv_choice.setVisibility(View.VISIBLE);
		}else{
			holder.iv_choice.setVisibility(View.GONE);
		}

		
		return convertView;
	}

	class ViewHolder{
		public ImageView iv_face = null;
		public TextView tv_name = null;
		public TextView tv_num = null;
		public ImageView iv_choice = null;
	}

}
