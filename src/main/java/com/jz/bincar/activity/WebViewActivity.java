/*
 * Hosts a web page in a Tencent X5 WebView and lets its JavaScript open native screens through the
 * object registered as "AndroidTaskInterface". onCreate reads the page address from the "weburl"
 * extra, registers with EventBus and the WeChat API, then builds the views, configures the WebView
 * and loads the page; onDestroy undoes the EventBus registration and destroys the WebView. A
 * page's bindWx call starts WeChat authorization, and the result comes back later as a
 * ThirdLoginBean event, which is forwarded to a binding request whose outcome returns through the
 * CallBackInterface methods. The register and sign-in managers receive this activity's hashCode,
 * and freshWebview reloads only for events whose sign equals that same value.
 */
package com.jz.bincar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.google.gson.Gson;
import com.jz.bincar.R;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.bean.ThirdLoginBean;
import com.jz.bincar.event.WebViewFreshEvent;
import com.jz.bincar.manager.RegisterActiveManager;
import com.jz.bincar.manager.SignActiveManager;
import com.jz.bincar.okhttp.CallBackInterface;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Working;
import com.jz.bincar.view.SharePopWindow;
import com.jz.bincar.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back icon and receives network results for the third-party binding
 * request as a CallBackInterface.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, CallBackInterface {
    String TAG = "WebViewActivity";
    private TextView tvTitle;
    private ImageView ivBack;
    boolean isError;
    private String weburl;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout ll_root;

    private RegisterActiveManager registerActiveManager;
    private SignActiveManager signActiveManager;
    private IWXAPI mApi;
    /**
     * The same id is used both to create the WeChat API client and to register the app with it.
     */
    String APP_ID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // weburl is read only here and loaded only in beginLoad, so it must be set before
        // beginLoad runs.
        weburl = getIntent().getStringExtra("weburl");
        // Registration is needed for both @Subscribe methods to receive events, and onDestroy
        // pairs it with unregister.
        EventBus.getDefault().register(this);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mApi.registerApp(APP_ID);
        // The order matters: initView assigns webView, initWebSetting configures that instance,
        // and only then does beginLoad request the page.
        initView();
        initWebSetting();
        beginLoad();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Replaces the bar's default look with the app's progress drawable before any progress is
        // reported.
        Drawable drawable = getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(drawable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here releases its resources once the activity is gone; EventBus
        // is unregistered afterwards so no event reaches a destroyed view.
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWebSetting() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to call the methods exposed by WebInterface.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation data are each stored in a private app directory
        // named after its kind.
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setBlockNetworkImage(false);

        int sysVersion = Build.VERSION.SDK_INT;

        // Page scripts call the bridge through the global name "AndroidTaskInterface"; only
        // methods annotated with @JavascriptInterface can be called.
        webView.addJavascriptInterface(new WebInterface(), "AndroidTaskInterface");

        // A view holds one long-click listener, so the later setOnLongClickListener call replaces
        // this one and the listener left in place returns false.
        webView.setOnLongClickListener(view -> {
            return true;
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(v -> false);

        webView.setWebViewClient(webViewClient);

    }

    /**
     * 加载网页内容
     */
    protected void beginLoad() {
        isError = false;
        Log.e(TAG, "weburl: " + weburl);
        webView.loadUrl(weburl);

    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again if hidden and sets it, so
            // 30 makes it visible at 30 and a later 100 hides it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation is loaded into this same view and true is returned, so links open
            // inside this activity rather than elsewhere.
            if (Build.VERSION.SDK_INT >= 21) {
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The header shows the finished page's own title, so it changes with each page loaded.
            String title = view.getTitle();
            tvTitle.setText(title);
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            String url = webView.getUrl();
            // A current URL containing "&myearnclose=1", such as "...?id=5&myearnclose=1", closes
            // the page at once without walking the WebView history.
            if (url != null && url.contains("&myearnclose=1")) {
                closeApp();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeApp();
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always closes the page, unlike the back icon, which first goes
        // back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            closeApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return void
     * @Description: 关闭当前页面，没有上一页时回到首页
     */
    private void closeApp() {
        // When no previous activity is tracked, MainActivity is started in a cleared task so the
        // user lands on the home screen; finish runs in both cases.
        if (ActivityLifecycleHelper.getPreviousActivity() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        WebViewActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The register manager exists only after the page has called addInviteCode, hence the null
        // check.
        if (registerActiveManager != null) {
            registerActiveManager.onRelease();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ThirdLoginBean thirdLoginBean) {
        // Only results for this page pass: startWXLogin sets WXEntryActivity.currentPage to this
        // class's simple name before sending the request.
        if (!getClass().getSimpleName().equals(WXEntryActivity.currentPage)) {
            return;
        }
        // A status of "1" starts the binding request; any other status only reports failure.
        if (thirdLoginBean.getStatus().equals("1")) {
            loadingDialog.show();
            String uid = thirdLoginBean.getUid();
            String type = thirdLoginBean.getType();
            String username = thirdLoginBean.getUsername();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                // The uid is sent wrapped as a JSON object with a single "uid" key, and 67 is the
                // request code doneSuccess matches.
                Working.getUserBindingThird(this, 67, type, username, jsonObject.toString(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            T.showShort("绑定失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshWebview(WebViewFreshEvent webViewFreshEvent) {
        //刷新当前活动页
        if (webViewFreshEvent.getSign() == hashCode()) {
            // The sign is compared with this instance's hashCode, the value the managers receive
            // through setFromWeb, so other WebViewActivity instances ignore the event.
            webView.reload();
        }
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
        // Each of the three callbacks dismisses the loading dialog shown in onGetMessage before
        // reporting the outcome.
        loadingDialog.dismiss();
        switch (requestCode) {
            // Only request code 67 gets a success message; other codes just dismiss the dialog.
            case 67:
                T.showShort("绑定成功");
                break;
        }
    }

    @Override
    public void doneFailed(int requestCode, String msg, String errorcode) {
        loadingDialog.dismiss();
        T.showShort(msg);
    }

    @Override
    public void networkError(int requestCode) {
        loadingDialog.dismiss();
        T.showShort(getString(R.string.networkError));
    }

    /**
     * Methods called by page scripts through the bridge; none returns a value to the page, and
     * each acts on the outer activity.
     */
    private class WebInterface {

        /***
         *
         * 添加邀请码
         */
        @JavascriptInterface
        public void addInviteCode() {
            // The manager is created once and then reused, so setFromWeb runs only on the first
            // call, while signIn calls setFromWeb every time.
            if (registerActiveManager == null) {
                registerActiveManager = new RegisterActiveManager();
                registerActiveManager.setFromWeb(true, WebViewActivity.this.hashCode());
            }
            registerActiveManager.showDialog(WebViewActivity.this);
        }

        /***
         * js中调用了android的方法readArticleTask
         * 阅读文章或视频
         */
        @JavascriptInterface
        public void readArticleTask() {
            Log.e(TAG, "阅读文章或视频: ");
            // The reading, sharing, liking and commenting tasks all do the same thing: return to
            // the main screen.
            go2Mian();
        }

        /***
         * 分享文章或视频
         */
        @JavascriptInterface
        public void shareArticleTask() {
            Log.e(TAG, "分享文章或视频: ");
            go2Mian();
        }

        /***
         * 点赞文章或视频
         */
        @JavascriptInterface
        public void zanArticleTask() {
            Log.e(TAG, "点赞文章或视频: ");
            go2Mian();
        }

        /***
         * 评论文章或视频
         */
        @JavascriptInterface
        public void commentArticleTask() {
            Log.e(TAG, "评论文章或视频: ");
            go2Mian();
        }

        /***
         * 上传头像
         */
        @JavascriptInterface
        public void uploadHead() {
            Log.e(TAG, "上传头像: ");
            Intent intent = new Intent(WebViewActivity.this, EditInforActivity.class);
            startActivity(intent);
        }

        /***
         * 设置昵称
         */
        @JavascriptInterface
        public void setNickName() {
            Log.e(TAG, "设置昵称: ");
            Intent intent = new Intent(WebViewActivity.this, EditInforActivity.class);
            startActivity(intent);
        }

        /***
         * 绑定手机号
         */
        @JavascriptInterface
        public void bindPhoneNum() {
            Log.e(TAG, "绑定手机号: ");
            Intent intent = new Intent(WebViewActivity.this, OpenLiveBindActivity.class);
            // Started for a result with request code 1212, unlike the other screens opened here.
            startActivityForResult(intent, 1212);
        }

        /***
         * 用户身份认证
         */
        @JavascriptInterface
        public void userAuth() {
            Log.e(TAG, "身份认证: ");
            Intent intent = new Intent(WebViewActivity.this, UserAuthActivity.class);
            startActivity(intent);
        }

        /***
         * 发表文章
         */

        @JavascriptInterface
        public void sendArticle() {
            Log.e(TAG, "发表文章: ");
            Intent intent = new Intent(WebViewActivity.this, WriteArticleActivity.class);
            // The flag is passed as the string "0", not a number.
            intent.putExtra("isEdit", "0");
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendVideo() {
            Log.e(TAG, "发表视频: ");
            Intent intent = new Intent(WebViewActivity.this, SendVideoActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void bindWx() {
            Log.e(TAG, "绑定微信: ");
            startWXLogin();
        }

        /***
         * 每日签到
         */
        @JavascriptInterface
        public void signIn() {
            Log.e(TAG, "签到: ");
            if (signActiveManager == null){
                signActiveManager = new SignActiveManager();
            }
            signActiveManager.setFromWeb(true, WebViewActivity.this.hashCode());
            signActiveManager.showDialog(WebViewActivity.this);
        }


        private void startWXLogin() {
            // When isWXAppInstalled returns false only a message is shown and no request is sent.
            boolean isWXAppInstalledAndSupported = mApi.isWXAppInstalled();
            if (!isWXAppInstalledAndSupported) {
                T.showShort("您的设备未安装微信客户端");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // currentPage must be set before sendReq so the later ThirdLoginBean event passes
                // the check in onGetMessage.
                WXEntryActivity.currentPage = WebViewActivity.this.getClass().getSimpleName();
                mApi.sendReq(req);
            }

        }

        /***
         * 微信分享
         * @param shareInfo
         */
        @JavascriptInterface
        public void shareFriend(final String shareInfo) {
            // Null or empty input stops here without touching the UI thread.
            if (TextUtils.isEmpty(shareInfo)) {
                T.showShort("分享信息为空");
                return;
            }
            // Parsing and the popup run on the UI thread, since the popup is a view operation.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        // Gson fills title, content, imgurl and shareurl from JSON keys of the
                        // same names; any parse or display exception is only logged, so no popup
                        // appears.
                        ShareBean shareBean = gson.fromJson(shareInfo, ShareBean.class);
                        share(shareBean);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            });

        }

        /***
         * 去首页
         */
        @JavascriptInterface
        public void go2Mian() {
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the whole task, this activity included,
            // leaving MainActivity as its only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    public void share(ShareBean shareBean) {
        Log.e(TAG, "onItemChildClick: 分享");
        // The popup gets the share address, title, content and image address and is shown at the
        // bottom of the root layout.
        SharePopWindow sharePopWindow = new SharePopWindow(this, shareBean.getShareurl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImgurl());
        sharePopWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0, true);
    }

    /**
     * Holds the share details parsed from the page's JSON; a key missing from that JSON leaves its
     * field null.
     */
    public class ShareBean {

        /**
         * title : 我是标题
         * content : 内容
         * imgurl : www.baidu.com
         * shareurl : www.qq.com
         */

        private String title;
        private String content;
        private String imgurl;
        private String shareurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }
    }

}
