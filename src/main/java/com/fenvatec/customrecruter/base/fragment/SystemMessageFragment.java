/*
 * Lists system messages and runs a two-step delete mode around one button. initContent binds an
 * adapter over mMessages and loads the messages. The first button press turns on selection in the
 * adapter. The next press either leaves the mode when nothing is selected or sends the selected
 * ids to remove, which on success leaves the mode and reloads via getMessage. click updates the
 * button label from the adapter's current selection; the fragment passes itself to each adapter it
 * creates.
 */
package com.fenvatec.customrecruter.base.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.SystemMessageAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.SystemMessage;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.fragment.BaseFragment;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @declaration : 消息
 */
public class SystemMessageFragment extends BaseFragment implements View.OnClickListener {

	private Button mBtnDelete;
	private ListView mLvDisplay;
	
	private LoadingDialog mLoadingDialog;
	
	private SystemMessageAdapter mAdapter;
	
	private List<SystemMessage> mMessages = new ArrayList<SystemMessage>();
	
	/**
	 * True while the list shows selection controls. Each path that leaves this mode also resets
	 * the button label and turns off selection display in the adapter.
	 */
	private boolean mIsDelete = false;
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_system_message;
	}

	@Override
	protected void initViews() {
		mLvDisplay = (ListView) findViewById(R.id.system_message_lv_display);
		mBtnDelete = (Button) findViewById(R.id.system_message_btn_delete);
	}

	@Override
	protected void setListener() {
		mBtnDelete.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		mAdapter = new SystemMessageAdapter(mContext, this, mMessages);
		mLvDisplay.setAdapter(mAdapter);
		
		getMessage();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.system_message_btn_delete) {
			// Second press: with nothing selected it acts as cancel; otherwise it deletes the
			// selection.
			if (this.mIsDelete) {
				if (EmptyUtil.isEmpty(mAdapter.getSelectedMessages())) {
					this.mIsDelete = false;
					mBtnDelete.setText("删除");
					mAdapter.setIsShowSelected(false);
				} else {
					remove();
				}
			} else {
				// First press enters selection mode, and the button reads as cancel until
				// something is selected.
				this.mIsDelete = true;
				mBtnDelete.setText("取消");
				mAdapter.setIsShowSelected(true);
			}
		}
	}
	
	/**
	 * method declaration : 選中項變化時更新按鈕文字
	 * @return void
	 */
	public void click() {
		// Outside delete mode the label is left alone. Inside it, the label is cancel for an empty
		// selection and confirm-delete otherwise.
		if (mIsDelete) {
			if (EmptyUtil.isEmpty(mAdapter.getSelectedMessages())) {
				mBtnDelete.setText("取消");
			} else {
				mBtnDelete.setText("确认删除");
			}
		}
	}
	
	/**
	 * method declaration : 獲取消息
	 * @return void
	 */
	private void getMessage() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getMessage(new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				if (result.optInt("state") == 1) {
					JSONArray array = result.optJSONArray("items");
					
					if (array != null) {
						// mMessages is cleared only when "items" is present, so an absent array
						// keeps the previous messages.
						mMessages.clear();
						List<SystemMessage> messages = new ArrayList<SystemMessage>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							SystemMessage message = new SystemMessage();
							message.parse(object);
							messages.add(message);
						}
						mMessages.addAll(messages);
					}
				}
				
				// A new adapter is bound after every result, including a non-success state. In
				// that case it shows mMessages unchanged and no message is toasted.
				mAdapter = new SystemMessageAdapter(mContext, SystemMessageFragment.this, mMessages);
				mLvDisplay.setAdapter(mAdapter);
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * method declaration : 刪除消息
	 * @return void
	 */
	private void remove() {
		// Joins the selected ids, the map's keys, with commas in the map's iteration order. For
		// ids 3 and 7 the loop builds "3,7,", and the trailing comma is dropped to give "3,7".
		// remove is only reached with a non-empty selection, so the buffer ends in a comma here.
		StringBuffer buffer = new StringBuffer();
		for (int id : mAdapter.getSelectedMessages().keySet()) {
			buffer.append(id);
			buffer.append(",");
		}
		
		if (buffer.lastIndexOf(",") == buffer.length() - 1) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).removeMessage(buffer.toString(), new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject response) {
				mLoadingDialog.dismiss();
				if (response.optInt("state") == 1) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					// Leaves delete mode the same way the empty-selection cancel does, then
					// reloads the list from the server.
					mIsDelete = false;
					mBtnDelete.setText("删除");
					mAdapter.setIsShowSelected(false);
					getMessage();
				} else {
					Toast.makeText(mContext, response.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onReLogin() {
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
