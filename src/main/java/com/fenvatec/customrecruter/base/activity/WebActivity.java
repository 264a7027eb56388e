/*
 * Shows a web page in a WebView, with its title and address taken from the "title" and "url"
 * intent extras. Pages load with JavaScript enabled and caching turned off. The WebViewClient
 * keeps navigation inside the view, hands "tel:" links to an ACTION_VIEW intent, and shows the
 * loading dialog from page start until page finish. The back key and the back icon both go through
 * back(), which steps back through the WebView's history before closing the activity.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.don.libirary.activity.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	// 页面
	private ImageView mIvBack;
	private TextView mTvTitle;
	private WebView mWvDisplay;
	// 数据
	private LoadingDialog mLoadingDialog;

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the same history-aware logic as the back icon.
		back();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_web;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.web_iv_back);
		mTvTitle = (TextView) findViewById(R.id.web_tv_title);
		mWvDisplay = (WebView) findViewById(R.id.web_wv_display);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		// The client's callbacks use mLoadingDialog, which is only created in initContent. They
		// fire only after loadUrl, which runs after the dialog exists.
		mWvDisplay.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:" addresses go to whichever app handles ACTION_VIEW, usually the dialer,
				// instead of the WebView.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the URL has been handled here, whether it was
				// passed on as an intent or loaded explicitly with loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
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
		mLoadingDialog = new LoadingDialog(mContext);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		mTvTitle.setText(title);
		WebSettings settings = mWvDisplay.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvDisplay.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.web_iv_back) {
			back();
		}
	}

	private void back() {
		// Walks back one page at a time; the activity closes only when no history is left.
		if (mWvDisplay.canGoBack()) {
			mWvDisplay.goBack();
		} else {
			finish();
		}
	}
}
