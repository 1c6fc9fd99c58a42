/*
 * Lets the user choose whether a house needs a deposit, enter the amount, and set the isZhiMa
 * switch, then sends those values with the house id to HouseSupplementEditPresenter. The starting
 * state comes from the "houseInfo" intent extra: a non-zero deposit starts the screen in mode 2
 * with the amount shown, and anything else starts it in mode 1 with the amount row hidden. Taps on
 * the state row go to HouseSupplementDepositPresenter, and refreshView switches between the two
 * modes. setHouseInfoDetail writes the chosen values into houseModel and returns it as the
 * activity result. Leaving with unsaved changes opens a save-or-discard dialog.
 */
package com.dorvarel.ui.activity.landlor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementDepositPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseSupplementDepositActivity extends BaseActivity implements IHouseSupplementDepositView, View.OnClickListener,IHouseSupplementEditView {
    private TextView tv_deposit_state_show;
    private HouseSupplementDepositPresenter houseSupplementDepositPresenter;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    private EditText et_deposit_input;
    private LinearLayout ll_deposit;
    /**
     * Replaced in initIntent by the intent extra, so this default instance is only in place until
     * onCreate runs.
     */
    private HouseInfo houseModel = new HouseInfo();
    /**
     * Deposit text at load time, compared in onBack to detect edits; it stays "" when the screen
     * starts in mode 1.
     */
    private String depositStr = "";
    /**
     * Holds "1" or "0" to mirror the switch, so the saved value and the change check never read
     * the switch directly.
     */
    private String isZhiMa;
    private Switch sw_zhima;
    private int deposit = 0;//  1 不需要押金 2 需要押金
    /**
     * Mode at load time (1 or 2), compared with deposit in onBack to tell whether the user
     * switched modes.
     */
    private int oldDepoait = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_deposit);

        // Must run before initView, which reads houseModel to fill the views.
        initIntent();

        initTitle();

        initView();
    }

    private void initIntent() {
        houseModel = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        RelativeLayout rl_deposit_state = (RelativeLayout) findViewById(R.id.rl_deposit_state);
        rl_deposit_state.setOnClickListener(this);
        sw_zhima = (Switch) findViewById(R.id.sw_zhima);
        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        tv_deposit_state_show = (TextView) findViewById(R.id.tv_deposit_state_show);
        et_deposit_input = (EditText) findViewById(R.id.et_deposit_input);
        et_deposit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Clears the field when its whole content is a single "0", so the amount cannot
                // start with zero: typing "0" leaves it empty, while "10" is kept.
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
        HouseInfo.PriceRuleBean priceBean = null;
        priceBean = houseModel.getPriceRule();
        // Mode 2 applies only when the deposit string is non-empty and parses to a non-zero
        // number: "500" shows the row with "500" in the field, while null, "" or "0" fall to mode
        // 1.
        if (priceBean != null && !TextUtils.isEmpty(priceBean.getDeposit()) && Integer.parseInt(priceBean.getDeposit()) != 0) {
            ll_deposit.setVisibility(View.VISIBLE);
            tv_deposit_state_show.setText(getString(R.string.house_unonline_pay));
            et_deposit_input.setText(priceBean.getDeposit());
            oldDepoait = 2;
            deposit = 2;
            depositStr = priceBean.getDeposit();
        } else {
            ll_deposit.setVisibility(View.GONE);
            oldDepoait = 1;
            deposit = 1;
        }
        // Registered before the initial setChecked below; isZhiMa is also set explicitly there
        // because the listener does not fire when the checked state is unchanged.
        sw_zhima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isZhiMa ="1";
                } else {
                    isZhiMa ="0";
                }
            }
        });

        if (TextUtils.equals(houseModel.getIsZhimaHouse(), "1")){
            sw_zhima.setChecked(true);
            isZhiMa ="1";
        }else{
            sw_zhima.setChecked(false);
            isZhiMa ="0";
        }
        // Created last, since the click handlers and the dialog callback call these presenters.
        houseSupplementDepositPresenter = new HouseSupplementDepositPresenter(this, this);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);

    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr(getString(R.string.house_deposit));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack(){
        // No change means the same mode, the same text as depositStr, and a switch value equal to
        // the original ("1" only if the house was "1", otherwise "0"). For example, loaded with
        // "500" and edited to "600", the text differs and the dialog opens.
        if (oldDepoait == deposit && TextUtils.equals(et_deposit_input.getText().toString(),depositStr) && TextUtils.equals(isZhiMa,TextUtils.equals(houseModel.getIsZhimaHouse(), "1") ? "1" : "0")){
            finish();
        }else {
            // The positive button saves with the same rules as the finish button, and the negative
            // one discards the edits and closes the screen.
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (deposit == 1) {
                        // Sends a fresh HouseInfo carrying only the deposit, isZhiMa and the house
                        // id, so no other fields of houseModel are included; mode 1 always sends
                        // "0".
                        HouseInfo houseModelTemp = new HouseInfo();
                        HouseInfo.PriceRuleBean h = new HouseInfo.PriceRuleBean();
                        h.setDeposit("0");
                        houseModelTemp.setIsZhimaHouse(isZhiMa);
                        houseModelTemp.setPriceRule(h);
                        houseModelTemp.setHouseId(houseModel.getHouseId());
                        houseSupplementEditPresenter.updataHouseSupplement(houseModelTemp,false);

                    } else if (deposit == 2) {
                        if (!TextUtils.isEmpty(et_deposit_input.getText().toString())) {
                            HouseInfo houseModelTemp = new HouseInfo();
                            HouseInfo.PriceRuleBean h = new HouseInfo.PriceRuleBean();
                            h.setDeposit(et_deposit_input.getText().toString());
                            houseModelTemp.setIsZhimaHouse(isZhiMa);
                            houseModelTemp.setPriceRule(h);
                            houseModelTemp.setHouseId(houseModel.getHouseId());
                            houseSupplementEditPresenter.updataHouseSupplement(houseModelTemp,false);
                        } else {
                            // In mode 2 an empty field only shows a toast and nothing is sent.
                            ToastUtils.showShort(TangoApp.getContext(), "金额不能为空");
                        }
                    }
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        }
    }

    @Override
    public void refreshView(int tag) {
        // Tags other than 1 or 2 leave the state unchanged. Switching to mode 2 does not clear the
        // field, so an amount typed earlier is still there.
        if (tag == 1) {
            deposit = tag;
            tv_deposit_state_show.setText(getString(R.string.house_no_deposit));
            ll_deposit.setVisibility(View.GONE);
        }
        if (tag == 2) {
            deposit = tag;
            tv_deposit_state_show.setText(getString(R.string.house_unonline_pay));
            ll_deposit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is not read; the result is built from the local houseModel and
        // the current inputs.
        Intent intent = new Intent();
        if (houseModel.getPriceRule() != null) {
            if (1 == deposit) {
                houseModel.getPriceRule().setDeposit("0");
                houseModel.setIsZhimaHouse(isZhiMa);
            } else if (2 == deposit) {
                houseModel.getPriceRule().setDeposit(et_deposit_input.getText().toString());
                houseModel.setIsZhimaHouse(isZhiMa);
            }
        } else {
            // With no price rule yet, a new one is created and attached so the returned model
            // always has a deposit value.
            HouseInfo.PriceRuleBean h = new HouseInfo.PriceRuleBean();
            if (1 == deposit) {
                h.setDeposit("0");
                houseModel.setIsZhimaHouse(isZhiMa);
            } else if (2 == deposit) {
                h.setDeposit(et_deposit_input.getText().toString());
                houseModel.setIsZhimaHouse(isZhiMa);
            }
            houseModel.setPriceRule(h);
        }
        LogUtils.i("d===" + houseModel.getPriceRule().getDeposit());
        intent.putExtra("houseInfo", houseModel);
        // Hands the updated model back to the caller under the "houseInfo" key and closes the
        // screen.
        setResult(Activity.RESULT_OK, intent);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_deposit_state:
                houseSupplementDepositPresenter.onClick(v);
                break;
            case R.id.tv_right:
                // The finish button builds the same request as the save path in onBack: "0" in
                // mode 1, or the typed amount in mode 2.
                if (deposit == 1) {
                    HouseInfo houseModelTemp = new HouseInfo();
                    HouseInfo.PriceRuleBean h = new HouseInfo.PriceRuleBean();
                    h.setDeposit("0");
                    houseModelTemp.setIsZhimaHouse(isZhiMa);
                    houseModelTemp.setPriceRule(h);
                    houseModelTemp.setHouseId(houseModel.getHouseId());
                    houseSupplementEditPresenter.updataHouseSupplement(houseModelTemp,false);

                } else if (deposit == 2) {
                    if (!TextUtils.isEmpty(et_deposit_input.getText().toString())) {
                        HouseInfo houseModelTemp = new HouseInfo();
                        HouseInfo.PriceRuleBean h = new HouseInfo.PriceRuleBean();
                        h.setDeposit(et_deposit_input.getText().toString());
                        houseModelTemp.setIsZhimaHouse(isZhiMa);
                        houseModelTemp.setPriceRule(h);
                        houseModelTemp.setHouseId(houseModel.getHouseId());
                        houseSupplementEditPresenter.updataHouseSupplement(houseModelTemp,false);
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(), "金额不能为空");
                    }
                }
                break;
            default:
                break;
        }
    }
}
