/*
 * Host screen that stacks the login, register and retrieve-password fragments in one container and
 * shows one at a time. Fragments report through sendMessage with the CODE_ constants. The activity
 * maps each code to a page index, shows that page and records the index in fragmentPosition. The
 * close button and the back key both read fragmentPosition: on the login page they finish the
 * activity, and elsewhere they return to login. CODE_LOGIN instead opens MainActivity and ends
 * this screen.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.fargment.user.UserLoginFragment;
import com.dorvarel.ui.fargment.user.UserRegisterFragment;
import com.dorvarel.ui.fargment.user.UserRetrieverFragment;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener,OnFragmentClickListener {

    /**
     * Message codes that fragments pass to sendMessage; they only have meaning inside its switch.
     */
    public static final int CODE_REGISTER = 1000;//去注册
    public static final int CODE_RETRIEVER = 1001;//忘记密码
    public static final int CODE_LOGIN = 1002;//去登录
    public static final int SUCCESS_RETRIEVER = 1003;//找回密码成功
    public static final int CODE_BINDPHONE = 1004;//去绑定手机号
    private FragmentTransaction fragmentTransaction;
    /**
     * The order of this list defines the indices used by showFragment: 0 is login, 1 is register
     * and 2 is retrieve.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private UserLoginFragment login_fragment = new UserLoginFragment();
    private UserRegisterFragment register_fragment = new UserRegisterFragment();
    private UserRetrieverFragment retriever_fragment = new UserRetrieverFragment();
    private ImageView bt_close;

    private int fragmentPosition = 0;//当前正在显示的fragment。默认为登录fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();

    }

    /**
     * 初始化显示页面
     */
    private void initView() {

        // All three fragments are added once in a single commit, with login shown and the other
        // two hidden.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragments.add(login_fragment);
        fragments.add(register_fragment);
        fragments.add(retriever_fragment);

        fragmentTransaction.add(R.id.fragmentLayout, login_fragment).show(login_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, register_fragment).hide(register_fragment);
        fragmentTransaction.add(R.id.fragmentLayout, retriever_fragment).hide(retriever_fragment);
        fragmentTransaction.commit();

        bt_close = (ImageView) findViewById(R.id.login_close);//关闭界面
        bt_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_close://登录界面关闭按钮，非登录fragment时返回登录fragment

                if (fragmentPosition == 0){
                    finish();
                }else{
                    // Reset before showing, so that a second close press on the login page
                    // finishes the activity.
                    fragmentPosition = 0;
                    showFragment(0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示fragment
     * @param showPos
     */
    private void  showFragment(int showPos){
        // A new transaction is opened on each call, because a transaction that has already been
        // committed cannot be committed again.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Any fragment that is not yet attached is added before it is shown or hidden, so show
            // and hide always act on an attached fragment.
            if (!fragments.get(i).isAdded()){
                fragmentTransaction.add(R.id.fragmentLayout, fragments.get(i));
            }

            // Every index other than showPos is hidden: showPos 2 hides login and register and
            // shows retrieve.
            if(i == showPos){
                fragmentTransaction.show(fragments.get(i));
            }else{
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }


    @Override
    public void sendMessage(int pos) {
        switch (pos) {
            case CODE_REGISTER://显示注册fragment

                showFragment(1);
                // Recorded after showing, so that close and back know to return to login instead
                // of finishing.
                fragmentPosition = 1;
                break;

            case CODE_RETRIEVER://显示找回密码fragment

                showFragment(2);
                fragmentPosition = 2;
                break;

            case CODE_LOGIN://去首页

                Intent intent = new Intent(this,MainActivity.class);
                LogUtils.e("hhhh");
                startActivity(intent);
                // Finishing removes the login screen, so pressing back in MainActivity does not
                // come back to it.
                finish();//结束登录界面
                break;
            case SUCCESS_RETRIEVER://找回密码成功

                Log.e("taggg","收到消息");
                // After a successful password recovery, the user is sent back to the login page.
                showFragment(0);
                fragmentPosition = 0;
                break;
            case CODE_BINDPHONE://去绑定手机号

                showFragment(3);
                fragmentPosition = 3;
                break;

            default:
                break;
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Same rule as the close button: back finishes only on the login page, otherwise it
            // returns to login.
            if (fragmentPosition == 0){
                finish();
            }else {
                fragmentPosition = 0;
                showFragment(0);
            }
        }
        // Back is consumed here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
