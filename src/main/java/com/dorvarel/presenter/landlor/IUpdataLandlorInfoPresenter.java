/*
 * Declares updating a landlord's name and avatar.
 */
package com.dorvarel.presenter.landlor;

public interface IUpdataLandlorInfoPresenter {
    void updataInfo(String name,String avatar);
}
