// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.http.request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Url, form parameters (in the order added; a repeated key keeps its last value; null is sent as
 * an empty value) and files for a multipart upload.
 */
public class RequestParam {
	private String mUrl;
	private final Map<String, String> mParams = new LinkedHashMap<>();
	private final Map<String, File> mFiles = new LinkedHashMap<>();

	public RequestParam setUrl(String url) {
		mUrl = url;
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	public RequestParam addParam(String key, String value) {
		mParams.put(key, value == null ? "" : value);
		return this;
	}

	public RequestParam addParam(String key, int value) {
		mParams.put(key, String.valueOf(value));
		return this;
	}

	public RequestParam addFile(File file, String fieldName) {
		mFiles.put(fieldName, file);
		return this;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public Map<String, File> getFiles() {
		return mFiles;
	}

	/**
	 * The params as k=v&amp;... with URL-encoded UTF-8 values.
	 */
	public String encodeParams() {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return builder.toString();
	}

	/**
	 * The url followed by ?k=v&amp;... (or &amp;k=v... when the url already holds a query).
	 */
	public String spliceGetRequestUrl() {
		String query = encodeParams();
		if (query.length() == 0) {
			return mUrl;
		}
		return mUrl + (mUrl.contains("?") ? "&" : "?") + query;
	}
}
