/*
 * Renders system messages as a list grouped by date, with a multi-select mode switched by the
 * owning SystemMessageFragment. Today's and yesterday's dates are read once in the constructor and
 * compared with each message's date to label the group headers. A header shows only where a
 * message's date differs from the previous item's, so messages of one day must be next to each
 * other to form one group. In select mode, taps toggle messages in a map keyed by id, redraw the
 * list, and then call the fragment's click.
 */
package com.fenvatec.customrecruter.base.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.fragment.SystemMessageFragment;
import com.fenvatec.customrecruter.base.model.SystemMessage;
import com.don.libirary.adapter.BaseAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息Adapter
 */
public class SystemMessageAdapter extends BaseAdapter<SystemMessage> {
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private int mYesterdayYear;
	private int mYesterdayMonth;
	private int mYesterdayDay;
	
	private SystemMessageFragment mFragment;
	
	/**
	 * Selected messages are keyed by message id, so each id is held at most once. The map is
	 * emptied whenever select mode is switched.
	 */
	private Map<Integer, SystemMessage> mSelected = new HashMap<Integer, SystemMessage>();
	private boolean mIsShowSelected = false;

	public SystemMessageAdapter(Context context, SystemMessageFragment fragment, List<SystemMessage> datas) {
		super(context, datas);
		this.mFragment = fragment;
		Calendar calendar = Calendar.getInstance();
		// Calendar的月份从0开始, 消息日期的月份从1开始
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DATE);
		
		// 昨天
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		// Stepping back one day also rolls the month and year. On the first of a month, these
		// fields hold the last day of the previous month.
		mYesterdayYear = calendar.get(Calendar.YEAR);
		mYesterdayMonth = calendar.get(Calendar.MONTH) + 1;
		mYesterdayDay = calendar.get(Calendar.DATE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_system_message;
	}
	
	/**
	 * Switching mode either way drops every selection and redraws, so every row's selection box
	 * visibility updates.
	 */
	public void setIsShowSelected(boolean isShowSelected) {
		this.mIsShowSelected = isShowSelected;
		mSelected.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live map itself, not a copy. Later toggles and mode switches change what a
	 * caller holds.
	 */
	public Map<Integer, SystemMessage> getSelectedMessages(){
		return mSelected;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final SystemMessage entity, int position) {
		TextView mTvTitle = get(convertView, R.id.listitem_system_message_tv_title);
		LinearLayout mLayoutSelected = get(convertView, R.id.listitem_system_message_layout_selected);
		TextView mTvContent = get(convertView, R.id.listitem_system_message_tv_content);
		TextView mTvFrom = get(convertView, R.id.listitem_system_message_tv_from);
		TextView mTvTime = get(convertView, R.id.listitem_system_message_tv_time);
		View mVLine = get(convertView, R.id.listitem_system_message_v_line);
		
		// 选择模式下显示选中状态
		if(mIsShowSelected) {
			mLayoutSelected.setVisibility(View.VISIBLE);
			mLayoutSelected.setSelected(mSelected.containsKey(entity.getId()));
		} else {
			mLayoutSelected.setVisibility(View.GONE);
		}
		
		// 得到时间
		String date = entity.getDate().substring(0, 10);
		// The date string must be at least 16 characters: yyyy-MM-dd, one separator, then HH:mm. A
		// shorter string throws StringIndexOutOfBoundsException.
		String time = entity.getDate().substring(11, 16);
		// Each part must parse as an integer. Leading zeros are fine, so month "05" becomes 5 and
		// matches the month taken from Calendar.
		String[] dates = date.split("-");
		
		// 判断是否是今天
		boolean isToday = mYear == Integer.parseInt(dates[0]) && mMonth == Integer.parseInt(dates[1]) && mDay == Integer.parseInt(dates[2]);

		// 判断是否是昨天
		boolean isYesterday = mYesterdayYear == Integer.parseInt(dates[0]) && mYesterdayMonth == Integer.parseInt(dates[1]) && mYesterdayDay == Integer.parseInt(dates[2]);
		
		// Title可见性设置
		if(position == 0) { // 第一条数据
			mTvTitle.setVisibility(View.VISIBLE);
			mVLine.setVisibility(View.GONE);
		} else { // 非第一条
			// Only the item just before is compared, by its first ten characters.
			String lastDate = get(position - 1).getDate().substring(0, 10); // 上一条数据的日期
			if(date.equals(lastDate)) { // 与上一条数据时间相同
				mTvTitle.setVisibility(View.GONE);
				mVLine.setVisibility(View.VISIBLE);
			} else { // 与上一条数据时间不同
				mTvTitle.setVisibility(View.VISIBLE);
				mVLine.setVisibility(View.GONE);
			}
		}
		// Today's header is blue and every other header gray, whether or not the header is
		// visible.
		mTvTitle.setTextColor(isToday ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.gray));

		// 日期设置
		if(isToday) {
			mTvTitle.setText("今天");
		} else if(isYesterday) {
			mTvTitle.setText("昨天");
		} else {
			mTvTitle.setText(date);
		}
		
		// 未读消息加粗
		if(entity.getIsRead() == 0) {
			// A message with isRead 0 is unread. Both branches set the flag, so the paint never
			// keeps bold from earlier content of this view.
			mTvContent.getPaint().setFakeBoldText(true);
			mTvFrom.getPaint().setFakeBoldText(true);
		} else {
			mTvContent.getPaint().setFakeBoldText(false);
			mTvFrom.getPaint().setFakeBoldText(false);
		}
		// The content is parsed as HTML, so tags in it are rendered rather than shown as text.
		mTvContent.setText(Html.fromHtml(entity.getContent()));
		mTvTime.setText(time);
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Outside select mode a tap does nothing.
				if(mIsShowSelected) {
					if(mSelected.containsKey(entity.getId())) {
						mSelected.remove(entity.getId());
					} else {
						mSelected.put(entity.getId(), entity);
					}
					
					// The map is updated first, then notifyDataSetChanged redraws each row's
					// selected state from it, and the fragment is told last.
					notifyDataSetChanged();
					
					mFragment.click();
				}
			}
		});
		
	}

}
