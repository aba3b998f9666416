/*
 * Renders a chat-style timeline of NewMsgInfo entries between the logged-in user and one contact,
 * who is looked up by tid. getView reuses rows through ViewHolder and passes each entry to
 * showTypeView. That method fills either a gift layout (type "4" with a gift order) or a message
 * bubble with text, location and weather, and an image grid, then sets the avatar and date. Each
 * image grid gets a nested ImgsAdapter, cached per message id and cleared on every
 * notifyDataSetChanged. Tapping an image opens ScaleImageActivity; tapping the sign link runs
 * signOrder, which marks the order signed and refreshes the list.
 */
package cn.lannedor.flygift.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.ContcatsInfo;
import cn.lannedor.flygift.bean.NewMsgInfo;
import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bean.TimeLineImg;
import cn.lannedor.flygift.bean.UserInfo;
import cn.lannedor.flygift.user.R;
import cn.lannedor.flygift.user.ScaleImageActivity;

import com.activeandroid.query.Select;
import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.TimeUtils;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.widget.CircleImageView;
import com.lannedor.widget.URLImageView;
import com.lannedor.widget.WrapHeightGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so the status that signOrder writes back is also
	 * visible to the caller.
	 */
	List<NewMsgInfo> mData = null;
	/**
	 * The activity is held weakly and supplies inflation, resources, the current user, network
	 * requests and navigation.
	 */
	WeakReference<BaseActivity> mRefer = null;
	private Calendar mCurrentCalendar = null;
	OnCallBack mCallBack = null;
	/**
	 * One grid adapter per message id, so rebinding a recycled row reuses the adapter already
	 * built for that message.
	 */
	private HashMap<String,ImgsAdapter> mAdapterMap = null;
	
	/**
	 * The logged-in user, read once in the constructor; a message whose uid equals its id is drawn
	 * as the user's own.
	 */
	private UserInfo mUInfo = null;
	/**
	 * The contact matching tid, or null if no row matched; it supplies the contact's display name
	 * and avatar thumbnail.
	 */
	private ContcatsInfo mTInfo = null;
	
	public CircleAdapter(BaseActivity activity,List<NewMsgInfo> data,OnCallBack callback,String tid) {
		mRefer = new WeakReference<BaseActivity>(activity);
		mData = data;
		mCallBack = callback;
		mCurrentCalendar = Calendar.getInstance();
		mAdapterMap = new HashMap<String,ImgsAdapter>();
		mUInfo = ((BaseActivity)mRefer.get()).getCurrentUser();
		// ActiveAndroid query that returns the single first row whose tid column matches.
		mTInfo = new Select().from(ContcatsInfo.class).where("tid=?", tid).executeSingle();
	}
	
	/**
	 * Built anew on each call: memory and disk caching, EXIF orientation, RGB_565 bitmaps
	 * downsampled by an integer factor, and the stub drawable for empty or failed URIs, which also
	 * covers a null avatar.
	 */
	private DisplayImageOptions getDisplayImageOptions(){
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		build.cacheInMemory(true);
		build.cacheOnDisk(true);
		build.considerExifParams(true);
		build.bitmapConfig(Bitmap.Config.RGB_565);
		build.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		build.showImageForEmptyUri(R.drawable.ic_stub);
		build.showImageOnFail(R.drawable.ic_stub);
		return build.build();
	}
	
	/**
	 * create_at holds seconds, scaled by 1000 to milliseconds. Position 0 always returns false, so
	 * the first row shows its date, and a parse failure also returns false and shows the header.
	 * Rows one hour apart, such as 1700000000 and 1700003600, match unless local midnight falls
	 * between them.
	 */
	private boolean isSameDay(int position){
		if(position-1 < 0)return false;
		NewMsgInfo pre = mData.get(position-1);
		NewMsgInfo cur = mData.get(position);
		try {
			long millisec = Long.parseLong(pre.create_at)*1000;
			long curmillisec = Long.parseLong(cur.create_at)*1000;
			Calendar preC = Calendar.getInstance();
			preC.setTimeInMillis(millisec);
			Calendar curC = Calendar.getInstance();
			curC.setTimeInMillis(curmillisec);
			return preC.get(Calendar.DAY_OF_YEAR) == curC.get(Calendar.DAY_OF_YEAR) && preC.get(Calendar.YEAR) == curC.get(Calendar.YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void showTypeView(ViewHolder vh,NewMsgInfo info,final int position){
		if(info.gift_order != null && info.type.equals("4")){
			final OrderDetail gift_order = info.gift_order;
			vh.ll_type_msg.setVisibility(View.GONE);
			vh.ll_type_secret.setVisibility(View.VISIBLE);
			TextView tv_content = (TextView) vh.ll_type_secret.findViewById(R.id.tv_circle_item_gifts_content);
			TextView tv_detail = (TextView) vh.ll_type_secret.findViewById(R.id.tv_circle_item_gifts_detail);
			LinearLayout ll_tv_bg = (LinearLayout) vh.ll_type_secret.findViewById(R.id.ll_circle_item_gifts_show);
			
			// The listener is set again on every bind because the row may have been recycled from
			// another entry.
			ll_tv_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mCallBack != null){
						mCallBack.showGift();
					}
				}
			});
			if (mUInfo != null) {
				// For the user's own gift, the text names the recipient contact, and both the
				// detail line and the clickable show area are hidden.
				if (info.uid.equals(mUInfo.id)) {
					if (mTInfo != null) {
						tv_content.setText(mRefer.get().getResources().getString(R.string.msg_send_gift_to) + mTInfo.getShowName() + mRefer.get().getResources().getString(R.string.msg_send_gift_base));
						tv_detail.setVisibility(View.GONE);
						ll_tv_bg.setVisibility(View.GONE);
					}
				} else {
					if (mTInfo != null) {
						tv_content.setText(mTInfo.getShowName() + mRefer.get().getResources().getString(R.string.msg_send_gift_from));
					}
					// For a received gift, status "6" shows a sign link, "7" shows the signed
					// text, and any other status hides the detail line.
					if("6".equals(gift_order.status) || "7".equals(gift_order.status)){
						if ("6".equals(gift_order.status)) {
							tv_detail.setText(R.string.click_sign);
							tv_detail.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The position captured at bind time is what signOrder later
									// uses to find the entry in mData.
									signOrder(gift_order.id,position);
								}
							});
						} else if("7".equals(gift_order.status)){
							tv_detail.setText(R.string.has_sign);
						}
						tv_detail.setVisibility(View.VISIBLE);
					}else{
						tv_detail.setVisibility(View.GONE);
					}
				}
			}
		}else{
			vh.ll_type_msg.setVisibility(View.VISIBLE);
			vh.ll_type_secret.setVisibility(View.GONE);
			LinearLayout ll_container = (LinearLayout) vh.ll_type_msg.findViewById(R.id.ll_circle_item_type_msg_bg);
			TextView tv_content = (TextView) vh.ll_type_msg.findViewById(R.id.tv_circle_item_content);
			TextView tv_location = (TextView) vh.ll_type_msg.findViewById(R.id.tv_circle_item_location);
			 TextView tv_weather = (TextView) vh.ll_type_msg.findViewById(R.id.tv_circle_item_weather);
			 
			WrapHeightGridView gv_imgs = (WrapHeightGridView) vh.ll_type_msg.findViewById(R.id.gv_circle_item_imgs);
			
			LinearLayout ll_location_weather = (LinearLayout) vh.ll_type_msg.findViewById(R.id.ll_circle_item_msg_location_weather);
			
			// -1 means the bubble wraps its content. Otherwise the width is the measured text
			// width plus 30dp; for example, 150px of text at density 2 gives 150 + 60 = 210px.
			int mCon_width = -1;
			if(!TextUtils.isEmpty(info.content)){
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(info.content);
				TextPaint paint = tv_content.getPaint();
				Rect bounds = new Rect();
				paint.getTextBounds(info.content, 0, info.content.length(), bounds);
				float mea = bounds.width();
				mCon_width = (int) (mea + DensityUtil.dpToPx(mRefer.get(), 30));
			}else{
				tv_content.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(info.postionstr)){
				ll_location_weather.setVisibility(View.VISIBLE);
				tv_location.setText(info.postionstr);
				tv_weather.setText(info.weather);
			}else{
				ll_location_weather.setVisibility(View.GONE);
			}
			if (info.uid.equals(mRefer.get().getCurrentUser().id)) {
				ll_container.setBackgroundResource(R.drawable.ic_timeline_bg_myself);
				tv_content.setTextColor(mRefer.get().getResources().getColor(android.R.color.white));
			} else {
				ll_container.setBackgroundResource(R.drawable.ic_timeline_chatbg_other);
				tv_content.setTextColor(mRefer.get().getResources().getColor(R.color.black_12171f));
			}
			// One image needs at least 180dp and two or four images need at least 200dp, while any
			// other count uses three columns and drops the fixed width. At density 2, a 210px text
			// width with one image becomes max(210, 360) = 360px.
			if(info.imgs != null && info.imgs.size() > 0){
				int size =info.imgs.size();
				if(size == 1){
					gv_imgs.setNumColumns(1);
					mCon_width = (int) Math.max(mCon_width, DensityUtil.dpToPx(mRefer.get(), 180));
				}else if(size == 4 || size == 2){
					gv_imgs.setNumColumns(2);
					mCon_width = (int) Math.max(mCon_width, DensityUtil.dpToPx(mRefer.get(), 200));
				}else{
					gv_imgs.setNumColumns(3);
					mCon_width = -1;
				}
				// The cache is keyed by message id, so a recycled row showing a different message
				// gets that message's own adapter.
				ImgsAdapter adapter = mAdapterMap.get(info.id);
				if(adapter != null){
					gv_imgs.setAdapter(adapter);
				}else{
					adapter = new ImgsAdapter(info.imgs);
					mAdapterMap.put(info.id, adapter);
					gv_imgs.setAdapter(adapter);
				}
				gv_imgs.setOnItemClickListener(itemClickListener);
			}else{
				// Clearing the adapter stops a recycled row from still showing the images of the
				// entry it displayed before.
				gv_imgs.setAdapter(null);
			}
			if(mCon_width != -1){
				// The width is capped at 260dp, so at density 2 the 360px example stays 360px,
				// while 600px would drop to 520px.
				mCon_width = (int) Math.min(mCon_width, DensityUtil.dpToPx(mRefer.get(), 260));
				ll_container.setLayoutParams(new LinearLayout.LayoutParams(mCon_width, LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				ll_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		String avatar = null;
		// Own entries use the user's avatar; other entries use the contact's thumbnail, or null
		// when no contact was found, which shows the stub.
		avatar = info.uid.equals(mUInfo.id) ? mUInfo.avatar : (mTInfo != null ? mTInfo.avatar_thumb : null);
		ImageLoader.getInstance().displayImage(avatar, vh.iv_avatar, getDisplayImageOptions());	
			
		if(!TextUtils.isEmpty(info.create_at)){
			// Seconds are turned into milliseconds. Calendar months start at zero, hence the +1,
			// so 5 March is shown as "05" and "03月".
			long millisec = Long.valueOf(info.create_at) * 1000;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(millisec);
			vh.tv_day.setText(String.format("%02d",c.get(Calendar.DAY_OF_MONTH)));
			vh.tv_month.setText(String.format("%02d", c.get(Calendar.MONTH) + 1)+"月");
			vh.tv_time.setText(TimeUtils.formatTimeOfDay(millisec));
		}
	}
	
	/**
	 * Sends the order id as uuid with a GET request, showing the activity's load dialog until the
	 * request errors or completes. If ApiResponse.checkStatus does not throw, the entry's status
	 * becomes "7" and the list refreshes; a ServerException is shown as a toast.
	 */
	final void signOrder(String oid,final int position){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("uuid", oid);
		final BaseActivity activity = mRefer.get();
		activity.addGetRequest("http://shop.example/index.php?m=Gift&a=confirmOrder", params, new OnRequestCallBack() {
			
			@Override
			public void onStart() {
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.show();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.dismiss();
				}
			}
			
			@Override
			public void onComplete(String response) {
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.dismiss();
				}
				try {
					ApiResponse.checkStatus(response);
					NewMsgInfo info = mData.get(position);
					if(info != null && info.gift_order != null){
						info.gift_order.status = "7";
						// Removing and re-adding the same object keeps the order unchanged. The
						// visible change comes from the new status and the refresh, which also
						// empties the grid adapter cache.
						mData.remove(position);
						mData.add(position, info);
						notifyDataSetChanged();
					}
				} catch (ServerException e) {
					e.printStackTrace();
					DialogUtils.showToast(activity, e.getMessage());
				}
			}
		});
	}
	
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
	
	/**
	 * Returns the live cache map itself, not a copy.
	 */
	public Map<String,ImgsAdapter> getImsAdapter(){
		return mAdapterMap;
	}

	@Override
	public NewMsgInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			// Inflating with a null parent means the row's root layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_circle_item, null);
			vh = new ViewHolder();
			vh.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_circle_item_container);
			vh.iv_avatar = (CircleImageView) convertView.findViewById(R.id.civ_circle_item_avatar);
			vh.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_circle_itme_date);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_circle_item_time);
			vh.tv_day = (TextView) convertView.findViewById(R.id.tv_circle_item_day);
			vh.tv_month = (TextView) convertView.findViewById(R.id.tv_circle_item_month);
			vh.ll_type_msg = (LinearLayout) convertView.findViewById(R.id.ll_circle_item_type_msg);
			vh.ll_type_secret = (LinearLayout) convertView.findViewById(R.id.ll_circle_item_type_gift_secret);
			vh.gap = convertView.findViewById(R.id.view_circle_item_gap);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		NewMsgInfo info = getItem(position);
		if(info != null){
			showTypeView(vh, info,position);
			
			// The date header appears only on the first entry of each calendar day.
			if(isSameDay(position)){
				vh.ll_date.setVisibility(View.GONE);
			}else{
				vh.ll_date.setVisibility(View.VISIBLE);
			}
		}
		// The spacer view shows only under the last row.
		if(position == mData.size()-1){
			vh.gap.setVisibility(View.VISIBLE);
		}else{
			vh.gap.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		public LinearLayout ll_container;
		public CircleImageView iv_avatar;
		public LinearLayout ll_date;
		public TextView tv_time;
		public TextView tv_day;
		public TextView tv_month;
		public LinearLayout ll_type_msg;
		public LinearLayout ll_type_secret;
		public View gap;
	}
	
	/**
	 * Grid adapter over one message's images. It reads mRefer from the enclosing adapter for
	 * inflation, options and navigation.
	 */
	class ImgsAdapter extends BaseAdapter{
		private List<TimeLineImg> mData = null;
		
		public ImgsAdapter(List data) {
			mData = data;
		}
		
		/**
		 * Image paths in grid order, handed to the full-screen viewer.
		 */
		public ArrayList<String> getImageList(){
			ArrayList<String> al= new ArrayList<String>();
			for (TimeLineImg timelineImg : mData) {
				al.add(timelineImg.path);
			}
			return al;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public TimeLineImg getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = null;
			if(convertView == null){
				// Single-image sizing runs only when the view is first inflated; a reused view
				// keeps its earlier size.
				if(mData.size() == 1){
					ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
					convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_msg_item_img_one, null);
					img =(URLImageView) convertView.findViewById(R.id.iv_msg_item_img_one);
					TimeLineImg timeImg = mData.get(position);
					float max = DensityUtil.dpToPx(mRefer.get(), 160);
					AbsListView.LayoutParams alp = null;
					// very tall images are cropped to at most a 9:16 frame
					if(timeImg.height > timeImg.width && (timeImg.height / timeImg.width) > 2){
						// The image is scaled so its height fills 160dp, and the width is limited
						// to 9/16 of that height. At density 2, a 300x1000 image gives a scale of
						// 0.32, width min(180, 96) = 96px and height 320px.
						float scale = max / timeImg.height;	
						int width = (int) (timeImg.width * scale);
						int width_page = (int) Math.min(( timeImg.height * scale * 9) / 16, width);
						alp = new AbsListView.LayoutParams(width_page, (int)(timeImg.height * scale));
						scaleType = ImageView.ScaleType.CENTER_CROP;
					}else{
						// The scale never exceeds 1, so small images are not enlarged, and the
						// width is capped at 160dp. At density 2, an 800x600 image scales by 0.4
						// to 320x240.
						float scale = Math.min( max / timeImg.width,1);
						alp = new AbsListView.LayoutParams((int)(timeImg.width * scale), (int)(timeImg.height * scale));
						scaleType = ImageView.ScaleType.FIT_CENTER;
					}
					convertView.setLayoutParams(alp);
					convertView.setTag(img);
					img.setScaleType(scaleType);
				}else{
					convertView = LayoutInflater.from(mRefer.get()).inflate(R.layout.layout_msg_item_imgs, null);
					img =(ImageView) convertView.findViewById(R.id.iv_msg_item_img);
					convertView.setTag(img);
				}
			}else{
				img = (ImageView) convertView.getTag();
			}
            // Uses the activity's display options, not this adapter's getDisplayImageOptions.
            ImageLoader.getInstance().displayImage(mData.get(position).path, img, mRefer.get().getDisplayImageOptions());
			return convertView;
		}
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		// Clearing the cache makes every grid rebuild from the current imgs lists after any data
		// change.
		if(mAdapterMap != null){
			mAdapterMap.clear();
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * One listener shared by all grids. It reads the clicked grid's own adapter, then passes the
	 * image paths under "_data" and the tapped index under "position".
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {		
			ImgsAdapter ima  = (ImgsAdapter) adapter.getAdapter();
			Bundle b = new Bundle();
			b.putStringArrayList("_data", ima.getImageList());
			b.putInt("position", position);
			((BaseActivity) mRefer.get()).toActivity(ScaleImageActivity.class, b);
		}
	};
	
	
	/**
	 * showGift is called when the gift show area of an entry is tapped.
	 */
	public interface OnCallBack{
		public void showGift();
	}
}
