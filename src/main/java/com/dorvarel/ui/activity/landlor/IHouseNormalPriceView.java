/*
 * Four no-argument callbacks: start loading, stop loading, report an error, and report a
 * successful update.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseNormalPriceView {

    public void startLoading();

    public void stopLoading();

    public void showError();

    public void updateSuccess();

}
