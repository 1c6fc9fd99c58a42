/*
 * Declares binding two stay-length fields, click handling, and submitting minimum and maximum day
 * values as strings.
 */
package com.dorvarel.presenter.landlor;

import android.view.View;
import android.widget.EditText;

public interface IHouseSupplementLiveDaysPresenter {
    void initData(EditText liveDayMoreEditText, EditText liveDayEditText);

    //点击事件
    void onClick(View v);

    void submit(String min_day, String max_day);
}
