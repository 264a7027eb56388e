/*
 * Fills a feedback row with the station name, time, question, an optional answer, and a status
 * label with an icon. It sets no click handling and only displays the FeedBack it is given.
 */
package com.fenvatec.customrecruter.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.FeedBack;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

/**
 * 我的反馈列表Adapter
 */
public class FeedBackAdapter extends BaseAdapter<FeedBack> {

	public FeedBackAdapter(Context context, List<FeedBack> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_feedback;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, FeedBack entity, int position) {
		
		TextView mTvName = get(convertView, R.id.listitem_feedback_tv_name);
		ImageView mIvType = get(convertView, R.id.listitem_feedback_iv_type);
		TextView mTvType = get(convertView, R.id.listitem_feedback_tv_type);
		TextView mTvTime = get(convertView, R.id.listitem_feedback_tv_time);
		TextView mTvQuestion = get(convertView, R.id.listitem_feedback_tv_question);
		TextView mTvAnswer = get(convertView, R.id.listitem_feedback_tv_answer);
		
		mTvName.setText(entity.getServiceStation());
		mTvTime.setText(entity.getTime());
		mTvQuestion.setText(entity.getQuestion());
		// The answer line is hidden when EmptyUtil reports no answer and shown with the text
		// otherwise. Both branches set visibility, so the view never keeps an earlier state.
		if(EmptyUtil.isEmpty(entity.getAnswer())) {
			mTvAnswer.setVisibility(View.GONE);
		} else {
			mTvAnswer.setVisibility(View.VISIBLE);
			mTvAnswer.setText(entity.getAnswer());
		}
		
		// State codes: 0 not yet viewed, 1 adopted, 2 viewed, each with its own text and icon. Any
		// other state, for example 5, sets neither the label nor the icon.
		if(entity.getState() == 0) {
			mTvType.setText("尚未查看");
			mIvType.setImageResource(R.drawable.ic_feed_back_no_look);
		} else if(entity.getState() == 1) {
			mTvType.setText("已采纳");
			mIvType.setImageResource(R.drawable.ic_feed_back_taked);
		} else if(entity.getState() == 2) {
			mTvType.setText("已查看");
			mIvType.setImageResource(R.drawable.ic_feed_back_looded);
		}
	}

}
