/*
 * Declares click handling and activity-result handling for the house pricing screen.
 */
package com.dorvarel.presenter.landlor;

import android.content.Intent;
import android.view.View;

/**
 * 房屋定价(房租设定)
 */
public interface IHouseSupplementPriceRulePresenter {
    //点击事件
    void onClick(View v);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
