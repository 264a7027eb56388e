/*
 * Lists the phone numbers of one contact as buttons in a dialog. Tapping one dismisses the dialog
 * and ends the hosting activity with RESULT_OK and the number in the "phone" extra. The screen
 * that started that activity for a result receives the chosen number.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.dialog.ChooseContactsPhoneDialog;
import com.don.libirary.adapter.BaseAdapter;

import java.util.List;

/**
 * 选择通讯录手机号码
 */
public class ChooseContactsPhoneAdapter extends BaseAdapter<String> {
    private ChooseContactsPhoneDialog mDialog;
    
    /**
     * The context must be an Activity, because the click handler casts it to set the result and
     * finish.
     */
    public ChooseContactsPhoneAdapter(Context context, ChooseContactsPhoneDialog dialog, List<String> datas) {
        super(context, datas);
        mDialog = dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_choose_contacts_phone;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final String entity, int position) {
        
        Button mBtnPhone = (Button) get(convertView, R.id.listitem_choose_contacts_phone_btn_phone);
        
        mBtnPhone.setText(entity);
        
        mBtnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // The result intent names no target; only the "phone" extra is read back by the
                // caller.
                Intent intent = new Intent();
                intent.putExtra("phone", entity);
                ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity)mContext).finish();
            }
        });
    }

}
