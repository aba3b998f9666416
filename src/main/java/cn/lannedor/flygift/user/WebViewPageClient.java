/*
 * Keeps navigation inside the activity's WebView and drives its emptyView: an error shows the
 * error state, and a load that finishes without error hides it.
 */
package cn.lannedor.flygift.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面在本WebView内打开；加载失败时显示错误页，点击重试
 */
class WebViewPageClient extends WebViewClient {
	final WebViewActivity activity;
	/**
	 * True from onReceivedError until the next onPageStarted. onPageFinished also fires after a
	 * failed load, so this flag stops the error view from being hidden again.
	 */
	private boolean failed = false;

	WebViewPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		failed = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!failed && activity.emptyView != null) {
			activity.emptyView.dimiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		if (activity.emptyView != null) {
			activity.emptyView.showError();
		}
	}
}
