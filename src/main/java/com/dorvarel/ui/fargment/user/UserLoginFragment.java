/*
 * Runs the login screen in two modes, quick login with a phone number and an SMS or voice
 * verification code, and password login; tapping a tab swaps the visible layout. onClick
 * dispatches every tap by view id, checks the trimmed inputs and hands requests to
 * UserSendCodePresenter or UserLoginPresenter, both built with this fragment as their view. The
 * country code starts from saved settings and is replaced by the picker activity's result. A
 * successful code send starts a 60-second countdown, a successful login opens MainActivity and
 * finishes the host, and register or retrieve taps go to the host through OnFragmentClickListener.
 */
package com.dorvarel.ui.fargment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.entity.UserCoupon;
import com.dorvarel.presenter.user.UserLoginPresenter;
import com.dorvarel.presenter.user.UserSendCodePresenter;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.user.OnFragmentClickListener;
import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;
import com.dorvarel.ui.fargment.BaseFragment;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

import java.util.ArrayList;

public class UserLoginFragment extends BaseFragment implements
        View.OnClickListener, IUserSendCodeFView, IUserLoginFView {
  private View view;

  private Context context;

  // 按钮
  private TextView tv_register, tv_retriever; // 注册 忘记密码
  private Button bt_login, bt_checkpsd, bt_login_fast; // 登录 密码可见 快速登录
  // 文本框
  private EditText et_user, et_psd, et_user_fast, et_verify; // 用户名，密码 用户名
  // 快速登录 验证码
  private TextView tv_count, tv_code, tv_pwd_country_code, tv_user_country_code; // 验证码

  /**
   * Request code for the country picker; both country-code labels use it, and onActivityResult
   * accepts a result only when it matches.
   */
  private int COUNTRY_CODE_REQUEST_CODE = 100;
  /**
   * Set just before each code request and read by sendCode to choose the toast and whether to stop
   * loading; it keeps the last mode set, so a result is handled as the most recent request.
   */
  private int SEND_CODE_MODE = 0;// 0不发送，1发短信 2发语音

  /**
   * True while the password is masked; each bt_checkpsd tap flips it together with the
   * transformation and the icon.
   */
  private boolean pressed = true;
  private CountryCodeInfo countryCodeInfo = null;

  /**
   * Starts from the saved setting in initView and is replaced by the picker result; each request
   * passes it through StringUtils.subCountryCode.
   */
  private String country_code = "";

  // 密码登录：1；快速登录：2
  private int loginType = 2;

  // Fragment回传活动接口
  private OnFragmentClickListener onButtonClickListener;
  // 切换
  private LinearLayout layout_fast, layout_normal, ll_fast, ll_normal;
  private ImageView iv_fast, iv_normal;
  // 背景
  private RelativeLayout re_bg;

  // 发送验证码
  private UserSendCodePresenter userSendCodePresenter;

  // 用户登录
  private UserLoginPresenter userLoginPresenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_login, null);
    // The host activity is cached here and used later for toasts, the network check and the
    // MainActivity intent.
    context = getActivity();
    initView();
    return view;
  }

  private void initView() {
    // 切换
    ll_fast = (LinearLayout) view.findViewById(R.id.ll_fast);
    ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);

    iv_fast = (ImageView) view.findViewById(R.id.iv_fast);
    iv_normal = (ImageView) view.findViewById(R.id.iv_normal);

    layout_fast = (LinearLayout) view.findViewById(R.id.login_fast);
    layout_normal = (LinearLayout) view.findViewById(R.id.login_normal);
    // 快速登录
    et_user_fast = (EditText) view.findViewById(R.id.et_name_fast);
    et_verify = (EditText) view.findViewById(R.id.et_verify);
    tv_count = (TextView) view.findViewById(R.id.tv_count);
    bt_login_fast = (Button) view.findViewById(R.id.bt_login_fast);
    tv_user_country_code = (TextView) view
        .findViewById(R.id.tv_user_country_code);
    tv_pwd_country_code = (TextView) view.findViewById(R.id.tv_pwd_country_code);

    // The country code is read from shared settings through SPUtils using the application context.
    SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
    country_code = sp.getCountryCode();
    // 普通登录
    et_user = (EditText) view.findViewById(R.id.et_name);
    et_psd = (EditText) view.findViewById(R.id.et_password);
    bt_checkpsd = (Button) view.findViewById(R.id.bt_checkpsd);

    tv_register = (TextView) view.findViewById(R.id.tv_register);
    tv_retriever = (TextView) view.findViewById(R.id.tv_retriever);
    bt_login = (Button) view.findViewById(R.id.bt_login);

    re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
    // Sizes the banner to the screen width at an 11:20 height ratio; for example, 1080 px wide
    // gives 1080 * 11 / 20 = 594 px tall, with integer math truncating.
    int width = UiUtils.getScreenWidth(getActivity());
    re_bg.setLayoutParams(new LinearLayout.LayoutParams(width, width * 11 / 20));

    tv_code = (TextView) view.findViewById(R.id.tv_voice_code_1);

    tv_code.setOnClickListener(this);
    ll_fast.setOnClickListener(this);
    ll_normal.setOnClickListener(this);
    tv_user_country_code.setOnClickListener(this);
    tv_pwd_country_code.setOnClickListener(this);
    tv_count.setOnClickListener(this);

    bt_login_fast.setOnClickListener(this);
    bt_checkpsd.setOnClickListener(this);
    tv_register.setOnClickListener(this);
    tv_retriever.setOnClickListener(this);
    bt_login.setOnClickListener(this);
    // Both presenters take this fragment as their view, and onClick calls them, so they are
    // created here with the rest of the setup.
    userLoginPresenter = new UserLoginPresenter(this, getActivity());
    userSendCodePresenter = new UserSendCodePresenter(this, getActivity());
  }

  @Override
  public void onClick(View view) {
    // All four inputs are read and trimmed on every click, whichever view was tapped; trimming
    // makes whitespace-only input count as empty for the TextUtils.isEmpty checks.
    String userString = et_user.getText().toString().trim();
    String userString_fast = et_user_fast.getText().toString().trim();
    String psdString = et_psd.getText().toString().trim();
    String verifyString = et_verify.getText().toString().trim();
    Intent intent = null;
    switch (view.getId()) {
      // Both country-code labels open the same picker with the same request code, so a single
      // result updates both labels.
      case R.id.tv_user_country_code:
        // 弹出国家代码选择页面
        intent = new Intent(getActivity(), RegisterCountryCodeActivity.class);
        startActivityForResult(intent, COUNTRY_CODE_REQUEST_CODE);
        break;
      // Tab switch: shows one input layout and its marker, hides the other pair, and records the
      // choice in loginType.
      case R.id.ll_fast: // 快速登录
        loginType = 2;
        layout_fast.setVisibility(View.VISIBLE);
        layout_normal.setVisibility(View.GONE);
        iv_fast.setVisibility(View.VISIBLE);
        iv_normal.setVisibility(View.GONE);
        break;
      case R.id.ll_normal:// 密码登录
        loginType = 1;
        layout_fast.setVisibility(View.GONE);
        layout_normal.setVisibility(View.VISIBLE);
        iv_fast.setVisibility(View.GONE);
        iv_normal.setVisibility(View.VISIBLE);
        break;
      case R.id.tv_count:// 验证码
        // An SMS code needs a phone number and a network connection; mode 1 shows loading, which
        // sendCode stops once the send succeeds.
        if (TextUtils.isEmpty(userString_fast)) {
          Toast.makeText(getActivity(), R.string.login_err_phone,
              Toast.LENGTH_LONG).show();
        } else {
          if (UiUtils.isNetWorkConnected(context)) {
            SEND_CODE_MODE = 1;
            startLoading();
            userSendCodePresenter.sendCode(userString_fast, "sms",
                StringUtils.subCountryCode(country_code));
          } else {
            ToastUtils.showLong(getActivity(),
                getResources().getString(R.string.msg_no_network));
          }
        }
        break;
      case R.id.tv_voice_code_1:
        // 语音验证码
        if (TextUtils.isEmpty(userString_fast)) {
          Toast.makeText(getActivity(), R.string.login_err_phone,
              Toast.LENGTH_LONG).show();
        } else {
          SEND_CODE_MODE = 2;
          userSendCodePresenter.sendCode(userString_fast, "voice",
              StringUtils.subCountryCode(country_code));
        }
        break;
      case R.id.bt_login_fast:// 快速登录
        // The phone number is checked before the code, so when both are empty the user_null
        // message is the one shown.
        if (TextUtils.isEmpty(userString_fast)) {
          Toast.makeText(getActivity(), R.string.user_null, Toast.LENGTH_SHORT)
              .show();
        } else if (TextUtils.isEmpty(verifyString)) {
          Toast.makeText(getActivity(), R.string.verify_null,
              Toast.LENGTH_SHORT).show();
        } else {
          // 实现快速登录
          startLoading();
          userLoginPresenter.loginQuick(userString_fast, verifyString,
              StringUtils.subCountryCode(country_code));
        }
        break;
      case R.id.tv_pwd_country_code:
        // 弹出国家代码选择页面
        intent = new Intent(getActivity(), RegisterCountryCodeActivity.class);
        startActivityForResult(intent, COUNTRY_CODE_REQUEST_CODE);
        break;
      case R.id.bt_checkpsd: // 显示密码
        // HideReturnsTransformationMethod shows the text in the clear;
        // PasswordTransformationMethod masks it again.
        if (pressed) {
          bt_checkpsd.setBackgroundResource(R.mipmap.img_checkpsd_press);
          // 显示内容
          et_psd.setTransformationMethod(HideReturnsTransformationMethod
              .getInstance());
          pressed = false;
        } else {
          bt_checkpsd.setBackgroundResource(R.mipmap.img_checkpsd);
          // 隐藏内容
          et_psd.setTransformationMethod(PasswordTransformationMethod
              .getInstance());
          pressed = true;
        }

        break;
      case R.id.bt_login:// 密码登录
        // Both name and password must be non-empty after trimming; otherwise a single login_null
        // toast covers either gap.
        if (!TextUtils.isEmpty(userString) && !TextUtils.isEmpty(psdString)) {
          startLoading();
          userLoginPresenter.loginPsd(userString, psdString,
              StringUtils.subCountryCode(country_code));
        } else {
          Toast.makeText(getActivity(), R.string.login_null,
              Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.tv_register:// 注册
        // The numeric codes go to the host activity, which decides what to show; the listener is
        // set in onAttach.
        onButtonClickListener.sendMessage(1000);
        break;
      case R.id.tv_retriever:// 找回密码
        onButtonClickListener.sendMessage(1001);
        break;

      default:
        break;
    }

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host is cast to OnFragmentClickListener; if the cast fails, the exception is swallowed
    // and the listener stays null.
    try {
      onButtonClickListener = (OnFragmentClickListener) activity;
    } catch (Exception e) {

    }

  }

  /**
   * Counts down 60100 ms, ticking every 1000 ms. The first tick shows 60100 / 1000 = 60, and later
   * ticks count down in whole seconds while tv_count stays disabled. onFinish enables tv_count
   * again for another request.
   */
  private CountDownTimer timer = new CountDownTimer(60100, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      tv_count.setText(millisUntilFinished / 1000 + "秒");
      tv_count.setEnabled(false);
    }

    @Override
    public void onFinish() {
      tv_count.setEnabled(true);
      tv_count.setText("获取验证码");
    }
  };

  @Override
  public void sendCode(boolean success) {
    // Only a successful send does anything. Mode 1 also stops loading, modes 1 and 2 each show
    // their own toast, and any success restarts the countdown; on failure the method does nothing.
    if (success) {
      if (SEND_CODE_MODE == 1) {
        // 关闭等待框
        stopLoading();
        ToastUtils.showLong(context,
            getResources().getString(R.string.send_code_sms));
      } else if (SEND_CODE_MODE == 2) {
        ToastUtils.showLong(context,
            getResources().getString(R.string.send_code_voice));
      }
      timer.start();
    }
  }

  @Override
  public void onDestroyView() {
    // Cancelling here stops the ticks from writing to tv_count after its view is torn down.
    timer.cancel();
    super.onDestroyView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the request code and non-null data are checked, not resultCode; the chosen code updates
    // both labels and country_code for later requests.
    if (requestCode == COUNTRY_CODE_REQUEST_CODE && data != null) {
      countryCodeInfo = (CountryCodeInfo) data
          .getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
      tv_user_country_code.setText(countryCodeInfo.getCode());
      tv_pwd_country_code.setText(countryCodeInfo.getCode());
      country_code = countryCodeInfo.getCode();
    }
  }

  @Override
  public void onSuccess(ArrayList<UserCoupon> couponList, String inviteCode) {
    ToastUtils.showLong(TangoApp.getContext(),
        getResources().getString(R.string.login_success));
    stopLoading();
    Intent intent = new Intent(context, MainActivity.class);
    startActivity(intent);
    getActivity().finish();
  }

  @Override
  public void onPwdSuccess() {
    ToastUtils.showLong(TangoApp.getContext(),
        getResources().getString(R.string.login_success));
    stopLoading();
    Intent intent = new Intent(context, MainActivity.class);
    startActivity(intent);
    getActivity().finish();
  }

  /**
   * Delegates to showLoading inherited from BaseFragment; the matching stopLoading calls
   * disLoading.
   */
  @Override
  public void startLoading() {
    showLoading();

  }

  @Override
  public void stopLoading() {
    disLoading();
  }

}
