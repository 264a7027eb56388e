/*
 * Provides the base for one step of the multi-step job-posting flow, bound to a host
 * ReleaseRecruitActivity and to a root view that holds the step's widgets. The constructor stores
 * its arguments, creates a loading dialog, and then calls initViews, initEvents and initContent in
 * that order. Subclasses implement previous and next and report the outcome through the
 * OnPreviousListener and OnNextListener set on them.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import android.content.Context;
import android.view.View;

import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;

/**
 * 发布招聘每一步的核心类
 */
public abstract class ReleaseRecruitStep {

    // 宿主Activity
    protected ReleaseRecruitActivity mActivity;

    // 环境
    protected Context mContext;

    // 布局的根View
    protected View mContentRootView;

    // 上一步回调
    protected OnPreviousListener mOnPreviousListener;

    // 下一步回调
    protected OnNextListener mOnNextListener;

    // 加载框
    protected LoadingDialog mLoadingDialog;

    // 草稿箱相关
    protected boolean mIsGetDrafts = false;

    /**
     * initViews, initEvents and initContent run here, before any subclass field initializers, so a
     * subclass field with an explicit initializer is reset after these calls.
     */
    public ReleaseRecruitStep(ReleaseRecruitActivity activity, Context context, View contentRootView, boolean isGetDrafts) {
        mActivity = activity;
        mContext = context;
        mContentRootView = contentRootView;
        mIsGetDrafts = isGetDrafts;

        // The dialog is created before the three init calls so subclasses can use it from them.
        mLoadingDialog = new LoadingDialog(context);
        initViews();
        initEvents();
        initContent();
    }

    /**
     * Drafts are not loaded when this constructor is used.
     */
    public ReleaseRecruitStep(ReleaseRecruitActivity activity, Context context, View contentRootView) {
        this(activity, context, contentRootView, false);
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void initContent();

    public abstract void previous();

    public abstract void next();

    public void setOnPreviousListener(OnPreviousListener onPreviousListener) {
        mOnPreviousListener = onPreviousListener;
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        mOnNextListener = onNextListener;
    }

    /**
     * Widget lookups are scoped to this step's root view, not to the whole activity, and return
     * null when no root view was given.
     */
    public View findViewById(int id) {
        if (mContentRootView == null) {
            return null;
        } else {
            return mContentRootView.findViewById(id);
        }
    }

    // 上一步监听
    public interface OnPreviousListener {
        public void onPrevious();
    }

    // 下一步监听
    public interface OnNextListener {
        public void onNext();
    }
}
