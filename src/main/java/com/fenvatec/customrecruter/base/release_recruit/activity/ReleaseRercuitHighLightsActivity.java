/*
 * Lets the user pick highlight tags for a job posting, starting from any tags passed in under the
 * "data" extra and returning the chosen ones under the same key when confirmed. The chosen tags
 * live in mChecks, which is shared by reference with both adapters: the grid shows only the chosen
 * tags, while the list shows every known tag and marks the chosen ones. Tapping a tag in either
 * view calls onItemClick, which toggles it and refreshes both views. The list of options comes
 * from the server in getHighlights when the screen opens, and the add dialog can extend it with
 * custom entries.
 */
package com.fenvatec.customrecruter.base.release_recruit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitHighlightsAdapter;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitHighlightsGridAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.FixedGridView;
import com.fenvatec.customrecruter.base.view.FixedListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseRercuitHighLightsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvCount;
	private FixedGridView mGvDisplay;
	private FixedListView mLvDisplay;
	private Button mBtnAdd, mBtnOk;

	private LoadingDialog mLoadingDialog;
	private ReleaseRecruitHighlightsGridAdapter mHighlightsGridAdapter;
	private ReleaseRecruitHighlightsAdapter mAdapter;

	/**
	 * Tags currently selected; both adapters hold this same list, so changes here show up after
	 * notifyDataSetChanged without passing it again.
	 */
	private ArrayList<String> mChecks = new ArrayList<String>();
	/**
	 * Every tag offered in the list view; it is the data list of mAdapter and is rebuilt on each
	 * successful server response.
	 */
	private ArrayList<String> mHighLights = new ArrayList<String>();

	@Override
	protected int getContentView() {
		return R.layout.activity_release_recruit_highlights;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.release_recruit_highlights_iv_back);
		mTvCount = (TextView) findViewById(R.id.release_recruit_highlights_tv_count);
		mGvDisplay = (FixedGridView) findViewById(R.id.release_recruit_highlights_gv_display);
		mLvDisplay = (FixedListView) findViewById(R.id.release_recruit_highlights_lv_display);
		mBtnAdd = (Button) findViewById(R.id.release_recruit_highlights_btn_add);
		mBtnOk = (Button) findViewById(R.id.release_recruit_highlights_btn_ok);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);
		ArrayList<String> datas = getIntent().getStringArrayListExtra("data");
		// A missing or empty "data" extra leaves the screen with nothing selected.
		if (!EmptyUtil.isEmpty(datas)) {
			mChecks.addAll(datas);
		}
		mTvCount.setText(new StringBuilder().append(mChecks.size()).append("个")
				.toString());
		mHighlightsGridAdapter = new ReleaseRecruitHighlightsGridAdapter(
				mContext, mChecks);
		mGvDisplay.setAdapter(mHighlightsGridAdapter);
		mAdapter = new ReleaseRecruitHighlightsAdapter(mContext, mChecks,
				mHighLights);
		mLvDisplay.setAdapter(mAdapter);
		// The request runs after both adapters exist, because its callback notifies them.
		getHighlights();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.release_recruit_highlights_iv_back) {
			finish();
		}
		if (v.getId() == R.id.release_recruit_highlights_btn_add) {
			CustomDialog dialog = new CustomDialog(mContext,
					CustomDialog.ContentType.EDITTEXT);
			dialog.init("添加岗位亮点", "请输入岗位亮点", "取消", "添加",
					new CustomDialog.OnCustomDialogClickListener() {

						@Override
						public void onClick(CustomDialog dialog, CustomDialog.Type type) {
							dialog.dismiss();
							// Only the right-hand "添加" button adds; blank input and text already
							// in the option list are ignored, and the new entry is offered in the
							// list but not selected.
							if (type == CustomDialog.Type.RIGHT) {
								if (!EmptyUtil.isEmpty(dialog.getEtContent())) {
									if (!mHighLights.contains(dialog
											.getEtContent())) {
										mHighLights.add(dialog.getEtContent());
										mHighlightsGridAdapter
												.notifyDataSetChanged();
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					}).show();

		}
		if (v.getId() == R.id.release_recruit_highlights_btn_ok) {
			Intent intent = new Intent();
			// The selection goes back as the same list under "data", matching the key read in
			// initContent.
			intent.putExtra("data", mChecks);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// 列表点击
	public void onItemClick(String item) {
		// Toggles by value: a selected tag is removed, an unselected one goes to the front, so
		// with [A, B] selected, tapping C gives [C, A, B].
		if (mChecks.contains(item)) {
			mChecks.remove(item);
		} else {
			mChecks.add(0, item);
		}
		// The grid is hidden whenever nothing is selected and shown again once a tag is chosen.
		mGvDisplay.setVisibility(EmptyUtil.isEmpty(mChecks) ? View.GONE
				: View.VISIBLE);
		mTvCount.setText(new StringBuilder().append(mChecks.size()).append("个")
				.toString());
		mHighlightsGridAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	// 获取亮点数据
	private void getHighlights() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).getHighlights(
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						// Cleared before the state check, so a failed response leaves the list
						// empty.
						mHighLights.clear();
						if (result.optInt("state") == 1) {
							JSONArray items = result.optJSONArray("items");
							List<String> temp = new ArrayList<String>();
							if (items != null) {
								for (int i = 0; i < items.length(); i++) {
									String item = items.optString(i);
									temp.add(item);
								}
							}
							// Selected tags the server did not return are appended after the
							// server tags so they remain visible and can be unselected; for
							// example, server items [A, B] with selection [C, A] give options [A,
							// B, C].
							if (!EmptyUtil.isEmpty(mChecks)) {
								List<String> checks = new ArrayList<String>();
								for (String item : mChecks) {
									if (!temp.contains(item)) {
										checks.add(item);
									}
								}
								mHighLights.addAll(temp);
								mHighLights.addAll(checks);
							}else{
								mHighLights.addAll(temp);
							}
							

							mGvDisplay
									.setVisibility(EmptyUtil.isEmpty(mChecks) ? View.GONE
											: View.VISIBLE);
							mHighlightsGridAdapter.notifyDataSetChanged();
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						// A session expiry hands off to ReLogin after closing the loading dialog.
						ReLogin.reLogin(mContext);
					}

					@Override
					public void onError(String error) {
						mLoadingDialog.dismiss();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
