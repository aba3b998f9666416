/*
 * Ties WebView loading progress and page titles to WebViewActivity. Below 100, the progress bar is
 * made visible if hidden and set to the value; at 100 it is hidden. A received page title replaces
 * the action bar title only when no title was given, or when the view can go back and the empty
 * view is not showing.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

class WebViewChromeClient extends android.webkit.WebChromeClient
{
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (activity.progressBar != null) {
            if (newProgress == 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                if (activity.progressBar.getVisibility() == View.GONE)
                    activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(activity.title) || (activity.webView.canGoBack() && !activity.emptyView.isShow())) {
            activity.getSupportActionBar().setTitle(title);
        }
    }
}
