/*
 * Shows the landlord's profile screen and routes each tappable row to another screen. Each resume
 * asks PersonalInfoPresenter for user info, and the presenter answers through the
 * IPersonalInfoView callbacks setData, startLoading, stopLoading and checkAuthSuccess. setData
 * keeps the received UserInfo in a field, and onClick later reads that copy to choose which screen
 * to open and which extras to pass. The presenter is created on the first resume, so onClick and
 * permission results rely on onResume having run first.
 */
package com.dorvarel.ui.fargment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonalInfoPresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementCommentActivity;
import com.dorvarel.ui.activity.landorlocalservice.LocalServiceMainActivity;
import com.dorvarel.ui.activity.personal.ActivityUtils;
import com.dorvarel.ui.activity.personal.FinanceActivity;
import com.dorvarel.ui.activity.personal.PersonalAuthActivity;
import com.dorvarel.ui.activity.personal.PersonalEditInfoActivity;
import com.dorvarel.ui.activity.personal.PersonalGuideActivity;
import com.dorvarel.ui.activity.personal.PersonalSettingActivity;
import com.dorvarel.ui.activity.personal.PersonalZhiMaActivity;
import com.dorvarel.ui.activity.personal.PersonalZhiMaScoreActivity;
import com.dorvarel.ui.activity.user.UpdataLandlorAccountAddActivity;
import com.dorvarel.ui.activity.user.UpdataLandlorAccountListActivity;
import com.dorvarel.utils.PicassoUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * 房东Fragment
 */
public class LandlordFragment extends BaseFragment implements IPersonalInfoView, View.OnClickListener{
    private View view;
    private ImageView iv_avatar_personal;
    private ImageView iv_auth_img;
    private TextView tv_userName;
    private TextView tv_auth;
    private TextView tv_landlord_zhima;
    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * Starts as a new UserInfo rather than null, so taps made before the first setData call still
     * have an object to read.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * True only for the first getInfo call, because onResume clears it right after that call, so
     * every later resume passes false.
     */
    private boolean isLoad = true;
    private TextView tv_bind_account;

    public LandlordFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied, and
        // the view is not attached here; the fragment manager attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_landlord, null);
        initView();
        return view;
    }

    /**
     * Every id given a listener here has a matching case in onClick, so a new clickable row needs
     * both a listener here and a case there.
     */
    private void initView(){
        view.findViewById(R.id.iv_landlord_edit_img).setOnClickListener(this);
        view.findViewById(R.id.tv_landlord_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_landlord_auth).setOnClickListener(this);

        iv_avatar_personal = (ImageView) view.findViewById(R.id.iv_avatar_personal);
        iv_auth_img = (ImageView) view.findViewById(R.id.iv_auth_img);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        tv_auth = (TextView) view.findViewById(R.id.tv_auth);
        tv_landlord_zhima = (TextView) view.findViewById(R.id.tv_landlord_zhima);

        view.findViewById(R.id.ll_landlord_income).setOnClickListener(this);
        view.findViewById(R.id.ll_landlord_comment).setOnClickListener(this);
        view.findViewById(R.id.ll_landlord_kefu).setOnClickListener(this);
        view.findViewById(R.id.ll_landlord_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_account_message).setOnClickListener(this);
        view.findViewById(R.id.ll_local_service).setOnClickListener(this);
        view.findViewById(R.id.ll_landlord_zhima).setOnClickListener(this);
        view.findViewById(R.id.ll_guide).setOnClickListener(this);
        tv_bind_account = (TextView) view.findViewById(R.id.tv_bind_account);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Built only once and reused on later resumes, so repeated resumes do not create duplicate
        // presenters.
        if (personalInfoPresenter == null)
            personalInfoPresenter = new PersonalInfoPresenter(getActivity(), this);
        personalInfoPresenter.getInfo(isLoad);
        isLoad = false;
    }

    @Override
    public void setData(UserInfo userInfo) {
        this.userInfo = userInfo;
        PicassoUtils.disPlayCircular(userInfo.getAvatar(), iv_avatar_personal);
        // A null or empty nickname shows a fixed placeholder prompt instead of a blank name.
        if(TextUtils.isEmpty(userInfo.getNickname())){
            tv_userName.setText("还没有设置昵称");
        }else{
            tv_userName.setText(userInfo.getNickname());
        }
        // Auth codes "0" to "3" each select a text and icon pair; a null or empty code is shown
        // the same as "0"; any other non-empty code has no case and leaves the row as it was.
        if (!TextUtils.isEmpty(userInfo.getAuth())) {
            switch (userInfo.getAuth()){
                case "0":
                    tv_auth.setText(getString(R.string.auth_not));
                    iv_auth_img.setImageResource(R.mipmap.landord_info_auth_no);
                    break;
                case "1":
                    tv_auth.setText(getString(R.string.auth_auditing));
                    iv_auth_img.setImageResource(R.mipmap.landlord_auth_audit);
                    break;
                case "2":
                    tv_auth.setText(getString(R.string.auth_already));
                    iv_auth_img.setImageResource(R.mipmap.landord_info_auth);
                    break;
                case "3":
                    tv_auth.setText(getString(R.string.auth_error3));
                    iv_auth_img.setImageResource(R.mipmap.landlord_auth_defeated);
                    break;
            }
        }else {
            tv_auth.setText(getString(R.string.auth_not));
            iv_auth_img.setImageResource(R.mipmap.landord_info_auth_no);
        }
        // The label changes only when bindAliPay is exactly "true"; there is no else branch, so
        // any other value keeps the text the row already has.
        if (!TextUtils.isEmpty(userInfo.getBindAliPay()) && TextUtils.equals("true", userInfo.getBindAliPay())){
            tv_bind_account.setText("默认支付宝");
        }
        // "0" shows the not-authorized text, and "1" shows the score only when one is present; "1"
        // with an empty score, or any other value, leaves the text unchanged.
        if(TextUtils.equals(userInfo.getZhimaAuthentication(), "0"))
            tv_landlord_zhima.setText(getResources().getString(R.string.zhima_no_auth));
        else if(TextUtils.equals(userInfo.getZhimaAuthentication(), "1") && !TextUtils.isEmpty(userInfo.getZhimaScore())){
            tv_landlord_zhima.setText(userInfo.getZhimaScore());
        }
        stopLoading();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    /**
     * An auth value of exactly "1" opens the score screen and passes the score cached in userInfo
     * under the key "score"; any other value, including null, opens the Zhima authorization
     * screen.
     */
    @Override
    public void checkAuthSuccess(String auth){
        if(TextUtils.equals(auth, "1")){
            Intent intent = new Intent(getContext(), PersonalZhiMaScoreActivity.class);
            intent.putExtra("score", userInfo.getZhimaScore());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getContext(), PersonalZhiMaActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The single intent variable declared in the first case stays in scope for the whole
        // switch, so the later cases assign to it instead of declaring their own.
        switch (v.getId()){
            case R.id.tv_landlord_edit:
            case R.id.iv_landlord_edit_img:
                Intent intent = new Intent(getContext(), PersonalEditInfoActivity.class);
                if(userInfo != null) {
                    intent.putExtra("userInfo", userInfo);
                }
                getContext().startActivity(intent);
                break;
            case R.id.rl_landlord_auth:
                intent = new Intent(getContext(), PersonalAuthActivity.class);
                // The auth code and number extras come from the last UserInfo that setData stored.
                intent.putExtra("auth", userInfo.getAuth());
                intent.putExtra("number", userInfo.getNumber());
                getContext().startActivity(intent);
                break;
            case R.id.ll_landlord_income:
                intent = new Intent(getContext(), FinanceActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.ll_landlord_comment:
                intent = new Intent(getContext(), HouseSupplementCommentActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.ll_local_service:
                intent = new Intent(getContext(), LocalServiceMainActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.ll_landlord_zhima:
                // Only a user whose Zhima status is "1" gets a presenter check, which can lead to
                // checkAuthSuccess; every other status opens the authorization screen directly.
                if(TextUtils.equals(userInfo.getZhimaAuthentication(), "1")){
                    personalInfoPresenter.checkZhimaAuth();
                }else {
                    intent = new Intent(getContext(), PersonalZhiMaActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_account_message:
                // An account bound as "true" opens the account list; any other value, including
                // null, opens the add-account screen.
                if(TextUtils.equals("true", userInfo.getBindAliPay())){
                    intent = new Intent(getContext(),UpdataLandlorAccountListActivity.class);
                    getContext().startActivity(intent);
                }else{
                    intent = new Intent(getContext(),UpdataLandlorAccountAddActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.ll_guide:
                intent = new Intent(getContext(), PersonalGuideActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.ll_landlord_setting:
                intent = new Intent(getContext(),PersonalSettingActivity.class);
                getContext().startActivity(intent);
                ActivityUtils.add(getActivity());
                break;
            case R.id.ll_landlord_kefu:
                // Calls the hotline only when CALL_PHONE is already granted; otherwise the
                // presenter requests it, and the answer returns through
                // onRequestPermissionsResult.
                if(AndPermission.hasPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                    personalInfoPresenter.tel();
                }else{
                    personalInfoPresenter.requestPermission(getActivity());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the presenter, which made the request in the kefu case of
        // onClick.
        personalInfoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
