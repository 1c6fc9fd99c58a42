/*
 * Uploads house photos in two stages. First, local images are shrunk and sent in parallel to Qiniu
 * storage, with each result reported to the view on the main thread by its position in the list.
 * Second, uploadHouseImg, deleteHouseImg and setFirstImg call the app server through TangoApis,
 * using request codes that onSuccess switches on. One UploadManager is created on the first upload
 * and reused for later uploads.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.house.IHouseSupplementUploadPicView;
import com.dorvarel.utils.FileUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传房源图片
 */
public class HouseSupplementUploadPicPresenter extends BasePresenter implements IHouseSupplementUploadPicPresenter {
    private IHouseSupplementUploadPicView iUploadPicView;
    private Context context;
    /**
     * Created on the first call to upload and reused by each later upload.
     */
    private UploadManager uploadManager;

    public HouseSupplementUploadPicPresenter(Context context, IHouseSupplementUploadPicView iUploadPicView) {
        this.iUploadPicView = iUploadPicView;
        this.context = context;
    }

    /**
     * These codes identify the responses in onSuccess, so they must differ from one another.
     */
    private final int CODE_UPLOAD_IMG = 1005;//上传房源图片
    private final int CODE_DELETE_IMG = 1006;//删除房源图片
    private final int CODE_SET_FIRST_IMG = 1007;//设为封面

    @Override
    public void uploadPicToQiNiu(final String key, final List<PicUploadInfo> selectedPhotos) {
        // Each call creates a new pool of five threads, so up to five photos are compressed and
        // uploaded at the same time.
        fixedThreadPool = Executors.newFixedThreadPool(5);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            final int index = i;
            fixedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // Photos are read from the list by index, so the list must not change while
                    // tasks run. Only entries with a local path and no imgUrl are uploaded. For
                    // example, in [already uploaded, new local] only index 1 is sent.
                    PicUploadInfo picUploadInfo = selectedPhotos.get(index);
                    if (picUploadInfo.getLocalPath() != null) {
                        if (picUploadInfo.getImgUrl() == null) {
                            upload(key, picUploadInfo.getLocalPath(), index);
                        }
                    }
                }
            });
        }
        // shutdown lets the queued tasks finish but does not wait for them, so this method returns
        // before the uploads complete.
        fixedThreadPool.shutdown();
    }

    private ExecutorService fixedThreadPool;

    private void upload(String uploadToken, String imgpath, final int index) {
        if (this.uploadManager == null) {
            this.uploadManager = new UploadManager();
        }
        // The image is downscaled and saved again under /tango/ on external storage, and imgpath
        // is replaced by the path of that copy. The copy is what gets uploaded.
        Bitmap bitmap = FileUtils.getSmallBitmap(imgpath);
        imgpath = FileUtils.savePicToSdcard(bitmap, Environment.getExternalStorageDirectory() + "/tango/");
        File file_to_upload = new File(imgpath);
        // The storage key is "house_", then the current time in milliseconds, then
        // StringUtils.getFourRandom(), then ".png". The random part keeps apart photos whose
        // uploads start in the same millisecond on different threads.
        String key = "house_" + System.currentTimeMillis() + StringUtils.getFourRandom() + ".png";
        // The progress handler ignores the percent values, so the view learns only of the start
        // and the end of each upload.
        final UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
            }
        }, null);
        // Marks this index as uploading. The call is posted to the main thread because upload runs
        // on a pool thread.
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                iUploadPicView.updateStatus(index);
            }
        });
        // On an OK response, the "key" field is read and sent to finishUpdata for this index. A
        // non-OK response, or a response without "key", calls failedUpdata instead. All of these
        // view calls are posted to the main thread.
        this.uploadManager.put(file_to_upload, key, uploadToken, new UpCompletionHandler() {
            public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                if (rinfo.isOK()) {
                    JSONObject jsonObject = response;
                    try {
                        final String imgKey = jsonObject.getString("key");
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                iUploadPicView.finishUpdata(index, imgKey);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                iUploadPicView.failedUpdata(index);
                            }
                        });
                    }
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            iUploadPicView.failedUpdata(index);
                        }
                    });
                }
            }
        }, opt);
    }

    @Override
    public void uploadHouseImg(String imgUrl, int houseId) {
        // The dialog opens before the request, and onSuccess or onFaile closes it.
        iUploadPicView.showProgressDialog();
        TangoApis.uploadHouseImg(imgUrl, houseId, CODE_UPLOAD_IMG, this);
    }

    @Override
    public void deleteHouseImg(String imgId, String imgUrl) {
        LogUtils.d("delete------" + imgUrl);
        iUploadPicView.showProgressDialog();
        TangoApis.deleteHouseImg(imgId, imgUrl, CODE_DELETE_IMG, this);
    }

    @Override
    public void setFirstImg(String houseId, String imgUrl) {
        iUploadPicView.showProgressDialog();
        TangoApis.setFirstImg(houseId, imgUrl, CODE_SET_FIRST_IMG, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        try {
            // Every success shows the server's returnUserMessage, but only a successful upload
            // closes the screen. Deleting an image and setting the cover leave the screen open.
            switch (action) {
                case CODE_UPLOAD_IMG:
                    // optString returns "" when the message key is absent, but a missing "error"
                    // object throws and skips the rest of the try block.
                    ToastUtils.showShort(context, value.getJSONObject("error").optString("returnUserMessage"));
                    iUploadPicView.finishActivity();
                    break;
                case CODE_DELETE_IMG:
                    ToastUtils.showShort(context, value.getJSONObject("error").optString("returnUserMessage"));
                    break;
                case CODE_SET_FIRST_IMG:
                    ToastUtils.showShort(context, value.getJSONObject("error").optString("returnUserMessage"));
                    break;
                default:
                    break;

            }
            iUploadPicView.hideProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // Each failure closes the dialog and passes the server message to the view with code -1.
        iUploadPicView.hideProgressDialog();
        iUploadPicView.error(msg, -1);
    }
}
