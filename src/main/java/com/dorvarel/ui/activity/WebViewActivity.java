/*
 * Shows a web page chosen by the "tag" extra and, for TAG_ZHIMA_AUTH, collects a result reported
 * by the page. onCreate reads the extras and resets the static result, sets the title, then builds
 * a WebView inside ll_web and loads the page. Only for TAG_ZHIMA_AUTH is a MapH5 bridge exposed to
 * the page as androidJS; its calls set result or finish with it. Leaving by the title back button
 * or the back key returns RESULT_OK with "ZhiMaResult" only when result is 2.
 */
package com.dorvarel.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorvarel.R;

/**
 * 用于显示注册协议
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Callers pass one of these values as the "tag" extra. Any other value, including a missing
     * extra (0), sets no title and loads no page.
     */
    public static int TAG_REGISTER = 10001;//显示注册页面
    public static int TAG_HOST_AGREEMENT = 10002;//显示房东注册页面

    public static int TAG_ZHIMA_AUTH = 10003;//芝麻信用验证地址

    public static int TAG_HOST_AGREEMENT_CHINA = 10004;//中国城市，显示房东注册协议页面

    private int tag;
    private WebView mWebView;
    private String url;
    private LinearLayout ll_web;

    private final String URL_REGISTER = "/tgweb_app/templates/html/register.html";//注册网址
    private final String URL_HOST_AGREEMENT = "/tgweb_app/templates/html/uploadHouse.html";//房东注册网址

    private final String URL_HOST_AGREEMENT_CHINA = "/tgweb_app/templates/html/uploadHouseForChina.html";//中国城市的 房东注册网址

    /**
     * Static, so the bridge and both back handlers read and write the same value.
     */
    public static int result = -1;//2,芝麻认证;-1,未认证


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initData must come first, because setTitle and initView both branch on tag.
        initData();
        setTitle();
        initView();
    }

    private void initView() {
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        // Created in code and added to ll_web, so onDestroy can detach and destroy it.
        mWebView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        ll_web.addView(mWebView);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 不使用WebView内置的缩放机制
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 不显示Android内置的缩放按钮
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);

        if (tag == TAG_ZHIMA_AUTH) {
            // The page reaches MapH5 methods as androidJS.setZhiMaResult and
            // androidJS.acitvityFinish.
            mWebView.addJavascriptInterface(new MapH5(this), "androidJS");
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated link in this same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }
        });

        loadWeb();
    }

    private void loadWeb() {
        // The three fixed paths share one host. The zhima page instead comes from the "zhimaurl"
        // extra and is skipped if that extra is empty.
        if (tag == TAG_REGISTER) {
            mWebView.loadUrl("http://web.example" + URL_REGISTER);
        } else if (tag == TAG_HOST_AGREEMENT) {
            mWebView.loadUrl("http://web.example" + URL_HOST_AGREEMENT);
        } else if (tag == TAG_HOST_AGREEMENT_CHINA) {
            mWebView.loadUrl("http://web.example" + URL_HOST_AGREEMENT_CHINA);
        } else if (tag == TAG_ZHIMA_AUTH) {
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    private void initData() {
        tag = getIntent().getIntExtra("tag", 0);
        url = getIntent().getStringExtra("zhimaurl");
        // Each visit starts unauthorised, so only this visit's page can report a success.
        result = -1;
    }

    private void setTitle() {
        if (tag == TAG_REGISTER) {
            setTitleStr(getString(R.string.register_agreement_name));
        } else if (tag == TAG_HOST_AGREEMENT || tag == TAG_HOST_AGREEMENT_CHINA) {
            setTitleStr(getString(R.string.register_service_agreement));
        } else if (tag == TAG_ZHIMA_AUTH) {
            setTitleStr(getString(R.string.zhima));

        }
        // Behaves the same as onBackPressed: a result of 2 is returned, and otherwise the activity
        // just finishes.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("ZhiMaResult", result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (result == 2) {
            Intent intent = new Intent();
            intent.putExtra("ZhiMaResult", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView from its parent and stops loading before destroy.
        if (ll_web != null && mWebView != null) {
            ll_web.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            ll_web = null;
        }
    }

    /**
     * 与H5 页面 交互js 定义
     */
    private class MapH5 {
        private WebViewActivity ac;

        public MapH5(WebViewActivity activity) {
            ac = activity;
        }

        /**
         * H5 设置芝麻认证结果
         */
        @JavascriptInterface
        public void setZhiMaResult(int result) {
            // Writes the static field, so the next back press returns this value if it is 2.
            WebViewActivity.result = result;
        }

        /**
         * H5 返回
         */
        @JavascriptInterface
        public void acitvityFinish() {
            // Returns whatever result holds, even -1, with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("ZhiMaResult", WebViewActivity.result);
            ac.setResult(RESULT_OK, intent);
            ac.finish();
        }
    }
}
