/*
 * Contract for a chat login with a mobile and a huanxin string, plus callbacks for success, error
 * code with message, and progress.
 */
package com.dorvarel.presenter.user;

public interface IHuanxinLoginPresenter {
    void huanxinLogin(String mobile, String huanxin);

    void OnMessageSuccess();

    void OnMessageError(int code, String message);

    void OnMessageProgress(int progress, String status);
}
