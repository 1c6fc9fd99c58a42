/*
 * Redraws by an int type, signals success, and starts or stops loading.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseSupplementDepositView {

    public void refreshView(int type);

    public void onSuccess();

    public void startLoading();

    public void stopLoading();
}
