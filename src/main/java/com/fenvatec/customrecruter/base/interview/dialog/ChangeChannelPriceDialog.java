/*
 * A dialog that edits the extra amounts a channel adds on top of a post's return-fee tiers and
 * manager fee. The constructor sizes the window, hides the blocks and rows the post doesn't use,
 * labels each row with the post's own day and pay, and fills the fields from the channel. OK
 * parses every field, hidden ones included, back into that same Channel object, then passes it to
 * the listener if one is set. Cancel closes without touching the channel.
 */
package com.fenvatec.customrecruter.base.interview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Post;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;

/**
 * Edits what a channel gets on top of the post's return fees: one field per men's and women's
 * tier and one for the manager fee. OK writes the fields into the channel and hands it to the
 * listener.
 */
public class ChangeChannelPriceDialog extends Dialog implements View.OnClickListener {
	private LinearLayout mLayoutMan;
	private LinearLayout mLayoutManMoney1;
	private TextView mTvManMoney1;
	private EditText mEtManMoney1;
	private LinearLayout mLayoutManMoney2;
	private TextView mTvManMoney2;
	private EditText mEtManMoney2;
	private LinearLayout mLayoutManMoney3;
	private TextView mTvManMoney3;
	private EditText mEtManMoney3;

	private LinearLayout mLayoutWomen;
	private LinearLayout mLayoutWomenMoney1;
	private TextView mTvWomenMoney1;
	private EditText mEtWomenMoney1;
	private LinearLayout mLayoutWomenMoney2;
	private TextView mTvWomenMoney2;
	private EditText mEtWomenMoney2;
	private LinearLayout mLayoutWomenMoney3;
	private TextView mTvWomenMoney3;
	private EditText mEtWomenMoney3;

	private LinearLayout mLayoutManager;
	private TextView mTvManagerMoney;
	private EditText mEtManagerMoney;

	private Channel mChannel;
	private OnChannelPriceChangeListener mOnChannelPriceChangeListener;

	public ChangeChannelPriceDialog(Context context, Post post, Channel channel) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_change_channel_price);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The window width is the screen width in pixels minus the pixel value DisplayUtil gives
		// for 80 dip, which leaves a margin around the dialog.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
		window.setAttributes(layoutParams);

		// The back key and touches outside close the dialog like cancel, without writing to the
		// channel.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		mLayoutMan = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_man);
		mLayoutManMoney1 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_man_money1);
		mTvManMoney1 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_man_money1);
		mEtManMoney1 = (EditText) findViewById(R.id.dialog_change_channel_price_et_man_money1);
		mLayoutManMoney2 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_man_money2);
		mTvManMoney2 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_man_money2);
		mEtManMoney2 = (EditText) findViewById(R.id.dialog_change_channel_price_et_man_money2);
		mLayoutManMoney3 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_man_money3);
		mTvManMoney3 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_man_money3);
		mEtManMoney3 = (EditText) findViewById(R.id.dialog_change_channel_price_et_man_money3);

		mLayoutWomen = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_women);
		mLayoutWomenMoney1 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_women_money1);
		mTvWomenMoney1 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_women_money1);
		mEtWomenMoney1 = (EditText) findViewById(R.id.dialog_change_channel_price_et_women_money1);
		mLayoutWomenMoney2 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_women_money2);
		mTvWomenMoney2 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_women_money2);
		mEtWomenMoney2 = (EditText) findViewById(R.id.dialog_change_channel_price_et_women_money2);
		mLayoutWomenMoney3 = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_women_money3);
		mTvWomenMoney3 = (TextView) findViewById(R.id.dialog_change_channel_price_tv_women_money3);
		mEtWomenMoney3 = (EditText) findViewById(R.id.dialog_change_channel_price_et_women_money3);

		mLayoutManager = (LinearLayout) findViewById(R.id.dialog_change_channel_price_layout_manager);
		mTvManagerMoney = (TextView) findViewById(R.id.dialog_change_channel_price_tv_manager_money);
		mEtManagerMoney = (EditText) findViewById(R.id.dialog_change_channel_price_et_manager_money);

		findViewById(R.id.dialog_change_channel_price_btn_ok).setOnClickListener(this);
		findViewById(R.id.dialog_change_channel_price_btn_cannel).setOnClickListener(this);

		// The channel is kept by reference; OK writes into this very object, so the caller's
		// instance changes.
		mChannel = channel;

		// A women-only post has no men's block and a men-only post no women's block; any other
		// value of sex shows both.
		mLayoutMan.setVisibility("女".equals(post.getSex()) ? View.GONE : View.VISIBLE);
		mLayoutWomen.setVisibility("男".equals(post.getSex()) ? View.GONE : View.VISIBLE);

		// Only tiers the post uses get a row.
		mLayoutManMoney1.setVisibility(post.getDay1() == 0 ? View.GONE : View.VISIBLE);
		mLayoutManMoney2.setVisibility(post.getDay2() == 0 ? View.GONE : View.VISIBLE);
		mLayoutManMoney3.setVisibility(post.getDay3() == 0 ? View.GONE : View.VISIBLE);
		mLayoutWomenMoney1.setVisibility(post.getWomenDay1() == 0 ? View.GONE : View.VISIBLE);
		mLayoutWomenMoney2.setVisibility(post.getWomenDay2() == 0 ? View.GONE : View.VISIBLE);
		mLayoutWomenMoney3.setVisibility(post.getWomenDay3() == 0 ? View.GONE : View.VISIBLE);
		mLayoutManager.setVisibility(post.getManagerMoney() == 0 ? View.GONE : View.VISIBLE);

		// Each label reads day, 天返, pay, 元 加; for example, day1 7 and pay1 200 give "7天返200元 加",
		// and the field beside it holds the extra amount.
		mTvManMoney1.setText(post.getDay1() + "天返" + post.getPay1() + "元 加");
		mTvManMoney2.setText(post.getDay2() + "天返" + post.getPay2() + "元 加");
		mTvManMoney3.setText(post.getDay3() + "天返" + post.getPay3() + "元 加");
		mTvWomenMoney1.setText(post.getWomenDay1() + "天返" + post.getWomenPay1() + "元 加");
		mTvWomenMoney2.setText(post.getWomenDay2() + "天返" + post.getWomenPay2() + "元 加");
		mTvWomenMoney3.setText(post.getWomenDay3() + "天返" + post.getWomenPay3() + "元 加");
		mTvManagerMoney.setText("管理费" + post.getManagerMoney() + "元/人/月 加");

		// The ints become their decimal text, so a 0 add-on shows as "0" rather than blank.
		mEtManMoney1.setText(mChannel.getAddPay1() + "");
		mEtManMoney2.setText(mChannel.getAddPay2() + "");
		mEtManMoney3.setText(mChannel.getAddPay3() + "");
		mEtWomenMoney1.setText(mChannel.getAddWomenPay1() + "");
		mEtWomenMoney2.setText(mChannel.getAddWomenPay2() + "");
		mEtWomenMoney3.setText(mChannel.getAddWomenPay3() + "");
		mEtManagerMoney.setText(mChannel.getAddManagerMoney() + "");
	}

	@Override
	public void onClick(View v) {
		// Separate ifs, but a view has one id, so only one branch runs per click.
		if (v.getId() == R.id.dialog_change_channel_price_btn_cannel) {
			dismiss();
		}

		if (v.getId() == R.id.dialog_change_channel_price_btn_ok) {
			// Hidden rows still hold the channel's values, so they go back unchanged.
			mChannel.setAddPay1(getInt(mEtManMoney1));
			mChannel.setAddPay2(getInt(mEtManMoney2));
			mChannel.setAddPay3(getInt(mEtManMoney3));
			mChannel.setAddWomenPay1(getInt(mEtWomenMoney1));
			mChannel.setAddWomenPay2(getInt(mEtWomenMoney2));
			mChannel.setAddWomenPay3(getInt(mEtWomenMoney3));
			mChannel.setAddManagerMoney(getInt(mEtManagerMoney));
			// With no listener set, the channel is still updated before the dialog closes.
			if (mOnChannelPriceChangeListener != null) {
				mOnChannelPriceChangeListener.change(mChannel);
			}
			dismiss();
		}
	}

	/**
	 * A blank field counts as 0.
	 */
	private int getInt(EditText editText) {
		// Trimmed so a field of only spaces counts as blank; any other text must parse as a
		// decimal int, since Integer.parseInt throws otherwise, including on values beyond the int
		// range.
		String text = editText.getText().toString().trim();
		return EmptyUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
	}

	public void setOnChannelPriceChangeListener(OnChannelPriceChangeListener onChannelPriceChangeListener) {
		mOnChannelPriceChangeListener = onChannelPriceChangeListener;
	}

	/**
	 * Receives the same Channel given to the constructor, already holding the new amounts.
	 */
	public interface OnChannelPriceChangeListener {
		void change(Channel channel);
	}
}
