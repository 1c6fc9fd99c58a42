/*
 * View contract for feedback success or failure, plus loading start and stop.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.ui.IBase;

public interface IFeedbackView extends IBase {
    void feedback(boolean isSuccess);

    void startLoading();

    void stopLoading();
}
