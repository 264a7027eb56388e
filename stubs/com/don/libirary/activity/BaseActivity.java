// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.don.libirary.exit.Exit;

/**
 * Base screen: sets getContentView() as the content, then runs initViews(), setListener() and
 * initContent() in that order. Every instance is registered with Exit while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext = this;
	protected Activity mActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Exit.getInstance().add(this);
		setContentView(getContentView());
		initViews();
		setListener();
		initContent();
	}

	@Override
	protected void onDestroy() {
		Exit.getInstance().remove(this);
		super.onDestroy();
	}

	protected abstract int getContentView();

	protected abstract void initViews();

	protected abstract void setListener();

	protected abstract void initContent();
}
