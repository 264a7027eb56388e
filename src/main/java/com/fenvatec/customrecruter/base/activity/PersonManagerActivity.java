/*
 * Lists the sub-accounts of the department given by the "id" extra, fetched through
 * RequestManager.getPersonManager, and shows their count. Each successful fetch replaces the list
 * contents and rebinds a fresh adapter. When a result for request code 0 returns RESULT_OK, the
 * list is fetched again and mIsChange is set. Leaving by the back key or the back icon then
 * reports RESULT_OK to the caller.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.PersonManagerAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.PersonManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonManagerActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Created in the constructor so it is non-null before any callback. It is cleared and refilled
	 * on each fetch that returns items.
	 */
	private List<PersonManager> mPersonManagers;
	private ImageView mIvBack;
	private TextView mTvCount;
	private ListView mLvDisplay;
	private String mDepartmentId;

	private LoadingDialog mLoadingDialog;
	/**
	 * Once set it stays true for the rest of this activity's life.
	 */
	private boolean mIsChange = false;

	public PersonManagerActivity(){
		mPersonManagers = new ArrayList<PersonManager>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK triggers a refetch. Other results are ignored.
		if(requestCode == 0 && resultCode == RESULT_OK){
			mIsChange = true;
			getPerson();
		}
	}

	@Override
	public void onBackPressed() {
		// setResult must come before finish for the caller to receive it.
		if(mIsChange){
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_person_manager;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.person_manager_iv_back);
		mTvCount = (TextView) findViewById(R.id.person_manager_tv_count);
		mLvDisplay = (ListView) findViewById(R.id.person_manager_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		// getStringExtra returns null when the extra is absent, and that value is passed to the
		// request unchanged.
		mDepartmentId = getIntent().getStringExtra("id");
		// Shows a count of 0 until the first response arrives.
		mTvCount.setText(Html.fromHtml("您目前共有子账号<font color=#00ADEB>0</font>个"));
		getPerson();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.person_manager_iv_back){
			if(mIsChange){
				setResult(RESULT_OK);
			}
			finish();
		}
	}

	private void getPerson(){
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getPersonManager(mDepartmentId, new RequestCallBack<JSONObject>() {
			@Override
			public void onResult(JSONObject result) {
				mLoadingDialog.dismiss();
				if(result.optInt("state") == 1){
					JSONArray items = result.optJSONArray("items");
					// If "items" is missing, the previous list, count and adapter stay as they
					// were, even when state is 1.
					if(items != null){
						// Clearing only after items are confirmed makes a refetch replace the
						// entries rather than append duplicates.
						mPersonManagers.clear();
						for(int i=0;i<items.length();i++){
							PersonManager personManager = new PersonManager();
							personManager.parse(items.optJSONObject(i));
							mPersonManagers.add(personManager);
						}
						// The count comes from the parsed entries, so a response with 3 items
						// shows 3.
						mTvCount.setText(Html.fromHtml("您目前共有子账号<font color=#00ADEB>"+mPersonManagers.size()+"</font>个"));
						mLvDisplay.setAdapter(new PersonManagerAdapter(mContext,mPersonManagers));
					}
				}else{
					Toast.makeText(mContext,result.optString("msg"),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onReLogin() {
				// The dialog is dismissed before handing over to ReLogin, so it is not left
				// showing.
				mLoadingDialog.dismiss();
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String message) {
				mLoadingDialog.dismiss();
				Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
			}
		});
	}

}
