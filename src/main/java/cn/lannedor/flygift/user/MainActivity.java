/*
 * Shows the app's main tab screen and runs a version check at startup. onCreate reads the
 * requested page from the launch intent, builds four tabs from the parallel fragment, title and
 * icon arrays, and sends a version request whose callback receives this activity.
 * showUpdateDialog, isNewerVersion and startDownloadService are package-visible for such
 * collaborators. selectedPage is only applied in onResume, so a page read in onCreate or
 * onNewIntent takes effect when the activity resumes. Back presses use exitPrompted and
 * exitHandler so that a second press is needed before the app finishes.
 */
package cn.lannedor.flygift.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bean.SoftInfo;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.download.DownloadServer;
import cn.lannedor.flygift.user.channel.ChannelFragment;
import cn.lannedor.flygift.user.channel.GiftFragment;
import cn.lannedor.flygift.user.channel.HomeFragment;
import cn.lannedor.flygift.user.channel.MineFragment;

import com.lannedor.kit.DialogUtils;
import com.lannedor.widget.MyFragmentTabHost;

public class MainActivity extends BaseActivity {
	
	MyFragmentTabHost tabHost = null;
	
	/**
	 * One fragment per tab. Indexes line up with tabTitles, tabIconNormal and tabIconHover, and
	 * the length of this array sets the tab count.
	 */
	private Class<?>[] tabClasses = new Class<?>[] { HomeFragment.class, GiftFragment.class, ChannelFragment.class,
			MineFragment.class };
	
	/**
	 * Filled from R.array.main_tabs in setupTabs. Each title is also the tab's tag, so the array
	 * needs at least as many entries as tabClasses (four).
	 */
	private String[] tabTitles = null;
	
	// 选项卡图标（未选中）
	private int[] tabIconNormal = new int[] { R.drawable.ic_home_normal, R.drawable.ic_gift_hint_normal,
			R.drawable.ic_channel_normal, R.drawable.ic_mine_hint_normal };
	
	// 选项卡图标（选中）
	private int[] tabIconHover = new int[] { R.drawable.ic_home_hover, R.drawable.ic_gift_hint_hover,
			R.drawable.ic_channel_hover, R.drawable.ic_mine_hint_hover };
	
	private int defaultTab = 0;
	
	/** 标记是否已经提示过点击两次退出 */
	boolean exitPrompted = false;
	
	/**
	 * Tab index to show on resume, read from the intent extra; 0 when absent.
	 */
	int selectedPage = 0;
	
	Handler exitHandler = new DelayedResetHandler(this);
	
	/**
	 * Sent as the "data" extra to DownloadServer. It stays null unless something assigns it before
	 * startDownloadService.
	 */
	String downloadData = null;
	
	private AlertDialog updateDialog = null;
	
	DialogInterface.OnClickListener updateDialogListener = new ExitDialogClickListener(this);
	
	// 创建选项卡的View
	private View createTabView(int index) {
		// Inflated without a parent; the tab widget attaches it when the spec is added.
		View convertView = (View) getLayoutInflater().inflate(R.layout.layout_tabspec_view, null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_tabspec_icon);
		TextView title = (TextView) convertView.findViewById(R.id.tv_tabspec_title);
		
		title.setText(tabTitles[index]);
		// The normal and hover drawables are merged into one selector, so the icon follows the
		// tab's own state without any code on tab change.
		icon.setImageDrawable(BitmapTintUtils.createSelector(getResources().getDrawable(tabIconNormal[index]), getResources()
				.getDrawable(tabIconHover[index])));
		return convertView;
	}
	
	private void loadSelectedPage() {
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			// A missing key falls back to tab 0, so an intent without it sends the user to the
			// first tab on resume.
			selectedPage = bundle.getInt("mainactivity:pageselected", 0);
		}
	}
	
	// 创建弹出式对话框，提示用户有新版本下载
	void showUpdateDialog(SoftInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), -1);
		builder.setTitle(getString(R.string.new_update));
		builder.setMessage(info.intro);
		builder.setNegativeButton(android.R.string.cancel, updateDialogListener);
		builder.setPositiveButton(android.R.string.ok, updateDialogListener);
		updateDialog = builder.create();
		updateDialog.show();
		// Outside taps do not dismiss the dialog. The back key can still cancel it, which goes to
		// the cancel listener holding info.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnCancelListener(new ForceExitCancelListener(this, info));
	}
	
	// 比较版本号，第一个版本高于第二个时返回true，否则返回false
	final boolean isNewerVersion(String locale, String newer) {
		
		// Parts are compared numerically from left to right. A non-numeric part makes
		// Integer.valueOf throw NumberFormatException.
		String[] oldVersion = locale.split("\\.");
		String[] newVersion = newer.split("\\.");
		
		if (oldVersion == null || newVersion == null) {
			return false;
		}
		
		int len = Math.max(oldVersion.length, newVersion.length);
		int min = Math.min(oldVersion.length, newVersion.length);
		for (int i = 0; i < len; i++) {
			if (i < min) {
				int old = Integer.valueOf(oldVersion[i]);
				int next = Integer.valueOf(newVersion[i]);
				if (old > next) {
					return true;
				} else if (old < next) {
					return false;
				}
			} else {
				// All shared parts are equal at this point, and a first string with extra parts
				// counts as newer. For example, "1.2.1" vs "1.2" gives true, while "1.2" vs
				// "1.2.0" and equal versions fall through to false.
				if (oldVersion.length == len) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private void setupTabs() {
		
		tabTitles = getResources().getStringArray(R.array.main_tabs);
		
		tabHost = (MyFragmentTabHost) this.findViewById(android.R.id.tabhost);
		// setup must run before addTab. Fragments are placed in the R.id.realtabcontent container.
		tabHost.setup(getActivity(), getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < tabClasses.length; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]);
			spec.setIndicator(createTabView(i));
			tabHost.addTab(spec, tabClasses[i], null);
		}
		
		// Starts on defaultTab; onResume then moves to selectedPage if it differs.
		tabHost.setCurrentTab(defaultTab);
		tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
		
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
	
	// 请求服务器检测当前版本号
	private void checkVersion() {
		addGetRequest("http://shop.example/index.php?m=Socketv2&a=getServerVersion", null, new VersionCheckCallback(this));
	}
	
	// 启动后台下载服务
	final void startDownloadService() {
		Intent intent = new Intent(getActivity(), DownloadServer.class);
		intent.putExtra("data", downloadData);
		this.getActivity().startService(intent);
	}
	
	// 连续两次点击后退键才退出应用
	@Override
	public void onBackPressed() {
		if (!exitPrompted) {
			exitPrompted = true;
			DialogUtils.showToastRes(getActivity(), R.string.click_againt_finish);
			// Message 0 goes to exitHandler after 3000 ms. While exitPrompted stays true, another
			// back press finishes the app.
			exitHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			this.finishApplication();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		// The page is read before the tabs exist and is applied in onResume, after setupTabs.
		this.loadSelectedPage();
		this.setupTabs();
		this.checkVersion();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the page extra; onResume, which follows, applies selectedPage.
		this.loadSelectedPage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (selectedPage != tabHost.getCurrentTab()) {
			tabHost.setCurrentTab(selectedPage);
		}
	}
}
