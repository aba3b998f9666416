/*
 * Lists the user's shipping addresses and lets each row be made the default, deleted or edited.
 * One shared click listener reads the row position from the clicked view's tag, which getView
 * refreshes on every bind. Delete and set-default send GET requests through the hosting
 * BaseActivity. Each request shows that activity's loading dialog on start and hides it on error
 * or completion. The local list changes only after ApiResponse.checkStatus accepts the server
 * reply; a ServerException instead shows its message as a toast. Edit opens EditAddressActivity
 * with the AddressInfo passed as an extra.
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

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter{
	
	private Context mCxt = null;
	List<AddressInfo> mData = null;
	/**
	 * Shared by the choice icon, delete and edit views of every row; dispatch is by view id and
	 * the position comes from the tag.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is an Integer written in getView, so a recycled view reports the row it
			// currently shows.
			int pos = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.iv_address_item_choice:
				choice(pos);
				break;
			case R.id.ll_address_delete:
				delete(pos);
				break;
			case R.id.ll_address_edit:
				edit(pos);
				break;
			default:
				break;
			}
		}
	};
	
	public AddressAdapter(Context cxt,List<AddressInfo> data){
		this.mCxt = cxt;
		this.mData = data;
	}
	
	
	/**
	 * pos is captured when the request starts and used again in onComplete to remove the row, so
	 * the list should not be reordered while the request is pending.
	 */
	final void delete(final int pos){
		AddressInfo info = mData.get(pos);
		// The adapter must be built with a BaseActivity as its context, or this cast throws
		// ClassCastException.
		final BaseActivity activity = (BaseActivity) mCxt;
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id", info.id);
		activity.addGetRequest("http://shop.example/index.php?m=User&a=delAddress", params, new OnRequestCallBack() {
			@Override
			public void onStart() {
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.show();
				}
			}
			@Override
			public void onError(VolleyError error) {
				// A network failure only hides the dialog; no message is shown and the list stays
				// unchanged.
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.dismiss();
				}
			}
			@Override
			public void onComplete(String response) {
				if(activity.mLoadDialog != null){
					activity.mLoadDialog.dismiss();
				}
				try{
					ApiResponse.checkStatus(response);
					// Reached only when checkStatus does not throw, so a refused delete leaves the
					// row in place.
					mData.remove(pos);
					notifyDataSetChanged();
				}catch(ServerException e){
					e.printStackTrace();
					DialogUtils.showToast(activity, e.getMessage());
				}
			}
		});
	}
	
	
	/**
	 * The AddressInfo is put straight into the intent under "editaddress:data", so it must be
	 * Parcelable or Serializable.
	 */
	final void edit(int pos){
		AddressInfo info = mData.get(pos);
		Intent intent = new Intent(mCxt,EditAddressActivity.class);
		intent.putExtra("editaddress:data", info);
		mCxt.startActivity(intent);
	}
	
	
	/**
	 * Marks pos as the default only after the server confirms; the request itself carries just the
	 * address id.
	 */
	public void choice(final int pos){
		AddressInfo info = mData.get(pos);
		final BaseActivity activity = (BaseActivity) mCxt;
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("id", info.id);
		activity.addGetRequest("http://shop.example/index.php?m=User&a=setDefaultAddress", params, new OnRequestCallBack() {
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
				try{
					ApiResponse.checkStatus(response);
					// Every row is rewritten, so exactly one entry ends up as "1", e.g. choosing
					// row 2 of 4 gives 0,0,1,0.
					for(int i = 0;i<mData.size();i++){
						if(i == pos){
							mData.get(i).isdefault = "1";
						}else{
							mData.get(i).isdefault = "0";
						}
					}
					notifyDataSetChanged();
				}catch(ServerException e){
					e.printStackTrace();
					DialogUtils.showToast(activity, e.getMessage());
				}
			}
		});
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mCxt).inflate(R.layout.layout_address_item, null);
			holder = new ViewHolder();
			holder.tv_name_phone = (TextView) convertView.findViewById(R.id.tv_address_item_name_an_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_item_address);
			holder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_address_item_choice);
			holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_address_delete);
			holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_address_edit);
			// Listeners are attached once at inflation; only the position tags change when a row
			// is rebound.
			holder.ll_delete.setOnClickListener(listener);
			holder.ll_edit.setOnClickListener(listener);
			holder.iv_choice.setOnClickListener(listener);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AddressInfo item = getItem(pos);
		holder.tv_address.setText(item.province + item.city + item.area + item.address);
		holder.tv_name_phone.setText(item.consignee + "  ("+item.mobile + ")");
		// The current default's icon is disabled, so tapping it does not send a redundant
		// set-default request.
		if("1".equals(item.isdefault)){
			holder.iv_choice.setImageResource(R.drawable.ic_address_choice);
			holder.iv_choice.setEnabled(false);
		}else{
			holder.iv_choice.setImageResource(R.drawable.ic_address_unchoice);
			holder.iv_choice.setEnabled(true);
		}
		holder.iv_choice.setTag(pos);
		holder.ll_delete.setTag(pos);
		holder.ll_edit.setTag(pos);
		return convertView;
	}

	class ViewHolder{
		public ImageView iv_choice;
		public LinearLayout ll_delete;
		public LinearLayout ll_edit;
		public TextView tv_address;
		public TextView tv_name_phone;
	}
}
