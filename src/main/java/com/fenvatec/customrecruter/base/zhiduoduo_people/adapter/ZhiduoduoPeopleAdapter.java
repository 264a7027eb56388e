/*
 * Binds each ZhiduoduoPeople record to a list row whose bottom line depends on the state the
 * adapter was created with. State 0 turns the line into a claim button that calls the fragment's
 * getZhiduoduoPeople; any other state shows who claimed the person and when.
 */
package com.fenvatec.customrecruter.base.zhiduoduo_people.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.ZhiduoduoPeople;
import com.fenvatec.customrecruter.base.zhiduoduo_people.fragment.ZhiduoduoPeopleFragment;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ZhiduoduoPeopleAdapter extends BaseAdapter<ZhiduoduoPeople> {
	private ZhiduoduoPeopleFragment mFragment;
	private int mState;

	public ZhiduoduoPeopleAdapter(Context context, ZhiduoduoPeopleFragment fragemnt, int state, List<ZhiduoduoPeople> datas) {
		super(context, datas);
		mFragment = fragemnt;
		mState = state;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_zhiduoduo_people;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final ZhiduoduoPeople entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_zhiduoduo_people_tv_name);
		TextView mTvAge = get(convertView, R.id.listitem_zhiduoduo_people_tv_age);
		TextView mTvState = get(convertView, R.id.listitem_zhiduoduo_people_tv_state);
		TextView mTvCompany = get(convertView, R.id.listitem_zhiduoduo_people_tv_company);
		TextView mTvTime = get(convertView, R.id.listitem_zhiduoduo_people_tv_time);
		TextView mTvBottom = get(convertView, R.id.listitem_zhiduoduo_people_tv_bottom);
		mTvName.setText(entity.getName());
		// For example, sex 男 and age 25 render as 男-25岁.
		mTvAge.setText(entity.getSex() + "-" + entity.getAge() + "岁");
		// Any entity state other than 0 is shown as processed.
		mTvState.setText(entity.getState()==0? "未处理" : "已处理");
		mTvCompany.setText(entity.getRecruitName());
		mTvTime.setText(entity.getTime());
		// mState is fixed per adapter, so one list never mixes claim buttons with claimed rows.
		if (mState == 0) { // 未领取
			mTvBottom.setTextColor(mContext.getResources().getColor(R.color.blue));
			mTvBottom.setText("领取到我的工友库");
			mTvBottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragment.getZhiduoduoPeople(entity);
				}
			});
		} else { // 已领取
			mTvBottom.setTextColor(mContext.getResources().getColor(R.color.gray));
			// Html.fromHtml colours the collector name and grab time inside the sentence; the next
			// line clears the listener so tapping this text does nothing.
			mTvBottom.setText(Html.fromHtml("已被<font color = #00ADEB>" + entity.getCollectName() + "</font>于<font color = #00ADEB>" + entity.getGrabTime() + "</font>领取"));
			mTvBottom.setOnClickListener(null);
		}
	}

}
