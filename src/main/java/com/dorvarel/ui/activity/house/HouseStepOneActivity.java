/*
 * First step of the house listing flow: the user picks a house type and a rent type through
 * pickers opened by HouseStepOnePresenter, which writes the choices back via refreshView. Next
 * sends the two displayed texts to the presenter, which either calls doIntent with a HouseInfo to
 * open step two or calls errorPrompt with the type that failed. Both the title back arrow and the
 * hardware back key go to the presenter's back, and showDialog offers the confirmation for
 * leaving.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseStepOnePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseStepOneActivity extends BaseActivity implements IHouseStepOneView, View.OnClickListener {
    private RelativeLayout re_houseType, re_rentType;
    private TextView tv_houseType, tv_rentType, tv_next;
    private HouseStepOnePresenter houseStepOnePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housestepone);
        setTitle();
        initView();
    }
    private void setTitle(){
        setTitleStr(getResources().getString(R.string.house_add_step1_title));
        // The listener reads houseStepOnePresenter only when clicked, so it works even though
        // setTitle runs before initView creates the presenter.
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                houseStepOnePresenter.back();
            }
        });
    }
    private void initView(){
        re_houseType = (RelativeLayout) findViewById(R.id.re_houseType);
        re_rentType = (RelativeLayout) findViewById(R.id.re_rentType);
        re_houseType.setOnClickListener(this);
        re_rentType.setOnClickListener(this);
        tv_houseType = (TextView) findViewById(R.id.tv_houseType);
        tv_rentType = (TextView) findViewById(R.id.tv_rentType);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // The presenter is created only after every view is bound, since initData follows
        // immediately and the presenter receives this activity as its view.
        houseStepOnePresenter = new HouseStepOnePresenter(this, getResources(), this);
        houseStepOnePresenter.initData();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.re_houseType:
                // The same picker method serves both rows; the presenter's type constant tells it
                // which value to edit.
                houseStepOnePresenter.showPickerView(this, view, houseStepOnePresenter.HOUSETYPE);
                break;
            case R.id.re_rentType:
                houseStepOnePresenter.showPickerView(this, view, houseStepOnePresenter.RENTTYPE);
                break;
            case R.id.tv_next:
                // The progress indicator shown here is dismissed in doIntent once step two has
                // been started.
                ProgressBarUtils.show(this);
                houseStepOnePresenter.next(tv_houseType.getText().toString(), tv_rentType.getText().toString());
                break;
        }
    }

    /**
     * 按全局的back键拦截方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press reaches back, so holding the key does not repeat
        // it. The method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            houseStepOnePresenter.back();
        }
        return false;
    }

    @Override
    public void refreshView(String houseType, String rentType) {
        //刷新房源和出租类型界面
        tv_houseType.setText(houseType);
        tv_rentType.setText(rentType);
    }

    @Override
    public void doIntent(HouseInfo houseInfo) {
        //跳转
        Intent intent = new Intent(HouseStepOneActivity.this, HouseStepTwoActivity.class);
        // HouseInfo travels as a Serializable under houseInfo, the same key HouseStepFourActivity
        // reads. finish removes this step from the back stack.
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo", houseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        ProgressBarUtils.dismiss();
        finish();
    }

    @Override
    public void showDialog() {
        // Confirming dismisses the dialog and closes this step; cancelling only dismisses the
        // dialog.
        showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void errorPrompt(int type) {
        // Maps the presenter's type code to a toast naming the missing choice; any other code
        // shows nothing.
        if(type == houseStepOnePresenter.HOUSETYPE){
            ToastUtils.showShort(this,getResources().getString(R.string.house_add_step1_housetype));
        }else if(type == houseStepOnePresenter.RENTTYPE){
            ToastUtils.showShort(this,getResources().getString(R.string.house_add_step1_renttype));
        }
    }
}
