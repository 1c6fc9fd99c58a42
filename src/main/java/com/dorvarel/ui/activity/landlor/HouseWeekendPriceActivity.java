/*
 * Edits a house's weekend price and which weekdays count as its weekend. onCreate reads the house
 * from the "houseInfo" extra, then initView fills the price box and weekday label from it. It
 * keeps the starting weekdays in weekList and the current ones in newWeekList. Taps on the weekend
 * row go to the presenter's setWeekend, and new choices come back through refreshWeekendSet.
 * Saving calls upWeekendPrice, and updateSuccess then returns price and weekdays to the caller.
 * The back button compares current state with the starting state and offers a save dialog when
 * something changed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.landlor.HousePriceTypePresenter;
import com.dorvarel.presenter.landlor.HouseWeekendPricePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseWeekendPriceActivity extends BaseActivity implements IHouseWeekendPriceView{
    private EditText et_price;
    private TextView tv_weekend_set;
    private HouseListBean houseModel;
    private HouseWeekendPricePresenter houseWeekendPricePresenter;
    /**
     * Weekdays the house had when the screen opened, filled only in initView and used as the
     * baseline for the back-button change check.
     */
    private ArrayList<Integer> weekList = new ArrayList<>();
    /**
     * Weekdays currently chosen: starts empty, may be set to the house's weekend list or a parsed
     * list in initView, and is replaced by each refreshWeekendSet call.
     */
    private List<Integer> newWeekList = new ArrayList<>();

    /*****************************************************************************************************************/
    /**********************************************    Activity生命周期   **********************************************/
    /*****************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseweekendprice);
        getIntentData();
        setTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseWeekendPricePresenter != null) {
            houseWeekendPricePresenter = null;
        }
    }

    /*****************************************************************************************************************/
    /*********************************************    内部方法   ******************************************************/
    /*****************************************************************************************************************/

    /**
     * 获取Intent
     */
    private void getIntentData() {
        try {
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头标题
     */
    private void setTitle() {
        setTitleStr(getString(R.string.house_price_weekend));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are sorted in place so equals ignores pick order, e.g. [7,6] and
                // [6,7] compare equal after sorting.
                Collections.sort(weekList);
                Collections.sort(newWeekList);
                // A change counts when the house had a positive weekend price that differs, as
                // text, from the trimmed input, or when weekdays are chosen and differ from the
                // starting ones. Because the compare is textual, "200" against "200.0" counts as
                // changed. If the house's price was empty or zero, price edits alone never bring
                // up the dialog.
                if ((houseModel != null && !TextUtils.isEmpty(houseModel.getWeekendPrice()) &&
                        Double.parseDouble(houseModel.getWeekendPrice()) > 0 &&
                        !TextUtils.equals(houseModel.getWeekendPrice(), et_price.getText().toString().trim()))
                        || (newWeekList != null && newWeekList.size() > 0 && !weekList.equals(newWeekList))) {
                    // The positive button tries to save with the same checks as the finish button
                    // and leaves the screen open; it closes only through updateSuccess. The
                    // negative button drops the edits and finishes.
                    showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                // Saving needs a non-empty, non-zero price and at least one
                                // weekend day. Non-numeric input gets the same toast as an
                                // empty price.
                                if (!TextUtils.isEmpty(et_price.getText().toString().trim()) && Double.parseDouble(et_price.getText().toString().trim()) != 0) {
                                    if (newWeekList != null && newWeekList.size() >= 1) {
                                        houseWeekendPricePresenter.upWeekendPrice(houseModel.getHouseId(), et_price.getText().toString().trim());

                                    } else {
                                        ToastUtils.showShort(TangoApp.getContext(), "请设置周末");
                                    }
                                } else {
                                    ToastUtils.showShort(TangoApp.getContext(), "输入的价格不可为空或者0");
                                }
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort(TangoApp.getContext(), "输入的价格不可为空或者0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HouseWeekendPriceActivity.this.finish();
                        }
                    }, R.color.color_default);
                } else {
                    // Nothing changed, so leave without a prompt.
                    finish();
                }
            }
        });
        showRightWithText(getResources().getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same checks as the dialog's save path: the trimmed price must be non-empty
                    // and parse to a non-zero number, so "0.0" is rejected while any other number
                    // passes. Text that does not parse lands in the NumberFormatException branch
                    // with the same toast.
                    if (!TextUtils.isEmpty(et_price.getText().toString().trim()) && Double.parseDouble(et_price.getText().toString().trim()) != 0) {
                        // At least one weekday is required; newWeekList stays empty until initView
                        // loads existing weekdays or refreshWeekendSet supplies new ones.
                        if (newWeekList != null && newWeekList.size() >= 1) {
                            houseWeekendPricePresenter.upWeekendPrice(houseModel.getHouseId(), et_price.getText().toString().trim());

                        } else {
                            ToastUtils.showShort(TangoApp.getContext(), "请设置周末");
                        }
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(), "输入的价格不可为空或者0");
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(TangoApp.getContext(), "输入的价格不可为空或者0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        View flater_title = findViewById(R.id.title_week_price);
        ((TextView)flater_title.findViewById(R.id.tv_right)).setTextColor(getResources().getColor(R.color.color_default));
        RelativeLayout rl_weekend_set=(RelativeLayout)findViewById(R.id.rl_weekend_set);
        rl_weekend_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseWeekendPricePresenter.setWeekend(HouseWeekendPriceActivity.this,v);
            }
        });
        tv_weekend_set = (TextView) findViewById(R.id.tv_weekend_set);
        //设置周末事件
        tv_weekend_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label gets the same handler as its row, so a tap on either behaves alike.
                houseWeekendPricePresenter.setWeekend(HouseWeekendPriceActivity.this,v);
            }
        });
        //原有的周末数据
        if (!TextUtils.isEmpty(houseModel.getWeekendDay())) {
            tv_weekend_set.setText(houseModel.getWeekendDay());

        }
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only a text that is exactly "0" is cleared, which stops a typed price from
                // starting with zero; pasted text such as "0.5" stays.
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
        //处理数据
        houseWeekendPricePresenter = new HouseWeekendPricePresenter(HouseWeekendPriceActivity.this);
        LogUtils.e("price=="+houseModel.getWeekendPrice());
        // Weekdays are loaded only when the house already has a positive weekend price; otherwise
        // both lists stay empty, so the back check sees no weekday change until one is picked.
        if (houseModel != null && !TextUtils.isEmpty(houseModel.getWeekendPrice()) && Double.parseDouble(houseModel.getWeekendPrice()) > 0) {
            et_price.setText(houseModel.getWeekendPrice());
            //初始化已设置的周末
            if (TextUtils.isEmpty(houseModel.getWeekendStr())) {
                tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(houseModel.getWeekend()));
                if (houseModel.getWeekend() != null) {
                    weekList.addAll(houseModel.getWeekend());
                    newWeekList = houseModel.getWeekend();
                }
            } else
                try {
                    // Parses e.g. "6,7" into [6,7], copies it into weekList as the baseline, and
                    // stores the same list as newWeekList and as the house's weekend. Any piece
                    // that is not an integer, such as " 7" in "6, 7", throws before anything is
                    // stored; the error is logged and both lists and the house stay unchanged.
                    String[] split = houseModel.getWeekendStr().split(",");
                    ArrayList<Integer> list = new ArrayList<>();
                    for (String s : split) {
                        int i = Integer.parseInt(s);
                        list.add(i);
                    }
                    for (int i : list) {
                        weekList.add(i);
                    }
                    houseModel.setWeekend(list);
                    tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(list));
                    newWeekList = list;
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }

        }
        // initData runs last, so the presenter sees the house after its weekend list may have been
        // replaced by the parsed one.
        houseWeekendPricePresenter.initData(houseModel);
    }

    /*****************************************************************************************************************/
    /*********************************************    View接口   ******************************************************/
    /*****************************************************************************************************************/
       @Override
    public void showError() {
           ToastUtils.showShort(TangoApp.getContext(), getResources().getString(R.string.nonetwork));
    }

    @Override
    public void updateSuccess(ArrayList<Integer> weekend) {
        Intent intent = new Intent();
        intent.putExtra("price", et_price.getText().toString().trim());
        intent.putExtra("weekend", weekend);
        // The result code is WEEKEND_CODE rather than RESULT_OK, so the caller must check for that
        // code to read "price" and "weekend".
        setResult(HousePriceTypePresenter.WEEKEND_CODE, intent);
        finish();
    }

    @Override
    public void refreshWeekendSet(ArrayList<Integer> weekend) {
        // Records the new choice so the back check and the save checks see it, then shows it as
        // formatted by dealWeekend.
        newWeekList = weekend;
        tv_weekend_set.setText(houseWeekendPricePresenter.dealWeekend(weekend));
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
