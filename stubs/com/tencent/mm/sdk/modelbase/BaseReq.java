// Stand-in for the old WeChat SDK's BaseReq: a request the app hands to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
