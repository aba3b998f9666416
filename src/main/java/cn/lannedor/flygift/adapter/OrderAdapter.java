/*
 * Backs a list of a user's orders. getView fills a recycled order row from an OrderDetail. The
 * numeric status decides which of the two action buttons show and what they say, and the type
 * decides whether the row shows a product preview (type "2") or a grid of tag names through the
 * inner TagsAdapter. Both buttons carry their row position as a tag and share one click listener,
 * which routes to btnOneClick or btnTwoClick; those parse the same status again and pass the
 * position to the matching OrderItemActionListener callback. The constructor tints the dot
 * drawables that TagsAdapter reads by tag position, before any row is drawn.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.OrderDetail;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.TimeUtils;
import com.lannedor.widget.CircleImageView;
import com.lannedor.widget.URLImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 个人订单适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Feeds tag strings to a row's GridView. It reads the outer adapter's context and dot
	 * drawables, so it is a non-static inner class; a null list gives zero cells.
	 */
	class TagsAdapter extends BaseAdapter {

		private ArrayList<String> mList = null;

		public TagsAdapter(ArrayList<String> mData) {
			mList = mData;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubHolder holder = null;
			if (convertView == null) {
				holder = new SubHolder();
				convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_tags_item, null);
				holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_tags_dot);
				holder.tv_tags = (TextView) convertView.findViewById(R.id.tv_tags_name);
				convertView.setTag(holder);
			} else {
				holder = (SubHolder) convertView.getTag();
			}

			// The tag at position i gets the dot tinted with the i-th color of order_tags_colors.
			// When the context was null at construction, no dots were built and only the text is
			// set.
			if (mDotDrawable != null) {
				holder.iv_dot.setImageDrawable(mDotDrawable[position]);
			}

			holder.tv_tags.setText(mList.get(position));
			return convertView;
		}

		class SubHolder {
			public ImageView iv_dot;
			public TextView tv_tags;
		}

	}

	/**
	 * Shared by both buttons of every row. The Integer tag is the row position that getView sets
	 * on each bind, so a recycled row reports the order it currently shows, not the one it was
	 * inflated for.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Integer pos = (Integer) v.getTag();

			switch (v.getId()) {

			case R.id.btn_order_item_againt:
				btnOneClick(pos);

				break;

			case R.id.btn_order_item_refund:
				btnTwoClick(pos);
				break;
			}
		}
	};
	/**
	 * Receives the order actions. Every call site checks it for null, so without a listener the
	 * clicks do nothing.
	 */
	private OrderItemActionListener mListener = null;
	private ArrayList<OrderDetail> mData = null;
	/**
	 * Used for inflating rows and reading resources and strings; package-visible so TagsAdapter
	 * can reach it.
	 */
	Context mCxt = null;
	/**
	 * One tinted dot per entry of order_tags_colors, built once in the constructor; stays null if
	 * the context was null.
	 */
	Drawable[] mDotDrawable = null;


	public OrderAdapter(Context cxt, ArrayList<OrderDetail> mData, OrderItemActionListener listener) {
		super();
		this.mData = mData;
		mCxt = cxt;
		mListener = listener;
		// Must run after mCxt is assigned, since getColorDrawable returns early on a null context.
		getColorDrawable();
		
	}

	//按钮1被执行的动作
	final void btnOneClick(int position) {

		// Left (send) button by status: 1 pays, 2 and 3 send, 6 and 7 buy again; 4, 5, 8 and 9 do
		// nothing, and getView hides this button for those. The status string is parsed on each
		// click, so it reflects the data at click time.
		switch (Integer.valueOf(mData.get(position).status)) {
		//1	待付款
		case 1:
			//此时 按钮一 为 去支付
			if (mListener != null) {
				mListener.onActionPay(position);
			}
			break;
		// Case 2 has no break and falls through to case 3, so both statuses call onActionSend.
		case 2:
			//此时 按钮一 为 去发货
		case 3:
			//此时 按钮一 为 去发货
			if (mListener != null) {
				mListener.onActionSend(position);
			}
			break;
			//4、5 不提供按钮一的功能
		case 4:
		case 5:
			break;
			//此时 按钮一 为再来一个
		case 6:
		case 7:
			if (mListener != null) {
				mListener.onBuyAgain(position);
			}
			break;
		case 8:
		case 9:
			break;
		}

	}

	//按钮2被执行的动作
	final void btnTwoClick(int position) {
		
		// Right (refund) button by status: 1 cancels, 2 through 5 request a refund, 6 and 7 open
		// logistics, and 8 and 9 do nothing because getView hides both buttons for them.
		switch (Integer.valueOf(mData.get(position).status)) {
		//1	待付款
		case 1:
			//此时 按钮二 为 取消订单
			if (mListener != null) {
				mListener.onActionCancel(position);
			}
			break;
		case 2:
			//此时 按钮二 为 申请退款
		case 3:
			//此时 按钮二 为 申请退款
			if (mListener != null) {
				mListener.onActionRefund(position);
			}
			break;
		case 4:
		case 5:
			if (mListener != null) {
				mListener.onActionRefund(position);
			}
			break;
			//此时 按钮二 为 查看物流
		case 6:
		case 7:
			if (mListener != null) {
				mListener.onSeeLogis(position);
			}
			
			break;
		case 8:
		case 9:
			break;
		}

	}

	/**
	 * Decodes ic_round once and tints it once per color string. Each string goes through
	 * Color.parseColor, which throws IllegalArgumentException on a format it does not accept. For
	 * example, three color entries give an mDotDrawable of length 3.
	 */
	private void getColorDrawable() {

		if (mCxt == null) {
			return;
		}
		String[] strColors = mCxt.getResources().getStringArray(R.array.order_tags_colors);
		mDotDrawable = new Drawable[strColors.length];
		Bitmap bitmapDot = BitmapFactory.decodeResource(mCxt.getResources(), R.drawable.ic_round);

		for (int i = 0; i < strColors.length; i++) {
			mDotDrawable[i] = new BitmapDrawable(BitmapTintUtils.tintBitmap(bitmapDot, Color.parseColor(strColors[i])));
		}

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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in a ViewHolder stored as the
		// row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_order_item, null);
			holder.v_top = convertView.findViewById(R.id.view_order_item_top);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_order_item_time);
			holder.civ_image = (CircleImageView) convertView.findViewById(R.id.civ_order_item_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_item_nickname);

			holder.btn_cancel = (Button) convertView.findViewById(R.id.btn_order_item_refund);
			holder.btn_send = (Button) convertView.findViewById(R.id.btn_order_item_againt);

			holder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_order_item_num);
			holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_order_item_action);
			holder.ll_user = (LinearLayout) convertView.findViewById(R.id.ll_order_item_user);
			holder.gv_tag = (GridView) convertView.findViewById(R.id.gv_order_item_tags);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_order_item_status);
			holder.rl_product = (RelativeLayout) convertView.findViewById(R.id.rl_order_item_product_info);
			holder.img_product = (URLImageView) convertView.findViewById(R.id.iv_order_item_product_img);
			holder.text_product_intro = (TextView) convertView.findViewById(R.id.iv_order_item_product_intro);
			holder.text_product_price = (TextView) convertView.findViewById(R.id.iv_order_item_product_price);

			holder.btn_send.setOnClickListener(listener);
			holder.btn_cancel.setOnClickListener(listener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The buttons are re-tagged on every bind because the row may be recycled for a different
		// position.
		holder.btn_cancel.setTag(position);
		holder.btn_send.setTag(position);
		OrderDetail od = mData.get(position);
		

		// Reset first because only statuses 8 and 9 show this text; otherwise a recycled row would
		// keep an old refund label.
		holder.tv_status.setVisibility(View.GONE);
		// Status decides the layout. 1 shows pay and cancel; 2 and 3 show resend and refund. 4 and
		// 5 show the user block with refund only. 6 and 7 show the user block with logistics, plus
		// buy again only for type "2". 8 and 9 hide both buttons and show the refund state text.
		switch (Integer.valueOf(od.status)) {
		case 1:
			holder.ll_user.setVisibility(View.GONE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);

			holder.btn_send.setText(R.string.pay_now);
			holder.btn_cancel.setText(R.string.cancel_order);

			break;
		case 2:
			holder.ll_user.setVisibility(View.GONE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.VISIBLE);

			holder.btn_cancel.setText(R.string.request_refund);
			holder.btn_send.setText(R.string.send_againt);
			break;
		case 3:
			holder.ll_user.setVisibility(View.GONE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			
			holder.btn_cancel.setText(R.string.request_refund);
			holder.btn_send.setText(R.string.send_againt);
			break;
		case 5:
		case 4:
			holder.ll_user.setVisibility(View.VISIBLE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.GONE);

			holder.btn_cancel.setText(R.string.request_refund);
			break;
		case 7:
		case 6:
			holder.ll_user.setVisibility(View.VISIBLE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_cancel.setVisibility(View.VISIBLE);

			// equals is called on type here, so type must be non-null for statuses 6 and 7.
			if (od.type.equals("2")) {
				holder.btn_send.setVisibility(View.VISIBLE);
			} else {
				holder.btn_send.setVisibility(View.GONE);
			}
			holder.btn_cancel.setText(R.string.see_logistics);
			holder.btn_send.setText(R.string.buy_again);

			break;
		case 8:
			holder.ll_user.setVisibility(View.GONE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText(R.string.refund_ing);
			break;
		case 9:
			holder.ll_user.setVisibility(View.GONE);
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.btn_send.setVisibility(View.GONE);
			holder.btn_cancel.setVisibility(View.GONE);
			
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText(R.string.refund_finish);
			break;
		default:
			break;
		}
		holder.btn_cancel.setOnClickListener(listener);
		holder.btn_send.setOnClickListener(listener);
		String uName = null;
		// The remark wins over the nickname, and the no_nickname string is used when both are
		// empty. For example, an empty remark with a set nickname shows the nickname.
		if (TextUtils.isEmpty(od.user.remark)) {
			uName = od.user.nickname;
		} else {
			uName = od.user.remark;
		}

		uName = TextUtils.isEmpty(uName) ? mCxt.getString(R.string.no_nickname) : uName;

		holder.tv_name.setText(uName);
		// add_time is parsed as a long and multiplied by 1000 before formatting; for example
		// "1500000000" becomes 1500000000000.
		holder.tv_time.setText(TimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(od.add_time) * 1000));
		holder.tv_orderNum.setText(mCxt.getResources().getString(R.string.order_num) + od.uuid);
		ImageLoader.getInstance()
				.displayImage(od.user.avatar, holder.civ_image, getDisplayImageOptions());

		// 显示商品预览图或标签
		if ("2".equals(od.type)) {
			// Clears any tag adapter left from a recycled row, then shows the product block with
			// the thumbnail, the title and the unit-prefixed amount.
			holder.gv_tag.setAdapter(null);
			holder.rl_product.setVisibility(View.VISIBLE);
			holder.img_product.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP).setUrl(od.item.thumb);
			holder.text_product_intro.setText(od.item.title);
			holder.text_product_price.setText(mCxt.getString(R.string.unit) + od.money);
		} else {
			holder.rl_product.setVisibility(View.GONE);
			// 复制标签列表，避免每次刷新都向原数据追加价格
			ArrayList<String> tags = od.config_names == null ? null : new ArrayList<String>(od.config_names);
			// The price is appended only when there are fewer than six tags: 3 names become 4
			// cells ending with the price, while 6 names stay 6 cells with no price. A null
			// config_names gives an adapter with zero cells.
			if(tags !=null && tags.size() < 6){
				tags.add(mCxt.getResources().getString(R.string.unit)+od.money);
			}
			holder.gv_tag.setAdapter(new TagsAdapter(tags));
		}
		
		//按照不同的情况区分订单的顶部颜色
		if(od.is_sendme.equals("1")){
			holder.v_top.setBackgroundResource(R.color.yellow_ffcc42);
		} else {
			holder.v_top.setBackgroundResource(R.color.red_ff4258);
		}
		

		return convertView;
	}

	/**
	 * Each callback receives the row position, which indexes the list passed to the constructor.
	 */
	public interface OrderItemActionListener {
		void onActionPay(int pos);

		void onActionSend(int pos);

		void onActionCancel(int pos);

		void onActionRefund(int pos);

		void onSeeLogis(int pos);

		void onBuyAgain(int pos);

	}

	//view的截留器
	static class ViewHolder {
		/**
		 * btn_cancel is the right button (refund id) and btn_send the left button (againt id).
		 * Their labels change with status, so the field names do not always match the action
		 * shown.
		 */
		public Button btn_cancel;
		public Button btn_send;
		public CircleImageView civ_image;
		public TextView tv_name;
		public TextView tv_time;
		public LinearLayout ll_action;
		public LinearLayout ll_user;
		public GridView gv_tag;
		public TextView tv_orderNum;
		public TextView tv_status;
		public RelativeLayout rl_product;
		public URLImageView img_product;
		public TextView text_product_intro;
		public TextView text_product_price;
		View v_top;
		
	}

}
