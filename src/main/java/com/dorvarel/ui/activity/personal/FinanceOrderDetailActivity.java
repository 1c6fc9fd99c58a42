/*
 * Shows the detail of one finance order. onCreate reads the order id from the launching Intent,
 * sets the title bar, binds the labels, and hands the id to a FinanceOrderDetailPresenter that was
 * created with this activity as its IFinanceOrderDetailView. Loading state arrives through
 * startLoading and stopLoading. The data arrives through getOrderInfo, which formats the order,
 * its detail, the guest list and the account record into the bound labels, masks the guest's email
 * and mobile, and switches between two fee layouts on the detail's isChina flag.
 */
package com.dorvarel.ui.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.FinanceOrderDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceOrderDetailActivity extends BaseActivity implements IFinanceOrderDetailView {

    /**
     * Created in initView with this activity as its view, only after every label is bound.
     */
    private FinanceOrderDetailPresenter financeOrderDetailPresenter;
    /**
     * Bound once in initView. getOrderInfo writes to them, but several keep their layout text when
     * the source value is empty or an unknown code.
     */
    private TextView tv_finance_state, tv_finance_order_total_money, finance_order_no,
            tv_finance_order_end_time, tv_finance_order_pay_time, tv_finance_order_pay_account,
            tv_finance_order_state, tv_finance_order_time, tv_finance_order_money_total, tv_finance_order_back_money,
            tv_finance_order_platform_money, tv_finance_order_get_money_hide, tv_finance_order_get_money,
            tv_finance_order_back_money_2, tv_finance_order_get_money_2_hide, tv_finance_order_get_money_2,
            tv_finance_room_title, tv_finance_live_time, tv_finance_type, tv_finance_num, tv_finance_people,
            tv_finance_personal_nick, tv_finance_personal_name, tv_finance_email, tv_finance_mobile;
    /**
     * Holds the receiving-account rows. It is shown only for account status "8" and hidden for the
     * other listed status codes.
     */
    private LinearLayout layout_account_info;
    /**
     * Order id from the Intent extra "ORDER". It keeps "" if reading throws, becomes null if the
     * extra is absent, and is passed unchanged to the presenter.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_order_detail);
        // initIntent must run before initView, because initView sends orderId to the presenter.
        // initView must follow setContentView so that findViewById can find the labels.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        try {
            // getStringExtra returns null for a missing extra, so orderId can be null after this
            // line; only an exception leaves the "" default in place.
            orderId = getIntent().getStringExtra("ORDER");
        } catch (Exception e) {
        }
    }

    private void initView() {
        tv_finance_state = (TextView) findViewById(R.id.tv_finance_state);
        tv_finance_order_total_money = (TextView) findViewById(R.id.tv_finance_order_total_money);
        finance_order_no = (TextView) findViewById(R.id.finance_order_no);
        tv_finance_order_end_time = (TextView) findViewById(R.id.tv_finance_order_end_time);
        tv_finance_order_pay_time = (TextView) findViewById(R.id.tv_finance_order_pay_time);
        tv_finance_order_pay_account = (TextView) findViewById(R.id.tv_finance_order_pay_account);
        layout_account_info = (LinearLayout) findViewById(R.id.layout_account_info);
        tv_finance_order_state = (TextView) findViewById(R.id.tv_finance_order_state);
        tv_finance_order_time = (TextView) findViewById(R.id.tv_finance_order_time);
        tv_finance_order_money_total = (TextView) findViewById(R.id.tv_finance_order_money_total);
        tv_finance_order_back_money = (TextView) findViewById(R.id.tv_finance_order_back_money);
        tv_finance_order_platform_money = (TextView) findViewById(R.id.tv_finance_order_platform_money);
        tv_finance_order_get_money_hide = (TextView) findViewById(R.id.tv_finance_order_get_money_hide);
        tv_finance_order_get_money = (TextView) findViewById(R.id.tv_finance_order_get_money);
        tv_finance_order_back_money_2 = (TextView) findViewById(R.id.tv_finance_order_back_money_2);
        tv_finance_order_get_money_2_hide = (TextView) findViewById(R.id.tv_finance_order_get_money_2_hide);
        tv_finance_order_get_money_2 = (TextView) findViewById(R.id.tv_finance_order_get_money_2);
        tv_finance_room_title = (TextView) findViewById(R.id.tv_finance_room_title);
        tv_finance_live_time = (TextView) findViewById(R.id.tv_finance_live_time);
        tv_finance_type = (TextView) findViewById(R.id.tv_finance_type);
        tv_finance_num = (TextView) findViewById(R.id.tv_finance_num);
        tv_finance_people = (TextView) findViewById(R.id.tv_finance_people);
        tv_finance_personal_nick = (TextView) findViewById(R.id.tv_finance_personal_nick);
        tv_finance_personal_name = (TextView) findViewById(R.id.tv_finance_personal_name);
        tv_finance_email = (TextView) findViewById(R.id.tv_finance_email);
        tv_finance_mobile = (TextView) findViewById(R.id.tv_finance_mobile);
        // The request starts only after all labels are bound, so a result delivered to
        // getOrderInfo never meets an unbound field.
        financeOrderDetailPresenter = new FinanceOrderDetailPresenter(this);
        financeOrderDetailPresenter.getOrderDetail(orderId);
    }

    private void initTitle() {
        setTitleStr(getString(R.string.order_detail));
        // The back arrow closes this screen.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void startLoading() {
        // Delegates to the loading indicator provided by BaseActivity; stopLoading hides it again.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void getOrderInfo(OrderInfo orderInfo, OrderInfo orderDetail, List<UserInfo> mUserInfo, AccountInfo accountInfo) {
        // orderInfo, orderDetail and accountInfo are dereferenced without null checks, so all
        // three must be non-null; only mUserInfo may be null.
        if (!TextUtils.isEmpty(accountInfo.getStatus())) {
            // Status codes 1 to 7 and 9 colour the status yellow and hide the account block. Code
            // 8 uses the default colour and shows the block. Any other code leaves both as the
            // layout set them.
            switch (accountInfo.getStatus()) {
                case "1":
                case "2":
                case "3":
                case "4":
                case "9":
                case "7":
                    tv_finance_state.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    layout_account_info.setVisibility(View.GONE);
                    break;
                case "5":
                case "6":
                    tv_finance_state.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    layout_account_info.setVisibility(View.GONE);
                    break;
                case "8":
                    tv_finance_state.setTextColor(getResources().getColor(R.color.color_default));
                    layout_account_info.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // The status text is written only when present, so an empty value keeps the layout's
        // default text.
        if (!TextUtils.isEmpty(accountInfo.getOrderStatusStr())) {
            tv_finance_state.setText(accountInfo.getOrderStatusStr());
        }
        if (!TextUtils.isEmpty(orderDetail.getOrderNum())) {
            finance_order_no.setText("订单号：" + orderDetail.getOrderNum());
        }
        // Empty amount strings fall back to "￥0" here and in most other money labels, so the label
        // never shows a bare currency sign.
        if (!TextUtils.isEmpty(accountInfo.getTotalIncome())) {
            tv_finance_order_total_money.setText("￥" + accountInfo.getTotalIncome());
        } else {
            tv_finance_order_total_money.setText("￥0");
        }
        // updateTime and payTime are parsed with Long.valueOf. Each must be a decimal long string
        // when non-empty, or a NumberFormatException is thrown.
        if (!TextUtils.isEmpty(orderInfo.getUpdateTime())) {
            tv_finance_order_end_time.setText("结算时间：" + TimeUtils.getDayTime2(Long.valueOf(orderInfo.getUpdateTime())));
        } else {
            tv_finance_order_end_time.setText("结算时间：");
        }
        if (!TextUtils.isEmpty(orderInfo.getPayTime())) {
            tv_finance_order_pay_time.setText("打款时间：" + TimeUtils.getDayTime2(Long.valueOf(orderInfo.getPayTime())));
        } else {
            tv_finance_order_pay_time.setText("打款时间：");
        }

        // Card types 1, 2 and 3 pick the channel label shown before the account number. Any other
        // non-empty type leaves this label unchanged.
        if (!TextUtils.isEmpty(accountInfo.getBankCardType())) {
            if (TextUtils.equals("1", accountInfo.getBankCardType())) {
                tv_finance_order_pay_account.setText("收款账户：微信  " + accountInfo.getAccountNumber());
            } else if (TextUtils.equals("2", accountInfo.getBankCardType())) {
                tv_finance_order_pay_account.setText("收款账户：支付宝  " + accountInfo.getAccountNumber());
            } else if (TextUtils.equals("3", accountInfo.getBankCardType())) {
                tv_finance_order_pay_account.setText("收款账户：银行卡  " + accountInfo.getAccountNumber());
            }
        } else {
            tv_finance_order_pay_account.setText("收款账户：");
        }
        // The detail's isChina flag picks the layout. "true" hides the second fee row and uses the
        // first row for refund, commission and income. "false" shows the second row, reuses the
        // first-row labels for room fee, extra-person fee and cleaning fee, and moves refund and
        // income to the second row. Any other value, including empty, sets none of these labels
        // and not the order time.
        if (!TextUtils.isEmpty(orderDetail.getIsChina()) && TextUtils.equals(orderDetail.getIsChina(), "true")) {//境内订单
            tv_finance_order_get_money_2.setVisibility(View.GONE);
            tv_finance_order_get_money_2_hide.setVisibility(View.GONE);
            tv_finance_order_back_money_2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderDetail.getCreateTime())) {
                tv_finance_order_time.setText("下单时间：" + TimeUtils.getDayTime2(Long.valueOf(orderDetail.getCreateTime())));
            } else {
                tv_finance_order_time.setText("下单时间：");
            }
            if (!TextUtils.isEmpty(accountInfo.getActualAmount())) {
                tv_finance_order_back_money.setText("退款金额：￥" + accountInfo.getActualAmount());
            } else {
                tv_finance_order_back_money.setText("退款金额：￥0");
            }
            if (!TextUtils.isEmpty(orderInfo.getTangguoIncome())) {
                tv_finance_order_platform_money.setText("平台佣金：￥" + orderInfo.getTangguoIncome());
            } else {
                tv_finance_order_platform_money.setText("平台佣金：￥0");
            }
            tv_finance_order_get_money_hide.setText("收益：");
            if (!TextUtils.isEmpty(accountInfo.getTotalIncome())) {
                tv_finance_order_get_money.setText("￥" + accountInfo.getTotalIncome());
            } else {
                tv_finance_order_get_money.setText("￥0");
            }
        } else if (!TextUtils.isEmpty(orderDetail.getIsChina()) && TextUtils.equals(orderDetail.getIsChina(), "false")) {//境外订单
            tv_finance_order_get_money_2.setVisibility(View.VISIBLE);
            tv_finance_order_get_money_2_hide.setVisibility(View.VISIBLE);
            tv_finance_order_back_money_2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.getCreateTime())) {
                tv_finance_order_time.setText("下单时间：" + TimeUtils.getDayTime2(Long.valueOf(orderDetail.getCreateTime())));
            } else {
                tv_finance_order_time.setText("下单时间：");
            }
            // Example: seasTotal "300" shows 房费金额：￥300 in the label that holds the refund in the
            // other layout.
            if (!TextUtils.isEmpty(orderDetail.getSeasTotal())) {
                tv_finance_order_back_money.setText("房费金额：￥" + orderDetail.getSeasTotal());
            } else {
                tv_finance_order_back_money.setText("房费金额：￥0");
            }
            if (!TextUtils.isEmpty(orderDetail.getOverManFee())) {
                tv_finance_order_platform_money.setText("超额人员费：￥" + orderDetail.getOverManFee());
            } else {
                tv_finance_order_platform_money.setText("超额人员费：￥0");
            }
            tv_finance_order_get_money_hide.setText("清洁费用：");
            if (!TextUtils.isEmpty(orderDetail.getCleanFee())) {
                tv_finance_order_get_money.setText("￥" + orderDetail.getCleanFee());
                // Only this branch sets this label's colour; the domestic branch leaves whatever
                // colour the layout gives it.
                tv_finance_order_get_money.setTextColor(getResources().getColor(R.color.color_text));
            } else {
                tv_finance_order_get_money.setText("￥0");
                tv_finance_order_get_money.setTextColor(getResources().getColor(R.color.color_text));
            }
            if (!TextUtils.isEmpty(accountInfo.getActualAmount())) {
                tv_finance_order_back_money_2.setText("退款金额：￥" + accountInfo.getActualAmount());
            } else {
                tv_finance_order_back_money_2.setText("退款金额：￥0");
            }
            tv_finance_order_get_money_2_hide.setText("收益：");
            if (!TextUtils.isEmpty(accountInfo.getTotalIncome())) {
                tv_finance_order_get_money_2.setText("￥" + accountInfo.getTotalIncome());
            } else {
                tv_finance_order_get_money_2.setText("￥0");
            }
        }
        // The order amount is set outside the isChina branches, so it appears even when the flag
        // is missing or unrecognised.
        if (!TextUtils.isEmpty(accountInfo.getTotal())) {
            tv_finance_order_money_total.setText("订单金额：￥" + accountInfo.getTotal());
        } else {
            tv_finance_order_money_total.setText("订单金额：￥0");
        }

        // Refund status "0", "5" and "9" append R.string.finance_order_finish, finance_refund or
        // finance_order_refuse after the order title. Other values leave the label as it was.
        if (TextUtils.equals("0", orderInfo.getRefundStauts())) {
            tv_finance_order_state.setText(getString(R.string.order_title) + getString(R.string.finance_order_finish));
        } else if (TextUtils.equals("5", orderInfo.getRefundStauts())) {
            tv_finance_order_state.setText(getString(R.string.order_title) + getString(R.string.finance_refund));
        } else if (TextUtils.equals("9", orderInfo.getRefundStauts())) {
            tv_finance_order_state.setText(getString(R.string.order_title) + getString(R.string.finance_order_refuse));
        }

        if (!TextUtils.isEmpty(accountInfo.getHouseTitle())) {
            tv_finance_room_title.setText("房源：" + accountInfo.getHouseTitle());
        }

        // Only inTime is checked, yet outTime is parsed too, so a present inTime requires a
        // numeric outTime. dayNum is appended as given; for example, "3" ends the text with 共3天.
        if (!TextUtils.isEmpty(orderDetail.getInTime())) {
            tv_finance_live_time.setText("时间：" + TimeUtils.getDayTime3(Long.valueOf(orderDetail.getInTime())) + " - "
                    + TimeUtils.getDayTime3(Long.valueOf(orderDetail.getOutTime())) + "  共" + orderDetail.getDayNum() + "天");
        } else {
            tv_finance_live_time.setText("时间：");
        }

        // Both roomType and roomMode must be present. Otherwise only the type label is reset, and
        // tv_finance_num keeps its layout text.
        if (!TextUtils.isEmpty(accountInfo.getRoomType()) && !TextUtils.isEmpty(accountInfo.getRoomMode())) {
            List<String> typeNames = new ArrayList<>();
            List<String> typeIds = new ArrayList<>();
            // The ids and names are copied into parallel lists, so the name for a type id is
            // typeNames.get(typeIds.indexOf(id)).
            List<HouseTypeInfo> list = new HouseTypeUtils(this).getHouseTypeList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    typeNames.add(list.get(i).getCodeName());
                    typeIds.add(list.get(i).getId());
                }
                LogUtils.e("s11=" + typeNames.size());
                // indexOf returns -1 for an id not in the list, which yields an empty type name
                // instead of an out-of-range get. Example: ids ["10","11","12"] with roomType "11"
                // give index 1 and typeNames.get(1).
                int typeIndex = typeIds.indexOf(accountInfo.getRoomType());
                String typeName = typeIndex >= 0 ? typeNames.get(typeIndex) : "";
                // Room modes "1", "2" and "3" pick the whole, room or bed string and the unit 套, 间
                // or 位 for the booked count. Any other mode leaves both the type and count labels
                // untouched.
                if (TextUtils.equals(accountInfo.getRoomMode(), "1")) {
                    tv_finance_type.setText("类型：" + typeName + "/" + getString(R.string.house_main_whole));
                    if (!TextUtils.isEmpty(orderDetail.getBookHouseCount())) {
                        tv_finance_num.setText("数量：" + orderDetail.getBookHouseCount() + "套");
                    } else {
                        tv_finance_num.setText("数量：0套");
                    }
                } else if (TextUtils.equals(accountInfo.getRoomMode(), "2")) {
                    tv_finance_type.setText("类型：" + typeName + "/" + getString(R.string.house_main_room));
                    if (!TextUtils.isEmpty(orderDetail.getBookHouseCount())) {
                        tv_finance_num.setText("数量：" + orderDetail.getBookHouseCount() + "间");
                    } else {
                        tv_finance_num.setText("数量：0间");
                    }
                } else if (TextUtils.equals(accountInfo.getRoomMode(), "3")) {
                    tv_finance_type.setText("类型：" + typeName + "/" + getString(R.string.house_main_bed));
                    if (!TextUtils.isEmpty(orderDetail.getBookHouseCount())) {
                        tv_finance_num.setText("数量：" + orderDetail.getBookHouseCount() + "位");
                    } else {
                        tv_finance_num.setText("数量：0位");
                    }
                }
            } else {
                tv_finance_type.setText("类型：");
            }
        } else {
            tv_finance_type.setText("类型：");
        }

        // The guest count is the size of the guest list, not a stored field; a null or empty list
        // shows 0.
        if (mUserInfo != null && mUserInfo.size() > 0) {
            tv_finance_people.setText("人数：" + mUserInfo.size() + "人");
        } else {
            tv_finance_people.setText("人数：0人");
        }

        if (!TextUtils.isEmpty(accountInfo.getNickName())) {
            tv_finance_personal_nick.setText("昵称：" + accountInfo.getNickName());
        } else {
            tv_finance_personal_nick.setText("昵称：");
        }

        if (!TextUtils.isEmpty(orderDetail.getReallyName())) {
            tv_finance_personal_name.setText("姓名：" + orderDetail.getReallyName());
        } else {
            tv_finance_personal_name.setText("姓名：");
        }

        if (!TextUtils.isEmpty(orderDetail.getEmail())) {
            // Only the part after the last "@" is kept, so "name@host" shows ******@host. An
            // address with no "@" splits into one segment and is shown whole after the mask.
            String[] em = orderDetail.getEmail().split("@");
            tv_finance_email.setText("邮箱：******@" + em[em.length - 1]);
        } else {
            tv_finance_email.setText("邮箱：空");
        }
        if (!TextUtils.isEmpty(orderDetail.getMobile())) {
            StringBuilder s;
            // A mobile longer than four characters loses its last four to "****", so "12345678"
            // shows 1234****. Four or fewer characters are shown unmasked.
            if (orderDetail.getMobile().length() > 4) {
                s = new StringBuilder();
                s.append("手机：");
                s.append(orderDetail.getMobile().substring(0, orderDetail.getMobile().length() - 4));
                s.append("****");
                tv_finance_mobile.setText(s);
            } else {
                s = new StringBuilder();
                s.append("手机：");
                s.append(orderDetail.getMobile());
                tv_finance_mobile.setText(s);
            }
        } else {
            tv_finance_mobile.setText("手机：空");
        }
    }

    @Override
    public Activity getActivity() {
        // Exposes this activity as the host Activity required by IFinanceOrderDetailView.
        return this;
    }
}
