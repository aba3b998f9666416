/*
 * Lets the user pick images from the device's media store, either one path or several, or take a
 * new photo with the camera. onCreate reads the launch extras, builds the views, then lists albums
 * (bucket names) from external and internal storage. It puts a synthetic "all pictures" entry
 * first and loads that entry's image paths into the grid. The selectedPaths map is shared with the
 * grid adapter and the click listeners, and the result is returned as a "data" extra: a single
 * String, or an ArrayList of paths in multiple mode.
 */
package cn.lannedor.flygift.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.AblumnListAdapter;
import cn.lannedor.flygift.adapter.GalleryAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.AblumnItem;

import com.lannedor.kit.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

public class GalleryActivity extends BaseActivity {
	
	/**
	 * Columns read for each image: the row id and the file path in DATA.
	 */
	private static final  String[] imageProjection = new String[]{
		Media._ID,Media.DATA
	};
	/**
	 * The distinct prefix makes the query return each bucket name once, so each album is listed
	 * once per storage location.
	 */
	private static final String[] ablumnProjection = new String[]{
		"distinct " + Media.BUCKET_DISPLAY_NAME
	};
	
	/**
	 * Display name of the synthetic all-pictures album, loaded from resources in onCreate;
	 * loadImagePaths calls equals on it, so it must be set before any album loads.
	 */
	private String allAblumnName = null;
	
	GallerySelectMode selectMode = GallerySelectMode.SINGLE;
	
	ArrayList<AblumnItem> ablumns = null;
	
	private ArrayList<String> imagePaths = null;
	/**
	 * Position of the shown album in ablumns; 0 is the all-pictures entry whenever any album was
	 * found.
	 */
	private int ablumnIndex = 0;
	
	PopupWindow ablumnPopup = null;
	AblumnListAdapter ablumnAdapter = null;
	
	private String picPath = null;
	private File photoFile = null;
	private String photoDir = null;
	
	/**
	 * Passed to PauseOnScrollListener, so thumbnails keep loading during a slow scroll but pause
	 * during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	
	/**
	 * Selected image paths, each mapped to itself, so selecting the same path twice keeps one
	 * entry; it may be pre-filled from the "data" extra.
	 */
	private HashMap<String, String> selectedPaths = new HashMap<String, String>();
	
	/**
	 * Set from the "next" extra; when true, confirmSelection neither sets a result nor finishes.
	 */
	private boolean returnOnSelect = false;
	
	private GridView imageGrid = null;
	
	private GalleryAdapter imageAdapter = null;
	
	TextView ablumnText = null;
	private Button confirmButton = null;
	private RelativeLayout bottomBar = null;
	
	/**
	 * 视图点击事件监听
	 */
	OnClickListener  viewClickListener = new GalleryClickListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);
	
	/**
	 * 创建拍照意图
	 */
	public static Intent createCaptureIntent(File to){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(to));
		return intent;
	}
	
	/**
	 * 加载指定存储位置的图片文件夹列表
	 */
	private void loadAblumns(Uri location){
		Cursor cur = null;
		try {
			cur = getContentResolver().query(location,
					ablumnProjection,
					null, 
					null,
					null);
			// For each distinct bucket name, two more queries fill the album's cover path (its
			// first matching image) and its image count.
			if (cur != null && cur.moveToFirst()) {
				do {
					AblumnItem ablumnItem = new AblumnItem();
					// 获取文件夹名
					ablumnItem.ablumnName = cur.getString(cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(location, 
								imageProjection, 
								Media.BUCKET_DISPLAY_NAME  + "=?",
								new String[]{ablumnItem.ablumnName}, 
								null);
						if (cursor.moveToFirst()) {
							ablumnItem.data = cursor.getString(cursor.getColumnIndex(Media.DATA));
						}
					} catch (Exception e) {
						Logger.error("query image media error : "+e.getMessage());
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					
					// Reset so that the finally block below closes only the count cursor.
					cursor = null;
					try {
						// Selecting count(DATA) returns a single row whose first column is the
						// number of images in this bucket.
						cursor = getContentResolver().query(location, 
								new String[]{"count(" + Media.DATA + ")"}, 
								Media.BUCKET_DISPLAY_NAME  + "=?",
								new String[]{ablumnItem.ablumnName}, 
								null);
						if (cursor.moveToFirst()) {
							ablumnItem.count = cursor.getInt(0);
						}
						// The album is added only after its count query succeeds, so a failed
						// count leaves that album out.
						ablumns.add(ablumnItem);
					} catch (Exception e) {
						Logger.error("query image media error : "+e.getMessage());
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			Logger.error("query image media error : "+e.getMessage());
			
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	void finishWithPath(String path){
		setResult(RESULT_OK, new Intent().putExtra("data", path));
		finish();
	}
	
	/**
	 * 加载指定存储空间指定位置的图片路径
	 */
	private void loadImagePaths(String album, Uri location) {
		Cursor cur = null;
		try {
			// The all-pictures album queries without a bucket filter; both branches sort newest
			// modified first and append to imagePaths without clearing it.
			if(allAblumnName.equals(album)){
				cur = getContentResolver().query(
						location,
						imageProjection, 
						null, 
						null, 
						Media.DATE_MODIFIED + " DESC");
			} else {
				cur = getContentResolver().query(
						location,
						imageProjection, 
						Media.BUCKET_DISPLAY_NAME + "=?", 
						new String[] { album }, 
						Media.DATE_MODIFIED + " DESC");
			}
			if (cur.moveToFirst()) {
				do {
					String imagePath = cur.getString(cur
							.getColumnIndex(Media.DATA));
					imagePaths.add(imagePath);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			Logger.error("query image media error : "+e.getMessage());

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	/**
	 * 读取指定相册图片
	 */
	final void loadAlbum(String album){
		
		// Cleared here and not in loadImagePaths, because the two calls below append to the same
		// list. External images therefore come first, each group newest first.
		if(imagePaths == null) {
			imagePaths = new ArrayList<String>();
		} else {
			imagePaths.clear();
		}
		loadImagePaths(album, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 加载外部存储图片
		loadImagePaths(album, MediaStore.Images.Media.INTERNAL_CONTENT_URI); // 加载内部存储图片
		
		refreshImageGrid();
	}
	
	private void readIntentExtras(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String extra = extras.getString("_mode");
			returnOnSelect = extras.getBoolean("next");
			// "_mode" picks the mode; any other value, or a missing one, keeps the SINGLE default.
			// Pre-selected paths are read only in multiple mode.
			if ("single".equals(extra)) {
				selectMode = GallerySelectMode.SINGLE;
			} else if ("multiple".equals(extra)) {
				selectMode = GallerySelectMode.MULTIPLE;
				ArrayList<String> extrastrs = extras.getStringArrayList("data");
				if(extrastrs != null){
					for (String path : extrastrs) {
						selectedPaths.put(path, path);
					}
				}
			}
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.ablumn);
		bottomBar = (RelativeLayout)findViewById(R.id.rl_gallery_bottom);
		imageGrid = (GridView)findViewById(R.id.gv_gallery_images);
		imageGrid.setOnItemClickListener(itemClickListener);
		ablumnText = (TextView)findViewById(R.id.tv_gallery_ablum);
		confirmButton = (Button)findViewById(R.id.btn_gallery_comfire);
		
		ablumnText.setOnClickListener(viewClickListener);
		confirmButton.setOnClickListener(viewClickListener);
		
		imageGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
		
		// Single mode returns on the first tap, so the confirm bar and album toggle in the bottom
		// bar are hidden.
		if (selectMode == GallerySelectMode.SINGLE) {
			bottomBar.setVisibility(View.GONE);
		}
	}
	
	final void updateConfirmButton(){
		if (confirmButton != null && selectedPaths != null) {
			// Shows the selection size on the button, e.g. three selected paths give the OK label
			// followed by "(3)"; with none selected it is disabled.
			if (selectedPaths.size() == 0) {
				confirmButton.setEnabled(false);
				confirmButton.setText(getString(android.R.string.ok));
			} else {
				confirmButton.setEnabled(true);
				confirmButton.setText(getString(android.R.string.ok)+ "("+ selectedPaths.size()+ ")");
			}
		}
	}
	
	final void confirmSelection(){
		if (selectedPaths != null && selectedPaths.size() > 0) {
			ArrayList<String> returnPaths = new ArrayList<String>();
			// Paths come out in HashMap iteration order, not in the order they were selected.
			for (Entry<String, String> entry : selectedPaths.entrySet()) {
				returnPaths.add(entry.getValue());
			}
			
			if (!returnOnSelect) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("data",returnPaths));
				finish();
				
			}
		}
		
	}
	
	final void toggleAblumnPopup(){
		if (ablumnPopup != null && ablumnPopup.isShowing()) {
			ablumnPopup.dismiss();
		} else {
			// A new list view and popup are built on every opening, while the adapter over ablumns
			// is created once and reused.
			View ablumnListLayout = getLayoutInflater().inflate(R.layout.layout_gallery_ablumn_list_view, null);
			ListView ablumnListView = (ListView)ablumnListLayout.findViewById(R.id.lv_ablumn_list);
			
			ablumnListView.requestFocus();
			
			if (ablumnAdapter == null) {
				ablumnAdapter = new AblumnListAdapter(getActivity(), ablumns);
			}
			ablumnListView.setAdapter(ablumnAdapter);
			ablumnListView.setOnItemClickListener(new GalleryAblumItemClickListener(this));
			
			ablumnPopup = new PopupWindow(ablumnListLayout,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// PopupWindow needs a background drawable for touches outside it to dismiss it on
			// older platform versions.
			ablumnPopup.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			bottomBar.getLocationOnScreen(location);
			ablumnPopup.setAnimationStyle(R.style.AnimationDialogUp);
			// The y offset of the bar's height places the popup just above the bottom bar;
			// focusability and outside touch are applied afterwards through update().
			ablumnPopup.showAtLocation(bottomBar,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,bottomBar.getHeight());
			ablumnPopup.setFocusable(true);
			ablumnPopup.setOutsideTouchable(true);
			ablumnPopup.update();
		}
	}
	
	
	private void initAblumns(){
		ablumns = new ArrayList<AblumnItem>();
		// 读取外部存储图片
		loadAblumns(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 读取内部存储图片
		loadAblumns(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		// The all-pictures entry sums the image counts of both storage locations and borrows the
		// first album's cover.
		if (ablumns != null && ablumns.size()>0) {
			AblumnItem allAblumnItem = new AblumnItem();
			allAblumnItem.ablumnName = allAblumnName;
			Cursor cursor = getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, new String[]{"count("+Media.DATA+")"},null, null, null);
			Cursor cursor1 = getContentResolver().query(
					Media.INTERNAL_CONTENT_URI, new String[]{"count("+Media.DATA+")"},null, null, null);
			if (cursor.moveToFirst()) {
				allAblumnItem.count = cursor.getInt(0);
			}
			if (cursor1.moveToFirst()) {
				allAblumnItem.count += cursor1.getInt(0);
			}
			cursor.close();
			cursor1.close();
			allAblumnItem.data = ablumns.get(0).data;
			ablumns.add(0,allAblumnItem);
		}
		// Only the first entry is loaded at start; the album text is set to the all-pictures label
		// here.
		if (ablumns.size() > 0) {
			ablumnIndex = 0;
			loadAlbum(ablumns.get(ablumnIndex).ablumnName);
			ablumnText.setText(R.string.all_pic);
		}
	}
	
	
	private void refreshImageGrid(){
		imageAdapter = new GalleryAdapter(
				this, 
				imagePaths,
				isAllAblumn(),
				selectedPaths);
		imageGrid.setAdapter(imageAdapter);
		updateConfirmButton();
	}
	
	final boolean isAllAblumn(){
		// All-pictures mode is detected by comparing the album label's text, so ablumnText must
		// show the current album's name.
		return ablumnText.getText().toString().trim().equals(getString(R.string.all_pic));
	}
	
	protected void takePhoto(){
		try {
			// The photo goes into the public DCIM directory under a timestamp name. picPath is
			// recorded before the camera starts so that onActivityResult, possibly after a
			// recreate, knows the file.
			photoFile = new File(photoDir, createPhotoName());
			if (!photoFile.getParentFile().exists()) {
				photoFile.getParentFile().mkdirs();
			}
			picPath = photoFile.getPath();
			startActivityForResult(createCaptureIntent(photoFile), 3033);
		} catch (android.content.ActivityNotFoundException ex) {
		}
	}
	
	/**
	 * 创建一个新的图片名称，根据系统当前时间。
	 */
	@SuppressLint("SimpleDateFormat")
	public String createPhotoName(){
		Date date = new Date(System.currentTimeMillis());
		// Gives year, month and day, an underscore, then hour, minute and second, plus ".jpg"; two
		// photos in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 3033 is the request code used by takePhoto.
			case 3033:
				// 通知相册更新相册内容
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(picPath))));
				if (selectMode == GallerySelectMode.MULTIPLE) {
					// In multiple mode the photo is added to the current selection, and all of it
					// is returned at once.
					selectedPaths.put(picPath, picPath);
					confirmSelection();
				} else {
					finishWithPath(picPath);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator;
		// Order matters: the extras set the mode before initViews hides the bar, and the views
		// must exist before initAblumns writes the album label.
		allAblumnName = getResources().getString(R.string.all_pic);
		setContentView(R.layout.activity_gallery);
		readIntentExtras();
		initViews();
		initAblumns();
		// The camera app may cause this activity to be recreated, so the pending photo path is
		// restored from saved state.
		if (savedInstanceState != null) {
			// 读取上次断开时拍照图片路径
			picPath = savedInstanceState.getString("picPath");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageGrid != null){
			// Detaching the adapter releases the grid's references to the adapter and its item
			// views.
			imageGrid.setAdapter(null);
			imageGrid.removeAllViewsInLayout();
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", picPath);
	}
}
