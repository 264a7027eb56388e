// Stands in for the helper library com.don.libirary (written from its callers).
package com.don.libirary.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Thin front of Universal Image Loader, which it initialises once on first use.
 */
public class ImageLoader {
	private static ImageLoader mLoader;
	private final com.nostra13.universalimageloader.core.ImageLoader mImageLoader;

	private ImageLoader(Context context) {
		mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (mLoader == null) {
			mLoader = new ImageLoader(context);
		}
		return mLoader;
	}

	/**
	 * The drawable shows while loading, for an empty uri and when loading fails; images are cached
	 * in memory and on disk.
	 */
	public DisplayImageOptions createDefaultOptions(int drawableRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		mImageLoader.displayImage(uri, imageView, options);
	}
}
