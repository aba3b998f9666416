/*
 * A Volley HTTP stack that sends MultiPartRequest instances through Apache HttpClient, so their
 * files and strings go out as a multipart body. Every other request is handed to HurlStack
 * unchanged. performRequest picks the path. performMultiPartRequest builds the Apache request with
 * createMultiPartRequest, which calls setMultiPartBody for POST, PUT and PATCH. It then copies
 * headers, applies the timeout and executes on a fresh DefaultHttpClient.
 */
package com.lannedor.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultiPartStack extends HurlStack {
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String TAG = MultiPartStack.class.getSimpleName();

	/**
	 * setHeader replaces any earlier value with the same name, so a later call wins over an
	 * earlier one.
	 */
	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	static HttpUriRequest createMultiPartRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws AuthFailureError {
		switch (request.getMethod()) {
		case Request.Method.DEPRECATED_GET_OR_POST:
			// This is the deprecated way that needs to be handled for
			// backwards compatibility.
			// If the request's post body is null, then the assumption is that
			// the request is
			// GET. Otherwise, it is assumed that the request is a POST.
			byte[] postBody = request.getBody();
			if (postBody != null) {
				HttpPost postRequest = new HttpPost(request.getUrl());
				if (request.getBodyContentType() != null) {
					postRequest.addHeader(HEADER_CONTENT_TYPE,
							request.getBodyContentType());
				}

				// The body is sent raw from getBody(), with no multipart encoding, even when the
				// request is a MultiPartRequest.
				ByteArrayEntity bodyEntity = new ByteArrayEntity(postBody);
				postRequest.setEntity(bodyEntity);
				return postRequest;

			} else {
				return new HttpGet(request.getUrl());

			}

		// GET and DELETE carry no body, so file and string uploads are not sent for these methods.
		case Request.Method.GET:
			return new HttpGet(request.getUrl());
		case Request.Method.DELETE:
			return new HttpDelete(request.getUrl());
		case Request.Method.POST:
			HttpPost postRequest = new HttpPost(request.getUrl());
			if (request.getBodyContentType() != null) {
				postRequest.addHeader(HEADER_CONTENT_TYPE,
						request.getBodyContentType());
			}
			// For a request that is not a MultiPartRequest, setMultiPartBody does nothing and the
			// POST has no entity.
			setMultiPartBody(postRequest, request);
			return postRequest;

		case Request.Method.PUT:
			HttpPut putRequest = new HttpPut(request.getUrl());
			if (request.getBodyContentType() != null) {
				putRequest.addHeader(HEADER_CONTENT_TYPE,
						request.getBodyContentType());
			}
			setMultiPartBody(putRequest, request);
			return putRequest;
		case Request.Method.PATCH:
			HttpPatch patchRequest = new HttpPatch(request.getUrl());
			if (request.getBodyContentType() != null) {
				patchRequest.addHeader(HEADER_CONTENT_TYPE,
						request.getBodyContentType());
			}
			setMultiPartBody(patchRequest, request);
			return patchRequest;
		default:
			// Any method value outside the cases above fails here, before any network work starts.
			throw new IllegalStateException("Unknown request method.");
		}
	}

	private static void setMultiPartBody(
			HttpEntityEnclosingRequestBase postRequest, Request<?> request) {
		if (request instanceof MultiPartRequest) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Each file entry becomes a FileBody part named by its key, and each string entry
			// becomes a text/plain UTF-8 StringBody part.
			for (Map.Entry<String, File> fileUpload : ((MultiPartRequest) request)
					.getFileUploads().entrySet()) {
				builder.addPart(fileUpload.getKey(),
						new FileBody(fileUpload.getValue()));
			}
			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			for (Map.Entry<String, String> stringUpload : ((MultiPartRequest) request)
					.getStringUploads().entrySet()) {
				try {
					builder.addPart(stringUpload.getKey(), new StringBody(stringUpload.getValue(), contentType));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The entity is built only after all parts are added, and the built entity carries the
			// multipart content type with its boundary.
			postRequest.setEntity(builder.build());
		}
	}

	public HttpResponse performMultiPartRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		HttpUriRequest httpRequest = createMultiPartRequest(request,
				additionalHeaders);
		// Additional headers go first and the request's own getHeaders() second, so on a name
		// clash the request's value is kept, including any Content-Type it returns.
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());
		HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();
		// A value of -1 means no timeout is set. Only the socket read timeout is applied, on the
		// request's own params, which are then passed to the client.
		if (timeoutMs != -1) {
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		}
		// A new client is made for each call, so nothing is shared between uploads.
		HttpClient client = new DefaultHttpClient(httpParams);
		return client.execute(httpRequest);
	}

	@Override
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		// Non-multipart requests keep HurlStack's HttpURLConnection path.
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		return performMultiPartRequest(request, additionalHeaders);
	}

}
