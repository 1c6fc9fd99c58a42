/*
 * Shows the first-launch guide pages in a ViewPager. GuidePresenter builds the adapter and hands
 * it back through refreshViewpagerAdapter, and the start button and screen teardown are passed to
 * the same presenter.
 */
package com.dorvarel.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dorvarel.R;
import com.dorvarel.presenter.GuidePresenter;
import com.dorvarel.ui.adapter.GuideViewPagerAdapter;

/**
 * 引导页：首次启动时显示，点击开始按钮后进入登录页
 */
public class GuideActivity extends BaseActivity implements ILeadingView, View.OnClickListener {

    private ViewPager vp_guide;
    private Button btn_start;
    private GuidePresenter guidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        // Views are found before the presenter starts, because refreshViewpagerAdapter uses
        // vp_guide.
        guidePresenter = new GuidePresenter(this, this);
        guidePresenter.initData();
        guidePresenter.viewpageData();
    }

    @Override
    public void refreshViewpagerAdapter(GuideViewPagerAdapter adapter) {
        vp_guide.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            guidePresenter.startBtn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after super.onDestroy, once the pages are no longer shown.
        guidePresenter.bitmapDestory();
    }
}
