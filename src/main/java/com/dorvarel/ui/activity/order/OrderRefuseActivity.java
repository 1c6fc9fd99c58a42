/*
 * Collects a landlord's refusal reason from a radio group and a free-text box, joins the two into
 * one string, and submits it through OrderDetailPresenter.sureOrder. IOrderDetailView is
 * implemented so the shared presenter can report back. startLoading and stopLoading show and hide
 * the loading dialog, error shows a toast, and sureOrder ends the screen with a RESULT_OK Intent.
 * The three order-detail callbacks do nothing on this screen.
 */
package com.dorvarel.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvarel.R;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.presenter.order.OrderDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/**
 * 拒绝订单：房东选择或填写拒绝理由后提交（orderOpt "12"）。成功后带 opt "OK" 返回，
 * 订单详情页在 onActivityResult 里重新加载订单。
 */
public class OrderRefuseActivity extends BaseActivity implements IOrderDetailView, View.OnClickListener {

    private RadioGroup rg_refuse_reason;
    private EditText et_refuse_content;
    private OrderDetailPresenter presenter;
    /**
     * Written by both starters under the key "oderId".
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refuse);
        // Without the extra, orderId stays null and is still passed to sureOrder on submit.
        orderId = getIntent().getStringExtra("oderId");
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitleStr(getString(R.string.order_refuse_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        rg_refuse_reason = (RadioGroup) findViewById(R.id.rg_refuse_reason);
        et_refuse_content = (EditText) findViewById(R.id.et_refuse_content);
        findViewById(R.id.bt_refuse_submit).setOnClickListener(this);
        // The presenter is used here only for sureOrder; it is never asked to load an order.
        presenter = new OrderDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_refuse_submit:
                // The chosen reason comes first; the typed text is added after it, or stands alone.
                String reason = "";
                int checkedId = rg_refuse_reason.getCheckedRadioButtonId();
                // -1 means that no radio button is checked, so no chosen reason exists.
                if (checkedId != -1) {
                    reason = ((RadioButton) findViewById(checkedId)).getText().toString();
                }
                // The text is trimmed, so input made only of spaces counts as empty.
                String content = et_refuse_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // For example, a checked reason "A" plus typed "B" gives "A；B", typed "B"
                    // alone gives "B", and a checked "A" alone gives "A".
                    reason = TextUtils.isEmpty(reason) ? content : reason + "；" + content;
                }
                // With neither a checked reason nor typed text, a toast is shown and no request is
                // sent.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(this, getString(R.string.order_refuse_reason_empty));
                    return;
                }
                // On success the presenter calls back sureOrder below.
                presenter.sureOrder(orderId, "12", reason);
                break;
        }
    }

    @Override
    public void sureOrder() {
        ToastUtils.showLong(this, getString(R.string.opt_success));
        Intent intent = new Intent();
        intent.putExtra("opt", "OK");
        // The result code and the extra are both set before finish, which delivers them to the
        // starting activity.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String errMsg, int errCode) {
        // Only the message is shown; errCode is not used.
        ToastUtils.showShort(this, errMsg);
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
    public void setSwipeRefresh(boolean isRefresh) {
        // This screen loads no order detail, so there is no refresh to show.
    }

    @Override
    public void referView(OrderInfo state, OrderInfo orderDetail, OrderInfo orderHouse) {
        // Only called for an order detail load, which this screen never starts.
    }

    @Override
    public void noNetLinked() {
        // The presenter has already stopped the loading and shown the network toast.
    }
}
