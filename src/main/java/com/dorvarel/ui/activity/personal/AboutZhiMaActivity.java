/*
 * Shows the static 芝麻信用 explanation layout under its title string, with a back button that only
 * closes the screen. There is no state, no data loading and no result.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

/**
 * 什么是芝麻信用：芝麻信用分的说明页。
 */
public class AboutZhiMaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_zhima);
        setTitleStr(getString(R.string.about_zhima_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
