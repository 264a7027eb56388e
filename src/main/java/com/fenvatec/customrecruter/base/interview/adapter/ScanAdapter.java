/*
 * Lists scanned people by name and ID card, with row buttons to add a missing phone number and to
 * delete the person. Both actions go through a confirm dialog. Adding a phone writes to the entity
 * and to DBManager and then refreshes. Deleting removes the person from DBManager, from the
 * ID-card list shared with the caller and from the adapter's own list, then refreshes.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanAdapter extends BaseAdapter<People> {
	
	/**
	 * The constructor replaces this empty list with the caller's list object. Removals made on
	 * delete therefore show up in the list the caller holds.
	 */
	private List<String> mPeopleIdCards = new ArrayList<String>();

	public ScanAdapter(Context c, List<People> list, List<String> idcards) {
		super(c, list);
		mPeopleIdCards = idcards;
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
		// The phone button appears only when EmptyUtil.isEmpty reports the person's phone as
		// empty. The refresh after saving re-runs this check and hides the button once a number is
		// stored.
		mBtnPhone.setVisibility(EmptyUtil.isEmpty(entity.getPhone()) ? View.VISIBLE : View.GONE);
		mBtnPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog dialog = new CustomDialog(mContext, CustomDialog.ContentType.EDITTEXT);
				// The cast relies on the EDITTEXT content type chosen just above. The phone input
				// type brings up a numeric keypad.
				EditText etContent = (EditText) dialog.getContentView();
				etContent.setInputType(InputType.TYPE_CLASS_PHONE);
				dialog.init("提示", "请输入电话号码", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
					@Override
					public void onClick(CustomDialog dialog, CustomDialog.Type type) {
						switch (type) {
							// LEFT is the "取消" button and only closes the dialog. RIGHT is "确定"
							// and applies the change.
							case LEFT :
								dialog.dismiss();
								break;
							case RIGHT :
								dialog.dismiss();
								// The entered text is stored as typed, with no format or length
								// check, on the row and in its local row.
								String content = dialog.getEtContent();
								entity.setPhone(content);
								DBManager.getInstance(mContext).insertPeople(entity);
								// Refreshing rebinds every row, so this row's phone button is
								// shown or hidden from the new value.
								notifyDataSetChanged();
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
				// The prompt names the person to be deleted, for example "是否要删除" followed by the
				// name and "?".
				dialog.init("提示", "是否要删除" + entity.getName() + "?", "取消", "确定", new CustomDialog.OnCustomDialogClickListener() {
					@Override
					public void onClick(CustomDialog dialog, CustomDialog.Type type) {
						switch (type) {
							case LEFT :
								dialog.dismiss();
								break;
							case RIGHT :
								dialog.dismiss();
								// The ID card is removed by value, which takes out the first equal
								// string. The local row, the ID list and the row list are changed
								// together so they stay in step.
								DBManager.getInstance(mContext).deletePeoples(entity);
								mPeopleIdCards.remove(entity.getIdCard());
								getListDatas().remove(entity);
								// The refresh drops the removed person's row from the list on
								// screen.
								notifyDataSetChanged();
								break;
						}
					}
				}).show();
			}
		});
	}

}
