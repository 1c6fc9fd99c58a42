/*
 * Lets the signed-in user edit their profile: the form is filled from the first locally stored
 * user, and gender and avatar are chosen through full-screen popups. A new avatar is first shown
 * from its local file, then a storage token is fetched and the file uploaded, and facePath ends up
 * as the CDN URL. On Finish the form is validated and only the differing fields, plus uid, go to
 * the presenter. On success the local user record is updated and the screen closes. The screen
 * also holds a country-code picker and a 60-second countdown for resending a verification code.
 */
package com.dorvarel.ui.activity.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.QiNiuTokenPresenter;
import com.dorvarel.presenter.personal.PersonalModifyInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PickerWindow;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.FileUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalModifyInfoActivity extends BaseActivity implements View.OnClickListener, IPersonalModifyInfoView, CountDownTime.ICountDownTime {
    /**
     * Created in sendCode for each code request; onDestroy cancels it and clears the reference.
     */
    private CountDownTime countDownTime;

    private CircleImageView iv_info_avatar;
    private EditText et_name;
    private TextView tv_sex;
    private EditText et_current_phone;
    private TextView tv_user_country_code;
    private EditText et_verification_code;
    private TextView tv_get_code;
    private EditText et_input_feedback_content;
    private TextView tv_amount;
    private PersonalModifyInfoPresenter mPresenter;
    private PopupWindow popupWindow;
    /**
     * Separate from popupWindow so the avatar-source popup and the gender or country popup can
     * each be dismissed through their own field.
     */
    PopupWindow choosePopupWindow;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Text of the row last reported by the country-code picker's select listener, such as "<code>
     * <name>"; the confirm button matches codes against it.
     */
    private String temp;
    /**
     * Holds the same number as CHOOSE_CAMERA, but one arrives in onRequestPermissionsResult and
     * the other in onActivityResult, so the two never meet.
     */
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    protected static final int REQUEST_STORAGE_CAMERA_ACCESS_PERMISSION = 103;

    private String uid;
    private String nickName;
    /**
     * "0" means male and "1" means female, as set by the gender popup; initView copies the stored
     * gender here unchanged.
     */
    private String sex;
    private String phone;
    private String code;
    private String introduce;
    /**
     * Kept with a leading "+" when loaded from the stored national number; the picker replaces it
     * with the raw code of the chosen entry.
     */
    private String countryCode;

    private UserUtils mUserUtils;
    /**
     * Starts as an empty record so later getters have an object to read when the local store holds
     * no user.
     */
    private UserInfo userInfo = new UserInfo();

    private final int CHOOSE_DCIM = 101;
    private final int CHOOSE_CAMERA = 102;
    /**
     * Starts as the photo directory; choosePic replaces it with the file path of each new camera
     * capture, and onActivityResult reads it back.
     */
    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/";
    /**
     * Starts as the stored avatar URL, becomes a local file path after a pick or capture, and
     * becomes the CDN URL after a successful upload; Finish compares it against the stored avatar.
     */
    private String facePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_info);
        // initData must run before initView, because initView fills the form from the userInfo
        // that initData loads.
        initData();
        initView();
        setTitle();
    }

    private void initData() {
        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        uid = sp.getUID();
        mUserUtils = new UserUtils(PersonalModifyInfoActivity.this);
        // Only the first record is used; with a null or empty list the empty UserInfo from the
        // field stays in place.
        List<UserInfo> user = mUserUtils.getUserList();
        if (user != null && user.size() > 0) {
            userInfo = user.get(0);
        }
    }

    private void initView() {
        LinearLayout ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
        ll_avatar.setOnClickListener(this);
        iv_info_avatar = (CircleImageView) findViewById(R.id.iv_info_avatar);
        et_name = (EditText) findViewById(R.id.et_name);
        RelativeLayout rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        et_current_phone = (EditText) findViewById(R.id.et_user_current_phone);
        // The phone number is shown read-only; setValue still reads it so the Finish validation
        // can require it.
        et_current_phone.setEnabled(false);
        tv_user_country_code = (TextView) findViewById(R.id.tv_user_country_code);
        et_verification_code = (EditText) findViewById(R.id.et_user_verification_code);
        tv_get_code = (TextView) findViewById(R.id.tv_user_get_verification_code);
        et_input_feedback_content = (EditText) findViewById(R.id.et_input_feedback_content);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                et_name.setText(userInfo.getNickname());
            }
            sex = userInfo.getGender();
            // Any gender other than "0", including none, is shown as the female label, while sex
            // keeps the raw stored value.
            if (TextUtils.equals(sex, "0")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            facePath = userInfo.getAvatar();
            Glide.with(this).load(userInfo.getAvatar()).error(R.mipmap.circle_default).into(iv_info_avatar);
            if (!TextUtils.isEmpty(userInfo.getNationalNumber())) {
                tv_user_country_code.setText("+" + userInfo.getNationalNumber());
                // Stored with the "+" prefix so it matches what the label shows and what
                // getVerificationCode receives.
                countryCode = "+" + userInfo.getNationalNumber();
            }
            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                et_current_phone.setText(userInfo.getMobile());
                phone = userInfo.getMobile();
            }
            if (!TextUtils.isEmpty(userInfo.getAboutMe())) {
                et_input_feedback_content.setText(userInfo.getAboutMe());
                introduce = userInfo.getAboutMe();
            }
            if (!TextUtils.isEmpty(userInfo.getAboutMe())) {
                // The counter shows the stored text's length, so "hello" fills the format with
                // "5"; with no text it shows "0".
                tv_amount.setText(String.format(getResources().getString(R.string.personal_about_me_content_lenght), "" + userInfo.getAboutMe().length()));
            } else {
                tv_amount.setText(String.format(getResources().getString(R.string.personal_about_me_content_lenght), "0"));
            }
        }
        et_input_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit so the counter follows the untrimmed text, although
                // setValue trims it before saving.
                tv_amount.setText(String.format(getResources().getString(R.string.personal_about_me_content_lenght), "" + s.length()));
            }
        });
        mPresenter = new PersonalModifyInfoPresenter(this, this);
    }

    /**
     * Only the text fields are read here; sex and facePath are kept up to date by the popup and
     * upload callbacks instead.
     */
    private void setValue() {
        nickName = et_name.getText().toString().trim();
        phone = et_current_phone.getText().toString().trim();
        code = et_verification_code.getText().toString().trim();
        introduce = et_input_feedback_content.getText().toString().trim();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.personal_modify_info_title));
        showRightWithText(getResources().getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pulls the latest text into the fields before the checks, so they never test
                // values left from an earlier tap.
                setValue();
                // With no uid in preferences the tap does nothing, not even a toast.
                if (!TextUtils.isEmpty(uid)) {
                    // Checks run in a fixed order, and only the first failing one shows a toast:
                    // nickname, gender, phone, then introduction.
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtils.showShort(PersonalModifyInfoActivity.this, getString(R.string.register_nickname_not_empty));
                    } else if (TextUtils.isEmpty(sex)) {
                        ToastUtils.showShort(PersonalModifyInfoActivity.this, "请选择性别");
                    } else if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort(PersonalModifyInfoActivity.this, "电话号码不能为空");
                    } else if (TextUtils.isEmpty(introduce)) {
                        ToastUtils.showShort(PersonalModifyInfoActivity.this, "请介绍一下自己吧");
                    } else {
                        // only the changed fields are sent
                        Map<String, Object> map = new HashMap<String, Object>();
                        // For example, changing only the nickname from "A" to "B" yields
                        // {nickname=B, uid=...}; phone and verification code are never put in the
                        // map.
                        if (!TextUtils.equals(nickName, userInfo.getNickname())) {
                            map.put("nickname", nickName);
                        }
                        if (!TextUtils.equals(sex, userInfo.getGender())) {
                            map.put("gender", sex);
                        }
                        if (!TextUtils.equals(introduce, userInfo.getAboutMe())) {
                            LogUtils.i(introduce + "------------" + userInfo.getAboutMe());
                            map.put("aboutMe", introduce);
                        }
                        if (!TextUtils.equals(facePath, userInfo.getAvatar())) {
                            map.put("avatar", facePath);
                        }
                        // uid is added only after the diff, so it does not count as a change; an
                        // unchanged form just closes the screen.
                        if (map.size() > 0) {
                            map.put("uid", uid);
                            mPresenter.updataPersonInfo(map);
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sex:
                setDialog();
                break;
            // Asks the presenter for the code list; the answer comes back through
            // showCodePickView.
            case R.id.tv_user_country_code:
                mPresenter.getCountryCode();
                break;
            case R.id.tv_user_get_verification_code:
                phone = et_current_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(PersonalModifyInfoActivity.this, getString(R.string.finance_input_real_phone));
                } else if (TextUtils.isEmpty(countryCode)) {
                    ToastUtils.showShort(PersonalModifyInfoActivity.this, getString(R.string.login_input_country_code));
                } else {
                    // A successful send comes back through sendCode, which starts the resend
                    // countdown.
                    mPresenter.getVerificationCode(countryCode, phone);
                }
                break;
            case R.id.ll_avatar:
                setChooseWay();
                break;
            case R.id.tv_dcim:
                // The check is on the storage write permission, while the request asks for read
                // access under code 102; if permission is already granted the gallery opens at
                // once.
                if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(PersonalModifyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "读取您的SD卡相册", REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                } else {
                    choosePic(1);
                }
                // The source popup closes whichever branch ran, so a permission dialog never sits
                // on top of it.
                choosePopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(PersonalModifyInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.CAMERA, "读取您的相机", REQUEST_STORAGE_CAMERA_ACCESS_PERMISSION);
                } else {
                    choosePic(2);
                }
                choosePopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                choosePopupWindow.dismiss();
                break;
            case R.id.tv_female:
                tv_sex.setText(getResources().getString(R.string.female));
                // Written as "0" and "1" so they match the values initView reads from the stored
                // gender.
                sex = "1";
                popupWindow.dismiss();
                break;
            case R.id.tv_male:
                tv_sex.setText(getResources().getString(R.string.male));
                sex = "0";
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 carries a country code extra, which is stored into code; this
        // switch is separate from the request-code switch below.
        switch (resultCode) {
            case 101:
                code = data.getExtras().getString(RegisterCountryCodeActivity.COUNTRY_CODE);
                break;
        }
        switch (requestCode) {
            case CHOOSE_DCIM:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The local path is kept so getQiNiuKeyAfter can upload it; Picasso shows
                        // the picked image straight from its Uri.
                        facePath = FileUtils.getAbsoluteImagePath(PersonalModifyInfoActivity.this, uri);
                        Picasso.with(PersonalModifyInfoActivity.this).load(uri).into(iv_info_avatar);
                    }
                    // Fetching a token starts the upload chain: getQiNiuKeyAfter, then the
                    // presenter upload, then facePicToQiNiuSuccess or facePicToQiNiuFailed.
                    qiNiuTokenPresenter = new QiNiuTokenPresenter(this, 1);
                    qiNiuTokenPresenter.getQiNiuToken();
                } else {
                    ToastUtils.showShort(PersonalModifyInfoActivity.this, "读取照片失败");
                }
                break;
            case CHOOSE_CAMERA:
                LogUtils.i(IMAGE_PATH);
                // File.length() is 0 for a missing file, so a capture that was cancelled or not
                // written leaves facePath and the preview unchanged.
                if (new File(IMAGE_PATH).length() > 5) {
                    facePath = IMAGE_PATH;
                    Glide.with(this).load(IMAGE_PATH).into(iv_info_avatar);
                    qiNiuTokenPresenter = new QiNiuTokenPresenter(this, 1);
                    qiNiuTokenPresenter.getQiNiuToken();
                }
                break;
        }
    }

    private void choosePic(int choose_index) {
        // 1 opens the gallery picker and 2 opens the camera; other values do nothing.
        if (1 == choose_index) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_DCIM);
        } else if (2 == choose_index) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The directory is made from IMAGE_PATH before the path is replaced with the new file
            // name.
            File dir = new File(IMAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A millisecond timestamp gives each capture its own name, such as
            // ".../tango/<millis>.jpg". onActivityResult later reads this same field to find the
            // photo.
            IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/" + System.currentTimeMillis() + ".jpg";
            File file = new File(IMAGE_PATH);
            // EXTRA_OUTPUT makes the camera write the full image to this file rather than return a
            // thumbnail in the result Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            startActivityForResult(cameraIntent, CHOOSE_CAMERA);
        }
    }

    private void setDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null);
        // The inflated root fills the screen, so a tap on the dimmed area outside the two options
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_male = (TextView) view.findViewById(R.id.tv_male);
        tv_male.setOnClickListener(this);
        TextView tv_female = (TextView) view.findViewById(R.id.tv_female);
        tv_female.setOnClickListener(this);
        // Assigned to the shared popupWindow field, which the male and female branches of onClick
        // then dismiss.
        popupWindow = new PopupWindow(view);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_b0000000));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setChooseWay() {
        // Each option routes to this activity's onClick, where the tv_dcim, tv_camera and
        // tv_cancel cases handle it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_picture, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_dcim = (TextView) view.findViewById(R.id.tv_dcim);
        tv_dcim.setOnClickListener(this);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(this);
        choosePopupWindow = new PopupWindow(view);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_90000000));
        choosePopupWindow.setBackgroundDrawable(dw);
        choosePopupWindow.setOutsideTouchable(true);
        choosePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        choosePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        choosePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getQiNiuKeyAfter(String token) {
        // Without a path there is nothing to upload, and the token goes unused.
        if (!TextUtils.isEmpty(facePath)) {
            mPresenter.uploadFacrPicToQINiu(token, facePath);
        }
    }

    @Override
    public void facePicToQiNiuSuccess(String picKey) {
        // Until this callback facePath still holds the local file path, so Finish sends the CDN
        // URL only once the upload has come back.
        facePath = "http://img.cdn.example/" + picKey;
    }

    @Override
    public void facePicToQiNiuFailed() {
        ToastUtils.showShort(PersonalModifyInfoActivity.this, "上传头像失败，请重试");
        // Going back to the stored avatar makes the Finish diff see no avatar change, so a local
        // path is never sent.
        facePath = userInfo.getAvatar();
    }

    @Override
    public void updaPersonInfoSuccess(String msg) {
        ToastUtils.showShort(PersonalModifyInfoActivity.this, msg);
        // Each non-empty value is copied into the cached record; after the Finish checks,
        // nickname, sex and introduction are always non-empty here.
        if (!TextUtils.isEmpty(nickName)) {
            userInfo.setNickname(nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            userInfo.setGender(sex);
        }
        if (!TextUtils.isEmpty(facePath)) {
            userInfo.setAvatar(facePath);
        }
        if (!TextUtils.isEmpty(introduce)) {
            userInfo.setAboutMe(introduce);
        }
        // The local store is updated only after the server accepts the change, so the next
        // initData reads the saved values.
        mUserUtils.updateUser(userInfo);
        finish();
    }

    @Override
    public void showCodePickView(final List<CountryCodeInfo> list) {
        if (list != null && list.size() > 0) {
            List<String> strList = new ArrayList<>();
            for (CountryCodeInfo info : list) {
                // Rows look like "<code> <name>", and the picker starts on the first row.
                strList.add(info.getCode() + " " + info.getName());
            }
            // Reuses the popupWindow field, so the confirm click below dismisses this picker and
            // not the gender popup.
            popupWindow = PickerWindow.showPickerView(
                    this,
                    tv_user_country_code,
                    getString(R.string.country_code),
                    strList,
                    strList.get(0),
                    new PickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            temp = text;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every entry whose code occurs in temp is matched, and the last match
                            // wins. With codes "+1" and then "+12" and temp "+12 X", both match
                            // and countryCode ends as "+12".
                            for (CountryCodeInfo countryCodeInfo : list) {
                                if (temp.contains(countryCodeInfo.getCode())) {
                                    countryCode = countryCodeInfo.getCode();
                                }
                            }
                            tv_user_country_code.setText(countryCode);
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void sendCode() {
        // 60 seconds with a tick each second; progressUntilFinished and onFinish update the resend
        // label.
        countDownTime = new CountDownTime(60 * 1000L, 1000L, this);
        countDownTime.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the timer stops calling back into this screen's views once it is
        // destroyed.
        if (countDownTime != null) {
            countDownTime.cancel();
            countDownTime = null;
        }
        super.onDestroy();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(PersonalModifyInfoActivity.this, errorMsg);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system reports that a rationale should be shown, the request waits for the user
        // to agree in a dialog; "取消" only closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(PersonalModifyInfoActivity.this, permission)) {
            new AlertDialog.Builder(PersonalModifyInfoActivity.this)
                    .setTitle("没有权限")
                    .setMessage(rationale)
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PersonalModifyInfoActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(PersonalModifyInfoActivity.this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            // Granted storage access opens the gallery right away, finishing the tap that asked
            // for it.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePic(1);
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // It asks again only when a rationale is still allowed; otherwise the gallery tap
                // ends here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PersonalModifyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读取您的SD卡", REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                }
            }
        } else if (requestCode == REQUEST_STORAGE_CAMERA_ACCESS_PERMISSION) {
            // A denied camera request does nothing more here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePic(2);
            }
        } else {
            // Any other request code is passed to the base class and then followed by a camera
            // permission request.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            requestPermission(Manifest.permission.CAMERA, "读取您的相机", REQUEST_STORAGE_CAMERA_ACCESS_PERMISSION);
        }
    }

    @Override
    public void onFinish(boolean isFinish) {
        // Shows the resend label and lets the button be tapped again once the countdown ends.
        tv_get_code.setText(getResources().getString(R.string.login_code_again));
        tv_get_code.setClickable(true);
    }

    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        tv_get_code.setClickable(false);
        // Whole seconds are shown, so 59400 ms left displays "59" followed by the unit string.
        tv_get_code.setText(millisUntilFinished / 1000 + getResources().getString(R.string.countdown_unit));
    }
}
