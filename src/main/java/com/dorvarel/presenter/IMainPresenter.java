package com.dorvarel.presenter;

/**
 * Declares requests for landlord information and the app version check.
 */
public interface IMainPresenter {
    void getLandlorInfo(String uid);

    void checkAppVersion(String versionName);
}
