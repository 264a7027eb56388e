// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.http.request;

/**
 * Outcome of one request, always delivered on the main thread.
 */
public interface RequestCallBack<T> {
	void onResult(T result);

	void onReLogin();

	void onError(String error);
}
