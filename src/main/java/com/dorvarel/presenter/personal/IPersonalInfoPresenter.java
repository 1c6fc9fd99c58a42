/*
 * Contract for loading personal info and receiving forwarded permission request results.
 */
package com.dorvarel.presenter.personal;

import android.support.annotation.NonNull;

public interface IPersonalInfoPresenter {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void getInfo();
}
