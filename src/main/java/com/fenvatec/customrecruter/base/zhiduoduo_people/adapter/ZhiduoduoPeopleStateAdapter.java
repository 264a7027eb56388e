/*
 * Fills the collector filter dropdown: each row shows one user's name, and tapping the whole row
 * hands that user to the owning fragment's clickState, which stores the filter and reloads the
 * list.
 */
package com.fenvatec.customrecruter.base.zhiduoduo_people.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.ZhiduoduoPeopleUser;
import com.fenvatec.customrecruter.base.zhiduoduo_people.fragment.ZhiduoduoPeopleFragment;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ZhiduoduoPeopleStateAdapter extends BaseAdapter<ZhiduoduoPeopleUser> {
	private ZhiduoduoPeopleFragment mFragment;

	public ZhiduoduoPeopleStateAdapter(Context context, ZhiduoduoPeopleFragment fragment, List<ZhiduoduoPeopleUser> datas) {
		super(context, datas);
		mFragment = fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_zhiduoduo_people_state;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final ZhiduoduoPeopleUser entity, int position) {
		TextView mTvName = get(convertView, R.id.listitem_zhiduoduo_people_state_tv_name);
		mTvName.setText(entity.getName());
		// The listener is set on every bind, so a reused row always reports the user currently
		// bound to it.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.clickState(entity);
			}
		});
	}

}
