/*
 * Lists the user's comment notices from a paged loader, with row clicks handled by
 * MsgReviewItemClickListener. onResume loads when the data is null or empty and otherwise
 * refreshes the list. refreshList creates the adapter over the loader's data on its first call and
 * only notifies it afterwards.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.MsgReviewAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.PagedListLoader;

public class MsgReviewActivity extends BaseActivity {
	
	// 列表容器
	private ListView listView = null;
	
	// 分页数据加载器
	PagedListLoader reviewLoader = null;
	
	// 列表条目适配器
	private MsgReviewAdapter adapter = null;
	
	// 列表条目点击监听器
	AdapterView.OnItemClickListener itemClickListener = new MsgReviewItemClickListener(this);
	
	// 初始化界面视图
	private void initViews() {
		
		this.addToolBarSupport();
		this.getSupportActionBar().setTitle(R.string.review);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		listView = (ListView) findViewById(R.id.lv_msg);
		// The loader receives this activity, the comments URL and the list view it fills.
		reviewLoader = new MsgReviewListLoader(this, getActivity(),
				"http://shop.example/index.php?m=channel&a=myComments", listView);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	// 更新评论通知列表
	final void refreshList() {
		if (adapter == null) {
			adapter = new MsgReviewAdapter(getActivity(), reviewLoader.getData());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_msg_review);
		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An empty list reloads on every resume. Once data exists, resuming only refreshes the
		// adapter.
		if (reviewLoader.getData() == null || reviewLoader.getData().size() == 0) {
			reviewLoader.load();
		} else {
			this.refreshList();
		}
	};
	
}
