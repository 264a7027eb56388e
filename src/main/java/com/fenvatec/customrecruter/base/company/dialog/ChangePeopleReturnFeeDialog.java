/*
 * A dialog for editing up to four fee amounts on a CompanyPeople record and saving them to the
 * server. The constructor decides from the record which rows to show (a zero day count, or a zero
 * manager amount for the fourth row, hides the row) and which to lock (state 1 disables the field
 * and shows the stored amount only as a hint). The right button gathers the four amounts, rejects
 * any visible row whose amount is zero, and calls change, which sends them through RequestManager
 * behind a LoadingDialog. On server success the registered OnRefreshListener is told to reload
 * before the dialog closes.
 */
package com.fenvatec.customrecruter.base.company.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class ChangePeopleReturnFeeDialog extends Dialog implements View.OnClickListener {

    /**
     * Notified after the server accepts the change, before this dialog dismisses.
     */
    public interface OnRefreshListener {
        void refresh();
    }

    private TextView mTv1;
    private EditText mEt1;
    private LinearLayout mLayout1;

    private TextView mTv2;
    private EditText mEt2;
    private LinearLayout mLayout2;

    private TextView mTv3;
    private EditText mEt3;
    private LinearLayout mLayout3;

    private TextView mTv4;
    private EditText mEt4;
    private LinearLayout mLayout4;

    /**
     * The record being edited; its state values decide which amounts come from the fields and
     * which are resent unchanged.
     */
    private CompanyPeople mCompanyPeople;

    /**
     * Shown for the length of the network call and dismissed in each callback branch.
     */
    private LoadingDialog mLoadingDialog;

    private OnRefreshListener mOnRefreshListener;

    public ChangePeopleReturnFeeDialog(Context context, CompanyPeople companyPeople) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_change_people_return_fee);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen width minus DisplayUtil.dip2px(context, 80).
        lp.width = dm.widthPixels - DisplayUtil.dip2px(context, 80);
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mLoadingDialog = new LoadingDialog(context);

        mLayout1 = (LinearLayout) findViewById(R.id.dialog_change_people_return_fee_layout_1);
        mTv1 = (TextView) findViewById(R.id.dialog_change_people_return_fee_tv_1);
        mEt1 = (EditText) findViewById(R.id.dialog_change_people_return_fee_et_1);

        mLayout2 = (LinearLayout) findViewById(R.id.dialog_change_people_return_fee_layout_2);
        mTv2 = (TextView) findViewById(R.id.dialog_change_people_return_fee_tv_2);
        mEt2 = (EditText) findViewById(R.id.dialog_change_people_return_fee_et_2);

        mLayout3 = (LinearLayout) findViewById(R.id.dialog_change_people_return_fee_layout_3);
        mTv3 = (TextView) findViewById(R.id.dialog_change_people_return_fee_tv_3);
        mEt3 = (EditText) findViewById(R.id.dialog_change_people_return_fee_et_3);

        mLayout4 = (LinearLayout) findViewById(R.id.dialog_change_people_return_fee_layout_4);
        mTv4 = (TextView) findViewById(R.id.dialog_change_people_return_fee_tv_4);
        mEt4 = (EditText) findViewById(R.id.dialog_change_people_return_fee_et_4);

        findViewById(R.id.dialog_change_people_return_fee_btn_left).setOnClickListener(this);
        findViewById(R.id.dialog_change_people_return_fee_btn_right).setOnClickListener(this);

        mCompanyPeople = companyPeople;

        // Row visibility is fixed here and read again in onClick to decide which amounts are
        // required.
        mLayout1.setVisibility(mCompanyPeople.getDay1() == 0 ? View.GONE : View.VISIBLE);
        mLayout2.setVisibility(mCompanyPeople.getDay2() == 0 ? View.GONE : View.VISIBLE);
        mLayout3.setVisibility(mCompanyPeople.getDay3() == 0 ? View.GONE : View.VISIBLE);
        mLayout4.setVisibility(mCompanyPeople.getManagerMoney() == 0 ? View.GONE : View.VISIBLE);

        // State 1 marks an amount as locked: its field is disabled and onClick uses the stored
        // value instead.
        mEt1.setEnabled(mCompanyPeople.getState1() != 1);
        mEt2.setEnabled(mCompanyPeople.getState2() != 1);
        mEt3.setEnabled(mCompanyPeople.getState3() != 1);
        mEt4.setEnabled(mCompanyPeople.getState4() != 1);

        // The label is the record's day count followed by a fixed suffix, e.g. a day1 of 7 gives
        // "7" plus the suffix.
        mTv1.setText(mCompanyPeople.getDay1() + "天返");
        mTv2.setText(mCompanyPeople.getDay2() + "天返");
        mTv3.setText(mCompanyPeople.getDay3() + "天返");
        mTv4.setText("管理费");

        // Editable fields start with the current amount as real text; locked fields stay empty and
        // show the amount plus a fixed suffix as a hint, so their text is never read.
        if (mCompanyPeople.getState1() != 1) {
            mEt1.setText(mCompanyPeople.getPay1() + "");
        } else {
            mEt1.setHint(mCompanyPeople.getPay1() + "(不可修改)");
        }
        if (mCompanyPeople.getState2() != 1) {
            mEt2.setText(mCompanyPeople.getPay2() + "");
        } else {
            mEt2.setHint(mCompanyPeople.getPay2() + "(不可修改)");
        }
        if (mCompanyPeople.getState3() != 1) {
            mEt3.setText(mCompanyPeople.getPay3() + "");
        } else {
            mEt3.setHint(mCompanyPeople.getPay3() + "(不可修改)");
        }
        if (mCompanyPeople.getState4() != 1) {
            mEt4.setText(mCompanyPeople.getManagerMoney() + "");
        } else {
            mEt4.setHint(mCompanyPeople.getManagerMoney() + "(不可修改)");
        }
    }

    @Override
    public void onClick(View v) {
        // The left button only closes the dialog; nothing is saved.
        if (v.getId() == R.id.dialog_change_people_return_fee_btn_left) {
            dismiss();
        }
        if (v.getId() == R.id.dialog_change_people_return_fee_btn_right) {
            int pay1;
            // For an editable row, the trimmed text is parsed as an int and blank text counts as
            // 0; e.g. "300" gives 300, "" gives 0. For a locked row, the stored pay1 is used.
            if (mCompanyPeople.getState1() != 1) {
                pay1 = EmptyUtil.isEmpty(mEt1.getText().toString().trim()) ?
                        0 : Integer.parseInt(mEt1.getText().toString().trim());
            } else {
                pay1 = mCompanyPeople.getPay1();
            }
            int pay2;
            if (mCompanyPeople.getState2() != 1) {
                pay2 = EmptyUtil.isEmpty(mEt2.getText().toString().trim()) ?
                        0 : Integer.parseInt(mEt2.getText().toString().trim());
            } else {
                pay2 = mCompanyPeople.getPay2();
            }
            int pay3;
            if (mCompanyPeople.getState3() != 1) {
                pay3 = EmptyUtil.isEmpty(mEt3.getText().toString().trim()) ?
                        0 : Integer.parseInt(mEt3.getText().toString().trim());
            } else {
                pay3 = mCompanyPeople.getPay3();
            }
            int managerMoney;
            if (mCompanyPeople.getState4() != 1) {
                managerMoney = EmptyUtil.isEmpty(mEt4.getText().toString().trim()) ?
                        0 : Integer.parseInt(mEt4.getText().toString().trim());
            } else {
                managerMoney = mCompanyPeople.getManagerMoney();
            }

            // Each visible row must carry a non-zero amount, whether typed or locked; hidden rows
            // may be 0. One failing row shows a toast and nothing is sent. E.g. with day1 = 7 and
            // field 1 blank, pay1 is 0 and the request is blocked.
            if ((mLayout1.getVisibility() == View.VISIBLE && pay1 == 0) ||
                    (mLayout2.getVisibility() == View.VISIBLE && pay2 == 0) ||
                    (mLayout3.getVisibility() == View.VISIBLE && pay3 == 0) ||
                    (mLayout4.getVisibility() == View.VISIBLE && managerMoney == 0)) {
                Toast.makeText(getContext(), "请填写返费", Toast.LENGTH_SHORT).show();
            } else {
                change(pay1, pay2, pay3, managerMoney);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Sends the enroll id, the four amounts and the record's four bianhao values in one request.
     * The CompanyPeople object itself is not updated here, so the owner must reload through
     * OnRefreshListener to see the new amounts.
     */
    private void change(int pay1, int pay2, int pay3, int managerMoney) {
        mLoadingDialog.show();
        RequestManager.getInstance(getContext()).changePeopleReturnFee(
                mCompanyPeople.getEnrollId(), pay1, pay2, pay3, managerMoney,
                mCompanyPeople.getBianhao1(), mCompanyPeople.getBianhao2(),
                mCompanyPeople.getBianhao3(), mCompanyPeople.getBianhao4(), new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        mLoadingDialog.dismiss();
                        // A "state" of 1 means success. Any other value shows the server's "msg"
                        // text and keeps the dialog open so the user can correct and retry.
                        if (result.optInt("state") == 1) {
                            if (mOnRefreshListener != null) {
                                // The refresh runs before dismiss, while the dialog is still
                                // showing.
                                mOnRefreshListener.refresh();
                            }
                            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReLogin() {
                        mLoadingDialog.dismiss();
                        ReLogin.reLogin(getContext());
                    }

                    @Override
                    public void onError(String msg) {
                        // The error text is replaced by a fixed toast message.
                        mLoadingDialog.dismiss();
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
