/*
 * Lists companies as buttons inside a selection dialog. On a tap it closes the dialog and then
 * either opens the interview return-fee screen for that company or shows a toast. The choice
 * depends on the post list that DataManager holds under the company's id, so that map must be
 * filled before the dialog is shown.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.activity.InterViewReturnFeeActivity;
import com.fenvatec.customrecruter.base.interview.dialog.ChooseCompanyDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

/**
 * 选择公司列表
 */
public class ChooseCompanyAdapter extends BaseAdapter<Company> {
    private ChooseCompanyDialog mDialog;
    /**
     * The dialog may be null; clicks then skip the dismiss step.
     */
    public ChooseCompanyAdapter(Context context,ChooseCompanyDialog dialog,List<Company> datas) {
        super(context, datas);
        mDialog = dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_choose_company;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final Company entity, int position) {
        Button mBtnCompany = (Button) get(convertView, R.id.listitem_choose_company_btn_company);
        
        mBtnCompany.setText(entity.getName());
        
        mBtnCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check skips a dialog that is already gone. Dismissal runs before
                // either outcome, so the dialog closes even when the toast is shown.
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // A missing map entry and an empty list both count as having no posts. Only a
                // company with at least one post moves on.
                if(!EmptyUtil.isEmpty(DataManager.getInstance().mPosts.get(entity.getId()))){ //该公司有岗位
                    Intent intent = new Intent(mContext,InterViewReturnFeeActivity.class);
                    intent.putExtra("company", entity);
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, entity.getName()+"暂无岗位,无法带人面试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
