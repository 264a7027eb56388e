package com.fenvatec.customrecruter.base.company.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.CompanyPostAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.activity.BaseActivity;

/**
 * Lists the cached posts of one company. Picking a row returns that post as "post" with RESULT_OK
 * (CompanyPostAdapter does it).
 */
public class CompanyPostActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack; // 返回按钮
    private ListView mLvDisplay; // 岗位列表

    private Company mCompany; // 企业

    @Override
    protected int getContentView() {
        return R.layout.activity_company_post;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.company_post_iv_back);
        mLvDisplay = (ListView) findViewById(R.id.company_post_lv_display);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mCompany = getIntent().getParcelableExtra("company");

        // The same cached list CompanyActivity opened on, so a post's state changed there shows
        // here too.
        mLvDisplay.setAdapter(new CompanyPostAdapter(mContext, DataManager.getInstance().mPosts.get(mCompany.getId())));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.company_post_iv_back) {
            finish();
        }
    }
}
