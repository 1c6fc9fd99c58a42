/*
 * View contract for an info update: success, failure with a message string, and a dialog toggle.
 */
package com.dorvarel.ui.activity.personal;

public interface IPersonalAreaView {

    void updataInfoSuccess();

    void updataInfoFailed(String data);

    void showLoadingDialog(boolean b);
}
