/*
 * Hosts a single web page. newInstance stores the URL in the fragment arguments, and
 * onActivityCreated reads it back, configures the WebView, sets cookies for the URL, installs both
 * clients and starts loading with a loading indicator shown. The nested chrome client hides that
 * indicator at progress 100 and copies non-empty page titles to the activity title. Link clicks go
 * through a WebViewClient that hands three custom schemes to other apps and loads everything else
 * in place. onDestroy tears the WebView down and clears the field, so it must not be used
 * afterward.
 */
package com.belbelor.piano.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;

import lib.tan8.util.StringUtil;
import lib.tan8.util.VolleyUtil;

public class WebViewFragment extends BaseFragment{

    /**
     * Filled by the generated binding class from the web_view id; cleared again in onDestroy and
     * by unbind.
     */
    @BindView(R.id.web_view)
    WebView mWebView;

    private String url;

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_web_view);
    }

    @Override
    public void initData() {
        super.initData();

    }

    public static WebViewFragment newInstance(String url) {

        Bundle args = new Bundle();
        // The key must match the one read back in onActivityCreated.
        args.putString("Extra_KEY",url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        url = getArguments().getString("Extra_KEY");
        // Whatever StringUtil.isEmpty reports as empty becomes the empty string, so url is never
        // null past this point.
        url = StringUtil.isEmpty(url) ? "" : url;

        // Settings are applied before any load, so the first page already runs with JavaScript and
        // DOM storage on.
        configureSettings(mWebView.getSettings());

        // Runs before loadUrl below, so the cookies are set ahead of the first request.
        VolleyUtil.SetCookie2(url, activity);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // These three schemes are handed to another app through an ACTION_VIEW intent
                    // instead of being loaded here.
                    if (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("mqqwpa://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                    // Ordinary links load in this same WebView; returning true on every path means
                    // the host always takes over navigation.
                    view.loadUrl(url);
                    return true;
                } catch (Exception e) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                }
            }
        });

        mWebView.loadUrl(url);
        // Dismissed by MyWebChromeClient once progress reaches 100.
        showLoading();
    }

    /**
     * Turns on JavaScript, DOM storage, databases, app cache and built-in zoom, and fits wide
     * pages to the screen through the wide viewport and overview mode.
     */
    private void configureSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final value 100 dismisses the indicator; intermediate progress is ignored.
            if (newProgress == 100) {
                dismissLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and both clients detached before destroy(), so no client holds the
        // fragment once the WebView is gone.
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public boolean isPreload() {
        // While history exists, steps back one page and reports true; only an empty history falls
        // through to the base class result.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            return super.isPreload();
        }
        return true;
    }
}
