/*
 * Declares click handling for the excess fee screen.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

/**
 * 超额费用
 */
public interface IHouseSupplementOverFeePresenter {

    void onClick(View v);
}
