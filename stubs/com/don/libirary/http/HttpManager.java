// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.http.request.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * POSTs requests with HttpURLConnection on background threads and posts every callback to the
 * main looper. A JSON answer whose "state" is STATE_RELOGIN (the token is invalid or the account
 * logged in elsewhere) goes to onReLogin instead of onResult.
 */
public class HttpManager {
	private static final String TAG = "HttpManager";

	/** The library's own "state" value for "log in again". */
	public static final int STATE_RELOGIN = -100;

	private static final int TIMEOUT = 15000;

	private static HttpManager mManager;
	private boolean mDebug;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private HttpManager() {
	}

	public static synchronized HttpManager getInstance(Context context) {
		if (mManager == null) {
			mManager = new HttpManager();
		}
		return mManager;
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	/**
	 * Form-encoded POST; the body parsed as a JSON object goes to onResult.
	 */
	public void getJsonObjectResponse(final RequestParam param, final RequestCallBack<JSONObject> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = postForm(param);
				} catch (IOException e) {
					log(param, e);
					postError(handler, callBack, e.toString());
					return;
				}
				final JSONObject object;
				try {
					object = new JSONObject(body);
				} catch (JSONException e) {
					postError(handler, callBack, "not a JSON object: " + body);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (object.optInt("state") == STATE_RELOGIN) {
							callBack.onReLogin();
						} else {
							callBack.onResult(object);
						}
					}
				});
			}
		});
	}

	/**
	 * Form-encoded POST; the body as a string goes to onResult.
	 */
	public void getStringResponse(final RequestParam param, final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					postString(handler, callBack, postForm(param));
				} catch (IOException e) {
					log(param, e);
					postError(handler, callBack, e.toString());
				}
			}
		});
	}

	/**
	 * Multipart POST of the params and the added files under their field names; the body as a
	 * string goes to onResult.
	 */
	public void getMultipartResponse(final RequestParam param, final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					postString(handler, callBack, postMultipart(param));
				} catch (IOException e) {
					log(param, e);
					postError(handler, callBack, e.toString());
				}
			}
		});
	}

	private void postString(Handler handler, final RequestCallBack<String> callBack, final String body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isReLogin(body)) {
					callBack.onReLogin();
				} else {
					callBack.onResult(body);
				}
			}
		});
	}

	private static boolean isReLogin(String body) {
		String text = body.trim();
		if (!text.startsWith("{")) {
			return false;
		}
		try {
			return new JSONObject(text).optInt("state") == STATE_RELOGIN;
		} catch (JSONException e) {
			return false;
		}
	}

	private static void postError(Handler handler, final RequestCallBack<?> callBack, final String error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onError(error);
			}
		});
	}

	private String postForm(RequestParam param) throws IOException {
		String query = param.encodeParams();
		if (mDebug) {
			Log.d(TAG, "POST " + param.getUrl() + " " + query);
		}
		HttpURLConnection connection = open(param.getUrl());
		try {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] data = query.getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			return read(param, connection);
		} finally {
			connection.disconnect();
		}
	}

	private String postMultipart(RequestParam param) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		if (mDebug) {
			Log.d(TAG, "POST multipart " + param.getUrl() + " " + param.getParams() + " " + param.getFiles());
		}
		HttpURLConnection connection = open(param.getUrl());
		try {
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setChunkedStreamingMode(0);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			for (Map.Entry<String, String> entry : param.getParams().entrySet()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write(entry.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> entry : param.getFiles().entrySet()) {
				File file = entry.getValue();
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(param, connection);
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		return connection;
	}

	private String read(RequestParam param, HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		String body = bytes.toString("UTF-8");
		if (mDebug) {
			Log.d(TAG, param.getUrl() + " -> " + body);
		}
		return body;
	}

	private void log(RequestParam param, Exception e) {
		if (mDebug) {
			Log.d(TAG, param.getUrl() + " failed: " + e);
		}
	}
}
