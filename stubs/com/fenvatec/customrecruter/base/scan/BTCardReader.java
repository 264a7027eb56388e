// Stand-in for the Bluetooth ID-card reader's driver: the device is not rebuilt; it is reached over an RFCOMM socket, and each card it hands over is one UTF-8 line "name<TAB>idNum".
package com.fenvatec.customrecruter.base.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class BTCardReader {
	// Serial port profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket mSocket;
	private BufferedReader mReader;

	/**
	 * Throws IOException when the device cannot be reached.
	 */
	public void connect(BluetoothDevice device) throws IOException {
		mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		mSocket.connect();
		mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
	}

	/**
	 * Waits for the next card. Returns null when the device closes the connection.
	 */
	public Info read() throws IOException {
		String line = mReader.readLine();
		if (line == null) {
			return null;
		}
		String[] parts = line.split("\t", -1);
		Info info = new Info();
		info.name = parts[0].trim();
		if (parts.length > 1) {
			info.idNum = parts[1].trim();
		}
		return info;
	}

	public void close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static class Info {
		public String name;
		public String idNum;
	}
}
