/*
 * Shows one chat image full-screen. The image address comes from the "BIGURL" extra and is loaded
 * through PicassoUtils into the single ImageView, and a tap on that image closes the screen.
 */
package com.dorvarel.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.PicassoUtils;

/**
 * 聊天图片查看大图：显示extra "BIGURL"的图片，点击关闭
 */
public class MessageBigImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_big_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_big_image);
        iv_big_image = (ImageView) findViewById(R.id.iv_big_image);
        iv_big_image.setOnClickListener(this);
        new PicassoUtils(this).disPlay(getIntent().getStringExtra("BIGURL"), iv_big_image);
    }

    @Override
    public void onClick(View v) {
        // No result is set, so the activity that opened this screen gets nothing back.
        finish();
    }
}
