/*
 * Callbacks for the edit screen: a picture result with a url or failure, starting an activity for
 * a request code, update success or failure, a key string, and toasts.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;

/**
 * 用户资料编辑Activity Mvp IView接口
 */
public interface IPersonalEditInfoView {

    void facePicToQiNiuSuccess(String url);

    void facePicToQiNiuFailed();

    void startActivityResult(Intent intent, int requst_code);

    void updataInfoSuccess();

    void updataInfoFailed();

    // Dialog Loading展现
    void showLoadingDialong(boolean isShow);

    void getQiNiuKeyAfter(String key);

    void toastString(String str);

}
