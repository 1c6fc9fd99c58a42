/*
 * View contract for an auth screen: dialog toggle, toasts, starting an activity for a result,
 * picture callbacks with a url or failure, and auth success.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;

public interface IPersonalAuthView {

    void showLoadDialog(boolean isShow);

    void toastString(String str);

    void startActivityResult(Intent intent, int requestCode);

    void facePicToQiNiuFailed();

    void facePicToQiNiuSuccess(String url);

    void authSuccess();
}
