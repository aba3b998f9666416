/*
 * Shows and edits the signed-in user's profile. onCreate binds the views and points every
 * clickable row at one MineClickListener. It also creates a Volley queue with MultiPartStack and
 * loads the UserInfo row whose _id matches the stored "user_id" preference; onResume fills the
 * views only if that row exists. Avatar changes pass through onActivityResult, then cropImage,
 * then uploadAvatar, whose success and error listeners receive this activity. Profile fields are
 * posted by submitUserInfo, and logout goes through confirmLogout and then logout. requestQueue
 * lives from onCreate until it is stopped in onDestroy.
 */
package cn.lannedor.flygift.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ChoiceImgAdapter;
import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.UserInfo;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lannedor.kit.BitmapUtils;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.PrefsHelper;
import com.lannedor.kit.StoragePaths;
import com.lannedor.kit.TimeUtils;
import com.lannedor.net.MultiPartStack;
import com.lannedor.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class MineActivity extends BaseActivity {
	
	private RelativeLayout usernameRow, nicknameRow, sexRow, birthdayRow, avatarRow, bodyRow, weixinRow;
	
	private CircleImageView qqIcon, weixinIcon;
	
	/**
	 * Local profile row. It is null when no row matches the stored user id, which onResume checks
	 * before refreshing.
	 */
	UserInfo user = null;
	
	/**
	 * Loaded from R.array.mine_items in onCreate.
	 */
	String[] menuItems = null;
	
	private RequestQueue requestQueue = null;
	
	/**
	 * Source image for cropImage. It is set from the path in a code-16 result and reused by a
	 * code-9 result.
	 */
	File pendingImage = null;
	
	private String pendingAvatarPath = null;
	
	private CircleImageView avatarView = null;
	private TextView usernameView = null;
	private TextView nicknameView = null;
	private TextView sexView = null;
	private TextView birthdayView = null;
	private Button logoutButton = null;
	
	View.OnClickListener clickListener = new MineClickListener(this);
	
	// 图片上传请求成功的响应
	Response.Listener<String> uploadSuccessListener = new AvatarUploadListener(this);
	
	// 图片上传失败的响应
	Response.ErrorListener uploadErrorListener = new AvatarUploadErrorListener(this);
	
	private ChoiceDialog sexDialog = null;
	
	// 更新QQ和微信的绑定图标
	private void updateBindIcons(UserInfo info) {
		
		if (info != null) {
			if ("1".equals(info.hasqq))
				qqIcon.setImageResource(R.drawable.ic_qq_able);
			else
				qqIcon.setImageResource(R.drawable.ic_qq_unable);
			if ("1".equals(info.haswechat))
				weixinIcon.setImageResource(R.drawable.ic_wechat_able);
			else
				weixinIcon.setImageResource(R.drawable.ic_wechat_unable);
		}
	}
	
	// 上传修改过的头像
	private void uploadAvatar(String path) {
		
		File avatar = new File(path);
		
		String fileName = avatar.getName();
		String url = "http://shop.example/index.php?m=User&a=setAvatar";
		
		// A file with the avatar's name is created empty in the image dir, parent folders first.
		// An IOException is only printed, and the request is still sent.
		File cached = new File(StoragePaths.getInstance().getImageDir(), fileName);
		if (cached.getParentFile() != null) {
			cached.getParentFile().mkdirs();
		}
		try {
			cached.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The loading dialog is optional and is shown only when the base class provides one.
		if (mLoadDialog != null) {
			mLoadDialog.show();
		}
		
		// The request carries both the source file and the cached file. Its outcome arrives at
		// uploadSuccessListener or uploadErrorListener.
		requestQueue.add(new AvatarUploadRequest(this, Request.Method.POST, url, uploadSuccessListener,
				uploadErrorListener, avatar, cached));
	}
	
	// 提交用户信息
	void submitUserInfo(HashMap<String, String> params) {
		
		addPostRequest("http://shop.example/index.php?m=User&a=setUserinfo", params, new StatusCallback(this));
	}
	
	private void initViews() {
		
		this.addToolBarSupport();
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		avatarView = (CircleImageView) findViewById(R.id.civ_mine_avatar);
		usernameView = (TextView) findViewById(R.id.tv_mine_username);
		sexView = (TextView) findViewById(R.id.tv_mine_sex);
		birthdayView = (TextView) findViewById(R.id.tv_mine_bridthday);
		nicknameView = (TextView) findViewById(R.id.tv_mine_nickname);
		qqIcon = (CircleImageView) findViewById(R.id.ic_mine_band_qq);
		weixinIcon = (CircleImageView) findViewById(R.id.ic_mine_band_weixin);
		usernameRow = (RelativeLayout) findViewById(R.id.rl_mine_username);
		nicknameRow = (RelativeLayout) findViewById(R.id.rl_mine_nickname);
		sexRow = (RelativeLayout) findViewById(R.id.rl_mine_sex);
		birthdayRow = (RelativeLayout) findViewById(R.id.rl_mine_bridthday);
		avatarRow = (RelativeLayout) findViewById(R.id.rl_mine_avatar);
		weixinRow = (RelativeLayout) findViewById(R.id.rl_main_mine_send_weixin);
		bodyRow = (RelativeLayout) findViewById(R.id.rl_mine_body);
		logoutButton = (Button) findViewById(R.id.btn_mine_logout);
		
		avatarRow.setOnClickListener(clickListener);
		nicknameRow.setOnClickListener(clickListener);
		birthdayRow.setOnClickListener(clickListener);
		sexRow.setOnClickListener(clickListener);
		usernameRow.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		bodyRow.setOnClickListener(clickListener);
		weixinRow.setOnClickListener(clickListener);
	}
	
	// 保存头像
	final void saveAvatar(String path) {
		user.avatar = path;
		// save() writes the new path back to the local UserInfo row before the image is displayed.
		user.save();
		ImageLoader.getInstance().displayImage(user.avatar, avatarView, this.getDisplayImageOptions());
	}
	
	// 登出
	final void logout() {
		this.addPostRequest("http://shop.example/index.php?m=User&a=logout", null, new LogoutCallback(this));
	}
	
	// 更新界面
	final void refreshUserInfo() {
		
		ImageLoader.getInstance().displayImage(user.avatar, avatarView, this.getDisplayImageOptions());
		usernameView.setText(user.username);
		nicknameView.setText(user.nickname);
		
		// birthday holds seconds as a string, and multiplying by 1000 gives milliseconds: "86400"
		// becomes 86400000. An empty value maps to 0, and non-numeric text makes parseLong throw.
		long time = TextUtils.isEmpty(user.birthday) ? 0 : Long.parseLong(user.birthday) * 1000;
		
		birthdayView.setText(TimeUtils.formatDate("yyyy-MM-dd", time));
		
		String[] sexArray = getResources().getStringArray(R.array.sex_items);
		// Gender "1" shows the first sex_items entry and any other non-empty value shows the
		// second. An empty gender leaves the text as it was.
		if (!TextUtils.isEmpty(user.gender)) {
			if (user.gender.equals("1"))
				sexView.setText(sexArray[0]);
			else
				sexView.setText(sexArray[1]);
		}
		updateBindIcons(user);
	}
	
	// 裁剪图片
	private void cropImage() {
		
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(pendingImage), "image/*");
		
		// Asks the crop activity for a 1:1 square scaled to 150x150. With return-data, the bitmap
		// comes back in the result's "data" extra, which case 200 reads.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, 200);
	}
	
	// 显示选取性别对话框
	final void showSexDialog() {
		
		// An open earlier dialog is dismissed before the field is replaced, so it is not left
		// showing without a reference.
		if (sexDialog != null) {
			if (sexDialog.isShowing()) {
				sexDialog.dismiss();
			}
		}
		
		sexDialog = new ChoiceDialog(getActivity());
		sexDialog.setImageMode(true);
		sexDialog.setTitle(getString(R.string.choice_sex));
		String[] sexArray = getResources().getStringArray(R.array.sex_items);
		// Drawables line up by index with sexArray: first boy, second girl.
		int[] imgs = new int[] { R.drawable.selector_sex_boy, R.drawable.selector_sex_gril };
		sexDialog.setAdapter(new ChoiceImgAdapter(this.getActivity(), sexArray, imgs));
		sexDialog.setItemClickListener(new GenderItemClickListener(this));
		sexDialog.show();
	}
	
	// 显示选择出生日期对话框
	final void showBirthdayDialog() {
		
		Calendar calendar = Calendar.getInstance();
		// Uses the same seconds-to-milliseconds rule as refreshUserInfo. An empty birthday starts
		// the picker at epoch 0 in the default time zone.
		calendar.setTimeInMillis(TextUtils.isEmpty(user.birthday) ? 0 : Long.parseLong(user.birthday) * 1000);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, which is the form DatePickerDialog takes.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		new DatePickerDialog(this.getActivity(), -1, new BirthdayDateSetListener(this),
				year, month, day).show();
		
	}
	
	// 显示确认退出登录对话框
	public void confirmLogout() {
		
		DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring),
				getString(R.string.confirm_logout), new LogoutDialogClickListener(this));
	}
	
	// 处理选图、拍照和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Canceled results are ignored, so backing out of the picker or cropper changes nothing.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case 200:
				// The cropped bitmap is saved as crop.jpg in the cache dir, and that path is
				// uploaded.
				Bitmap pic = data.getParcelableExtra("data");
				File picFile = new File(getCacheDir(), "crop.jpg");
				BitmapUtils.saveBitmapAsJpeg(pic, picFile);
				uploadAvatar(picFile.getPath());
				break;
			case 16:
				
				Bundle bundle = data.getExtras();
				
				if (bundle != null) {
					// The extra holds a file path. Without extras, nothing is cropped.
					pendingImage = new File(bundle.getString("data"));
					cropImage();
				}
				break;
			case 6709:
				// The Crop library's output Uri is uploaded as is, with no second crop.
				uploadAvatar(new File(Crop.getOutput(data).getPath()).getPath());
				break;
			case 9:
				// Crops the current pendingImage, which must already be set.
				cropImage();
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mine);
		initViews();
		Environment.getExternalStorageState();
		// This queue carries uploadAvatar's multipart request; the other requests go through the
		// base class helpers.
		requestQueue = Volley.newRequestQueue(getActivity(), new MultiPartStack());
		
		menuItems = this.getResources().getStringArray(R.array.mine_items);
		
		// executeSingle yields null when no row matches, which leaves user null.
		user = new Select().from(UserInfo.class).where("_id=?",
				PrefsHelper.getInstance(this.getActivity()).getString("user_id")).executeSingle();
		
	}
	
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stops dispatching any pending uploads once the screen is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home arrow closes the screen; the call still falls through to super.
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Refreshes on each resume, so changes made while away show on return.
		if (user != null) {
			this.refreshUserInfo();
		}
	}
}
