package com.dorvarel.presenter;

/**
 * Declares a single request for the upload token.
 */
public interface IQiNiuTokenPresenter {
    void getQiNiuToken();
}
