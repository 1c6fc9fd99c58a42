/*
 * Shows the withdrawal explanation page in a WebView with JavaScript enabled and caching off. A
 * loading indicator appears before the load starts, and the WebViewClient dismisses it when the
 * page finishes. refreshView has no body, so the page content comes only from the URL load.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvarel.R;
import com.dorvarel.presenter.personal.PersonalWithdrawCashIntroPresenter;
import com.dorvarel.ui.activity.BaseActivity;

/*
*@Description: 提现说明
 */
public class PersonalWithdrawCashIntroActivity extends BaseActivity implements IPersonalWithdrawCashIntroView{

    private WebView wv_intro;//显示提现说明
    private PersonalWithdrawCashIntroPresenter personalWithdrawCashIntroPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_withdraw_cash_intro);
        initTitle();
        initView();
    }

    private void initView(){
        wv_intro = (WebView)findViewById(R.id.wv_intro);
        // Paired with disLoading in onPageFinished. If the page never finishes, the indicator
        // stays shown.
        showLoading();
        WebChromeClient wvcc = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        wv_intro.setWebChromeClient(wvcc);
        WebSettings websetting = wv_intro.getSettings();
        // No-cache mode, together with clearing the cache and history below, makes each visit
        // fetch the page again and gives the back list nothing to return to.
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setSupportZoom(false);                          //不支持缩放
        websetting.setJavaScriptEnabled(true);                     //支持js
        websetting.setBuiltInZoomControls(false);                   //不显示缩放按钮
        wv_intro.clearCache(true);                          //清除缓存
        wv_intro.clearHistory();                               //清除历史
        // A WebViewClient keeps link navigation inside this view rather than handing it to another
        // app. It also provides the onPageFinished hook that ends loading.
        wv_intro.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                disLoading();
            }
        });
        // The load starts only after the clients and settings are in place, so the finish callback
        // is already set for the first page.
        wv_intro.loadUrl("https://www.baidu.com");
    }

    private void initTitle(){
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        setTitleStr(getString(R.string.finance_withdraw_intro));
    }

    @Override
    public void refreshView(String intro) {
    }
}
