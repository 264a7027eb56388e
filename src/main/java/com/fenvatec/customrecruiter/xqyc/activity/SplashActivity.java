/*
 * Shows a splash layout, starts the push service with the "api_key" value from the app's manifest
 * meta-data, and routes the user onward after a 2000 ms delay. The delayed Enter task reads the
 * saved "sp_userinfo" string. If it is empty, the login screen opens; otherwise the user is loaded
 * into DataManager, the IM connection is started with that user's token, and the home screen
 * opens. The splash finishes itself in both cases, and onDestroy cancels the pending task.
 */
package com.fenvatec.customrecruiter.xqyc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pushservice.PushManager;
import com.fenvatec.customrecruiter.xqyc.R;
import com.fenvatec.customrecruter.base.activity.HomeActivity;
import com.fenvatec.customrecruter.base.activity.LoginActivity;
import com.fenvatec.customrecruter.base.manager.DataManager;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.don.libirary.activity.BindActivity;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.SharedPreferenceUtil;

public class SplashActivity extends BindActivity {

    private Handler mHandler = new Handler();

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initContent() {
        PushManager.startWork(getApplicationContext(),
                0,
                getMetaValue(getApplicationContext(), "api_key"));
        Enter enter = new Enter();
        mHandler.postDelayed(enter, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending Enter task, so leaving the splash within the 2 seconds does not start
        // another screen from a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns null when either argument is null, when the package lookup throws
     * NameNotFoundException, when the app has no meta-data bundle, or when the key is absent.
     */
    public String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

    private class Enter implements Runnable{

        @Override
        public void run() {
            String userInfo = SharedPreferenceUtil.getSharedStringData(mContext, "sp_userinfo");
            if (EmptyUtil.isEmpty(userInfo)) {
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing here and in the other branch keeps the splash off the back stack.
                finish();
            }else {

                // getUser must run before the next line, which reads mUser from DataManager to get
                // the token passed to conncet.
                DataManager.getInstance().getUser(userInfo);
                IMManager.getInstance().conncet(DataManager.getInstance().mUser.getRongyun_token());
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();

            }
        }
    }

}
