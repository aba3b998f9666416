/*
 * Base for the app's screens that ties each activity into three shared mechanisms: finish
 * broadcasts, a single static Volley queue, and the application's activity stack. onCreate
 * registers a receiver that finishes this activity on a package-prefixed broadcast, creates the
 * queue if needed, builds the load dialog and pushes this activity. onDestroy unregisters the
 * receiver and pops the activity. GET helpers append URL-encoded parameters to the URL and POST
 * helpers hand them to NetworkRequest. All four route through request(), which may evict the
 * cached response, fires the listener's onStart, then enqueues.
 */
package com.lannedor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Cache;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lannedor.net.NetworkRequest;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.widget.LoadDialog;
import com.lannedor.widget.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

public abstract class AbstractBaseActivity extends AppCompatActivity {

    /** 结束所有Activity的广播*/
    protected static final String ACTION_FINISH_APPLICATION = "_FINISH_APPLICATION";
    /** 结束其它Activity的广播*/
    protected static final String ACTION_FINISH_OTHER = "_FINISH_OTHER";
    /** 请求队列 */
    private static RequestQueue mQueue = null;
    /** 无需网络缓存的URL */
    private ArrayList<String> noCacheUrls = new ArrayList<String>();
    /** 功能区域-->是否需要清空上一次请求*/
    protected boolean isCleanRequest = true;
    /** 应用默认加载提示视图*/
    protected LoadingView mLoadingView = null;
    /** 应用默认加载提示对话框*/
    public LoadDialog mLoadDialog = null;
    /** 调试模式*/
    public static final boolean isDebug = true;

    /**
     * 结束广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // One receiver serves both filters, so either finish broadcast closes this activity.
        public void onReceive(Context arg0, Intent arg1) {
            AbstractBaseActivity.this.finish();
        }
    };
    /**
     * Built lazily by initIntentFilter. Each action is the application's package name followed by
     * one of the suffix constants above, which is also how finishApplication and finishOtherPager
     * build the intents they send.
     */
    private IntentFilter mFinishAll = null;
    private IntentFilter mFinishExceptMain = null;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Must run before the registerReceiver calls in onCreate, since both filters are null until
     * here.
     */
    private void initIntentFilter() {
        if (mFinishAll == null) {
            mFinishAll = new IntentFilter(getApplication().getPackageName()
                    + ACTION_FINISH_APPLICATION);
        }

        if (mFinishExceptMain == null) {
            mFinishExceptMain = new IntentFilter(getApplication()
                    .getPackageName() + ACTION_FINISH_OTHER);
        }
    }

    /**
     * 获取网络请求状态
     *
     * @return boolean true 网络可用,false 网络不可用
     */
    private boolean isNetworkOk() {
        // True whenever the system reports any active network, whatever its type.
        if (getNetworkType() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * String.valueOf turns a null key or value into the text "null" before encoding. UTF-8 support
     * is guaranteed on the platform, so the catch only rethrows the checked exception as an
     * unchecked one.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 发送get请求
     *
     * @param url
     * @param params
     * @param onRequestCallBack
     */
    public void addGetRequest(String url, Map<String, String> params,
                              OnRequestCallBack onRequestCallBack) {
        // Keys and values are URL-encoded as UTF-8 and appended in the map's iteration order. For
        // example, "a" with {k=v, x=y} gives "a?k=v&x=y". With an empty map, "a?" loses its last
        // character and becomes "a" again. A null or empty url is sent unchanged.
        String finalurl = "";
        if (!TextUtils.isEmpty(url) && params != null) {
            StringBuffer v_sb = new StringBuffer(url);
            // A url that already has a query gets the new parameters after "&", e.g. "a?p=1" with
            // {k=v} becomes "a?p=1&k=v".
            if (!url.contains("?")) {
                v_sb.append("?");
            } else {
                v_sb.append("&");
            }
            for (Entry<String, String> entry : params.entrySet()) {
                v_sb.append(encodeParam(entry.getKey())).append("=").append(encodeParam(entry.getValue()))
                        .append("&");
            }
            int length = v_sb.length();
            // Drops the trailing "&" left by the loop, or the lone "?" or "&" when the map is
            // empty.
            finalurl = v_sb.substring(0, length - 1);
        } else {
            finalurl = url;
        }

        NetworkRequest networkRequest = new NetworkRequest(Method.GET,
                finalurl, null, onRequestCallBack);
        // The base url, not finalurl, is passed on, so the noCacheUrls check in request() matches
        // on the address without its query string. isCache is false here, so eviction depends on
        // that list and the network state.
        request(url, networkRequest, false);

    }

    /**
     *  发送get请求
     * @param url 所请求的URL
     * @param params 所请求的参数
     * @param onRequestCallBack 请求回调
     * @param isNoCache 是否不使用缓存
     */
    public void addGetRequest(String url, Map<String, String> params,
                              OnRequestCallBack onRequestCallBack, boolean isNoCache) {
        // The flag is kept for the life of this activity instance, so later GET or POST requests
        // for the same url also evict the cached entry even without the flag. The contains() test
        // keeps the list free of duplicates.
        if (isNoCache && !noCacheUrls.contains(url)) {
            noCacheUrls.add(url);
        }
        String finalurl = "";
        // Same query building as the three-argument overload.
        if (!TextUtils.isEmpty(url) && params != null) {
            StringBuffer v_sb = new StringBuffer(url);
            if (!url.contains("?")) {
                v_sb.append("?");
            } else {
                v_sb.append("&");
            }
            for (Entry<String, String> entry : params.entrySet()) {
                v_sb.append(encodeParam(entry.getKey())).append("=").append(encodeParam(entry.getValue()))
                        .append("&");
            }
            int length = v_sb.length();
            finalurl = v_sb.substring(0, length - 1);
        } else {
            finalurl = url;
        }

        NetworkRequest networkRequest = new NetworkRequest(Method.GET,
                finalurl, null, onRequestCallBack);
        request(url, networkRequest, isNoCache);

    }

    /**
     *  发送POST请求
     * @param url 所请求的URL
     * @param params 所请求的参数
     * @param onRequestCallBack 请求回调
     */
    public void addPostRequest(String url, Map<String, String> params,
                               OnRequestCallBack onRequestCallBack) {
        // The params map goes to NetworkRequest as given, and the url is not altered here.
        NetworkRequest networkRequest = new NetworkRequest(url, params,
                onRequestCallBack);
        request(url, networkRequest, false);
    }

    /**
     * 发送POST请求
     * @param url 所请求的URL
     * @param params 所请求的参数
     * @param onRequestCallBack 请求回调
     * @param isNoCache 是否不使用缓存 true 是,false 否
     */
    public void addPostRequest(String url, Map<String, String> params,
                               OnRequestCallBack onRequestCallBack, boolean isNoCache) {
        NetworkRequest networkRequest = new NetworkRequest(url, params,
                onRequestCallBack);
        request(url, networkRequest, isNoCache);
    }

    /**
     * 返回当前Activity
     *
     * @return
     */
    protected AbstractBaseActivity getActivity() {
        return this;
    }

    /**
     * 获取该Activity的管理类
     *
     * @return
     */
    public ActivityManager getActivityManager() {
        // Requires the application object to be a CLApplication; any other Application class makes
        // this cast throw ClassCastException.
        return ((CLApplication) getApplication()).getActivityManager();
    }

    /**
     * 当前网络状态 null为无网络链接
     *
     * @return
     */
    public Integer getNetworkType() {
        // Returns the ConnectivityManager type constant of the active network, or null when there
        // is none; isNetworkOk relies on that null.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return null;
        }
        return activeNetInfo.getType();
    }

    /**
     * 结束栈中位于cls之上的所有页面
     */
    protected void finishAfterPager(Class<Activity> cls) {
        // Finishes activities from the top of the stack down to, but not including, the topmost
        // instance of cls. If cls is not on the stack, every tracked activity is finished.
        this.getActivityManager().finishOtherAfterOne(cls);
    }

    /**
     *  结束Application
     */
    public void finishApplication() {
        // Every live instance registered mFinishAll in onCreate, so each one finishes, this one
        // included. The image loader's memory cache is then cleared and its loading stopped.
        sendBroadcast(new Intent(getApplication().getPackageName()
                + ACTION_FINISH_APPLICATION));
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().stop();
    }

    /**
     * 结束其它Activity
     */
    protected void finishOtherPager() {
        // Only instances whose class name does not contain "MainActivity" registered this filter,
        // so those close, including the sender unless it is such a main activity. The image loader
        // is not stopped here.
        sendBroadcast(new Intent(getApplication().getPackageName()
                + ACTION_FINISH_OTHER));
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 添加请求
     */
    public void request(String url, NetworkRequest request, boolean isCache) {

        // The cached entry is evicted when the caller asks for no cache, when the url was flagged
        // through the four-argument GET, or whenever a network is available. It is kept only
        // offline for an unflagged url, e.g. isCache false, url not in noCacheUrls and no active
        // network.
        if (isCache || noCacheUrls.contains(url) || isNetworkOk()) {
            Cache cache = mQueue.getCache();
            if (cache != null) {
                cache.remove(request.getCacheKey());
            }
        }

        if(request != null){
            OnRequestCallBack callBack = request.getListener();
            if(callBack != null){
                // onStart runs on the calling thread before the request is queued, so the callback
                // sees its start before any response.
                callBack.onStart();
            }
        }

        // mQueue is assigned in onCreate, so requests must be made after at least one instance has
        // been created.
        mQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentFilter();
        // Every instance listens for the finish-all broadcast.
        registerReceiver(receiver, mFinishAll);

        // The shared static queue is created once and used by every instance.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }

        // A substring test on the full class name, so any class whose name contains MainActivity,
        // e.g. MainActivityDetail, is also left out of the finish-others broadcast.
        if (!getClass().getName().contains("MainActivity")) {
            registerReceiver(receiver, mFinishExceptMain);
        }

        mLoadDialog = new LoadDialog(getActivity());
        // Paired with popActivity in onDestroy, so the shared stack drops each instance when it is
        // destroyed.
        getActivityManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering once removes the receiver for both filters it was registered with.
        unregisterReceiver(receiver);
        getActivityManager().popActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mLoadDialog != null){
            // The dialog is dismissed and the soft keyboard hidden on every pause, so neither
            // stays up over the next screen.
            mLoadDialog.dismiss();
        }

        if(getCurrentFocus() != null){
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * bundle may be null; extras are copied only when it is present.
     */
    public void toActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
    }

    /**
     * resCode is the request code that onActivityResult later receives.
     */
    public void toActivityForResult(Class<?> clazz, Bundle bundle, int resCode) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivityForResult(intent, resCode);
    }

}
