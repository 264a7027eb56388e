/*
 * Lists the passed enrollees of a company, lets the user tick rows into a selection map kept by
 * the adapter, and offers each row a detail screen and a return-fee dialog. Selection is keyed by
 * enrollment id and read back by the host through getSelected, and the tick box is visible only
 * when the company's isDealGongyou is true. A successful return-fee change asks the hosting
 * EnrollPassedPeopleActivity to reload.
 */
package com.fenvatec.customrecruter.base.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.activity.EnrollPassedPeopleActivity;
import com.fenvatec.customrecruter.base.company.activity.PeopleDetailActivity;
import com.fenvatec.customrecruter.base.company.dialog.ChangePeopleReturnFeeDialog;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.don.libirary.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成功的人员列表
 */

public class EnrollPassedPeopleAdapter extends BaseAdapter<CompanyPeople> {

    private Company mCompany;
    /**
     * Owned by the adapter and empty at the start, it is keyed by enroll id, so the same person
     * under two enrollments makes two entries.
     */
    private Map<String, CompanyPeople> mSelecteds = new HashMap<>();

    public EnrollPassedPeopleAdapter(Context context, List<CompanyPeople> datas, Company company) {
        super(context, datas);
        mCompany = company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_enroll_passed_people;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final CompanyPeople entity, int position) {
        LinearLayout mLayoutSelect = get(convertView, R.id.listitem_enroll_passed_people_layout_select);
        TextView mTvName = get(convertView, R.id.listitem_enroll_passed_people_tv_name);
        TextView mTvDate = get(convertView, R.id.listitem_enroll_passed_people_tv_date);
        TextView mTvReturnFee = get(convertView, R.id.listitem_enroll_passed_people_tv_return_fee);
        Button mBtnDetail = get(convertView, R.id.listitem_enroll_passed_people_btn_detail);
        Button mBtnReturnFee = get(convertView, R.id.listitem_enroll_passed_people_btn_return_fee);

        // INVISIBLE rather than GONE keeps the box's space, so names stay aligned whether or not
        // selection is offered.
        mLayoutSelect.setVisibility(mCompany.isDealGongyou() ? View.VISIBLE : View.INVISIBLE);
        mTvName.setText(entity.getName());
        mTvDate.setText(entity.getUpdateTime());
        mTvReturnFee.setText(Html.fromHtml(entity.getReturnFee()));
        mLayoutSelect.setSelected(mSelecteds.containsKey(entity.getEnrollId()));
        // The button is hidden when day1, day2, day3 and managerMoney are all zero, when
        // channelType is 3, or when the company is not isManageJob. For example, day1 = 5 with
        // channelType 1 on a managing company shows it, while the same row with channelType 3
        // hides it.
        mBtnReturnFee.setVisibility((entity.getDay1() == 0 && entity.getDay2() == 0 && entity.getDay3() == 0 && entity.getManagerMoney() == 0) || entity.getChannelType() == 3 || !mCompany.isManageJob() ? View.GONE : View.VISIBLE);
        mBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PeopleDetailActivity.class);
                intent.putExtra("userId", entity.getId());
                mContext.startActivity(intent);
            }
        });
        mBtnReturnFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePeopleReturnFeeDialog dialog = new ChangePeopleReturnFeeDialog(mContext, entity);
                // The refresh flag is set before onRefresh is called on the host, which must be an
                // EnrollPassedPeopleActivity or the cast fails.
                dialog.setOnRefreshListener(new ChangePeopleReturnFeeDialog.OnRefreshListener() {
                    @Override
                    public void refresh() {
                        ((EnrollPassedPeopleActivity) mContext).setRefresh(true);
                        ((EnrollPassedPeopleActivity) mContext).onRefresh();
                    }
                });
                dialog.show();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps toggle membership even when the tick box is invisible, so the
                // isDealGongyou check does not block selection.
                if (mSelecteds.containsKey(entity.getEnrollId()))
                    mSelecteds.remove(entity.getEnrollId());
                else
                    mSelecteds.put(entity.getEnrollId(), entity);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in the ticks after the
     * next redraw.
     */
    public Map<String, CompanyPeople> getSelected() {
        return mSelecteds;
    }
}
