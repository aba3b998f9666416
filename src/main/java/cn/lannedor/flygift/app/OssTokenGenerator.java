/*
 * Signs storage requests by sending the request's canonical text to the app server and returning
 * the string the server puts in "data". generateToken joins the request parts, and fetchToken
 * performs one blocking POST per call. fetchToken returns null for a non-200 reply, a reply
 * without "data", or any network or parse error.
 */
package cn.lannedor.flygift.app;

import com.lannedor.kit.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * OSS 请求签名: 把待签名串交给服务器 getToken 接口, 返回其 "data" (与 LeaveCommActivity 的签名方式相同).
 */
class OssTokenGenerator extends com.a.a.a.b.a.n {

	static final String TOKEN_URL = "http://shop.app.example/index.php?m=Socketv2&a=getToken";

	@Override
	public String generateToken(String httpMethod, String contentMD5, String type, String date,
			String ossHeaders, String resource) {
		// Method, MD5, content type and date each end with a newline, and headers and resource
		// follow with no separator. For example, PUT, an empty MD5, image/jpeg, date D, no headers
		// and resource /b/k give "PUT\n\nimage/jpeg\nD\n/b/k".
		String content = new StringBuilder().append(httpMethod).append("\n").append(contentMD5).append("\n")
				.append(type).append("\n").append(date).append("\n").append(ossHeaders).append(resource)
				.toString();
		return fetchToken(content);
	}

	/** 在调用线程 (上传任务的后台线程) 上同步请求签名, 失败返回 null */
	static String fetchToken(String content) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// The whole text is URL-encoded into the single form field content, so newlines travel
			// as %0A.
			byte[] body = ("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8");
			// Blocking I/O starts here; on Android's main thread it fails with
			// NetworkOnMainThreadException, which the catch turns into null.
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// getString throws if "data" is absent, and that exception lands in the catch and
			// yields null.
			return new JSONObject(buf.toString("UTF-8")).getString("data");
		} catch (Exception e) {
			Logger.error("fetch oss token failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs after success and failure alike, so no connection is left open.
				conn.disconnect();
			}
		}
	}
}
