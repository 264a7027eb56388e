/*
 * Hosts a web page in a WebView and lets the page's script drive native features. initContent
 * builds the page address from the url extra through RequestManager, enables JavaScript with no
 * cache and a fixed user agent, and exposes URLInterface under the name web. Through it the page
 * can close the screen, trigger re-login, open a share dialog, or start voice input whose text is
 * passed back to the page's voice_back function. The WebViewClient keeps links inside the view,
 * hands tel: links to the system and ties the loading dialog to page loads, while back presses
 * walk the page history first.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.dialog.ShareDialog;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.manager.VoiceManager;
import com.fenvatec.customrecruter.base.share.Share;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.don.libirary.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 根据URL动态设置相应功能的特殊页面
 */
public class RecruitPeopleActivity extends BaseActivity implements View.OnClickListener {

    //展示WebView
    private WebView mWvDisplay;

    /**
     * The WebViewClient shows it when each page load starts and dismisses it when the load
     * finishes.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Created in initContent and stopped in onDestroy so that recognition ends with the screen.
     */
    private VoiceManager mVoiceManager;

    @Override
    public void onBackPressed() {
        // The back key steps back through the page history before it closes the screen.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVoiceManager != null) {
            mVoiceManager.stop();//退出时关闭语音识别
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recruit_people;
    }

    @Override
    protected void initViews() {
        mWvDisplay = (WebView) findViewById(R.id.recruit_people_wv_display);
    }

    @Override
    protected void setListener() {
        mWvDisplay.setWebViewClient(new WebViewClient() {
            //打电话使用
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system through ACTION_VIEW so a dialer can handle them.
                // Every other link loads in this same view, and returning true tells the WebView
                // that the URL was handled here.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Uses mLoadingDialog, which initContent creates before the first loadUrl call.
                mLoadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initContent() {
        mLoadingDialog = new LoadingDialog(mContext);
        mVoiceManager = new VoiceManager(mContext);
        String url = getIntent().getStringExtra("url");
        WebSettings settings = mWvDisplay.getSettings();//为WebView设置单独的UA
        // The whole user agent string is replaced with this value.
        settings.setUserAgentString("android");
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registered before loadUrl, so the page's script can call window.web as soon as it runs.
        mWvDisplay.addJavascriptInterface(new URLInterface(), "web");
        mWvDisplay.loadUrl(RequestManager.getInstance(mContext).getRecruitPeopleUrl(url));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 操作返回，根据Web页加载的历史页面进行回退
     */
    private void back() {
        if (mWvDisplay.canGoBack()) {
            mWvDisplay.goBack();
        } else {
            finish();
        }
    }

    public class URLInterface {
        /**
         * 关闭
         */
        @JavascriptInterface
        public void back() {
            // Bridge methods are called on a WebView background thread, so each one posts its work
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 登出
         */
        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReLogin.reLogin(mContext);
                }
            });
        }

        /**
         * 分享
         *
         * @param title   标题
         * @param content 内容
         * @param url     地址
         */
        @JavascriptInterface
        public void share(final String title, final String content, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ShareDialog shareDialog = new ShareDialog(mContext);
                    shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                        @Override
                        public void onShare(ShareDialog.ShareType shareType) {
                            // The dialog closes once a target is chosen, and the page's title,
                            // content and url go to the matching share call; the boolean passed to
                            // shareToWxWeb is false for WECHAT and true for WECHAT_CIRCLE.
                            shareDialog.dismiss();
                            switch (shareType) {
                                case WECHAT:
                                    Share.shareToWxWeb(mContext, false, title, content, url);
                                    break;
                                case WECHAT_CIRCLE:
                                    Share.shareToWxWeb(mContext, true, title, content, url);
                                    break;
                                case QQ:
                                    Share.shareToQQ(mContext, title, content, url, null);
                                    break;
                                case QQZONE:
                                    Share.shareToQQzone(mContext, title, content, url, null);
                                    break;
                            }
                        }
                    });
                    shareDialog.show();
                }
            });
        }

        /**
         * 打开语音输入
         */
        @JavascriptInterface
        public void voice_enter() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each recognised result is sent back by loading a javascript: URL that calls
                    // the page's voice_back. For example, the result say "hi" becomes the literal
                    // "say \"hi\"".
                    mVoiceManager.start(new VoiceManager.OnVoiceListener() {
                        @Override
                        public void voice(String result) {
                            // 识别结果作为转义后的JS字符串传入
                            mWvDisplay.loadUrl("javascript:voice_back(" + JSONObject.quote(result) + ")");
                        }
                    }, false);
                }
            });
        }
    }
}
