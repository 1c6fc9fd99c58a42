/*
 * One callback, refreshPrice, that is handed a HouseListBean model.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.HouseListBean;

public interface IHousePriceTypeView {
    public void refreshPrice(HouseListBean model);
}
