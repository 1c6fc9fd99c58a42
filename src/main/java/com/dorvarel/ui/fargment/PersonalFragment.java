/*
 * Personal tab that shows the signed-in user's avatar, nickname and total income, and links to the
 * profile, finance, feedback, about and password screens. initView gives PersonalInfoPresenter
 * this fragment as its view, and setData fills the widgets from the info passed in. onResume
 * re-reads the first user row from the local database once the tab has been paused at least once.
 * Exit runs through a confirm dialog, PersonalLogoutPresenter and onSuccess, which wipes the
 * stored session and moves to the login screen.
 */
package com.dorvarel.ui.fargment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonalInfoPresenter;
import com.dorvarel.presenter.personal.PersonalLogoutPresenter;
import com.dorvarel.ui.activity.personal.PersonalAboutUsActivity;
import com.dorvarel.ui.activity.personal.PersonalFeedbackActivity;
import com.dorvarel.ui.activity.personal.PersonalFinanceManagerActivity;
import com.dorvarel.ui.activity.personal.PersonalModifyInfoActivity;
import com.dorvarel.ui.activity.personal.PersonalModifyPwdActivity;
import com.dorvarel.ui.activity.user.UserLoginActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.GlideRoundTransform;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Set;

public class PersonalFragment extends BaseFragment implements View.OnClickListener, IPersonalLogoutView,IPersonalInfoView {
    private TextView tv_name, tv_finace;
    private CircleImageView iv_personal_avatar;
    /**
     * Root inflated in onCreateView; every widget lookup in initView and setTitle searches it.
     */
    private View view;
    private CustomDialog.Builder dialog;
    private PersonalLogoutPresenter personalLogoutPresenter;
    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * First user row from the local database, or null when none has been read. A later read that
     * finds no rows leaves the old value in place.
     */
    private UserInfo userInfo;
    private UserUtils mUserUtils;
    UserUtils userUtils;
    /**
     * Stays false until the first onPause. Because of that, the database refresh in onResume skips
     * the first display and runs only when the user comes back.
     */
    boolean isResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, null);
        // Order matters: mUserUtils has to exist before initData reads it, and view has to be
        // inflated before setTitle and initView search it.
        mUserUtils = new UserUtils(getContext());
        initData();
        setTitle();
        initView();
        return view;
    }

    private void initData() {
        List<UserInfo> userList = mUserUtils.getUserList();
        // Only the first row is used; a null or empty list leaves userInfo as it was.
        if(userList!=null&&userList.size()>0){
            userInfo = userList.get(0);
        }
    }

    private void setTitle() {
        setTitleStr(view, getResources().getString(R.string.personal_title));
    }

    private void initView() {
        LinearLayout ll_avatar = (LinearLayout) view.findViewById(R.id.ll_avatar);
        ll_avatar.setOnClickListener(this);
        iv_personal_avatar = (CircleImageView) view.findViewById(R.id.iv_personal_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        RelativeLayout rl_finance_manager = (RelativeLayout) view.findViewById(R.id.rl_finance_manager);
        rl_finance_manager.setOnClickListener(this);
        tv_finace = (TextView) view.findViewById(R.id.tv_finance);
        RelativeLayout rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);
        RelativeLayout rl_about_us = (RelativeLayout) view.findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(this);
        RelativeLayout rl_modify_pwd = (RelativeLayout) view.findViewById(R.id.rl_modify_pwd);
        rl_modify_pwd.setOnClickListener(this);
        RelativeLayout rl_exit_app = (RelativeLayout) view.findViewById(R.id.rl_exit_app);
        rl_exit_app.setOnClickListener(this);

        personalLogoutPresenter = new PersonalLogoutPresenter(this);
        // The loading indicator goes up before the info request; stopLoading is the matching call
        // that hides it.
        startLoading();
        personalInfoPresenter = new PersonalInfoPresenter(getActivity(),this);
        personalInfoPresenter.getInfo(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_avatar:
                intent = new Intent(getActivity(), PersonalModifyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_finance_manager:
                intent = new Intent(getActivity(), PersonalFinanceManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                intent = new Intent(getActivity(), PersonalFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                intent = new Intent(getActivity(), PersonalAboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_modify_pwd:
                intent = new Intent(getActivity(), PersonalModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_exit_app:
                exitDialog();
                break;
            case R.id.bton_exit:
                ToastUtils.showLong(getActivity(), "exit app");
                break;
        }
    }

    private void exitDialog() {
        dialog = new CustomDialog.Builder(getActivity());
        dialog.setMessage(getResources().getString(R.string.exit_confirm));
        dialog.setPositiveButton(getResources().getString(R.string.register_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The token is read when the user confirms. The indicator is shown before
                        // the logout call so it covers the request, and onSuccess hides it.
                        SPUtils spUtils = SPUtils.newInstance(getActivity());

                        showLoading();
                        personalLogoutPresenter.logout(spUtils.getToken());

                        dialog.dismiss();
                    }
                });

        dialog.setNegativeButton(getResources().getString(R.string.register_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The builder is stored in the dialog field, and a new one replaces it each time exit is
        // tapped.
        dialog.create().show();
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        // The indicator is hidden whatever the outcome; a false result leaves the user signed in
        // on this screen.
        disLoading();
        if (isSuccess) {
            SPUtils spUtils = SPUtils.newInstance(getActivity());
            // UID and token are set to empty strings, and then the push alias is set to null,
            // which detaches this device from the account before the local user rows are removed.
            spUtils.setUID("");
            spUtils.setToken("");
            JPushInterface.setAlias(getContext(), null, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            // delete runs only when at least one user row exists.
            if(null != mUserUtils.getUserList() && mUserUtils.getUserList().size() > 0){
                mUserUtils.delete();
            }

            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            // Finishing the host activity after starting login keeps the signed-in screens off the
            // back stack.
            getActivity().finish();
        }

    }

    @Override
    public void error(String errorMsg, int errorCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a resume that comes before onCreateView has looked the views up.
        if(isResume&&tv_name!=null&&tv_finace!=null) {
            //下面的判断,业务需要重新查询数据库
            List<UserInfo> userList = mUserUtils.getUserList();
            if(userList!=null&&userList.size()>0){
                userInfo = userList.get(0);
            }
            // The widgets change only when a user exists with a non-empty avatar URL; otherwise
            // the last values stay on screen. An empty gross shows as 0, and a gross of "1200"
            // puts 1200 after the currency sign.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                // Glide loads circle_default if the avatar fails to load and applies
                // GlideRoundTransform with 360.
                Glide.with(getActivity()).load(userInfo.getAvatar()).error(R.mipmap.circle_default).transform(new GlideRoundTransform(getActivity(), 360)).into(iv_personal_avatar);
                tv_name.setText(userInfo.getNickname());
                if (TextUtils.isEmpty(userInfo.getGross())) {
                    tv_finace.setText("总收入 ￥0");
                } else {
                    tv_finace.setText("总收入 ￥" + userInfo.getGross());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = true;
    }

    @Override
    public void setData(UserInfo userInfo) {
        // Logs the whole object through toString before drawing it. Unlike onResume, this method
        // does not check userInfo for null.
        LogUtils.i("info:::"+userInfo.toString());
        Glide.with(getActivity()).load(userInfo.getAvatar()).error(R.mipmap.circle_default).transform(new GlideRoundTransform(getActivity(), 360)).into(iv_personal_avatar);
        tv_name.setText(userInfo.getNickname());
        // Uses the same rule as onResume for an empty gross, but this branch puts a space before
        // the 0.
        if (TextUtils.isEmpty(userInfo.getGross())) {
            tv_finace.setText("总收入 ￥ 0");
        } else {
            tv_finace.setText("总收入 ￥" + userInfo.getGross());
        }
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
    public void checkAuthSuccess(String status) {
        // This tab never asks for the credit check, so no answer reaches it.
    }
}
