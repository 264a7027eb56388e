/*
 * Lists companies with a state icon, a count badge and a name, and routes a tap by the company's
 * state. State 2 reopens ReleaseRecruitActivity. Every other state opens CompanyActivity only when
 * the shared DataManager holds posts for the company id; otherwise it shows a toast naming the
 * company.
 */
package com.fenvatec.customrecruter.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

/**
 * 招聘岗Adapter
 */
public class RercuitAdapter extends BaseAdapter<Company> {

	public RercuitAdapter(Context context, List<Company> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_recruit;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final Company entity, int position) {
		final LinearLayout mLayoutContainer = get(convertView, R.id.listitem_recruit_layout_container);
		ImageView mIvState = get(convertView, R.id.listitem_recruit_iv_state);
		TextView mTvCount = get(convertView, R.id.listitem_recruit_tv_count);
		TextView mTvName = get(convertView, R.id.listitem_recruit_tv_name);
		
		// 状态: 1 招聘中, 2 未完工, 3 已分配, 其他 已结束
		mLayoutContainer.setBackgroundColor(entity.getState() == 1 ? Color.parseColor("#FFFFFF") : Color.parseColor("#F7F7F7"));
		// Nested choice of icon: 1 recruiting, 2 unfinished, 3 assigned, anything else ended. For
		// example, state 7 gets the ended icon.
		mIvState.setImageResource(entity.getState() == 1 ? R.drawable.ic_recruit_recruiting : entity.getState() == 2 ? R.drawable.ic_recruit_no_finish :
			entity.getState() == 3 ? R.drawable.ic_recruit_assigned : R.drawable.ic_recruit_recruitend);
		// The badge is hidden at zero or below. For example, count 0 hides it and count 3 shows
		// "3".
		mTvCount.setVisibility(entity.getCount() <= 0 ? View.GONE : View.VISIBLE);
		// Joining with an empty literal turns the int into text, so setText does not take it as a
		// resource id.
		mTvCount.setText(entity.getCount() + "");
		mTvName.setText(entity.getName());
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only state 2 takes this branch. States 1, 3 and any other go through the posts
				// check below.
				if(entity.getState() == 2) { // 未完工
					Intent intent = new Intent(mContext, ReleaseRecruitActivity.class);
					// Type 5 and the company are what ReleaseRecruitActivity receives for this
					// case.
					intent.putExtra("type", 5);
					intent.putExtra("company", entity);
					mContext.startActivity(intent);
				} else {
					// Posts are looked up by company id in the DataManager singleton's map. A
					// company with none, as EmptyUtil judges it, gets only the toast.
					if(EmptyUtil.isEmpty(DataManager.getInstance().mPosts.get(entity.getId()))) { // 无岗位不进入招聘首页
						Toast.makeText(mContext, entity.getName() + "暂无岗位,不能进入企业首页", Toast.LENGTH_SHORT).show();
					} else { // 已经分配招聘岗位
						Intent intent = new Intent(mContext, CompanyActivity.class);
						intent.putExtra("company", entity);
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

}
