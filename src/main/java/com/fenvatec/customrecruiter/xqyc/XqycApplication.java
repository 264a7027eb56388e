/*
 * Runs once when the app process starts: stores this build's source value under sp_from,
 * initializes the IM manager, and adds a launcher shortcut that opens SplashActivity.
 */
package com.fenvatec.customrecruiter.xqyc;

import android.app.Application;

import com.fenvatec.customrecruiter.xqyc.activity.SplashActivity;
import com.fenvatec.customrecruter.base.manager.IMManager;
import com.fenvatec.customrecruter.base.util.From;
import com.fenvatec.customrecruter.base.util.Shortcut;
import com.don.libirary.utils.SharedPreferenceUtil;

public class XqycApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // util/From 读取 sp_from
        SharedPreferenceUtil.setSharedIntData(this, "sp_from", From.XQYC.getValue());
        // 连接之前必须先初始化
        IMManager.getInstance().init(this);
        // The shortcut comes last because From reads the sp_from value written above to find the
        // name and logo.
        new Shortcut(this, SplashActivity.class.getName()).add(From.getFromName(this), From.getFromLogo(this));
    }

}
