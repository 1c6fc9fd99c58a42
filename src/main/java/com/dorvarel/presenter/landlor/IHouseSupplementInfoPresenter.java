/*
 * Declares the house info screen's setup of five summary text views, click handling, and handling
 * of results from started activities.
 */
package com.dorvarel.presenter.landlor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 补充房源信息(房屋信息)
 */
public interface IHouseSupplementInfoPresenter {
    void initData(TextView infoname, TextView infoType, TextView infoAddress, TextView infoBed, TextView infoPrice);

    //点击
    void onClick(View v);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
