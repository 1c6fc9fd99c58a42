/*
 * Contract for a presenter that fetches the user's finance details.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.presenter.IBasePresenter;

public interface IFinanceManagerPresenter extends IBasePresenter {

    void getFinanceDetail();

}
