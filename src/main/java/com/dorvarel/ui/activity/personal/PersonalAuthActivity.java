/*
 * Runs the real-name verification screen. The "auth" extra chooses the view: "1" under review, "2"
 * verified with the card number shown, "3" failed with a retry row, while "0" or a missing value
 * shows the entry form. For the form, the picture popup asks the presenter for permission with
 * code 1004 or 1003. Results come back through onRequestPermissionsResult, which is forwarded to
 * the presenter, and through onActivityResult with codes 1001, 1002 and 1006. Submitting starts an
 * upload of the saved picture; facePicToQiNiuSuccess then submits name, card and URL, and
 * authSuccess stores them locally. Fields name, card, cardUrl and savaExactBack carry values
 * across these asynchronous steps.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonalAuthPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.PickImagePopupWidow;
import com.dorvarel.utils.ImageTools;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * @Title: 个人实名认证界面
 */

public class PersonalAuthActivity extends BaseActivity implements View.OnClickListener, IPersonalAuthView {

    private LinearLayout ll_auth_already;
    private LinearLayout ll_auth_add;
    private TextView tv_crad_id;
    private TextView tv_auth;
    private ImageView iv_auth;
    private LinearLayout ll_success;
    private LinearLayout ll_defeated;
    /**
     * type is the raw "auth" extra that selects the initial view; number is the card number shown
     * only in state "2".
     */
    private String type;
    private String number;
    /**
     * cardUrl is set from the upload result and written to the local user in authSuccess.
     */
    private String cardUrl;
    /**
     * savaExactBack holds the path of the picture saved in the 1006 branch; it stays null until a
     * picture has been processed, and submit uploads from it.
     */
    private String savaExactBack;
    //Add authentication page
    private EditText et_auth_card_num;
    private EditText et_auth_name;
    private ImageView iv_auth_img;
    private PickImagePopupWidow popupWidow;
    private LinearLayout ll_root;
    private PersonalAuthPresenter mAuthPresenter;
    private String name;
    private String card;
    /**
     * isChoose stays false until the 1006 branch has decoded and shown a picture; submit is
     * refused until then.
     */
    private boolean isChoose = false;

    public String getSavaExactBack() {
        return savaExactBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth);
        getIntentInfoData();
        initTitle();
        initView();

    }

    /**
     * 跳转过来的数据
     */
    private void getIntentInfoData() {
        // Any exception while reading the extras is swallowed, so type can stay null and the entry
        // form is shown.
        try {
            type = getIntent().getStringExtra("auth");
            number = getIntent().getStringExtra("number");

        } catch (Exception e) {
        }
    }

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_auth_already = (LinearLayout) findViewById(R.id.ll_auth_already);
        ll_auth_add = (LinearLayout) findViewById(R.id.ll_auth_add);
        tv_crad_id = (TextView) findViewById(R.id.tv_crad_id);
        tv_auth = (TextView) findViewById(R.id.tv_auth);
        iv_auth = (ImageView) findViewById(R.id.iv_auth);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        ll_defeated = (LinearLayout) findViewById(R.id.ll_defeated);
        ll_defeated.setOnClickListener(this);

        et_auth_card_num = (EditText) findViewById(R.id.et_auth_card_num);
        et_auth_name = (EditText) findViewById(R.id.et_auth_name);
        iv_auth_img = (ImageView) findViewById(R.id.iv_auth_img);
        // The picture box is 30dp narrower than the screen and 3/4 as tall as that width. For
        // example, a 1080px screen with 30dp = 90px gives a width of 990 and a height of 990*3/4 =
        // 742 by integer division.
        int screenWidth = UiUtils.getScreenWidth(this);
        screenWidth = screenWidth - UiUtils.dip2px(30);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_auth_img.getLayoutParams();
        layoutParams.height = screenWidth * 3 / 4;
        iv_auth_img.setLayoutParams(layoutParams);
        iv_auth_img.setOnClickListener(this);

        findViewById(R.id.tv_auth_sumbit).setOnClickListener(this);

        // The presenter is created here, before any click listener can reach it.
        mAuthPresenter = new PersonalAuthPresenter(this);

        // An empty or missing type falls to the else branch and shows the form, the same as "0";
        // unknown values change no visibility.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    ll_auth_already.setVisibility(View.GONE);
                    ll_auth_add.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    ll_auth_already.setVisibility(View.VISIBLE);
                    ll_auth_add.setVisibility(View.GONE);
                    iv_auth.setImageResource(R.mipmap.auth_audit);
                    tv_auth.setText(getResources().getString(R.string.auth_audit));
                    break;
                case "2":
                    ll_auth_already.setVisibility(View.VISIBLE);
                    ll_auth_add.setVisibility(View.GONE);
                    tv_crad_id.setText(number);
                    ll_success.setVisibility(View.VISIBLE);
                    tv_auth.setText(getResources().getString(R.string.landlord_auth_already_tip));
                    break;
                case "3":
                    ll_auth_already.setVisibility(View.VISIBLE);
                    ll_auth_add.setVisibility(View.GONE);
                    ll_defeated.setVisibility(View.VISIBLE);
                    iv_auth.setImageResource(R.mipmap.auth_defeated);
                    tv_auth.setText(getResources().getString(R.string.auth_defeated));
                    tv_auth.setTextSize(20);
                    break;
                default:
                    break;

            }
        } else {
            ll_auth_already.setVisibility(View.GONE);
            ll_auth_add.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.landlord_auth));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_defeated:
                // In the failed state, tapping the retry row swaps back to the entry form.
                ll_auth_already.setVisibility(View.GONE);
                ll_auth_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_auth_img:
                // The popup is built once and reused on later taps.
                if (popupWidow == null){
                    popupWidow = new PickImagePopupWidow.Builder(this)
                            .setFirstButton(getResources().getString(R.string.camera), R.mipmap.pickimg_camera, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each button closes the popup before asking for permission,
                                    // so the popup does not stay over whatever the presenter opens
                                    // next.
                                    if (popupWidow != null){
                                        if (popupWidow.isShowing()) {
                                            popupWidow.dismiss();
                                        }
                                    }
                                    mAuthPresenter.requestPermission(1004);
                                }
                            })
                            .setSecondButton(getResources().getString(R.string.dcim), R.mipmap.pickimg_imgs, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWidow != null){
                                        if (popupWidow.isShowing()) {
                                            popupWidow.dismiss();
                                        }
                                    }
                                    mAuthPresenter.requestPermission(1003);
                                }
                            })
                            .build();
                }
                popupWidow.showAtLocation(ll_root, Gravity.BOTTOM,0,0);
                break;
            case R.id.tv_auth_sumbit:
                // Input is trimmed, so text made only of spaces counts as empty.
                name = et_auth_name.getText().toString().trim();
                card = et_auth_card_num.getText().toString().trim();
                // The checks run in the order name, card number, picture; only the first missing
                // item is reported.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(this,getResources().getString(R.string.auth_name_tip));
                    return;
                } else if (TextUtils.isEmpty(card)){
                    ToastUtils.showShort(this,getResources().getString(R.string.auth_card_tip));
                    return;
                } else if (!isChoose){
                    ToastUtils.showShort(this,getResources().getString(R.string.auth_img_tip));
                    return;
                }
                // Submit only starts the upload; the verification request itself is sent from
                // facePicToQiNiuSuccess.
                mAuthPresenter.getQiNiuToken(savaExactBack);
                break;
        }
    }

    @Override
    public void startActivityResult(Intent i,int code) {
        // Lets the presenter launch the picker, camera or other screens with its own request
        // codes, whose results arrive in onActivityResult.
        startActivityForResult(i, code);
    }
    @Override
    public void facePicToQiNiuFailed() {
        ToastUtils.showShort(this,"照片上传失败，稍后请重试");
    }

    @Override
    public void facePicToQiNiuSuccess(String msg) {
        cardUrl = msg;
        // name and card are the values captured at submit time, not the current text in the
        // fields.
        mAuthPresenter.sumbitAuth(name,card,msg);
    }

    @Override
    public void toastString(String msg) {
        ToastUtils.showShort(this,msg);
    }

    @Override
    public void authSuccess() {
        toastString("实名认证信息已提交");
        UserUtils mUtils = new UserUtils(TangoApp.getContext());
        List<UserInfo> userList = mUtils.getUserList();
        // Only the first stored user is updated, and nothing is stored when the list is empty.
        if (userList !=null && userList.size() > 0) {
            UserInfo userInfo = userList.get(0);
            userInfo.setName(name);
            userInfo.setNumber(card);
            userInfo.setNumberPic(cardUrl);
            mUtils.updateUser(userInfo);
        }
        // After a successful submission the screen shows the same under-review state as type "1".
        ll_auth_already.setVisibility(View.VISIBLE);
        ll_auth_add.setVisibility(View.GONE);
        iv_auth.setImageResource(R.mipmap.auth_audit);
        tv_auth.setText(getResources().getString(R.string.auth_audit));
    }

    @Override
    public void showLoadDialog(boolean isLoad) {
        if (isLoad) {
            showLoading();
        } else {
            disLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the presenter can continue the request it started
        // with 1003 or 1004.
        mAuthPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A gallery result hands its Uri to the presenter; null data shows a toast, while data
            // with a null Uri is silently ignored.
            case 1001:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        mAuthPresenter.resultFromDcim(uri);
                    }
                } else {
                    ToastUtils.showShort(this, "读取照片失败");
                }
            break;
            case 1002:
                // The camera result reads no intent data here and is handed to the presenter
                // whatever the result code is.
                mAuthPresenter.resultFromCamera();
                break;
            case 1006:
                // Code 1006 reads the final picture from the presenter's temporary Uri, saves it
                // under the given folder, shows it and sets isChoose.
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(mAuthPresenter.getTempUri());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);

                    File saveExactFile = ImageTools.savaExactFile(bitmap, "/Maxtp/Image/Temp/");
                    savaExactBack = saveExactFile.getAbsolutePath();
                    LogUtils.e("==dd:"+savaExactBack);
                    Drawable drawable = BitmapDrawable.createFromPath(saveExactFile.getAbsolutePath());
                    iv_auth_img.setImageDrawable(drawable);

                    //Used to judge image require records
                    isChoose = true;

                } catch (Exception e) {
                    // If reading fails before the file is saved, the previous path and isChoose
                    // stay unchanged, so an earlier picture can still be submitted.
                    e.printStackTrace();
                } finally {
                    // The stream is closed on both the success and the failure path.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
        }
    }
}
