/*
 * Lists subjects in a paged ListView with pull-to-refresh. A SubjectListLoader holds the data and
 * the request URL. onResume asks the loader to load when it has no data yet, and otherwise
 * refreshes the adapter. refreshAdapter creates the stored adapter on its first call and then only
 * notifies it of changes.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.SubjectAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.SubjectInfo;
import cn.lannedor.flygift.bitmap.PagedListLoader;

public class SubjectActivity extends BaseActivity {

	private ListView listView = null;
	private PagedListLoader<SubjectInfo> subjectLoader = null;
	private SwipeRefreshLayout refreshLayout = null;
	private SubjectAdapter adapter = null;
	AdapterView.OnItemClickListener itemClickListener = new SubjectItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		initView();
		// This adapter is not stored in the adapter field, so the first refreshAdapter call
		// replaces it with a new one. getData may still be null at this point.
		listView.setAdapter(new SubjectAdapter(getActivity(), subjectLoader.getData()));	
	}
	
	private void initView() {
		addToolBarSupport();
		getSupportActionBar().setTitle(R.string.subject_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		listView = (ListView) findViewById(R.id.lv_subject);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_subject_activity);
		// The loader receives the refresh layout and the list so it can drive their refresh and
		// paging state.
		subjectLoader = new SubjectListLoader(this,getActivity()
				, "http://api.example/index.php?m=Socketv2&a=getSpecList", refreshLayout, listView);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	
	final void refreshAdapter() {
		// The adapter is created once, over the loader's data list. Later calls only notify it,
		// which assumes the loader updates that same list in place.
		if(adapter == null){
			adapter = new SubjectAdapter(getActivity(), subjectLoader.getData());
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(subjectLoader != null){
			// A null data list means nothing has been loaded yet, so a first load starts.
			// Otherwise the shown list is refreshed.
			if(subjectLoader.getData() == null){
				subjectLoader.load();
			}else{
				refreshAdapter();
			}
		}
	}

}
