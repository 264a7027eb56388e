// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over the caller's own list (kept by reference). Rows are inflated from
 * getLayoutResId() and filled by fillContent(); get() caches view lookups on the row.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context mContext;
	private List<T> mDatas;

	public BaseAdapter(Context context, List<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	public List<T> getListDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * The item at position in the list.
	 */
	protected T get(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResId(), parent, false);
		}
		fillContent(parent, convertView, getItem(position), position);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V get(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<>();
			convertView.setTag(holder);
		}
		View view = holder.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			holder.put(id, view);
		}
		return (V) view;
	}

	protected abstract int getLayoutResId();

	protected abstract void fillContent(ViewGroup parent, View convertView, T entity, int position);
}
