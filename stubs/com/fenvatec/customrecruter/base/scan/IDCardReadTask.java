// Stand-in for the Bluetooth ID-card reader's read task: connects to the reader on a worker thread and reports to the callback on the main thread (0 card read, 5 Bluetooth off, 6 connected, 10 connect failed).
package com.fenvatec.customrecruter.base.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class IDCardReadTask {
	private static final int READ_OK = 0;
	private static final int CONNECTED_WAITING = 2;
	private static final int NOT_READY = 5;
	private static final int CONNECTED_READY = 6;
	private static final int CONNECT_FAILED = 10;
	private static final int BAD_ADDRESS = 14;

	private static IDCardReadTask mReadTask;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ReaderTaskListener mCallback;
	private ReadThread mReadThread;

	private IDCardReadTask() {

	}

	public static synchronized IDCardReadTask getReadTask() {
		if (mReadTask == null) {
			mReadTask = new IDCardReadTask();
		}
		return mReadTask;
	}

	public void setCallback(ReaderTaskListener callback) {
		mCallback = callback;
	}

	/**
	 * Returns 14 for an address Bluetooth refuses; otherwise starts connecting (ending an earlier
	 * read) and returns 2. With loop, cards are read until stopLoopRead; without, one card.
	 */
	public int readCard(String mac, boolean loop) {
		if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
			return BAD_ADDRESS;
		}
		stopLoopRead();
		mReadThread = new ReadThread(mac, loop);
		mReadThread.start();
		return CONNECTED_WAITING;
	}

	public void stopLoopRead() {
		if (mReadThread != null) {
			mReadThread.finish();
			mReadThread = null;
		}
	}

	private void report(final BTCardReader.Info info, final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.readResult(info, code);
				}
			}
		});
	}

	private class ReadThread extends Thread {
		private String mMac;
		private boolean mLoop;
		private volatile boolean mRunning = true;
		private BTCardReader mReader = new BTCardReader();

		ReadThread(String mac, boolean loop) {
			mMac = mac;
			mLoop = loop;
			setDaemon(true);
		}

		void finish() {
			mRunning = false;
			mReader.close();
		}

		@Override
		public void run() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				report(null, CONNECT_FAILED);
				return;
			}
			if (!adapter.isEnabled()) {
				report(null, NOT_READY);
				return;
			}
			try {
				mReader.connect(adapter.getRemoteDevice(mMac));
			} catch (IOException e) {
				if (mRunning) {
					report(null, CONNECT_FAILED);
				}
				return;
			}
			report(null, CONNECTED_READY);
			try {
				while (mRunning) {
					BTCardReader.Info info = mReader.read();
					if (info == null || !mRunning) {
						break;
					}
					report(info, READ_OK);
					if (!mLoop) {
						break;
					}
				}
			} catch (IOException e) {
				// the connection was closed
			}
			mReader.close();
		}
	}

	public interface ReaderTaskListener {
		void readResult(BTCardReader.Info info, int code);
	}
}
