/*
 * Landlor information hub: it marks whether a nickname, an avatar and a default payment account
 * are set, using values from the intent. Tapping a row opens that item's own editing screen. Each
 * screen is started for result with its own request code. onActivityResult copies the returned
 * value into the matching field and reruns initData, which refreshes the marks and the next
 * button. cheskButton shows that button only when all three values are present and sets tag, which
 * decides on click whether to just close or to open the house address list first. onCreate reads
 * the intent and binds the views before initData uses them.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementAddressListActivity;
import com.dorvarel.utils.PicassoUtils;

/**
 * <p>
 * Description：房东信息补充页面
 */
public class UpdataLandlorInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_select_nick;
    private ImageView iv_select_face;
    private ImageView iv_select_account;

    private String  nickname;
    private String  avatar;
    private String  defaultPayAccount;
    /**
     * Passed on to the account list screen but never updated from its result.
     */
    private String defaultPayAccountType;
    private boolean hasHousePublished;
    private TextView tv_nickname;
    private TextView tv_faceimg_status;
    private TextView tv_account_status;
    private Button bt_to_next;
    private ImageView iv_face;
    /**
     * 0 until cheskButton finds all three values set, then 1 when a house is already published or
     * 2 when it is not.
     */
    private int tag = 0;
    private final int CODE_NICKNAME = 10001;
    private final int CODE_FACEIMG = 10002;
    private final int CODE_ACCOUNT = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_landlor_info);
        initIntentData();
        setTitle();
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An empty value only switches the icon; text already set on the row is left as it was.
        if (!TextUtils.isEmpty(nickname)) {
            tv_nickname.setText(nickname) ;
            iv_select_nick.setImageResource(R.mipmap.landlord_selected);
        } else {
            iv_select_nick.setImageResource(R.mipmap.landlord_unselect);
        }

        if (!TextUtils.isEmpty(avatar)) {
            tv_faceimg_status.setText(getString(R.string.house_upload_finish));
            PicassoUtils.disPlayCircular(avatar,iv_face);
            iv_select_face.setImageResource(R.mipmap.landlord_selected);
        } else {
            iv_select_face.setImageResource(R.mipmap.landlord_unselect);
        }

        if (!TextUtils.isEmpty(defaultPayAccount)) {
            tv_account_status.setText(getString(R.string.house_supplement_finish));
            // Only the account status also changes its text color; the face status keeps its
            // color.
            tv_account_status.setTextColor(getResources().getColor(R.color.color_default));
            iv_select_account.setImageResource(R.mipmap.landlord_selected);
        } else {
            iv_select_account.setImageResource(R.mipmap.landlord_unselect);
        }

        cheskButton();
    }

    /**
     * 检查button状态
     */
    private void cheskButton() {
        // All three must be non-empty; for example, a nickname and an avatar without an account
        // hide the button entirely.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(defaultPayAccount)) {
            bt_to_next.setVisibility(View.VISIBLE);
            bt_to_next.setBackground(getResources().getDrawable(R.drawable.bg_button_green));
            bt_to_next.setTextColor(getResources().getColor(R.color.bg_white));
            // hasHousePublished comes only from the intent, so the label chosen here stays the
            // same across every refresh.
            if (hasHousePublished) {
                bt_to_next.setText(getString(R.string.finish_space));
                tag = 1;
            } else {
                bt_to_next.setText(getString(R.string.house_to_house));
                tag = 2;
            }
        } else {
            bt_to_next.setVisibility(View.GONE);
        }

    }

    private void initView() {
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_faceimg).setOnClickListener(this);
        findViewById(R.id.rl_account_info).setOnClickListener(this);
        bt_to_next = (Button) findViewById(R.id.bt_to_next);
        bt_to_next.setOnClickListener(this);
        iv_select_nick = (ImageView)findViewById(R.id.iv_select_nick);
        tv_nickname = (TextView)findViewById(R.id.tv_nickname);
        tv_faceimg_status = (TextView)findViewById(R.id.tv_faceimg_status);
        iv_select_face = (ImageView)findViewById(R.id.iv_select_face);
        tv_account_status = (TextView)findViewById(R.id.tv_account_status);
        iv_select_account = (ImageView)findViewById(R.id.iv_select_account);
        iv_face = (ImageView)findViewById(R.id.iv_face);
    }

    private void setTitle() {
        setTitleStr(getString(R.string.updata_landlor));
        // The right title text closes this page without saving or returning anything.
        showRightWithText(getString(R.string.stup), R.color.color_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initIntentData() {
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        defaultPayAccount = getIntent().getStringExtra("defaultPayAccount");
        defaultPayAccountType = getIntent().getStringExtra("defaultPayAccountType");
        hasHousePublished = getIntent().getBooleanExtra("hasHousePublished",false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nickname:
                // Each screen gets the current value so it can prefill its own form.
                Intent intent1 = new Intent(this,UpdataLandlorNicknameAcitivity.class);
                intent1.putExtra("nickname",nickname);
                startActivityForResult(intent1,CODE_NICKNAME);
                break;
            case R.id.rl_faceimg:
                Intent intent2 = new Intent(this,UpdataLandlorFaceActivity.class);
                intent2.putExtra("avatar",avatar);
                startActivityForResult(intent2,CODE_FACEIMG);
                break;
            case R.id.rl_account_info:
                Intent intent3 = new Intent(this,UpdataLandlorAccountListActivity.class);
                intent3.putExtra("defaultPayAccount",defaultPayAccount);
                intent3.putExtra("defaultPayAccountType",defaultPayAccountType);
                startActivityForResult(intent3,CODE_ACCOUNT);
                break;
            case R.id.bt_to_next:
                // With tag 0 the button does nothing, though it is hidden in that state anyway.
                if (tag == 1) {
                    finish();
                } else if (tag == 2) {
                    // The address list is started and this page then closes, so going back from
                    // the list skips this page.
                    Intent intent4 = new Intent(this,HouseSupplementAddressListActivity.class);
                    startActivity(intent4);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned intent counts, and one without the matching
        // extra sets that field to null, which turns its icon back to unselected.
        if ( data != null) {
            switch (requestCode) {
                case CODE_ACCOUNT:
                    defaultPayAccount = data.getStringExtra("defaultPayAccount");
                    break;
                case CODE_FACEIMG:
                    avatar = data.getStringExtra("avatar");
                    break;
                case CODE_NICKNAME:
                    nickname = data.getStringExtra("nickname");
                    break;
            }
            // Rerunning the full refresh also rechecks the button, so the last missing value turns
            // the button on at once.
            initData();
        }
    }
}
