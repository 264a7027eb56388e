/*
 * Receives results handed back by the WX SDK. onCreate builds and registers an IWXAPI handle, then
 * passes the launching intent to handleIntent, which calls back onReq or onResp on this activity.
 * onResp shows a toast for success, user cancel or denied auth, then finishes, so the activity
 * lives only for one callback.
 */
package com.fenvatec.customrecruiter.xqyc.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mIwxapi.registerApp("YOUR_WX_APP_ID");
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error codes other than these three show no toast but still reach finish().
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
        }
        finish();
    }


}
