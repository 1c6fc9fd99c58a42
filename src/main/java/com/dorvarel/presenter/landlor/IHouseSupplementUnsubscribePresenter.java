/*
 * Declares click handling for the reservation cancellation screen.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;

/**
 * 取消预约
 */
public interface IHouseSupplementUnsubscribePresenter {
    void onClick(View v);
}
