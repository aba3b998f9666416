/*
 * Performs a blocking GET with 10-second connect and read timeouts and reads the whole body as
 * UTF-8 JSON. It returns null on a non-200 code, a status other than 1, missing weather text or
 * any exception.
 */
package cn.lannedor.flygift.bitmap;

import android.text.TextUtils;

import com.lannedor.kit.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 查询城市当天天气 (阻塞, 在后台线程调用).
 */
public class WeatherFetcher {

	static final String WEATHER_URL = "http://api.example/index.php?m=Weather&a=today&city=";

	private WeatherFetcher() {
	}

	/**
	 * 返回当天天气描述 (如 "晴 15~22℃"), 失败时返回 null.
	 */
	public static String fetchDayWeather(String city) {
		if (TextUtils.isEmpty(city)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(WEATHER_URL + URLEncoder.encode(city, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject obj = new JSONObject(out.toString("UTF-8"));
			if (obj.optInt("status") != 1) {
				return null;
			}
			// Two reply shapes are accepted. When data is an object, the result is weather, plus a
			// space and the temperature when one is present; when data is a plain non-empty
			// string, it is returned as is.
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				String weather = data.optString("weather", null);
				String temp = data.optString("temperature", null);
				if (TextUtils.isEmpty(weather)) {
					return null;
				}
				return TextUtils.isEmpty(temp) ? weather : weather + " " + temp;
			}
			String text = obj.optString("data", null);
			return TextUtils.isEmpty(text) ? null : text;
		} catch (Exception e) {
			Logger.error("fetch weather failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns, so the connection is released
				// each time.
				conn.disconnect();
			}
		}
	}
}
