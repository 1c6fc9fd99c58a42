/*
 * Declares the single call that requests an upload token.
 */
package com.dorvarel.presenter.landlor;

/**
 * 七牛token
 */
public interface IPersonalAginTokenPresenter {
    void gettoken();
}
