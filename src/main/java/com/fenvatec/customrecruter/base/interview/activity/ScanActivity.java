/*
 * Shows a screen that reads ID cards from a Bluetooth reader, turns each new card into a People
 * record and saves it to the local database. The reader's MAC address, display name, company, post
 * and channel come from the launching intent. Start asks the read task to connect and read, and
 * results come back through a callback that also closes the loading dialog. Each new card adds a
 * person to lists shared with ScanAdapter, and a background insert then refreshes the list view.
 * Save hands the collected people back to the caller as the activity result.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.ScanAdapter;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.scan.BTCardReader;
import com.fenvatec.customrecruter.base.scan.IDCardReadTask;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ScanActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvBack;
	private TextView mTvSave;
	private TextView mTvBluetooth;
	private ListView mLvDisplay;
	private Button mBtnStart;
	private Button mBtnStop;
	
	private IDCardReadTask mReadTask;
	/**
	 * The same list objects are passed to ScanAdapter, so changes made here appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<People> mPeoples = new ArrayList<People>();//面试人员列表
	private List<String> mPeopleIdCards = new ArrayList<String>();//面试人员身份证列表
	private ScanAdapter mAdapter;
	
	private String mBluetoothName;
	private String mBluetoothMac;
	private LoadingDialog mLoadingDialog;
	/**
	 * These come from the launching intent and are attached to every person created from a card.
	 */
	private Company mCompany;
	private Post mPost;
	private Channel mChannel;
	/**
	 * 关闭Activity，释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the loop and clearing the callback keeps later read results from reaching this
		// destroyed activity's listener.
		mReadTask.stopLoopRead();
		mReadTask.setCallback(null);
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_scan;
	}
	
	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.scan_iv_back);
		mTvSave = (TextView) findViewById(R.id.scan_tv_save);
		mTvBluetooth = (TextView) findViewById(R.id.scan_tv_bluetooth);
		mLvDisplay = (ListView) findViewById(R.id.scan_lv_display);
		mBtnStart = (Button) findViewById(R.id.scan_btn_start);
		mBtnStop = (Button) findViewById(R.id.scan_btn_stop);
	}

	
	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvSave.setOnClickListener(this);
		mBtnStart.setOnClickListener(this);
		mBtnStop.setOnClickListener(this);
		
	}
	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mBluetoothName = getIntent().getStringExtra("name");
		mBluetoothMac = getIntent().getStringExtra("mac");
		mCompany= getIntent().getParcelableExtra("company");
		mPost= getIntent().getParcelableExtra("post");
		mChannel = getIntent().getParcelableExtra("channel");
		// With an empty name the label shows "未知"; otherwise it shows the name with the MAC in
		// brackets, for example "Reader(00:11:22:33:44:55)".
		mTvBluetooth.setText(EmptyUtil.isEmpty(mBluetoothName) ? "未知" : mBluetoothName + "(" + mBluetoothMac + ")");
		mAdapter = new ScanAdapter(mContext, mPeoples, mPeopleIdCards);	
		mLvDisplay.setAdapter(mAdapter);
		mReadTask = IDCardReadTask.getReadTask();
		
		mReadTask.setCallback(new IDCardReadTask.ReaderTaskListener() {
			
			@Override
			public void readResult(BTCardReader.Info info, int resultCode) {
				switch (resultCode) {
				case 0://读卡成功
					if (info != null) {
						if (EmptyUtil.isEmpty(info.idNum) || EmptyUtil.isEmpty(info.name)) {
							Toast.makeText(mContext, "身份证读取失败", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// Checking both lower- and upper-case forms catches a number ending in "x"
						// when it was stored as "X", and the reverse.
						if (mPeopleIdCards.contains(info.idNum.toLowerCase()) 
								|| (mPeopleIdCards.contains(info.idNum.toUpperCase()))){
							Toast.makeText(mContext, "身份证已存在", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, "读卡成功", Toast.LENGTH_SHORT).show();
							// The 17th character of the number decides sex: an odd digit such as
							// "3" gives 0 and an even digit such as "4" gives 1. A number that is
							// too short or not a digit at that position throws, which is swallowed
							// and leaves 0.
							int sex = 0;
							try {
								String sexStr = info.idNum.toString().substring(16, 17);
								if(Integer.parseInt(sexStr) % 2 == 1 ){
									sex = 0;
								}else{
									sex = 1;
								}
							} catch (Exception e) {
							}
							
							// The person is owned by the logged-in user and carries the name's
							// pinyin, for example "张三" becomes "zhangsan".
							People people = new People(DataManager.getInstance().mUser.getUserid(), info.name, info.idNum
									, "", sex, 0, getStringPinYin(info.name),mCompany,mPost,mChannel);
							// Inserting at index 0 puts the newest card at the top of the list.
							mPeoples.add(0,people);
							mPeopleIdCards.add(info.idNum);
							// The database write runs off the UI thread, and the list refreshes
							// only when it finishes.
							new AddPeopleAsyncTask().execute(people);
						}
					}
					break;
				case 5://设备没有准备好
					mLoadingDialog.dismiss();
					Toast.makeText(mContext, "设备没有准备好,请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				case 6://设备已连接，并准备好读卡
					mLoadingDialog.dismiss();
					Toast.makeText(mContext, "连接设备成功,请开始扫描", Toast.LENGTH_SHORT).show();
					break;
				case 10://连接设备失败
					mLoadingDialog.dismiss();
					Toast.makeText(mContext, "连接设备失败,请重新连接", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scan_iv_back){
			finish();
		}
		
		// The whole scanned list goes back as the "peoples" extra with RESULT_OK. Back, by
		// contrast, finishes without setting a result.
		if (v.getId() == R.id.scan_tv_save){
			Intent intent = new Intent();
			intent.putExtra("peoples", mPeoples);
			setResult(RESULT_OK, intent);
			finish();
		}
		
		if (v.getId() == R.id.scan_btn_start){
			mLoadingDialog.show();
			// The dialog stays up until either this return state or a later callback code of 5, 6
			// or 10 dismisses it.
			int state = mReadTask.readCard(mBluetoothMac, true);
			switch (state) {
			case 2://已连接，等待放入身份证
					mLoadingDialog.dismiss();
				Toast.makeText(mContext, "已连接成功,请放入身份证读取", Toast.LENGTH_SHORT).show();
					break;
			case 14://连接地址存在问题
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "连接地址存在问题,请检查后重试", Toast.LENGTH_SHORT).show();
				break;

			// For any other state the dialog remains open, waiting for the callback to report the
			// connection outcome.
			default:
				break;
			}
		}
		
		if (v.getId() == R.id.scan_btn_stop){
			mReadTask.stopLoopRead();
		}
	}
	
	/**
     * 将字符串转换成拼音
      * 汉字转换为汉语拼音（多音字取第一个读音），其他字符不变
     * @param inputString
     * @return
     */
    private String getStringPinYin(String inputString) {
        StringBuilder output = new StringBuilder();

        // Each character is converted on its own, and characters with no reading are kept
        // unchanged, so "李A" gives "liA".
        for (int i = 0; i < inputString.length(); i++) {
            String temp = getCharacterPinYin(inputString.charAt(i));
            //如果得到的是null,说明不存在读音，输出原来的形式
            if (temp == null){
                output.append(inputString.charAt(i));
            }else {
                output.append(temp);
            }
        }
        return output.toString();
    }

    /** 获取汉字的拼音
     * @param c
     * @return
     */
    private String getCharacterPinYin(char c) {
        // The output is toneless, and a fresh format object is built for each character.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // toHanyuPinyinStringArray获取文字的拼音，如果不是汉字，返回为空
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            //如果c为汉字，pinyin不为空，否则为空
            return pinyin == null ? null : pinyin[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return null;
    }
    private class AddPeopleAsyncTask extends AsyncTask<People, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(People... params) {
			// Only the first argument is inserted, since execute is always called with a single
			// person.
			DBManager.getInstance(mContext).insertPeople(params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the insert, so the row that was already added to
			// mPeoples becomes visible.
			mAdapter.notifyDataSetChanged();
		}
    }
}
