/*
 * Declares click handling and submission of a deposit value as a string.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

/**
 * 押金
 */
public interface IHouseSupplementDepositPresenter {
    void onClick(View v);

    void submit(String deposit);
}
