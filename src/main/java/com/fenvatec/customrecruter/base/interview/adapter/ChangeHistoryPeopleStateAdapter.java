/*
 * Shows people's history records under letter headers taken from each record's pinyin sort key,
 * and lets the user toggle rows into a selection. The constructor builds a letter-to-first-row
 * index and a per-row section array once, from the list it is given, so the host can jump by
 * letter. fillContent works out each header again from the row above it. Each row tap updates one
 * selection map, tells ChangeHistoryPeopleStateFragment whether every row is now selected, and
 * re-binds the list. getSelectedPeople, selectAll and removeAll read or reset that same map.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.fragment.ChangeHistoryPeopleStateFragment;
import com.fenvatec.customrecruter.base.model.PeopleHistory;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ChangeHistoryPeopleStateAdapter extends BaseAdapter<PeopleHistory> {
    /**
     * Selected records keyed by postId + "-" + idCard, so post 7 with card "A1" gives "7-A1". Rows
     * that share both values share one entry, toggle together and count once.
     */
    private Map<String, PeopleHistory> mSelecteds = new HashMap<>();
    private ChangeHistoryPeopleStateFragment mFragment;

    private Map<String, Integer> mAlphaIndexer;
    private String[] mSections;

    public ChangeHistoryPeopleStateAdapter(Context context, ChangeHistoryPeopleStateFragment fragment, List<PeopleHistory> datas) {
        super(context, datas);
        this.mFragment = fragment;

        mAlphaIndexer = new HashMap<String, Integer>();
        mSections = new String[datas.size()];
        String preSortKey, curSortKey, str1, str2;

        // Example: sort keys "an", "ao", "bo" give letters A, A, B, so the indexer becomes {A=0,
        // B=2} and mSections becomes [A, null, B]. Row 0 always opens a section, because the " "
        // placeholder never equals a getAlpha result. If a letter shows up again after a different
        // letter, its index entry is overwritten with the start of the later run.
        for (int i = 0; i < datas.size(); i++) {
            curSortKey = datas.get(i).getPinYinSort();
            preSortKey = (i - 1) >= 0 ? datas.get(i - 1).getPinYinSort() : " ";
            str1 = getAlpha(curSortKey);
            str2 = ((i - 1) >= 0) ? getAlpha(preSortKey) : " ";

            if (!str2.equals(str1)) {
                // 保存一个字母开头的联系人的首个位置
                mAlphaIndexer.put(str1, i);
                // 保存当前位置的字母
                mSections[i] = str1;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_change_history_people_state;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView, final PeopleHistory entity, int position) {
        TextView mTvTitle = get(convertView, R.id.listitem_change_history_people_state_tv_title);
        LinearLayout mLayoutContent = get(convertView, R.id.listitem_change_history_people_state_layout_content);
        LinearLayout mLayoutSelect = get(convertView, R.id.listitem_change_history_people_state_layout_select);
        TextView mTvPost = get(convertView, R.id.listitem_change_history_people_state_tv_post);
        TextView mTvName = get(convertView, R.id.listitem_change_history_people_state_tv_name);
        TextView mTvIdCard = get(convertView, R.id.listitem_change_history_people_state_tv_idcard);

        String preSortKey, curSortKey, str1, str2;

        curSortKey = entity.getPinYinSort();
        preSortKey = (position - 1) >= 0 ? getListDatas().get(position - 1).getPinYinSort() : " ";
        str1 = getAlpha(curSortKey);
        str2 = ((position - 1) >= 0) ? getAlpha(preSortKey) : " ";
        // The header appears only on the first row of each letter run. It is hidden explicitly
        // otherwise, because a recycled row view may still carry a visible header.
        if (!str2.equals(str1)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(str1);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        mTvPost.setText(entity.getPostName());
        mTvName.setText(entity.getName());
        mTvIdCard.setText(entity.getIdCard());

        mLayoutSelect.setSelected(mSelecteds.containsKey(entity.getPostId() + "-" + entity.getIdCard()));
        mLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelecteds.containsKey(entity.getPostId() + "-" + entity.getIdCard())) {
                    mSelecteds.remove(entity.getPostId() + "-" + entity.getIdCard());
                } else {
                    mSelecteds.put(entity.getPostId() + "-" + entity.getIdCard(), entity);
                }
                // The fragment receives true only when the selection size equals getCount(), which
                // lets it track an all-selected state after each tap.
                mFragment.changeSelect(mSelecteds.size() == getCount());
                notifyDataSetChanged();
            }
        });
    }

    public Map<String, Integer> getAlphaIndexer() {
        return mAlphaIndexer;
    }

    public String[] getSections() {
        return mSections;
    }

    public PeopleHistory[] getSelectedPeople() {
        // Returns null rather than an empty array when nothing is selected, and the array follows
        // HashMap iteration order, not list order.
        if (EmptyUtil.isEmpty(mSelecteds)) {
            return null;
        } else {
            PeopleHistory[] peoples = new PeopleHistory[mSelecteds.size()];
            return mSelecteds.values().toArray(peoples);
        }
    }

    public void selectAll() {
        // Neither selectAll nor removeAll calls changeSelect, so a host that calls them must
        // update its own all-selected state.
        mSelecteds.clear();
        for (PeopleHistory people : getListDatas()) {
            mSelecteds.put(people.getPostId() + "-" + people.getIdCard(), people);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        mSelecteds.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取拼音首字母
     */
    private String getAlpha(String str) {
        String sortStr;
        // Null or blank keys map to "#", as does any key whose first non-space character is not an
        // ASCII letter. For example, "  zhang" gives "Z", "3abc" gives "#" and a key starting with
        // a Chinese character gives "#".
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            sortStr = (c + "").toUpperCase();
        } else {
            sortStr = "#";
        }

        return sortStr;
    }
}
