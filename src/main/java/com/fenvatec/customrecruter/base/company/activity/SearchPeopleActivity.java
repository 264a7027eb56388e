/*
 * Searches people by keyword, keeping a local history of search terms. It shows that history while
 * the user types and the server's results after a search. At startup a background task loads the
 * history from DBManager. The search button stores a new history entry in the background and calls
 * getPeople, which fetches matches through RequestManager and replaces the result list. The public
 * per-person actions (joinFail, interviewPass, join, delete, quit) each send one change and, on
 * success, set mRefresh and re-run the last search. Both back paths then report RESULT_OK to the
 * caller.
 */
package com.fenvatec.customrecruter.base.company.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.company.adapter.SearchPeopleAdapter;
import com.fenvatec.customrecruter.base.company.adapter.SearchPeopleRecordAdapter;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.DBManager;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.CompanyPeople;
import com.fenvatec.customrecruter.base.model.SearchPeopleRecord;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:人搜索
 *
 * @FileName: com.fenvatec.customrecruter.base.company.activity.SearchPeopleActivity.java
 */
public class SearchPeopleActivity extends BaseActivity implements View.OnClickListener ,TextWatcher{
    private ImageView mIvBack;
    private Button mBtnSearch;
    private DeleteEditText mEtInput;
    private LinearLayout mLayoutRecord;
    private LinearLayout mLayoutTitle;
    private LinearLayout mLayoutClear;
    private ListView mLvRecord,mLvDisplay;
    /**
     * History shown in mLvRecord. Every SearchPeopleRecordAdapter is built on this same list
     * instance, and the tasks change it only in onPostExecute, on the main thread.
     */
    private List<SearchPeopleRecord> mSearchRecords=new ArrayList<>();
    /**
     * Rows shown in mLvDisplay. Cleared and refilled only by a successful getPeople response, then
     * handed to a fresh SearchPeopleAdapter.
     */
    private List<CompanyPeople> mPeoples=new ArrayList<>();
    private QueryRecordsAsyncTask mQueryRecordsAsyncTask;
    private InsertRecordsAsyncTask mInsertRecordsAsyncTask;
    private DeleteRecordsAsyncTask mDeleteRecordsAsyncTask;
    private SearchPeopleRecordAdapter mSearchPeopleRecordAdapter;
    private SearchPeopleAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Last term passed to getPeople, saved before the request is sent. onRefresh, onActivityResult
     * and every successful person action re-query with it. Before the first search it is still
     * null, and those paths pass it on as is.
     */
    private String mKeyword;
    /**
     * Becomes true once any change succeeds or a child screen returns OK, and is never reset. The
     * back handlers read it to decide whether to report RESULT_OK.
     */
    private boolean mRefresh;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 0 with RESULT_OK counts as a change. It marks mRefresh
        // and re-runs the saved search so the list reflects the edit.
        if(requestCode==0&&resultCode==RESULT_OK){
            mRefresh=true;
            getPeople(mKeyword);
        }
    }

    @Override
    public void onBackPressed() {
        // System back and the mIvBack button follow the same rule: report RESULT_OK only when
        // something changed, otherwise leave the result unset.
        if(mRefresh){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_people;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.search_people_iv_back);
        mEtInput = (DeleteEditText) findViewById(R.id.search_people_et_input);
        mBtnSearch= (Button) findViewById(R.id.search_people_btn_search);
        mLayoutRecord=(LinearLayout)findViewById(R.id.search_people_layout_record);
        mLayoutTitle=(LinearLayout)findViewById(R.id.search_people_layout_title);
        mLvRecord=(ListView)findViewById(R.id.search_people_lv_record);
        mLayoutClear=(LinearLayout)findViewById(R.id.search_people_layout_clear);
        mLvDisplay=(ListView)findViewById(R.id.search_people_lv_display);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mLayoutClear.setOnClickListener(this);
        mEtInput.addTextChangedListener(this);
    }

    @Override
    protected void initContent() {
        // Created before the query task starts, because its onPreExecute and every request method
        // show this dialog.
        mLoadingDialog=new LoadingDialog(mContext);
        mQueryRecordsAsyncTask=new QueryRecordsAsyncTask();
        mQueryRecordsAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but the ids differ, so at most one branch runs per
        // click.
        if(v.getId()==R.id.search_people_iv_back){
            if(mRefresh){
                setResult(RESULT_OK);
            }
            finish();
        }
        if(v.getId()==R.id.search_people_btn_search){
            // Trimming makes space-only input count as empty. For example, "  " becomes "", which
            // shows a toast and stores nothing.
            final String value=mEtInput.getText().toString().trim();
            if(EmptyUtil.isEmpty(value)){
                Toast.makeText(mContext,"请填写搜索内容",Toast.LENGTH_SHORT).show();
                return;
            }
            SearchPeopleRecord searchPeopleRecord=new SearchPeopleRecord();
            // Each history entry carries the current user's id, so DataManager's mUser must
            // already be set when the button is pressed.
            searchPeopleRecord.setUserId(DataManager.getInstance().mUser.getUserid());
            searchPeopleRecord.setContent(value);
            // A new task is made per click because an AsyncTask instance can execute only once.
            // The database insert and the network search start together, and neither waits for the
            // other.
            mInsertRecordsAsyncTask=new InsertRecordsAsyncTask();
            mInsertRecordsAsyncTask.execute(searchPeopleRecord);
            getPeople(value);

        }
        if(v.getId()==R.id.search_people_layout_clear){
            // Deletes the stored history in the background, then empties the on-screen list in
            // onPostExecute.
            mDeleteRecordsAsyncTask=new DeleteRecordsAsyncTask();
            mDeleteRecordsAsyncTask.execute();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the input hides the results and shows the history panel again, until the
        // next successful getPeople swaps the panels back.
        mLayoutRecord.setVisibility(View.VISIBLE);
        mLvDisplay.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads every stored history record off the main thread, with the loading dialog visible for
     * the duration.
     */
    private class QueryRecordsAsyncTask extends AsyncTask<Void,Void,List<SearchPeopleRecord>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected List<SearchPeopleRecord> doInBackground(Void... voids) {
            return DBManager.getInstance(mContext).querySearchRecords();
        }

        @Override
        protected void onPostExecute(List<SearchPeopleRecord> searchPeopleRecords) {
            super.onPostExecute(searchPeopleRecords);
            mLoadingDialog.dismiss();
            // Clear-then-add keeps the list instance shared with the adapters. The title and clear
            // rows are visible only when at least one record came back.
            mSearchRecords.clear();
            if(!EmptyUtil.isEmpty(searchPeopleRecords)){
                mSearchRecords.addAll(searchPeopleRecords);
                mLayoutTitle.setVisibility(View.VISIBLE);
                mLayoutClear.setVisibility(View.VISIBLE);
            }else{
                mLayoutTitle.setVisibility(View.GONE);
                mLayoutClear.setVisibility(View.GONE);
            }
            mSearchPeopleRecordAdapter=new SearchPeopleRecordAdapter(mContext,mSearchRecords);
            mLvRecord.setAdapter(mSearchPeopleRecordAdapter);
        }
    }

    /**
     * Writes one record in the background, then passes the same object to onPostExecute for
     * display. It shows no loading dialog.
     */
    private class InsertRecordsAsyncTask extends AsyncTask<SearchPeopleRecord,Void,SearchPeopleRecord>{
        @Override
        protected SearchPeopleRecord doInBackground(SearchPeopleRecord... searchPeopleRecords) {
            DBManager.getInstance(mContext).insertSearchRecord(searchPeopleRecords[0]);
            return searchPeopleRecords[0];
        }

        @Override
        protected void onPostExecute(SearchPeopleRecord searchPeopleRecord) {
            super.onPostExecute(searchPeopleRecord);
            // Index 0 puts the latest search above older ones. The list is the adapter's, so it
            // changes here on the main thread, right before the notify.
            mSearchRecords.add(0,searchPeopleRecord);
            // The adapter is still null if this insert finishes before the startup query. If that
            // query finishes later, its clear-and-add replaces the list with the database
            // contents.
            if(mSearchPeopleRecordAdapter==null){
                mSearchPeopleRecordAdapter=new SearchPeopleRecordAdapter(mContext,mSearchRecords);
                mLvRecord.setAdapter(mSearchPeopleRecordAdapter);
            }else{
                mSearchPeopleRecordAdapter.notifyDataSetChanged();
            }
            if(EmptyUtil.isEmpty(mSearchRecords)){
                mLayoutTitle.setVisibility(View.GONE);
                mLayoutClear.setVisibility(View.GONE);
            }else{
                mLayoutTitle.setVisibility(View.VISIBLE);
                mLayoutClear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the stored history through deleteSearchRecord, which takes no argument, and then
     * shows an empty list.
     */
    private class DeleteRecordsAsyncTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DBManager.getInstance(mContext).deleteSearchRecord();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mLoadingDialog.dismiss();
            mSearchRecords.clear();
            mLayoutTitle.setVisibility(View.GONE);
            mLayoutClear.setVisibility(View.GONE);
            // A new adapter over the now-empty shared list, which resets the history ListView.
            mSearchPeopleRecordAdapter=new SearchPeopleRecordAdapter(mContext,mSearchRecords);
            mLvRecord.setAdapter(mSearchPeopleRecordAdapter);
        }
    }

    /**
     * Re-runs the last search with the saved keyword, without adding a history entry.
     */
    public void onRefresh(){
        getPeople(mKeyword);
    }

    public void getPeople(String keyWord){
        // The keyword is stored before the request is sent, so later re-queries reuse it even if
        // this call fails.
        mKeyword=keyWord;
        // Every callback branch below dismisses this dialog, so it closes on success, on re-login
        // and on error.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).searchPeople(keyWord, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                // A state of 1 marks success. Any other value shows the server's msg text and
                // leaves the current results untouched.
                if(o.optInt("state")==1){
                    List<CompanyPeople> peoples=new ArrayList<CompanyPeople>();
                    // A missing "items" array counts as zero matches. The list is cleared, an
                    // empty adapter is set and the results panel is still shown.
                    JSONArray array = o.optJSONArray("items");
                    if(array!=null) {
                        for(int i=0;i<array.length();i++){
                            JSONObject obj=array.optJSONObject(i);
                            CompanyPeople businessPeople=new CompanyPeople();
                            // Each array element is turned into a CompanyPeople by its own
                            // toObject, in server order.
                            businessPeople.toObject(obj);
                            peoples.add(businessPeople);
                        }
                    }
                    mPeoples.clear();
                    if(!EmptyUtil.isEmpty(peoples)){
                        mPeoples.addAll(peoples);
                    }
                    // A new adapter per response, over the same mPeoples list, rebinds the result
                    // ListView.
                    mAdapter= new SearchPeopleAdapter(mContext, mPeoples);
                    mLvDisplay.setAdapter(mAdapter);
                    // Swaps panels so results replace the history view. onTextChanged swaps them
                    // back.
                    mLayoutRecord.setVisibility(View.GONE);
                    mLvDisplay.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Sends a people id with free-text remarks. On state 1 it marks mRefresh, shows a toast and
     * re-queries with mKeyword so the row's new status appears.
     */
    public void joinFail(String peopleId,String remarks){
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).peopleJoinFail(peopleId, remarks, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                if(o.optInt("state")==1){
                    // Setting mRefresh here makes leaving the screen report RESULT_OK, so the
                    // caller can reload after this change.
                    mRefresh=true;
                    Toast.makeText(mContext, "流失成功", Toast.LENGTH_SHORT).show();
                    getPeople(mKeyword);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Marks the interview as passed for one person, dated today. The success path mirrors
     * joinFail: mark mRefresh, toast, re-query.
     */
    public void interviewPass(String peopleId){
        mLoadingDialog.show();
        // The date is today's date from TimeUtil in year-month-day form with a four-digit year,
        // not a value chosen by the caller.
        RequestManager.getInstance(mContext).peopleInterViewPass(peopleId,TimeUtil.getCurrentTime("yyyy-MM-dd"), new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                if(o.optInt("state")==1){
                    mRefresh=true;
                    Toast.makeText(mContext, "面试通过成功", Toast.LENGTH_SHORT).show();
                    getPeople(mKeyword);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Unlike interviewPass, the join date comes from the caller and is sent unchanged.
     */
    public void join(String peopleId,String joinDate){
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).peopleJoin(peopleId, joinDate, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                if(o.optInt("state")==1){
                    mRefresh=true;
                    Toast.makeText(mContext, "入职成功", Toast.LENGTH_SHORT).show();
                    getPeople(mKeyword);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Removes one person on the server. After success the re-query drops the row from the list,
     * since mPeoples is rebuilt from the response.
     */
    public void delete(String peopleId){
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).peopleDelete(peopleId, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                if(o.optInt("state")==1){
                    mRefresh=true;
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    getPeople(mKeyword);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * Records a departure with the caller's outJobTime. It follows the same state check, mRefresh
     * flag and re-query as the other actions.
     */
    public void quit(String peopleId,String outJobTime){
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).peopleQuit(peopleId, outJobTime, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject o) {
                mLoadingDialog.dismiss();
                if(o.optInt("state")==1){
                    mRefresh=true;
                    Toast.makeText(mContext, "离职成功", Toast.LENGTH_SHORT).show();
                    getPeople(mKeyword);
                }else{
                    Toast.makeText(mContext, o.optString("msg"), Toast.LENGTH_SHORT).show();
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
}
