/*
 * Builds an Alipay mobile payment string from a fixed set of key="value" pairs and signs it.
 * getPayInfo calls buildOrderInfo, signs exactly that text with RsaSigner, and then appends the
 * URL-encoded signature and its type. Any change to the order text must happen before signing, or
 * the signature no longer matches.
 */
package cn.lannedor.flygift.bitmap;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 组装支付宝移动支付的订单串, 并用商户私钥 (RSA) 签名.
 */
public class AlipayOrderBuilder {

	/** 商户 PID */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	/** 收款账号 */
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	/** 商户私钥, PKCS8 格式, Base64 */
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	/** 服务器异步通知地址 */
	public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

	/**
	 * Created eagerly; the class holds no state beyond its constants.
	 */
	private static final AlipayOrderBuilder instance = new AlipayOrderBuilder();

	private AlipayOrderBuilder() {
	}

	public static AlipayOrderBuilder getInstance() {
		return instance;
	}

	/**
	 * 订单信息 (未签名). body 为空时用 subject.
	 */
	public String buildOrderInfo(String orderNo, String subject, String body, float amount) {
		// A null or empty body falls back to the subject.
		if (TextUtils.isEmpty(body)) {
			body = subject;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(orderNo).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		// Locale.US keeps a dot as the decimal separator, and two decimals are always written, so
		// 12.5f becomes "12.50" whatever the device locale.
		sb.append("&total_fee=\"").append(String.format(Locale.US, "%.2f", amount)).append("\"");
		sb.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		sb.append("&return_url=\"m.alipay.com\"");
		return sb.toString();
	}

	/**
	 * 完整的支付串: 订单信息 + 签名 + 签名方式. 签名失败时不带签名.
	 */
	public String getPayInfo(String orderNo, String subject, String body, float amount) {
		String orderInfo = buildOrderInfo(orderNo, subject, body, amount);
		String sign = RsaSigner.sign(orderInfo, RSA_PRIVATE);
		// When signing yields null, the unsigned order text is returned.
		if (sign == null) {
			return orderInfo;
		}
		try {
			// URL-encoding turns "+" into "%2B" and "=" into "%3D". UTF-8 is always available, so
			// the exception branch does not occur in practice; if it did, the raw signature would
			// be kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}
}
