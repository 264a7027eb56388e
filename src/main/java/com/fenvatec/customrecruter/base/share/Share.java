package com.fenvatec.customrecruter.base.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenvatec.customrecruter.base.util.From;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat (friends or timeline) through the WeChat SDK, whose answer comes
 * back to WXEntryActivity, and to QQ by handing the text to the QQ app.
 */
public class Share {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * timeline false sends to a friend, true to the timeline (朋友圈).
	 */
	public static void shareToWxWeb(Context context, boolean timeline, String title, String content, String url) {
		String appId = From.getFromWxAppId(context);
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public static void shareToQQ(Context context, String title, String content, String url, String imageUrl) {
		shareToQQApp(context, title, content, url);
	}

	/**
	 * The QQ app offers the QQ-space target itself, so this hands over the same text as shareToQQ.
	 */
	public static void shareToQQzone(Context context, String title, String content, String url, String imageUrl) {
		shareToQQApp(context, title, content, url);
	}

	/**
	 * The text is the title, the content and the url on separate lines. The image url is not
	 * sent: a plain text share carries no picture.
	 */
	private static void shareToQQApp(Context context, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
		// Without the QQ app nothing can take the intent.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}
}
