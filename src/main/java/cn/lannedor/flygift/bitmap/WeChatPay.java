/*
 * Builds a PayReq from the prepay id, the fixed app and merchant ids, a random nonce and the
 * current time in seconds. It signs the joined fields plus API_KEY through HashUtil.hash and
 * passes the request to the WeChat API registered in the constructor. When WeChat is not
 * installed, it only shows a toast and sends nothing.
 */
package cn.lannedor.flygift.bitmap;

import android.app.Activity;
import android.widget.Toast;

import com.lannedor.kit.HashUtil;
import com.lannedor.kit.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Random;

/**
 * 微信支付: 按 APP 支付参数组装 PayReq 并签名, 交给微信客户端; 结果由 WXPayEntryActivity / 回调广播返回.
 */
public class WeChatPay {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** 商户号 */
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	/** 商户 API 密钥 */
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

	private final Activity activity;
	private final IWXAPI api;

	public WeChatPay(Activity activity) {
		this.activity = activity;
		this.api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * 发起支付. 可在后台线程调用; 未安装微信时在主线程提示.
	 */
	public void pay(String orderNo, float amount, String subject) {
		if (!api.isWXAppInstalled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		// orderNo is used directly as the prepay id. amount is only logged and subject travels as
		// extData, and neither is part of the signature.
		req.prepayId = orderNo;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = subject;
		// 参数名按字典序拼接, 末尾加 key, MD5 后转大写
		String signSource = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + API_KEY;
		req.sign = HashUtil.hash(signSource).toUpperCase(Locale.US);
		Logger.info("wechat pay order " + orderNo + " amount " + amount);
		api.sendReq(req);
	}

	private static String nonce() {
		Random random = new Random();
		// Hashes a random long joined with nanoTime, so two calls in the same nanosecond still
		// differ through the random part.
		return HashUtil.hash(String.valueOf(random.nextLong()) + System.nanoTime());
	}
}
