/*
 * Lets the landlord choose a new avatar from the gallery or camera, crop it square and upload it,
 * then returns the new image URL. A picked or captured picture goes to the system crop screen, and
 * the cropped file is saved with its path kept in savaExactFace, which marks that there is
 * something to upload. Pressing done, or agreeing to save on back, asks PersonalAginTokenPresenter
 * for an upload token. gainToken then uploads the file with the Qiniu SDK, and on success
 * UpdataLandlorInfoPresenter saves the URL and calls updataLandlorInfo, which updates the local
 * user record and finishes with the avatar as result.
 */
package com.dorvarel.ui.activity.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.landlor.PersonalAginTokenPresenter;
import com.dorvarel.presenter.landlor.UpdataLandlorInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.BottomPopupWindow;
import com.dorvarel.utils.ImageTools;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class UpdataLandlorFaceActivity extends BaseActivity implements View.OnClickListener, IPersonalAginTokenView, IUpdataLandlorView {

    /**
     * Distinct request codes let onActivityResult and the permission listener tell the gallery,
     * camera, crop and settings flows apart.
     */
    private final int REQUEST_IMAGE = 1001;
    private final int REQUEST_CAMERA = 1002;
    private final int PERMISSION_SD = 1003;
    private final int PERMISSION_CAMERA = 1004;
    private final int REQUEST_CODE_SETTING = 1005;
    private final int HEAD_REQUEST_CUT = 1006;

    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/";

    private RelativeLayout rl_root_view;
    private PopupWindow popupWindow;

    private Button bt_up;

    private ImageView iv_face;

    /**
     * Static, so the camera and crop target URIs and the temp file outlive the activity instance
     * between startActivityForResult and onActivityResult; each new capture or crop overwrites
     * them.
     */
    private static Uri imageUri;
    private static File tempFile;

    private static Uri tempUri;

    private TextView tv_right;

    private UpdataLandlorInfoPresenter mPresenter;

    /**
     * Avatar URL passed in by the caller, shown until a new picture is cropped.
     */
    private String avatar;

    private PersonalAginTokenPresenter personalAginTokenPresenter;

    /**
     * Upload token set in gainToken and read by qiNiuUpload, so it must arrive before any upload
     * starts.
     */
    private String qiniuToken;

    /**
     * Key under which the file is stored on Qiniu; the saved avatar URL is built from it.
     */
    private String newFace;
    /**
     * Path of the saved cropped image; an upload starts only when this is non-empty, i.e. after a
     * crop has come back. While it is empty the avatar is unchanged.
     */
    private String savaExactFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlor_faceimg);

        avatar = getIntent().getStringExtra("avatar");
        LogUtils.e(avatar);

        initView();
        setTitle();
    }

    private void setTitle() {
        setTitleStr(getString(R.string.landlord_up_face));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No crop yet means nothing changed, so back just closes; otherwise the user is
                // asked whether to upload before leaving.
                if (TextUtils.isEmpty(savaExactFace)) {
                    finish();
                } else {
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (TextUtils.isEmpty(savaExactFace)) {
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(savaExactFace)) {
                                    personalAginTokenPresenter.gettoken();
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }


            }
        });


        // Done uploads only when a cropped image exists; otherwise it closes with no result.
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(savaExactFace)) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(savaExactFace)) {
                        personalAginTokenPresenter.gettoken();
                    }
                }

            }
        });
    }

    private void initView() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);

        bt_up = (Button) findViewById(R.id.bt_face_upload);
        bt_up.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.title_faceimg).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        iv_face = (ImageView) findViewById(R.id.iv_face);
        if (!TextUtils.isEmpty(avatar)) {
            PicassoUtils.disPlayCircular(avatar, iv_face);

        }

        mPresenter = new UpdataLandlorInfoPresenter(this);
        personalAginTokenPresenter = new PersonalAginTokenPresenter(this, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_face_upload:
                // The bottom popup is created on first tap and reused; its tv_first, tv_two and
                // tv_popup_cancel options route back to this onClick because the activity is
                // passed as their listener.
                if (popupWindow == null) {
                    popupWindow = new BottomPopupWindow(this, this);
                }
                popupWindow.showAtLocation(rl_root_view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_first:
                // The gallery needs storage permission; the pick starts either at once or from the
                // listener after the user grants it.
                requestPermission(PERMISSION_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_two:
                requestPermission(PERMISSION_CAMERA, Manifest.permission.CAMERA);
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_popup_cancel:
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                break;
        }
    }

    //相册
    private void pickImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    //相机
    private void toCamera() {
        // The camera writes the full photo to a fresh temp file named by EXTRA_OUTPUT, so
        // onActivityResult reads tempFile instead of the returned intent.
        imageUri = createUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    //截取图片
    private void startPhotoHead(Uri uri) {

        // Asks the system crop activity for a 1:1 crop scaled to 500 by 500 JPEG, written to the
        // file at tempUri rather than returned in the intent, since return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500); // 输出图片大小
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection


        tempUri = createUri();
        LogUtils.e("===tempUri1" + tempUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, HEAD_REQUEST_CUT);

    }

    //生成拍照文件的uri
    private Uri createUri() {
        // Each call makes a new temp file and repoints the static tempFile at it, so the camera
        // photo and the crop output end up in different files.
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    private void requestPermission(int requestCode, String... permissions) {
        if (requestCode == PERMISSION_SD) {//sd
            if (AndPermission.hasPermission(UpdataLandlorFaceActivity.this, permissions)) {
                // 有权限，直接do anything.
                pickImg();
            } else {
                // 申请权限。
                AndPermission.with(UpdataLandlorFaceActivity.this)
                        .requestCode(PERMISSION_SD)
                        .permission(permissions)
                        .send();
            }
        } else if (requestCode == PERMISSION_CAMERA) {//相机
            if (AndPermission.hasPermission(UpdataLandlorFaceActivity.this, permissions)) {
                // 有权限，直接do anything.
                toCamera();
            } else {
                // 申请权限。
                AndPermission.with(UpdataLandlorFaceActivity.this)
                        .requestCode(PERMISSION_CAMERA)
                        .permission(permissions)
                        .send();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls listener with the request code
        // used when asking.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == PERMISSION_SD) {//请求sd权限成功
                pickImg();
            } else if (requestCode == PERMISSION_CAMERA) {//请求相机权限成功
                toCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(UpdataLandlorFaceActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(UpdataLandlorFaceActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE://相册
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startPhotoHead(uri);
                    }
                } else {
                    ToastUtils.showShort(this, "读取照片失败");
                }
                break;
            case REQUEST_CAMERA://相机

                // Photos whose EXIF reports a rotation, for example 90 degrees, are decoded,
                // turned upright and written as a full-quality JPEG to a new temp file. imageUri
                // moves to that file only if compression succeeded; otherwise the unrotated
                // original goes to the crop.
                if (imageUri != null) {
                    int degree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
                    if (degree != 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        // 旋转图片
                        bitmap = ImageTools.rotateBitmapByDegree(bitmap, degree);
                        File path = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                        File file = new File(path.getAbsolutePath());
                        boolean flag = false;
                        FileOutputStream outputStream;
                        try {
                            outputStream = new FileOutputStream(file);
                            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                            flag = compressed;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (flag) {
                            imageUri = Uri.fromFile(file);
                        }
                    }

                    startPhotoHead(imageUri);
                }
                break;
            case HEAD_REQUEST_CUT://返回
                // Reads the cropped file at tempUri; if it cannot be decoded, savaExactFace keeps
                // its old value. Otherwise the square bitmap is saved to a file whose path becomes
                // the upload source, and a rounded copy is only shown on screen.
                try {
                    InputStream inputStream = getContentResolver().openInputStream(tempUri);
                    Bitmap headBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    if (headBitmap == null) {
                        break;
                    }
                    File bgSava = ImageTools.savaExactFile(headBitmap, "/Maxtp/Image/Temp/BG");

                    savaExactFace = bgSava.getAbsolutePath();
                    ImageTools imgTools = new ImageTools();
                    headBitmap = imgTools.toRoundBitmap(headBitmap);
                    iv_face.setImageBitmap(headBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;


        }
    }

    @Override
    public void updataLandlorInfo(String nickname, String avatar, String account) {
        // Only the first stored user row is updated, and only when a non-empty avatar came back;
        // the result intent is sent either way.
        UserUtils userInfoDB = new UserUtils(this);
        List<UserInfo> userList = userInfoDB.getUserList();
        if (userList != null && userList.size() > 0) {
            UserInfo user = userList.get(0);
            if (user != null) {
                if (!TextUtils.isEmpty(avatar)) {
                    user.setAvatar(avatar);
                    userInfoDB.updateUser(user);
                }
            }
        }

        Intent intent = new Intent(UpdataLandlorFaceActivity.this, UpdataLandlorInfoActivity.class);
        intent.putExtra("avatar", avatar);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoadingAnim() {

    }

    @Override
    public void disLoadingAnim() {

    }

    @Override
    public void gainToken(String token) {
        this.qiniuToken = token;
        // Key of the form face_<millis><random>.png, so each upload gets its own name.
        newFace = "face_" + System.currentTimeMillis() + UiUtils.nameRandom() + ".png";
        qiNiuUpload(savaExactFace, newFace, "face");
    }

    private void LoadPictureFailu() {
        ToastUtils.showShort(this, getResources().getString(R.string.my_fault));
    }

    private void qiNiuUpload(String savaPath, final String name, String maxtpImg) {
        UploadManager uploadManager = new UploadManager();

        LogUtils.e("==上传222");

        // Uploads the local file under the given key with the stored token; the completion handler
        // runs once the transfer ends. On success the presenter gets null as its first argument
        // and the public URL built from the key; on failure a toast is shown and the screen stays
        // open.
        uploadManager.put(savaPath, name, qiniuToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                LogUtils.e("==上传2" + info.isOK());
                if (info.isOK()) {
                    mPresenter.updataInfo(null, "http://img.cdn.example/" + name);

                } else {
                    LoadPictureFailu();

                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // Progress reports are ignored.
            public void progress(String key, double percent) {

            }

        }, null));
    }
}
