/*
 * Replaces a theme's background image: the user picks one photo from GalleryActivity, crops it
 * square, previews it and then uploads it. Picking uses request code 137 and cropping uses 203,
 * both handled in onActivityResult. That handler moves the working path from the picked file to
 * the cropped file. Confirm starts EditThemeUploadTask only once a path exists, and
 * updateThemeImage sends the theme id and stored image path with EditThemeResultCallback. cropPath
 * survives recreation through the saved-state bundle.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.util.ConvertUtils;
import com.lannedor.kit.StoragePaths;
import com.lannedor.widget.URLImageView;

import java.io.File;
import java.util.HashMap;

public class EditThemeActivity extends BaseActivity {

	/**背景图*/
	private URLImageView bgImage = null;
	/**确认按钮*/
	private Button confirmButton = null;
	/**更换按钮*/
	private Button changeButton = null;
	/**要编辑的主题背景url*/
	private String imageUrl = null;
	/**传递参数*/
	private String themeId = null;
	/**从相册中选中的图片文件路径*/
	String selectedPath = null;
	/**裁切后图片路径*/
	private String cropPath = null;
	
	/**
	 * Builds a server path under data/upload/timeline/ from the MD5 of the file name joined with
	 * the current time in ms, so uploading the same file twice gives different names. The path
	 * always ends in .jpg.
	 */
	String buildUploadPath(File file){
		return "data/upload/timeline/" + ConvertUtils.convertToMD5(file.getName()+System.currentTimeMillis()) + ".jpg";
	}
	
	/**
	 * Without extras both values stay null, and a null or empty imageUrl shows the built-in
	 * default image.
	 */
	private void loadExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			imageUrl = bundle.getString("edittheme:data");
			themeId = bundle.getString("edittheme:id");
		}
	}
	
	void updateThemeImage(String path){
		HashMap<String, String>params = new HashMap<String, String>();
		params.put("tid", themeId);
		params.put("img", path);
		// Sent as a GET request with tid and img.
		addGetRequest("https://shop.example/index.php?m=times&a=setTimesImg", params, new EditThemeResultCallback(this));
	}
	
	private void initViews(){
		addToolBarSupport();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.edit_time_bg);
		confirmButton = (Button) findViewById(R.id.btn_edit_theme_confirm);
		changeButton = (Button) findViewById(R.id.btn_edit_theme_change);
		bgImage = (URLImageView) findViewById(R.id.iv_edit_theme_bg);
		changeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openGallery();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm does nothing until a photo has been picked.
				if(!TextUtils.isEmpty(selectedPath)){
					uploadImage();
				}
			}
		});
		if(!TextUtils.isEmpty(imageUrl)){
			bgImage.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP).setUrl(imageUrl);
		}else{
			bgImage.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP).setUrl("drawable://2130837635");
		}
	}
	
	final void openGallery(){
		Bundle bundle = new Bundle();
		// Asks the gallery for a single selection; the chosen path comes back under the key
		// "data".
		bundle.putString("_mode", "single");
		toActivityForResult(GalleryActivity.class, bundle, 137);
	}	
	
	/**
	 * Sends selectedPath to the system crop action for a 1:1, 720 by 720 JPEG. Setting return-data
	 * to false makes the crop write to the output file instead of returning a bitmap in the
	 * intent. That file is named by the current time in ms inside the image directory. cropPath is
	 * set before launching so the 203 result knows where to read.
	 */
	private void startCrop(){
		Intent intent  =  new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(selectedPath)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY",1);
		intent.putExtra("outputX",720);
		intent.putExtra("outputY",720);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		File cropFile = new File(StoragePaths.getInstance().getImageDir(),System.currentTimeMillis()+"");
		cropPath = cropFile.getPath();
		intent.putExtra("output",Uri.fromFile(cropFile ));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 203);
	}
	
	final void uploadImage(){
		new EditThemeUploadTask(this).execute(new String[0]);
	}
	
	final com.a.a.a.b.b.e getOssClient(){
		com.a.a.a.b.b.e client = ossService.a("YOUR_OSS_BUCKET");
		client.a(com.a.a.a.b.a.a_2.PRIVATE);
		client.a("oss-cn-qingdao-a.aliyuncs.com");
		return client;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked photo goes straight to cropping; selectedPath holds the original file until the
		// crop returns.
		if(requestCode == 137 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle!=null){
				selectedPath = bundle.getString("data");
				startCrop();
			}
		}
		if(requestCode == 203 && resultCode == RESULT_OK){
			selectedPath = cropPath;
			if(!TextUtils.isEmpty(selectedPath)){
				this.bgImage.setUrl("file://"+selectedPath);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_theme);
		// Called directly so cropPath is restored before the views are built; a null bundle leaves
		// cropPath as it was.
		onRestoreInstanceState(savedInstanceState);
		loadExtras();
		initViews();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			cropPath = savedInstanceState.getString("data");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps cropPath if the activity is destroyed while the crop screen is open, so the 203
		// result can still find the file.
		outState.putString("data", cropPath);
	}
}
