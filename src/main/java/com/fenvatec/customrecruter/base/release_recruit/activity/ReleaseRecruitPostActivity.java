/*
 * Implements a two-level job picker that returns the chosen parent and child post to its caller.
 * getAllPosts sends the "companyName" extra to the server. From the reply it builds the parent
 * list mPosts, the children grouped by parent id in mPostSons, and the ids the company has already
 * posted in mMyPostIds. The parent list is bound to mLvParent. The first onItemClick stores the
 * parent and swaps to the child list. The second rejects a child already posted, or else sets
 * RESULT_OK with parentId, parentName, sonId and sonName and finishes. Back and the back icon go
 * from the child list to the parent list before they close the screen.
 */
package com.fenvatec.customrecruter.base.release_recruit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.model.ReleaseRecruitPost;
import com.fenvatec.customrecruter.base.release_recruit.adapter.ReleaseRecruitPostAdapter;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布新招聘填写岗位的界面
 */
public class ReleaseRecruitPostActivity extends BaseActivity implements View.OnClickListener {

    // 顶部栏
    private ImageView mIvBack;

    // 内容
    private ListView mLvParent;
    /**
     * Which of the two lists is visible is the only record of the current level; onBackPressed,
     * onClick and onItemClick all branch on mLvParent's visibility.
     */
    private ListView mLvSon;

    // 加载框
    private LoadingDialog mLoadingDialog;

    // 公司名称
    private String mCompanyName;

    // 岗位信息
    private List<Integer> mMyPostIds = new ArrayList<>();
    private List<ReleaseRecruitPost> mPosts = new ArrayList<>();
    /**
     * The map is keyed by parent id. A parent whose entry had no "items" array gets no key, so get
     * returns null for it.
     */
    private Map<Integer, List<ReleaseRecruitPost>> mPostSons = new HashMap<>();
    /**
     * The parent chosen at the first level. It is set before the child list is shown and read when
     * the result is returned.
     */
    private ReleaseRecruitPost mPost;


    @Override
    public void onBackPressed() {
        // From the child list, back returns to the parent list instead of closing the screen.
        if (mLvParent.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            mLvParent.setVisibility(View.VISIBLE);
            mLvSon.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_release_recruit_post;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.release_recruit_post_iv_back);
        mLvParent = (ListView) findViewById(R.id.release_recruit_post_lv_parent);
        mLvSon = (ListView) findViewById(R.id.release_recruit_post_lv_son);
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        // This name is the only argument to the request, so the post list depends on it, and it is
        // sent as null if the extra is missing.
        mCompanyName = getIntent().getStringExtra("companyName");
        getAllPosts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_recruit_post_iv_back) {
            if (mLvParent.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                mLvParent.setVisibility(View.VISIBLE);
                mLvSon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取所有岗位列表
     */
    private void getAllPosts() {
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getAllPosts(mCompanyName, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                mLoadingDialog.dismiss();
                if (result.optInt("state") == 1) {
                    // 岗位信息
                    JSONArray data = result.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            // optInt and optString give 0 and an empty string for missing fields,
                            // so such entries still become posts.
                            ReleaseRecruitPost post = new ReleaseRecruitPost(item.optInt("id"), item.optString("name"));
                            mPosts.add(post);

                            // 子岗位信息
                            JSONArray items = item.optJSONArray("items");
                            if (items != null) {
                                for (int j = 0; j < items.length(); j++) {
                                    JSONObject postSon = items.optJSONObject(j);
                                    ReleaseRecruitPost son = new ReleaseRecruitPost(postSon.optInt("id"), postSon.optString("name"));
                                    // Parents with the same id share one child list. For example,
                                    // two parents with id 5 and two children each leave
                                    // mPostSons.get(5) with four entries.
                                    if (mPostSons.containsKey(post.getId())) {
                                        List<ReleaseRecruitPost> posts = mPostSons.get(post.getId());
                                        posts.add(son);
                                    } else {
                                        List<ReleaseRecruitPost> posts = new ArrayList<ReleaseRecruitPost>();
                                        posts.add(son);
                                        mPostSons.put(post.getId(), posts);
                                    }
                                }
                            }
                        }
                    }

                    // 已经发布过的岗位id
                    JSONArray myjobitems = result.optJSONArray("myjobitems");
                    if (myjobitems != null) {
                        for (int i = 0; i < myjobitems.length(); i++) {
                            JSONObject jsonObject = myjobitems.optJSONObject(i);
                            // Each entry contributes only its "id", which is later compared with
                            // the ids of picked child posts.
                            mMyPostIds.add(jsonObject.optInt("id"));
                        }
                    }
                } else {
                    Toast.makeText(mContext, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }
                // 显示数据
                mLvParent.setAdapter(new ReleaseRecruitPostAdapter(mContext, mPosts));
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
     * 岗位列表项点击：父岗位展开子岗位，子岗位返回选择结果
     */
    public void onItemClick(ReleaseRecruitPost post) {
        if (mLvParent.getVisibility() == View.VISIBLE) {
            mPost = post;
            mLvParent.setVisibility(View.GONE);
            mLvSon.setVisibility(View.VISIBLE);
            // The child adapter is built from mPostSons.get(post.getId()), which is null for a
            // parent that had no "items".
            mLvSon.setAdapter(new ReleaseRecruitPostAdapter(mContext, mPostSons.get(post.getId())));
        } else {
            // A child already posted by this company is refused, and the picker stays on the child
            // list.
            if (mMyPostIds.contains(post.getId())) {
                Toast.makeText(mContext, "已经发布过该岗位招聘,一个企业只能发布一个相同的岗位", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The parent values come from mPost, saved at the first click, and the child
                // values come from the post just picked.
                intent.putExtra("parentId", mPost.getId());
                intent.putExtra("parentName", mPost.getName());
                intent.putExtra("sonId", post.getId());
                intent.putExtra("sonName", post.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
