/*
 * Collects a candidate's name, ID number, phone and one or two status dates, checks them, and then
 * either passes them on to a fee-adjusting screen or submits them through RequestManager.
 * initContent reads the company, post and channel from the launching intent, picks which submit
 * buttons show and selects the ENROLL status. The status tabs call changeType, which relabels and
 * clears the date rows. On submit, onClick checks the fields, derives a sex from the ID number and
 * stores it on mPost, and maps the chosen Type to a numeric state. add then reads that stored sex
 * to pick the day and pay tiers, and its success callback sets mRefresh, which the back handlers
 * check.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.DateDialog;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.IDCard;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * The layout comes from getContentView; initViews, setListener and initContent fill the fields and
 * must run in that order, because initContent writes to views that initViews looks up.
 */
public class AddPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvChannel;

    private DeleteEditText mEtName, mEtIDCard, mEtPhone;
    private LinearLayout mLayoutEnroll, mLayoutPassed, mLayoutJoin, mLayoutQuit;

    private LinearLayout mLayoutTime1;
    private TextView mTvTime1;
    private LinearLayout mLayoutTime1Date;
    private TextView mTvTime1Date;

    private LinearLayout mLayoutTime2;
    private TextView mTvTime2;
    private LinearLayout mLayoutTime2Date;
    private TextView mTvTime2Date;

    private Button mBtnNext, mBtnSaveAndAdd, mBtnSave;

    /**
     * Starts as null, so the first changeType(Type.ENROLL) call from initContent passes the
     * inequality check and builds the date rows.
     */
    private Type mType;

    private LoadingDialog mLoadingDialog;

    /**
     * mCompany, mPost and mChannel come from the intent extras "company", "post" and "channel",
     * and are later passed on to the next screens. mPost also carries the sex worked out at submit
     * time.
     */
    private Company mCompany;
    private Post mPost;
    private AddPeopleChannel mChannel;

    /**
     * Set to true only after a successful submission; both back paths then finish with RESULT_OK
     * instead of the default result.
     */
    private boolean mRefresh;

    @Override
    public void onBackPressed() {
        // The result is set before finish so the calling activity receives it.
        if (mRefresh) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_people;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.add_people_iv_back);
        mTvChannel = (TextView) findViewById(R.id.add_people_tv_channel);
        mEtName = (DeleteEditText) findViewById(R.id.add_people_et_name);
        mEtIDCard = (DeleteEditText) findViewById(R.id.add_people_et_idcard);
        mEtPhone = (DeleteEditText) findViewById(R.id.add_people_et_phone);
        mLayoutEnroll = (LinearLayout) findViewById(R.id.add_people_layout_enroll);
        mLayoutPassed = (LinearLayout) findViewById(R.id.add_people_layout_passed);
        mLayoutJoin = (LinearLayout) findViewById(R.id.add_people_layout_join);
        mLayoutQuit = (LinearLayout) findViewById(R.id.add_people_layout_quit);
        mLayoutTime1 = (LinearLayout) findViewById(R.id.add_people_layout_time1);
        mTvTime1 = (TextView) findViewById(R.id.add_people_tv_time1);
        mLayoutTime1Date = (LinearLayout) findViewById(R.id.add_people_layout_time1_date);
        mTvTime1Date = (TextView) findViewById(R.id.add_people_tv_time1_date);
        mLayoutTime2 = (LinearLayout) findViewById(R.id.add_people_layout_time2);
        mTvTime2 = (TextView) findViewById(R.id.add_people_tv_time2);
        mLayoutTime2Date = (LinearLayout) findViewById(R.id.add_people_layout_time2_date);
        mTvTime2Date = (TextView) findViewById(R.id.add_people_tv_time2_date);

        mBtnNext = (Button) findViewById(R.id.add_people_btn_next);
        mBtnSaveAndAdd = (Button) findViewById(R.id.add_people_btn_save_and_add);
        mBtnSave = (Button) findViewById(R.id.add_people_btn_save);

    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutEnroll.setOnClickListener(this);
        mLayoutPassed.setOnClickListener(this);
        mLayoutJoin.setOnClickListener(this);
        mLayoutQuit.setOnClickListener(this);
        mLayoutTime1Date.setOnClickListener(this);
        mLayoutTime2Date.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnSaveAndAdd.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        mCompany = getIntent().getParcelableExtra("company");
        mPost = getIntent().getParcelableExtra("post");
        mChannel = getIntent().getParcelableExtra("channel");
        // Dereferences the channel right away, so the intent must carry a "channel" extra.
        mTvChannel.setText("渠道名称    " + mChannel.getName());

        // With channel type 3 or post settle type 0, the two direct-save buttons show. Otherwise
        // only "next" shows, and the data goes to AddPeopleChangeReturnFeeActivity instead of
        // being saved here.
        if (mChannel.getType() == 3 || mPost.getSettleType() == 0) {
            mBtnNext.setVisibility(View.GONE);
            mBtnSaveAndAdd.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnSaveAndAdd.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
        }

        changeType(Type.ENROLL);
    }

    /**
     * Every click runs through a chain of separate id checks rather than else-ifs. Only one id can
     * match, so at most one branch acts per click.
     */
    @Override
    public void onClick(View v) {
        // to Back
        if (v.getId() == R.id.add_people_iv_back) {
            if (mRefresh) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
        // type
        if (v.getId() == R.id.add_people_layout_enroll) {
            changeType(Type.ENROLL);
        }
        if (v.getId() == R.id.add_people_layout_passed) {
            changeType(Type.PASSED);
        }
        if (v.getId() == R.id.add_people_layout_join) {
            changeType(Type.JOIN);
        }
        if (v.getId() == R.id.add_people_layout_quit) {
            changeType(Type.QUIT);
        }
        if (v.getId() == R.id.add_people_layout_time1_date) {
            DateDialog dialog = new DateDialog(mContext);
            // An existing date in the row, written as year-month-day, is parsed back so the dialog
            // can start from it. Empty or malformed text, for example one with fewer than three
            // parts, throws inside the try and is ignored, and the dialog opens without init.
            String date1 = mTvTime1Date.getText().toString().trim();
            try {
                if (!EmptyUtil.isEmpty(date1)) {
                    String[] dates = date1.split("-");
                    int year = Integer.parseInt(dates[0]);
                    int month = Integer.parseInt(dates[1]);
                    int day = Integer.parseInt(dates[2]);
                    dialog.init(year, month, day);
                }
            } catch (Exception e) {
            }
            dialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {

                @Override
                public void onClick(int year, int month, int day) {
                    // Month and day are zero-padded to two digits, so month 3 and day 7 become
                    // "03" and "07". The year is written as given.
                    mTvTime1Date.setText(year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
                }
            });
            dialog.show();
        }
        if (v.getId() == R.id.add_people_layout_time2_date) {
            DateDialog dialog = new DateDialog(mContext);
            String date2 = mTvTime2Date.getText().toString().trim();
            try {
                if (!EmptyUtil.isEmpty(date2)) {
                    String[] dates = date2.split("-");
                    int year = Integer.parseInt(dates[0]);
                    int month = Integer.parseInt(dates[1]);
                    int day = Integer.parseInt(dates[2]);
                    dialog.init(year, month, day);
                }
            } catch (Exception e) {
            }
            dialog.setOnDateClickListener(new DateDialog.OnDateClickListener() {

                @Override
                public void onClick(int year, int month, int day) {
                    mTvTime2Date.setText(year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day));
                }
            });
            dialog.show();
        }
        // submit
        if (v.getId() == R.id.add_people_btn_next || v.getId() == R.id.add_people_btn_save_and_add
                || v.getId() == R.id.add_people_btn_save) {
            String name = mEtName.getText().toString().trim();
            String idcard = mEtIDCard.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();
            String time1 = mTvTime1Date.getText().toString().trim();
            String time2 = mTvTime2Date.getText().toString().trim();

            // Checks run in a fixed order and stop at the first failure, each with a toast. A name
            // must have at least two characters after trimming, an ID must be 18 characters and
            // pass IDCard.IDCardValidate, and a phone only has to be non-empty.
            if (EmptyUtil.isEmpty(name)) {
                Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show();
            } else if (name.length() < 2) {
                Toast.makeText(mContext, "姓名格式不正确", Toast.LENGTH_SHORT).show();
            } else if (EmptyUtil.isEmpty(idcard)) {
                Toast.makeText(mContext, "请填写身份证", Toast.LENGTH_SHORT).show();
            } else if (idcard.length() != 18 || !IDCard.IDCardValidate(idcard)) {
                Toast.makeText(mContext, "身份证格式不正确", Toast.LENGTH_SHORT).show();
            } else if (EmptyUtil.isEmpty(phone)) {
                Toast.makeText(mContext, "请填写联系方式", Toast.LENGTH_SHORT).show();
            } else {
                // Each status needs its first date. QUIT also needs the second date, and both must
                // be in order. A missing date returns early, so nothing is sent or started.
                if (mType == Type.ENROLL) {
                    if (EmptyUtil.isEmpty(time1)) {
                        Toast.makeText(mContext, "请选择报名时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mType == Type.PASSED) {
                    if (EmptyUtil.isEmpty(time1)) {
                        Toast.makeText(mContext, "请选择面试时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mType == Type.JOIN) {
                    if (EmptyUtil.isEmpty(time1)) {
                        Toast.makeText(mContext, "请选择入职时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (mType == Type.QUIT) {
                    if (EmptyUtil.isEmpty(time1)) {
                        Toast.makeText(mContext, "请选择入职时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (EmptyUtil.isEmpty(time2)) {
                        Toast.makeText(mContext, "请选择离职时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any parse error here is swallowed, so a malformed date skips the order check
                    // and the submission still goes ahead.
                    try {
                        String[] times1 = time1.split("-");
                        String[] times2 = time2.split("-");

                        Calendar time1Calendar = Calendar.getInstance();
                        Calendar time2Calendar = Calendar.getInstance();

                        // Calendar's month field is zero-based, so the month string is shifted by one.
                        // Both instances keep the current time of day and time1Calendar is created
                        // first, so two equal dates pass the check.
                        time1Calendar.set(Integer.parseInt(times1[0]), Integer.parseInt(times1[1]) - 1,
                                Integer.parseInt(times1[2]));
                        time2Calendar.set(Integer.parseInt(times2[0]), Integer.parseInt(times2[1]) - 1,
                                Integer.parseInt(times2[2]));

                        if (time1Calendar.after(time2Calendar)) {
                            Toast.makeText(mContext, "请选择入职时间必须早于离职时间", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } catch (Exception e) {
                    }
                }

                // The 18-character check above makes index 16 safe. An odd digit there gives 男 and
                // an even one gives 女; for example, a 7 gives 男. If the character is not a digit,
                // parsing fails and the default 男 is kept.
                String gender = idcard.toString().substring(16, 17);
                String sex = "男";
                try {
                    if (Integer.parseInt(gender) % 2 == 1) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }
                } catch (Exception e) {
                }

                // The sex is written into the shared mPost before either branch below, because add
                // reads it back from mPost to choose the tier, and the "next" screen receives the
                // same Post.
                mPost.setSex(sex);

                if (v.getId() == R.id.add_people_btn_next) {
                    Intent intent = new Intent(mContext, AddPeopleChangeReturnFeeActivity.class);
                    intent.putExtra("company", mCompany);
                    intent.putExtra("post", mPost);
                    intent.putExtra("channel", mChannel);
                    intent.putExtra("name", name);
                    intent.putExtra("idcard", idcard);
                    intent.putExtra("phone", phone);
                    // States are ENROLL 2, PASSED 7, JOIN 4 and anything else 5, which here means
                    // QUIT. The same mapping is repeated for add, so a change must be made in both
                    // places.
                    intent.putExtra("state",
                            mType == Type.ENROLL ? 2 : mType == Type.PASSED ? 7 : mType == Type.JOIN ? 4 : 5);
                    intent.putExtra("time1", time1);
                    intent.putExtra("time2", time2);
                    mContext.startActivity(intent);
                }
                if (v.getId() == R.id.add_people_btn_save_and_add || v.getId() == R.id.add_people_btn_save) {
                    // The last argument is true only for the "save and add" button. It decides
                    // where the success callback navigates.
                    add(name,
                            idcard,
                            phone,
                            mType == Type.ENROLL ? 2 : mType == Type.PASSED ? 7 : mType == Type.JOIN ? 4 : 5,
                            time1,
                            time2,
                            v.getId() == R.id.add_people_btn_save_and_add);
                }
            }
        }
    }

    /**
     * Does nothing when the type is already selected, so tapping the active tab keeps the dates
     * already chosen. Switching tabs clears both labels and both date texts, so a date picked for
     * one status never carries over to another.
     */
    private void changeType(Type type) {
        if (mType != type) {
            mType = type;

            mLayoutEnroll.setSelected(type == Type.ENROLL);
            mLayoutPassed.setSelected(type == Type.PASSED);
            mLayoutJoin.setSelected(type == Type.JOIN);
            mLayoutQuit.setSelected(type == Type.QUIT);

            // Both rows are reset first; the switch then sets only the labels the new type uses,
            // leaving the second row blank and hidden except for QUIT.
            mTvTime1.setText(null);
            mTvTime2.setText(null);

            mTvTime1Date.setText(null);
            mTvTime2Date.setText(null);

            switch (type) {
                case ENROLL:
                    mLayoutTime1.setVisibility(View.VISIBLE);
                    mLayoutTime2.setVisibility(View.GONE);
                    mTvTime1.setText("报名时间");
                    break;
                case PASSED:
                    mLayoutTime1.setVisibility(View.VISIBLE);
                    mLayoutTime2.setVisibility(View.GONE);
                    mTvTime1.setText("面试时间");
                    break;
                case JOIN:
                    mLayoutTime1.setVisibility(View.VISIBLE);
                    mLayoutTime2.setVisibility(View.GONE);
                    mTvTime1.setText("入职时间");
                    break;
                case QUIT:
                    mLayoutTime1.setVisibility(View.VISIBLE);
                    mLayoutTime2.setVisibility(View.VISIBLE);
                    mTvTime1.setText("入职时间");
                    mTvTime2.setText("离职时间");
                    break;
            }
        }
    }

    /**
     * The loading dialog is shown before the request and is dismissed on every callback path
     * (result, re-login or error), so each new callback must also dismiss it.
     */
    private void add(String name, String idcard, String phone, int state, String time1, String time2, final boolean isAdd) {
        mLoadingDialog.show();
        int day1, day2, day3;
        int pay1, pay2, pay3;

        // Any sex other than 男, including null, selects the women's day and pay fields.
        if ("男".equals(mPost.getSex())) {
            day1 = mPost.getDay1();
            day2 = mPost.getDay2();
            day3 = mPost.getDay3();
            pay1 = mPost.getPay1();
            pay2 = mPost.getPay2();
            pay3 = mPost.getPay3();
        } else {
            day1 = mPost.getWomenDay1();
            day2 = mPost.getWomenDay2();
            day3 = mPost.getWomenDay3();
            pay1 = mPost.getWomenPay1();
            pay2 = mPost.getWomenPay2();
            pay3 = mPost.getWomenPay3();
        }

        // The date arguments are filled according to state. State 2 puts time1 in the first slot,
        // 7 puts it in the second, and 4 or 5 put it in the third; only 5 adds time2 in the
        // fourth. Unused slots are null, so QUIT sends the join date and the leave date together.
        RequestManager.getInstance(mContext).addPeople(
                mPost.getRecruitId(), //招聘ID
                mPost.getHistoryRecruitId(), //历史招聘ID
                name, //姓名
                idcard, //身份证
                phone, //电话
                state, //状态
                state == 2 ? time1 : null, //日期
                state == 7 ? time1 : null, //日期
                state == 4 || state == 5 ? time1 : null, //日期
                state == 5 ? time2 : null, //日期
                mChannel.getMendianId(), //渠道
                mChannel.getType(), //渠道类型
                day1, day2, day3, //归档时间
                pay1, pay2, pay3, //归档返费
                mPost.getRecruitDay(), //补录时间
                mPost.getManagerMoney(), //管理费数额
                mPost.getManagerMonth(), //管理费月份
                mPost.getManagerDate(), //管理费汇报时间
                mPost.getManagerDay(), //管理费补录时间
                new RequestCallBack<JSONObject>() {

                    @Override
                    public void onResult(JSONObject result) {
                        mLoadingDialog.dismiss();
                        // Only a "state" of 1 counts as success; any other value shows the
                        // server's "msg" text and leaves the screen open for another try.
                        if (result.optInt("state") == 1) {
                            mRefresh = true;
                            Toast.makeText(mContext, "补录成功", Toast.LENGTH_SHORT).show();
                            // After success, "save and add" opens AddPeopleChoosePostActivity and
                            // "save" opens CompanyActivity. Both pass along the company and finish
                            // this screen.
                            if (isAdd) {
                                Intent intent = new Intent(mContext, AddPeopleChoosePostActivity.class);
                                intent.putExtra("company", mCompany);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(mContext, CompanyActivity.class);
                                intent.putExtra("company", mCompany);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReLogin() {
                        mLoadingDialog.dismiss();
                        ReLogin.reLogin(mContext);
                    }

                    @Override
                    public void onError(String error) {
                        mLoadingDialog.dismiss();
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Lists the four statuses a candidate can be added with; each one decides which date rows show
     * and which numeric state is sent.
     */
    private enum Type {
        ENROLL, PASSED, JOIN, QUIT;
    }
}
