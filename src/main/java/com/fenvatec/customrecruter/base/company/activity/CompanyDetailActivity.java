/*
 * Shows the web detail page of one recruit post, with editing and sharing on top of it.
 * initContent reads the company, post and post info from the intent, builds the page address from
 * the post's recruit id through RequestManager, and loads it with JavaScript on and caching off.
 * The WebViewClient set in setListener shows the loading dialog when a page starts and dismisses
 * it when the page finishes. The same address is the link that every share target receives.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.dialog.CompanyDetailDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.dialog.ShareDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.share.Share;
import com.don.libirary.activity.BaseActivity;

/**
 * Shows the recruit's detail page in a WebView. "修改" opens CompanyDetailDialog, whose rows edit
 * the company, post, return fee or title in ReleaseRecruitActivity (request code 0); "分享" shares
 * the page with the share title and content that CompanyActivity loaded.
 */
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack; // 返回按钮
    private TextView mTvChange; // 修改按钮
    private TextView mTvShare; // 分享按钮
    private WebView mWvDisplay; // 招聘详情页

    private Company mCompany; // 企业
    private Post mPost; // 岗位
    /**
     * Also supplies the share title and content read in onShare.
     */
    private CompanyInfo mCompanyInfo; // 岗位详细信息
    /**
     * Set once in initContent; loaded by the WebView and sent as the link by each share.
     */
    private String mUrl; // 招聘详情链接

    private LoadingDialog mLoadingDialog; // 加载框

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit saved in ReleaseRecruitActivity: this screen closes, so that CompanyActivity
        // reloads and the next edit starts from the saved values, not the ones held here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_detail;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.company_detail_iv_back);
        mTvChange = (TextView) findViewById(R.id.company_detail_tv_change);
        mTvShare = (TextView) findViewById(R.id.company_detail_tv_share);
        mWvDisplay = (WebView) findViewById(R.id.company_detail_wv_display);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mWvDisplay.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Called at the start of each page load in this WebView, so any later navigation
                // inside it shows the dialog again.
                mLoadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingDialog.dismiss();
            }

        });
    }

    @Override
    protected void initContent() {
        // The dialog must exist before loadUrl, because the page callbacks use it.
        mLoadingDialog = new LoadingDialog(mContext);

        // The caller must pass "post", because its recruit id builds the address below;
        // "companyInfo" is needed later when sharing.
        mCompany = getIntent().getParcelableExtra("company");
        mPost = getIntent().getParcelableExtra("post");
        mCompanyInfo = getIntent().getParcelableExtra("companyInfo");

        // RequestManager turns the recruit id into the detail page address; the same string is
        // kept for sharing.
        mUrl = RequestManager.getInstance(mContext).getRecruitInfo(mPost.getRecruitId());
        WebSettings settings = mWvDisplay.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing a cached copy of the
        // page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvDisplay.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        // Each view has its own id, so at most one of these three branches runs per click.
        if (v.getId() == R.id.company_detail_iv_back) {
            finish();
        }
        if (v.getId() == R.id.company_detail_tv_change) {// 修改
            new CompanyDetailDialog(mContext, mCompany, mPost, mCompanyInfo).show();
        }
        if (v.getId() == R.id.company_detail_tv_share) {// 分享
            // final so the listener below can dismiss this same dialog.
            final ShareDialog shareDialog = new ShareDialog(mContext);
            shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {

                @Override
                public void onShare(ShareDialog.ShareType type) {
                    // Dismissed first, for every type, including types with no share branch below.
                    shareDialog.dismiss();
                    String title = mCompanyInfo.getShareTitle();
                    String content = mCompanyInfo.getShareContent();
                    switch (type) {
                        case QQ:
                            Share.shareToQQ(mContext, title, content, mUrl, null);
                            break;
                        case QQZONE:
                            Share.shareToQQzone(mContext, title, content, mUrl, null);
                            break;
                        case WECHAT:
                            // The boolean picks the target: false sends to a WeChat chat, and
                            // true, as in WECHAT_CIRCLE, to the moments circle.
                            Share.shareToWxWeb(mContext, false, title, content, mUrl);
                            break;
                        case WECHAT_CIRCLE:
                            Share.shareToWxWeb(mContext, true, title, content, mUrl);
                            break;
                        // Any other type does nothing beyond the dismissal above.
                        default:
                            break;
                    }
                }
            });
            // Shown only after the listener is set, so no pick can arrive without one.
            shareDialog.show();
        }
    }
}
