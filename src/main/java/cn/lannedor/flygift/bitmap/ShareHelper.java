/*
 * Static helpers for WeChat login and webpage sharing, and for QQ and Qzone sharing. The WeChat
 * methods build a WXMediaMessage around a webpage object and send it through IWXAPI. They do
 * nothing when the API is null or the app is absent. The QQ and Qzone methods share right away
 * when tencent.b() is true. Otherwise they start a login whose listener applies the token via
 * applyQQAuthResult and then shares.
 */
package cn.lannedor.flygift.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.BitmapUtils;
import com.lannedor.kit.DialogUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShareHelper {

	/**
	 * Gives each request a distinct transaction id, e.g. "webpage" followed by the current
	 * milliseconds; a null type yields the milliseconds alone.
	 */
	private static String buildTransaction(String type){
		return type == null? String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis();
	}
	
	public static void loginWeChat(IWXAPI wxapi){
        final SendAuth.Req req = new SendAuth.Req();
        // Requests user-info scope; the fixed state string lets the auth response be matched to
        // this request.
        req.scope = "snsapi_userinfo";
        req.state = "state_wx_login";
        wxapi.sendReq(req);  
	}
	
	/**
	 * Posts to the WeChat timeline; it differs from shareWebpageToSession only in the scene field.
	 */
	public static void shareWebpageToTimeline(IWXAPI wxapi,String title,String desc,String url,Bitmap sale){
		if(wxapi != null && wxapi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();  
			webpage.webpageUrl = url;  
			WXMediaMessage msg = new WXMediaMessage(webpage);  
			msg.title = title;  
			msg.description = desc;
			if(sale != null){
				// The thumbnail is requested at 100 by 100 from BitmapUtils; with no bitmap the
				// message is sent without one.
				Bitmap thumb = BitmapUtils.scaleBitmap(sale, 100, 100);
				msg.setThumbImage(thumb);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
	        wxapi.sendReq(req); 
		}
	}
	
	public static void shareWebpageToSession(IWXAPI wxapi,String title,String desc,String url,Bitmap sale){
		if(wxapi != null && wxapi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();  
			webpage.webpageUrl = url;  
			WXMediaMessage msg = new WXMediaMessage(webpage);  
			msg.title = title;  
			msg.description = desc;
			if(sale != null){
				Bitmap thumb = BitmapUtils.scaleBitmap(sale, 100, 100);
				msg.setThumbImage(thumb);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        req.scene = SendMessageToWX.Req.WXSceneSession;
	        wxapi.sendReq(req); 
		}
	}
	
	   
	/**
	 * getString throws when any of the three keys is missing, and the empty catch then skips the
	 * update. Even with all keys present, nothing is stored unless all three values are non-empty.
	 */
	public static void applyQQAuthResult(Tencent tencent,JSONObject response){
		try {
			String access_token = response.getString("access_token");
			String expires = response.getString("expires_in");
			String openId = response.getString("openid");
			
			if(!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)){
				tencent.a(access_token, expires);
				tencent.a(openId);
			}
		} catch (Exception e) {
		} 
	}
    
    public static void shareToQQ(final Tencent tencent,final Activity activity, final String title, final String summary,  
            final String targetUrl, final String imageUrl, final BaseUiListener listener){  
    	
    	// When this returns false a toast is shown and no share or login is attempted.
    	if(!tencent.a(activity)){
    		DialogUtils.showToastRes(activity, R.string.no_install_qq);
    		return;
    	}
    	
    	if(tencent.b()){
    		Bundle bundle = new Bundle();  
    		// The same keys are sent by QQLoginThenShareListener after login, so any change to
    		// this bundle should be made in both places.
    		bundle.putInt("req_type", 1);  
    		bundle.putString("title", title);  
    		bundle.putString("summary", summary);  
    		bundle.putString("targetUrl", targetUrl);  
    		bundle.putString("imageUrl", imageUrl);  
    		bundle.putString("appName", activity.getString(R.string.app_name));  
    		tencent.a(activity, bundle, listener);  
    		
    	}else{
    		// not logged in yet: log in first, the listener shares afterwards
    		tencent.a(activity, "all",new QQLoginThenShareListener(tencent,title,summary,targetUrl,imageUrl,activity,listener));
    	}
    }
    
    public static void shareToQzone(final Tencent tencent,final Activity activity,final String title,final String summary,final String targetUrl,final String imageUrl,final BaseUiListener listener){
    	if(!tencent.a(activity)){
    		DialogUtils.showToastRes(activity, R.string.no_install_qq);
    		return;
    	}
    	
    	if(tencent.b()){
    		Bundle bundle = new Bundle();
    		bundle.putInt("req_type", 1);
    		bundle.putString("title", title);
    		bundle.putString("summary", summary);
    		bundle.putString("targetUrl",targetUrl);
    		// A single image URL is wrapped in a list, and the key is left out when the URL is
    		// null.
    		if(imageUrl != null){
    			ArrayList<String> imageUrls = new ArrayList<String>();
    			imageUrls.add(imageUrl);
    			bundle.putStringArrayList("imageUrl", imageUrls);
    		}
    		tencent.b(activity, bundle, listener);
    	}else{
    		// not logged in yet: log in first, the listener shares afterwards
    		tencent.a(activity, "all", new QzoneLoginThenShareListener(tencent,title,summary,targetUrl,imageUrl,activity,listener));
    	}
    }

}
