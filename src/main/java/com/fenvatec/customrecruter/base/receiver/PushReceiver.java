/*
 * Turns each push message into a notification through NotifyManager. The message's type field
 * chooses which one is shown.
 */
package com.fenvatec.customrecruter.base.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenvatec.customrecruter.base.manager.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push messages are JSON: type 1 新工友 (userid, zhaopinid), type 2 职多多工友, type 3 S推送 (url),
 * each with its title and content. Any other message is ignored.
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        try {
            // A message that is not a JSON object throws JSONException, which is only printed, so
            // no notification is shown.
            JSONObject json = new JSONObject(message);
            String title = json.optString("title");
            String content = json.optString("content");
            // optInt gives 0 when type is missing or not a number, and 0 falls to default, so
            // nothing is shown. optString gives an empty string for a missing title or content.
            switch (json.optInt("type")) {
                case 1:
                    // A missing userid or zhaopinid reaches NotifyManager as 0.
                    NotifyManager.showNewPeople(context, json.optInt("userid"), json.optInt("zhaopinid"), title, content);
                    break;
                case 2:
                    NotifyManager.showZhiduoduoPeople(context, title, content);
                    break;
                case 3:
                    NotifyManager.showSPush(context, title, content, json.optString("url"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
