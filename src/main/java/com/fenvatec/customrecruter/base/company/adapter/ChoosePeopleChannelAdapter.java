/*
 * Draws a selectable list of notification channels whose selection lives in a map shared with the
 * caller and keyed by channel id.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.ChoosePeopleChannelActivity;
import com.fenvatec.customrecruter.base.model.PeopleChannel;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 通知渠道选择适配器
 */

public class ChoosePeopleChannelAdapter extends BaseAdapter<PeopleChannel> {

    /**
     * This is the caller's map itself, mutated in place, so the caller sees each toggle.
     */
    private Map<String, PeopleChannel> mSelected;
    private int mType;

    public ChoosePeopleChannelAdapter(Context context, List<PeopleChannel> datas, Map<String, PeopleChannel> selected, int type) {
        super(context, datas);
        mSelected = selected;
        mType = type;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_choose_people_channel;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final PeopleChannel entity, int position) {
        LinearLayout mLayoutSelect = get(convertView, R.id.listitem_choose_people_channel_layout_select);
        TextView mTvName = get(convertView, R.id.listitem_choose_people_channel_tv_name);

        // Selection is recomputed from the map on every bind, so a row's highlight follows the map
        // and not whatever the view showed before.
        mLayoutSelect.setSelected(mSelected.containsKey(entity.getId()));
        mTvName.setText(entity.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped channel already in the map is removed, otherwise it is added, so two
                // channels sharing an id would toggle together.
                if (mSelected.containsKey(entity.getId()))
                    mSelected.remove(entity.getId());
                else
                    mSelected.put(entity.getId(), entity);
                // The list is redrawn first so the highlights match the map, then the host
                // activity is told, which requires mContext to be a ChoosePeopleChannelActivity.
                notifyDataSetChanged();
                ((ChoosePeopleChannelActivity) mContext).setSelected(mType);
            }
        });
    }
}
