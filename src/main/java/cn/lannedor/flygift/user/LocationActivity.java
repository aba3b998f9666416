/*
 * Walks the user through a province, city and district picker backed by the local AreaInfo table,
 * where lev values 1, 2 and 3 mark the levels and upid points to the parent row. Each level puts a
 * new AreaAdapter and click listener onto the same list view. When no provinces are stored, the
 * district data is requested over HTTP and the reply goes to LocationLoadCallback. saveAreas runs
 * AreaSaveTask over a list. returnResult sends the chosen names back under location: keys.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import cn.lannedor.flygift.adapter.AreaAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AreaInfo;

import com.activeandroid.query.Select;

import java.util.List;

public class LocationActivity extends BaseActivity {

	private ListView listView = null;
	String province = null;
	String city = null;
	String area = null;
	List<AreaInfo> areas = null;

	private void initView() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		listView = (ListView) findViewById(R.id.lv_location);
	}

	/**
	 * A pid with no stored children gives an empty list and an empty screen, not an error.
	 */
	void showCities(String pid) {
		getSupportActionBar().setTitle(R.string.select_city);
		List<AreaInfo> cities = new Select().from(AreaInfo.class)
				.where("lev=?", "2").and("upid=?", pid).execute();
		AreaAdapter adapter = new AreaAdapter(getActivity(), cities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));
	}

	void saveAreas(List<AreaInfo> areas) {
		AreaSaveTask areaSaveTask = new AreaSaveTask(this, areas);
		areaSaveTask.execute();
	}

	/**
	 * Any of the three fields not yet chosen goes back as null.
	 */
	final void returnResult() {
		Bundle bundle = new Bundle();
		bundle.putString("location:province", province);
		bundle.putString("location:city", city);
		bundle.putString("location:area", area);
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	final void showDistricts(String cid) {
		getSupportActionBar().setTitle(R.string.select_area);
		List<AreaInfo> cities = new Select().from(AreaInfo.class)
				.where("lev=?", "3").and("upid=?", cid).execute();
		AreaAdapter adapter = new AreaAdapter(getActivity(), cities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DistrictItemClickListener(this));
	}

	private void loadProvinces() {
		areas = new Select().from(AreaInfo.class).where("lev=?", "1").execute();
		// Both a null and an empty query result trigger the download; otherwise the stored rows
		// are shown at once.
		if (areas == null || areas.size() == 0) {
			addGetRequest("http://shop.app.example/index.php?m=Socketv2&a=getDistricts", null,
					new LocationLoadCallback(this));
		} else {
			showProvinces();
		}
	}

	final void showProvinces() {
		getSupportActionBar().setTitle(R.string.select_province);
		AreaAdapter adapter = new AreaAdapter(getActivity(), areas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		initView();
		loadProvinces();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the picker without setting a result, and the event is still passed
		// on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);

	}
}
