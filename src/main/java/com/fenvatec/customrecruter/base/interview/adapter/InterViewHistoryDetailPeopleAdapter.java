/*
 * A display-only list of the people added in one interview history. Each row shows the person's
 * post, name, ID card and a coloured state label; rows have no click handling.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 面试列表人添加展示
 */
public class InterViewHistoryDetailPeopleAdapter extends
        BaseAdapter<PeopleHistory> {
    public InterViewHistoryDetailPeopleAdapter(Context context,
            List<PeopleHistory> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_interview_history_detail_people;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            PeopleHistory entity, int position) {
        TextView mTvPost = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_people_tv_post);
        TextView mTvName = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_people_tv_name);
        TextView mTvState = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_people_tv_state);
        TextView mTvIdCard = (TextView) get(convertView,
                R.id.listitem_interview_history_detail_people_tv_idcard);

        mTvPost.setText(entity.getPostName());
        mTvName.setText(entity.getName());
        mTvIdCard.setText(entity.getIdCard());
        // State type 0 is unhandled and 1 is passed. Any other value, including negative values
        // and values above 1, is treated as not passed.
        String state;
        
        if(entity.getType() == 0){
            state = "未处理";
        }else if(entity.getType() == 1){
            state = "已通过";
        }else{
            state = "未通过";
        }
        // The colour follows the same three-way split as the label: red for 0, blue for 1 and gray
        // otherwise. It is looked up from resources on every bind.
        int color = entity.getType() == 0 ? mContext.getResources().getColor(R.color.red) : 
            entity.getType() == 1 ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.gray);
        mTvState.setText(state);
        mTvState.setTextColor(color);
    }

}
