/*
 * Shows either passed HTML or a URL in a WebView, with its title taken from the intent extras.
 * onCreate must build the WebView before loadContent, which uses it. The back key always steps
 * back through the page history when possible, while the toolbar home button does so only in help
 * mode.
 */
package cn.lannedor.flygift.user;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.widget.EmptyView;

/**
 * 网页界面，加载传入的URL或HTML内容
 */
public class WebViewActivity extends BaseActivity {

	WebView webView = null;
	public EmptyView emptyView = null;

	public String title = null;
	/**
	 * Set from the "webViewActivity:help" extra; only then does the home button walk the history
	 * instead of closing.
	 */
	private boolean helpMode = false;
	ProgressBar progressBar = null;

	private void loadContent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("webViewActivity:title");
			helpMode = bundle.getBoolean("webViewActivity:help");
			// Inline HTML wins over a URL when both extras are non-empty; with neither, nothing is
			// loaded but the title is still set.
			if (!TextUtils.isEmpty(bundle.getString("webViewActivity:data"))) {
				webView.loadDataWithBaseURL(null,
						bundle.getString("webViewActivity:data"),
						"text/html", "UTF-8", null);
			} else if (!TextUtils.isEmpty(bundle
					.getString("webViewActivity:url"))) {
				webView.loadUrl(bundle.getString("webViewActivity:url"));
			}
			getSupportActionBar().setTitle(title);
		}

	}

	private void initWebView() {
		// The title is still null here; loadContent sets it again once the extras are read.
		addToolBarSupport();
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);

		progressBar = (ProgressBar) findViewById(R.id.pb_webview);
		webView = (WebView) findViewById(R.id.mwv_user_ageen);

		// 设置编码
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置支持JS
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置支持JS打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置支持打开新窗口
		webView.getSettings().setSupportMultipleWindows(true);
		// 支持viewport
		webView.getSettings().setUseWideViewPort(true);
		// 自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// HTML5数据存储
		webView.getSettings().setDomStorageEnabled(true);
		// 打开数据库本地存储权限
		webView.getSettings().setDatabaseEnabled(true);
		// 允许自动播放媒体
		if (Build.VERSION.SDK_INT >= 17) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// 设置WebViewClient
		webView.setWebViewClient(new WebViewPageClient(this));
		// 设置WebChromeClient
		webView.setWebChromeClient(new WebViewChromeClient(this));
		// The empty view is built around the WebView with the network-error icon and a retry
		// listener.
		emptyView = new EmptyView(getActivity(), webView, getText(R.string.load_empty),
				R.drawable.ic_network_error, new WebViewRetryListener(this));
		// The progress bar starts hidden with a 0 to 100 range, matching WebView's percentage
		// progress.
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);

	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			// Reapplies the title from the extras after stepping back.
			getSupportActionBar().setTitle(title);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userageen);
		initWebView();
		loadContent();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (helpMode) {
				if (webView.canGoBack()) {
					webView.goBack();
					getSupportActionBar().setTitle(title);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		// The home case still returns the base handler's result.
		return super.onOptionsItemSelected(item);
	}
}
