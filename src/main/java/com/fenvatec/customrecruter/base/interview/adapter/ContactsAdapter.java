/*
 * Shows contact names with their phone numbers in a list grouped under letter headers, and returns
 * a chosen number to the calling activity. Header letters come from DataManager's pinyin list,
 * read at the same index as each row. That list must therefore be in the same order as the names
 * and at least as long. The constructor precomputes the first position of each letter, exposed
 * through getAlphaIndexer and getSections, and fillContent repeats the same comparison to decide
 * whether a row shows its header. A contact with one number finishes the activity at once; several
 * numbers open a phone chooser dialog.
 */
package com.fenvatec.customrecruter.base.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.interview.dialog.ChooseContactsPhoneDialog;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.don.libirary.adapter.BaseAdapter;
import com.don.libirary.utils.EmptyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactsAdapter extends BaseAdapter<String> {
    /**
     * Each letter maps to the position where a run of that letter starts. If the same letter
     * starts two separate runs, the later position overwrites the earlier one.
     */
    private Map<String, Integer> mAlphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置

    /**
     * Has the same length as the data. Only positions that start a new letter run are set; all
     * other slots stay null.
     */
    private String[] mSections;// 存放存在的汉语拼音首字母
    
    public ContactsAdapter(Context context, List<String> datas) {
        super(context, datas);
        mAlphaIndexer = new HashMap<String, Integer>();
        mSections = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            String curSortKey = DataManager.getInstance().mContactsNamePinYins.get(i);  //当前sortKey;  
            String preSortKey;  //前一个sortKey;  
            if ((i - 1) >= 0) {  
                preSortKey = DataManager.getInstance().mContactsNamePinYins.get(i - 1); //获取前一个sortKey;  
            } else {  
                preSortKey = " ";  
            }
            String curStr = getAlpha(curSortKey); //获取当前的sortLetters;  
            // The first row is compared against a single space, which getAlpha never returns, so
            // position 0 always starts a section.
            String preStr = (i-1) >= 0 ? getAlpha(preSortKey) : " ";  
            // For example, the keys "an", "bo", "bai" and "chen" give the letters A, B, B and C.
            // That yields the entries A→0, B→1, C→3 and the sections [A, B, null, C].
            if (!preStr.equals(curStr)) {  
                mAlphaIndexer.put(curStr, i);  
                mSections[i] = curStr;
            }  
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_contacts;
    }

    @Override
    protected void fillContent(ViewGroup parent, View convertView,
            final String entity, final int position) {
        TextView mTvTitle = (TextView) get(convertView, R.id.listitem_contacts_tv_title);
        LinearLayout mLayoutContent = (LinearLayout) get(convertView, R.id.listitem_contacts_layout_content);
        TextView mTvName = (TextView) get(convertView, R.id.listitem_contacts_tv_name);
        TextView mTvPhone = (TextView) get(convertView, R.id.listitem_contacts_tv_phone);
        
        final String name = entity;
        // This is null when the name is not a key of the contacts map.
        String phone = getPhone(name);
        
        String curSortKey = DataManager.getInstance().mContactsNamePinYins.get(position);  //当前sortKey;  
        String preSortKey;  //前一个sortKey;  
        if ((position - 1) >= 0) {  
            preSortKey = DataManager.getInstance().mContactsNamePinYins.get(position - 1); //获取前一个sortKey;  
        } else {  
            preSortKey = " ";  
        }
        String curStr = getAlpha(curSortKey); //获取当前的sortLetters;  
        String preStr = (position-1) >= 0 ? getAlpha(preSortKey) : " ";  
        // Uses the same test as the constructor, so a header appears exactly on the rows recorded
        // in mSections. Setting GONE otherwise clears a header left over on a recycled row.
        if (!preStr.equals(curStr)) {  
            mTvTitle.setVisibility(View.VISIBLE);  
            mTvTitle.setText(curStr);  
        } else {  
            mTvTitle.setVisibility(View.GONE);  
        }
        
        mTvName.setText(name);
        mTvPhone.setText(phone);
        
        mLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name missing from the map, or mapped to an empty list, does nothing on tap.
                if(DataManager.getInstance().mContacts.containsKey(name)){
                    List<String> list = DataManager.getInstance().mContacts.get(name);
                    if(EmptyUtil.isEmpty(list))return;
                    // A single number is returned directly as the "phone" extra with RESULT_OK;
                    // the cast requires an Activity context.
                    if(list.size() == 1){
                        Intent intent = new Intent();
                        intent.putExtra("phone", list.get(0));
                        ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity)mContext).finish();
                    }else{
                        // Several numbers are offered in a dialog, and that dialog's adapter sets
                        // the result and finishes instead.
                        ChooseContactsPhoneDialog dialog = new ChooseContactsPhoneDialog(mContext, list);
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 获取首字母的map
     * @return
     */
    public Map<String, Integer> getAlphaIndexer() {
        return mAlphaIndexer;
    }

    /**
     * 获取首字母集合
     * @return
     */
    public String[] getSections() {
        return mSections;
    }
    
    /**
     * 获取姓名的电话号码
     * @param name
     * @return
     */
    private String getPhone(String name){
        // Joins all numbers for the name with newlines and then removes the trailing newline. For
        // example, ["111", "222"] gives "111\n222".
        if(DataManager.getInstance().mContacts.containsKey(name)){
            List<String> list = DataManager.getInstance().mContacts.get(name);
            StringBuffer buffer = new StringBuffer();
            for(String str : list){
                buffer.append(str).append("\n");
            }
            // An empty number list leaves no newline to remove and yields an empty string.
            if(buffer.lastIndexOf("\n") != -1){
                buffer.delete(buffer.lastIndexOf("\n"), buffer.length());
            }
            return buffer.toString();
        }
        return null;
    }
    
    /**
     * Returns the uppercase first letter of the trimmed key, or "#" when the key is null, blank or
     * does not start with a Latin letter. For example, " li" gives "L", "3a" gives "#" and ""
     * gives "#".
     */
    private String getAlpha(String str) {  
        String  sortStr = "";
        if (str == null) {  
            sortStr = "#";  
        }else if(str.trim().length() == 0) {  
            sortStr = "#";  
        } else {  
            sortStr = str.trim().substring(0, 1).charAt(0)+"";  
            // 正则表达式，判断首字母是否是英文字母  
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
            if (pattern.matcher(sortStr).matches()) {  
                sortStr = (str.trim().substring(0, 1).charAt(0)+"").toUpperCase();  
            } else {  
                sortStr = "#";  
            }  
        }  
        return sortStr;  
    }  

}
