/*
 * Contract for chat login and logout. The OnHuanxin methods receive raw results, and the OnMessage
 * methods handle them after they are moved to the presenter's thread, as HuanXinPresenter does
 * through a Handler.
 */
package com.dorvarel.presenter.message;

public interface IHuanXinPresenter {
    void huanxinLogin(String code, String pwd);
    void huanxinLogout();

    void OnHuanxinSuccess(int action);
    void OnHuanxinError(int action, int code, String message);
    void OnHuanxinProgress(int action, int progress, String status);

    void OnMessageSuccess(int action);
    void OnMessageError(int action, int code, String message);
    void OnMessageProgress(int action, int progress, String status);
}
