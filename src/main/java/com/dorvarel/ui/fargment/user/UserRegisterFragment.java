/*
 * Runs the sign-up screen. initView binds each widget to this fragment as its click handler and
 * creates the three presenters. onClick then checks the input and hands it to those presenters.
 * Their answers come back through sendCode, onSuccess and login, which stop the loading indicator,
 * show toasts, start the resend countdown, reveal the coupon row or notify the host activity. The
 * country code is shared state: it is read from saved preferences, may be replaced by a pick from
 * RegisterCountryCodeActivity, and goes through StringUtils.subCountryCode on each request.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.entity.UserCoupon;
import com.dorvarel.presenter.user.UserLoginTotalPresenter;
import com.dorvarel.presenter.user.UserRegisterPresenter;
import com.dorvarel.presenter.user.UserSendCodePresenter;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.ui.activity.user.IUserLoginView;
import com.dorvarel.ui.activity.user.OnFragmentClickListener;
import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;
import com.dorvarel.ui.fargment.BaseFragment;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

import java.util.ArrayList;

public class UserRegisterFragment extends BaseFragment implements OnClickListener, IUserSendCodeFView,
        IUserRegisterFView, IUserLoginView {

    /**
     * Root of the inflated layout; initView looks up every widget in it, so it must be assigned
     * before initView runs.
     */
    private View view;

    private UserSendCodePresenter userSendCodePresenter;

    private UserRegisterPresenter userRegisterPresenter;

    private EditText et_user;

    private EditText et_password;
    private EditText et_verify;

    private TextView tv_count;

    private Button bt_checkPsd;

    private Button bt_register;

    /**
     * Tags the country picker request; onActivityResult only accepts results that carry this code.
     */
    private int COUNTRY_CODE_REQUEST_CODE = 100;
    // 1 sms  2 voice
    private int SEND_CODE_MODE = 0;

    private TextView tv_register_country_code;

    private EditText et_nickname;
    private EditText et_invite;
    private CountryCodeInfo countryCodeInfo = null;
    private UserLoginTotalPresenter loginPresenter;
    /**
     * Holds the code as stored or picked; it is passed through StringUtils.subCountryCode only
     * when sent, never when stored.
     */
    private String country_code="";

    private TextView tv_code;

    /**
     * True while the password is masked; the eye button flips it together with the field's
     * transformation.
     */
    private boolean pressed=true;

    private Context context;

    private LinearLayout user_protocol;
    /**
     * Assigned in onAttach(Activity) and used for the close and success notifications.
     */
    private OnFragmentClickListener onButtonClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register,null);
        context=getActivity();
        initView();
        // Must come after initView, which creates loginPresenter; the result arrives through
        // login.
        loginPresenter.checkcoupon();
        return view;
    }

    /**
     * Hidden or shown by the layout at first; login makes it visible on success.
     */
    private LinearLayout ll_checkCoupon;
    private void initView() {

        // Default country code from saved preferences, used until the user picks another one.
        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        this.country_code = sp.getCountryCode();

        ImageView register_close = (ImageView) view.findViewById(R.id.register_close);

        register_close.setOnClickListener(this);

        et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        et_password = (EditText) view.findViewById(R.id.et_password);
        tv_register_country_code = (TextView) view.findViewById(R.id.tv_register_country_code);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        user_protocol = (LinearLayout) view.findViewById(R.id.user_protocol);
        tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
        ll_checkCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        tv_code.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_checkPsd.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        tv_register_country_code.setOnClickListener(this);

        userRegisterPresenter = new UserRegisterPresenter(getActivity() , this);
        userSendCodePresenter = new UserSendCodePresenter(this , getActivity());
        loginPresenter = new UserLoginTotalPresenter(this , getActivity());
    }

    /**
     * Counts down the resend wait: the first tick sees about 60100 ms left and shows 60100/1000 =
     * 60. The label stays disabled until onFinish re-enables it and restores the prompt text.
     */
    private CountDownTimer timer = new CountDownTimer(60100, 1000) {
        public void onTick(long millisUntilFinished) {
            tv_count.setText((millisUntilFinished / 1000) + "秒");
            tv_count.setEnabled(false);
        }

        public void onFinish() {
            tv_count.setEnabled(true);
            tv_count.setText("获取验证码");
        }
    };

    public void onClick(View v) {
        // Every field is read and trimmed on each click, so leading or trailing spaces never reach
        // a presenter or the length check.
        String userString = et_user.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        String psdString = et_password.getText().toString().trim();
        String nickname = et_nickname.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_register_country_code:
                Intent inten = new Intent(getActivity(), RegisterCountryCodeActivity.class);
                startActivityForResult(inten, COUNTRY_CODE_REQUEST_CODE);
                break;
            case R.id.tv_count:
            case R.id.tv_voice_code:
                // Set before the request so that sendCode, which runs when the presenter answers,
                // picks the SMS or the voice toast.
                SEND_CODE_MODE = v.getId() == R.id.tv_voice_code ? 2 : 1;
                // Only the phone field is checked before a code request. A missing network then
                // blocks the request too, and either failure shows a toast without calling the
                // presenter.
                if (TextUtils.isEmpty(userString)) {
                    ToastUtils.showLong(getActivity(), getResources().getString(R.string.login_err_phone));
                } else {
                    if (UiUtils.isNetWorkConnected(context)) {

                        // Loading starts only when a request is actually sent; sendCode stops it.
                        startLoading();
                        userSendCodePresenter.sendCode(
                                userString ,SEND_CODE_MODE == 2 ? "voice" : "sms" ,StringUtils.subCountryCode(country_code));
                    } else {
                        ToastUtils.showLong(getActivity(), getResources().getString(R.string.msg_no_network));
                    }
                }
                break;
            case R.id.bt_checkpsd:
            	// The first press shows the password in plain text with the pressed icon; the next
            	// press masks it again.
            	if(pressed){
            		 bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd_press);
            		 et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            		 pressed=false;
            	}else{
            		 bt_checkPsd.setBackgroundResource(R.mipmap.img_checkpsd);
            		 et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            		 pressed=true;
            	}
            	
                break;
            case R.id.register_close:
            	// Passes 1003 to the host, the same value the reset screen sends when it closes or
            	// succeeds.
            	onButtonClickListener.sendMessage(1003);
            	break;
            case R.id.bt_register:
                // Checks run in order (nickname, phone, code, password, length); the first failure
                // shows its toast and nothing is sent.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(getActivity(), R.string.login_err_name, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(psdString)) {
                    Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_LONG).show();
                } else {
                    // Length is measured on the trimmed text: "12345" (5 characters) or a
                    // 17-character password is rejected, while 6 to 16 characters pass.
                    if (psdString.length() < 6 || psdString.length() > 16) {
                        Toast.makeText(getActivity(), R.string.login_alert_password, Toast.LENGTH_LONG).show();
                    } else {
                    	// The matching stopLoading is in onSuccess.
                    	startLoading();
                        userRegisterPresenter.register(
                                nickname ,userString ,verifyString ,psdString 
                                        ,StringUtils.subCountryCode(country_code));
                    }
                }
                break;
            case R.id.user_protocol:
            	Intent intent = new Intent(getActivity(),WebViewActivity.class);
            	intent.putExtra("tag", WebViewActivity.TAG_REGISTER);
            	startActivity(intent);
            	break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement OnFragmentClickListener, the exception is swallowed and
        // the field stays null. The close button and onSuccess therefore need a host that
        // implements it.
        try {
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void sendCode(boolean isSuccess) {
    	// Loading stops whether or not the request worked; only success shows a toast and starts
    	// the countdown.
    	stopLoading();
    	if(isSuccess){
    		// The mode was set by the click that sent this request: 1 for tv_count, 2 for
    		// tv_voice_code.
    		if (1 == SEND_CODE_MODE) {
                ToastUtils.showLong(context, getResources().getString(R.string.send_code_sms));
            } else if (2 == SEND_CODE_MODE) {
                ToastUtils.showLong(context, getResources().getString(R.string.send_code_voice));
            }
    		timer.start();
    	}
        
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so that pending ticks no longer write to tv_count once the view is gone.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any result for this request that carries data is taken. A
        // null intent leaves the previous code in place.
        if (requestCode == COUNTRY_CODE_REQUEST_CODE && data != null) {
            countryCodeInfo = (CountryCodeInfo) data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
            tv_register_country_code.setText(countryCodeInfo.getCode());
            // The label and the stored value both come from getCode(), so the code the user sees
            // is the one later requests send.
            country_code = countryCodeInfo.getCode();
        }
    }

	@Override
	public void onSuccess(ArrayList<UserCoupon> coupons,String couponUrl) {
		ToastUtils.showLong(context, getActivity().getResources().getString(R.string.register_success));
		stopLoading();
		// Passes 1002 to the host after the success toast.
		onButtonClickListener.sendMessage(1002);
		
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
	public void login(boolean isSuccess) {
		// Only success reveals the coupon row; a failed check leaves its visibility as the layout
		// set it.
		if(isSuccess){
			ll_checkCoupon.setVisibility(View.VISIBLE);
		}
		
	}
}
