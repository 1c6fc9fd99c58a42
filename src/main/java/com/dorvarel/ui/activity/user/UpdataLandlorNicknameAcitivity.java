/*
 * Landlor nickname editor: it fills an EditText from the nickname extra and sends the trimmed text
 * through UpdataLandlorInfoPresenter only when it differs from the original. The finish text saves
 * right away, while the back icon asks first when there are changes. When the presenter reports
 * success through updataLandlorInfo, the first stored user record takes the new nickname and the
 * screen returns it as the nickname extra with RESULT_OK. initView creates the presenter that the
 * title handlers call.
 */
package com.dorvarel.ui.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.landlor.UpdataLandlorInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;

import java.util.List;

/**
 * <p>
 * Description：编辑房东昵称页面
 */
public class UpdataLandlorNicknameAcitivity extends BaseActivity implements IUpdataLandlorView{

    private EditText et_nickname;
    private String nickname;
    private TextView tv_right;
    private UpdataLandlorInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlor_nickname);
        nickname = getIntent().getStringExtra("nickname");
        initView();
        setTitle();
    }

    private void setTitle() {
        setTitleStr(getString(R.string.my_nickName_landlor));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {// title左边图标点击事件
            @Override
            public void onClick(View v) {
                // Both sides are compared after trimming; with no nickname extra, null does not
                // equal the empty text "", so going back from an untouched empty field still opens
                // the dialog.
                if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())) {
                    finish();
                } else {
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {//点击‘确定按钮’
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The same check runs again before saving; an unchanged value just
                            // closes the screen instead of sending a request.
                            if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())) {
                                finish();
                            } else {
                                mPresenter.updataInfo(et_nickname.getText().toString().trim(),null);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {//点击‘否’
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing no drops the edit and closes without any result.
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving does not close the screen here; closing waits for the presenter's
                // updataLandlorInfo callback.
                if (TextUtils.equals(nickname,et_nickname.getText().toString().trim())) {
                    finish();
                } else {
                    mPresenter.updataInfo(et_nickname.getText().toString().trim(),null);
                }
            }
        });
    }

    private void initView() {
        View includeView = findViewById(R.id.title_nickname);//获取title布局
        tv_right = (TextView)includeView.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_nickname = (EditText)findViewById(R.id.et_landlor_nickname);
        // A null or empty nickname leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(nickname)) {
            et_nickname.setText(nickname);
        }
        mPresenter = new UpdataLandlorInfoPresenter(this);
    }

    @Override
    public void updataLandlorInfo(String nickname, String avatar, String account) {
        UserUtils userInfoDB = new UserUtils(this);
        List<UserInfo> userList = userInfoDB.getUserList();
        if (userList != null && userList.size() > 0) {
            UserInfo userInfo = userList.get(0);
            if (userInfo != null && !TextUtils.isEmpty(nickname)) {
                userInfo.setNickname(nickname);
                userInfoDB.updateUser(userInfo);//保存修改账号新信息
            }
        }
        // The class named here has no effect on delivery: setResult passes the extras to whichever
        // activity started this one for result, where the nickname request code reads the nickname
        // extra.
        Intent intent = new Intent(this,UpdataLandlorInfoActivity.class);
        intent.putExtra("nickname",nickname);
        setResult(RESULT_OK,intent);
        finish();
    }
}
