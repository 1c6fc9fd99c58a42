/*
 * Shows four house text fields (title, introduction, traffic and nearby), each with a status label
 * that reads finished or not done depending on whether that field in getHouseResourceInfo is
 * empty. Tapping a row opens HouseSupplementDescDetailActivity with the current house and a code
 * from 101 to 104 that selects the field. The returned "houseInfo" replaces the local copy and the
 * status check runs again. initView has to run before initData, because the status check writes
 * into the views that initView looks up.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.BaseActivity;

public class HouseSupplementDescActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title_status;
    private TextView tv_desc_status;
    private TextView tv_traffic_status;
    private TextView tv_nearly_status;

    private HouseInfo mHouseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_desc);

        setTitle();

        initView();

        initData();
    }

    private void initData() {
        // May be null if the extra is absent, in which case checkHouseDescStatus does nothing and
        // the labels keep their layout defaults.
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        checkHouseDescStatus();
    }

    private void checkHouseDescStatus() {
        // Skipped entirely when either the house or its resource info is null, so the labels are
        // not reset in that case.
        if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo()!= null){
            // Empty covers both null and "". An empty field gets the not-done text in the tip
            // color, and a filled one gets the finished text in the default color.
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getTitle())){
                tv_title_status.setText(getString(R.string.house_desc_no));
                tv_title_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else {
                tv_title_status.setText(getString(R.string.house_desc_finish));
                tv_title_status.setTextColor(getResources().getColor(R.color.color_default));
            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getIntroduce())){
                tv_desc_status.setText(getString(R.string.house_desc_no));
                tv_desc_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else {
                tv_desc_status.setText(getString(R.string.house_desc_finish));
                tv_desc_status.setTextColor(getResources().getColor(R.color.color_default));
            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getTrafficIntro())){
                tv_traffic_status.setText(getString(R.string.house_desc_no));
                tv_traffic_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else {
                tv_traffic_status.setText(getString(R.string.house_desc_finish));
                tv_traffic_status.setTextColor(getResources().getColor(R.color.color_default));
            }
            if (TextUtils.isEmpty(mHouseInfo.getHouseResourceInfo().getNearbyIntro())){
                tv_nearly_status.setText(getString(R.string.house_desc_no));
                tv_nearly_status.setTextColor(getResources().getColor(R.color.color_tip));
            }else {
                tv_nearly_status.setText(getString(R.string.house_desc_finish));
                tv_nearly_status.setTextColor(getResources().getColor(R.color.color_default));
            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_house_title).setOnClickListener(this);
        findViewById(R.id.rl_house_desc).setOnClickListener(this);
        findViewById(R.id.rl_house_traffic).setOnClickListener(this);
        findViewById(R.id.rl_house_nearly).setOnClickListener(this);

        tv_title_status = (TextView) findViewById(R.id.tv_house_title_status);
        tv_desc_status = (TextView) findViewById(R.id.tv_house_desc_status);
        tv_traffic_status = (TextView) findViewById(R.id.tv_house_traffic_status);
        tv_nearly_status = (TextView) findViewById(R.id.tv_house_nearly_status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any return that carries data replaces
        // mHouseInfo. If that data lacks the "houseInfo" extra, mHouseInfo becomes null and the
        // labels keep their last values.
        if (data != null){
            mHouseInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
            checkHouseDescStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each row sends the same request code 1 and differs only in the "houseDesc" code: 101
            // for the title, 102 for the introduction, 103 for traffic and 104 for nearby.
            case R.id.rl_house_title:{
                Intent intent = new Intent(this,HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc",101);
                intent.putExtra("houseInfo",mHouseInfo);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.rl_house_desc:{
                Intent intent = new Intent(this,HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc",102);
                intent.putExtra("houseInfo",mHouseInfo);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.rl_house_traffic:{
                Intent intent = new Intent(this,HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc",103);
                intent.putExtra("houseInfo",mHouseInfo);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.rl_house_nearly:{
                Intent intent = new Intent(this,HouseSupplementDescDetailActivity.class);
                intent.putExtra("houseDesc",104);
                intent.putExtra("houseInfo",mHouseInfo);
                startActivityForResult(intent,1);
                break;
            }
        }
    }

    private void setTitle(){
        setTitleStr(getString(R.string.house_desc));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, so the caller receives no result from this screen.
                finish();
            }
        });
    }
}
