/*
 * Shows the static about-us layout under its title string, with a back button that simply
 * finishes. Nothing is loaded and no result is returned.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

/**
 * 关于我们：平台介绍和房源图片上传规则（设置页和图片上传页的“图片上传规则”都打开这里）。
 */
public class PersonalAboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleStr(getString(R.string.about_us_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
