/*
 * Lets the user find a channel for a given company and post by keyword, which is typed, spoken
 * through VoiceManager or filled from a phone number picked in ContactsActivity, and shows the
 * matches through AddPeopleChannelAdapter. The add link opens AddMyChannelActivity, and the
 * channel it returns is passed with the company and post to AddPeopleActivity. Request codes tie
 * the flow together: 0 for contacts, 1 for the new channel and 2 for AddPeopleActivity. Success
 * from AddPeopleActivity sets mRefresh, so leaving this screen reports RESULT_OK to the caller.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.channel.activity.AddMyChannelActivity;
import com.fenvatec.customrecruter.base.company.adapter.AddPeopleChannelAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.activity.ContactsActivity;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPeopleChooseChannelActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView mIvBack;
	private TextView mTvPost;
	private DeleteEditText mEtSearch;
	private Button mBtnSearch;
	private Button mBtnVoice;
	private Button mBtnContacts;
	private LinearLayout mLayoutTitle;
	private ListView mLvDisplay;
	private TextView mTvAdd;
	
	private LoadingDialog mLoadingDialog;
	
	private Company mCompany;
	private Post mPost;
	/**
	 * Reused across searches. It is cleared only when a response has state 1, then handed to a
	 * fresh adapter each time.
	 */
	private List<AddPeopleChannel> mChannels = new ArrayList<AddPeopleChannel>();
	/**
	 * Set once AddPeopleActivity returns RESULT_OK and never reset. Both the back key and the back
	 * icon then set RESULT_OK before finishing.
	 */
	private boolean mRefresh;
	/**
	 * Null until the voice button is first tapped; each tap replaces it with a new instance.
	 */
	private VoiceManager mVoiceManager;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Request 0 (contacts): the picked number becomes the search text, and performClick runs
		// the same empty check and search as a tap on the search button.
		case 0:
			if (resultCode == RESULT_OK)
			{
				String phone = data.getStringExtra("phone");
				mEtSearch.setText(phone);
				mBtnSearch.performClick();
			}
			break;
		// Request 1 (new channel): forwards the returned channel together with mCompany and mPost,
		// then waits on request 2 for the outcome.
		case 1:
			if (resultCode == RESULT_OK)
			{
				AddPeopleChannel channel = data.getParcelableExtra("channel");
				Intent intent = new Intent(mContext,AddPeopleActivity.class);
				intent.putExtra("company", mCompany);
				intent.putExtra("post", mPost);
				intent.putExtra("channel", channel);
				startActivityForResult(intent, 2);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK)
				mRefresh = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mVoiceManager != null)
			mVoiceManager.stop();
	}

	@Override
	public void onBackPressed()
	{
		if (mRefresh)
			setResult(RESULT_OK);
		finish();
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_add_people_choose_channel;
	}

	@Override
	protected void initViews()
	{
		mIvBack = (ImageView) findViewById(R.id.add_people_choose_channel_iv_back);
		mTvPost = (TextView) findViewById(R.id.add_people_choose_channel_tv_post);
		
		mEtSearch = (DeleteEditText) findViewById(R.id.add_people_choose_channel_et_search);
		mBtnSearch = (Button) findViewById(R.id.add_people_choose_channel_btn_search);
		mBtnVoice = (Button) findViewById(R.id.add_people_choose_channel_btn_voice);
		mBtnContacts = (Button) findViewById(R.id.add_people_choose_channel_btn_contacts);
		
		mLayoutTitle = (LinearLayout) findViewById(R.id.add_people_choose_channel_layout_title);
		mLvDisplay = (ListView) findViewById(R.id.add_people_choose_channel_lv_display);
		mTvAdd = (TextView) findViewById(R.id.add_people_choose_channel_tv_add);
	}

	@Override
	protected void setListener()
	{
		mIvBack.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mBtnVoice.setOnClickListener(this);
		mBtnContacts.setOnClickListener(this);
		mTvAdd.setOnClickListener(this);
	}

	@Override
	protected void initContent()
	{
		mLoadingDialog = new LoadingDialog(mContext);
		mCompany = getIntent().getParcelableExtra("company");
		mPost = getIntent().getParcelableExtra("post");
		// Both extras must be present, because a missing company or post makes this dereference
		// throw.
		mTvPost.setText(mCompany.getName() + "-" + mPost.getName());
		
		String content = "未搜索到相关渠道?<u><font color=#00ADEB>点击这里添加</font></u>";
		mTvAdd.setText(Html.fromHtml(content));
	}

	@Override
	public void onClick(View v)
	{
		// These are separate if blocks rather than else-if, but a view has one id, so at most one
		// branch runs per click.
		if (v.getId() == R.id.add_people_choose_channel_iv_back)
		{
			if (mRefresh)
				setResult(RESULT_OK);
			finish();
		}
		if (v.getId() == R.id.add_people_choose_channel_btn_search)
		{
			// The text is trimmed, so input of only spaces counts as empty and shows the toast
			// without sending a request.
			String value = mEtSearch.getText().toString().trim();
			if (EmptyUtil.isEmpty(value))
			{
				Toast.makeText(mContext, "请填写搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			search(value);
		}
		if (v.getId() == R.id.add_people_choose_channel_btn_voice)
		{
			mVoiceManager = new VoiceManager(mContext);
			mVoiceManager.start(mEtSearch, false);
		}
		if (v.getId() == R.id.add_people_choose_channel_btn_contacts)
			startActivityForResult(new Intent(mContext, ContactsActivity.class), 0);
		if (v.getId() == R.id.add_people_choose_channel_tv_add)
		{
			Intent intent = new Intent(mContext,AddMyChannelActivity.class);
			intent.putExtra("back",true);
			startActivityForResult(intent,1);
		}
	}

	private void search(String keyWord)
	{
		// Shown here and dismissed in each of the three callbacks, so every outcome closes it.
		mLoadingDialog.show();
		RequestManager.getInstance(mContext).searchChannel(keyWord, new RequestCallBack<JSONObject>()
		{
			@Override
			public void onResult(JSONObject result)
			{
				mLoadingDialog.dismiss();
				// Only state 1 replaces the list. Any other state keeps the previous results and
				// shows the server's msg.
				if (result.optInt("state") == 1)
				{
					mChannels.clear();
					JSONArray array = result.optJSONArray("items");
					// A missing items array leaves the list empty, which hides the title row
					// below.
					if (array != null)
					{
						for (int i = 0; i < array.length(); i ++)
						{
							JSONObject object = array.optJSONObject(i);
							AddPeopleChannel channel = new AddPeopleChannel();
							// Maps response keys onto the model: mendianid, bianhao as id,
							// mendianname as name, mobile as phone, and the integer type. The opt
							// calls turn absent keys into empty strings or 0.
							channel.setMendianId(object.optString("mendianid"));
							channel.setId(object.optString("bianhao"));
							channel.setName(object.optString("mendianname"));
							channel.setPhone(object.optString("mobile"));
							channel.setType(object.optInt("type"));
							mChannels.add(channel);
						}
					}
				}
				else
				{
					Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
				}
				// Runs after success and failure alike. The title row appears only when there are
				// results, and the add link is revealed after the first completed response.
				mLayoutTitle.setVisibility(EmptyUtil.isEmpty(mChannels) ? View.GONE : View.VISIBLE);
				mLvDisplay.setAdapter(new AddPeopleChannelAdapter(mContext, mChannels, mCompany, mPost));
				mTvAdd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReLogin()
			{
				mLoadingDialog.dismiss();
				// Closes the dialog before handing off to ReLogin; the list is not touched.
				ReLogin.reLogin(mContext);
			}

			@Override
			public void onError(String error)
			{
				mLoadingDialog.dismiss();
				// A network failure leaves the list, the title row and the add link as they were.
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
