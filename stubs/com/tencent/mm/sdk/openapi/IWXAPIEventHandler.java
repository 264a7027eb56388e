// Stand-in for the old WeChat SDK's IWXAPIEventHandler: receives the requests and answers the WeChat app sends.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq baseReq);

	void onResp(BaseResp baseResp);
}
