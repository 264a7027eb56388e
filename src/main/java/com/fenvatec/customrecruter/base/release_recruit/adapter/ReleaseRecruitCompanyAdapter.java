/*
 * Adapter for a photo grid in the company step, where each entry is either a photo reference or
 * the literal "Add", which draws an add tile instead of an image. Delete and add taps are handed
 * back to the CompanyStep passed to the constructor, which is expected to change the list and
 * refresh.
 */
package com.fenvatec.customrecruter.base.release_recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.release_recruit.CompanyStep;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

public class ReleaseRecruitCompanyAdapter extends BaseAdapter<String> {
	/**
	 * Receiver for delete and add actions; it must be non-null because every tile's listeners call
	 * it.
	 */
	private CompanyStep mCompanyStep;

	public ReleaseRecruitCompanyAdapter(Context context, CompanyStep step,
			List<String> datas) {
		super(context, datas);
		this.mCompanyStep = step;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.griditem_release_recruit_company;
	}

	@Override
	protected void fillContent(ViewGroup parent, View convertView,
			final String entity, int position) {
		ImageView mIvImage = get(convertView,
				R.id.griditem_release_recruit_company_iv_image);
		ImageView mIvAdd = get(convertView,
				R.id.griditem_release_recruit_company_iv_add);
		ImageView mIvDelete = get(convertView,
				R.id.griditem_release_recruit_company_iv_delete);

		// Any entry other than "Add" is treated as a photo and passed to ImageManager for loading,
		// with its delete icon shown.
		if (!"Add".equals(entity)) {
			mIvDelete.setVisibility(View.VISIBLE);
			mIvImage.setVisibility(View.VISIBLE);
			mIvAdd.setVisibility(View.GONE);
			ImageManager.getInstance(mContext)
					.showReleaseRecruitCompanyImage(mIvImage, entity);
		} else {
			mIvDelete.setVisibility(View.GONE);
			mIvImage.setVisibility(View.GONE);
			mIvAdd.setVisibility(View.VISIBLE);
		}

		mIvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal is by value, so the step decides which entry goes if two are equal.
				mCompanyStep.removePhoto(entity);

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a photo tile does nothing; only the "Add" tile starts adding a photo.
				if ("Add".equals(entity)) {
					mCompanyStep.addPhoto();
				}
			}
		});
	}

}
