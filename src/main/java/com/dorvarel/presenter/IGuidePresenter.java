/*
 * Declares the guide steps: build pages, add views, bind adapter, release, finish.
 */
package com.dorvarel.presenter;

import android.view.View;

public interface IGuidePresenter {
    void initData();

    void addViewList(View view);

    void viewpageData();

    void bitmapDestory();

    void startBtn();
}
