/*
 * Loads a server-suggested list of new channels into a ListView through FindNewChannelAdapter, and
 * lets each entry be added to the user's channels. findNewChannel runs on start and again when
 * refresh is tapped. The refresh control is only visible while the response reports remaining
 * refreshes, and the title shows that count. add sends one entry's id to the server and, on
 * success, removes that entry from the shared list and refreshes the adapter.
 */
package com.fenvatec.customrecruter.base.channel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.adapter.FindNewChannelAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.FindNewChannel;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindNewChannelActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared between the load and add paths. The adapter is built on this same list instance, so
	 * removals here show up after notifyDataSetChanged.
	 */
	private List<FindNewChannel> mFindNewChannels = new ArrayList<FindNewChannel>();

	private FindNewChannelAdapter mAdapter;

	private ImageView mIvBack;
	private TextView mTvRefresh, mTvTitle;
	private ListView mLvDisplay;

	private LoadingDialog mLoadingDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_find_new_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.find_new_channel_iv_back);
		mTvRefresh = (TextView) findViewById(R.id.find_new_channel_tv_refresh);
		mTvTitle = (TextView) findViewById(R.id.find_new_channel_tv_title);
		mLvDisplay = (ListView) findViewById(R.id.find_new_channel_lv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvRefresh.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog = new LoadingDialog(mContext);

		// Refresh stays hidden until a response reports at least one remaining refresh.
		mTvRefresh.setVisibility(View.INVISIBLE);

		findNewChannel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_new_channel_iv_back) {
			finish();
		}
		if (v.getId() == R.id.find_new_channel_tv_refresh) {
			findNewChannel();
		}
	}

	private void findNewChannel() {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).findNewChannel(
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							JSONArray array = result.optJSONArray("items");
							// When "items" is missing, the previous list, count and adapter are
							// left unchanged.
							if (array != null) {
								// Clearing first makes each refresh replace the list rather than
								// append to it.
								mFindNewChannels.clear();
								for (int i = 0; i < array.length(); i++) {
									FindNewChannel channel = new FindNewChannel();
									channel.parse(array.optJSONObject(i));
									mFindNewChannels.add(channel);
								}

								// optInt gives 0 when "times" is absent, which hides refresh. For
								// example, times 3 shows the control and a title with 3. Times 0
								// hides it, so no more refresh taps are possible.
								int times = result.optInt("times");

								mTvRefresh
										.setVisibility(times > 0 ? View.VISIBLE
												: View.INVISIBLE);
								mTvTitle.setText("您还剩" + times
										+ "次刷新机会");

								// A new adapter is created on every successful load, so the
								// adapter field always refers to the one currently on the
								// ListView.
								mAdapter = new FindNewChannelAdapter(mContext,
										mFindNewChannels);
								mLvDisplay.setAdapter(mAdapter);
							}
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Public so code outside this activity that holds an entry can request its addition. It relies
	 * on mAdapter, which is only set after a load that returned "items".
	 */
	public void add(final FindNewChannel channel) {
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).addFindNewChannel(channel.getId(),
				new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject result) {
						mLoadingDialog.dismiss();
						if (result.optInt("state") == 1) {
							Toast.makeText(mContext, "添加成功",
									Toast.LENGTH_SHORT).show();

							// The entry is removed with List.remove, so it must be the same object
							// (or an equal one) as an item in mFindNewChannels for the row to
							// disappear.
							mFindNewChannels.remove(channel);
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(mContext, result.optString("msg"),
									Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
