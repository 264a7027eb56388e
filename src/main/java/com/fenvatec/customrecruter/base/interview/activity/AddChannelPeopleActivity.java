/*
 * Lists the people attached to one company, post and channel, lets the user add a person from free
 * text holding a name and an 18-character ID number, and keeps the male, female and total counters
 * in step with the list. The typed text is split by regex into its Chinese characters and its
 * digit/X runs and checked. The person is then added to mPeoples and mPeopleIdCards before an
 * AsyncTask inserts them through DBManager. QueryPeopleAsyncTask rebuilds the list, the ID list
 * and the counters from the database on start and after a request-code-0 result, while
 * DeletePeopleAsyncTask removes one person from both the database and memory.
 */
package com.fenvatec.customrecruter.base.interview.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.interview.adapter.AddChannelPeopleAdapter;
import com.fenvatec.customrecruter.base.interview.dialog.ScanDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.model.Channel;
import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.People;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.util.IDCard;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AddChannelPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvName, mTvTotalCount, mTvManCount, mTvWomenCount;
    private DeleteEditText mEtInput;
    private Button mBtnAdd, mBtnVoice, mBtnScan, mBtnSaveAndAdd, mBtnSave;
    private LinearLayout mLayoutTitle;
    private ListView mLvDisplay;

    /**
     * Backing list shared with the adapter. New people are inserted at index 0 so the latest
     * appears first, and each task calls notifyDataSetChanged after changing the list.
     */
    private List<People> mPeoples = new ArrayList<People>();
    // 正则表达式
    private static final String CHINESE = "[\u4e00-\u9fa5]";
    /**
     * Matches a run that starts with a digit, x or X and continues with digits only; getNumber
     * joins every such run found in the input.
     */
    private static final String NUMBER = "[0-9xX]\\d*";
    private AddChannelPeopleAdapter mAdapter;
    private VoiceManager mVoiceManager;
    private ScanDialog mScanDialog;
    private Company mCompany;
    private Post mPost;
    private Channel mChannel;
    private AddPeopleAsyncTask mAddPeopleAsyncTask;
    private QueryPeopleAsyncTask mQueryPeopleAsyncTask;
    private DeletePeopleAsyncTask mDeletePeopleAsyncTask;
    private LoadingDialog mLoadingDialog;
    /**
     * Counters kept next to mPeoples: raised on add, lowered on delete and recounted from zero by
     * the query task. Sex 0 counts as male and any other value as female.
     */
    private int mMaleCount, mFemaleCount;
    /**
     * ID numbers of the listed people, used only for the duplicate check on add. They are stored
     * as typed, which is why that check tries both letter cases.
     */
    private List<String> mPeopleIdCards = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan dialog sees every result first; request code 0 then also reloads the list from
        // the database.
        mScanDialog.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // 刷新列表
            mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
            mQueryPeopleAsyncTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mVoiceManager exists only after the voice button has been pressed, hence the null check.
        if (mVoiceManager != null) {
            mVoiceManager.stop();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_channel_people;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.add_channel_people_iv_back);
        mTvName = (TextView) findViewById(R.id.add_channel_people_tv_name);
        mTvTotalCount = (TextView) findViewById(R.id.add_channel_people_tv_total_count);
        mTvManCount = (TextView) findViewById(R.id.add_channel_people_tv_man_count);
        mTvWomenCount = (TextView) findViewById(R.id.add_channel_people_tv_women_count);
        mEtInput = (DeleteEditText) findViewById(R.id.add_channel_people_et_input);
        mBtnAdd = (Button) findViewById(R.id.add_channel_people_btn_add);
        mBtnVoice = (Button) findViewById(R.id.add_channel_people_btn_voice);
        mBtnScan = (Button) findViewById(R.id.add_channel_people_btn_scan);
        mLayoutTitle = (LinearLayout) findViewById(R.id.add_channel_people_layout_title);
        mLvDisplay = (ListView) findViewById(R.id.add_channel_people_lv_display);
        mBtnSaveAndAdd = (Button) findViewById(R.id.add_channel_people_btn_save_and_add);
        mBtnSave = (Button) findViewById(R.id.add_channel_people_btn_save);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnVoice.setOnClickListener(this);
        mBtnScan.setOnClickListener(this);
        mBtnSaveAndAdd.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        mCompany = (Company) getIntent().getParcelableExtra("company");
        mPost = (Post) getIntent().getParcelableExtra("post");
        mChannel = (Channel) getIntent().getParcelableExtra("channel");
        // mChannel must be present as an extra. Its name titles the screen and, together with the
        // company and post ids, selects which people the query loads.
        mTvName.setText(mChannel.getName());
        mAdapter = new AddChannelPeopleAdapter(mContext, mPeoples);
        mLvDisplay.setAdapter(mAdapter);
        mQueryPeopleAsyncTask = new QueryPeopleAsyncTask();
        mQueryPeopleAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_channel_people_iv_back) {
            finish();
        }

        if (v.getId() == R.id.add_channel_people_btn_add) {
            String content = mEtInput.getText().toString().trim();
            if (EmptyUtil.isEmpty(content)) {
                Toast.makeText(mContext, "请输入工友姓名和身份证", Toast.LENGTH_SHORT).show();
            } else {
                // For input "张三 11010519491231002X", getChinese returns "张三" and getNumber joins
                // "11010519491231002" and "X" into 18 characters. The name needs at least two
                // Chinese characters, and the number needs exactly 18 characters and must pass
                // IDCard.IDCardValidate.
                String name = getChinese();
                String number = getNumber();
                if (EmptyUtil.isEmpty(name) || name.length() < 2) {
                    Toast.makeText(mContext, "姓名格式不正确", Toast.LENGTH_SHORT).show();
                } else if (EmptyUtil.isEmpty(number) || number.length() != 18) {
                    Toast.makeText(mContext, "身份证格式不正确", Toast.LENGTH_SHORT).show();
                } else if (!IDCard.IDCardValidate(number)) {
                    Toast.makeText(mContext, "身份证格式不正确", Toast.LENGTH_SHORT).show();
                } else if (mPeopleIdCards.contains(number.toLowerCase()) || mPeopleIdCards.contains(number.toUpperCase())) {
                    Toast.makeText(mContext, "身份证已存在", Toast.LENGTH_SHORT).show();
                } else {
                    // Index 16 is the 17th character: odd gives sex 0 and even gives 1, so a 3
                    // gives 0 and a 4 gives 1. If parsing throws, the exception is swallowed and
                    // sex stays 0.
                    String gender = number.toString().substring(16, 17);
                    int sex = 0;
                    try {
                        if (Integer.parseInt(gender) % 2 == 1) {
                            // 男
                            sex = 0;
                        } else {
                            sex = 1;
                        }
                    } catch (Exception e) {
                    }
                    People people = new People(DataManager.getInstance().mUser.getUserid(), name, number, "", sex, 0,
                            getStringPinYin(name), mCompany, mPost, mChannel);
                    // The list, ID list and counters change here, before the insert runs; the
                    // screen only shows the new entry and counts in the task's onPostExecute.
                    mPeoples.add(0, people);
                    mPeopleIdCards.add(number);
                    if (sex == 0) {
                        mMaleCount++;
                    } else {
                        mFemaleCount++;
                    }
                    mAddPeopleAsyncTask = new AddPeopleAsyncTask();
                    mAddPeopleAsyncTask.execute(people);
                }
            }
        }

        if (v.getId() == R.id.add_channel_people_btn_voice) {
            // A new VoiceManager is created on each press and given mEtInput as its target.
            mVoiceManager = new VoiceManager(mContext);
            mVoiceManager.start(mEtInput, false);
        }

        if (v.getId() == R.id.add_channel_people_btn_scan) {
            // The dialog receives the same company, post and channel; onActivityResult forwards
            // results to the instance created here.
            mScanDialog = new ScanDialog(mContext, mCompany, mPost, mChannel);
            mScanDialog.show();
        }

        if (v.getId() == R.id.add_channel_people_btn_save_and_add) {
            // Save-and-add goes back to channel choice for the same company and post, while save
            // goes to the interview screen with only the company; both finish this activity.
            startActivity(new Intent(mContext, ChooseChannelActivity.class).putExtra("company", mCompany).putExtra("post", mPost));
            finish();
        }

        if (v.getId() == R.id.add_channel_people_btn_save) {
            startActivity(new Intent(mContext, InterViewActivity.class).putExtra("company", mCompany));
            finish();
        }
    }

    // 获取汉字
    private String getChinese() {
        String content = mEtInput.getText().toString().trim();
        // Collects every CJK ideograph in order, so characters separated by spaces or digits are
        // joined, e.g. "张 三1" gives "张三".
        Pattern p = Pattern.compile(CHINESE);
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            sb.append(m.group());
        }
        return sb.toString();
    }

    // 获取数字
    private String getNumber() {
        String content = mEtInput.getText().toString().trim();
        // Works the same way over NUMBER runs, so digits split by spaces are joined and stray
        // digits anywhere in the text are appended as well.
        Pattern p = Pattern.compile(NUMBER);
        Matcher m = p.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            sb.append(m.group());
        }
        return sb.toString();
    }

    // 汉字转换为汉语拼音
    private String getCharacterPinYin(char c) {
        // A new format is built for each character with tones removed. For a character with
        // several readings, only the first array element is used.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 输出设置，大小写，音标方式等
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] pinyin = null;
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // 如果c不是汉字，toHanyuPinyinStringArray会返回null
        return pinyin == null ? null : pinyin[0];
    }

    /**
     * Concatenates the per-character results with no separator, so "张三" becomes "zhangsan".
     */
    private String getStringPinYin(String str) {
        StringBuilder sb = new StringBuilder();
        String tempPinyin = null;
        for (int i = 0; i < str.length(); ++i) {
            tempPinyin = getCharacterPinYin(str.charAt(i));
            if (tempPinyin == null) {
                // 如果str.charAt(i)非汉字，则保持原样
                sb.append(str.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }
        return sb.toString();
    }

    /**
     * Public entry for removing one person; the list, ID list and counters change only after the
     * database delete finishes.
     */
    public void deletePeople(People people) {
        mDeletePeopleAsyncTask = new DeletePeopleAsyncTask();
        mDeletePeopleAsyncTask.execute(people);
    }

    /**
     * Shows the loading dialog around the insert, then refreshes the list, clears the input and
     * writes the three counters from the values onClick already updated.
     */
    private class AddPeopleAsyncTask extends AsyncTask<People, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(People... params) {
            DBManager.getInstance(mContext).insertPeople(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            mAdapter.notifyDataSetChanged();
            mEtInput.setText(null);
            mLayoutTitle.setVisibility(mPeoples.isEmpty() ? View.GONE : View.VISIBLE);
            mTvTotalCount.setText(String.valueOf(mPeoples.size()));
            mTvManCount.setText(String.valueOf(mMaleCount));
            mTvWomenCount.setText(String.valueOf(mFemaleCount));
        }
    }

    private class DeletePeopleAsyncTask extends AsyncTask<People, Void, People> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected People doInBackground(People... params) {
            DBManager.getInstance(mContext).deletePeoples(params[0]);
            return params[0];
        }

        @Override
        protected void onPostExecute(People result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            // The counter to lower follows the person's stored sex, the same rule used when
            // adding.
            if (result.getSex() == 0) {
                mMaleCount--;
            } else {
                mFemaleCount--;
            }
            // List.remove removes the first element equal to the given person, and the ID is
            // removed by its string, so both must match the entries held here.
            mPeoples.remove(result);
            mPeopleIdCards.remove(result.getIdCard());
            mLayoutTitle.setVisibility(mPeoples.isEmpty() ? View.GONE : View.VISIBLE);
            mTvTotalCount.setText(String.valueOf(mPeoples.size()));
            mTvManCount.setText(String.valueOf(mMaleCount));
            mTvWomenCount.setText(String.valueOf(mFemaleCount));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads people for this company id, post id and channel name; the channel is matched by its
     * name, not an id.
     */
    private class QueryPeopleAsyncTask extends AsyncTask<Void, Void, List<People>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected List<People> doInBackground(Void... params) {
            List<People> list = DBManager.getInstance(mContext).queryPeoples(mCompany.getId(), mPost.getId(),
                    mChannel.getName());
            return list;
        }

        @Override
        protected void onPostExecute(List<People> result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            mLayoutTitle.setVisibility(EmptyUtil.isEmpty(result) ? View.GONE : View.VISIBLE);
            // Everything in memory is reset before refilling, so a reload after adds or deletes
            // makes the list, ID list and counters match the database; an empty result leaves the
            // list empty and both counters at 0.
            mPeoples.clear();
            mPeopleIdCards.clear();
            mMaleCount = 0;
            mFemaleCount = 0;
            if (!EmptyUtil.isEmpty(result)) {
                mPeoples.addAll(result);
                for (People people : mPeoples) {
                    mPeopleIdCards.add(people.getIdCard());
                    if (people.getSex() == 0) {
                        mMaleCount++;
                    } else {
                        mFemaleCount++;
                    }
                }
            }

            mTvTotalCount.setText(String.valueOf(mPeoples.size()));
            mTvManCount.setText(String.valueOf(mMaleCount));
            mTvWomenCount.setText(String.valueOf(mFemaleCount));
            mAdapter.notifyDataSetChanged();
        }
    }
}
