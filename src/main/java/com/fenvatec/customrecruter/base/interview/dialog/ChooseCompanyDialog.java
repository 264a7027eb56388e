/*
 * Builds a cancelable dialog that lists interview companies taken from the mInterViewCompanies
 * list of the DataManager singleton. The window is sized to half the screen height.
 */
package com.fenvatec.customrecruter.base.interview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.ChooseCompanyAdapter;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.don.libirary.utils.DisplayUtil;

public class ChooseCompanyDialog extends Dialog {
	private ListView mLvDisplay;

	public ChooseCompanyDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_choose_company);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The width is the screen width less DisplayUtil.dip2px of 80, and the height is half the
		// screen: a 1920px-high screen gives 960px.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
		layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
		window.setAttributes(layoutParams);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		mLvDisplay = (ListView) findViewById(R.id.dialog_choose_company_lv_display);
		// The adapter receives the dialog itself along with the list, which is read from
		// DataManager once, when the dialog is constructed.
		mLvDisplay.setAdapter(new ChooseCompanyAdapter(context, this, DataManager.getInstance().mInterViewCompanies));
	}

}
