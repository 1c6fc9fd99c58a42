/*
 * Fourth step of the house listing flow: it takes the HouseInfo passed in under houseInfo, lets
 * HouseStepFourPresenter fill a furniture grid, a house type summary and a list of bed rows, and
 * saves the house with the entered size. The presenter drives the screen through the
 * IHouseStepFourView callbacks, while each bed row sends its type, size and delete taps back with
 * its list position. This class checks that a size was entered, then hands saving to the
 * presenter. The presenter's saveResult opens HouseSupplementMainActivity when the saved info has
 * a house id and otherwise shows a failure toast.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.BedInfo;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseStepFourPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

public class HouseStepFourActivity extends BaseActivity implements IHouseStepFourView, View.OnClickListener {
    private RelativeLayout rl_houseType, rl_houseSize;
    private TextView tv_houseType, tv_houseSize, tv_save;
    private EditText et_houseSize;
    private LinearLayout ll_bedInfo, ll_houseBedInfo;
    private ImageView iv_bedAdd;
    private GridView gv_houseFurniture;
    private HouseStepFourPresenter houseStepFourPresenter;
    private HouseInfo houseInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housestepfour);
        // Order matters here. The layout must be set before views are looked up, and initView
        // builds the presenter only after every view is bound, so any view callback triggered by
        // initData finds its views ready.
        getIntentData();
        setTitle();
        initView();
    }
    private void getIntentData(){
        try{
            // If the extra is missing, houseInfo is null. If it is not a HouseInfo, the cast
            // fails, the exception is printed and houseInfo stays null. That null is later passed
            // to saveHouseInfo as it stands.
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    private void setTitle(){
        setTitleStr(getResources().getString(R.string.house_add_step4_title));
        // The back arrow asks for confirmation. Confirming dismisses the dialog and finishes the
        // activity, dropping what was entered in this step; cancelling only closes the dialog.
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseStepFourActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }
    private void initView(){
        rl_houseType = (RelativeLayout) findViewById(R.id.rl_houseType);
        rl_houseSize = (RelativeLayout) findViewById(R.id.rl_houseSize);
        rl_houseType.setOnClickListener(this);
        rl_houseSize.setOnClickListener(this);
        tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        tv_houseSize = (TextView) findViewById(R.id.tv_houseSize);
        et_houseSize = (EditText) findViewById(R.id.et_houseSize);
        ll_bedInfo = (LinearLayout) findViewById(R.id.ll_bedInfo);
        iv_bedAdd = (ImageView) findViewById(R.id.iv_bedAdd);
        iv_bedAdd.setOnClickListener(this);
        ll_houseBedInfo = (LinearLayout) findViewById(R.id.ll_houseBedInfo);
        gv_houseFurniture = (GridView) findViewById(R.id.gv_houseFurniture);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        houseStepFourPresenter = new HouseStepFourPresenter(this, this, getResources());
        houseStepFourPresenter.initData();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_save:
                // The trimmed size text is rejected only when it is empty or exactly 0. For
                // example, " 0 " is refused, while "00" or "0.5" is passed on unchanged as a
                // String.
                String houseSize = et_houseSize.getText().toString().trim();
                if(TextUtils.isEmpty(houseSize) || TextUtils.equals(houseSize, "0")){
                    ToastUtils.showShort(this,getResources().getString(R.string.house_add_step4_housesize_prompt));
                    return;
                }
                houseStepFourPresenter.saveHouseInfo(houseInfo, houseSize);
                break;
            case R.id.rl_houseType:
                houseStepFourPresenter.showHouseTypePV(this, view);
                break;
            case R.id.iv_bedAdd:
                houseStepFourPresenter.addBedInfo();
                break;
        }
    }

    @Override
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
        gv_houseFurniture.setAdapter(houseFurnitureAdapter);
    }

    @Override
    public void refreshBedInfo(List<BedInfo> bedInfos) {
        // Rows are rebuilt from scratch on each call, so after the clear the container holds
        // exactly one inflated row per BedInfo, in list order.
        if(ll_houseBedInfo != null)
            ll_houseBedInfo.removeAllViews();
        for(int i = 0; i < bedInfos.size(); i++){
            // The loop index is copied into a final local so that each row's listeners report that
            // row's own position to the presenter. Positions are fixed when the row is built, so
            // they stay correct only until the bed list changes and this method runs again.
            final int position = i;
            View view = LayoutInflater.from(this).inflate(R.layout.item_bedinfo,null);
            TextView tv_bed_name = (TextView) view.findViewById(R.id.tv_bedType);
            TextView tv_bed_info = (TextView) view.findViewById(R.id.tv_bedInfo);
            ImageView iv_bed_del = (ImageView) view.findViewById(R.id.iv_bedDel);

            tv_bed_name.setText(bedInfos.get(i).getBedName());
            // The format string receives width, length and count in that order; the count is
            // turned into a String by concatenation.
            tv_bed_info.setText(String.format(getResources().getString(R.string.house_add_step4_housebed_info),
                    bedInfos.get(i).getBedWide(), bedInfos.get(i).getBedLong(), bedInfos.get(i).getBedCount() + ""));
            tv_bed_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    houseStepFourPresenter.showBedTypePV(HouseStepFourActivity.this, view, position);
                }
            });
            tv_bed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    houseStepFourPresenter.showBedSizePv(HouseStepFourActivity.this, view, position);
                }
            });
            iv_bed_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    houseStepFourPresenter.delBedInfo(position);
                }
            });
            ll_houseBedInfo.addView(view);
        }
    }

    @Override
    public void refreshHouseInfo(String value1, String value2, String value3, String value4, String value5) {
        // The five values fill the format resource's placeholders in order, starting with value1.
        tv_houseType.setText(String.format(getResources().getString(R.string.house_add_step4_housetype_info),
                value1, value2, value3, value4, value5));
    }

    @Override
    public void saveResult(HouseInfo houseInfo) {
        ProgressBarUtils.dismiss();
        // A non-empty houseId on the returned info marks success. The info is then forwarded under
        // the same houseInfo key this activity reads, and the activity finishes so that back does
        // not return to this step.
        if(!StringUtils.isEmpty(houseInfo.getHouseId())) {
            //发布房源成功
            Intent intent = new Intent(this, HouseSupplementMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseInfo",houseInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showLong(getApplicationContext(), "发布失败,请检查房源详情");
        }
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // The progress indicator is dismissed before the message is shown, as in saveResult.
        ProgressBarUtils.dismiss();
        ToastUtils.showShort(this, errorMsg);
    }
}
