/*
 * Shows one company's workers split over three lists: type 0, type 1 (passed) and type 2 (not
 * passed). Each list is a ChangePeopleStateFragment, and changeTab shows one at a time. The bottom
 * buttons take the visible tab's checked workers into mPeoples and ask for confirmation in a
 * CustomDialog. A background task then deletes those workers or sets their type through DBManager,
 * and onPostExecute refreshes the lists the change touched. mTab, set by changeTab, decides both
 * which fragment supplies the selection and which fragments are refreshed.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.fragment.ChangePeopleStateFragment;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

public class ChangePeopleStateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each tab matches the "type" argument given to its fragment in initContent: PEOPLE is 0,
	 * PASSED is 1, NO_PASSED is 2.
	 */
	private enum Tab {
		PEOPLE,
		PASSED,
		NO_PASSED
	}
	private DeletePeoplesAsyncTask mDeletePeoplesAsyncTask;
	private UpdatePeoplesTypeAsyncTask mUpdatePeoplesTypeAsyncTask;
	
	private LoadingDialog mLoadingDialog;
	private ImageView mIvBack;
	private LinearLayout mLayoutPeople,mLayoutPassed,mLayoutNoPassed;
	private View mVPeople,mVPassed,mVNoPassed;
	private Button mBtnDelete,mBtnPassed,mBtnNoPassed;

	
	private Company mCompany;
	private ChangePeopleStateFragment mPeopleFragment,mPassedFragment,mNoPassedFragment;
	/**
	 * Starts as null, so the first changeTab call always applies its tab.
	 */
	private Tab mTab;
	/**
	 * Set when a bottom button is clicked and read again only when a dialog is confirmed. The task
	 * therefore gets whatever array the field holds at confirmation time.
	 */
	private People[] mPeoples;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_change_people_state;
	}

	@Override
	protected void initViews() {
		mIvBack=(ImageView) findViewById(R.id.change_people_state_iv_back);
		mLayoutPeople=(LinearLayout) findViewById(R.id.change_people_state_layout_people);
		mVPeople=findViewById(R.id.change_people_state_v_people);
		mLayoutPassed=(LinearLayout) findViewById(R.id.change_people_state_layout_passed);
		mVPassed=findViewById(R.id.change_people_state_v_passed);
		mLayoutNoPassed=(LinearLayout) findViewById(R.id.change_people_state_layout_no_passed);
		mVNoPassed=findViewById(R.id.change_people_state_v_no_passed);
		mBtnDelete=(Button) findViewById(R.id.change_people_state_btn_delete);
		mBtnPassed=(Button) findViewById(R.id.change_people_state_btn_passed);
		mBtnNoPassed=(Button) findViewById(R.id.change_people_state_btn_no_passed);
	}

	@Override
	protected void setListener() {
		mIvBack.setOnClickListener(this);
		mLayoutPeople.setOnClickListener(this);
		mLayoutPassed.setOnClickListener(this);
		mLayoutNoPassed.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnPassed.setOnClickListener(this);
		mBtnNoPassed.setOnClickListener(this);
	}

	@Override
	protected void initContent() {
		mLoadingDialog=new LoadingDialog(mContext);
		// The same company is passed on to all three fragments, so each lists its own type for
		// this company.
		mCompany=getIntent().getParcelableExtra("company");
		Bundle bundle1=new Bundle();
		bundle1.putParcelable("company", mCompany);
		bundle1.putInt("type", 0);
		mPeopleFragment=new ChangePeopleStateFragment();
		mPeopleFragment.setArguments(bundle1);
		
		Bundle bundle2=new Bundle();
		bundle2.putParcelable("company", mCompany);
		bundle2.putInt("type", 1);
		mPassedFragment=new ChangePeopleStateFragment();
		mPassedFragment.setArguments(bundle2);
		
		Bundle bundle3=new Bundle();
		bundle3.putParcelable("company", mCompany);
		bundle3.putInt("type", 2);
		mNoPassedFragment=new ChangePeopleStateFragment();
		mNoPassedFragment.setArguments(bundle3);
		
		// All three fragments are attached and hidden in one transaction, and changeTab only shows
		// and hides them after that. Nothing is replaced or recreated on a tab switch, so each
		// list keeps its state.
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.change_people_state_layout_container, mPeopleFragment);
		ft.add(R.id.change_people_state_layout_container, mPassedFragment);
		ft.add(R.id.change_people_state_layout_container, mNoPassedFragment);
		ft.hide(mPeopleFragment);
		ft.hide(mPassedFragment);
		ft.hide(mNoPassedFragment);
		ft.commitAllowingStateLoss();
		// Runs after the transaction so that the show in changeTab follows the hides above.
		changeTab(Tab.PEOPLE);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs. This works because a view has only one
		// id.
		if(v.getId()==R.id.change_people_state_iv_back){
			finish();
		}if(v.getId()==R.id.change_people_state_layout_people){
			changeTab(Tab.PEOPLE);
		}
		if(v.getId()==R.id.change_people_state_layout_passed){
			changeTab(Tab.PASSED);
		}
		if(v.getId()==R.id.change_people_state_layout_no_passed){
			changeTab(Tab.NO_PASSED);
		}
		if(v.getId()==R.id.change_people_state_btn_delete||v.getId()==R.id.change_people_state_btn_passed
				||v.getId()==R.id.change_people_state_btn_no_passed){
			// Cleared first so a selection from an earlier click is never reused. Only null is
			// treated as "nothing checked". Whether an empty array can come back depends on
			// getSelectedPeople.
			mPeoples=null;
			switch(mTab){
			case PEOPLE:
				mPeoples=mPeopleFragment.getSelectedPeople();
				break;
			case PASSED:
				mPeoples=mPassedFragment.getSelectedPeople();
				break;
			case NO_PASSED:
				mPeoples=mNoPassedFragment.getSelectedPeople();
				break;
			}
			if(mPeoples==null){
				Toast.makeText(mContext, "请勾选需要操作的工友", Toast.LENGTH_SHORT).show();
			}else{
				final CustomDialog dialog=new CustomDialog(mContext);
				// All three buttons share this one dialog object. Only the init call that matches
				// the clicked id runs.
				if(v.getId()==R.id.change_people_state_btn_delete){
					dialog.init("提示",
							"删除选择的工友吗?",
							"取消",
							"确定", 
							new CustomDialog.OnCustomDialogClickListener(){
								public void onClick(CustomDialog dialog,CustomDialog.Type type) {
									dialog.dismiss();
									if(type==CustomDialog.Type.RIGHT){
										mDeletePeoplesAsyncTask=new DeletePeoplesAsyncTask();
										// The async task receives the array as its varargs
										// parameter.
										mDeletePeoplesAsyncTask.execute(mPeoples);
									}
								}
							})
					.show();
				}
				if(v.getId()==R.id.change_people_state_btn_passed){
					dialog.init("提示",
							"操作选择的工友面试通过吗?",
							"取消",
							"确定", 
							new CustomDialog.OnCustomDialogClickListener(){
								public void onClick(CustomDialog dialog,CustomDialog.Type type) {
									dialog.dismiss();
									if(type==CustomDialog.Type.RIGHT){
										// Type 1 marks the workers as passed. No remarks are
										// stored, so an empty string is passed.
										mUpdatePeoplesTypeAsyncTask=new UpdatePeoplesTypeAsyncTask(1,"");
										mUpdatePeoplesTypeAsyncTask.execute(mPeoples);
									}
								}
							})
					.show();
				}
				if(v.getId()==R.id.change_people_state_btn_no_passed){
					dialog.init("提示",
							"操作选择的工友未面试通过吗?",
							"取消",
							"确定", 
							new CustomDialog.OnCustomDialogClickListener(){
								public void onClick(CustomDialog dialog,CustomDialog.Type type) {
									dialog.dismiss();
									if(type==CustomDialog.Type.RIGHT){
										// A not-passed change needs a second dialog with a text
										// field for the reason. The update starts only if both
										// dialogs are confirmed with the right-hand button.
										final CustomDialog dialog1=new CustomDialog(mContext,CustomDialog.ContentType.EDITTEXT);
										dialog1.init("提示",
												"请输入面试未通过原因",
												"取消",
												"确定", 
												new CustomDialog.OnCustomDialogClickListener(){
													public void onClick(CustomDialog dialog,CustomDialog.Type type) {
														dialog.dismiss();
														if(type==CustomDialog.Type.RIGHT){
															mUpdatePeoplesTypeAsyncTask=new UpdatePeoplesTypeAsyncTask(2,
																	EmptyUtil.isEmpty(dialog.getEtContent())?"":dialog.getEtContent());
															mUpdatePeoplesTypeAsyncTask.execute(mPeoples);
														}
													}
												})
										.show();
									}
								}
							})
					.show();
				}
			}
		}
	}
	
	/**
	 * Does nothing if the tab is already selected, which also avoids an empty fragment transaction
	 * on repeated taps.
	 */
	private void changeTab(Tab tab){
		if(mTab!=tab){
			mTab=tab;
			// The selected layout and its indicator view are kept in step with mTab. Exactly one
			// indicator is visible.
			mLayoutPeople.setSelected(mTab==Tab.PEOPLE);
			mVPeople.setVisibility(mTab==Tab.PEOPLE?View.VISIBLE:View.INVISIBLE);
			mLayoutPassed.setSelected(mTab==Tab.PASSED);
			mVPassed.setVisibility(mTab==Tab.PASSED?View.VISIBLE:View.INVISIBLE);
			mLayoutNoPassed.setSelected(mTab==Tab.NO_PASSED);
			mVNoPassed.setVisibility(mTab==Tab.NO_PASSED?View.VISIBLE:View.INVISIBLE);
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			switch(mTab){
			case PEOPLE:
				ft.show(mPeopleFragment);
				ft.hide(mPassedFragment);
				ft.hide(mNoPassedFragment);
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnPassed.setVisibility(View.VISIBLE);
				mBtnNoPassed.setVisibility(View.VISIBLE);
				break;
			case PASSED:
				ft.show(mPassedFragment);
				ft.hide(mPeopleFragment);
				ft.hide(mNoPassedFragment);
				mBtnDelete.setVisibility(View.VISIBLE);
				// The button for the status the tab already holds is hidden. Here workers already
				// in the passed list can only be deleted or moved to not-passed.
				mBtnPassed.setVisibility(View.GONE);
				mBtnNoPassed.setVisibility(View.VISIBLE);
				break;
			case NO_PASSED:
				ft.show(mNoPassedFragment);
				ft.hide(mPeopleFragment);
				ft.hide(mPassedFragment);
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnPassed.setVisibility(View.VISIBLE);
				mBtnNoPassed.setVisibility(View.GONE);
				break;
			}
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Takes the selected workers as varargs and deletes them off the main thread, with the loading
	 * dialog covering the wait.
	 */
	private class DeletePeoplesAsyncTask extends AsyncTask<People, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}
		
		@Override
		protected Void doInBackground(People... params) {
			DBManager.getInstance(mContext).deletePeoples(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			// Reads mTab when the task finishes, not when it started. The deleted workers came
			// from the current list, so only that fragment is refreshed.
			switch(mTab){
			case PEOPLE:
				mPeopleFragment.refresh();
				break;
			case PASSED:
				mPassedFragment.refresh();
				break;
			case NO_PASSED:
				mNoPassedFragment.refresh();
				break;
			}
		}	
		
	}
	
	/**
	 * mType is the new type written for every worker passed in, and mRemarks is stored with it.
	 * The callers use 1 with empty remarks, or 2 with the typed reason.
	 */
	private class UpdatePeoplesTypeAsyncTask extends AsyncTask<People, Void, Void> {
		private int mType;
		private String mRemarks;
		
		public UpdatePeoplesTypeAsyncTask(int type,String remarks) {
			this.mType=type;
			this.mRemarks=remarks;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingDialog.show();
		}
		
		@Override
		protected Void doInBackground(People... params) {
			DBManager.getInstance(mContext).updatePeoplesType(mType,mRemarks,params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mLoadingDialog.dismiss();
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			// Both the source list and the target list are refreshed. For example, marking workers
			// as not-passed (type 2) from the PEOPLE tab refreshes the people list and the
			// not-passed list.
			switch(mTab){
			case PEOPLE:
				mPeopleFragment.refresh();
				if(mType==1){
					mPassedFragment.refresh();
				}
				if(mType==2){
					mNoPassedFragment.refresh();
				}
				break;
			// From the PASSED or NO_PASSED tab, workers can only move to the other of these two
			// lists, so both are refreshed. The PEOPLE list is left as it is.
			case PASSED:
				mPassedFragment.refresh();
				mNoPassedFragment.refresh();
				break;
			case NO_PASSED:
				mPassedFragment.refresh();
				mNoPassedFragment.refresh();
				break;
			}
		}	
		
	}

}
