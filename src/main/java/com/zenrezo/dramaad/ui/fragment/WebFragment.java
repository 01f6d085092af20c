/*
 * Shows the URL given to newInstance in a JavaScript-enabled WebView.
 */
package com.zenrezo.dramaad.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppFragment;
import com.zenrezo.dramaad.ui.activity.MainActivity;

/**
 *    desc   : 网页页面
 */
public final class WebFragment extends AppFragment<MainActivity> {

    private static final String INTENT_KEY_IN_URL = "url";

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        // The URL travels in the arguments Bundle, which the system keeps when it re-creates the
        // fragment, unlike a constructor field.
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView(View view) {
        WebView webView = view.findViewById(R.id.container);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws IllegalStateException for an instance not built by newInstance.
        // The plain WebViewClient keeps navigation inside the view.
        webView.loadUrl(requireArguments().getString(INTENT_KEY_IN_URL));
    }
}
