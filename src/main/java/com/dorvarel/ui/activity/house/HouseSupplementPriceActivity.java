/*
 * Edits the pricing of a HouseInfo that arrives in the "houseInfo" extra: its normal price,
 * cleaning fee, per-extra-guest fee and an optional offline deposit. onCreate reads the extra,
 * builds the title bar and then fills the inputs from the object. The title-bar save action copies
 * the inputs back into the same object through updaterHouseInfo, checks them, and returns the
 * object to the caller with RESULT_OK. The isDeposit field is shared by the yes/no toggles in
 * onClick and by the save path, and it decides whether a typed deposit is kept. Confirming the
 * back button finishes without setting a result.
 */
package com.dorvarel.ui.activity.house;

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
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseSupplementUpdataPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * 功能表述：添加房源价格信息
 */
public class HouseSupplementPriceActivity extends BaseActivity implements IHouseSupplementUpdataView, View.OnClickListener {

    private TextView tv_calendar;
    private EditText et_normalprice;
    private EditText et_depositamount;
    private EditText et_cleaningfee;
    private EditText et_excesscharge;
    private TextView tv_starttime, tv_endtime;

    private TextView tv_offline, tv_no;
    private RelativeLayout rl_deposit;

    /**
     * Set only by updaterHouseInfo, like deposit, cleanFee and overFee below; the save handler
     * reads the values back through houseInfo, not through these fields.
     */
    private String price;//房源价格
    private HouseSupplementUpdataPresenter mUpdataPresenter;
    /**
     * Filled from the intent, edited in place by updaterHouseInfo, and put into the result intent
     * on save.
     */
    private HouseInfo houseInfo;

    /**
     * Holds "0" or "1", as set by initView and onClick; updaterHouseInfo reads it to decide
     * whether the typed deposit is kept.
     */
    private String isDeposit;//是否要求客人线下支付押金，0代表不需要、1代表需要
    private String deposit;//押金
    private String cleanFee;//清洁费
    private String overFee;//超出人数每人额外加收

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesupplementprice);
        // setTitle and initView both dereference houseInfo, so the extra must be read first.
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData() {
        try {
            // A failed cast is caught and printed, which leaves houseInfo unset for the calls that
            // follow.
            houseInfo = (HouseInfo) this.getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setTitle() {
        setTitleStr(getResources().getString(R.string.housesupplement_price_title));
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only calls finish, with no setResult, so the caller does not receive
                // the edited HouseInfo.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementPriceActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Integer.parseInt throws on a null or non-numeric status. Only statuses -1 through 4 get
        // the save button, so status "0", which initView makes read-only, can only leave through
        // back.
        switch (Integer.parseInt(houseInfo.getStatus())) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
                showRightWithText(getResources().getString(R.string.store), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inputs are copied into houseInfo first, so the checks below see the
                        // typed values rather than the values loaded in initView.
                        updaterHouseInfo();
                        LogUtils.d("Price=" + houseInfo.getPrice() +
                                " CleanFee=" + houseInfo.getCleanFee() +
                                " OverFee=" + houseInfo.getOverFee() +
                                " Deposit=" + houseInfo.getDeposit());
                        // An empty price blocks saving with a toast, and the activity stays open
                        // for the user to correct it.
                        if (StringUtils.isEmpty(houseInfo.getPrice())) {
                            //房间默认价格
                            ToastUtils.showLong(HouseSupplementPriceActivity.this, getString(R.string.housesupplement_price_normal_hint));
                        } else {
                            // A blank cleaning fee or extra-guest fee does not block saving; each
                            // is stored as "0".
                            if (StringUtils.isEmpty(houseInfo.getCleanFee()))
                                houseInfo.setCleanFee("0");
                            if (StringUtils.isEmpty(houseInfo.getOverFee()))
                                houseInfo.setOverFee("0");
                            // With isDeposit "1" and an empty deposit box, getDeposit is empty, so
                            // the toast shows and nothing is returned. With isDeposit "0",
                            // updaterHouseInfo has already stored "0", so control goes to the else
                            // branch below.
                            if (StringUtils.isEmpty(houseInfo.getDeposit())) {
                                if (TextUtils.equals(isDeposit, "1")) {
                                    //当前是否需要线下押金
                                    ToastUtils.showLong(HouseSupplementPriceActivity.this, getString(R.string.housesupplement_price_deposit_hint));
                                } else {
                                    houseInfo.setDeposit("0");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The result uses the same "houseInfo" key that getIntentData
                                    // reads, so the caller unpacks it the same way.
                                    bundle.putSerializable("houseInfo", houseInfo);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                // This branch is reached whenever the deposit holds a value,
                                // including the "0" forced by updaterHouseInfo when no deposit is
                                // required.
                                LogUtils.d("00Price=" + houseInfo.getPrice() +
                                        " CleanFee=" + houseInfo.getCleanFee() +
                                        " OverFee=" + houseInfo.getOverFee() +
                                        " Deposit=" + houseInfo.getDeposit());

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("houseInfo", houseInfo);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                    }
                });
                break;
        }
    }

    private void initView() {
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);

        et_normalprice = (EditText) findViewById(R.id.et_normalprice);
        et_normalprice.setText(houseInfo.getPrice());
        // A stored price that parses to zero, such as "0" or "0.00", is shown as an empty box so
        // the field hint appears instead. This parse has no catch, unlike the watcher below.
        if (!TextUtils.isEmpty(houseInfo.getPrice()) && Double.parseDouble(houseInfo.getPrice()) == 0)
            et_normalprice.setText("");


        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        tv_calendar.setOnClickListener(this);

        rl_deposit = (RelativeLayout) findViewById(R.id.rl_deposit);
        tv_offline = (TextView) findViewById(R.id.tv_offline);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_offline.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        if (TextUtils.equals(houseInfo.isDeposit(), "1")) {
            isDeposit = "1";
            rl_deposit.setVisibility(View.VISIBLE);
            tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
            tv_offline.setTextColor(getResources().getColor(R.color.color_ff13AE67));
            tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
            tv_no.setTextColor(getResources().getColor(R.color.color_ff505050));
        } else {
            isDeposit = "0";
            rl_deposit.setVisibility(View.GONE);
            houseInfo.setDeposit("0");
            tv_no.setBackgroundResource(R.drawable.bg_btn_select);
            tv_no.setTextColor(getResources().getColor(R.color.color_ff13AE67));
            tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
            tv_offline.setTextColor(getResources().getColor(R.color.color_ff505050));
        }


        et_depositamount = (EditText) findViewById(R.id.et_depositamount);
        et_depositamount.setText(houseInfo.getDeposit());
        if (!TextUtils.isEmpty(houseInfo.getDeposit()) && Double.parseDouble(houseInfo.getDeposit()) == 0)
            et_depositamount.setText("");
        // Any text that parses to zero is cleared as soon as it is typed. For example, the first
        // key "0" of "0.5" empties the box.
        et_depositamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box re-enters this callback once with an empty string, which the
                // isEmpty check below stops. Text that does not parse, such as ".", throws
                // NumberFormatException, which is caught, and the text stays as typed.
                String str = et_depositamount.getText().toString().trim();
                //如果押金为0，显示为空字符串
                try {
                    if (!TextUtils.isEmpty(str) && Double.parseDouble(str) == 0)
                        et_depositamount.setText("");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        et_cleaningfee = (EditText) findViewById(R.id.et_cleaningfee);
        et_cleaningfee.setText(houseInfo.getCleanFee());
        if (!TextUtils.isEmpty(houseInfo.getCleanFee()) && Double.parseDouble(houseInfo.getCleanFee()) == 0)
            et_cleaningfee.setText("");

        et_excesscharge = (EditText) findViewById(R.id.et_excesscharge);
        et_excesscharge.setText(houseInfo.getOverFee());
        if (!TextUtils.isEmpty(houseInfo.getOverFee()) && Double.parseDouble(houseInfo.getOverFee()) == 0)
            et_excesscharge.setText("");

        // Status "0" disables every input and both toggles. Only the calendar link and back still
        // respond.
        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
            //状态为0时不可编辑
            et_normalprice.setEnabled(false);
            et_cleaningfee.setEnabled(false);
            et_depositamount.setEnabled(false);
            et_excesscharge.setEnabled(false);
            tv_offline.setEnabled(false);
            tv_no.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar:
                // The calendar page is given houseInfo as it stands now. It is started without
                // asking for a result, so nothing from it flows back here.
                Intent intent = new Intent(HouseSupplementPriceActivity.this, HouseSupplementCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_no:
                //否
                isDeposit = "0";
                rl_deposit.setVisibility(View.GONE);
                tv_no.setBackgroundResource(R.drawable.bg_btn_select);
                tv_no.setTextColor(0xff13AE67);
                tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
                tv_offline.setTextColor(0xff505050);
                break;
            case R.id.tv_offline:
                //是
                isDeposit = "1";
                rl_deposit.setVisibility(View.VISIBLE);
                tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
                tv_offline.setTextColor(0xff13AE67);
                tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
                tv_no.setTextColor(0xff505050);
                break;
        }
    }

    private void updaterHouseInfo() {
        // All four values are stored as trimmed text. The save handler later checks only whether
        // each is empty, not whether it is a number.
        price = et_normalprice.getText().toString().trim();
        deposit = et_depositamount.getText().toString().trim();
        cleanFee = et_cleaningfee.getText().toString().trim();
        overFee = et_excesscharge.getText().toString().trim();
        houseInfo.setPrice(price);
        houseInfo.setCleanFee(cleanFee);
        houseInfo.setOverFee(overFee);
        // When isDeposit is "0" and the deposit row is hidden, the deposit is saved as "0".
        houseInfo.setIsDeposit(isDeposit);
        houseInfo.setDeposit(TextUtils.equals(isDeposit, "1") ? deposit : "0");
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // A view callback that shows the message as a long toast; errorCode is not used.
        ToastUtils.showLong(this, errorMsg);
    }
}
