/*
 * A menu dialog of four tappable rows, each opening ReleaseRecruitActivity for result in a
 * different mode. The constructor stores the company, post and company info, shows the return-fee
 * row only when the settle type is 1, and routes every row to onClick. onClick builds one Intent
 * carrying a "type" value from 1 to 4 for the tapped row plus all three model objects, starts the
 * activity and closes the dialog.
 */
package com.fenvatec.customrecruter.base.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.don.libirary.utils.DisplayUtil;

public class CompanyDetailDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because onClick casts it to start the next screen for a result.
     */
    private Context mContext;
    private Company mCompany;
    private Post mPost;
    private CompanyInfo mCompanyInfo;

    public CompanyDetailDialog(Context context, Company company, Post post, CompanyInfo companyInfo) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_company_detail);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - DisplayUtil.dip2px(context, 80);
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mContext = context;
        mCompany = company;
        mPost = post;
        mCompanyInfo = companyInfo;

        // The return-fee row, and with it type 3, is offered only when settleType is 1; for any
        // other value the row is hidden and cannot be tapped.
        findViewById(R.id.dialog_company_detail_layout_return_fee).setVisibility(
                mCompanyInfo.getSettleType() == 1 ? View.VISIBLE : View.GONE);

        findViewById(R.id.dialog_company_detail_layout_company).setOnClickListener(this);
        findViewById(R.id.dialog_company_detail_layout_post).setOnClickListener(this);
        findViewById(R.id.dialog_company_detail_layout_return_fee).setOnClickListener(this);
        findViewById(R.id.dialog_company_detail_layout_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four rows registered in the constructor reach here, so exactly one "type"
        // branch matches each tap.
        Intent intent = new Intent(mContext, ReleaseRecruitActivity.class);
        if (v.getId() == R.id.dialog_company_detail_layout_company) {
            intent.putExtra("type", 1);
        }
        if (v.getId() == R.id.dialog_company_detail_layout_post) {
            intent.putExtra("type", 2);
        }
        if (v.getId() == R.id.dialog_company_detail_layout_return_fee) {
            intent.putExtra("type", 3);
        }
        if (v.getId() == R.id.dialog_company_detail_layout_title) {
            intent.putExtra("type", 4);
        }
        // All three objects are sent on every tap, whichever mode is chosen; they must be
        // Serializable or Parcelable for these putExtra calls to compile.
        intent.putExtra("company", mCompany);
        intent.putExtra("post", mPost);
        intent.putExtra("companyInfo", mCompanyInfo);
        ((Activity) mContext).startActivityForResult(intent, 0);
        // The dialog closes right after the launch, so the result goes to the host Activity, not
        // to this dialog.
        dismiss();
    }
}
