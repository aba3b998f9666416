/*
 * Tags are unique keys, so putting a second request under a used tag drops the first from the map
 * without cancelling it. remove and removeAll likewise forget requests without cancelling them.
 */
package com.lannedor.net;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @Description: 请求管理类
 * 以tag保存请求，put方法加入，remove或removeAll方法移除。<br>
 *               cancel和cancelAll方法用来取消请求并将其移除。
 * 
 */
public class RequestManager {

	private Map<String, Request> mReqMap = null;

	public RequestManager() {
		mReqMap = new HashMap<String, Request>();
	}

	/**
	 * 取消指定tag的请求并将其移除
	 */
	public void cancel(String tag) {
		if (mReqMap.containsKey(tag)) {
			// Cancelling marks the Volley request so its response is not delivered, then the entry
			// is dropped.
			Request r = getRequest(tag);
			r.cancel();
			mReqMap.remove(tag);
		}
	}

	/**
	 * 取消所有请求并将其移除
	 */
	public void cancelAll() {
		Set<Entry<String, Request>> set = mReqMap.entrySet();
		if (set != null) {
			Iterator<Entry<String, Request>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, Request> ent = it.next();
				Request r = ent.getValue();
				r.cancel();
			}
		}
		// The clear comes after the loop so every stored request is cancelled first, and an empty
		// map is simply cleared.
		mReqMap.clear();
	}

	/**
	 * 根据tag返回请求
	 */
	public Request getRequest(String tag) {
		if (mReqMap.containsKey(tag)) {
			return mReqMap.get(tag);
		}

		return null;
	}


	public void put(String tag, Request req) {
		mReqMap.put(tag, req);
	}

	/**
	 * 移除指定tag的请求
	 */
	public void remove(String tag) {
		if (mReqMap.containsKey(tag))
			mReqMap.remove(tag);
	}

	/**
	 * 移除所有请求
	 */
	public void removeAll() {
		mReqMap.clear();
	}
}
