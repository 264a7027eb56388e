/*
 * Multi-choice filter over people channels split into three types, plus an "all" row. The caller
 * passes candidate lists under type1 to type3 and earlier picks under selectedType1 to
 * selectedType3. Picks live in maps keyed by channel id, and these maps are also handed to the
 * adapters. "All" is stored as three empty maps, so whenever every shown type would be fully
 * chosen, the screen switches to all and clears the maps. Finish returns the maps as lists, while
 * back returns no data. setSelected(type) recomputes one header from its counts and may switch to
 * all.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.ChoosePeopleChannelAdapter;
import com.fenvatec.customrecruter.base.model.PeopleChannel;
import com.fenvatec.customrecruter.base.view.FixedListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePeopleChannelActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvFinish;

	/**
	 * The "all" row; choosing it clears every map.
	 */
	private LinearLayout mLayoutAll;

	private LinearLayout mLayoutType1;
	private FixedListView mLvType1;
	private View mVType1;

	private LinearLayout mLayoutType2;
	private FixedListView mLvType2;
	private View mVType2;

	private LinearLayout mLayoutType3;
	private FixedListView mLvType3;

	private ChoosePeopleChannelAdapter mType1Adapter;
	private ChoosePeopleChannelAdapter mType2Adapter;
	private ChoosePeopleChannelAdapter mType3Adapter;

	/**
	 * Keyed by channel id, so a channel listed twice is kept only once.
	 */
	private Map<String, PeopleChannel> mSelectedType1 = new HashMap<String, PeopleChannel>();
	private Map<String, PeopleChannel> mSelectedType2 = new HashMap<String, PeopleChannel>();
	private Map<String, PeopleChannel> mSelectedType3 = new HashMap<String, PeopleChannel>();

	@Override
	protected int getContentView() {
		return R.layout.activity_choose_people_channel;
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.choose_people_channel_iv_back);
		mTvFinish = (TextView) findViewById(R.id.choose_people_channel_tv_finish);

		mLayoutAll = (LinearLayout) findViewById(R.id.choose_people_channel_layout_all);

		mLayoutType1 = (LinearLayout) findViewById(R.id.choose_people_channel_layout_1);
		mLvType1 = (FixedListView) findViewById(R.id.choose_people_channel_lv_1);
		mVType1 = findViewById(R.id.choose_people_channel_v_1);

		mLayoutType2 = (LinearLayout) findViewById(R.id.choose_people_channel_layout_2);
		mLvType2 = (FixedListView) findViewById(R.id.choose_people_channel_lv_2);
		mVType2 = findViewById(R.id.choose_people_channel_v_2);

		mLayoutType3 = (LinearLayout) findViewById(R.id.choose_people_channel_layout_3);
		mLvType3 = (FixedListView) findViewById(R.id.choose_people_channel_lv_3);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mTvFinish.setOnClickListener(this);
		mLayoutAll.setOnClickListener(this);
		mLayoutType1.setOnClickListener(this);
		mLayoutType2.setOnClickListener(this);
		mLayoutType3.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		List<PeopleChannel> selecteds1 = getIntent().getParcelableArrayListExtra(
				"selectedType1");
		List<PeopleChannel> selecteds2 = getIntent().getParcelableArrayListExtra(
				"selectedType2");
		List<PeopleChannel> selecteds3 = getIntent().getParcelableArrayListExtra(
				"selectedType3");
		List<PeopleChannel> type1s = getIntent().getParcelableArrayListExtra("type1");
		List<PeopleChannel> type2s = getIntent().getParcelableArrayListExtra("type2");
		List<PeopleChannel> type3s = getIntent().getParcelableArrayListExtra("type3");
		if (!EmptyUtil.isEmpty(selecteds1)) {
			mSelectedType1.clear();
			for (PeopleChannel channel : selecteds1)
				mSelectedType1.put(channel.getId(), channel);
		}
		if (!EmptyUtil.isEmpty(selecteds2)) {
			mSelectedType2.clear();
			for (PeopleChannel channel : selecteds2)
				mSelectedType2.put(channel.getId(), channel);
		}
		if (!EmptyUtil.isEmpty(selecteds3)) {
			mSelectedType3.clear();
			for (PeopleChannel channel : selecteds3)
				mSelectedType3.put(channel.getId(), channel);
		}
		// There are three start states. If nothing is picked, the screen shows all. If every type
		// is full, it also shows all, and the maps are emptied so all keeps one form. Otherwise,
		// each full type's header is marked.
		if (EmptyUtil.isEmpty(mSelectedType1)
				&& EmptyUtil.isEmpty(mSelectedType2)
				&& EmptyUtil.isEmpty(mSelectedType3)) {
			mLayoutAll.setSelected(true);
			mLayoutType1.setSelected(false);
			mLayoutType2.setSelected(false);
			mLayoutType3.setSelected(false);
		} else if (isFull(mSelectedType1, type1s) && isFull(mSelectedType2, type2s)
				&& isFull(mSelectedType3, type3s)) {
			// Example: type1s has 3 items with 3 picked, type2s is null with none picked, and
			// type3s has 2 items with 2 picked. isFull gives 3==3, 0==0 and 2==2, so this branch
			// runs.
			mSelectedType1.clear();
			mSelectedType2.clear();
			mSelectedType3.clear();
			mLayoutAll.setSelected(true);
			mLayoutType1.setSelected(false);
			mLayoutType2.setSelected(false);
			mLayoutType3.setSelected(false);
		} else {
			mLayoutAll.setSelected(false);
			// A partly chosen type leaves its header unselected, while its rows can still show the
			// picks.
			if (isFull(mSelectedType1, type1s)) {
				mLayoutType1.setSelected(true);
			}
			if (isFull(mSelectedType2, type2s)) {
				mLayoutType2.setSelected(true);
			}
			if (isFull(mSelectedType3, type3s)) {
				mLayoutType3.setSelected(true);
			}
		}
		// A type with no candidates hides its header, its list and its separate view. The collapse
		// checks in onClick and the setType methods treat both hidden headers as satisfied.
		mLayoutType1.setVisibility(EmptyUtil.isEmpty(type1s) ? View.GONE
				: View.VISIBLE);
		mLvType1.setVisibility(EmptyUtil.isEmpty(type1s) ? View.GONE : View.VISIBLE);
		mVType1.setVisibility(EmptyUtil.isEmpty(type1s) ? View.GONE : View.VISIBLE);

		mLayoutType2.setVisibility(EmptyUtil.isEmpty(type2s) ? View.GONE
				: View.VISIBLE);
		mLvType2.setVisibility(EmptyUtil.isEmpty(type2s) ? View.GONE : View.VISIBLE);
		mVType2.setVisibility(EmptyUtil.isEmpty(type2s) ? View.GONE : View.VISIBLE);

		mLayoutType3.setVisibility(EmptyUtil.isEmpty(type3s) ? View.GONE
				: View.VISIBLE);
		mLvType3.setVisibility(EmptyUtil.isEmpty(type3s) ? View.GONE : View.VISIBLE);
		// The last argument is the type number 1, 2 or 3, paired with the list and map of the same
		// type.
		mType1Adapter = new ChoosePeopleChannelAdapter(mContext, type1s, mSelectedType1,
				1);
		mType2Adapter = new ChoosePeopleChannelAdapter(mContext, type2s, mSelectedType2,
				2);
		mType3Adapter = new ChoosePeopleChannelAdapter(mContext, type3s, mSelectedType3,
				3);
		mLvType1.setAdapter(mType1Adapter);
		mLvType2.setAdapter(mType2Adapter);
		mLvType3.setAdapter(mType3Adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_people_channel_iv_back)
			finish();
		// HashMap values come out in no fixed order, so the returned lists need not follow the
		// on-screen order. Three empty lists mean all.
		if (v.getId() == R.id.choose_people_channel_tv_finish) {
			Intent intent = new Intent();
			ArrayList<PeopleChannel> list1 = new ArrayList<PeopleChannel>();
			list1.addAll(mSelectedType1.values());
			ArrayList<PeopleChannel> list2 = new ArrayList<PeopleChannel>();
			list2.addAll(mSelectedType2.values());
			ArrayList<PeopleChannel> list3 = new ArrayList<PeopleChannel>();
			list3.addAll(mSelectedType3.values());
			intent.putExtra("selectedType1", list1);
			intent.putExtra("selectedType2", list2);
			intent.putExtra("selectedType3", list3);
			setResult(RESULT_OK, intent);
			finish();
		}
		// Clears every map and redraws all three lists so no row stays marked.
		if (v.getId() == R.id.choose_people_channel_layout_all) {
			mLayoutAll.setSelected(true);
			mLayoutType1.setSelected(false);
			mLayoutType2.setSelected(false);
			mLayoutType3.setSelected(false);
			mSelectedType1.clear();
			mSelectedType2.clear();
			mSelectedType3.clear();
			mType1Adapter.notifyDataSetChanged();
			mType2Adapter.notifyDataSetChanged();
			mType3Adapter.notifyDataSetChanged();
		}
		if (v.getId() == R.id.choose_people_channel_layout_1) {
			// Tapping a chosen header drops every pick of that type and unmarks all.
			if (mLayoutType1.isSelected()) {
				mLayoutAll.setSelected(false);
				mLayoutType1.setSelected(false);
				mSelectedType1.clear();
				mType1Adapter.notifyDataSetChanged();
			} else {
				// Choosing this type normally fills its map with every row. If both other headers
				// are hidden, or both other types are fully picked, everything would be chosen, so
				// all is clicked instead and the maps end up empty. Example: type2 has 4 rows and
				// 4 picks, type3 has 0 rows and 0 picks; 4==4 and 0==0, so all is chosen.
				if (!((mLayoutType2.getVisibility() == View.GONE && mLayoutType3.getVisibility() == View.GONE) || (mSelectedType2
						.size() == mType2Adapter.getCount() && mSelectedType3.size() == mType3Adapter
						.getCount()))) {
					mSelectedType1.clear();
					for (PeopleChannel channel : mType1Adapter.getListDatas())
						mSelectedType1.put(channel.getId(), channel);
					mLayoutAll.setSelected(false);
					mLayoutType1.setSelected(true);
					mType1Adapter.notifyDataSetChanged();
				} else {
					mLayoutAll.performClick();
				}
			}
		}
		// Same rules as type 1, with types 1 and 3 as the other two.
		if (v.getId() == R.id.choose_people_channel_layout_2) {
			if (mLayoutType2.isSelected()) {
				mLayoutAll.setSelected(false);
				mLayoutType2.setSelected(false);
				mSelectedType2.clear();
				mType2Adapter.notifyDataSetChanged();
			} else {
				if (!((mLayoutType1.getVisibility() == View.GONE && mLayoutType3.getVisibility() == View.GONE) || (mSelectedType1
						.size() == mType1Adapter.getCount() && mSelectedType3.size() == mType3Adapter
						.getCount()))) {
					mSelectedType2.clear();
					for (PeopleChannel channel : mType2Adapter.getListDatas())
						mSelectedType2.put(channel.getId(), channel);
					mLayoutAll.setSelected(false);
					mLayoutType2.setSelected(true);
					mType2Adapter.notifyDataSetChanged();
				} else {
					mLayoutAll.performClick();
				}
			}
		}
		// Same rules as type 1, with types 1 and 2 as the other two.
		if (v.getId() == R.id.choose_people_channel_layout_3) {
			if (mLayoutType3.isSelected()) {
				mLayoutAll.setSelected(false);
				mLayoutType3.setSelected(false);
				mSelectedType3.clear();
				mType3Adapter.notifyDataSetChanged();
			} else {
				if (!((mLayoutType1.getVisibility() == View.GONE && mLayoutType2.getVisibility() == View.GONE) || (mSelectedType1
						.size() == mType1Adapter.getCount() && mSelectedType2.size() == mType2Adapter
						.getCount()))) {
					mSelectedType3.clear();
					for (PeopleChannel channel : mType3Adapter.getListDatas())
						mSelectedType3.put(channel.getId(), channel);
					mLayoutAll.setSelected(false);
					mLayoutType3.setSelected(true);
					mType3Adapter.notifyDataSetChanged();
				} else {
					mLayoutAll.performClick();
				}
			}
		}
	}

	public void setSelected(int type) {
		// A type counts as full only when the picks equal the rows and the row count is non-zero.
		// For example, 5 rows with 5 picks gives true, while 0 rows with 0 picks gives false, so
		// an empty type never reads as full here.
		if(type==1){
			setType1Selected(mSelectedType1.size() == mType1Adapter.getCount()&&mType1Adapter.getCount()!=0);
		}
		if(type==2){
			setType2Selected( mSelectedType2.size() == mType2Adapter.getCount()&&mType2Adapter.getCount()!=0);
		}
		if(type==3){
			setType3Selected( mSelectedType3.size() == mType3Adapter.getCount()&&mType3Adapter.getCount()!=0);
		}
	}

	private void setType1Selected(boolean selected) {
		mLayoutType1.setSelected(selected);
		// Becoming full switches to all under the same test used in onClick; losing fullness
		// unmarks all.
		if (selected) {
			if ((mLayoutType2.getVisibility() == View.GONE && mLayoutType3
					.getVisibility() == View.GONE) || (mSelectedType2.size() == mType2Adapter
					.getCount() && mSelectedType3.size() == mType3Adapter
					.getCount()))
				mLayoutAll.performClick();
		} else
			mLayoutAll.setSelected(false);
	}

	private void setType2Selected(boolean selected) {
		mLayoutType2.setSelected(selected);
		if (selected) {
			if ((mLayoutType1.getVisibility() == View.GONE && mLayoutType3
					.getVisibility() == View.GONE) || (mSelectedType1.size() == mType1Adapter
					.getCount() && mSelectedType3.size() == mType3Adapter
					.getCount()))
				mLayoutAll.performClick();
		} else
			mLayoutAll.setSelected(false);
	}

	private void setType3Selected(boolean selected) {
		mLayoutType3.setSelected(selected);
		if (selected) {
			if ((mLayoutType1.getVisibility() == View.GONE && mLayoutType2
					.getVisibility() == View.GONE) || (mSelectedType1.size() == mType1Adapter
					.getCount() && mSelectedType2.size() == mType2Adapter
					.getCount()))
				mLayoutAll.performClick();
		} else
			mLayoutAll.setSelected(false);
	}

	private boolean isFull(Map<String, PeopleChannel> selected, List<PeopleChannel> all) {
		// A null list counts as zero candidates, so an empty map against a missing type is full: 0
		// == 0.
		return selected.size() == (all == null ? 0 : all.size());
	}

}
