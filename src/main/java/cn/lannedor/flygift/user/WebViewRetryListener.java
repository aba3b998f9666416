/*
 * Reloads WebViewActivity from its launch extras when the empty view's retry is pressed. Inline
 * HTML under webViewActivity:data takes priority and is loaded as UTF-8 text/html with a null base
 * URL. webViewActivity:url is loaded only when that HTML is empty. The title is reset from the
 * extras either way, and a missing bundle does nothing.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.text.TextUtils;

import cn.lannedor.flygift.widget.EmptyView;

class WebViewRetryListener implements EmptyView.onRetryListener
{
    final WebViewActivity activity;

    WebViewRetryListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            activity.title = bundle.getString("webViewActivity:title");
            if (!TextUtils.isEmpty(bundle.getString("webViewActivity:data"))) {
                activity.webView.loadDataWithBaseURL(null, bundle.getString("webViewActivity:data"), "text/html", "UTF-8", null);
            } else if (!TextUtils.isEmpty(bundle.getString("webViewActivity:url"))) {
                activity.webView.loadUrl(bundle.getString("webViewActivity:url"));
            }
            activity.getSupportActionBar().setTitle(activity.title);
        }
    }
}
