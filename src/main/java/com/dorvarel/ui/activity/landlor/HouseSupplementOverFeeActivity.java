/*
 * Edits a house's over-fee rule: a state of 1, 2 or 3 and, for states 2 and 3, a fee amount.
 * initView maps the loaded isOverFee string to a state label, shows the fee row when needed and
 * sets both oldIndex and mIndex. Taps on the state row go to HouseSupplementOverFeePresenter, and
 * a chosen state arrives through refreshView. The finish button and the save choice in the back
 * dialog build a request holding the house id, state and fee, copy them into mHouseInfo and call
 * HouseSupplementEditPresenter, whose reply to setHouseInfoDetail returns mHouseInfo as the
 * result.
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
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementOverFeePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseSupplementOverFeeActivity extends BaseActivity implements IHouseSupplementOverFeeView, View.OnClickListener, IHouseSupplementEditView {

    private RelativeLayout rl_over_fee;//超额费用
    private TextView tv_over_state_text;//超额状态
    private EditText et_over_fee;//超额费用多少

    private HouseSupplementOverFeePresenter houseSupplementOverFeePresenter;

    private HouseSupplementEditPresenter houseSupplementEditPresenter;

    private HouseInfo mHouseInfo;
    /**
     * Currently chosen state, 1 to 3, or 0 when the loaded value matched none; assigned only in
     * initView and refreshView.
     */
    private int mIndex = 0;
    /**
     * State as loaded; onBack compares it with mIndex to detect a changed choice.
     */
    private int oldIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_ovrt_fee);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        try {
            // Any exception from reading the extra is swallowed and leaves mHouseInfo null.
            mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {

        }
    }

    private void initView() {
        RelativeLayout rl_over_fee_state = (RelativeLayout) findViewById(R.id.rl_over_fee_state);
        rl_over_fee_state.setOnClickListener(this);
        tv_over_state_text = (TextView) findViewById(R.id.tv_over_state_text);
        rl_over_fee = (RelativeLayout) findViewById(R.id.rl_over_fee);
        et_over_fee = (EditText) findViewById(R.id.et_over_fee);
        LogUtils.e("isover==" + mHouseInfo.getPriceRule().getIsOverFee());
        // Stored values 0 and 1 both show state 1 with the fee row hidden, so a loaded "0" becomes
        // index 1 and a save sends "1". A non-numeric value makes Integer.parseInt throw; an empty
        // or unknown value leaves both indices at 0 and the label unset.
        if (!TextUtils.isEmpty(mHouseInfo.getPriceRule().getIsOverFee()) &&
                ((Integer.parseInt(mHouseInfo.getPriceRule().getIsOverFee()) == 0) || Integer.parseInt(mHouseInfo.getPriceRule().getIsOverFee()) == 1)) {
            tv_over_state_text.setText(getString(R.string.house_over_fee_state1));
            rl_over_fee.setVisibility(View.GONE);
            oldIndex = 1;
            mIndex = 1;

        } else if (!TextUtils.isEmpty(mHouseInfo.getPriceRule().getIsOverFee()) &&
                Integer.parseInt(mHouseInfo.getPriceRule().getIsOverFee()) == 2) {
            // For states 2 and 3 the fee row is shown and filled with the stored fee, e.g.
            // isOverFee "2" with fee "50" shows the state 2 label and 50 in the field.
            tv_over_state_text.setText(getString(R.string.house_over_fee_state2));
            rl_over_fee.setVisibility(View.VISIBLE);
            et_over_fee.setText(mHouseInfo.getPriceRule().getOverFee());
            oldIndex = 2;
            mIndex = 2;

        } else if (!TextUtils.isEmpty(mHouseInfo.getPriceRule().getIsOverFee()) &&
                Integer.parseInt(mHouseInfo.getPriceRule().getIsOverFee()) == 3) {
            tv_over_state_text.setText(getString(R.string.house_over_fee_state3));
            rl_over_fee.setVisibility(View.VISIBLE);
            et_over_fee.setText(mHouseInfo.getPriceRule().getOverFee());
            oldIndex = 3;
            mIndex = 3;
        }
        // One presenter handles state selection, the other sends the update.
        houseSupplementOverFeePresenter = new HouseSupplementOverFeePresenter(this);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr(getString(R.string.tenant_overfulfil));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.setHouseId(mHouseInfo.getHouseId());
                // The state is written as text, e.g. mIndex 2 becomes "2".
                houseInfo.getPriceRule().setIsOverFee(mIndex + "");
                mHouseInfo.getPriceRule().setIsOverFee(mIndex + "");
                // Any state other than 1, including 0, needs a non-empty fee; state 1 sends "0" as
                // the fee.
                if (mIndex != 1) {
                    if (TextUtils.isEmpty(et_over_fee.getText().toString().trim())) {
                        ToastUtils.showLong(TangoApp.getContext(), getString(R.string.house_over_fee_no_empty));
                        return;
                    }
                    // The request and the copy kept in mHouseInfo both get the trimmed text.
                    houseInfo.getPriceRule().setOverFee(et_over_fee.getText().toString().trim());
                    mHouseInfo.getPriceRule().setOverFee(et_over_fee.getText().toString().trim());
                } else {
                    houseInfo.getPriceRule().setOverFee("0");
                    mHouseInfo.getPriceRule().setOverFee("0");
                }
                LogUtils.e("obj==" + houseInfo);
                // The screen stays open until setHouseInfoDetail finishes it.
                houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Example: a loaded state 1 left at 1 finishes at once whatever the hidden fee field holds; a
     * loaded state 2 with fee "50" edited to "60" brings up the save dialog.
     */
    private void onBack() {
        // && binds tighter than ||, so the prompt shows when (mHouseInfo is non-null, the state is
        // not 1 and the fee text differs) or the state changed.
        if (mHouseInfo != null && mIndex != 1 &&
                !TextUtils.equals(mHouseInfo.getPriceRule().getOverFee(), et_over_fee.getText().toString())
                || oldIndex != mIndex) {
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store,
                    R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HouseInfo houseInfo = new HouseInfo();
                            houseInfo.setHouseId(mHouseInfo.getHouseId());
                            houseInfo.getPriceRule().setIsOverFee(mIndex + "");
                            // Same validation as the finish button: an empty fee shows a toast and
                            // closes the dialog, leaving the activity open.
                            if (mIndex != 1) {
                                if (TextUtils.isEmpty(et_over_fee.getText().toString().trim())) {
                                    ToastUtils.showLong(TangoApp.getContext(),
                                            getString(R.string.house_over_fee_no_empty));
                                    dialog.dismiss();
                                    return;
                                }
                                houseInfo.getPriceRule().setOverFee(et_over_fee.getText().toString().trim());
                                mHouseInfo.getPriceRule().setIsOverFee(mIndex + "");
                                mHouseInfo.getPriceRule().setOverFee(et_over_fee.getText().toString().trim());
                            } else {
                                houseInfo.getPriceRule().setOverFee("0");
                                mHouseInfo.getPriceRule().setIsOverFee(mIndex + "");
                                mHouseInfo.getPriceRule().setOverFee("0");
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
                    },
                    R.color.color_default);
        } else {
            finish();
        }
    }


    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is not read; mHouseInfo already holds the state and fee that were
        // sent.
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
    public void refreshData(HouseInfo houseInfo) {

    }

    @Override
    public void refreshView(int index) {
        // index must be 1 to 3 because it picks items[index - 1]; 0 or 4 would throw
        // ArrayIndexOutOfBoundsException.
        mIndex = index;
        String[] items = new String[]{getString(R.string.house_over_fee_state1),
                getString(R.string.house_over_fee_state2), getString(R.string.house_over_fee_state3)};
        tv_over_state_text.setText(items[index - 1]);
        if (1 == index) {
            rl_over_fee.setVisibility(View.GONE);
        } else if (2 == index || 3 == index) {
            rl_over_fee.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the state row registers this listener, and its clicks are passed on to the over-fee
        // presenter.
        houseSupplementOverFeePresenter.onClick(v);
    }
}
