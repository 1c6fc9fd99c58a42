/*
 * Shows one order's details to the host, for an order id passed in the launching intent. The
 * screen loads the order through OrderDetailPresenter and fills in its views when the presenter
 * calls back referView with three OrderInfo objects. The orderDetail field keeps a copy of the
 * status, mobile number, id and waiting time, and refreshOrderStatus, the countdown runnable and
 * the click handlers all read it. For status 1, a once-per-second countdown runs on the
 * main-thread handler and the accept and refuse buttons appear. Startup, pull-to-refresh and a
 * return from the refuse screen all reload through presenter.getOrderDetail, and onDestroy stops
 * the countdown and releases the presenter.
 */
package com.dorvarel.ui.activity.order;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.presenter.order.OrderDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.DateUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

import java.util.List;

/**
 * Serves as the IOrderDetailView for the presenter: the presenter drives loading indicators, the
 * refresh spinner, errors and data rendering through the overridden callbacks, while the activity
 * handles its own button and icon clicks.
 */
public class OrderDetailActivity extends BaseActivity implements IOrderDetailView, View.OnClickListener {

    /**
     * Created at the end of initView, after every view is bound, so any callback that writes to a
     * view finds it in place.
     */
    private OrderDetailPresenter presenter;
    private TextView tv_order_number;//订单号
    private TextView tv_order_status;//订单状态
    private TextView tv_status_tip;//状态提示
    private TextView tv_order_countdown;//倒计时
    private LinearLayout ll_order_countdown;
    private TextView tv_order_time;//创建时间
    private RelativeLayout layou_order_price;
    private TextView tv_order_tag1, tv_order_tag2, tv_order_tag3, tv_order_tag4, tv_order_tag5;
    private TextView tv_price_tag1, tv_price_tag2, tv_price_tag3, tv_price_tag4, tv_price_tag5;
    private RelativeLayout layou_order_info;
    private ImageView iv_order_img;//房屋图片
    private TextView tv_order_title, tv_order_in, tv_order_out, tv_order_days,
            tv_order_type, tv_order_rent, tv_order_count, tv_order_person, tv_num_unit;//房屋标题 入住 离店 间/套数
    private TextView tv_order_return;//退订政策
    private RelativeLayout layou_order_guest;
    private TextView tv_order_nickname, tv_order_name, tv_order_phone, tv_order_email;//昵称 姓名 电话 邮箱

    private ImageView iv_order_message;//发消息
    private LinearLayout ll_order_handle;
    private Button bt_order_cancel, bt_order_sure;//拒绝订单 确定订单

    private TextView tv_sesame;

    private ImageView iv_oeder_phone;
    /**
     * Copy of the unmasked mobile number taken in referView; both dial paths, in onClick and after
     * the permission is granted, build their "tel:" URI from it.
     */
    private String orderPhone;
    /**
     * Request code that onRequestPermissionsResult matches to know a CALL_PHONE request came from
     * the call icon.
     */
    private final int REQUEST_CALL_CODE = 1004;

    private final int RESULT_ACTIVITY_CODE = 1001;
    /**
     * Request code for OrderRefuseActivity; onActivityResult reloads the order whenever this code
     * comes back, whatever the resultCode.
     */
    private final int REFUSE_ORDER = 1003;
    /**
     * Taken from the "order" extra; while it is null, neither the first load nor a pull-to-refresh
     * asks the presenter for data.
     */
    private String orderId;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Created up front so getIntentData can store the id before any server data arrives; referView
     * copies values into this object rather than replacing it. Inside referView a parameter of the
     * same name hides it, so only this.orderDetail refers to the field there.
     */
    private OrderInfo orderDetail = new OrderInfo();
    /**
     * Set to 11 when the confirm dialog is accepted; sureOrder shows its success toast only when
     * this holds 11 or 12.
     */
    private int orderResult;
    /**
     * Remaining seconds of the confirmation countdown, set in refreshOrderStatus and lowered by
     * one on each tick of mRunnable.
     */
    private int down = 0;
    /**
     * Scratch values recomputed from down on every tick; nothing else reads them.
     */
    private int hour, min, sen;
    /**
     * Created during field initialisation, which runs on the main thread for an activity, so every
     * posted tick runs where views may be touched. onDestroy sets it to null.
     */
    private Handler timerHandler = new Handler();
    /**
     * Each call shows the current value of down and then posts itself again one second later. When
     * down reaches 0, it switches the screen to the expired state instead. The presenter is not
     * contacted, so the server-side status only comes back with the next load.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Splits the seconds into parts without zero padding. For example, 3725 gives
            // 3725/3600 = 1, (3725%3600)/60 = 125/60 = 2, and 3725%60 = 5, which shows as "1:2:5".
            hour = down / 3600;
            min = (down % 3600) / 60;
            sen = down % 60;
            // The value is displayed before it is decremented. Starting from 3, the ticks show 3,
            // 2 and 1, and the fourth tick takes the else branch.
            if (down > 0) {
                tv_order_countdown.setText(hour + ":" + min + ":" + sen);
                // onDestroy nulls the handler, so the guard stops a tick that is already running
                // from posting the next one after teardown.
                if (timerHandler != null) {
                    timerHandler.postDelayed(this, 1000);
                }
                down--;
            } else {
                // Only the local copy changes to "42"; the next referView overwrites it with the
                // status from the server.
                orderDetail.setOrderStauts("42");
                // Same text, colour and tip as case 42 in refreshOrderStatus, and both action rows
                // are hidden, so the accept and refuse buttons can no longer be pressed.
                tv_order_status.setText(getResources().getString(R.string.order_lose));
                tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                tv_status_tip.setText(getResources().getString(R.string.order_no_host_tip));
                ll_order_countdown.setVisibility(View.GONE);
                ll_order_handle.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because every findViewById there searches this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_detail);
        // Must run before initView, which starts the first load only when orderId is set.
        getIntentData();
        setTitle();
        initView();
    }

    //获取页面传递过来的参数
    private void getIntentData() {
        // getStringExtra returns null for a missing extra rather than throwing; in that case
        // orderId stays null and no load is started.
        try {
            orderId = getIntent().getStringExtra("order");
            orderDetail.setOrderId(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * setTitleStr and showLeftWithBg come from BaseActivity; the back icon simply finishes this
     * screen.
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.order_detail));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Binds the views, wires the click listeners, creates the presenter, starts the first load and
     * sets up pull-to-refresh. The price and order-info children are looked up inside their
     * containers, while tv_num_unit and tv_order_return are found from the whole window.
     */
    public void initView() {
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_status_tip = (TextView) findViewById(R.id.tv_status_tip);
        tv_order_countdown = (TextView) findViewById(R.id.tv_order_countdown);
        ll_order_countdown = (LinearLayout) findViewById(R.id.ll_order_countdown);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);

        layou_order_price = (RelativeLayout) findViewById(R.id.layou_order_price);
        tv_order_tag1 = (TextView) layou_order_price.findViewById(R.id.tv_order_tag1);
        tv_order_tag2 = (TextView) layou_order_price.findViewById(R.id.tv_order_tag2);
        tv_order_tag3 = (TextView) layou_order_price.findViewById(R.id.tv_order_tag3);
        tv_order_tag4 = (TextView) layou_order_price.findViewById(R.id.tv_order_tag4);
        tv_order_tag5 = (TextView) layou_order_price.findViewById(R.id.tv_order_tag5);
        tv_price_tag1 = (TextView) layou_order_price.findViewById(R.id.tv_price_tag1);
        tv_price_tag2 = (TextView) layou_order_price.findViewById(R.id.tv_price_tag2);
        tv_price_tag3 = (TextView) layou_order_price.findViewById(R.id.tv_price_tag3);
        tv_price_tag4 = (TextView) layou_order_price.findViewById(R.id.tv_price_tag4);
        tv_price_tag5 = (TextView) layou_order_price.findViewById(R.id.tv_price_tag5);

        layou_order_info = (RelativeLayout) findViewById(R.id.layou_order_info);
        iv_order_img = (ImageView) layou_order_info.findViewById(R.id.iv_order_img);
        tv_order_title = (TextView) layou_order_info.findViewById(R.id.tv_order_title);
        tv_order_in = (TextView) layou_order_info.findViewById(R.id.tv_order_in);
        tv_order_out = (TextView) layou_order_info.findViewById(R.id.tv_order_out);
        tv_order_days = (TextView) layou_order_info.findViewById(R.id.tv_order_days);
        tv_order_type = (TextView) layou_order_info.findViewById(R.id.tv_order_type);
        tv_order_rent = (TextView) layou_order_info.findViewById(R.id.tv_order_rent);
        tv_order_count = (TextView) layou_order_info.findViewById(R.id.tv_order_count);
        tv_order_person = (TextView) layou_order_info.findViewById(R.id.tv_order_person);
        tv_num_unit = (TextView) findViewById(R.id.tv_num_unit);
        tv_order_return = (TextView) findViewById(R.id.tv_order_return);

        layou_order_guest = (RelativeLayout) findViewById(R.id.layou_order_guest);
        tv_order_nickname = (TextView) layou_order_guest.findViewById(R.id.tv_order_nickname);
        tv_order_name = (TextView) layou_order_guest.findViewById(R.id.tv_order_name);
        tv_order_phone = (TextView) layou_order_guest.findViewById(R.id.tv_order_phone);
        tv_order_email = (TextView) layou_order_guest.findViewById(R.id.tv_order_email);
        iv_order_message = (ImageView) layou_order_guest.findViewById(R.id.iv_order_message);
        // Both contact icons and both action buttons send their clicks to onClick on this
        // activity, which dispatches by view id.
        iv_order_message.setOnClickListener(this);
        iv_oeder_phone = (ImageView) layou_order_guest.findViewById(R.id.iv_oeder_phone);
        iv_oeder_phone.setOnClickListener(this);

        ll_order_handle = (LinearLayout) findViewById(R.id.ll_order_handle);
        bt_order_cancel = (Button) findViewById(R.id.bt_order_cancel);
        bt_order_cancel.setOnClickListener(this);
        bt_order_sure = (Button) findViewById(R.id.bt_order_sure);
        bt_order_sure.setOnClickListener(this);

        tv_sesame = (TextView) findViewById(R.id.tv_sesame);


        // The activity passes itself as the view, so the presenter's results come back through
        // referView, sureOrder, error and the loading callbacks.
        presenter = new OrderDetailPresenter(OrderDetailActivity.this);
        if (orderId != null) {
            presenter.getOrderDetail(orderId);
        }

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // On a pull, waits 600 ms and then reloads. The spinner keeps running until the presenter
        // turns it off through setSwipeRefresh.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new Handler is created on the main thread for each pull, so the delayed reload
                // also runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //进行刷新操作
                        if (orderId != null) {
                            presenter.getOrderDetail(orderId);
                        }
                    }
                }, 600);
            }
        });
    }


    /**
     * 判断订单状态
     */
    private void refreshOrderStatus() {
        // Reads the status string from the field and, for each known code, sets the status label,
        // its colour and the tip, and shows or hides the countdown row and the action-button row.
        // A status code that is not listed leaves every view as it was. A status that is null or
        // not a number throws NumberFormatException, which lands in the catch below.
        try {
            int onStatus = Integer.parseInt(orderDetail.getOrderStauts());
            switch (onStatus) {
                case 1:
                    tv_order_status.setText(getResources().getString(R.string.order_no_sure));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    tv_status_tip.setText(getResources().getString(R.string.order_wait_sure_tip));
                    ll_order_countdown.setVisibility(View.VISIBLE);
                    // The waiting time arrives as milliseconds in a string, and the integer
                    // division drops the remainder. For example, "90500" gives 90 seconds.
                    if (!TextUtils.isEmpty(orderDetail.getWatiConfirmTimeMs())) {
                        down = Integer.valueOf(orderDetail.getWatiConfirmTimeMs()) / 1000;
                        if (down > 0) {
                            // Removing the pending tick first means that a reload only restarts
                            // the chain and never adds a second one. Calling run directly shows
                            // the first value at once and schedules the next tick.
                            if (mRunnable != null) {
                                //避免重复刷新时多个倒计时同时运行
                                timerHandler.removeCallbacks(mRunnable);
                                mRunnable.run();
                            }
                            // The buttons are revealed only when the countdown is positive. If the
                            // waiting time is empty or rounds down to 0, the countdown row is
                            // shown but the button row keeps whatever visibility it had before.
                            ll_order_handle.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                //用户取消订单
                case 3:
                case 4:
                    tv_order_status.setText(getResources().getString(R.string.order_cancel));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_cancel_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 11:
                    tv_order_status.setText(getResources().getString(R.string.order_no_pay));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    tv_status_tip.setText(getResources().getString(R.string.order_no_pay_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 12:
                    tv_order_status.setText(getResources().getString(R.string.order_refuse));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_no_sure_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 21:
                    tv_order_status.setText(getResources().getString(R.string.order_no_live));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    tv_status_tip.setText(getResources().getString(R.string.order_no_live_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 31:
                    tv_order_status.setText(getResources().getString(R.string.order_lived));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_default));
                    tv_status_tip.setText(getResources().getString(R.string.order_lived_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 32:
                    tv_order_status.setText(getResources().getString(R.string.house_supplement_finish));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_finish_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 34:
                    tv_order_status.setText(getResources().getString(R.string.order_accounts));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_finish_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 41:
                    tv_order_status.setText(getResources().getString(R.string.order_lose));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_no_guest_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 42:
                    tv_order_status.setText(getResources().getString(R.string.order_lose));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText(getResources().getString(R.string.order_no_host_tip));
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                // Codes 51, 52 and 57 share one label. Every refund-related branch from here on
                // clears the tip text.
                case 51:
                case 52:
                case 57:
                    tv_order_status.setText(getResources().getString(R.string.order_refund));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_aid_yellow));
                    tv_status_tip.setText("");
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 54:
                    tv_order_status.setText(getResources().getString(R.string.order_refunding));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_default));
                    tv_status_tip.setText("");
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 55:
                    tv_order_status.setText(getResources().getString(R.string.order_refund_success));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText("");
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;
                case 56:
                case 58:
                case 59:
                    tv_order_status.setText(getResources().getString(R.string.order_refund_error));
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_text));
                    tv_status_tip.setText("");
                    ll_order_countdown.setVisibility(View.GONE);
                    ll_order_handle.setVisibility(View.GONE);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(e.getMessage());
            ToastUtils.showShort(this, getResources().getString(R.string.msg_network_error));
        }
    }

    /**
     * Renders one load: state supplies the status; the orderDetail parameter supplies the order
     * number, times, contact details and flags; and orderHouse supplies the waiting time, amounts,
     * title, room data and guest count. If any of the three is null, the call does nothing and the
     * screen keeps its old contents.
     */
    @Override
    public void referView(final OrderInfo state, final OrderInfo orderDetail, final OrderInfo orderHouse) {
        if (state != null && orderDetail != null && orderHouse != null) {
            //保存订单状态和联系方式
            this.orderDetail.setOrderStauts(state.getOrderStauts());
            // The id is set again from the intent value, so later clicks use the id the screen was
            // opened with.
            this.orderDetail.setMobile(orderDetail.getMobile());
            this.orderDetail.setOrderId(orderId);

            orderPhone = this.orderDetail.getMobile();
            //等待确认的剩余时间
            this.orderDetail.setWatiConfirmTimeMs(orderHouse.getWatiConfirmTimeMs());
            //订单号
            tv_order_number.setText(orderDetail.getOrderNum());

            try {
                // The create, check-in and check-out times are epoch milliseconds held in strings.
                // When one fails to parse, the remaining lines in this block, including the day
                // count, are skipped and a toast appears, while any text already set stays on
                // screen.
                tv_order_time.setText(DateUtils.getSimpleStringFormLong(Long.parseLong(orderDetail.getCreateTime())));
                tv_order_in.setText(DateUtils.getDateToString(Long.parseLong(orderDetail.getInTime())));
                tv_order_out.setText(DateUtils.getDateToString(Long.parseLong(orderDetail.getOutTime())));
                tv_order_days.setText(orderDetail.getDayNum());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(this, getResources().getString(R.string.msg_network_error));
            }
            // Must come after the field is updated with the status and the waiting time, because
            // the case for status 1 reads both from the field.
            refreshOrderStatus();

            Integer status = Integer.parseInt(this.orderDetail.getOrderStauts());

            // Only the exact strings "true" and "false" choose a price layout; any other value
            // leaves all five price rows as they were. With "true", row 1 is the total, rows 2 and
            // 3 depend on the status, and rows 4 and 5 are hidden.
            if (TextUtils.equals("true", orderDetail.getIsChina())) {//是否中国区
                tv_price_tag1.setText("￥" + orderHouse.getTotal());//总计
                // The switch on a String compares with equals, so codes such as "1", "11", "21"
                // and "31" fall to the default branch, which shows only the income in row 2.
                switch (this.orderDetail.getOrderStauts()) {
                    case "3":
                    case "4":
                    case "12":
                    case "41":
                    case "42":
                        tv_order_tag2.setVisibility(View.GONE);
                        tv_price_tag2.setVisibility(View.GONE);
                        tv_order_tag3.setVisibility(View.GONE);
                        tv_price_tag3.setVisibility(View.GONE);
                        break;
                    case "51":
                    case "52":
                    case "54":
                    case "55":
                    case "57":
                    case "56":
                    case "58":
                    case "59":
                        tv_order_tag2.setVisibility(View.VISIBLE);
                        tv_price_tag2.setVisibility(View.VISIBLE);
                        tv_order_tag3.setVisibility(View.VISIBLE);
                        tv_price_tag3.setVisibility(View.VISIBLE);
                        tv_order_tag2.setText(getString(R.string.order_price_return));//需要退还的金额
                        tv_price_tag2.setText("￥" + orderHouse.getActualAmount());//退还的金额
                        tv_order_tag3.setText(getString(R.string.order_price_income));
                        tv_price_tag3.setText("￥" + orderHouse.getTotalIncome());//实际收入
                        break;
                    default:
                        tv_order_tag3.setVisibility(View.GONE);
                        tv_price_tag3.setVisibility(View.GONE);
                        tv_order_tag2.setText(getString(R.string.order_price_income));//实际收入
                        tv_price_tag2.setText("￥" + orderHouse.getTotalIncome());
                }
                tv_order_tag4.setVisibility(View.GONE);
                tv_price_tag4.setVisibility(View.GONE);
                tv_order_tag5.setVisibility(View.GONE);
                tv_price_tag5.setVisibility(View.GONE);
            } else if (TextUtils.equals("false", orderDetail.getIsChina())) {//非中国区价格明细
                tv_price_tag1.setText("￥" + (orderHouse.getTotal()));
                tv_order_tag2.setText(getString(R.string.order_price_overfee));
                tv_price_tag2.setText("￥" + orderDetail.getOverManFee());
                tv_order_tag3.setText(getString(R.string.order_price_clean));
                tv_price_tag3.setText("￥" + orderDetail.getCleanFee());

                switch (this.orderDetail.getOrderStauts()) {
                    case "3":
                    case "4":
                    case "12":
                    case "41":
                    case "42":
                        tv_order_tag4.setVisibility(View.GONE);
                        tv_price_tag4.setVisibility(View.GONE);
                        tv_order_tag5.setVisibility(View.GONE);
                        tv_price_tag5.setVisibility(View.GONE);
                        break;
                    case "51":
                    case "52":
                    case "54":
                    case "55":
                    case "57":
                    case "56":
                    case "58":
                    case "59":
                        tv_order_tag4.setVisibility(View.VISIBLE);
                        tv_price_tag4.setVisibility(View.VISIBLE);
                        tv_order_tag5.setVisibility(View.VISIBLE);
                        tv_price_tag5.setVisibility(View.VISIBLE);
                        tv_order_tag4.setText(getString(R.string.order_price_return));//需要退还的金额
                        tv_price_tag4.setText("￥" + orderHouse.getActualAmount());//退还的金额
                        tv_order_tag5.setText(getString(R.string.order_price_income));
                        tv_price_tag5.setText("￥" + orderHouse.getTotalIncome());//实际收入
                        break;
                    default:
                        tv_order_tag5.setVisibility(View.GONE);
                        tv_price_tag5.setVisibility(View.GONE);
                        tv_order_tag4.setText(getString(R.string.order_price_income));//实际收入
                        tv_price_tag4.setText("￥" + orderHouse.getTotalIncome());
                }
            }

            // When the flag is "true", the icon is drawn in place of the title's last character
            // through an ImageSpan. With textSize 48 px, the width is 48*22/34 = 1056/34 = 31 px
            // in integer maths, and the bounds become 31 by 48.
            if (TextUtils.equals("true", orderDetail.getIsRealtime())) {
                Drawable drawable = getResources().getDrawable(R.mipmap.img_is_instant);
                int textSize = UiUtils.sp2px(16);
                int imageSize = textSize * 22 / 34;
                drawable.setBounds(0, 0, imageSize, textSize);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                SpannableString spanString = new SpannableString(orderHouse.getHouseTitle());
                // The span covers only the last character, from length()-1 to length(), so that
                // single character is replaced by the drawable.
                spanString.setSpan(imageSpan, spanString.length() - 1, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_order_title.setText(spanString);//房屋标题
            } else {
                tv_order_title.setText(orderHouse.getHouseTitle());//房屋标题
            }
            //房屋图片
            if (!TextUtils.isEmpty(orderDetail.getHouseTitlePic())) {
                ImageLoader imageLoader = new ImageLoader.Builder().url("http://img.imagehost.example/" + orderDetail.getHouseTitlePic()).imgView(iv_order_img).build();
                ImageLoaderUtil.getInstance().loadImage(this, imageLoader);
            }
            // Room type and rental mode must both be non-empty. The type text comes from
            // HouseTypeUtils, and the mode, 1, 2 or 3, picks the rental label and the unit
            // character. Any other mode leaves these three views unchanged.
            if (!TextUtils.isEmpty(orderHouse.getRoomType()) && !TextUtils.isEmpty(orderHouse.getRoomMode())) {
                HouseTypeUtils houseTypeUtils = new HouseTypeUtils(this);
                //1整套 / 2 独立房间  / 3 床位
                if (TextUtils.equals(orderHouse.getRoomMode(), "1")) {//房间属性和出租方式
                    tv_order_type.setText(houseTypeUtils.houseType(orderHouse.getRoomType()));
                    tv_order_rent.setText("/" + getString(R.string.house_main_whole));
                    tv_num_unit.setText("套");
                } else if (TextUtils.equals(orderHouse.getRoomMode(), "2")) {
                    tv_order_type.setText(houseTypeUtils.houseType(orderHouse.getRoomType()));//房屋类型
                    tv_order_rent.setText("/" + getString(R.string.house_main_room));
                    tv_num_unit.setText("间");
                } else if (TextUtils.equals(orderHouse.getRoomMode(), "3")) {
                    tv_order_type.setText(houseTypeUtils.houseType(orderHouse.getRoomType()));
                    tv_order_rent.setText("/" + getString(R.string.house_main_bed));
                    tv_num_unit.setText("位");
                }
            }

            // An empty room count or guest count leaves the previous text in place instead of
            // clearing it.
            if (!TextUtils.isEmpty(orderDetail.getBookHouseCount())) {
                tv_order_count.setText(orderDetail.getBookHouseCount());//订房数量
            }

            if (!TextUtils.isEmpty(orderHouse.getOrderGuestsNum())) {
                tv_order_person.setText(orderHouse.getOrderGuestsNum());//入住人数
            }
            //退订政策
            if (TextUtils.equals("1", orderDetail.getRefundRule())) {
                tv_order_return.setText(getString(R.string.house_unsubscribe_flexible));
            } else if (TextUtils.equals("2", orderDetail.getRefundRule())) {
                tv_order_return.setText(getString(R.string.house_unsubscribe_medium));
            } else if (TextUtils.equals("3", orderDetail.getRefundRule())) {
                tv_order_return.setText(getString(R.string.house_unsubscribe_strict));
            } else if (TextUtils.equals("4", orderDetail.getRefundRule())) {
                tv_order_return.setText(getString(R.string.house_unsubscribe_very_strict));
            }
            tv_order_nickname.setText(orderHouse.getNickName());//昵称
            tv_order_name.setText(orderDetail.getReallyName());//真人姓名
            // Parsed straight from state, so it matches the copy stored in the field at the top of
            // this method.
            int orderStatus = Integer.valueOf(state.getOrderStauts());
            // Statuses 1 and 11 hide the contacts behind placeholder text. Statuses 21 and 31 show
            // them in full and show the call button. Every other status
            // shows masked values and hides the call button.
            if (orderStatus == 1
                    || orderStatus == 11) {
                tv_order_phone.setText(getString(R.string.house_pay_see));
                tv_order_phone.setTextColor(getResources().getColor(R.color.grey));
                tv_order_email.setText(getString(R.string.house_pay_see));
                tv_order_email.setTextColor(getResources().getColor(R.color.grey));
                iv_oeder_phone.setVisibility(View.GONE);
            } else if (orderStatus == 21
                    || orderStatus == 31) {
                tv_order_phone.setText(orderDetail.getMobile());//电话号码
                iv_oeder_phone.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderDetail.getEmail())) {
                    tv_order_email.setText(orderDetail.getEmail());//邮箱
                } else {
                    tv_order_email.setText("空");//邮箱
                }

            } else {
                iv_oeder_phone.setVisibility(View.GONE);
                //邮箱
                if (!TextUtils.isEmpty(orderDetail.getEmail())) {
                    String[] mail = orderDetail.getEmail().split("@");
                    String suffix = mail[mail.length - 1];
                    tv_order_email.setText("******@" + suffix);//邮箱
                } else {
                    tv_order_email.setText("空");//邮箱
                }

                if (!TextUtils.isEmpty(orderDetail.getMobile())) {
                    String suffix = null;
                    // Drops the last four characters and appends four asterisks. For example,
                    // "13800001234" becomes "1380000****". A number of four characters or fewer is
                    // shown unchanged.
                    if (orderDetail.getMobile().length() > 4) {
                        suffix = orderDetail.getMobile().substring(0, orderDetail.getMobile().length() - 4);
                        //电话号码
                        tv_order_phone.setText(suffix + "****");
                    } else {
                        tv_order_phone.setText(orderDetail.getMobile());//电话号码
                    }
                } else {
                    tv_order_phone.setText("空");//电话号码
                }
            }
            // The row for the getZhimaMsg text is hidden when that text is empty and shown with
            // the text otherwise.
            if (TextUtils.isEmpty(orderHouse.getZhimaMsg())) {
                tv_sesame.setVisibility(View.GONE);
            } else {
                tv_sesame.setVisibility(View.VISIBLE);
                tv_sesame.setText(orderHouse.getZhimaMsg());
            }
        }
    }

    /**
     * Called by the presenter after a confirm request. It returns RESULT_OK with the extra "opt" =
     * "OK" to whichever screen started this one, then finishes. The intent only carries the result
     * data; MainActivity is not started here.
     */
    @Override
    public void sureOrder() {
        Intent intent = new Intent(this, MainActivity.class);
        // Only the value 11 is assigned in this class, so the toast appears after an accepted
        // confirm dialog.
        if (orderResult == 11 || orderResult == 12) {
            ToastUtils.showLong(this, getString(R.string.opt_success));
        }
        intent.putExtra("opt", "OK");
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Dismisses the progress bar only; the refresh spinner is left to setSwipeRefresh.
     */
    @Override
    public void noNetLinked() {
        ProgressBarUtils.dismiss();
    }

    @Override
    public void startLoading() {
        // showLoading and disLoading come from BaseActivity; the presenter calls these two methods
        // around its requests.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void setSwipeRefresh(boolean isRefresh) {
        // Lets the presenter stop the pull-to-refresh spinner that onRefresh started.
        swipe_layout.setRefreshing(isRefresh);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the refuse button, the accept button, the chat icon and the
        // call icon.
        switch (v.getId()) {
            case R.id.bt_order_cancel:
                // Refusing needs two steps: this confirm dialog, then OrderRefuseActivity, which
                // receives the id under the extra key "oderId" as spelled along with isDetails =
                // true. The screen reloads when that activity returns.
                CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
                mBuilder.setMessage(getResources().getString(R.string.house_supplement_is_sure_delete));
                mBuilder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(OrderDetailActivity.this, OrderRefuseActivity.class);
                        intent.putExtra("oderId", orderDetail.getOrderId());
                        intent.putExtra("isDetails", true);
                        startActivityForResult(intent, REFUSE_ORDER);
                    }
                });
                mBuilder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.create().show();
                break;
            case R.id.bt_order_sure:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.house_supplement_is_sure_upload));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Asks the presenter to confirm the order with the status argument "11"
                        // and an empty third argument. The outcome comes back through sureOrder or
                        // error.
                        presenter.sureOrder(orderDetail.getOrderId(), "11", "");
                        orderResult = 11;
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.iv_order_message:
                // Compares the first stored local user's mobile with the order's mobile. When they
                // match, a toast appears and the break leaves the switch without opening the chat.
                // Otherwise the chat opens with the order's mobile passed as the "name" extra.
                if (orderDetail != null && orderDetail.getMobile() != null) {
                    UserUtils userUtils = new UserUtils(TangoApp.getContext());
                    List<UserInfo> userList = userUtils.getUserList();
                    if (userList != null && userList.size() > 0 && TextUtils.equals(userList.get(0).getMobile(), orderDetail.getMobile())) {
                        ToastUtils.showShort(this, "您不能和自己聊天");
                        break;
                    }
                    Intent intent = new Intent(this, MessageChatActivity.class);
                    intent.putExtra("name", this.orderDetail.getMobile());
                    startActivity(intent);
                }
                break;
            case R.id.iv_oeder_phone:
                // Without CALL_PHONE, API 23 and above asks for the permission and returns, and
                // the dial resumes in onRequestPermissionsResult. Below API 23 the method returns
                // without dialing.
                if (!TextUtils.isEmpty(orderPhone)) {
                    int checkCallPhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_CODE);
                            return;
                        } else {
                            return;
                        }
                    }
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + orderPhone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFUSE_ORDER && orderId != null) {
            presenter.getOrderDetail(orderId);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //请求被中断时结果数组为空
        if (requestCode == REQUEST_CALL_CODE && grantResults.length > 0) {
            // When the permission is granted, the dial runs with the same orderPhone that was
            // current when the icon was tapped.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderPhone);
                intent.setData(data);
                startActivity(intent);
            } else {
                // When the request is refused, it is asked again only when
                // shouldShowRequestPermissionRationale returns true. Once that returns false,
                // nothing further happens.
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_CODE);
                }
            }
        }
        // The super call still runs after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Dismisses the progress bar and shows the presenter's message as a toast.
        ProgressBarUtils.dismiss();
        ToastUtils.showShort(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick before nulling the handler, so no tick runs against a destroyed
        // screen. With mRunnable null, the null check in refreshOrderStatus also skips restarting
        // the countdown.
        super.onDestroy();
        if (mRunnable != null) {
            timerHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            timerHandler = null;
        }
        if (presenter != null) {
            // Lets the presenter release whatever it holds when the screen goes away.
            presenter.onDestroy();
        }
    }
}
