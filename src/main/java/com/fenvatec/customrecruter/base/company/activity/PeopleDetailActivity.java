/*
 * Loads one candidate's profile from the server by user id and shows it. The user id comes from
 * the launching intent. getPeopleDetail then fetches the profile, fills the header, contact rows,
 * job wishes and work history, and hides any row whose value is empty. mPhone is filled only by a
 * successful response and is read by the click handler, so the dial prompt appears only after a
 * number has been loaded. The dynamic and record rows both open PeopleDetailMoreActivity for the
 * same user, told apart by a numeric "type" extra.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.PeopleDetailWorkAdapter;
import com.fenvatec.customrecruter.base.dialog.CustomDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.Experience;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.CircularImage;
import com.fenvatec.customrecruter.base.view.FixedListView;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人才详情
 * @ClassName PeopleDetailActivity
 */
public class PeopleDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "userId" intent extra in initContent. It is sent with the detail request and
     * forwarded to PeopleDetailMoreActivity.
     */
    private String mUserId;
    /**
     * A single instance is shown before the request, and every callback path (result, relogin,
     * error) dismisses it.
     */
    private LoadingDialog mLoadingDialog;

    private ImageView mIvBack;

    private TextView mTvName;
    private TextView mTvGenderAge;
    private CircularImage mIvHead;
    private TextView mTvState;
    private TextView mTvPhone;
    private ImageView mIvPhone;
    private LinearLayout mLayoutPhone;
    private LinearLayout mLayoutIDCard;
    private TextView mTvIDCard;
    private LinearLayout mLayoutAddress;
    private TextView mTvAddress;

    private LinearLayout mLayoutCity;
    private TextView mTvCity;
    private LinearLayout mLayoutPost;
    private TextView mTvPost;
    private LinearLayout mLayoutMoney;
    private TextView mTvMoney;

    private FixedListView mLvWork;
    /**
     * Backing list handed to PeopleDetailWorkAdapter; a response that carries an experience array
     * clears and refills it in place.
     */
    private List<Experience> mExperiences = new ArrayList<Experience>();

    private LinearLayout mLayoutDynamic;
    private LinearLayout mLayoutRecord;
    
    /**
     * Set from the response's "mobile" field and checked in onClick before any dial prompt is
     * built.
     */
    private String mPhone;


    @Override
    protected int getContentView() {
        // This layout must contain every view id looked up in initViews, otherwise the casts there
        // fail or return null views.
        return R.layout.activity_people_detail;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.people_detail_iv_back);
        mTvName = (TextView) findViewById(R.id.people_detail_tv_name);
        mTvGenderAge = (TextView) findViewById(R.id.people_detail_tv_gender_age);
        mIvHead = (CircularImage) findViewById(R.id.people_detail_iv_head);
        mTvState = (TextView) findViewById(R.id.people_detail_tv_state);
        mLayoutPhone = (LinearLayout) findViewById(R.id.people_detail_layout_phone);
        mTvPhone = (TextView) findViewById(R.id.people_detail_tv_phone);
        mIvPhone = (ImageView) findViewById(R.id.people_detail_iv_peoplephone);
        mLayoutIDCard = (LinearLayout) findViewById(R.id.people_detail_layout_cardid);
        mTvIDCard = (TextView) findViewById(R.id.people_detail_tv_cardid);
        mLayoutAddress = (LinearLayout) findViewById(R.id.people_detail_layout_address);
        mTvAddress = (TextView) findViewById(R.id.people_detail_tv_address);

        mLayoutCity = (LinearLayout) findViewById(R.id.people_detail_layout_city);
        mTvCity = (TextView) findViewById(R.id.people_detail_tv_city);
        mLayoutPost = (LinearLayout) findViewById(R.id.people_detail_layout_job);
        mTvPost = (TextView) findViewById(R.id.people_detail_tv_job);
        mLayoutMoney = (LinearLayout) findViewById(R.id.people_detail_layout_money);
        mTvMoney = (TextView) findViewById(R.id.people_detail_tv_money);

        mLvWork = (FixedListView) findViewById(R.id.people_detail_lv_work);

        mLayoutDynamic = (LinearLayout) findViewById(R.id.people_detail_layout_dynamic);
        mLayoutRecord = (LinearLayout) findViewById(R.id.people_detail_layout_record);
    }

    @Override
    protected void setListener() {
        // Relies on the fields assigned in initViews. The phone text and the phone icon share one
        // handler branch.
        mIvBack.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        
        mLayoutDynamic.setOnClickListener(this);
        mLayoutRecord.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // Created before getPeopleDetail runs, because that method shows the dialog straight away.
        mLoadingDialog = new LoadingDialog(mContext);
        mUserId = getIntent().getStringExtra("userId");

        getPeopleDetail();
    }

    @Override
    public void onClick(View v) {
        // These are independent if checks rather than else-if. Since a view has one id, at most
        // one branch runs, and finish() does not stop the later checks from being evaluated.
        if(v.getId() == R.id.people_detail_iv_back) {
            finish();
        }
        
        if(v.getId() == R.id.people_detail_tv_phone || 
        		v.getId() == R.id.people_detail_iv_peoplephone) {
        	// With no number loaded yet, or an empty one, a tap does nothing.
        	if(EmptyUtil.isEmpty(mPhone)) {
        		return;
        	}
        	CustomDialog dialog = new CustomDialog(PeopleDetailActivity.this);
    		dialog.init("提示", 
    				new StringBuilder("拨打电话 ").append(mPhone).toString(), 
    				"取消", 
    				"拨号", 
    				new CustomDialog.OnCustomDialogClickListener() {
    					
    					@Override
    					public void onClick(CustomDialog dialog, CustomDialog.Type type) {
    						dialog.dismiss();
    						// Only the right-hand button dials; the cancel button just closes the
    						// dialog.
    						if(type == CustomDialog.Type.RIGHT) {
    							IntentUtil.intentToCall(PeopleDetailActivity.this, mPhone);
    						}
    					}
    				}).show();
        }
        if(v.getId() == R.id.people_detail_layout_dynamic) {
        	Intent intent = new Intent(mContext, PeopleDetailMoreActivity.class);
        	intent.putExtra("userId", mUserId);
        	// The two rows build the same intent and differ only in this value: 1 here, 2 for the
        	// record row.
        	intent.putExtra("type", 1);
        	startActivity(intent);
        }
        if(v.getId() == R.id.people_detail_layout_record) {
        	Intent intent = new Intent(mContext, PeopleDetailMoreActivity.class);
        	intent.putExtra("userId", mUserId);
        	intent.putExtra("type", 2);
        	startActivity(intent);
        }
    }

    private void getPeopleDetail() {
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getPeopleDetail(mUserId, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                // A state of 1 is treated as success. Any other value shows the server's "msg"
                // text as a toast.
                if(result.optInt("state") == 1) {
                    JSONObject jsonObject = result.optJSONObject("items");
                    // If "items" is missing, the dialog is still dismissed but no view is updated
                    // and no message is shown.
                    if(jsonObject != null) {

                        String name = jsonObject.optString("truename");
                        String face = jsonObject.optString("face");
                        String gender = jsonObject.optString("sex");
                        // optInt gives 0 when "age" is missing, so sex "女" with no age displays
                        // "女-0岁". With age 25 it displays "女-25岁".
                        int age = jsonObject.optInt("age");
                        mPhone = jsonObject.optString("mobile");
                        String idcard = jsonObject.optString("idcard");
                        String address = jsonObject.optString("address");
                        String state = jsonObject.optString("state");
                        String city = jsonObject.optString("qiwangcityname");
                        String post = jsonObject.optString("qiwanggangwei");
                        String money = jsonObject.optString("qiwangxinzi");

                        // The experience array is read from the top-level result, not from
                        // "items". If it is absent, the list keeps whatever it held before.
                        JSONArray jingliitems = result.optJSONArray("jingliitems");
                        if(jingliitems != null) {
                            mExperiences.clear();
                            for(int i = 0; i < jingliitems.length(); i++) {
                                JSONObject object = jingliitems.optJSONObject(i);
                                Experience experience = new Experience(object);
                                mExperiences.add(experience);
                            }
                        }
                        //设置数据
                        mTvName.setText(name);
                        mTvGenderAge.setText(new StringBuilder(gender).append("-").append(age).append("岁").toString());
                        mTvState.setText(state);
                        ImageManager.getInstance(mContext).showHead(mIvHead, face);
                        
                        // The phone row and the phone icon hide together when the number is empty,
                        // so neither stays clickable without a number.
                        mLayoutPhone.setVisibility(EmptyUtil.isEmpty(mPhone) ? View.GONE : View.VISIBLE);
                        mIvPhone.setVisibility(EmptyUtil.isEmpty(mPhone) ? View.GONE : View.VISIBLE);
                        mTvPhone.setText(mPhone);
                        
                        mLayoutIDCard.setVisibility(EmptyUtil.isEmpty(idcard) ? View.GONE : View.VISIBLE);
                        mTvIDCard.setText(idcard);
                        mLayoutAddress.setVisibility(EmptyUtil.isEmpty(address) ? View.GONE : View.VISIBLE);
                        mTvAddress.setText(address);
                        
                        // The three job-wish rows (city, post, salary) follow the same rule: the
                        // row is hidden when its value is empty, and the text is set either way.
                        mLayoutCity.setVisibility(EmptyUtil.isEmpty(city) ? View.GONE : View.VISIBLE);
                        mTvCity.setText(city);
                        mLayoutPost.setVisibility(EmptyUtil.isEmpty(post) ? View.GONE : View.VISIBLE);
                        mTvPost.setText(post);
                        mLayoutMoney.setVisibility(EmptyUtil.isEmpty(money) ? View.GONE : View.VISIBLE);
                        mTvMoney.setText(money);

                        // A new adapter is built on each success, but it wraps the same
                        // mExperiences list.
                        mLvWork.setAdapter(new PeopleDetailWorkAdapter(mContext, mExperiences));
                    }

                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReLogin() {
                // The loading dialog is closed before handing control to ReLogin.
                mLoadingDialog.dismiss();
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String error) {
                mLoadingDialog.dismiss();
                // The error text passed in is not shown; the user always sees the same fixed
                // network-error toast.
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
