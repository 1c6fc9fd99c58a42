/*
 * Runs the identity verification flow. It gets storage or camera permission through AndPermission,
 * opens the gallery or camera, turns a camera photo upright and crops it at 4:3 through the system
 * crop activity. It then uploads a local image to Qiniu and submits a name, a number and an image
 * to the server. The upload is chained: getQiNiuToken stores the local path in savaExact and
 * requests a token, and onSuccess passes that token straight to uploadFacrPicToQINiu. imageUri,
 * tempFile and tempUri carry image state across activity results, and network replies return
 * through onSuccess and onFaile keyed by CODE_AUTH or QI_NIU_OK.
 */
package com.dorvarel.presenter.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalAuthView;
import com.dorvarel.utils.ImageTools;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAuthPresenter extends BasePresenter {
    /**
     * Request codes for the view's activity results; PERMISSION_SD and PERMISSION_CAMERA instead
     * return through onRequestPermissionsResult.
     */
    public static final int REQUEST_IMAGE = 1001;
    public static final int REQUEST_CAMERA = 1002;
    public static final int PERMISSION_SD = 1003;
    public static final int PERMISSION_CAMERA = 1004;
    public static final int REQUEST_CODE_SETTING = 1005;
    public static final int HEAD_REQUEST_CUT = 1006;
    /**
     * Action codes given to TangoApis and matched in onSuccess and onFaile.
     */
    public static final int CODE_AUTH = 1007;
    public static final int QI_NIU_OK = 1008;
    /**
     * Camera target from toCamera, which resultFromCamera may replace with a rotated copy.
     */
    private Uri imageUri;
    /**
     * Latest createUri file; it names the camera photo until startPhotoHead replaces it with the
     * crop target.
     */
    private File tempFile;
    /**
     * Crop output file, exposed by getTempUri for the HEAD_REQUEST_CUT result.
     */
    private Uri tempUri;
    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/auth.jpg";
    private UploadManager uploadManager;

    private IPersonalAuthView iPersonalAuthView;

    public PersonalAuthPresenter(IPersonalAuthView iPersonalAuthView) {
        this.iPersonalAuthView = iPersonalAuthView;
    }

    /**
     * Acts at once if the permissions are held; otherwise it asks and resumes in
     * listener.onSucceed. Other codes are ignored. The view is the Activity that asks.
     */
    public void requestPermission(int requestCode){
        if (requestCode == PERMISSION_SD) {
            if (AndPermission.hasPermission(TangoApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pickImg();
            } else {
                //没有授予权限，那么进行申请
                AndPermission.with((Activity) iPersonalAuthView)
                        .requestCode(PERMISSION_SD)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE)
                        .send();
            }
        } else if (requestCode == PERMISSION_CAMERA) {
            if (AndPermission.hasPermission(TangoApp.getContext(),  Manifest.permission.CAMERA)) {
                toCamera();
            } else {
                //没有授予权限，那么进行申请
                AndPermission.with((Activity) iPersonalAuthView)
                        .requestCode(PERMISSION_CAMERA)
                        .permission(Manifest.permission.CAMERA)
                        .send();
            }
        }
    }

    /**
     * The Activity must forward its permission results here so that listener can resume the action
     * or offer the settings dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == PERMISSION_SD) {
                pickImg();
            } else if (requestCode == PERMISSION_CAMERA) {
                toCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only permanent denials open the settings dialog, under REQUEST_CODE_SETTING; other
            // denials end silently.
            if (AndPermission.hasAlwaysDeniedPermission((Activity) iPersonalAuthView, deniedPermissions)) {
                AndPermission.defaultSettingDialog((Activity) iPersonalAuthView, REQUEST_CODE_SETTING).show();
            }
        }
    };

    /**
     * Each call makes a new temp file and replaces tempFile.
     */
    public Uri createUri() {
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    /**
     * Call after the REQUEST_CAMERA result; it does nothing if toCamera never ran. A non-zero
     * rotation such as 270 is undone by decoding the photo, rotating it by 270 and saving a
     * quality-100 JPEG copy that imageUri then points to. If saving or closing fails, the
     * unrotated photo is cropped.
     */
    public void resultFromCamera() {
        if (imageUri != null) {
            int degree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
            //将图片纠正到正确方向
            if (degree != 0) {
                //旋转图片
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Bitmap mbitmap = ImageTools.rotateBitmapByDegree(bitmap, degree);

                // Uses ImageTools rather than createUri, so tempFile still names the camera photo.
                File temp = ImageTools.createTempFile("/Maxtp/Image/Temp/");
                File file = new File(temp.getAbsolutePath());
                FileOutputStream outputStream = null;

                boolean isSuccess = false;
                try {
                    outputStream = new FileOutputStream(file);
                    isSuccess = mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed close may leave the copy incomplete, so it is not used.
                            isSuccess = false;
                        }
                    }
                }

                if (isSuccess) {
                    imageUri = Uri.fromFile(file);
                }
            }
            startPhotoHead(imageUri);
        }
    }

    public void resultFromDcim(Uri uri) {
        startPhotoHead(uri);
    }

    /**
     * Crops at 4:3 to an 800 by 600 image; 800/600 equals 4/3, so the output matches the frame.
     * With return-data false, the crop is written to a fresh tempUri and the result comes back as
     * HEAD_REQUEST_CUT.
     */
    private void startPhotoHead(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);    // 裁剪框比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);    // 输出图片大小
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        tempUri = createUri();
        LogUtils.e("===tempUri1" + tempUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        iPersonalAuthView.startActivityResult(intent, HEAD_REQUEST_CUT);
    }

    public void pickImg() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType keeps both the collection Uri and the image type; setting only the type
        // would clear the data.
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        iPersonalAuthView.startActivityResult(intent, REQUEST_IMAGE);
    }

    /**
     * Stores the camera target so that resultFromCamera can find it.
     */
    public void toCamera() {
        imageUri = createUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        iPersonalAuthView.startActivityResult(intent, REQUEST_CAMERA);
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public String getImagePath() {
        return IMAGE_PATH;
    }

    /**
     * Shows the dialog and submits the identity data, with numberPic appended to a fixed image
     * host base so the server receives a full address; the reply comes back as CODE_AUTH.
     */
    public void sumbitAuth(String name, String number, String numberPic){
        iPersonalAuthView.showLoadDialog(true);
        TangoApis.sumbitAuth(name, number, "http://img.cdn.example/" + numberPic, CODE_AUTH, this);
    }

    /**
     * save is the local file to upload. It is kept in savaExact because the upload starts later,
     * from onSuccess, once the token arrives.
     */
    public void getQiNiuToken(String save){
        savaExact = save;
        iPersonalAuthView.showLoadDialog(true);
        TangoApis.getQiNiuKey(QI_NIU_OK, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The dialog closes as soon as the token arrives, so the upload that follows runs without
        // it.
        iPersonalAuthView.showLoadDialog(false);
        switch (action) {
            case CODE_AUTH:
                iPersonalAuthView.authSuccess();
                break;
            case QI_NIU_OK:
                // optString does not throw when data is missing; the token starts the upload of
                // savaExact straight away.
                String uploadToken = value.optString("data");
                uploadFacrPicToQINiu(uploadToken);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iPersonalAuthView.showLoadDialog(false);
        switch (action) {
            case CODE_AUTH:
                // For both actions, a failure only shows the server message.
                iPersonalAuthView.toastString(msg);
                break;
            case QI_NIU_OK:
                if (null != iPersonalAuthView) {
                    iPersonalAuthView.toastString(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by getQiNiuToken and read by uploadFacrPicToQINiu; calling the upload directly before
     * any token request leaves it null.
     */
    private String savaExact;
    /**
     * Uploads savaExact through one reused UploadManager, under a key built from auth_, the
     * current milliseconds, StringUtils.getFourRandom() and .png. View calls are posted to the
     * main thread with AsyncRun.runInMain.
     */
    public void uploadFacrPicToQINiu(String uploadToken){
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String uploadFileKey = "auth_" + System.currentTimeMillis() + StringUtils.getFourRandom() + ".png";
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
            }
        });
        uploadManager.put(savaExact, uploadFileKey, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Only an OK response with a key field counts as success. The view gets
                        // the server's key, and a missing key is reported as a failure.
                        if (info.isOK()) {
                            try {
                                final String fileKey = res.getString("key");
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iPersonalAuthView.facePicToQiNiuSuccess(fileKey);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iPersonalAuthView.facePicToQiNiuFailed();
                                    }
                                });
                            }
                        } else {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    iPersonalAuthView.facePicToQiNiuFailed();
                                }
                            });
                        }
                    }

                }, uploadOptions);
    }
}
