/*
 * Lists notification messages through a paged loader bound to the ListView. onResume starts a load
 * when the loader has no data; otherwise refreshList binds the adapter or refreshes it over the
 * loader's data.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.MsgItemAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.PagedListLoader;

public class MsgNotifActivity extends BaseActivity {
	
	private ListView listView = null;
	
	// 数据分页加载器
	private PagedListLoader listLoader = null;
	
	// 系统消息条目适配器
	private MsgItemAdapter adapter = null;
	
	// 初始化界面视图
	private void initViews() {
		
		this.addToolBarSupport();
		this.getSupportActionBar().setTitle(R.string.notification);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		listView = (ListView) findViewById(R.id.lv_msg);
		// The loader receives this activity, the message list URL and the list view it fills.
		listLoader = new MsgNotifListLoader(this, getActivity(),
				"http://shop.example/index.php?m=Socketv2&a=listMessage", listView);
	}
	
	// 更新系统消息列表
	final void refreshList() {
		// The adapter is created once over the loader's list; later calls only notify it.
		if (adapter == null) {
			adapter = new MsgItemAdapter(getActivity(), listLoader.getData());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msg_system);
		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Null data and empty data both trigger a fresh load.
		if (listLoader.getData() == null || listLoader.getData().size() == 0) {
			listLoader.load();
		} else {
			this.refreshList();
		}
	}
}
