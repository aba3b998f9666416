/*
 * Finishes a Qzone share that had to wait for login. On completion it applies the QQ auth result
 * to the Tencent instance, then sends the share with the stored fields through tencent.b. Unlike
 * the QQ variant, the image goes in as a one-element list and no appName is added.
 */
package cn.lannedor.flygift.bitmap;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

final  class QzoneLoginThenShareListener extends BaseUiListener{
	
	final Tencent tencent;
	final String title;  
	final String summary;  
	final String targetUrl;  
	final String imageUrl;  
	final Activity activity; 
	final BaseUiListener listener;
	
	QzoneLoginThenShareListener(Tencent tencent,String title,String summary,String targetUrl,String imageUrl,Activity act,BaseUiListener listener){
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
		 ShareHelper.applyQQAuthResult(tencent, (JSONObject)response);
		 Bundle bundle = new Bundle();
	        bundle.putInt("req_type", 1);
	        bundle.putString("title", title);
	        bundle.putString("summary", summary);
	        bundle.putString("targetUrl",targetUrl);
	        // With a null imageUrl the "imageUrl" key is omitted entirely rather than set to an
	        // empty list.
	        if(imageUrl != null){
	        	ArrayList<String> imageUrls = new ArrayList<String>();
		        imageUrls.add(imageUrl);
		        bundle.putStringArrayList("imageUrl", imageUrls);
	        }
	        tencent.b(activity, bundle, listener);
	}
}
