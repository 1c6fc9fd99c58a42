/*
 * Runs the password-reset screen, where the user gets a verification code for a phone number and
 * submits it with a new password. initView binds the widgets, sizes the re_bg block from the
 * screen width, and creates the code and retrieve presenters. onClick checks the input and calls
 * those presenters, which answer through sendCode and onSuccess. The country code comes from saved
 * preferences or from RegisterCountryCodeActivity and goes through StringUtils.subCountryCode on
 * each request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.user.UserRetrieverPresenter;
import com.dorvarel.presenter.user.UserSendCodePresenter;
import com.dorvarel.ui.activity.user.OnFragmentClickListener;
import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;
import com.dorvarel.ui.fargment.BaseFragment;
import com.dorvarel.ui.view.LoadingAnim;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

public class UserRetrieverFragment extends BaseFragment implements OnClickListener, IUserSendCodeFView,
        IUserRetrieverFView {

    /**
     * Root of the inflated layout, used by initView for every widget lookup.
     */
    private View view;

    private UserSendCodePresenter sendCodePresenter;

    private UserRetrieverPresenter retrieverPresenter;

    private EditText et_user;

    private EditText et_verify;

    private EditText et_password;

    private TextView tv_count;

    private Button bt_checkPsd;

    private Button bt_retriever;

    /**
     * Tags the country picker request; onActivityResult matches results against it.
     */
    private int COUNTRY_CODE_REQUEST_CODE = 100;
    // 1 sms  2 voice
    private int SEND_CODE_MODE = 0;

    private TextView tv_forget_country_code;

    private CountryCodeInfo countryCodeInfo = null;

    /**
     * Raw country code as stored or picked, converted only when sent.
     */
    private String country_code = "";

    private TextView tv_code;

    /**
     * True while the password is masked; bt_checkpsd toggles it.
     */
    private boolean pressed=true;

    private Context context;

    /**
     * Assigned in onAttach(Activity); both closing and a successful reset send 1003 through it.
     */
    private OnFragmentClickListener onButtonClickListener;
    
    /**
     * Its height is set in initView from the screen width.
     */
    private RelativeLayout re_bg;
    private LoadingAnim loadingAnim;
   

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_retriever,null);
        context=getActivity();
        initView();
        return view;
    }

    private void initView() {
    	// Default country code from saved preferences, kept until the picker returns another one.
    	SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        this.country_code = sp.getCountryCode();

        ImageView forget_close = (ImageView) view.findViewById(R.id.forget_close);
        forget_close.setOnClickListener(this);

        et_user = (EditText) view.findViewById(R.id.et_name);
        et_verify = (EditText) view.findViewById(R.id.et_verify);
        et_password = (EditText) view.findViewById(R.id.et_password);
        tv_forget_country_code = (TextView) view.findViewById(R.id.tv_forget_country_code);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        bt_checkPsd = (Button) view.findViewById(R.id.bt_checkpsd);
        bt_retriever = (Button) view.findViewById(R.id.bt_retriever);
        tv_code = (TextView) view.findViewById(R.id.tv_voice_code);
        re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
        
        // The height is 11/20 of the screen width after integer division: a 1080 px screen gives
        // 1080*11/20 = 594 px. The block receives LinearLayout params.
        int width=UiUtils.getScreenWidth(getActivity());
        re_bg.setLayoutParams(new LinearLayout.LayoutParams(width, width*11/20));

        tv_code.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        bt_checkPsd.setOnClickListener(this);
        bt_retriever.setOnClickListener(this);
        tv_forget_country_code.setOnClickListener(this);

        sendCodePresenter = new UserSendCodePresenter(this , getActivity());
        retrieverPresenter = new UserRetrieverPresenter(this , getActivity());
    }

    /**
     * Same countdown as the sign-up screen: the first tick shows 60100/1000 = 60, and onFinish
     * re-enables the label and restores its text.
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
        // Fields are read and trimmed on every click, so the checks below see text without
        // surrounding spaces.
        String userString = et_user.getText().toString().trim();
        String verifyString = et_verify.getText().toString().trim();
        String psdString = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_count:
                // This branch sets only mode 1, so a successful answer shows the SMS toast.
                SEND_CODE_MODE = 1;
                // An empty phone field or a missing network shows a toast and sends nothing; this
                // path starts no loading indicator.
                if (TextUtils.isEmpty(userString)) {
                    ToastUtils.showLong(getActivity(), getResources().getString(R.string.login_err_phone));
                } else {
                    if (UiUtils.isNetWorkConnected(context)) {
                        sendCodePresenter.sendCode(userString, "sms", StringUtils.subCountryCode(country_code));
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
            case R.id.forget_close:
            	// Passes 1003 to the host, the same value onSuccess sends.
            	onButtonClickListener.sendMessage(1003);
            	break;
            case R.id.tv_forget_country_code:
                Intent inten = new Intent(getActivity(), RegisterCountryCodeActivity.class);
                startActivityForResult(inten, COUNTRY_CODE_REQUEST_CODE);
                break;
            case R.id.bt_retriever:
                // Checks run in order (phone, code, password, length), and the first failure shows
                // its toast.
                if (TextUtils.isEmpty(userString)) {
                    Toast.makeText(getActivity(), R.string.login_err_phone, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(verifyString)) {
                    Toast.makeText(getActivity(), R.string.verify_null, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(psdString)) {
                    Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_LONG).show();
                } else {
                	// This screen accepts 6 to 25 characters of trimmed text, so a 20-character
                	// password passes here even though the sign-up screen stops at 16.
                	if (psdString.length() < 6 || psdString.length() > 25) {
                        Toast.makeText(getActivity(), R.string.login_alert_password, Toast.LENGTH_LONG).show();
                    }else{
                    	LogUtils.e("diaoyong找回密码");
                		retrieverPresenter.retriever(
                                userString ,verifyString ,psdString ,StringUtils.subCountryCode(country_code));
                    }
                		
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnFragmentClickListener, the exception is swallowed
            // and the field stays null, which the close button and onSuccess rely on not
            // happening.
            onButtonClickListener = (OnFragmentClickListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks from updating tv_count after the view is torn down.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void sendCode(boolean isSuccess) {
    	 // A failure shows nothing; on success the toast matches the mode and the countdown
    	 // starts.
    	 if(isSuccess){
    		 if (1 == SEND_CODE_MODE) {
  	            ToastUtils.showLong(getActivity(), getResources().getString(R.string.send_code_sms));
  	        } else if (2 == SEND_CODE_MODE) {
  	            ToastUtils.showLong(getActivity(), getResources().getString(R.string.send_code_voice));
  	        }
  	        timer.start();
    	 }
		
       
    }

    @Override
    public void setUser(String userString) {
        
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result for this request with data replaces the code, and
        // a null intent keeps the old one.
        if (requestCode == COUNTRY_CODE_REQUEST_CODE && data != null) {
            countryCodeInfo = (CountryCodeInfo) data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
            tv_forget_country_code.setText(countryCodeInfo.getCode());
            country_code = countryCodeInfo.getCode();
        }
    }

	@Override
	public void onSuccess(boolean isSuccess) {
		// Whatever isSuccess holds, this shows the update toast and sends 1003 to the host.
		String update_psd = getActivity().getResources().getString(R.string.update_psd);
		ToastUtils.showLong(getActivity(), update_psd);
		onButtonClickListener.sendMessage(1003);
		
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
