/*
 * Collects the return-fee and management-fee terms for adding one person to a post, checks them,
 * and submits the addition along with the person details carried in the launching Intent.
 * initContent reads those extras, picks a starting tab and sex-pairing type from the fees already
 * stored on the post, and calls change. change highlights the matching controls and swaps in a
 * fresh ReturnFeeFragment configured by a numeric type code. Tab and pairing clicks call change
 * again, while the two save buttons read the fragment's values, run the validation branch for the
 * current tab and type, clear unused amounts and pass one sex's tier set to add. A separate
 * request fills in the city's average return fee shown above the form.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.fragment.ReturnFeeFragment;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.AddPeopleChannel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;

import java.util.Map;

import org.json.JSONObject;

public class AddPeopleChangeReturnFeeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selects which fee sections the fragment edits; change maps RECRUIT to fragment type code 0
     * or 1, MANAGER to 2, and ALL to 3 or 4.
     */
    private enum Tab {//顶部3种切换
        RECRUIT, MANAGER, ALL
    }

    /**
     * NO_SAME means separate men's and women's tiers and is also forced for posts that take only
     * one sex; SAME means one shared set held in the fields without the women prefix.
     */
    private enum Type {//男女一致和不一致切换
        NO_SAME, SAME
    }

    /**
     * Both start null, so the first change call from initContent always passes its inequality test
     * and builds the fragment.
     */
    private Tab mTab;
    private Type mType;
    private LoadingDialog mLoadingDialog;
    private ImageView mIvBack;
    private LinearLayout mLayoutRecruit;
    private View mVRecruit;
    private LinearLayout mLayoutManager;
    private View mVManager;
    private LinearLayout mLayoutAll;
    private View mVAll;
    private LinearLayout mLayoutType;
    private Button mBtnNoSame;
    private Button mBtnSame;
    /**
     * Replaced by a new instance whenever change alters the tab or type; the save path reads from
     * whichever instance is current, and it exists only after initContent's change call.
     */
    private ReturnFeeFragment mReturnFeeFragment;
    private TextView mTvPrice;
    private Button mBtnSaveAndAdd;
    private Button mBtnSave;
    private Company mCompany;
    private Post mPost;
    private AddPeopleChannel mChannel;
    private String mName;
    private String mIDCard;
    private String mPhone;
    /**
     * Status code from the Intent, defaulting to 2; add uses it to decide which of its time
     * arguments receive mTime1 and mTime2, and the rest are sent as null.
     */
    private int mState;
    private String mTime1;
    private String mTime2;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_people_change_return_fee;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.add_people_change_return_fee_iv_back);
        mLayoutRecruit = (LinearLayout) findViewById(R.id.add_people_change_return_fee_layout_recruit);
        mVRecruit = findViewById(R.id.add_people_change_return_fee_v_recruit);
        mLayoutManager = (LinearLayout) findViewById(R.id.add_people_change_return_fee_layout_manager);
        mVManager = findViewById(R.id.add_people_change_return_fee_v_manager);
        mLayoutAll = (LinearLayout) findViewById(R.id.add_people_change_return_fee_layout_all);
        mVAll = findViewById(R.id.add_people_change_return_fee_v_all);
        mLayoutType = (LinearLayout) findViewById(R.id.add_people_change_return_fee_layout_type);
        mBtnNoSame = (Button) findViewById(R.id.add_people_change_return_fee_btn_no_same);
        mBtnSame = (Button) findViewById(R.id.add_people_change_return_fee_btn_same);
        mTvPrice = (TextView) findViewById(R.id.add_people_change_return_fee_tv_price);
        mBtnSaveAndAdd = (Button) findViewById(R.id.add_people_change_return_fee_btn_save_and_add);
        mBtnSave = (Button) findViewById(R.id.add_people_change_return_fee_btn_save);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mLayoutRecruit.setOnClickListener(this);
        mLayoutManager.setOnClickListener(this);
        mLayoutAll.setOnClickListener(this);
        mBtnNoSame.setOnClickListener(this);
        mBtnSame.setOnClickListener(this);
        mBtnSaveAndAdd.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // The dialog is shown by add and dismissed in each of its three callbacks.
        mLoadingDialog = new LoadingDialog(mContext);
        // mPost is dereferenced immediately below and mChannel inside add, so the launching Intent
        // has to supply both under these keys.
        mCompany = getIntent().getParcelableExtra("company");
        mPost = getIntent().getParcelableExtra("post");
        mChannel = getIntent().getParcelableExtra("channel");
        mName = getIntent().getStringExtra("name");
        mIDCard = getIntent().getStringExtra("idcard");
        mPhone = getIntent().getStringExtra("phone");
        // A missing "state" extra falls back to 2, which makes add send mTime1 in its first time
        // slot.
        mState = getIntent().getIntExtra("state", 2);
        mTime1 = getIntent().getStringExtra("time1");
        mTime2 = getIntent().getStringExtra("time2");

        // Placeholder text so the label is filled before the average-fee request answers; the
        // callbacks overwrite it with either the server figure or the same text.
        mTvPrice.setText("该城市近期返费平均价格为每人¥500");
        getCityAvgMoney();

        Tab tab;//当前职位属于哪种类别：无管理费为招工，无返费天数为管理费，否则为两者
        Type type;//判断男女返费是否一致，只招男或者只招女时为不一致
        // A post with managerMoney 0 starts on RECRUIT whatever its day tiers hold; managerMoney
        // 200 with all six day fields 0 starts on MANAGER; any nonzero management fee plus any
        // nonzero day gives ALL.
        if (mPost.getManagerMoney() == 0) {
            tab = Tab.RECRUIT;
        } else if (mPost.getDay1() == 0 && mPost.getDay2() == 0 && mPost.getDay3() == 0 &&
                mPost.getWomenDay1() == 0 && mPost.getWomenDay2() == 0 && mPost.getWomenDay3() == 0) {
            tab = Tab.MANAGER;
        } else {
            tab = Tab.ALL;
        }
        // A single-sex post has only one tier set, so both the "男" and "女" cases start as NO_SAME;
        // only other sex values reach the pairwise comparison.
        if ("男".equals(mPost.getSex())) {
            type = Type.NO_SAME;
        } else if ("女".equals(mPost.getSex())) {
            type = Type.NO_SAME;
        } else {
            // Every one of the six day and pay pairs must match for SAME; for example day2 10
            // against womenDay2 15 is enough to give NO_SAME.
            if (mPost.getDay1() == mPost.getWomenDay1() && mPost.getDay2() == mPost.getWomenDay2() &&
                    mPost.getDay3() == mPost.getWomenDay3() && mPost.getPay1() == mPost.getWomenPay1() && mPost.getPay2() == mPost.getWomenPay2() &&
                    mPost.getPay3() == mPost.getWomenPay3()) {
                type = Type.SAME;
            } else {
                type = Type.NO_SAME;
            }
        }

        // Builds the first fragment; the save path depends on mReturnFeeFragment being set here.
        change(tab, type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_people_change_return_fee_iv_back) {
            // finish does not return from onClick, but no later branch matches this id, so nothing
            // else runs.
            finish();
        }

        if (v.getId() == R.id.add_people_change_return_fee_layout_recruit) {
            // Tab clicks keep the current pairing type and the pairing buttons keep the current
            // tab; change ignores a click on the already-selected option.
            change(Tab.RECRUIT, mType);
        }

        if (v.getId() == R.id.add_people_change_return_fee_layout_manager) {
            change(Tab.MANAGER, mType);
        }

        if (v.getId() == R.id.add_people_change_return_fee_layout_all) {
            change(Tab.ALL, mType);
        }

        if (v.getId() == R.id.add_people_change_return_fee_btn_no_same) {
            change(mTab, Type.NO_SAME);
        }

        if (v.getId() == R.id.add_people_change_return_fee_btn_same) {
            change(mTab, Type.SAME);
        }

        if (v.getId() == R.id.add_people_change_return_fee_btn_save_and_add ||
                v.getId() == R.id.add_people_change_return_fee_btn_save) {
            // Every key read below has to be present, since unboxing a null Integer into an int
            // would throw before any validation message is shown.
            Map<String, Integer> values = mReturnFeeFragment.getValues();
            int day1 = values.get("day1");
            int day2 = values.get("day2");
            int day3 = values.get("day3");
            int pay1 = values.get("pay1");
            int pay2 = values.get("pay2");
            int pay3 = values.get("pay3");
            int womenDay1 = values.get("womenDay1");
            int womenDay2 = values.get("womenDay2");
            int womenDay3 = values.get("womenDay3");
            int womenPay1 = values.get("womenPay1");
            int womenPay2 = values.get("womenPay2");
            int womenPay3 = values.get("womenPay3");
            int recruitDay = values.get("recruitDay");
            int managerMoney = values.get("managerMoney");
            int managerMonth = values.get("managerMonth");
            int managerDate = values.get("managerDate");
            int managerDay = values.get("managerDay");

            // 判断有填写返费请合理填写
            switch (mTab) {
                // Validation stops at the first failed rule, shows one toast and returns, so add
                // is reached only after every rule for the current tab and type passes.
                case RECRUIT:
                    switch (mType) {
                        case NO_SAME:
                            // For a single-sex post only that sex's tiers are checked, under three
                            // rules: at least one day set, no two nonzero days equal, and a
                            // nonzero pay for each nonzero day.
                            if ("男".equals(mPost.getSex())) {
                                if (day1 == 0 && day2 == 0 && day3 == 0) {
                                    Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Zero days are excluded from the duplicate test, so days 0, 0, 15
                                // pass, while 7, 7, 0 fail because day1 equals day2 and is
                                // nonzero.
                                if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                        || (day2 == day3 && day2 != 0)) {
                                    Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A tier with days but no amount fails; for example day2 20 with
                                // pay2 0 stops here, while day2 0 with pay2 0 is an unused tier
                                // and passes.
                                if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                        || (day3 != 0 && pay3 == 0)) {
                                    Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if ("女".equals(mPost.getSex())) {
                                if (womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
                                    Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 == womenDay2 && womenDay1 != 0) || (womenDay1 == womenDay3 && womenDay1 != 0)
                                        || (womenDay2 == womenDay3 && womenDay2 != 0)) {
                                    Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 != 0 && womenPay1 == 0) || (womenDay2 != 0 && womenPay2 == 0)
                                        || (womenDay3 != 0 && womenPay3 == 0)) {
                                    Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // With no single sex, one day anywhere among the six fields is
                                // enough, and the men's and women's sets are then checked
                                // separately, so one whole side may stay at zero.
                                if (day1 == 0 && day2 == 0 && day3 == 0 && womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
                                    Toast.makeText(mContext, "请填写男女返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                        || (day2 == day3 && day2 != 0)) {
                                    Toast.makeText(mContext, "男返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                        || (day3 != 0 && pay3 == 0)) {
                                    Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if ((womenDay1 == womenDay2 && womenDay1 != 0) || (womenDay1 == womenDay3 && womenDay1 != 0)
                                        || (womenDay2 == womenDay3 && womenDay2 != 0)) {
                                    Toast.makeText(mContext, "女返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 != 0 && womenPay1 == 0) || (womenDay2 != 0 && womenPay2 == 0)
                                        || (womenDay3 != 0 && womenPay3 == 0)) {
                                    Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The recruitDay rules apply to every sex case of this branch, after
                            // the tier checks.
                            if (recruitDay == 0) {
                                Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // recruitDay must be strictly greater than all six day fields,
                            // including the other sex's; with a largest day of 30, recruitDay 30
                            // fails and 31 passes.
                            if (!(recruitDay > day1 && recruitDay > day2 && recruitDay > day3
                                    && recruitDay > womenDay1 && recruitDay > womenDay2 && recruitDay > womenDay3)) {
                                Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // The shared set lives only in day1 to day3 and pay1 to pay3; the women
                        // fields are not checked here and recruitDay is compared only with the
                        // three shared days.
                        case SAME:
                            if (day1 == 0 && day2 == 0 && day3 == 0) {
                                Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                    || (day2 == day3 && day2 != 0)) {
                                Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                    || (day3 != 0 && pay3 == 0)) {
                                Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (recruitDay == 0) {
                                Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!(recruitDay > day1 && recruitDay > day2 && recruitDay > day3)) {
                                Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                    }
                    break;
                // Only the amount and the two date fields are required; managerMonth is read but
                // has no rule here, so a zero passes through to add.
                case MANAGER:
                    if (managerMoney == 0) {
                        Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (managerDate == 0) {
                        Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (managerDay == 0) {
                        Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                // Runs the same tier and recruitDay rules as the RECRUIT branch for this type,
                // then requires the three management fields checked in MANAGER.
                case ALL:
                    switch (mType) {
                        case NO_SAME:
                            if ("男".equals(mPost.getSex())) {
                                if (day1 == 0 && day2 == 0 && day3 == 0) {
                                    Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                        || (day2 == day3 && day2 != 0)) {
                                    Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                        || (day3 != 0 && pay3 == 0)) {
                                    Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if ("女".equals(mPost.getSex())) {
                                if (womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
                                    Toast.makeText(mContext, "请填写返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 == womenDay2 && womenDay1 != 0) || (womenDay1 == womenDay3 && womenDay1 != 0)
                                        || (womenDay2 == womenDay3 && womenDay2 != 0)) {
                                    Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 != 0 && womenPay1 == 0) || (womenDay2 != 0 && womenPay2 == 0)
                                        || (womenDay3 != 0 && womenPay3 == 0)) {
                                    Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                if (day1 == 0 && day2 == 0 && day3 == 0 && womenDay1 == 0 && womenDay2 == 0 && womenDay3 == 0) {
                                    Toast.makeText(mContext, "请填写男女返费天数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                        || (day2 == day3 && day2 != 0)) {
                                    Toast.makeText(mContext, "男返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                        || (day3 != 0 && pay3 == 0)) {
                                    Toast.makeText(mContext, "请填写男返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if ((womenDay1 == womenDay2 && womenDay1 != 0) || (womenDay1 == womenDay3 && womenDay1 != 0)
                                        || (womenDay2 == womenDay3 && womenDay2 != 0)) {
                                    Toast.makeText(mContext, "女返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if ((womenDay1 != 0 && womenPay1 == 0) || (womenDay2 != 0 && womenPay2 == 0)
                                        || (womenDay3 != 0 && womenPay3 == 0)) {
                                    Toast.makeText(mContext, "请填写女返费金额", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (recruitDay == 0) {
                                Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!(recruitDay > day1 && recruitDay > day2 && recruitDay > day3
                                    && recruitDay > womenDay1 && recruitDay > womenDay2 && recruitDay > womenDay3)) {
                                Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The management fields are checked only after the return-fee rules
                            // pass, so a form missing both gets the return-fee message first.
                            if (managerMoney == 0) {
                                Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (managerDate == 0) {
                                Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (managerDay == 0) {
                                Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        // Shared-set version of the ALL checks: the three plain day fields and
                        // their pays, recruitDay against those three days only, then the
                        // management fields.
                        case SAME:
                            if (day1 == 0 && day2 == 0 && day3 == 0) {
                                Toast.makeText(mContext, "请填写返费", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((day1 == day2 && day1 != 0) || (day1 == day3 && day1 != 0)
                                    || (day2 == day3 && day2 != 0)) {
                                Toast.makeText(mContext, "返费天数不能填写一致", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if ((day1 != 0 && pay1 == 0) || (day2 != 0 && pay2 == 0)
                                    || (day3 != 0 && pay3 == 0)) {
                                Toast.makeText(mContext, "请填写返费金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (recruitDay == 0) {
                                Toast.makeText(mContext, "请填写最晚多少天后对名单", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!(recruitDay > day1 && recruitDay > day2 && recruitDay > day3)) {
                                Toast.makeText(mContext, "最晚报名多少天后对名单应大于返费天数", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (managerMoney == 0) {
                                Toast.makeText(mContext, "请填写管理费", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (managerDate == 0) {
                                Toast.makeText(mContext, "请填写管理费对名单日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (managerDay == 0) {
                                Toast.makeText(mContext, "请填写管理费结算日期", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                    }
                    break;
            }

            // Clears the amount of any tier whose day is 0, so a leftover figure is not submitted;
            // for example day2 0 with pay2 300 sends pay2 as 0.
            if (day1 == 0) pay1 = 0;
            if (day2 == 0) pay2 = 0;
            if (day3 == 0) pay3 = 0;
            if (womenDay1 == 0) womenPay1 = 0;
            if (womenDay2 == 0) womenPay2 = 0;
            if (womenDay3 == 0) womenPay3 = 0;

            // Decides only where the success callback navigates; both buttons submit the same
            // data.
            boolean isAdd = (v.getId() == R.id.add_people_change_return_fee_btn_save_and_add);

            // Only one set of six tier values is sent: the plain fields when the post's sex is
            // "男", otherwise the women-prefixed fields.
            if ("男".equals(mPost.getSex())) {
                add(day1, day2, day3, pay1, pay2, pay3, recruitDay, managerMoney, managerMonth, managerDate, managerDay, isAdd);
            } else {
                add(womenDay1, womenDay2, womenDay3, womenPay1, womenPay2, womenPay3, recruitDay, managerMoney, managerMonth, managerDate, managerDay, isAdd);
            }
        }
    }

    /**
     * Records the new tab and type, updates the tab highlights, underline views and pairing
     * buttons, then replaces the container's fragment with one configured for the combination;
     * calls that change neither value do nothing.
     */
    private void change(Tab tab, Type type) { //切换
        if (mTab != tab || mType != type) {
            mTab = tab;
            mType = type;

            // Unselected tab underlines use INVISIBLE rather than GONE, so they keep their layout
            // space and the tab row does not shift between selections.
            mLayoutRecruit.setSelected(mTab == Tab.RECRUIT);
            mVRecruit.setVisibility(mTab == Tab.RECRUIT ? View.VISIBLE : View.INVISIBLE);
            mLayoutManager.setSelected(mTab == Tab.MANAGER);
            mVManager.setVisibility(mTab == Tab.MANAGER ? View.VISIBLE : View.INVISIBLE);
            mLayoutAll.setSelected(mTab == Tab.ALL);
            mVAll.setVisibility(mTab == Tab.ALL ? View.VISIBLE : View.INVISIBLE);
            mBtnNoSame.setSelected(mType == Type.NO_SAME);
            mBtnSame.setSelected(mType == Type.SAME);

            // The fragment receives the post, its sex and a type code from 0 to 4 that encodes the
            // tab and pairing together.
            Bundle bundle = new Bundle();
            bundle.putParcelable("post", mPost);
            bundle.putString("sex", mPost.getSex());
            switch (mTab) {
                case RECRUIT:
                    // The pairing row is hidden for single-sex posts and shown otherwise; mType
                    // keeps whatever value it already had when the row is hidden.
                    if ("男".equals(mPost.getSex())) {
                        mLayoutType.setVisibility(View.GONE);
                    } else if ("女".equals(mPost.getSex())) {
                        mLayoutType.setVisibility(View.GONE);
                    } else {
                        mLayoutType.setVisibility(View.VISIBLE);
                    }

                    switch (mType) {
                        case NO_SAME:
                            // RECRUIT gives code 0 for separate tiers and 1 for a shared set.
                            bundle.putInt("type", 0);
                            break;
                        case SAME:
                            bundle.putInt("type", 1);
                            break;
                    }
                    break;
                case MANAGER:
                    // MANAGER has no tiers, so the pairing row is always hidden and the code is 2
                    // whatever mType holds.
                    mLayoutType.setVisibility(View.GONE);

                    bundle.putInt("type", 2);
                    break;
                case ALL:
                    if ("男".equals(mPost.getSex())) {
                        mLayoutType.setVisibility(View.GONE);
                    } else if ("女".equals(mPost.getSex())) {
                        mLayoutType.setVisibility(View.GONE);
                    } else {
                        mLayoutType.setVisibility(View.VISIBLE);
                    }

                    switch (mType) {
                        case NO_SAME:
                            // ALL gives code 3 for separate tiers and 4 for a shared set.
                            bundle.putInt("type", 3);
                            break;
                        case SAME:
                            bundle.putInt("type", 4);
                            break;
                    }
                    break;
            }
            // A new instance is built from the post and the codes alone, so this method does not
            // carry values typed into the previous fragment across a switch.
            mReturnFeeFragment = new ReturnFeeFragment();
            mReturnFeeFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.add_people_change_return_fee_layout_container, mReturnFeeFragment);
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // such a replacement may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Asks for the average return fee and always ends by setting the price label: the server
     * figure when one is returned, otherwise the placeholder amount.
     */
    private void getCityAvgMoney() {//查询当地平均返费
        RequestManager.getInstance(mContext).getCityAvgMoney(4226,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        // Only state 1 with a non-empty "items" string shows the server figure;
                        // any other state, an empty figure or a request error shows the
                        // placeholder amount.
                        if (result.optInt("state") == 1) {
                            String money = result.optString("items");
                            if (EmptyUtil.isEmpty(money)) {
                                mTvPrice.setText("该城市近期返费平均价格为每人¥500");
                            } else {
                                mTvPrice.setText("该城市近期返费平均价格为每人¥" + money);
                            }
                        } else {
                            mTvPrice.setText("该城市近期返费平均价格为每人¥500");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mTvPrice.setText("该城市近期返费平均价格为每人¥500");
                    }

                    @Override
                    public void onReLogin() {
                        // The label is left unchanged on this path, keeping the placeholder set in
                        // initContent.
                        ReLogin.reLogin(mContext);
                    }
                });
    }

    /**
     * Submits the addition with the person details from the Intent, the chosen tier set and the
     * management fields; isAdd only selects the screen opened on success.
     */
    private void add(int day1, int day2, int day3, int pay1, int pay2, int pay3, //补录报名
                     int recruitDay, int managerMoney, int managerMonth, int managerDate, int managerDay, final boolean isAdd) {
        // The dialog stays up until one of the three callbacks dismisses it.
        mLoadingDialog.show();
        // The state picks which time slots are filled: state 2 puts mTime1 in the first slot, 7 in
        // the second, 4 in the third, and 5 puts mTime1 in the third with mTime2 in the fourth;
        // every other slot is null.
        RequestManager.getInstance(mContext).addPeople(
                mPost.getRecruitId(),
                mPost.getHistoryRecruitId(),
                mName,
                mIDCard,
                mPhone,
                mState,
                mState == 2 ? mTime1 : null,
                mState == 7 ? mTime1 : null,
                mState == 4 || mState == 5 ? mTime1 : null,
                mState == 5 ? mTime2 : null,
                mChannel.getMendianId(),
                mChannel.getType(),
                day1, day2, day3, pay1, pay2, pay3, recruitDay,
                managerMoney, managerMonth, managerDate, managerDay,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        // Dismissed before branching, so the dialog closes whether the server
                        // accepts or rejects the submission.
                        mLoadingDialog.dismiss();
                        if (result.optInt("state") == 1) {
                            Toast.makeText(mContext, "补录成功", Toast.LENGTH_SHORT).show();
                            // Save-and-add opens the post-choosing screen for the same company,
                            // while plain save opens the company screen; both finish this activity
                            // so back does not return to the submitted form.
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
                            // On a rejection the server's message is shown and the screen stays
                            // open with its values, so the user can correct them and save again.
                            Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onReLogin() {
                        // Dismissed first so the dialog does not stay over the screen while
                        // ReLogin takes over.
                        mLoadingDialog.dismiss();
                        ReLogin.reLogin(mContext);
                    }

                    @Override
                    public void onError(String error) {
                        // Network failures show a generic message and leave the form as it was for
                        // another attempt.
                        mLoadingDialog.dismiss();
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
