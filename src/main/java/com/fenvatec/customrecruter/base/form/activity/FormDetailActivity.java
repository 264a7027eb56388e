/*
 * Shows a one-shot report list. initContent creates the loading dialog and immediately requests
 * the report. The callback parses each entry of the "items" array into a FormDetail and binds a
 * fresh FormDetailAdapter to the list. The back image only closes the screen.
 */
package com.fenvatec.customrecruter.base.form.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.form.adapter.FormDetailAdapter;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.FormDetail;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @declaration : 报表
 */
public class FormDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private ListView mLvDisplay;
	
	/**
	 * Reused backing list: each successful response clears and refills it before a new adapter is
	 * built over it.
	 */
	private List<FormDetail> mDetails = new ArrayList<FormDetail>();
	
	private FormDetailAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_form_detail;
	}
	
	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.form_detail_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.form_detail_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		// The dialog must exist before getForm runs, because getForm shows it first thing.
		mLoadingDialog = new LoadingDialog(mContext);
		getForm();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.form_detail_iv_back) {
			finish();
		}
	}

	/**
	 * method declaration : 獲取報表
	 * @return void
	 */
	private void getForm() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).formDetail(new RequestCallBack<JSONObject>() {

			@Override
			public void onResult(JSONObject result) {
				// Each of the three callback paths dismisses the dialog first, so it never stays
				// up after a response or failure.
				mLoadingDialog.dismiss();
				// Only state 1 counts as success, and otherwise the server's msg is toasted. When
				// state is 1 but "items" is absent, the list is left as it was and nothing is
				// shown.
				if (result.optInt("state") == 1) {
					JSONArray array = result.optJSONArray("items");
					if (array != null) {
						mDetails.clear();
						for (int i = 0; i < array.length(); i++) {
							FormDetail detail = new FormDetail();
							detail.parse(array.optJSONObject(i));
							mDetails.add(detail);
						}
						
						mAdapter = new FormDetailAdapter(mContext, mDetails);
						mLvDisplay.setAdapter(mAdapter);
						return;
					}
				} else {
					Toast.makeText(mContext, result.optString("msg") , Toast.LENGTH_SHORT).show();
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
