/*
 * Composes a timeline message made of text, up to a grid of chosen images and an optional "address
 * | weather" location line, then posts it. Location is gathered in stages: refreshLocation starts
 * the location client, a geocode task fetches weather for the address, and updateLocationView
 * draws the result. Helper listener and task classes receive this activity and share its
 * package-visible fields (imagePaths, images, locationAddress, weather, position, localClosed).
 * submit sends images through SendMsgUploadTask when any are chosen, and otherwise posts at once.
 * postMessage adds the image JSON and the location fields only when they are present.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.SelectImgAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.widget.HeadView;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.HashUtil;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.widget.WrapHeightGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends BaseActivity {

	EditText contentEdit = null;
	private WrapHeightGridView imageGrid = null;
	private ImageView locationIcon = null;
	private TextView locationText = null;
	LinearLayout locationLayout = null;
	private LinearLayout emptyLayout = null;
	private LinearLayout locationCloseLayout = null;
	private String tid = "";
	/**
	 * Local paths of the chosen images. They are filled from the launching Intent and replaced by
	 * the picker result.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private SelectImgAdapter imageAdapter = null;
	/**
	 * When true the user has switched location off. It is loaded from the "is_local_close"
	 * preference and decides whether onResume fetches location or only draws the off state.
	 */
	boolean localClosed  = false;
	String locationAddress = null;
	String weather = null;
	String position = null;
	ProgressBar locationProgress = null;
	/**
	 * One instance handles both the location row and its close button.
	 */
	View.OnClickListener clickListener = new SendMsgLocationToggleListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_msg);
		readExtras();
		initView();
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tid = extras.getString("sendmsg:tid");
			ArrayList<String> data = extras.getStringArrayList("sendmsg:data");
			if (data != null) {
				for (String item : data) {
					imagePaths.add(item);
				}
			}
		}
	}

	private void initView() {
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head, null);
		getSupportActionBar().setCustomView(headView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		HeadView head = new HeadView(headView);
		head.tv_right_text.setText(R.string.send_msg);
		head.tv_right_text.setVisibility(View.VISIBLE);
		head.tv_right_text.setTextColor(getResources().getColor(R.color.red_ff4258));
		locationProgress = (ProgressBar) findViewById(R.id.pb_send_msg_location);
		head.tv_right_text.setOnClickListener(new SendMsgSubmitClickListener(this));
		contentEdit = (EditText) findViewById(R.id.et_send_msg_content);
		imageGrid = (WrapHeightGridView) findViewById(R.id.gv_send_msg_select_img);
		locationText = (TextView) findViewById(R.id.tv_send_msg_location);
		locationIcon = (ImageView) findViewById(R.id.iv_send_msg_location);
		locationLayout = (LinearLayout) findViewById(R.id.ll_send_msg_location);
		locationCloseLayout = (LinearLayout) findViewById(R.id.ll_send_msg_location_close);
		imageGrid.setOnItemClickListener(new SendMsgImageClickListener(this));
		locationLayout.setOnClickListener(clickListener);
		locationCloseLayout.setOnClickListener(clickListener);
		// This is read only at creation, so a preference change made elsewhere takes effect the
		// next time the screen is created.
		localClosed  = PrefsHelper.getInstance(getActivity()).getBoolean("is_local_close");
	}


	final void refreshLocation() {
		// There are three states. With no address yet, location is started. With an address but no
		// weather, weather is fetched. With both, the row is redrawn. If mLocationClient is null
		// in the first state nothing happens and the progress bar is not shown.
		if(TextUtils.isEmpty(locationAddress)){ // 刷新定位
			if (mLocationClient != null) { //如果没有定位
				// A new listener is registered on each call made while the address is empty.
				// Calling stop before start restarts a request that is already running.
				mLocationClient.registerLocationListener(new SendMsgLocationListener(this));
				mLocationClient.stop();
				mLocationClient.start();
				locationLayout.setVisibility(View.INVISIBLE);
				locationProgress.setVisibility(View.VISIBLE);
			}
		}else{
			if(TextUtils.isEmpty(weather)){//如果已经定位就去天气
				requestWeather(locationAddress);
			}else{
				updateLocationView();
			}
		}
	}

	final void updateLocationView() {
		locationLayout.setVisibility(View.VISIBLE);
		locationProgress.setVisibility(View.GONE);
		if(!localClosed){
			if (!TextUtils.isEmpty(locationAddress) && !TextUtils.isEmpty(weather)) {
				locationIcon.setImageResource(R.drawable.ic_send_location_able);
				// For example, an address "A" with weather "Sunny" shows "A | Sunny".
				locationText.setText(locationAddress+" | "+ weather);
				locationText.setTextColor(getResources().getColor(R.color.textColor));
				locationCloseLayout.setVisibility(View.VISIBLE);
			} else {
				DialogUtils.showToastRes(getActivity(), R.string.local_fail);
			}
		}else{
			locationIcon.setImageResource(R.drawable.ic_send_location_unable);
			locationCloseLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.VISIBLE);
			locationText.setText(R.string.hint_location);
			locationText.setTextColor(getResources().getColor(R.color.gray_999999));
		}
	}

	void requestWeather(String src) {
		// The geocode task receives the address string as its only parameter.
		SendMsgGeocodeTask task = new SendMsgGeocodeTask(this);
		task.execute(src);
	}

	final void submit() {
		// When images are chosen, posting is left to the upload task path rather than called here.
		if (imagePaths != null && imagePaths.size() > 0) { // 上传照片
			uploadImages();
		} else { // 提交信息
			postMessage();
		}
	}

	final void postMessage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", tid);
		params.put("content", contentEdit.getText().toString().trim());
		// The "imgs" field is sent only when the images map has entries.
		if(images != null && images.size() > 0){
			params.put("imgs", buildImagesJson());
		}
		if(!localClosed ){
			// Location fields are sent only if location is on and both the address and the weather
			// are non-empty. "position" is sent as it stands, even if null.
			if(!TextUtils.isEmpty(locationAddress) && !TextUtils.isEmpty(weather)){
				params.put("positionstr", locationAddress);
				params.put("position", position);
				params.put("weather", weather);
			}	
		}
		addPostRequest("http://api.example/index.php?m=times&a=sendTimes", params, new SendMsgSubmitCallback(this));
	}

	HashMap<String, UploadImageInfo> images = new HashMap<String, UploadImageInfo>();

	/**
	 * Builds a JSON array of {"path","width","height"} objects, one per map entry, in HashMap
	 * iteration order rather than insertion order. An empty map gives "[]", and an entry whose put
	 * throws JSONException is skipped.
	 */
	private String buildImagesJson() {
		JSONArray array = new JSONArray();
		if (images != null && images.size() > 0) {
			Set<Map.Entry<String, UploadImageInfo>> entrySet = images.entrySet();
			for (Map.Entry<String, UploadImageInfo> entry : entrySet) {
				try {
					JSONObject object = new JSONObject();
					UploadImageInfo info = entry.getValue();
					object.put("path", info.objectKey);
					object.put("width", info.width);
					object.put("height", info.height);
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array.toString();
	}

	private void uploadImages() {
		new SendMsgUploadTask(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 49 is the image picker. A non-null "data" list replaces the whole selection
		// rather than adding to it.
		if (requestCode == 49) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					ArrayList<String> images = bundle.getStringArrayList("data");
					if (images != null) {
						imagePaths.clear();
						for (String image : images) {
							imagePaths.add(image);
						}
						refreshImageGrid();
					}
				}
			}
		}
	}

	final com.a.a.a.b.b.e createOssClient() {
		com.a.a.a.b.b.e client = ossService.a("example-upload");
		client.a(com.a.a.a.b.a.a_2.PRIVATE);// 私有的
		client.a("oss-cn-qingdao-a.aliyuncs.com");// 域名
		return client;
	}

	private void refreshImageGrid() {
		// A new adapter is built on each call so the grid shows the current imagePaths list.
		imageAdapter = new SelectImgAdapter(getActivity(), imagePaths, 9);
		imageGrid.setAdapter(imageAdapter);
	}

	String buildUploadPath(File file) {
		// The current time in milliseconds is hashed together with the file name, so the same file
		// uploaded twice gets a different key under data/upload/timeline/.
		return "data/upload/timeline/" + HashUtil.hash(file.getName() + System.currentTimeMillis()) + ".jpg";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so location and the image grid are refreshed after returning from
		// the picker or another screen.
		if(!localClosed ){
			refreshLocation();
		}else{
			updateLocationView();
		}
		refreshImageGrid();
	}

	private void confirmExit() {
		// Asks for confirmation if any image is chosen or any text is typed. The untrimmed length
		// is used, so text made only of spaces also counts.
		if ((imagePaths != null && imagePaths.size() > 0) || contentEdit.getText().toString().length() > 0) {
			DialogUtils.showDialog(getActivity(), -1, getString(R.string.remark), getString(R.string.cacel_send_msg), new SendMsgExitDialogListener(this));
		}else{
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			confirmExit();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			// Stops location updates so the client does not keep running after the screen is gone.
			mLocationClient.stop();
		}
	}

}
