/*
 * Wraps a raw JSON server reply together with a Gson target type and turns it into typed objects
 * or lists. Each reply is an envelope with an integer status, a msg string and a data payload, and
 * status 1 means success. checkStatus only validates the envelope. parseData and parseDataList
 * validate it and then hand the data payload to parseObject or parseList, which deserialize it
 * with the Type given to the constructor. Envelope and JSON errors surface as ServerException,
 * with status -99 for data that can't be read.
 */
package com.lannedor.kit;

import com.lannedor.error.ServerException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse<T> {

	private String	json	= null;
	/**
	 * Gson target type, passed to fromJson unchanged, so it must describe T for parseObject and
	 * ArrayList<T> for parseList.
	 */
	private Type	type	= null;

	public ApiResponse(final Type type, final String data) {
		json = data;
		this.type = type;
	}

	/**
	 * Throws ServerException with the server's status and msg when status is not 1. Malformed JSON
	 * prints a stack trace and throws ServerException with status -99.
	 */
	public static void checkStatus(String json) throws ServerException {
		try {
			final JSONObject obj = new JSONObject(json);
			if (obj.getInt("status") != 1) {
				throw new ServerException(obj.getInt("status"), obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ServerException(-99, "data error");
		} catch (JsonParseException e) {
			throw new ServerException(-99, "data error");
		}

	}

	@SneakyThrows
	public T parseData() throws ServerException {
		T result = null;
		try {
			final JSONObject obj = new JSONObject(json);
			// a "[]" payload is treated as missing data
			if (obj.getInt("status") == 1 && !(!obj.getString("data").equals("{}")
					&& obj.getString("data").equals("[]") && !obj.getString("data").equals("null"))
					&& obj.getJSONObject("data") != null) {
				// Only an object payload reaches this call: getJSONObject throws JSONException for
				// any other value, and that becomes status -99 below.
				result = parseObject(obj.getString("data"));
			} else {
				// A success status with an empty-array payload is reported as -99 with the
				// server's msg. Any other status is passed through unchanged.
				throw new ServerException(obj.getInt("status") == 1 ? -99 : obj.getInt("status"), ""
						+ obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ServerException(-99, "data error");
		} catch (JsonParseException e) {
			throw new ServerException(-99, "data error");
		}
		return result;

	}

	public ArrayList<T> parseList(String json) {
		// Fields marked final, transient or static are skipped during deserialization, and a new
		// Gson instance is built on each call.
		return new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.create().fromJson(json, type);

	}

	public T parseObject(String json) {
		return new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.create().fromJson(json, type);
	}

	@SneakyThrows
	public ArrayList<T> parseDataList() throws ServerException {
		try {
			final JSONObject obj = new JSONObject(json);
			// a "[]" payload is treated as missing data
			if (obj.getInt("status") == 1 && !(!obj.getString("data").equals("{}")
					&& obj.getString("data").equals("[]") && !obj.getString("data").equals("null"))
					&& obj.getJSONArray("data") != null) {
				// Only an array payload gets here, because getJSONArray throws JSONException
				// otherwise, which is reported as -99.
				return parseList(obj.getString("data"));
			} else {
				throw new ServerException(obj.getInt("status") == 1 ? -99 : obj.getInt("status"), ""
						+ obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ServerException(-99, "data error");
		} catch (JsonParseException e) {
			throw new ServerException(-99, "data error");
		}
	}
}
