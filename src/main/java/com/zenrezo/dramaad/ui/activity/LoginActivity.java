/*
 * Loads the login page URL passed in the intent into a JavaScript-enabled WebView and exposes a
 * bridge object named android. When the page calls login, the user id and token are written to
 * MMKV. Then, on the UI thread, MainActivity is opened and this activity finishes.
 */
package com.zenrezo.dramaad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppActivity;

/**
 *    desc   : 登录页：H5 登录页面，登录成功后由页面通过 JS 桥回传用户信息
 */
public final class LoginActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";
    /** H5 页面调用的 JS 对象名：window.android.login(userId, token) */
    static final String JS_BRIDGE_NAME = "android";

    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a non-Activity context, such as the Application, without
        // FLAG_ACTIVITY_NEW_TASK makes startActivity throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.container);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new LoginBridge(), JS_BRIDGE_NAME);
    }

    @Override
    protected void initData() {
        // Runs after initView in AppActivity's order, so the bridge is registered before the page
        // loads.
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_KEY_IN_URL));
    }

    /**
     * 登录页面的 JS 桥
     */
    final class LoginBridge {

        /**
         * 登录成功：保存用户信息，进入主页
         */
        @JavascriptInterface
        public void login(String userId, String token) {
            MMKV.defaultMMKV().encode(AppNames.USER_ID, userId);
            MMKV.defaultMMKV().encode(AppNames.USER_TOKEN, token);
            // JavascriptInterface methods are called on a WebView background thread, so opening
            // the next screen and finishing are posted to the UI thread, after both values are
            // stored.
            runOnUiThread(() -> {
                MainActivity.start(getContext());
                finish();
            });
        }
    }
}
