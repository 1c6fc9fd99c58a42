/*
 * Edits a house's cleaning fee. mIndex holds the on-screen state, 1 for no fee and 2 for a fee
 * with the amount field shown; it is seeded from the intent's HouseInfo, and refreshView switches
 * it while clicks on the fee row are passed to HouseSupplementClearFeePresenter. Finish, or
 * confirming the save dialog, sends HouseSupplementEditPresenter a new HouseInfo holding only the
 * house id and the fee. The edit presenter's setHouseInfoDetail callback then returns the locally
 * updated mHouseInfo as the activity result. Back compares the entry state and the typed fee with
 * the stored values to decide whether to offer saving.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementClearFeePresenter;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

public class HouseSupplementClearFeeActivity extends BaseActivity implements IHouseSupplementClearFeeView,IHouseSupplementEditView,View.OnClickListener {

    /**
     * Stays 0 when no HouseInfo arrived; 0 is handled like 2 on save, because only 1 means "no
     * fee".
     */
    private int mIndex = 0;
    private TextView tv_over_state_text;
    private EditText et_clear_fee;//清洁费
    private RelativeLayout rl_amount;

    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    private HouseSupplementClearFeePresenter houseSupplementClearFeePresenter;

    private HouseInfo mHouseInfo;//房源信息

    /**
     * State on entry, kept unchanged so onBack can tell whether the user switched states.
     */
    private int oldIndex =0;//进入页面时的type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_clear_fee);

        initIntent();

        initTitle();

        initView();
    }

    private void initIntent(){
        // An exception while reading the extra leaves mHouseInfo null, and initView then skips
        // seeding the state.
        try {
            mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e){}
    }

    private void initView(){
        RelativeLayout rl_over_fee = (RelativeLayout) findViewById(R.id.rl_over_fee);
        rl_over_fee.setOnClickListener(this);

        tv_over_state_text = (TextView) findViewById(R.id.tv_over_state_text);
        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);

        et_clear_fee = (EditText) findViewById(R.id.et_clear_fee);


        /** 边界处理*/
        if(mHouseInfo != null){
            // A fee counts as set only if it is non-empty and parses above zero, so "" or "0"
            // start in state 1 and "25" starts in state 2 with the amount prefilled. Text that is
            // not a number makes parseDouble throw here.
            if(!TextUtils.isEmpty(mHouseInfo.getPriceRule().getCleanFee()) && Double.parseDouble(mHouseInfo.getPriceRule().getCleanFee()) > 0){
                tv_over_state_text.setText(getString(R.string.house_clear_fee_state2));
                rl_amount.setVisibility(View.VISIBLE);
                et_clear_fee.setText(mHouseInfo.getPriceRule().getCleanFee());

                mIndex =2;
                oldIndex =2;
            } else {
                tv_over_state_text.setText(getString(R.string.house_clear_fee_state1));
                rl_amount.setVisibility(View.GONE);

                mIndex =1;
                oldIndex =1;
            }
        }

        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
        houseSupplementClearFeePresenter = new HouseSupplementClearFeePresenter(this);

    }

    private void initTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr(getString(R.string.house_price_cleaningfee));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh HouseInfo carries just the id and fee, so the request sends only this
                // change. mHouseInfo is updated too, so the result returned later holds the new
                // fee.
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.setHouseId(mHouseInfo.getHouseId());

                // In the amount state a blank or whitespace-only entry stops the save with a
                // toast; choosing no fee stores "0".
                if(mIndex != 1) {
                    if(TextUtils.isEmpty(et_clear_fee.getText().toString().trim())){
                        ToastUtils.showLong(TangoApp.getContext(), getString(R.string.house_clear_fee_no_empty));
                        return;
                    }

                    houseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString());
                    mHouseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString().trim());
                }else {
                    houseInfo.getPriceRule().setCleanFee("0");
                    mHouseInfo.getPriceRule().setCleanFee("0");
                }
                houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 有修改时提示是否保存
     */
    private void onBack(){
        // && binds tighter than ||, so this reads as (house present, fee state and fee text differs) or
        // state changed. The fee comparison is exact, so "50" against "50 " counts as a change.
        if (mHouseInfo != null && mIndex != 1 && !TextUtils.equals(mHouseInfo.getPriceRule().getCleanFee(), et_clear_fee.getText().toString()) || oldIndex != mIndex) {
            // "Save" repeats the Finish logic, but a blank amount only dismisses the dialog and
            // the screen stays open. The other button discards the edits and closes.
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HouseInfo houseInfo = new HouseInfo();
                    houseInfo.setHouseId(mHouseInfo.getHouseId());

                    if(mIndex != 1) {
                        if(TextUtils.isEmpty(et_clear_fee.getText().toString().trim())){
                            ToastUtils.showLong(TangoApp.getContext(), getString(R.string.house_clear_fee_no_empty));
                            dialog.dismiss();
                            return;
                        }

                        houseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString());
                        mHouseInfo.getPriceRule().setCleanFee(et_clear_fee.getText().toString().trim());
                    }else {
                        houseInfo.getPriceRule().setCleanFee("0");
                        mHouseInfo.getPriceRule().setCleanFee("0");
                    }
                    houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        } else {
            finish();
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is not used; mHouseInfo already got the new fee before the
        // request was sent.
        Intent intent = new Intent();
        intent.putExtra("houseInfo", mHouseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void refershData(HouseInfo houseInfo) {

    }

    @Override
    public void refreshView(int index) {
        // mIndex takes any value passed in, but the views change only for 1 or 2.
        mIndex = index;
        String states[] = {getString(R.string.house_clear_fee_state1), getString(R.string.house_clear_fee_state2)};
        if (1 == index) {
            tv_over_state_text.setText(getString(R.string.house_clear_fee_state1));
            rl_amount.setVisibility(View.GONE);
        } else if (2 == index) {
            tv_over_state_text.setText(getString(R.string.house_clear_fee_state2));
            rl_amount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click this activity listens for, which is only the fee row, is handled by the
        // clear-fee presenter.
        houseSupplementClearFeePresenter.onClick(v);
    }
}
