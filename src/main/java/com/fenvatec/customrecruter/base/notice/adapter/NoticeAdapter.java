/*
 * Shows notices as list rows with title, name and update time, and lets the user pick several by
 * tapping rows. Picks are kept in a map keyed by notice id, so a row's highlight comes from that
 * map on every bind rather than from the row view. Callers read the picks through getSelected.
 */
package com.fenvatec.customrecruter.base.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Notice;
import com.don.libirary.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>公告铺adapter</p>
 */
public class NoticeAdapter extends BaseAdapter<Notice> {

    /**
     * Holds picked notices by id; notices sharing an id share one entry, so picking one picks
     * both.
     */
    private Map<Integer, Notice> mSelected = new HashMap<>();

    public NoticeAdapter(Context context, List<Notice> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_notice;
    }

    /**
     * Returns the live map itself, not a copy, so callers see later taps and any change they make
     * shows after the next redraw.
     */
    public Map<Integer, Notice> getSelected() {
        return mSelected;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final Notice entity, int position) {

        LinearLayout mLayoutSelect = get(convertView, R.id.listitem_notice_layout_select);
        TextView mTvTitle = get(convertView, R.id.listitem_notice_tv_title);
        TextView mTvName = get(convertView, R.id.listitem_notice_tv_name);
        TextView mTvTime = get(convertView, R.id.listitem_notice_tv_time);

        // Set on every bind, picked or not, so a row view earlier bound to another notice drops
        // that notice's highlight.
        mLayoutSelect.setSelected(mSelected.containsKey(entity.getId()));

        mTvTitle.setText(entity.getTitle());
        mTvName.setText(entity.getName());
        mTvTime.setText(entity.getUpdateTime());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the pick: a first tap adds the notice, a second removes it.
                if (mSelected.containsKey(entity.getId())) {
                    mSelected.remove(entity.getId());
                } else {
                    mSelected.put(entity.getId(), entity);
                }
                // Redraws all rows so the select layout's highlight matches the map.
                notifyDataSetChanged();
            }
        });
    }
}
