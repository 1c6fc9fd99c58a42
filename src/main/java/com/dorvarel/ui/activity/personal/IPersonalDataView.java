/*
 * View contract: update success, toast text, and a loading-dialog toggle.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.ui.IBase;

public interface IPersonalDataView extends IBase{

    void updateSuccess();
    void toastString(String str);
    void showLoadingDialong(boolean isShow);
}
