/*
 * View callbacks for password retrieval: loading animation, result flag and user info.
 */
package com.dorvarel.ui.fargment.user;

public interface IUserRetrieverFView {
  void showLoadAnim();

  void disLoadAnim();

  void onSuccess(boolean success);

  void setUser(String userInfo);

}
