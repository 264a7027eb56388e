/*
 * Lists the posts of one company so the user can pick the post to record an interview for. The
 * company comes from the "company" extra. Its posts are looked up by company id in DataManager's
 * shared mPosts map, which must already hold an entry for that id. ChooseCompanyPostAdapter
 * receives both the company and that post list and handles the choice.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.ChooseCompanyPostAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.activity.BaseActivity;

public class ChooseCompanyPostActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;
	private ListView mLvDisplay;

	private Company mCompany;

	@Override
	protected int getContentView() {
		return R.layout.activity_choose_company_post;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.choose_company_post_iv_back);
		mLvDisplay = (ListView) findViewById(R.id.choose_company_post_lv_display);

	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mCompany = getIntent().getParcelableExtra("company");
		mLvDisplay.setAdapter(new ChooseCompanyPostAdapter(mContext, mCompany, DataManager.getInstance().mPosts
				.get(mCompany.getId())));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_company_post_iv_back) {
			finish();
		}
	}

}
