/*
 * Shows a floating, vertically draggable action menu for a company. init(Company) builds up to
 * three actions from the company's flags. One action appears as a single button (menu2) that acts
 * at once. Two or three appear behind a handle (menu1) that slides open a container of items. show
 * and dismiss animate that container, and mAnimIsRunning keeps the two from overlapping. Each
 * chosen action goes to click(Type), which starts the matching activity. ADD_POST also needs the
 * post and company info passed to the three-argument init.
 */
package com.fenvatec.customrecruter.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.AddPeopleChoosePostActivity;
import com.fenvatec.customrecruter.base.interview.activity.InterViewReturnFeeActivity;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyMenu extends LinearLayout implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener {
    private Context mContext;
    private View mContentView;
    private LinearLayout mLayoutMenu;
    private LinearLayout mLayoutMenu1;
    private LinearLayout mLayoutMenu2;
    private LinearLayout mLayoutContainer;
    private LinearLayout mLayoutItem1;
    private LinearLayout mLayoutItem2;
    private LinearLayout mLayoutItem3;

    private Animation mShowAnimation;
    private Animation mDismissAnimation;
    /**
     * Set by the animation listeners. While it is true, show and dismiss do nothing, so a second
     * tap during an animation is ignored.
     */
    private boolean mAnimIsRunning = false;

    /**
     * List order decides placement: index 0 fills item 1 and the single button, index 1 fills item
     * 2, and index 2 fills item 3. init(Company) rebuilds it.
     */
    private List<Type> mTypes = new ArrayList<>();
    private Company mCompany;
    private Post mPost;
    private CompanyInfo mCompanyInfo;

    /**
     * The four dp-based sizes (48, 5, 60, 80) set the drag bounds in onScroll. mHeight is 0 until
     * the first layout pass sets it.
     */
    private int mTitleHeight;
    private int mSpaceHeight;
    private int mViewHeight;
    private int mBottomViewHeight;
    private int mHeight;

    public CompanyMenu(Context context) {
        this(context, null);
    }

    public CompanyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview nothing is inflated and every field stays null.
        if (!isInEditMode()) {
            mContext = context;
            // It is inflated without a parent and then added with LinearLayout params, so the
            // later casts to LayoutParams in onScroll and below succeed.
            mContentView = LayoutInflater.from(context).inflate(R.layout.include_company_menu, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mContentView, params);

            mLayoutMenu = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_menu);
            mLayoutMenu1 = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_menu_1);
            mLayoutMenu2 = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_menu_2);
            mLayoutContainer = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_container);
            mLayoutItem1 = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_item_1);
            mLayoutItem2 = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_item_2);
            mLayoutItem3 = (LinearLayout) mContentView.findViewById(R.id.company_menu_layout_item_3);

            mLayoutMenu1.setOnClickListener(this);
            mLayoutMenu2.setOnClickListener(this);
            mLayoutItem1.setOnClickListener(this);
            mLayoutItem2.setOnClickListener(this);
            mLayoutItem3.setOnClickListener(this);

            mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            mDismissAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);

            mTitleHeight = DisplayUtil.dip2px(context, 48);
            mSpaceHeight = DisplayUtil.dip2px(context, 5);
            mViewHeight = DisplayUtil.dip2px(context, 60);
            mBottomViewHeight = DisplayUtil.dip2px(context, 80);

            // A touch on this view outside its children dismisses the container. dismiss hides the
            // container only when its animation ends, so isShown is still true here. The touch is
            // therefore consumed while the container was open, and passes through to views
            // underneath when it was closed.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return mLayoutContainer.isShown();
                }
            });

            mGestureDetectorCompat = new GestureDetectorCompat(context, new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // The top margin follows the finger: raw Y minus 60dp, clamped between 53dp
                    // and mHeight minus 140dp. With density 1 and mHeight 800, raw Y 30 gives -30
                    // and is raised to 53; raw Y 900 gives 840 and is lowered to 660.
                    int top = (int) e2.getRawY() - mViewHeight;
                    if (top < mTitleHeight + mSpaceHeight) {
                        top = mTitleHeight + mSpaceHeight;
                    } else if (top > mHeight - mViewHeight - mBottomViewHeight) {
                        top = mHeight - mViewHeight - mBottomViewHeight;
                    }

                    LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
                    params.setMargins(0, top, 0, 0);
                    mContentView.setLayoutParams(params);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });

            mLayoutMenu1.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // onDown returns false, so a plain tap is not consumed and menu1 still
                    // receives its click. Once a scroll is handled, a synthetic ACTION_CANCEL
                    // clears menu1's pressed state, so ending a drag does not also open the menu.
                    boolean handled = mGestureDetectorCompat.onTouchEvent(event);
                    if (handled) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return handled;
                }
            });

            // The listener removes itself on its first call, so mHeight keeps the height from the
            // first layout only.
            getViewTreeObserver().addOnGlobalLayoutListener(this);

            LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
            // Starts the menu 120dp below the top of this view.
            layoutParams.setMargins(0, DisplayUtil.dip2px(mContext, 120), 0, 0);
            mContentView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // menu1 only opens the container. menu2 acts on the single type at once. Each item
        // dismisses the container and then acts on its own index. Items 2 and 3 are visible only
        // when mTypes has that many entries, so get(1) and get(2) are reached only in those
        // layouts.
        if (v.getId() == R.id.company_menu_layout_menu_1) {
            show();
        }

        if (v.getId() == R.id.company_menu_layout_menu_2) {
            click(mTypes.get(0));
        }

        if (v.getId() == R.id.company_menu_layout_item_1) {
            dismiss();
            click(mTypes.get(0));
        }

        if (v.getId() == R.id.company_menu_layout_item_2) {
            dismiss();
            click(mTypes.get(1));
        }

        if (v.getId() == R.id.company_menu_layout_item_3) {
            dismiss();
            click(mTypes.get(2));
        }
    }

    @Override
    public void onGlobalLayout() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mHeight = getMeasuredHeight();
    }

    /**
     * This overload only stores the references and leaves mTypes and visibility alone, so
     * init(Company) must also be called for the menu to show anything. ADD_POST launches only when
     * all three values stored here are non-null.
     */
    public void init(Company company, Post post, CompanyInfo companyInfo) {
        mCompany = company;
        mPost = post;
        mCompanyInfo = companyInfo;
    }

    /**
     * Also replaces the mCompany set by the other init.
     */
    public void init(Company company) {
        mCompany = company;

        mTypes.clear();
        // Types are always added in this order. A company with the interview and manage-job flags
        // gets [INTERVIEW, ADD_POST], so item 1 shows 带人/面试, item 2 shows 添加/岗位, and item 3 is
        // hidden. A null company produces an empty list.
        if (mCompany != null && mCompany.isInterview()) {
            mTypes.add(Type.INTERVIEW);
        }

        if (mCompany != null && mCompany.isDealGongyou()) {
            mTypes.add(Type.ADD_PEOPLE);
        }

        if (mCompany != null && mCompany.isManageJob()) {
            mTypes.add(Type.ADD_POST);
        }

        // With no types the whole content view is GONE, including both handles.
        mContentView.setVisibility(EmptyUtil.isEmpty(mTypes) ? GONE : VISIBLE);
        if (!EmptyUtil.isEmpty(mTypes)) {

            if (mTypes.size() == 1) {
                mLayoutMenu1.setVisibility(GONE);
                mLayoutMenu2.setVisibility(VISIBLE);

                // The first two children of each menu layout are taken to be TextViews holding the
                // two halves of the label.
                TextView tv1 = (TextView) mLayoutMenu2.getChildAt(0);
                TextView tv2 = (TextView) mLayoutMenu2.getChildAt(1);
                String[] names = mTypes.get(0).getNames();
                tv1.setText(names[0]);
                tv2.setText(names[1]);
            } else {
                mLayoutMenu1.setVisibility(VISIBLE);
                mLayoutMenu2.setVisibility(GONE);

                // Sizes other than 2 or 3 cannot reach this switch, because an empty list skips
                // the block and a size of 1 takes the single-button branch.
                switch (mTypes.size()) {
                    case 2:
                        mLayoutItem1.setVisibility(VISIBLE);
                        mLayoutItem2.setVisibility(VISIBLE);
                        mLayoutItem3.setVisibility(GONE);
                        break;

                    case 3:
                        mLayoutItem1.setVisibility(VISIBLE);
                        mLayoutItem2.setVisibility(VISIBLE);
                        mLayoutItem3.setVisibility(VISIBLE);
                        break;

                }

                // Position i fills item i+1, matching the indexes used in onClick.
                for(int i = 0;i < mTypes.size();i++) {
                    String[] names = mTypes.get(i).getNames();
                    switch (i) {
                        case 0:
                            TextView tv1 = (TextView) mLayoutItem1.getChildAt(0);
                            TextView tv2 = (TextView) mLayoutItem1.getChildAt(1);
                            tv1.setText(names[0]);
                            tv2.setText(names[1]);
                            break;

                        case 1:
                            tv1 = (TextView) mLayoutItem2.getChildAt(0);
                            tv2 = (TextView) mLayoutItem2.getChildAt(1);
                            tv1.setText(names[0]);
                            tv2.setText(names[1]);
                            break;

                        case 2:
                            tv1 = (TextView) mLayoutItem3.getChildAt(0);
                            tv2 = (TextView) mLayoutItem3.getChildAt(1);
                            tv1.setText(names[0]);
                            tv2.setText(names[1]);
                            break;

                    }
                }
            }
        }

    }

    public void show() {
        // menu1 becomes INVISIBLE rather than GONE, so it keeps its space while the container
        // slides in. The listener is attached again on each call.
        if (!mLayoutContainer.isShown() && !mAnimIsRunning) {

            mLayoutMenu.setVisibility(INVISIBLE);
            mLayoutContainer.setVisibility(VISIBLE);

            mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAnimIsRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimIsRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLayoutContainer.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        // The visibility swap is deferred to onAnimationEnd, so the container stays shown and
        // touchable during the slide-out.
        if (mLayoutContainer.isShown() && !mAnimIsRunning) {

            mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAnimIsRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutMenu.setVisibility(VISIBLE);
                    mLayoutContainer.setVisibility(INVISIBLE);
                    mAnimIsRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLayoutContainer.startAnimation(mDismissAnimation);
        }
    }

    private void click(Type type) {
        switch (type) {
            case INTERVIEW:
                if (mCompany != null) {
                    Intent intent = new Intent(mContext, InterViewReturnFeeActivity.class);
                    intent.putExtra("company", mCompany);
                    mContext.startActivity(intent);
                }
                break;

            case ADD_PEOPLE:
                Intent intent = new Intent(mContext, AddPeopleChoosePostActivity.class);
                intent.putExtra("company", mCompany);
                ((Activity) mContext).startActivityForResult(intent, 8);
                break;

            case ADD_POST:
                if (mCompany != null && mPost != null && mCompanyInfo != null) {
                    intent = new Intent(mContext, ReleaseRecruitActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("company", mCompany);
                    intent.putExtra("post", mPost);
                    intent.putExtra("companyInfo", mCompanyInfo);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Created in the constructor and used only by menu1's touch listener to detect drags.
     */
    private GestureDetectorCompat mGestureDetectorCompat;

    /**
     * Each constant's mValue selects a pair of label strings, shown in the item's first and second
     * TextView.
     */
    private enum Type {
        INTERVIEW(0), ADD_PEOPLE(1), ADD_POST(2);

        private int mValue;

        Type(int value) {
            mValue = value;
        }

        public String[] getNames() {
            // Each of the three values replaces this empty array with a new two-element array, so
            // callers can index 0 and 1 safely.
            String[] names = new String[2];
            switch (mValue) {
                case 0:
                    names = new String[]{"带人", "面试"};
                    break;

                case 1:
                    names = new String[]{"补录", "工友"};
                    break;

                case 2:
                    names = new String[]{"添加", "岗位"};
                    break;

            }
            return names;
        }

    }

}
