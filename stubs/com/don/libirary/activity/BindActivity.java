// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Plain Activity base: sets getContentView() as the content, then runs setListener() and
 * initContent().
 */
public abstract class BindActivity extends Activity {
	protected Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		setListener();
		initContent();
	}

	protected abstract Activity getActivity();

	protected abstract int getContentView();

	protected abstract void setListener();

	protected abstract void initContent();
}
