/*
 * Renders a list of People rows showing post, name, ID card and a status label and colour chosen
 * by type, and lets the user build a multi-selection by tapping rows. The selection lives in a map
 * keyed by post id and ID card joined with a hyphen. fillContent reads that map to highlight rows,
 * and the row click listener updates it and refreshes the list. Callers read the selection through
 * getSelecteds or getSelectedPeople and reset it with clearSelecteds.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChangePeopleStateAdapter extends BaseAdapter<People> {
	/**
	 * Keys are "postId-idCard", so post 12 with card "A1" gives "12-A1". The same person picked
	 * under two posts is stored twice, while rows sharing both values collapse into one entry.
	 */
	private Map<String, People> mSelecteds = new HashMap<String, People>();

	public SearchChangePeopleStateAdapter(Context context, List<People> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_search_change_people_state;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final People entity, int position) {
		LinearLayout mLayoutSelect = get(convertView, R.id.listitem_search_change_people_state_layout_select);
		TextView mTvPost = get(convertView, R.id.listitem_search_change_people_state_tv_post);
		TextView mTvName = get(convertView, R.id.listitem_search_change_people_state_tv_name);
		TextView mTvState = get(convertView, R.id.listitem_search_change_people_state_tv_state);
		TextView mTvIdCard = get(convertView, R.id.listitem_search_change_people_state_tv_idcard);

		mTvPost.setText(entity.getPostName());
		mTvName.setText(entity.getName());
		mTvIdCard.setText(entity.getIdCard());
		String state;
		// Types 0 and 1 each get their own label; every other value, including negatives, falls
		// through to the third label.
		if (entity.getType() == 0) {
			state = "未处理";
		} else if (entity.getType() == 1) {
			state = "已通过";
		} else {
			state = "未通过";
		}
		// The colour follows the same three-way split as the label: red for 0, blue for 1 and gray
		// for anything else.
		int color = entity.getType() == 0 ? mContext.getResources().getColor(R.color.red) :
			entity.getType() == 1 ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.gray);
		mTvState.setText(state);
		mTvState.setTextColor(color);

		// The highlight is re-derived on every bind because list rows reuse views, so setting it
		// unconditionally also clears a stale highlight left on a recycled row.
		mLayoutSelect.setSelected(mSelecteds.containsKey(new StringBuilder().append(entity.getPostId()).append("-")
				.append(entity.getIdCard()).toString()));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a selected row removes its key and tapping any other row adds it.
				// notifyDataSetChanged then re-binds the rows so their highlights match the map.
				if (mSelecteds.containsKey(new StringBuilder().append(entity.getPostId()).append("-")
						.append(entity.getIdCard()).toString())) {
					mSelecteds.remove(new StringBuilder().append(entity.getPostId()).append("-")
							.append(entity.getIdCard()).toString());
				} else {
					mSelecteds.put(new StringBuilder().append(entity.getPostId()).append("-")
							.append(entity.getIdCard()).toString(), entity);
				}
				notifyDataSetChanged();
			}
		});
	}

	public void clearSelecteds() {
		mSelecteds.clear();
	}

	/**
	 * Returns the adapter's own map, so anything the caller puts in or removes changes the
	 * selection shown in the list.
	 */
	public Map<String, People> getSelecteds() {
		return mSelecteds;
	}

	public People[] getSelectedPeople() {
		// Returns null rather than an empty array when nothing is selected, so callers must check
		// for null. The array order follows HashMap iteration, not the list order.
		if (EmptyUtil.isEmpty(mSelecteds)) {
			return null;
		} else {
			People[] peoples = new People[mSelecteds.size()];
			peoples = mSelecteds.values().toArray(peoples);
			return peoples;
		}
	}

}
