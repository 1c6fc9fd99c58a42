/*
 * Shows a house's images full width in a gallery, starting at the tapped image. Each selection
 * updates a "current/total" counter and that image's description. The house model and the start
 * index arrive as intent extras. The title's back button and the hardware back key both close the
 * screen with the same fade transition.
 */
package com.dorvarel.ui.activity.landlor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.HouseModel;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseGalleryAdapter;
import com.dorvarel.ui.view.SlowGallery;
import com.dorvarel.utils.UiUtils;

/**
 * 房源描述模块  点击 小图 后 放大 查看大图 GalleryActivity
 */
public class HouseSearchBigGrallyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout Title;
    private SlowGallery gallery;
    private HouseModel houseModel;
    private int index;
    private ViewGroup.LayoutParams layoutParams;
    private int width;
    private TextView tv_picindex_count,tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_biggrallery);
        setTitle();
        getIntentData();
        initView();
        initData();
    }

    private void setTitle() {
        Title = (RelativeLayout) findViewById(R.id.Title);
        Title.setBackgroundResource(R.color.transparent);
        // Passing this routes the left title button to onClick, where tv_left is handled.
        showLeftWithBg(R.mipmap.img_back_white, this);
    }

    private void getIntentData() {
        index = getIntent().getIntExtra("index", 0);
        // getExtras() must be non-null here; the model's image list feeds both the adapter and the
        // selection listener.
        houseModel = (HouseModel) getIntent().getExtras().getSerializable("houseModel");
    }

    private void initView() {
        width = UiUtils.getScreenWidth(this);
        gallery = (SlowGallery) findViewById(R.id.gallery);
        layoutParams = gallery.getLayoutParams();
        layoutParams.width = width;
        // The height keeps a 4:3 ratio using integer division, so a width of 1080 gives 810.
        layoutParams.height = width * 3 / 4;

        gallery.setAdapter(new HouseGalleryAdapter(this, houseModel.getHouseImgs()));
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions are zero based, so the first of five images shows "1/5".
                tv_picindex_count.setText((position+1)+"/"+ houseModel.getHouseImgs().size());
                tv_desc.setText(((HouseImg) houseModel.getHouseImgs().get(position)).getImgDesc());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        tv_picindex_count = (TextView) findViewById(R.id.tv_picindex_count);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    private void initData() {
        // Runs last so the adapter is already set when the gallery jumps to the starting image.
        gallery.setSelection(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                overridePendingTransition(R.anim.from_alpha, R.anim.to_alpha);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.from_alpha, R.anim.to_alpha);
            // Returning true consumes the back key, so the default finish without the fade does
            // not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gallery = null;
    }

}
