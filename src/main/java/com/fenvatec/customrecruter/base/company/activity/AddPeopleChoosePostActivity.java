/*
 * Lists the posts cached in DataManager.mPosts under the passed company's id, shown through
 * AddPeopleChoosePostAdapter. Any RESULT_OK from a started screen, or a new intent delivered to
 * this running activity, sets mRefresh, and leaving then reports RESULT_OK. After onNewIntent,
 * leaving also starts CompanyActivity with the same company.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.AddPeopleChoosePostAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.activity.BaseActivity;

public class AddPeopleChoosePostActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView mIvBack;
	private ListView mLvDisplay;
	
	private Company mCompany;
	private boolean mRefresh;
	private boolean mNewIntent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is ignored, so any child screen that returns OK counts.
		if (resultCode == RESULT_OK)
			mRefresh = true;
	}
	
	

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent's extras are not read; mCompany keeps the value from the first launch.
		mRefresh = true;
		mNewIntent = true;
	}



	@Override
	public void onBackPressed()
	{
		if (mRefresh)
			setResult(RESULT_OK);
		if (mNewIntent){
			Intent intent1 = new Intent(mContext, CompanyActivity.class);
			intent1.putExtra("company", mCompany);
			startActivity(intent1);
		}
		finish();
	}

	@Override
	protected int getContentView()
	{
		return R.layout.activity_add_people_choose_post;
	}

	@Override
	protected void initViews()
	{
		mIvBack = (ImageView) findViewById(R.id.add_people_choose_post_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.add_people_choose_post_lv_display);
	}

	@Override
	protected void setListener()
	{
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent()
	{
		mCompany = getIntent().getParcelableExtra("company");
		// Map.get gives null when no posts are cached for this id, and the adapter receives that
		// value as it is.
		mLvDisplay.setAdapter(new AddPeopleChoosePostAdapter(mContext, mCompany, DataManager.getInstance().mPosts.get(mCompany.getId())));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.add_people_choose_post_iv_back)
		{
			if (mRefresh)
				setResult(RESULT_OK);
			// Same exit path as onBackPressed; keep the two in step when changing either.
			if (mNewIntent){
				Intent intent = new Intent(mContext, CompanyActivity.class);
				intent.putExtra("company", mCompany);
				startActivity(intent);
			}
			finish();
		}
	}

}
