/*
 * Lets the user edit a house's normal price and saves it through a presenter. The house bean
 * arrives as the "houseInfo" extra, and its price fills the field when it is positive. Both the
 * finish button and the save choice in the leave dialog call updateNormalPrice with the trimmed
 * text. The screen closes on success through updateSuccess, which hands the new price back under
 * result code NORMAL_CODE for HousePriceTypeActivity to pick up. Leaving without saving finishes
 * with no result set.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.landlor.HouseNormalPricePresenter;
import com.dorvarel.presenter.landlor.HousePriceTypePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseNormalPriceActivity extends BaseActivity implements IHouseNormalPriceView {

    private EditText et_price;
    private HouseListBean houseModel;
    /**
     * Created at the end of initView; the click handlers read it only when they fire, so they
     * depend on initView having run.
     */
    private HouseNormalPricePresenter houseNormalPricePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housenormalprice);
        getIntentData();
        setTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(houseNormalPricePresenter!=null) houseNormalPricePresenter = null;
    }

    private void getIntentData() {
        try {
            // A missing or mismatched extra is only printed, which leaves houseModel null.
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_price_normal));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getResources().getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Blank and zero values get a toast instead: "0.0" parses to 0 and is refused,
                    // while "12.5" is sent. Text that does not parse, such as ".", throws
                    // NumberFormatException and is only logged, with no toast.
                    if (!TextUtils.isEmpty(et_price.getText().toString().trim()) && Double.parseDouble(et_price.getText().toString().trim()) != 0) {
                        houseNormalPricePresenter.updateNormalPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(), "输入的价格不可为空或者0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("err==" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        String oldString = et_price.getText().toString().trim();
        // The prompt appears only for a non-empty, non-zero number whose text differs from the
        // stored price. The check compares strings, so a stored "200" with "200.0" typed still
        // prompts, while blank or "0" input closes at once.
        if (!TextUtils.isEmpty(oldString) && !TextUtils.equals(oldString, houseModel.getPrice()) && isNonZeroNumber(oldString)) {
            showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Saving here does not finish the screen directly; it closes only when
                            // the presenter reports success through updateSuccess.
                            houseNormalPricePresenter.updateNormalPrice(houseModel.getHouseId(), et_price.getText().toString().trim());
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
        } else {
            finish();
        }
    }

    /**
     * Returns false for text that is not a number, such as "abc", and for any zero form such as
     * "0.00"; "-5" returns true.
     */
    private static boolean isNonZeroNumber(String s) {
        try {
            return Double.parseDouble(s) != 0.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initView() {

        TextView tv_right = (TextView) findViewById(R.id.title_nomal_price).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_price = (EditText) findViewById(R.id.et_price);
        //如果存在原价格将显示原价格
        if (houseModel != null && !TextUtils.isEmpty(houseModel.getPrice())
                && Double.parseDouble(houseModel.getPrice()) > 0.0) {
            et_price.setText(houseModel.getPrice());
        }

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                //不允许以单独的0开头,输入0时清空
                if (editable.toString().length() == 1 && str.equals("0")) {
                    editable.clear();
                }
            }
        });
        houseNormalPricePresenter = new HouseNormalPricePresenter(this);
    }

    @Override
    public void showError() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateSuccess() {
        // The result code, not RESULT_OK, tells HousePriceTypeActivity which price changed, and
        // the value travels under the "price" key.
        Intent intent = new Intent();
        intent.putExtra("price", et_price.getText().toString().trim());
        setResult(HousePriceTypePresenter.NORMAL_CODE, intent);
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
}
