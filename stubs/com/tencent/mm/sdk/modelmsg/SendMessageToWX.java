// Stand-in for the old WeChat SDK's SendMessageToWX: the request that sends a message to a chat or to the timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		// 1: send a message
		@Override
		public int getType() {
			return 1;
		}
	}
}
