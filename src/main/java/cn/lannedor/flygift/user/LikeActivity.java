/*
 * Shows the user's liked products in a grid filled by LikeListLoader from the getUserlikes
 * endpoint, with a limit of 10. unlikeItem posts a product's uuid to the unlike endpoint, and that
 * request's callback receives both the position and the uuid. A result with request code 19
 * carries a uuid in its data extra; the matching item is dropped from the loader's list and the
 * grid is refreshed. Loading starts in onResume and runs only while the loader holds no list.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lannedor.flygift.adapter.LikeAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.bitmap.PagedListLoader;
import cn.lannedor.flygift.widget.HeadView;

import com.lannedor.widget.pulltorefresh.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

public class LikeActivity extends BaseActivity {
	private GridView gridView = null;
	private PullToRefreshView refreshView = null;
	PagedListLoader<RecommandProduct> dataLoader = null;
	LikeAdapter adapter = null;
	AdapterView.OnItemClickListener itemClickListener = new LikeItemClickListener(this);
	LikeAdapter.OnCallBack adapterCallBack = new LikeDeleteCallback(this);

	/**
	 * Also binds gridView and refreshView, which onCreate passes into the loader, so this method
	 * must run first. The right-hand text is set twice, and only the second string, modify_like,
	 * remains.
	 */
	private void initToolbar() {
		addToolBarSupport();
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View custom = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_head, null);
		getSupportActionBar().setCustomView(custom);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		HeadView head = new HeadView(custom);
		head.tv_title.setText(R.string.like);
		head.tv_title.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		head.tv_title.setTextColor(getResources().getColor(R.color.textColor));

		head.tv_right_text.setText(R.string.send_msg);
		head.tv_right_text.setVisibility(View.VISIBLE);
		head.tv_right_text.setTextColor(getResources().getColor(R.color.textColor));
		head.tv_right_text.setText(R.string.modify_like);
		head.tv_right_text.setOnClickListener(new EditToggleListener(this, head));
		gridView = (GridView) findViewById(R.id.gv_likes);
		refreshView = (PullToRefreshView) findViewById(R.id.ptv_likes);
		refreshView.removeHeadView();
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * A position at or past the end of the loaded list is ignored, for example position 3 when
	 * three items are loaded, and so is a null entry. The request is the only effect here; the
	 * list itself is not changed.
	 */
	final void unlikeItem(int position) {
		if (dataLoader != null && dataLoader.getData() != null
				&& dataLoader.getData().size() > position) {
			RecommandProduct product = dataLoader.getData().get(position);
			if (product != null) {
				postUnlike(product.uuid, position);
			}
		}
	}

	private void postUnlike(String uuid, int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		addPostRequest("http://shop.app.example/index.php?m=Item&a=unlike", params,
				new LikeDeleteRequestCallback(this,position,uuid));
	}

	/**
	 * The first call creates the adapter over the loader's current list and attaches it to the
	 * grid. Later calls only notify it and never hand it a new list.
	 */
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new LikeAdapter(getActivity(), dataLoader.getData(),
					adapterCallBack);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The loop stops at the first product whose uuid equals the returned one. When none
		// matches, position stays -1 and nothing is removed.
		if ((requestCode == 19)
				&& (resultCode == RESULT_OK)) {
			Bundle bundle = data.getExtras();
			String uuid = bundle.getString("data");
			if (dataLoader != null && dataLoader.getData() != null) {
				int position = -1;
				for (int i = 0; i < dataLoader.getData().size(); i++) {
					RecommandProduct product = dataLoader.getData().get(i);
					if (product != null && product.uuid.equals(uuid)) {
						position = i;
						break;
					}
				}
				if (position != -1) {
					dataLoader.getData().remove(position);
					refreshAdapter();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only builds and configures the loader; the first load is left to onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likes);
		initToolbar();
		dataLoader = new LikeListLoader(this, getActivity(),
				"http://shop.app.example/index.php?m=Item&a=getUserlikes", refreshView, gridView);
		dataLoader.setLimit(10);
		dataLoader.setEmptyIcon(R.drawable.ic_empty_like);
		dataLoader.setEmptyText(getString(R.string.no_like_product));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while the loader has no list, so coming back after data has arrived doesn't
		// reload it.
		if (dataLoader != null && dataLoader.getData() == null) {
			dataLoader.load();
		}
	}

}
