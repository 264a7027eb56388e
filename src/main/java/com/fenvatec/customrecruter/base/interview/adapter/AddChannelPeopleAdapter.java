/*
 * Binds each People row to its name and ID card, with two buttons: one asks for a missing phone
 * number and the other deletes the row after a confirmation. The phone dialog writes the typed
 * text onto the row's entity, saves that entity through DBManager and re-binds the list. The
 * delete dialog only hands the entity to the hosting AddChannelPeopleActivity, which is
 * responsible for removing it. The adapter keeps no state of its own beyond the list held by
 * BaseAdapter.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.interview.activity.AddChannelPeopleActivity;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.List;

public class AddChannelPeopleAdapter extends BaseAdapter<People> {

    public AddChannelPeopleAdapter(Context context, List<People> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_add_channel_people;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final People entity, int position) {
        TextView mTvName = get(convertView, R.id.listitem_add_channel_people_tv_name);
        TextView mTvIdCard = get(convertView, R.id.listitem_add_channel_people_tv_idcard);
        Button mBtnPhone = get(convertView, R.id.listitem_add_channel_people_btn_phone);
        Button mBtnDelete = get(convertView, R.id.listitem_add_channel_people_btn_delete);

        mTvName.setText(entity.getName());
        mTvIdCard.setText(entity.getIdCard());
        // The phone button shows only while EmptyUtil reports the row's phone as empty, so rows
        // that already have a number offer no way to change it here.
        mBtnPhone.setVisibility(EmptyUtil.isEmpty(entity.getPhone()) ? View.VISIBLE : View.GONE);

        mBtnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(mContext, CustomDialog.ContentType.EDITTEXT);
                EditText editText = (EditText) dialog.getContentView();
                // Caps input at 15 characters and asks for the phone keyboard. Neither step checks
                // that the text is a valid number, so confirming can store any text up to that
                // length, including an empty one, and an empty value leaves the button visible.
                InputFilter[] filters = {new InputFilter.LengthFilter(15)};
                editText.setFilters(filters);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                dialog.init("提示", "请输入电话号码", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        switch (type) {
                            // LEFT is the cancel button; it only closes the dialog and leaves the
                            // entity and its stored row untouched.
                            case LEFT:
                                dialog.dismiss();
                                break;
                            case RIGHT:
                                dialog.dismiss();
                                // The entered text is stored as is on the row's entity and in
                                // its local row. The refresh then re-binds the row, so the phone
                                // button hides when the value is non-empty.
                                entity.setPhone(dialog.getEtContent());
                                DBManager.getInstance(mContext).insertPeople(entity);
                                notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.init("提示", "是否要删除" + entity.getName() + "?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, CustomDialog.Type type) {
                        switch (type) {
                            case LEFT:
                                dialog.dismiss();
                                break;
                            // The adapter does not remove the row itself but passes the entity to
                            // the host. The Context given to the constructor must therefore be an
                            // AddChannelPeopleActivity, or this cast throws ClassCastException.
                            case RIGHT:
                                dialog.dismiss();
                                ((AddChannelPeopleActivity) mContext).deletePeople(entity);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });
    }

}
