/*
 * Fetches the streets of one area from the server and shows them in a list. initContent reads the
 * area id from the launching intent and calls getStreets. getStreets shows a loading dialog and
 * requests the streets through RequestManager. Its callback parses the reply into mStreets, falls
 * back to a single placeholder row when nothing was parsed, and binds a new StreetAdapter. Each of
 * the three callback outcomes dismisses the dialog.
 */
package com.fenvatec.customrecruter.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.adapter.StreetAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Street;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreetActivity extends BaseActivity implements View.OnClickListener {
	// 页面
	private ImageView mIvBack;
	private ListView mLvDisplay;
	// 数据
	private LoadingDialog mLoadingDialog;
	// 上级页面传递
	private int mAreaId;
	/**
	 * Reused for every result and refilled on success; it is never replaced, so the adapter is
	 * always built from this one list.
	 */
	private List<Street> mStreets = new ArrayList<Street>();

	@Override
	protected int getContentView() {
		return R.layout.activity_street;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.street_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.street_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		// -1 when the caller passed no "id"; the value goes to the request unchanged.
		mAreaId = getIntent().getIntExtra("id", -1);
		getStreets();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.street_iv_back) {
			finish();
		}
	}

	/**
	 * Needs mLoadingDialog and mLvDisplay to be set already, which is why initContent creates the
	 * dialog before calling this.
	 */
	private void getStreets() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getStreets(mAreaId,
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// Only state 1 is parsed. Any other state leaves mStreets as it was (empty
						// on the first load), so the placeholder below is shown.
						if (result.optInt("state") == 1) {
							// Cleared first so a repeated successful result does not append
							// duplicates.
							mStreets.clear();
							JSONArray array = result.optJSONArray("items");
							if (array != null) {
								JSONObject object;
								Street street;
								for (int i = 0; i < array.length(); i++) {
									object = array.optJSONObject(i);
									street = new Street();
									street.setId(object.optInt("id"));
									street.setName(object.optString("name"));
									mStreets.add(street);
								}
							}
						}
						// The placeholder row has id -1 so it can be told apart from real entries.
						// For example, an empty "items" array gives a one-row list.
						if (EmptyUtil.isEmpty(mStreets)) {
							Street street = new Street();
							street.setId(-1);
							street.setName("暂无街道信息");
							mStreets.add(street);
						}
						mLvDisplay.setAdapter(new StreetAdapter(mContext,
								mStreets));
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						// Session expiry takes the re-login path; the list is left unbound.
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String result) {
						mLoadingDialog.dismiss();
						// On a network failure only a toast is shown, and the list keeps no
						// adapter.
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
