/*
 * Second step of landlor verification: it takes an account number, a name and optional existing
 * account details from the intent, shows the stored user's phone and area code, and submits an SMS
 * code with them. Tapping the send view calls SendCodePresenter, whose sendCode callback starts a
 * 60-second countdown on the send view when sending succeeds. Tapping finish reads the typed code
 * and calls updata, which adds an account when no accountInfo extra was passed and edits that
 * account otherwise. Either success callback closes the screen.
 */
package com.dorvarel.ui.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.AccountInfoNew;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.SendCodePresenter;
import com.dorvarel.presenter.user.UpdataLandlorAccountListPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

/**
 * 房东认证 二
 */
public class UpdataLandlorIdentityActivity extends BaseActivity implements View.OnClickListener ,IUpdataLandlorAccountAddView, ISendCodeView{
    private TextView tv_landlor_phone;
    private TextView tv_landlor_send_code;
    private EditText et_landlor_msm;
    private TextView tv_finish;
    private String phone;
    private String areaCode;
    private String code;

    private String num;
    private String uid;
    //发送验证码接口
    private SendCodePresenter userSendCodePresenter;
    private UpdataLandlorAccountListPresenter mPresenter;

    private String name;

    private AccountInfoNew mAccountInfo;

    /**
     * The 60100 ms total and 1000 ms interval make the first tick, a little under 60100 ms, still
     * read 60 after integer division; a plain 60000 would start at 59.
     */
    private CountDownTimer timer = new CountDownTimer(60100L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_landlor_send_code.setText(millisUntilFinished / 1000 + "秒");
            // Disabling on every tick keeps the send view unclickable for the whole countdown;
            // only onFinish enables it again.
            tv_landlor_send_code.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tv_landlor_send_code.setEnabled(true);
            tv_landlor_send_code.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_landlor_identity);
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        // A null mAccountInfo selects add mode in updata; a non-null one selects edit mode and
        // supplies the id.
        mAccountInfo = (AccountInfoNew)getIntent().getSerializableExtra("accountInfo");
        num = getIntent().getStringExtra("num");
        name = getIntent().getStringExtra("name");
        uid = TangoApp.getUID();
    }

    private void initView() {
        View includeView = findViewById(R.id.title_landlor_identity);//获取title布局
        TextView tv_right = (TextView)includeView.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        tv_landlor_phone = (TextView) findViewById(R.id.tv_landlor_phone);
        tv_landlor_phone.setOnClickListener(this);
        tv_landlor_send_code = (TextView) findViewById(R.id.tv_landlor_send_code);
        tv_landlor_send_code.setOnClickListener(this);
        et_landlor_msm = (EditText) findViewById(R.id.et_landlor_msm);

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);

        //用户信息
        UserUtils userInfoDB = new UserUtils(TangoApp.getContext());
        // Only the first stored user is read; with an empty or null list, phone and areaCode stay
        // null and the send step is refused later.
        List<UserInfo> userList = userInfoDB.getUserList();
        if (userList != null && userList.size() > 0) {
            phone = userList.get(0).getMobile();
            areaCode = userList.get(0).getNationalNumber();
        }
        // A missing number shows placeholder text; phone itself stays empty.
        if (TextUtils.isEmpty(phone)) {
            tv_landlor_phone.setText("未查询到手机号");
        } else {
            // A null areaCode prints as nothing, so area code 1 and phone 5550100 show as "+1
            // 5550100", but a missing area code gives "+  5550100".
            tv_landlor_phone.setText("+" + (areaCode == null ? "" : areaCode) + "  " + phone);
        }
    }

    /**
     * 初始化Title布局
     */
    private void initTitle() {
        setTitleStr(getResources().getString(R.string.updata_info));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {// title左边图标点击事件
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The send case returns after its request; finish breaks out to the code check below; any
        // other view returns without doing anything.
        switch (v.getId()) {
            case R.id.tv_landlor_send_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(TangoApp.getContext(), "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(areaCode)) {
                    ToastUtils.showShort(TangoApp.getContext(), "国家区号不能为空");
                    return;
                }
                //发送验证码
                if (userSendCodePresenter == null){
                    userSendCodePresenter = new SendCodePresenter(this, this);
                }
                userSendCodePresenter.sendCode(areaCode, phone, "sms", 2);
                return;
            case R.id.tv_finish:
                break;
            default:
                return;
        }
        // Trimming makes input of only spaces count as empty, so no request is sent for it.
        code = et_landlor_msm.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(TangoApp.getContext(), getResources().getString(R.string.code_error));
        } else {
            //嵌入认证接口
            updata();

        }
    }

    private void updata() {
        // The two presenter calls take their arguments in different orders: addAccount gets the
        // fixed "2" and the code before num and name, while editAccount gets num and name before
        // the code.
        if (mAccountInfo == null) {
            if (mPresenter == null) {
                mPresenter = new UpdataLandlorAccountListPresenter(this);
            }
            mPresenter.addAccount(uid,"2",code,num,name,areaCode, phone);
        } else {
            if (mPresenter == null) {
                mPresenter = new UpdataLandlorAccountListPresenter(this);
            }
            mPresenter.editAccount(uid,mAccountInfo.getId(),num,name,code, areaCode, phone);
        }
    }

    @Override
    public void addSuccess() {
        finish();
    }

    @Override
    public void editSuccess() {
        finish();
    }

    @Override
    public void error(String errorMsg, int errorCode) {

    }

    @Override
    public void sendCode(boolean isSuccess) {
        // On failure nothing changes and the send view stays enabled for another try.
        if (isSuccess) {
            ToastUtils.showShort(TangoApp.getContext(), "已发送，请注意查收");
            timer.start();
        }
    }
}
