/*
 * View callbacks for sending a verification code: loading state and result flag.
 */
package com.dorvarel.ui.fargment.user;

public interface IUserSendCodeFView {
  void startLoading();

  void stopLoading();

  void sendCode(boolean success);

}
