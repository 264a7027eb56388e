/*
 * Handles the posting step where the job title is entered. next only fires the next listener when
 * check finds a non-blank trimmed title, which it also stores in mName. The underlined link asks
 * the host activity to start another posting through reRelease, with the same title check. init
 * fills the title from a CompanyInfo and hides the link, and empty clears the title.
 */
package com.fenvatec.customrecruter.base.release_recruit;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.model.CompanyInfo;
import com.fenvatec.customrecruter.base.release_recruit.activity.ReleaseRecruitActivity;
import com.fenvatec.customrecruter.base.view.DeleteEditText;
import com.don.libirary.utils.EmptyUtil;

/**
 * 发布新招聘：填写招聘标题
 */
public class TitleStep extends ReleaseRecruitStep implements View.OnClickListener {

    // 标题
    private DeleteEditText mEtName;

    // 引导发布其他岗位
    private TextView mTvAdd;

    // 标题内容
    public String mName;


    public TitleStep(ReleaseRecruitActivity activity, Context context, View contentRootView) {
        super(activity, context, contentRootView);
    }

    @Override
    public void initViews() {
        mEtName = (DeleteEditText) findViewById(R.id.release_recruit_title_et_name);
        mTvAdd = (TextView) findViewById(R.id.release_recruit_title_tv_add);
    }

    @Override
    public void initEvents() {
        mTvAdd.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        // The HTML makes only the trailing phrase underlined and coloured when it is passed
        // through Html.fromHtml.
        String text = "如果该企业还有其他岗位要招聘  <u><font color=#00ADEB>您可以点击这里</font></u>";
        mTvAdd.setText(Html.fromHtml(text));
    }

    @Override
    public void previous() {
        // There is no null check, so setOnPreviousListener must be called before previous runs.
        mOnPreviousListener.onPrevious();
    }

    @Override
    public void next() {
        if (check()) {
            mOnNextListener.onNext();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_recruit_title_tv_add) {
            // The title is validated and stored the same way check does before the host activity
            // is asked to start another posting.
            mName = mEtName.getText().toString().trim();
            if (EmptyUtil.isEmpty(mName)) {
                Toast.makeText(mContext, "请输入岗位标题", Toast.LENGTH_SHORT).show();
            } else {
                mActivity.reRelease();
            }
        }
    }

    public void init(CompanyInfo companyInfo) {
        mEtName.setText(companyInfo.getTitle());
        // INVISIBLE hides the link but keeps its layout space, so the surrounding widgets do not
        // shift.
        mTvAdd.setVisibility(View.INVISIBLE);
    }

    private boolean check() {
        // Trimming means a title made only of spaces counts as empty and is rejected.
        mName = mEtName.getText().toString().trim();
        if (EmptyUtil.isEmpty(mName)) {
            Toast.makeText(mContext, "请输入岗位标题", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void empty() {
        // 清空标题
        mName = null;
        // Both the stored value and the field are cleared, so a later next fails check until a
        // title is typed again.
        mEtName.setText(null);
    }
}
