package com.fenvatec.customrecruter.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.activity.WebActivity;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.model.Ad;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

/**
 * Endless pager of ads: page p shows ad p % size, so the pager can start far from 0 and be
 * swiped either way. A tap opens the ad's url, as the single ad does.
 */
public class AdAdapter extends PagerAdapter {
	private Context mContext;
	private List<Ad> mAds;

	public AdAdapter(Context context, List<Ad> ads) {
		mContext = context;
		mAds = ads;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = mAds.get(position % mAds.size());
		ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.pageritem_ad, container, false);
		ImageManager.getInstance(mContext).showImage(imageView, ad.getImg());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ad without a url is not clickable through.
				if (EmptyUtil.isEmpty(ad.getUrl())) {
					return;
				}
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", ad.getTitle());
				intent.putExtra("url", ad.getUrl());
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
