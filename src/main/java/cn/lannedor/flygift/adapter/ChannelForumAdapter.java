/*
 * Binds a list of forum posts to a RecyclerView, showing avatar, name, time and text, plus the
 * quoted parent post when an entry is a reply. Row clicks and long clicks each go through one
 * shared handler. Every bind stores the row position as a view tag, and the handlers read that tag
 * and pass it to the listeners set through setOnItemClickListener and setOnLongItemClickListener.
 * The list is held by reference, so code that changes it must call the adapter's notify methods
 * itself.
 */
package cn.lannedor.flygift.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ForumInfo;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.Logger;
import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ChannelForumAdapter extends RecyclerView.Adapter<ChannelForumAdapter.ViewHolder>{

	/**
	 * The caller's list, not a copy; getItemCount and binding read it directly.
	 */
	private ArrayList<ForumInfo> mData = null;
	/**
	 * The click handlers read these at click time, so a listener set after binding still takes
	 * effect; while one is null, that kind of click does nothing.
	 */
	OnItemClickListener mListener = null;
	OnLongItemClickListener mLongItemListener = null;
	public ChannelForumAdapter(ArrayList<ForumInfo> data){
		this.mData = data;
	}
	@Override
	public int getItemCount() {
		return mData.size();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onBindViewHolder(ViewHolder hodler, int position) {
		// A null entry returns before any view is touched.
		ForumInfo info = mData.get(position);
		if(info == null){
			return;
		}
		// a reply shows the post it answers
		if(!"0".equals(info.pid) && info.parent != null){
			Logger.info(info.parent.uname);
			hodler.ll_reply_contianer.setVisibility(View.VISIBLE);
			hodler.tv_reply_name.setText(info.parent.uname);
			try {
				// add_time holds seconds and is multiplied by 1000 to get milliseconds, so
				// "1500000000" becomes 1500000000000. A bad value blanks the reply time without
				// logging.
				hodler.tv_reply_time.setText(TimeUtils.formatDate("yyyy年MM月dd日 HH:mm", Long.valueOf(info.parent.add_time)*1000));
			} catch (Exception e) {
				hodler.tv_reply_time.setText("");
			}
			hodler.tv_reply_content.setText(info.parent.info);
			
		}else{
			// The reply block is hidden explicitly because a recycled holder may still show an
			// earlier row's reply.
			hodler.ll_reply_contianer.setVisibility(View.GONE);
		}
		// The stub drawable stands in while the avatar loads, when the load fails and when the
		// avatar URL is empty.
		ImageLoader.getInstance().displayImage(info.avatar, hodler.civ_avator,getDisplayImageOptions());		
		hodler.tv_name.setText(info.uname);
		hodler.tv_content.setText(info.info);
		// A non-numeric add_time makes Long.valueOf throw. It is caught so binding continues, and
		// the time text is cleared.
		try {
			hodler.tv_time.setText(TimeUtils.formatDate("yyyy年MM月dd日 HH:mm", Long.valueOf(info.add_time)*1000));	
		} catch (Exception e) {
			e.printStackTrace();
			hodler.tv_time.setText("");
		}
		
		// Tags are set again on every bind because holders are reused for other positions; the
		// handlers cast the tag back to Integer.
		hodler.ll_contianner.setTag(position);
		hodler.tv_content.setTag(position);
		// The content text and the container share one listener, so a tap on either reports the
		// same position.
		hodler.tv_content.setOnClickListener(listener);
		hodler.ll_contianner.setOnClickListener(listener);
		hodler.ll_contianner.setOnLongClickListener(longClickListener);
		// An isadmin of "1" colors the name red. Any other value, null included, sets the dark
		// default, so a recycled row does not keep the red.
		if("1".equals(info.isadmin)){
			hodler.tv_name.setTextColor(Color.parseColor("#ff4258"));
		}else {
			hodler.tv_name.setTextColor(Color.parseColor("#12171f"));
		}
		// The last row hides its divider with INVISIBLE, which keeps its space. Every other row
		// shows the divider again, in case it was hidden before recycling.
		if(position == mData.size()-1){
			hodler.v_line.setVisibility(View.INVISIBLE);
		}else {
			hodler.v_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup paramViewGroup,
			int paramInt) {
		LayoutInflater inflater = LayoutInflater.from(paramViewGroup.getContext());
		// Each call makes a new holder, which looks up its child views once.
		View view = inflater.inflate(R.layout.layout_channel_forum_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	/**
	 * One handler instance serves all rows and keeps a reference to this adapter to reach the
	 * listeners.
	 */
	View.OnClickListener listener = new ChannelForumItemClickHandler(this);
	View.OnLongClickListener longClickListener = new ChannelForumItemLongClickHandler(this);
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.mListener = listener;
	}
	public void setOnLongItemClickListener(OnLongItemClickListener listener){
		this.mLongItemListener = listener;
	}
	/**
	 * Builds new options on each call: memory and disk caching, EXIF orientation applied, RGB_565
	 * at two bytes per pixel, downsampling by an integer factor, and the stub image for an empty
	 * URI, a failure and while loading.
	 */
	private DisplayImageOptions getDisplayImageOptions(){
		 DisplayImageOptions options = new DisplayImageOptions.Builder()  
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
		 .considerExifParams(true)  
		 .bitmapConfig(Bitmap.Config.RGB_565) 
		 .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		 .showImageForEmptyUri(R.drawable.ic_stub)
		 .showImageOnFail(R.drawable.ic_stub)
		 .showImageOnLoading(R.drawable.ic_stub)
		 .build();
		return options;
	}

	/**
	 * position is the bound index taken from the view tag; v is the view that was clicked, either
	 * the content text or the container.
	 */
	public interface OnItemClickListener {
		public void itemClickListener(int position,View v);
	}

	public interface OnLongItemClickListener {
		public void longItemClickListener(int position,View v);
	}

	/**
	 * Finds every child view once, at creation, so binding only has to set values.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		public CircleImageView civ_avator = null;
		public TextView tv_name = null;
		public TextView tv_time = null;
		public TextView tv_content = null;
		public TextView tv_reply_content = null;
		public TextView tv_reply_name = null;
		public TextView tv_reply_time = null;
		public LinearLayout ll_reply_contianer = null;
		public LinearLayout ll_contianner = null;
		public View v_line;
		public ViewHolder(View v) {
			super(v);
			civ_avator = (CircleImageView) v.findViewById(R.id.civ_channel_forum_item_avator);
			tv_name = (TextView) v.findViewById(R.id.tv_channel_forum_item_name);
			tv_time = (TextView) v.findViewById(R.id.tv_channel_forum_item_time);
			tv_content = (TextView) v.findViewById(R.id.tv_channel_forum_item_content);
			tv_reply_content = (TextView) v.findViewById(R.id.tv_channel_forum_item_reply_content);
			tv_reply_name = (TextView) v.findViewById(R.id.tv_channel_forum_item_reply_name);
			tv_reply_time = (TextView) v.findViewById(R.id.tv_channel_forum_item_reply_time);
			ll_reply_contianer = (LinearLayout) v.findViewById(R.id.ll_channel_forum_item_reply);
			ll_contianner = (LinearLayout) v.findViewById(R.id.ll_channel_forum_item_contianer);
			v_line = v.findViewById(R.id.view_channel_forum_item_id);
		}

	}
}
