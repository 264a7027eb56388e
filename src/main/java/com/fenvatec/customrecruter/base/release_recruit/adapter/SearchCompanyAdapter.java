package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down adapter for the company name field. It shows the server's matches exactly as given:
 * its filter keeps every item, so a row's position and id index the caller's full list. The list
 * may be null, which shows nothing. Each row is the given layout, whose root is a TextView.
 */
public class SearchCompanyAdapter<T> extends BaseAdapter implements Filterable {
	private Context mContext;
	private int mLayoutRes;
	private List<T> mDatas;
	private Filter mFilter;

	public SearchCompanyAdapter(Context context, int layoutRes, List<T> datas) {
		mContext = context;
		mLayoutRes = layoutRes;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(getItem(position)));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// The server has already matched the text, so nothing is taken out.
					FilterResults results = new FilterResults();
					results.values = mDatas;
					results.count = getCount();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return mFilter;
	}
}
