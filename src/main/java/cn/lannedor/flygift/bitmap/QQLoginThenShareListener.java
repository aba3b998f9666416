/*
 * Finishes a QQ share that had to wait for login. On login completion it stores the returned token
 * and openid on the Tencent instance. It then builds the same share bundle that
 * ShareHelper.shareToQQ sends when already logged in. The caller's own listener receives the share
 * result.
 */
package cn.lannedor.flygift.bitmap;

import android.app.Activity;
import android.os.Bundle;

import cn.lannedor.flygift.user.R;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;

final class QQLoginThenShareListener extends BaseUiListener{
	
	final Tencent tencent;
	final String title;  
	final String summary;  
	final String targetUrl;  
	final String imageUrl;  
	final Activity activity; 
	final BaseUiListener listener;
	
	QQLoginThenShareListener(Tencent tencent,String title,String summary,String targetUrl,String imageUrl,Activity act,BaseUiListener listener){
		this.tencent = tencent;
		this.title = title;  
    	this.summary = summary;  
    	this.targetUrl = targetUrl;  
    	this.imageUrl = imageUrl;  
    	this.activity = act; 
    	this.listener = listener;
	}
	
	@Override
	public void onComplete(Object response) {
		super.onComplete(response);
		// The response is cast to JSONObject, so any other type throws ClassCastException here.
		ShareHelper.applyQQAuthResult(tencent, (JSONObject)response);
		Bundle bundle = new Bundle();  
        bundle.putInt("req_type", 1);  
        bundle.putString("title", title);  
        bundle.putString("summary", summary);  
        bundle.putString("targetUrl", targetUrl);  
        bundle.putString("imageUrl", imageUrl);  
        // appName comes from the app_name string resource of the activity captured at
        // construction.
        bundle.putString("appName", activity.getString(R.string.app_name));  
        tencent.a(activity, bundle, listener);  
	}
}
