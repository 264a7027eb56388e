/*
 * Shows images through one shared ImageLoader, keeping one display option set per kind of image so
 * each kind falls back to its own placeholder drawable. Each show method picks its option set, and
 * three of them set the placeholder directly when the uri is empty instead of loading.
 */
package com.fenvatec.customrecruter.base.manager;

import android.content.Context;
import android.widget.ImageView;

import com.fenvatec.customrecruiter.base.R;
import com.don.libirary.imageloader.ImageLoader;
import com.don.libirary.utils.EmptyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageManager {
    private ImageLoader mImageLoader;
    private static volatile ImageManager mManager;

    private DisplayImageOptions mDefaultImageOptions;// 默认图片
    private DisplayImageOptions mPeopleImageOptions;// 他人头像
    private DisplayImageOptions mMeImageOptions;// 我的头像
    private DisplayImageOptions mReleaseRecruitCompanyOptions;// 发布招聘-企业
    private DisplayImageOptions mPicCodeImageOptions;// 验证码

    /**
     * Builds every option set once so all later calls reuse them; the context is used only to
     * obtain the loader.
     */
    private ImageManager(Context context) {
        mImageLoader = ImageLoader.getInstance(context);

        mDefaultImageOptions = mImageLoader.createDefaultOptions(R.drawable.bg_default_image);

        mPeopleImageOptions = mImageLoader.createDefaultOptions(R.drawable.ic_default_head);
        mMeImageOptions = mImageLoader.createDefaultOptions(R.drawable.ic_head_blue);

        mReleaseRecruitCompanyOptions = mImageLoader.createDefaultOptions(R.drawable.ic_company_default);
        mPicCodeImageOptions = mImageLoader.createDefaultOptions(R.drawable.ic_notcode);
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new ImageManager(context);
        }
        return mManager;
    }

    /**
     * Forgets the shared instance, so the next getInstance call rebuilds the loader options from
     * the context it is given.
     */
    public void clear() {
        mManager = null;
    }

    public void showHead(ImageView imageView, String uri) {
        if (EmptyUtil.isEmpty(uri)) {
            imageView.setImageResource(R.drawable.ic_default_head);
        } else {
            mImageLoader.displayImage(uri, imageView, mPeopleImageOptions);
        }
    }

    public void showMeHead(ImageView imageView, String uri) {
        if (EmptyUtil.isEmpty(uri)) {
            imageView.setImageResource(R.drawable.ic_head_blue);
        } else {
            mImageLoader.displayImage(uri, imageView, mMeImageOptions);
        }
    }

    public void showImage(ImageView imageView, String uri) {
        if (EmptyUtil.isEmpty(uri)) {
            imageView.setImageResource(R.drawable.bg_default_image);
        } else {
            mImageLoader.displayImage(uri, imageView, mDefaultImageOptions);
        }
    }

    /**
     * Unlike the show methods above, this passes an empty uri straight to the loader, leaving the
     * fallback to the options built with ic_company_default.
     */
    public void showReleaseRecruitCompanyImage(ImageView imageView, String uri) {
        mImageLoader.displayImage(uri, imageView, mReleaseRecruitCompanyOptions);
    }

    /**
     * Requests a captcha image for the given device; appending the current time gives each call a
     * URL not seen before.
     */
    public void showCode(ImageView imageView, String imei) {
        String uri = "http://captcha.example/zcommon/getImgYzm?device=" + imei + "&time=" + System.currentTimeMillis();
        mImageLoader.displayImage(uri, imageView, mPicCodeImageOptions);
    }
}
