/*
 * Logout view contract on top of IBase, told whether logout succeeded.
 */
package com.dorvarel.ui.fargment;

import com.dorvarel.ui.IBase;

public interface IPersonalLogoutView extends IBase{
    public void onSuccess(boolean isSuccess);
}
