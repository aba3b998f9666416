/*
 * A Volley request that returns the response body as a String to an OnRequestCallBack and logs the
 * URL, params, response and errors. It also keeps a session value in a static field shared by all
 * instances. parseNetworkResponse copies the "msession" response header into it, and getHeaders
 * sends it back on every later request.
 */
package com.lannedor.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lannedor.kit.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class NetworkRequest extends Request<String> {
	
	private Map<String,String> mParams = null;
	private Map<String,String> mHeader = null;
	private OnRequestCallBack mListener = null;
	private static String session_id = null;

	public static String getSessionID(){
		return session_id;
	}
	public NetworkRequest(String url,Map<String,String> params,OnRequestCallBack listener) {
		// Null params means GET and anything else means POST. Volley's error listener is null
		// because errors reach mListener through deliverError.
		super(params == null?Method.GET:Method.POST, url, null);
		mParams = params;
		mListener = listener;
		Logger.verbose(">>>request url:"+url);
	}
	public NetworkRequest(int method,String url,Map<String,String> params,OnRequestCallBack listener) {
		super(method, url, null);
		mParams = params;
		mListener = listener;
		Logger.verbose(">>>request url:"+url);
	}

	private void paserHead(Map<String,String> header){
		if(header != null){
			// The key is matched by an exact equals on "msession", and a response without it
			// leaves the stored session unchanged.
			Iterator<Entry<String,String>> iter = header.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String,String> entry = iter.next();
				if("msession".equals(entry.getKey())){
					session_id = entry.getValue();
				}
			}
		}
	}
	public void addHeader(String key,String value){
		if(mHeader==null)
			mHeader = new HashMap<String,String>();
		mHeader.put(key, value);
	}
	
	@Override
	public void deliverError(VolleyError error) {
		Logger.error("<<<response error:\n"+error.getMessage());
		if(mListener!=null){
			mListener.onError(error);
		}
	}


	@Override
	protected void deliverResponse(String response) {
		Logger.verbose(">>response:\n"+response);
		if(mListener!=null){
			mListener.onComplete(response);
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		// Built fresh on each call: the form-urlencoded Content-Type goes in first, then the
		// session, then headers from addHeader, so addHeader can override either.
		Map<String,String> map = new HashMap<>();
		map.put("Content-Type", "application/x-www-form-urlencoded");
		if (session_id != null) {
			map.put("msession", session_id);
		}
		if(mHeader!=null){
			Set<Entry<String, String>> entry =  mHeader.entrySet();
			if(entry != null){
				for(Entry<String,String> e:entry){
					map.put(e.getKey(), e.getValue());
				}
			}
		}
		return map;
	}
	public OnRequestCallBack getListener(){
		return mListener;
	}
	@Override
	protected Map<String, String> getParams() {

		if(mParams != null){
			Logger.verbose(">>>params:\n");
			Set<Entry<String, String>> entry =  mParams.entrySet();
			for(Entry<String,String> e : entry){
				Logger.verbose("\t\t"+e.getKey()+":"+e.getValue());
			}
		}

		// Returns mParams as given, which is null when none were passed.
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String str = null;
		try {
			// The charset comes from the response headers. If that name is unsupported, the
			// platform default charset decodes the bytes instead.
			str = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			str = new String(response.data);
		}
		
		// This runs before success is returned, so the session is stored before deliverResponse
		// reaches the listener.
		paserHead(response.headers);
		
		return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	public void setListener(OnRequestCallBack l){
		mListener = l;
	}

}
