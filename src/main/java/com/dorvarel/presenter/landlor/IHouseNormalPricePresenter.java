/*
 * Declares one call that updates a house's normal price by house id.
 */
package com.dorvarel.presenter.landlor;

/**
 * 非专场定价
 */

public interface IHouseNormalPricePresenter {
    void updateNormalPrice(String houseId, String normalPrice);
}
