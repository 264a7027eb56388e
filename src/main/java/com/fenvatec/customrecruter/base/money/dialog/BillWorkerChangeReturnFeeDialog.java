/*
 * A dialog for changing a bill worker's return fee. It reads a whole-number amount from an edit
 * box and sends it through RequestManager.billWorkerChangeReturnFee, together with the
 * BillWorker's enroll id and getFanLiBianHao value. While the request runs, a LoadingDialog is
 * shown, and every callback dismisses it. On success the optional OnRefreshListener is notified
 * and the dialog closes; otherwise the server's msg is shown and the dialog stays open. Call
 * setOnRefreshListener before the user presses OK, or the caller gets no refresh.
 */
package com.fenvatec.customrecruter.base.money.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.BillWorker;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.DisplayUtil;
import com.don.libirary.utils.EmptyUtil;

import org.json.JSONObject;

public class BillWorkerChangeReturnFeeDialog extends android.app.Dialog implements View.OnClickListener{
    /**
     * Used only for the empty-input toast; the request callbacks use getContext() instead.
     */
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private EditText mEtMoney;
    private BillWorker mBillWorker;
    private OnRefreshListener mOnRefreshListener;

    public BillWorkerChangeReturnFeeDialog(Context context, BillWorker dragDetail) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bill_worker_change_return_fee);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height from the style is kept, and the width becomes the screen width less
        // dip2px(context, 80). For example, with widthPixels 1080 and dip2px returning 240, the
        // dialog is 840 pixels wide.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 80);
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mContext = context;
        mLoadingDialog = new LoadingDialog(context);
        // These lookups must come after setContentView, because before it findViewById finds none
        // of these views.
        mEtMoney = (EditText) findViewById(R.id.dialog_bill_worker_change_return_fee_et_money);
        findViewById(R.id.dialog_bill_worker_change_return_fee_btn_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_bill_worker_change_return_fee_btn_ok).setOnClickListener(this);
        mBillWorker = dragDetail;
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but the ids differ, so a click runs at most one branch.
        if (v.getId() == R.id.dialog_bill_worker_change_return_fee_btn_cancel) {
            dismiss();
        }
        if (v.getId() == R.id.dialog_bill_worker_change_return_fee_btn_ok) {
            change();
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    private void change() {
        // Trimming makes input of only spaces count as empty.
        String money = mEtMoney.getText().toString().trim();
        if (EmptyUtil.isEmpty(money)) {
            Toast.makeText(mContext, "请输入修改的返费金额", Toast.LENGTH_SHORT).show();
        } else {
            mLoadingDialog.show();
            // The amount must parse as an int, because Integer.parseInt throws
            // NumberFormatException on text such as "12.5" or on numbers beyond int range. The
            // zeros and empty strings after it are always passed as fixed values.
            RequestManager.getInstance(getContext()).billWorkerChangeReturnFee(mBillWorker.getEnrollId()
                    , Integer.parseInt(money)
                    , 0
                    , 0
                    , 0
                    , mBillWorker.getFanLiBianHao()
                    , ""
                    , ""
                    , ""
                    , new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    // The spinner is dismissed first in each callback, so no outcome leaves it
                    // showing.
                    mLoadingDialog.dismiss();
                    // Only state 1 counts as success. A missing state reads as 0 through optInt
                    // and takes the failure branch.
                    if (response.optInt("state") == 1) {
                        // The listener is optional, so this null check lets the dialog work when
                        // setOnRefreshListener was never called.
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.refresh();
                        }
                        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), response.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    ReLogin.reLogin(getContext());
                }
                @Override
                public void onError(String error) {
                    mLoadingDialog.dismiss();
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Implemented by the owner of the dialog so it can reload its data after a successful change.
     */
    public interface OnRefreshListener{
        void refresh();
    }
}
