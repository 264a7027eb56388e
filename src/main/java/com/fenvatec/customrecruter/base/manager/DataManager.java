/*
 * Holds the app-wide session state in one lazily created instance: the logged-in user and ids,
 * company and post lists, and friend and contact lookups. These are public fields that other
 * classes read and write directly.
 */
package com.fenvatec.customrecruter.base.manager;

import com.fenvatec.customrecruter.base.model.Company;
import com.fenvatec.customrecruter.base.model.Friend;
import com.fenvatec.customrecruter.base.model.Post;
import com.fenvatec.customrecruter.base.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {

    private static volatile DataManager mManager;

    public String mUserId;
    public String mBluetoothMac;
    public User mUser = new User();
    public String mChannelId;

    public List<Company> mCompanies = new ArrayList<Company>();
    public List<Company> mInterViewCompanies = new ArrayList<Company>();
    public Map<String, List<Post>> mPosts = new HashMap<String, List<Post>>();

    public Map<String, Friend> mFriends = new HashMap<String, Friend>();
    public List<String> mContactsNames = new ArrayList<String>();
    public List<String> mContactsNamePinYins = new ArrayList<String>();
    public Map<String, List<String>> mContacts = new HashMap<String, List<String>>();

    private DataManager() {

    }

    public static synchronized DataManager getInstance() {
        if (mManager == null) {
            mManager = new DataManager();
        }
        return mManager;
    }

    /**
     * Replaces mUser with a new User filled by parsing userInfo, so fields of the previous user
     * never carry over.
     */
    public void getUser(String userInfo) {
        mUser = new User();
        mUser.parse(userInfo);
    }

    /**
     * Drops the shared instance, so the next getInstance call builds an empty one, while callers
     * still holding the old reference keep seeing the old data.
     */
    public void clear() {
        mManager = null;
    }

}
