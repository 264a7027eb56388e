/*
 * Checks for a Bluetooth adapter, asks the system to enable it when it is off, discovers nearby
 * devices and lets the user pick one. It then starts ScanActivity with that device plus the
 * company, post and channel given to the constructor. init registers a BroadcastReceiver on the
 * host activity for state changes and found devices, and the receiver fills mBluetoothDevices,
 * which ScanAdapter displays; the receiver is unregistered on dismiss. The second button's text
 * doubles as the dialog's state and decides whether a click enables Bluetooth or connects. The
 * last connected MAC is kept in shared preferences and its device is put first in the list.
 */
package com.fenvatec.customrecruter.base.interview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.ScanActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanDialog extends Dialog implements View.OnClickListener {
	/**
	 * This is the request code for the system enable prompt; onActivityResult reacts to no other
	 * code.
	 */
	private static final int BLUETOOTH_STATE_REQUEST_CODE = 1000;
	private static final int BLUETOOTH_STATE_OPEN_REQUEST_CODE = 1001;

	private TextView mTvContent;
	private ListView mLvDisplay;
	private Button mBtnType1, mBtnType2;

	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private List<BluetoothDevice> mBluetoothDevices = new ArrayList<BluetoothDevice>();
	private ScanAdapter mAdapter;
	/**
	 * Loaded from the "sp_bluetooth_mac" preference at construction. It puts that device at the
	 * top of the list, tags it in the row, and decides whether a connect click saves a new MAC.
	 */
	private String mLastBluetoothMac;

	private Company mCompany;
	private Post mPost;
	private Channel mChannel;
	
	public ScanDialog(Context context, Company company, Post post, Channel channel) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_scan);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
		// Only the width is changed; the height keeps what the style and layout give.
		window.setAttributes(layoutParams);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		mContext = context;
		mCompany = company;
		mPost = post;
		mChannel = channel;
		mLastBluetoothMac = SharedPreferenceUtil.getSharedStringData(mContext, "sp_bluetooth_mac");
		mTvContent = (TextView) findViewById(R.id.dialog_scan_tv_content);
		mLvDisplay = (ListView) findViewById(R.id.dialog_scan_lv_display);
		mBtnType1 = (Button) findViewById(R.id.dialog_scan_btn_1);
		mBtnType2 = (Button) findViewById(R.id.dialog_scan_btn_2);
		mBtnType1.setOnClickListener(this);
		mBtnType2.setOnClickListener(this);
		mAdapter = new ScanAdapter(context, mBluetoothDevices);
		mLvDisplay.setAdapter(mAdapter);
		
		// This pairs with the registerReceiver call in init, so each dialog instance registers and
		// unregisters its receiver once.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				((Activity)mContext).unregisterReceiver(mReceiver);
				dialog.dismiss();
			}
		});
		
		// init runs last because it uses the views, the adapter and the listeners assigned above.
		init();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_scan_btn_1) {
			this.dismiss();
		}
		if (v.getId() == R.id.dialog_scan_btn_2) {
			// The button text tells the click which state the dialog is in. init sets the enable
			// label when Bluetooth is off, and the receiver sets the connect label once the first
			// device is found. An empty label matches neither, so the click does nothing.
			String text = mBtnType2.getText().toString().trim();
			if ("开启".equals(text)) {
				openBluetooth();
			} else if ("连接".equals(text)) {
				BluetoothDevice device = mAdapter.getBluetoothDevice();
				if (device == null) {
					Toast.makeText(mContext, "请选择蓝牙设备", Toast.LENGTH_SHORT).show();
				} else {
					// A new MAC is written to DataManager and to preferences only when it differs
					// from the saved one; reconnecting the previous device leaves both untouched.
					if (!device.getAddress().equals(mLastBluetoothMac)) {
						DataManager.getInstance().mBluetoothMac = device.getAddress();
						SharedPreferenceUtil.setSharedStringData(mContext, "sp_bluetooth_mac", device.getAddress());
					}
					
					// The result of ScanActivity goes to the host activity under request code 0,
					// not to this dialog.
					Intent intent = new Intent(mContext, ScanActivity.class);
					intent.putExtra("name", device.getName());
					intent.putExtra("mac", device.getAddress());
					intent.putExtra("company", mCompany);
					intent.putExtra("post", mPost);
					intent.putExtra("channel", mChannel);
					
					((Activity)mContext).startActivityForResult(intent, 0);
					this.dismiss();
				}
			}
		}
	}
	
	private void init() {
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙状态改变的广播
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备的广播
		((Activity)mContext).registerReceiver(mReceiver, filter);
		
		//未找到蓝牙
		if (!isHasBluetooth()) {
			// No adapter was found, so only the close button is shown and the device list stays
			// hidden.
			mTvContent.setText("未找到蓝牙设备");
			mBtnType1.setVisibility(View.VISIBLE);
			mBtnType2.setText("");
			mBtnType2.setVisibility(View.GONE);
			mLvDisplay.setVisibility(View.GONE);
			mBtnType1.setText("关闭");
		} else {
			// When Bluetooth is on, old results are cleared and discovery starts. When it is off,
			// both buttons are shown so the user can ask for it to be enabled.
			if (isOpenBluetooth()) {
				mTvContent.setText("正在搜索身份证扫描设备");
				mBtnType1.setText("关闭");
				mBtnType2.setText("");
				mBtnType1.setVisibility(View.VISIBLE);
				mBtnType2.setVisibility(View.GONE);
				mBluetoothDevices.clear();
				mAdapter.notifyDataSetChanged();
				mLvDisplay.setVisibility(View.VISIBLE);
				searchBluetooth();
			} else {
				mTvContent.setText("您尚未开启蓝牙,请开启");
				mBtnType1.setVisibility(View.VISIBLE);
				mBtnType2.setVisibility(View.VISIBLE);
				mLvDisplay.setVisibility(View.GONE);
				mBtnType1.setText("关闭");
				mBtnType2.setText("开启");
			}
		}
	}

	/**
	 * 判断是否有蓝牙
	 */
	public boolean isHasBluetooth() {
		// The adapter is looked up lazily and cached; a null from getDefaultAdapter means the
		// device has no Bluetooth.
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter != null;
	}

	/**
	 * 判断蓝牙是否开启
	 */
	public boolean isOpenBluetooth() {
		// init calls this only after isHasBluetooth has returned true.
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * 开启蓝牙
	 */
	public void openBluetooth() {
		// The system shows its own enable prompt and reports the outcome to the host activity.
		// That activity must forward the result to this dialog's onActivityResult for the refusal
		// toast to appear.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		((Activity)mContext).startActivityForResult(intent, BLUETOOTH_STATE_REQUEST_CODE);
	}


	/**
	 * Any discovery in progress is cancelled before a new one starts, so repeated calls restart
	 * the scan instead of stacking.
	 */
	public void searchBluetooth() {
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		//先停止搜索
		stopSearchBluetooth();
		//再搜索
		mBluetoothAdapter.startDiscovery();
	}

	public void stopSearchBluetooth() {
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == BLUETOOTH_STATE_REQUEST_CODE) {
			// A result code of 0 is Activity.RESULT_CANCELED, meaning the user refused to enable
			// Bluetooth.
			if (resultCode == 0) {
				Toast.makeText(mContext, "请允许开启蓝牙", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//意图为蓝牙设备状态改变
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Each state change is checked against the current enabled state. Bluetooth
				// turning off also lands here but leaves the screen unchanged.
				if(isOpenBluetooth()){
					mTvContent.setText("正在搜索身份证扫描设备");
					mBtnType1.setText("关闭");
					mBtnType2.setText("");
					mBtnType1.setVisibility(View.VISIBLE);
					mBtnType2.setVisibility(View.GONE);
					mBluetoothDevices.clear();
					mAdapter.notifyDataSetChanged();
					mLvDisplay.setVisibility(View.VISIBLE);
					searchBluetooth();
				}
			}
			//意图为搜索到新设备
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
			    // 发现设备的广播
			    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Repeated ACTION_FOUND broadcasts for the same device are dropped, because
				// BluetoothDevice equality compares addresses.
				if(mBluetoothDevices.contains(device)){
					return;
				}
				if(EmptyUtil.isEmpty(mLastBluetoothMac)){
					mBluetoothDevices.add(device);
				}else{
					// The previously used device goes to index 0 and others are appended. With
					// saved MAC X and found order A, X, B, the list becomes X, A, B.
					if(device.getAddress().equals(mLastBluetoothMac)){
						mBluetoothDevices.add(0, device);
					}else{
						mBluetoothDevices.add(device);
					}
				}
				mAdapter.notifyDataSetChanged();
				// The layout switches to the connect state only when the first device arrives;
				// later finds just refresh the list.
				if(mBluetoothDevices.size() == 1){
					mTvContent.setText("请选择身份证扫描设备进行连接");
					mBtnType1.setText("关闭");
					mBtnType2.setText("连接");
					mBtnType1.setVisibility(View.VISIBLE);
					mBtnType2.setVisibility(View.VISIBLE);
					mLvDisplay.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private class ScanAdapter extends BaseAdapter<BluetoothDevice>{
		/**
		 * This stays null until the user taps a row; while it is null, a connect click shows a
		 * toast instead of connecting.
		 */
		private BluetoothDevice mSelected;
		
		public ScanAdapter(Context context, List<BluetoothDevice> datas) {
			super(context, datas);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.listitem_scan;
		}

		@Override
		protected void fillContent(ViewGroup parent, View convertView, final BluetoothDevice entity, int position) {
			LinearLayout mLayoutSelect = get(convertView, R.id.listitem_scan_layout_select);
			TextView mTvName = get(convertView, R.id.listitem_scan_tv_name);
			TextView mTvMac = get(convertView, R.id.listitem_scan_tv_mac);

			// A device without a name gets a placeholder label. The previously used device gets a
			// red HTML suffix, which Html.fromHtml renders.
			String name = EmptyUtil.isEmpty(entity.getName()) ? "未知" : entity.getName();
			if(!EmptyUtil.isEmpty(mLastBluetoothMac) && entity.getAddress().equals(mLastBluetoothMac)){
				name += "<font color=#FA0000>(上一次连接的设备)</font>";
			}
			mTvName.setText(Html.fromHtml(name));
			mTvMac.setText("Mac:"+entity.getAddress());
			
			// The highlight is matched by address and recomputed on every bind, so a recycled row
			// never keeps another device's highlight.
			mLayoutSelect.setSelected(mSelected == null ? false : mSelected.getAddress().equals(entity.getAddress()));
		
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSelected = entity;
					notifyDataSetChanged();
				}
			});
		}
		
		public BluetoothDevice getBluetoothDevice(){
			return mSelected;
		}
	}
}
