/*
 * Declares click handling for the cleaning fee screen.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

/**
 * 清洁费
 */
public interface IHouseSupplementClearFeePresenter {

    void onClick(View v);
}
