/*
 * Builds a cancelable dialog that lists the given phone numbers through
 * ChooseContactsPhoneAdapter. The window is sized to half the screen height.
 */
package com.fenvatec.customrecruter.base.interview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.adapter.ChooseContactsPhoneAdapter;
import com.don.libirary.utils.DisplayUtil;

import java.util.List;

public class ChooseContactsPhoneDialog extends Dialog {
	private ListView mLvDisplay;

	public ChooseContactsPhoneDialog(Context context, List<String> phones) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_choose_contacts_phone);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The width is the screen width less DisplayUtil.dip2px of 80, and the height is half the
		// screen: a 1920px-high screen gives 960px.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
		layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
		window.setAttributes(layoutParams);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		mLvDisplay = (ListView) findViewById(R.id.dialog_choose_contacts_phone_lv_display);
		// The adapter is handed this dialog as well as the caller's phone list.
		mLvDisplay.setAdapter(new ChooseContactsPhoneAdapter(context, this, phones));
	}

}
