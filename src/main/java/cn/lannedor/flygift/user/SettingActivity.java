/*
 * Settings screen: each row (about, feedback, update, play guide, hotline, logout) sends its click
 * to one shared listener, which calls back into the package-visible methods here. Those methods
 * open a web page, dial, confirm logout, or send GET/POST requests whose callback classes receive
 * this activity. The update flow compares version strings with isVersionNewer, shows
 * showUpdateDialog, and starts DownloadServer with downloadUrl. The hotline list is requested
 * once, at creation.
 */
package cn.lannedor.flygift.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.SoftInfo;
import cn.lannedor.flygift.download.DownloadServer;

import com.lannedor.kit.DialogUtils;

public class SettingActivity extends BaseActivity {
	TextView phoneText = null;
	View.OnClickListener clickListener = new SettingItemClickListener(this);
	/**
	 * URL handed to DownloadServer by startDownload. It is set outside this class, and if it is
	 * still null the service receives a null "data" extra.
	 */
	String downloadUrl = null;
	private AlertDialog updateDialog = null;
	/**
	 * Both update-dialog buttons share this listener, so it must tell them apart by the button
	 * argument.
	 */
	DialogInterface.OnClickListener dialogClickListener = new SettingConfirmClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		loadServices();
	}

	final void showUpdateDialog(SoftInfo softInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), -1);
		builder.setTitle(getString(R.string.new_update));
		builder.setMessage(softInfo.intro);
		builder.setNegativeButton(android.R.string.cancel, dialogClickListener);
		builder.setPositiveButton(android.R.string.ok, dialogClickListener);
		updateDialog = builder.create();
		updateDialog.show();
		// With outside touches disabled, the back key is the only way to cancel. That cancel goes
		// to UpdateCancelListener along with the SoftInfo.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnCancelListener(new UpdateCancelListener(this,softInfo));
	}

	final boolean isVersionNewer(String serverV,String localV){
		boolean va = false;
		// Compares dot-separated parts as integers, left to right. "1.2.10" against "1.2.9" gives
		// true because 10 > 9 as numbers. A part that is not numeric makes Integer.valueOf throw
		// NumberFormatException, which is not caught here.
		String[] server = serverV.split("\\.");
		String[] local = localV.split("\\.");
		if (server != null && local != null) {
			int max = Math.max(server.length, local.length);
			int min = Math.min(server.length, local.length);
			for (int i = 0; i < max; i++) {
				if (i < min) {
					int sv = Integer.valueOf(server[i]);
					int lv = Integer.valueOf(local[i]);
					if (sv > lv) {
						va = true;
						break;
					} else if (sv < lv) {
						va = false;
						break;
					}
				} else {
					// All shared parts are equal here. If the server string has more parts it
					// counts as newer ("1.2.1" vs "1.2" gives true), while a longer local string
					// leaves va false ("1.2" vs "1.2.1").
					if (server.length == max) {
						va = true;
						break;
					}
				}
			}
			return va;
		}else{
			return false;
		}
	}
	
	private void initView() {
		addToolBarSupport();
		getSupportActionBar().setTitle(R.string.action_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RelativeLayout aboutUs = (RelativeLayout) findViewById(R.id.rl_setting_about_us);
		RelativeLayout feelback = (RelativeLayout) findViewById(R.id.rl_setting_feelback);
		RelativeLayout update = (RelativeLayout) findViewById(R.id.rl_setting_update);
		RelativeLayout playIntro = (RelativeLayout) findViewById(R.id.rl_setting_play);
		RelativeLayout hotLine = (RelativeLayout) findViewById(R.id.rl_setting_call);
		phoneText = (TextView) findViewById(R.id.tv_setting_phone);
		View logout = findViewById(R.id.rl_setting_logout);
		aboutUs.setOnClickListener(clickListener);
		feelback.setOnClickListener(clickListener);
		update.setOnClickListener(clickListener);
		logout.setOnClickListener(clickListener);
		playIntro.setOnClickListener(clickListener);
		hotLine.setOnClickListener(clickListener);
		// Login state is checked only when the view is built, so the logout row does not update
		// until the activity is recreated.
		if(!isLogin()){
			logout.setVisibility(View.GONE);
		}else{
			logout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 玩法介绍
	 */
	final void openPlayIntro(){
		Bundle bundle = new Bundle();
		bundle.putString("webViewActivity:title", getString(R.string.play_intro));
		bundle.putString("webViewActivity:url", "http://m.example/index.php?a=playhelp");
		toActivity(WebViewActivity.class, bundle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	final void logout(){
		addPostRequest("http://api.example/index.php?m=User&a=logout", null, new LogoutCallBack(this));
	}
	
	final void fetchServerVersion(){
		addGetRequest("http://api.example/index.php?m=Socketv2&a=getServerVersion", null, new UpdateCheckCallBack(this));
	}
	
	final void startDownload(){
		Intent intent = new Intent(getActivity(), DownloadServer.class);
		// DownloadServer reads the URL from the "data" extra.
		intent.putExtra("data", downloadUrl);
		getActivity().startService(intent);
	}
	
	final void callPhone(){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
		startActivity(intent);
	}
	
	private void loadServices() {
		addGetRequest("http://api.example/index.php?m=Socketv2&a=getServices", null, new HotlineCallBack(this));
	}
	
	public void confirmLogout() {
		DialogUtils.showDialog(getActivity(), -1, getString(R.string.waring), getString(R.string.confirm_logout), new SettingDialogClickListener(this));
	}
	
	public void fetchAgreement() {
		addPostRequest("http://api.example/index.php?m=Socket&a=getAgreement", null, new AboutUsCallBack(this));
	}

}
