/*
 * Opens the cancellation-policy detail screen for the tapped option. Each of the four option rows
 * puts its own "unsubscribe_content" value, "1" to "4", on the intent and starts the screen for a
 * result with REQUEST_CODE.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementUnsubscribeContentActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementUnsubscribeView;

/**
 * (房源发布-取消政策)
 */
public class HouseSupplementUnsubscribePresenter extends BasePresenter implements IHouseSupplementUnsubscribePresenter {
    private IHouseSupplementUnsubscribeView iHouseSupplementUnsubscribeView;
    private Activity activity;
    /**
     * Public so the hosting activity can recognise this request in onActivityResult.
     */
    public static final int REQUEST_CODE=1000;

    public HouseSupplementUnsubscribePresenter(IHouseSupplementUnsubscribeView iHouseSupplementUnsubscribeView, Activity activity) {
        this.iHouseSupplementUnsubscribeView = iHouseSupplementUnsubscribeView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, but it is only started for the four option ids; a
        // click on any other view starts nothing.
        Intent intent = new Intent(activity,HouseSupplementUnsubscribeContentActivity.class);
        switch (v.getId()){
            case R.id.rl_house_unsubscribe_flexible:
                //灵活
                intent.putExtra("unsubscribe_content","1");
                activity.startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_medium:
                //中等
                intent.putExtra("unsubscribe_content","2");
                activity.startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_strict:
                //严格
                intent.putExtra("unsubscribe_content","3");
                activity.startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_very_strict:
                //非常严格
                intent.putExtra("unsubscribe_content","4");
                activity.startActivityForResult(intent,REQUEST_CODE);
                break;
        }

    }
}
