// Stand-in for the old WeChat SDK's WXAPIFactory: the WeChat app is not rebuilt; requests go to it as intents, and its answer is read from the intent it sends back.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context, appId);
	}

	private static class WXAPI implements IWXAPI {
		private static final String WX_PACKAGE = "com.tencent.mm";
		// The extra in which the WeChat app's answer carries its error code.
		private static final String EXTRA_ERR_CODE = "errCode";

		private Context mContext;
		private String mAppId;

		WXAPI(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			SendMessageToWX.Req sendReq = (SendMessageToWX.Req) req;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WX_PACKAGE);
			intent.setType("text/plain");
			intent.putExtra("title", sendReq.message.title);
			intent.putExtra("description", sendReq.message.description);
			intent.putExtra("url", ((WXWebpageObject) sendReq.message.mediaObject).webpageUrl);
			intent.putExtra("scene", sendReq.scene);
			intent.putExtra("appId", mAppId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}
	}
}
