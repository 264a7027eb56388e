/*
 * Binds one report row per FormDetail. fillContent writes the entity's name and its five counts
 * into the row's text views. A tap on the row's company block opens CompanyActivity for that
 * entity. Row views are looked up with the base adapter's get helper on the layout from
 * getLayoutResId.
 */
package com.fenvatec.customrecruter.base.form.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.CompanyActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.FormDetail;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * @declaration : 报表Adapter
 */
public class FormDetailAdapter extends BaseAdapter<FormDetail> {

	public FormDetailAdapter(Context context, List<FormDetail> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.listitem_form_detail;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView, final FormDetail entity, int position) {
		
		LinearLayout mLayoutCompanyDetail = get(convertView, R.id.listitem_form_detail_layout_company_detail);
		TextView mTvName = get(convertView, R.id.listitem_form_detail_tv_name);
		TextView mTvEnroll = get(convertView, R.id.listitem_form_detail_tv_enroll_count);
		TextView mTvInterView =  get(convertView, R.id.listitem_form_detail_tv_interview_count);
		TextView mTvEnter = get(convertView, R.id.listitem_form_detail_tv_enter_count);
		TextView mTvQuit = get(convertView, R.id.listitem_form_detail_tv_quit_count);
		TextView mTvNoSuccess = get(convertView, R.id.listitem_form_detail_tv_no_success_count);
		
		mTvName.setText(entity.getName());
		mTvEnroll.setText(entity.getEnrollCount());
		mTvInterView.setText(entity.getInterviewCount());
		mTvEnter.setText(entity.getEnterCount());
		mTvQuit.setText(entity.getQuitCount());
		mTvNoSuccess.setText(entity.getNoSuccessCount());
		
		// A new listener is set on every bind, so a recycled row opens the company of the entity
		// it currently shows. entity is final so the anonymous class can capture it.
		mLayoutCompanyDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only id and name are copied into the Company sent under the "company" extra.
				Company company = new Company();
				company.setId(entity.getId());
				company.setName(entity.getName());
				
				Intent intent = new Intent(mContext, CompanyActivity.class);
				intent.putExtra("company", company);
				mContext.startActivity(intent);
			}
		});
	}
}
