/*
 * Lists a house's price types and opens a separate editor for each, passing the house bean as the
 * "houseInfo" extra. The normal and weekend editors are started for a result, and their result
 * codes decide which field of the model the presenter updates. The presenter sends the model back
 * through refreshPrice, which redraws the two price labels. The volume price screen is opened
 * without waiting for a result.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.landlor.HousePriceTypePresenter;
import com.dorvarel.ui.activity.BaseActivity;

public class HousePriceTypeActivity extends BaseActivity implements IHousePriceTypeView,View.OnClickListener {
    private RelativeLayout rl_normal, rl_weekend, rl_volume;
    private TextView tv_price,tv_weekend_price;
    /**
     * Null when the intent has no "houseInfo" extra; it is still passed to the presenter and to
     * each editor.
     */
    private HouseListBean houseModel;
    private HousePriceTypePresenter housePriceTypePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housepricetype);
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData(){
        try{
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_price_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);
        rl_weekend = (RelativeLayout) findViewById(R.id.rl_weekend);
        rl_volume = (RelativeLayout) findViewById(R.id.rl_volume);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_weekend_price = (TextView)findViewById(R.id.tv_weekend_price);

        rl_normal.setOnClickListener(this);
        rl_weekend.setOnClickListener(this);
        rl_volume.setOnClickListener(this);

        // Built only after both labels are bound, so any refreshPrice call from the presenter
        // finds them ready.
        housePriceTypePresenter = new HousePriceTypePresenter(houseModel,this);
        housePriceTypePresenter.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_normal:
                Intent intent_rl_normal = new Intent(this, HouseNormalPriceActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("houseInfo", houseModel);
                intent_rl_normal.putExtras(bundle0);
                // Both editors share request code 1, so onActivityResult tells them apart by
                // result code instead.
                startActivityForResult(intent_rl_normal, 1);
                break;
            case R.id.rl_weekend:
                Intent intent_rl_weekend = new Intent(this, HouseWeekendPriceActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("houseInfo", houseModel);
                intent_rl_weekend.putExtras(bundle1);
                startActivityForResult(intent_rl_weekend, 1);
                break;
            case R.id.rl_volume:
                Intent intent_volume = new Intent(this, HouseVolumePriceActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("houseInfo", houseModel);
                intent_volume.putExtras(bundle2);
                // Started without a result, so changes made there do not come back through
                // onActivityResult.
                startActivity(intent_volume);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // NORMAL_CODE carries only the new normal price, while WEEKEND_CODE also carries the
            // chosen weekend days list; the fields not in play are passed as null. Any other
            // result code leaves the model as it was, and a null data intent ends in the catch.
            if (resultCode == HousePriceTypePresenter.NORMAL_CODE){
                housePriceTypePresenter.updateModel(data.getStringExtra("price"),null,null);
            }else if (resultCode == HousePriceTypePresenter.WEEKEND_CODE){
                housePriceTypePresenter.updateModel(null,data.getStringExtra("price"),data.getIntegerArrayListExtra("weekend"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void refreshPrice(HouseListBean houseModel) {
        // The normal price is shown exactly as stored, followed by the unit string.
        tv_price.setText(houseModel.getPrice() + getResources().getString(R.string.house_price_unit));
        try{
            if (!TextUtils.isEmpty(houseModel.getWeekendPrice())){
                // The weekend price is truncated to a whole number and written back into the
                // model, so "199.9" is shown and stored as "199". An empty value leaves the label
                // unchanged.
                int price = (int) (Double.parseDouble(houseModel.getWeekendPrice()));
                tv_weekend_price.setText( price + getResources().getString(R.string.house_price_unit));
                houseModel.setWeekendPrice(price+"");
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            // Text that is not a number is shown as it is, with no conversion.
            tv_weekend_price.setText(houseModel.getWeekendPrice() + getResources().getString(R.string.house_price_unit));
        }
    }
}
