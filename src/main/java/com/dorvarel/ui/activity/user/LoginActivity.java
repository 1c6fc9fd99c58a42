/*
 * Runs the login screen. One container, ll_content, swaps between three forms: a quick form (phone
 * plus an SMS or voice code), a password form, and a phone-binding form used after third-party
 * sign-in. Every click goes through one onClick switch, which checks the fields and passes them to
 * LoginPresenter; the results come back through the ILoginView methods such as login, verCodeType,
 * bindPhone and onError. Third-party sign-in takes two Umeng steps: umAuthListener handles
 * authorization, then umInfoAuthListener reads the profile into thirdInfo and asks the presenter
 * to log in. All three forms share the country code in countryCodeInfo, and one CountDownTime
 * drives the resend labels.
 */
package com.dorvarel.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.entity.UserThirdInfo;
import com.dorvarel.presenter.user.CountryCodeListPresenter;
import com.dorvarel.presenter.user.LoginPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.personal.ActivityUtils;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the view contracts of both presenters and the countdown callback, so every result
 * lands in this one activity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView, CountDownTime.ICountDownTime, ICountryCodeView
{
    /**
     * Null until the first SMS code is sent; verCodeType creates it on each SMS send, and
     * onDestroy cancels it.
     */
    private CountDownTime countDownTime;
    /**
     * Request code for the country-code picker; onActivityResult reads a CountryCodeInfo only when
     * this code comes back with data.
     */
    private static final int REQUEST_CODE = 1000;
    
    private RelativeLayout rl_bton_login;
    
    private LinearLayout ll_content;
    
    private TextView bton_quickly_login;
    
    private TextView bton_pwd_login;
    
    private View line_quick_login;
    
    private View line_pwd_login;
    
    private TextView tv_pwd_country_code;
    
    private EditText et_pwd_tel;
    
    private EditText et_pwd_login;
    
    private RelativeLayout rl_login_pwd;
    
    private TextView tv_login_register;
    
    private TextView tv_login_forget_pwd;
    
    private TextView tv_quickly_country_code;
    
    private EditText et_quickly_tel;
    
    private EditText et_login_ver_code;
    
    private TextView tv_login_ver_code;
    
    private TextView tv_login_text_quickly;
    
    private TextView tv_login_text_pwd;
    
    private RelativeLayout rl_login_quickly;
    
    private ProgressBar pb_login_quickly;
    
    private ProgressBar pb_login_pwd;
    
    private String phoneStr = "";
    
    private String pwdStr = "";
    
    private String verCodeStr = "";
    
    private LoginPresenter loginPresenter;
    
    private EditText et_login_invite;
    
    private RelativeLayout rl_voice;
    
    private TextView tv_quickly_voice_code;
    
    private LinearLayout ll_third_login;
    
    private UMShareAPI mShareAPI;
    
    /**
     * Holds the third-party account profile. umInfoAuthListener replaces it on each profile
     * callback, and bt_bind sends its uid and type together with the phone number.
     */
    private UserThirdInfo thirdInfo = new UserThirdInfo();
    
    /**
     * True only while the bind form is shown; onKeyDown uses it to turn Back into a return to the
     * quick form instead of finishing.
     */
    private boolean isBindView;
    
    private TextView tv_bind_country;
    
    private EditText et_bind_phone;
    
    private EditText et_bind_verify;
    
    private TextView tv_bind_countdown;
    
    private EditText et_bind_invite;
    
    private TextView tv_bind_voice;
    
    private Button bt_bind;
    
    private LinearLayout bindPhoneView;
    
    /**
     * Shared by all three forms; every presenter call passes its code through
     * StringUtils.subCountryCode. initView sets +86, which stays until the picker returns another
     * entry.
     */
    private CountryCodeInfo countryCodeInfo;
    
    /**
     * quicklyView and pwdView are inflated once and kept, so switching tabs reuses the same views
     * and keeps what the user has typed.
     */
    private View quicklyView;
    
    private View pwdView;
    
    /**
     * Static, so the list outlives this activity instance; countryCodeList replaces it only when a
     * non-empty list arrives.
     */
    public static List<CountryCodeInfo> cList = new ArrayList<CountryCodeInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // The Umeng handle is used by the three third-party buttons, onActivityResult,
        // onSaveInstanceState and onDestroy.
        mShareAPI = UMShareAPI.get(TangoApp.getContext());
    }
    
    /**<对象初始化>
     */
    private void initView()
    {
        rl_bton_login = (RelativeLayout)findViewById(R.id.rl_bton_login);
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        bton_quickly_login = (TextView)findViewById(R.id.bton_quickly_login);
        bton_quickly_login.setOnClickListener(this);
        bton_pwd_login = (TextView)findViewById(R.id.bton_pwd_login);
        bton_pwd_login.setOnClickListener(this);
        line_quick_login = findViewById(R.id.line_quick_login);
        line_pwd_login = findViewById(R.id.line_pwd_login);
        // These layouts are inflated with no parent, because showView attaches them to ll_content
        // later; the quick form is attached first, further down, as the default.
        quicklyView = LayoutInflater.from(this).inflate(R.layout.layout_login_quickly, null);
        pwdView = LayoutInflater.from(this).inflate(R.layout.layout_login_pwd, null);
        bindPhoneView = (LinearLayout)View.inflate(this, R.layout.fragment_bindphone, null);
        // The form widgets live inside the detached layouts, so they are looked up on those roots
        // rather than on the activity.
        tv_quickly_country_code = (TextView)quicklyView.findViewById(R.id.tv_quickly_country_code);
        tv_quickly_country_code.setOnClickListener(this);
        et_quickly_tel = (EditText)quicklyView.findViewById(R.id.et_quickly_tel);
        tv_login_ver_code = (TextView)quicklyView.findViewById(R.id.tv_login_ver_code);
        tv_login_ver_code.setOnClickListener(this);
        rl_voice = (RelativeLayout)quicklyView.findViewById(R.id.rl_voice);
        et_login_ver_code = (EditText)quicklyView.findViewById(R.id.et_login_ver_code);
        et_login_invite = (EditText)quicklyView.findViewById(R.id.et_login_invite);
        tv_quickly_voice_code = (TextView)quicklyView.findViewById(R.id.tv_quickly_voice_code);
        tv_quickly_voice_code.setOnClickListener(this);
        rl_login_quickly = (RelativeLayout)quicklyView.findViewById(R.id.rl_login_quickly);
        rl_login_quickly.setOnClickListener(this);
        tv_login_text_quickly = (TextView)quicklyView.findViewById(R.id.tv_login_text_quickly);
        pb_login_quickly = (ProgressBar)quicklyView.findViewById(R.id.pb_login_quickly);
        tv_pwd_country_code = (TextView)pwdView.findViewById(R.id.tv_pwd_country_code);
        tv_pwd_country_code.setOnClickListener(this);
        et_pwd_tel = (EditText)pwdView.findViewById(R.id.et_pwd_tel);
        et_pwd_login = (EditText)pwdView.findViewById(R.id.et_pwd_login);
        rl_login_pwd = (RelativeLayout)pwdView.findViewById(R.id.rl_login_pwd);
        rl_login_pwd.setOnClickListener(this);
        tv_login_text_pwd = (TextView)pwdView.findViewById(R.id.tv_login_text_pwd);
        pb_login_pwd = (ProgressBar)pwdView.findViewById(R.id.pb_login_pwd);
        tv_login_register = (TextView)pwdView.findViewById(R.id.tv_login_register);
        tv_login_register.setOnClickListener(this);
        tv_login_forget_pwd = (TextView)pwdView.findViewById(R.id.tv_login_forget_pwd);
        tv_login_forget_pwd.setOnClickListener(this);
        // The bind layout uses generic ids (tv_name, et_name, tv_count). The onClick switch
        // matches on these ids, so renaming them in the layout means changing the switch as well.
        tv_bind_country = (TextView)bindPhoneView.findViewById(R.id.tv_name);
        tv_bind_country.setOnClickListener(this);
        et_bind_phone = (EditText)bindPhoneView.findViewById(R.id.et_name);
        et_bind_verify = (EditText)bindPhoneView.findViewById(R.id.et_verify);
        tv_bind_countdown = (TextView)bindPhoneView.findViewById(R.id.tv_count);
        tv_bind_countdown.setOnClickListener(this);
        et_bind_invite = (EditText)bindPhoneView.findViewById(R.id.et_invite);
        tv_bind_voice = (TextView)bindPhoneView.findViewById(R.id.tv_bind_voice_code);
        tv_bind_voice.setOnClickListener(this);
        bt_bind = (Button)bindPhoneView.findViewById(R.id.bt_bind);
        bt_bind.setOnClickListener(this);
        // Quick login is the starting form. It matches the state showView(0) would produce,
        // without calling it.
        ll_content.addView(quicklyView);
        ll_third_login = (LinearLayout)findViewById(R.id.ll_third_login);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        // The presenter is created after the view fields are set, because its callbacks, such as
        // onError, write to them.
        loginPresenter = new LoginPresenter(this);
        countryCodeInfo = new CountryCodeInfo();
        countryCodeInfo.setCode("+86");
        countryCodeInfo.setName("中国");
        LogUtils.e("sdk=" + Build.VERSION.SDK_INT);
        // Fetches the country codes at startup; the result arrives in countryCodeList.
        CountryCodeListPresenter countryCodeListPresenter = new CountryCodeListPresenter(this);
        countryCodeListPresenter.getCountryCodeList();
    }
    
    /**<动态控制view显示>
     * @param type
     */
    private void showView(int type)
    {
        // type 0 shows quick login, 1 shows password login and 2 shows the bind form; any other
        // value changes nothing. Each branch clears ll_content first, because a view can have only
        // one parent, and adding an already attached form would throw.
        if (type == 0)
        {//快捷登录
            rl_bton_login.setVisibility(View.VISIBLE);
            ll_content.removeAllViews();
            ll_content.addView(quicklyView);
            ll_third_login.setVisibility(View.VISIBLE);
            bton_quickly_login.setTextColor(getResources().getColor(R.color.white));
            line_quick_login.setVisibility(View.VISIBLE);
            bton_pwd_login.setTextColor(getResources().getColor(R.color.color_979fa7));
            line_pwd_login.setVisibility(View.GONE);
            isBindView = false;
        }
        else if (type == 1)
        {//密码登录
            // Type 1 leaves rl_bton_login and ll_third_login as they are; only type 0 makes them
            // visible again after type 2 hides them.
            ll_content.removeAllViews();
            ll_content.addView(pwdView);
            bton_pwd_login.setTextColor(getResources().getColor(R.color.white));
            line_pwd_login.setVisibility(View.VISIBLE);
            bton_quickly_login.setTextColor(getResources().getColor(R.color.color_979fa7));
            line_quick_login.setVisibility(View.GONE);
            isBindView = false;
        }
        else if (type == 2)
        {//手机绑定
            // Bind mode hides the tab row and the third-party row; Back leaves it through
            // showView(0).
            ll_content.removeAllViews();
            ll_content.addView(bindPhoneView);
            rl_bton_login.setVisibility(View.GONE);
            ll_third_login.setVisibility(View.GONE);
            isBindView = true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed in every case: from the bind form it returns to quick login, and from
        // any other form it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isBindView)
            {
                showView(0);
            }
            else
            {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v)
    {
        // One switch on the view id. A case whose check fails shows a toast and returns early,
        // without calling the presenter.
        switch (v.getId())
        {
            case R.id.bton_quickly_login:
            {//快捷登录
                showView(0);
                break;
            }
            case R.id.bton_pwd_login:
            {//密码登录
                showView(1);
                break;
            }
            case R.id.iv_wechat:
            {//微信登录
                // First step of third-party sign-in. The result goes to umAuthListener, and the
                // platform's own screen reports back through onActivityResult, which forwards to
                // mShareAPI.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            }
            case R.id.iv_sina:
            {
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            }
            case R.id.iv_qq:
            {
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            }
            // The country labels of all three forms open the same picker, and onActivityResult
            // updates all three labels with the chosen code.
            case R.id.tv_name:
            case R.id.tv_pwd_country_code:
            case R.id.tv_quickly_country_code:
            {//国家区号
                Intent intent = new Intent(this, RegisterCountryCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            }
            // Resend label on the bind form. Type 1 requests an SMS code, and verCodeType starts
            // the countdown for type 1.
            case R.id.tv_count:
            {
                if (TextUtils.isEmpty(et_bind_phone.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                loginPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()),
                    et_bind_phone.getText().toString(),
                    1);
                break;
            }
            case R.id.tv_bind_voice_code:
            case R.id.tv_quickly_voice_code:
            {
                // the bind view has its own phone field
                EditText telView = v.getId() == R.id.tv_bind_voice_code ? et_bind_phone : et_quickly_tel;
                if (TextUtils.isEmpty(telView.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                // Type 2 requests a voice code; verCodeType shows a toast for it but starts no
                // countdown.
                loginPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()),
                    telView.getText().toString(),
                    2);
                break;
            }
            case R.id.bt_bind:
            {
                if (TextUtils.isEmpty(et_bind_phone.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(et_bind_verify.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_ver_code_not_empty));
                    return;
                }
                // Uses the uid and type stored by umInfoAuthListener. The fields are trimmed here,
                // while the login forms send their text as typed.
                if (thirdInfo != null)
                {
                    loginPresenter.registerThrid(et_bind_phone.getText().toString().trim(),
                        thirdInfo.getThirduid(),
                        thirdInfo.getThirdtype(),
                        et_bind_invite.getText().toString().trim(),
                        et_bind_verify.getText().toString().trim(),
                        StringUtils.subCountryCode(countryCodeInfo.getCode()));
                }
                break;
            }
            case R.id.rl_login_pwd:
            {//密码登录
                if (TextUtils.isEmpty(et_pwd_tel.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(et_pwd_login.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.password_null));
                    return;
                }
                //验证
                tv_login_text_pwd.setVisibility(View.GONE);
                // The button label is swapped for the spinner before the request. onError swaps
                // them back on both forms; on success, login leaves the screen.
                pb_login_pwd.setVisibility(View.VISIBLE);
                loginPresenter.loginPwd(et_pwd_tel.getText().toString(),
                    et_pwd_login.getText().toString(),
                    StringUtils.subCountryCode(countryCodeInfo.getCode()));
                break;
            }
            case R.id.tv_login_register:
            {//注册
                // Registration gets type "1" as an extra and forgot-password gets "2"; only the
                // register path calls ActivityUtils.add(this).
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                ActivityUtils.add(this);
                break;
            }
            case R.id.tv_login_forget_pwd:
            {//忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            }
            case R.id.tv_login_ver_code:
            {//验证码
                if (TextUtils.isEmpty(et_quickly_tel.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                // The voice-code row appears only after the first SMS request from the quick form.
                rl_voice.setVisibility(View.VISIBLE);
                loginPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()),
                    et_quickly_tel.getText().toString(),
                    1);
                break;
            }
            case R.id.rl_login_quickly:
            {//快捷登录
                if (TextUtils.isEmpty(et_quickly_tel.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_tel_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(et_login_ver_code.getText().toString()))
                {
                    ToastUtils.showLong(this, getString(R.string.login_ver_code_not_empty));
                    return;
                }
                //验证
                tv_login_text_quickly.setVisibility(View.GONE);
                pb_login_quickly.setVisibility(View.VISIBLE);
                // The invite code is sent even when it is empty; only the phone number and the
                // code are required here.
                loginPresenter.loginQuickly(et_quickly_tel.getText().toString(),
                    et_login_ver_code.getText().toString(),
                    StringUtils.subCountryCode(countryCodeInfo.getCode()),
                    et_login_invite.getText().toString());
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Authorization callback. On success it requests the profile of the same platform, which
     * arrives in umInfoAuthListener; onStart and onCancel do nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener()
    {
        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
            
        }
        
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            if (platform == SHARE_MEDIA.QQ)
            {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umInfoAuthListener);
            }
            else if (platform == SHARE_MEDIA.WEIXIN)
            {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umInfoAuthListener);
            }
            else if (platform == SHARE_MEDIA.SINA)
            {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umInfoAuthListener);
            }
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            // Every failure is logged, but a toast naming the client to check appears only when
            // action equals 0; other actions are logged only.
            LogUtils.e(platform.toString() + "------" + action + "------" + t.getMessage());
            if (platform == SHARE_MEDIA.QQ && action == 0)
            {
                ToastUtils.showShort(LoginActivity.this, "授权错误，请检查QQ");
            }
            else if (platform == SHARE_MEDIA.WEIXIN && action == 0)
            {
                ToastUtils.showShort(LoginActivity.this, "授权错误，请检查微信");
            }
            else if (platform == SHARE_MEDIA.SINA && action == 0)
            {
                ToastUtils.showShort(LoginActivity.this, "授权错误，请检查微博");
            }
        }
        
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i)
        {
        }
    };
    
    /**
     * Profile callback. It builds thirdInfo with a type code per platform (QQ "2", WeChat "1",
     * Sina "3") and asks the presenter for a third-party login. If bindPhone follows, bt_bind
     * reuses this thirdInfo.
     */
    private UMAuthListener umInfoAuthListener = new UMAuthListener()
    {
        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
            
        }
        
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            if (platform == SHARE_MEDIA.QQ)
            {
                // Each branch creates a new UserThirdInfo rather than editing the old one, so no
                // field from an earlier platform carries over.
                thirdInfo = new UserThirdInfo();
                thirdInfo.setNickname(data.get("screen_name"));
                thirdInfo.setFaceurl(data.get("profile_image_url"));
                thirdInfo.setThirdtype("2");
                thirdInfo.setThirduid(data.get("openid"));
                loginPresenter.loginThrid(data.get("openid"),
                    "2",
                    data.get("screen_name"),
                    data.get("profile_image_url"));
            }
            else if (platform == SHARE_MEDIA.WEIXIN)
            {
                thirdInfo = new UserThirdInfo();
                thirdInfo.setNickname(data.get("nickname"));
                thirdInfo.setFaceurl(data.get("headimgurl"));
                thirdInfo.setThirdtype("1");
                thirdInfo.setThirduid(data.get("openid"));
                loginPresenter.loginThrid(data.get("openid"),
                    "1",
                    data.get("screen_name"),
                    data.get("profile_image_url"));
            }
            else if (platform == SHARE_MEDIA.SINA)
            {
                // For Sina the uid comes from the "uid" key instead of "openid", the nickname
                // falls back to a fixed default when userName is empty, and the face URL is set to
                // an empty string.
                thirdInfo = new UserThirdInfo();
                thirdInfo.setThirdtype("3");
                if (!TextUtils.isEmpty(data.get("userName")))
                {
                    thirdInfo.setNickname(data.get("userName"));
                }
                else
                {
                    thirdInfo.setNickname("棠果");
                }
                thirdInfo.setThirduid(data.get("uid"));
                thirdInfo.setFaceurl("");
                loginPresenter.loginThrid(data.get("uid"),
                    "3",
                    data.get("screen_name"),
                    data.get("profile_image_url"));
            }
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
        
        }
        
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i)
        {
            
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request-code check, so Umeng receives every result, including the
        // picker's.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves the current country code unchanged.
        if (REQUEST_CODE == requestCode && data != null)
        {
            countryCodeInfo =
                (CountryCodeInfo)data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
            // All three labels are updated together because every form reads the one shared
            // countryCodeInfo.
            tv_pwd_country_code.setText(countryCodeInfo.getCode());
            tv_quickly_country_code.setText(countryCodeInfo.getCode());
            tv_bind_country.setText(countryCodeInfo.getCode());
        }
    }
    
    @Override
    public void login(UserInfo userInfo)
    {
        // Sets the first-login flag, opens MainActivity and finishes, so Back does not return to
        // this screen.
        SPUtils.newInstance(TangoApp.getContext()).setIsFirstLogin(true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void verCodeType(int type)
    {
        // 1 means SMS: a toast, then a countdown of 60 * 1000 = 60,000 ms with 1,000 ms ticks. 2
        // means voice: a toast only. Any other value does nothing.
        if (1 == type)
        {
            ToastUtils.showLong(this, getString(R.string.login_send_code_sms_success));
            countDownTime = new CountDownTime(60 * 1000, 1000, this);
            countDownTime.start();
        }
        else if (2 == type)
        {
            ToastUtils.showLong(this, getString(R.string.login_send_code_voice_success));
        }
    }
    
    /**
     * Lets umAuthListener pass this activity to getPlatformInfo.
     */
    @Override
    public Activity getActivity()
    {
        return this;
    }
    
    @Override
    public void countryCodeList(List<CountryCodeInfo> list)
    {
        LogUtils.e("size=11111=" + (list == null ? 0 : list.size()));
        if (list != null && list.size() > 0)
        {
            // A null or empty list keeps the earlier cList rather than clearing it.
            cList = list;
        }
    }
    
    @Override
    public void startLoading()
    {
        showLoading();
    }
    
    @Override
    public void stopLoading()
    {
        disLoading();
    }
    
    @Override
    public void onError()
    {
        // Resets both forms whichever one sent the request, so each label is visible again and
        // each spinner hidden.
        tv_login_text_pwd.setVisibility(View.VISIBLE);
        pb_login_pwd.setVisibility(View.GONE);
        tv_login_text_quickly.setVisibility(View.VISIBLE);
        pb_login_quickly.setVisibility(View.GONE);
    }
    
    @Override
    public void bindPhone()
    {
        // Shows the bind form; the account to bind is the one umInfoAuthListener last stored in
        // thirdInfo.
        showView(2);
    }
    
    @Override
    public void onFinish(boolean isFinish)
    {
        // getVisibility reads each label's own flag, not whether its form is attached, so a label
        // on a form that is not shown is reset too if its flag is VISIBLE.
        if (isFinish)
        {
            if (tv_login_ver_code.getVisibility() == View.VISIBLE)
            {
                tv_login_ver_code.setEnabled(true);
                tv_login_ver_code.setText(getString(R.string.login_again_get_code));
            }
            if (tv_bind_countdown.getVisibility() == View.VISIBLE)
            {
                tv_bind_countdown.setEnabled(true);
                tv_bind_countdown.setText(getString(R.string.login_again_get_code));
            }
        }
    }
    
    @Override
    public void progressUntilFinished(long millisUntilFinished)
    {
        // Example: 42,600 ms left gives 42,600 / 1000 = 42 by integer division, so the label shows
        // 42 and stays disabled until onFinish re-enables it.
        if (tv_login_ver_code.getVisibility() == View.VISIBLE)
        {
            tv_login_ver_code.setText(String.format(getString(R.string.login_again_get_code_s),
                millisUntilFinished / 1000 + ""));
            tv_login_ver_code.setEnabled(false);
        }
        if (tv_bind_countdown.getVisibility() == View.VISIBLE)
        {
            tv_bind_countdown.setText(String.format(getString(R.string.login_again_get_code_s),
                millisUntilFinished / 1000 + ""));
            tv_bind_countdown.setEnabled(false);
        }
    }
    
    @Override
    public void error(String errorMsg, int errorCode)
    {
        
    }
    
    @Override
    protected void onDestroy()
    {
        // Cancels the countdown so its ticks stop reaching these views, releases Umeng and
        // detaches the presenter; each reference is then set to null, so a second call skips it.
        super.onDestroy();
        if (countDownTime != null)
        {
            countDownTime.cancel();
            countDownTime = null;
        }
        if (mShareAPI != null)
        {
            UMShareAPI.get(this).release();
            mShareAPI = null;
        }
        if (loginPresenter != null)
        {
            loginPresenter.onDestroy();
            loginPresenter = null;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets Umeng save its own state in the same Bundle as the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
