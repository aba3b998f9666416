/*
 * Lists the user's shipping addresses with a marker on the chosen row and edit and delete actions
 * on each row. Clicks on a row's controls go to one shared AddressClickHandler, which reads the
 * position from the view tag and calls choice, delete or edit here. Delete and choice send GET
 * requests through the hosting BaseActivity. DeleteRequestCallback and DefaultRequestCallback then
 * change mData and mChoicePosition and redraw the list. The context must therefore be a
 * BaseActivity.
 */
package cn.lannedor.flygift.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AddressInfo;
import cn.lannedor.flygift.user.EditAddressActivity;
import cn.lannedor.flygift.user.R;

import java.util.HashMap;
import java.util.List;

public class ChoiceAddressAdapter extends BaseAdapter {

	private Context mCxt = null;
	/**
	 * Package-visible so the request callbacks can change it in place after a server reply.
	 */
	List<AddressInfo> mData = null;
	/**
	 * Index of the row that shows the choice marker. It starts at the first row, and
	 * DeleteRequestCallback keeps it in step with deletions.
	 */
	int mChoicePosition = 0;
	public ChoiceAddressAdapter(Context cxt,List<AddressInfo> data){
		this.mCxt = cxt;
		mData = data;
	}
	@Override
	public int getCount() {
		return mData == null?0:mData.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_choice_address, null);
			holder = new AddressViewHolder(this);
			holder.tv_name_phone = (TextView) convertView.findViewById(R.id.tv_address_item_name_an_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_item_address);
			holder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice_address);
			holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_address_edit);
			holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);
			// Listeners are set once per inflated view, while the position tags below are
			// refreshed on every call.
			holder.ll_delete.setOnClickListener(listener);
			holder.ll_edit.setOnClickListener(listener);
			holder.iv_choice.setOnClickListener(listener);
			convertView.setTag(holder);
		}else{
			holder  =  (AddressViewHolder) convertView.getTag();
		}
		AddressInfo info = getItem(position);
		// An isdefault of "1" puts the default-address label and a space in front. The address
		// parts are joined with no separators: province, city, area, then street.
		String defaultHtml = info.isdefault.equals("1")?mCxt.getResources().getString(R.string.default_address_tag)+" ":"";
		holder.tv_address.setText(defaultHtml+info.province+info.city+info.area+info.address);
		// Shown as the consignee, two spaces, then the mobile number in parentheses.
		holder.tv_name_phone.setText(info.consignee+"  ("+info.mobile+")");
		// Only the chosen row shows the marker. Setting GONE on the other rows also clears it from
		// recycled views.
		if(mChoicePosition == position){
			holder.iv_choice.setVisibility(View.VISIBLE);
		}else{
			holder.iv_choice.setVisibility(View.GONE);
		}
		holder.iv_choice.setTag(position);
		holder.ll_delete.setTag(position);
		holder.ll_edit.setTag(position);
		return convertView;
	}
	
	View.OnClickListener listener = new AddressClickHandler(this);
	final void delete(int position){
		AddressInfo info = mData.get(position);
		// The context is cast to BaseActivity to reach addGetRequest and the loading dialog.
		BaseActivity activity = (BaseActivity) mCxt;
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("id", info.id);
			
		// The address id is sent as the id parameter; the row is removed only after the reply
		// passes its status check.
		activity.addGetRequest("http://shop.example/index.php?m=User&a=delAddress", params,new DeleteRequestCallback(this,activity,position));
	}
	final void edit(int position){
		AddressInfo info = mData.get(position);
		Intent intent = new Intent(mCxt,EditAddressActivity.class);
		// Passing the AddressInfo object as an extra needs it to be Serializable or Parcelable.
		intent.putExtra("editaddress:data", info);
		mCxt.startActivity(intent);
	}
	/**
	 * Asks the server to make this address the default. DefaultRequestCallback then updates the
	 * isdefault flags and leaves mChoicePosition as it is.
	 */
	public void choice(int position){
		AddressInfo info = mData.get(position);
		BaseActivity activity = (BaseActivity) mCxt;
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("id", info.id);
			
		activity.addGetRequest("http://shop.example/index.php?m=User&a=setDefaultAddress", params,new DefaultRequestCallback(this,activity,position));
	}
	public int getChoicePosition() {
		return mChoicePosition;
	}
	/**
	 * Redraws the list so the marker moves to the new row.
	 */
	public void setChoicePosition(int choicePosition){
		this.mChoicePosition = choicePosition;
		notifyDataSetChanged();
	}
	
	
}
