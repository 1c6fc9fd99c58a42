/*
 * Three no-argument callbacks: start loading, stop loading, and success.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseSupplementLiveDaysView {
    public void startLoading();
    public void stopLoading();
    public void onSuccess();
}
