/*
 * Drives the avatar and profile edit flow for one of two view interfaces. It gets storage or
 * camera permission through AndPermission, opens the gallery or camera, and turns a camera photo
 * upright. It then sends the image to the system crop activity, uploads a local file to Qiniu and
 * sends user-info updates through TangoApis. imageUri, tempFile and tempUri carry image state
 * across activity results, so toCamera must run before resultFromCamera, and startPhotoHead must
 * run before getTempUri has a value. Network replies come back through onSuccess and onFaile,
 * keyed by the action code given to TangoApis, and each constructor sets only one of the two
 * views.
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
import com.dorvarel.ui.activity.personal.IPersonalDataView;
import com.dorvarel.ui.activity.personal.IPersonalEditInfoView;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonEditInfoPresenter extends BasePresenter{
    /**
     * Request codes for the view's activity results; PERMISSION_SD and PERMISSION_CAMERA instead
     * return through onRequestPermissionsResult.
     */
    public static final int REQUEST_IMAGE = 1001;
    public static final int REQUEST_CAMERA = 1002;
    public static final int PERMISSION_SD = 1003;
    public static final int PERMISSION_CAMERA = 1004;
    /**
     * Given to the settings dialog that opens after a permanent denial; this class does not handle
     * that result itself.
     */
    public static final int REQUEST_CODE_SETTING = 1005;
    public static final int HEAD_REQUEST_CUT = 1006;
    //修改个人信息
    private final int UPDATA_USER_INFO_CODE = 1008;
    /**
     * Camera target set by toCamera; resultFromCamera does nothing while it is null and may point
     * it at a rotated copy.
     */
    private Uri imageUri;
    /**
     * Last file made by createUri. toCamera sets it to the camera file, which resultFromCamera
     * reads, and startPhotoHead then replaces it with the crop target, so it names the camera
     * photo only until cropping starts.
     */
    private File tempFile;
    /**
     * Crop destination set by startPhotoHead and exposed by getTempUri for the HEAD_REQUEST_CUT
     * result; with return-data false, the crop lands in this file rather than in the result
     * Intent.
     */
    private Uri tempUri;

    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/face.jpg";
    /**
     * Created on the first upload and reused for every later one.
     */
    private UploadManager uploadManager;

    /**
     * Set only by the IPersonalEditInfoView constructor. The permission, picking, camera, crop and
     * upload paths call it without a null check, so they need that constructor; the network
     * callbacks do check it.
     */
    private IPersonalEditInfoView editInfoView;

    private IPersonalDataView iPersonalDataView;

    /**
     * Builds a presenter for the personal data screen with editInfoView left null, so use it for
     * updataPersonInfo and getQiNiuToken; the image and upload methods reach editInfoView.
     */
    public PersonEditInfoPresenter(IPersonalDataView iPersonalDataView) {
        this.iPersonalDataView = iPersonalDataView;
    }

    /**
     * Builds a presenter for the edit-info screen; iPersonalDataView stays null and the null
     * checks skip it.
     */
    public PersonEditInfoPresenter(IPersonalEditInfoView editInfoView){
        this.editInfoView = editInfoView;
    }

    /**
     * Acts at once when the permissions are already held; otherwise it asks and continues in
     * listener.onSucceed. Codes other than PERMISSION_SD and PERMISSION_CAMERA do nothing. The
     * view is the Activity that asks.
     */
    public void requestPermission(int requestCode){
        if (requestCode == PERMISSION_SD) {
            if (AndPermission.hasPermission(TangoApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                pickImg();
            } else {
                //没有授予权限，那么进行申请
                AndPermission.with((Activity) editInfoView)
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
                AndPermission.with((Activity) editInfoView)
                        .requestCode(PERMISSION_CAMERA)
                        .permission(Manifest.permission.CAMERA)
                        .send();
            }
        }
    }

    /**
     * The Activity must forward its own permission results here so that AndPermission can route
     * the grant or denial to listener.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Resumes the action the user asked for once permission is granted, matched by the request
     * code that requestPermission sent.
     */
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
            // Only a never-ask-again denial opens the settings dialog; an ordinary denial ends the
            // flow with no feedback.
            if (AndPermission.hasAlwaysDeniedPermission((Activity) editInfoView, deniedPermissions)) {
                AndPermission.defaultSettingDialog((Activity) editInfoView, REQUEST_CODE_SETTING).show();
            }
        }
    };

    /**
     * Makes a new temp file through ImageTools, records it in tempFile and returns its file Uri,
     * so every call replaces tempFile.
     */
    public Uri createUri() {
        tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
        return Uri.fromFile(tempFile);
    }

    /**
     * Call after the REQUEST_CAMERA result. It reads the rotation of the camera file in tempFile;
     * for a non-zero value such as 90, it decodes the photo, rotates it by 90 and writes it as a
     * quality-100 JPEG to a fresh temp file, then points imageUri at that copy. If opening,
     * writing or closing fails, isSuccess stays false and the unrotated camera photo is cropped
     * instead.
     */
    public void resultFromCamera() {
        if (imageUri != null) {
            int degree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());
            //将图片纠正到正确方向
            if (degree != 0) {
                //旋转图片
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Bitmap mbitmap = ImageTools.rotateBitmapByDegree(bitmap, degree);

                // Goes through ImageTools directly rather than createUri, so tempFile is left
                // unchanged here.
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
                            // A failed close may leave the JPEG incomplete, so the rotated copy is
                            // not used.
                            isSuccess = false;
                        }
                    }
                }

                if (isSuccess) {
                    imageUri = Uri.fromFile(file);
                }
            }
            // Runs whether or not rotation happened, with either the rotated copy or the unrotated
            // photo.
            startPhotoHead(imageUri);
        }
    }

    /**
     * Crops a gallery image Uri, such as one picked after pickImg, with no rotation step.
     */
    public void resultFromDcim(Uri uri) {
        startPhotoHead(uri);
    }

    /**
     * Starts the system crop activity with a 1:1 frame and a 500 by 500 output; the 500/500 ratio
     * matches the frame, so the output is not stretched. The result comes back as
     * HEAD_REQUEST_CUT.
     */
    private void startPhotoHead(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);    // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);    // 输出图片大小
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Each crop gets a new file, which also replaces tempFile.
        tempUri = createUri();
        LogUtils.e("===tempUri1" + tempUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        editInfoView.startActivityResult(intent, HEAD_REQUEST_CUT);
    }

    public void pickImg() {
        // setDataAndType is used because setting only the type on an Intent clears its data Uri.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        editInfoView.startActivityResult(intent, REQUEST_IMAGE);
    }

    /**
     * The camera writes the full photo to the new temp file rather than returning a thumbnail;
     * resultFromCamera relies on imageUri and tempFile being set here.
     */
    public void toCamera() {
        imageUri = createUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        editInfoView.startActivityResult(intent, REQUEST_CAMERA);
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public String getImagePath() {
        return IMAGE_PATH;
    }

    /**
     * Shows the loading dialog on whichever view is set and asks the server for an upload token;
     * onSuccess receives it under QI_NIU_OK and hands it to editInfoView.getQiNiuKeyAfter.
     */
    public void getQiNiuToken(){
        if (null != editInfoView) {
            editInfoView.showLoadingDialong(true);
        }
        if (null != iPersonalDataView) {
            iPersonalDataView.showLoadingDialong(true);
        }
        TangoApis.getQiNiuKey(QI_NIU_OK, this);
    }

    /**
     * Sends the changed fields in map under UPDATA_USER_INFO_CODE; the reply reaches onSuccess or
     * onFaile, which notify whichever views are set.
     */
    public void updataPersonInfo(Map<String, Object> map){
        if (null != editInfoView) {
            editInfoView.showLoadingDialong(true);
        }
        if (null != iPersonalDataView) {
            iPersonalDataView.showLoadingDialong(true);
        }
        TangoApis.updataUserInfo(map, UPDATA_USER_INFO_CODE, this);
    }

    /**
     * Must differ from UPDATA_USER_INFO_CODE (1008) so the callbacks can tell a token reply from
     * an update reply.
     */
    private static final int QI_NIU_OK = 1007;
    /**
     * Uploads the local file at savaExteBack with a token from getQiNiuToken, under a key built
     * from face_, the current milliseconds, StringUtils.getFourRandom() and .png. View calls are
     * posted to the main thread with AsyncRun.runInMain, whatever thread the completion runs on,
     * and they need editInfoView.
     */
    public void uploadFacrPicToQINiu(String uploadToken, String savaExactBack){
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        final String uploadFileKey = "face_" + System.currentTimeMillis() + StringUtils.getFourRandom() + ".png";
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
        uploadManager.put(savaExactBack, uploadFileKey, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Success needs both an OK response and a key field in the reply. The view
                        // gets the key the server returns, not uploadFileKey, and a missing key is
                        // reported as a failure.
                        if (info.isOK()) {
                            try {
                                final String fileKey = res.getString("key");
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        editInfoView.facePicToQiNiuSuccess(fileKey);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        editInfoView.facePicToQiNiuFailed();
                                    }
                                });
                            }
                        } else {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    editInfoView.facePicToQiNiuFailed();
                                }
                            });
                        }
                    }

                }, uploadOptions);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        if (null != editInfoView) {
            editInfoView.showLoadingDialong(false);
        }
        if (null != iPersonalDataView) {
            iPersonalDataView.showLoadingDialong(false);
        }
        switch (action) {
            case QI_NIU_OK:
                // optString does not throw when data is missing.
                String uploadToken = value.optString("data");
                if (null != editInfoView) {
                    editInfoView.getQiNiuKeyAfter(uploadToken);
                }
                break;
            // Both screens are told the update succeeded.
            case UPDATA_USER_INFO_CODE:
                if (null != editInfoView) {
                    editInfoView.updataInfoSuccess();
                }
                if (null != iPersonalDataView) {
                    iPersonalDataView.updateSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        if (null != editInfoView) {
            editInfoView.showLoadingDialong(false);
        }
        if (null != iPersonalDataView) {
            iPersonalDataView.showLoadingDialong(false);
        }
        switch (action) {
            case QI_NIU_OK:
                if (null != editInfoView) {
                    editInfoView.toastString(msg);
                }
                break;
            // The edit screen gets both a failure callback and the message; the data screen only
            // gets the toast.
            case UPDATA_USER_INFO_CODE:
                if (null != editInfoView) {
                    editInfoView.updataInfoFailed();
                    editInfoView.toastString(msg);
                }
                if (null != iPersonalDataView) {
                    iPersonalDataView.toastString(msg);
                }
                break;
            default:
                break;
        }
    }
}
