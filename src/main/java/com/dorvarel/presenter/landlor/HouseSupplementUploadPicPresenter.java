/*
 * Handles photo upload for a listing in two stages. getQiNiuToken fetches an upload token, which
 * onSuccess passes to the view. uploadPicToQiNiu takes that token and sends each photo that is
 * still only local to Qiniu on a pool of five threads, reporting start, success with the stored
 * key, or failure per index back on the main thread. uploadHouseImg, deleteHouseImg and
 * setFirstImg are ordinary server calls that show a progress dialog. That dialog is hidden in
 * every callback, and a finished upload, a deletion or a new first image is also confirmed with a
 * toast. onDestroy clears the view so that late upload callbacks return early.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementUploadPicView;
import com.dorvarel.utils.ImageUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (房源发布-上传图片)
 */
public class HouseSupplementUploadPicPresenter extends BasePresenter implements IHouseSupplementUploadPicPresenter {
    /**
     * Action codes echoed back to onSuccess so it can tell which request replied.
     */
    private static final int CODE_UPLOAD_IMG = 1005;
    private static final int CODE_DELETE_IMG = 1006;
    private static final int CODE_SET_FIRST_IMG = 1007;
    private static final int CODE_QI_NIU_OK = 1008;
    private Context context;
    private IHouseSupplementUploadPicView iUploadPicView;

    /**
     * Created on first upload and then reused for every photo in later batches.
     */
    private UploadManager uploadManager;
    private ExecutorService fixedThreadPool;

    public HouseSupplementUploadPicPresenter(Context context, IHouseSupplementUploadPicView iUploadPicView) {
        this.iUploadPicView = iUploadPicView;
        this.context = context;
    }

    @Override
    public void getQiNiuToken() {
        TangoApis.getQiNiuKey(CODE_QI_NIU_OK,this);
    }

    @Override
    public void uploadPicToQiNiu(final String key, List<HouseImg> selectedPhotos) {
        // shutdown lets tasks from an earlier batch finish but accepts no new ones, and a new pool
        // of five threads takes this batch.
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
        }
        fixedThreadPool = Executors.newFixedThreadPool(5);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            // The loop position is captured so every callback reports the photo's index in
            // selectedPhotos.
            final int index=i;
            final HouseImg info = selectedPhotos.get(i);
            // Only photos with a local path and no image URL yet are uploaded, so calling again
            // does not resend photos that already have a URL.
            if (info.getLocalPath() != null && info.getImgUrl()==null){
                fixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        upload(key, info.getLocalPath(), index);
                    }
                });
            }
        }
    }

    private void upload(String uploadToken, String path, final int index) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // The file is decoded to a Bitmap and compressed to PNG bytes before upload, and the key
        // gets a .png suffix to match.
        Bitmap bitmap=ImageUtils.getBitmap(path);
        // The key is "house_", then the current time in milliseconds, then four random characters
        // from StringUtils, then ".png", so uploads in the same millisecond still get distinct
        // names.
        String uploadFileKey = "house_"+System.currentTimeMillis()+StringUtils.getFourRandom()+".png";
        // The progress handler is empty, so per-byte progress is never shown, only start, finish
        // and failure.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
        // The view is told on the main thread that this index is starting, before put is called.
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                // onDestroy may clear the view while a pool thread is still running, so every
                // main-thread callback checks for null first.
                if (iUploadPicView == null) {
                    return;
                }
                iUploadPicView.updateStatus(index);
            }
        });

        uploadManager.put(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG), uploadFileKey, uploadToken,new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo,JSONObject jsonData) {
                if (respInfo.isOK()) {
                    try {
                        // The key Qiniu returns in the response body is what gets passed to
                        // finishUpdata.
                        final String fileKey = jsonData.getString("key");
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                if (iUploadPicView == null) {
                                    return;
                                }
                                iUploadPicView.finishUpdata(index,fileKey);
                                LogUtils.e("成功第" + index + "张");
                            }
                        });
                    } catch (JSONException e) {
                        // A success reply without a "key" field is reported to the view as a
                        // failure for this index, the same as a failed response.
                        e.printStackTrace();
                        AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                if (iUploadPicView == null) {
                                    return;
                                }
                                iUploadPicView.failedUpdata(index);
                                LogUtils.e("失败第" + index + "张");
                            }
                        });
                    }
                } else {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            if (iUploadPicView == null) {
                                return;
                            }
                            iUploadPicView.failedUpdata(index);
                            LogUtils.e("失败第" + index + "张");
                        }
                    });
                }
            }
        },uploadOptions);
    }


    @Override
    public void uploadHouseImg(List<HouseImg> imgUrl, String houseId) {
        // The dialog is closed again in onSuccess, onFaile or onLinkedFailed.
        iUploadPicView.showProgressDialog();
        TangoApis.uploadHouseImg(imgUrl, houseId, CODE_UPLOAD_IMG, HouseSupplementUploadPicPresenter.this);
    }

    @Override
    public void deleteHouseImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangoApis.deleteHouseImg(imgId, CODE_DELETE_IMG, HouseSupplementUploadPicPresenter.this);
    }

    @Override
    public void setFirstImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangoApis.setFirstImg(imgId,CODE_SET_FIRST_IMG, HouseSupplementUploadPicPresenter.this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The dialog is hidden for every action, including the token request, which never showed
        // it.
        iUploadPicView.hideProgressDialog();
        switch (action){
            case CODE_UPLOAD_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_up_load_pic_success));
                iUploadPicView.finishActivity();
                break;
            case CODE_DELETE_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_delete_pic_success));
                iUploadPicView.imgDelSuccess();
                break;
            case CODE_SET_FIRST_IMG:
                ToastUtils.showShort(context,context.getString(R.string.house_first_pic_success));
                break;
            case CODE_QI_NIU_OK:
                // The token string in "data" goes to the view, and uploadPicToQiNiu expects that
                // token as its key argument.
                String data =value.optString("data");
                iUploadPicView.getQiNiuKeyAfter(data);
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        ToastUtils.showShort(context,msg);
        iUploadPicView.hideProgressDialog();
    }

    /**
     * Unlike onFaile, a link failure shows no toast and only closes the dialog.
     */
    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iUploadPicView.hideProgressDialog();
    }

    /**
     * Clearing the view makes pending upload callbacks return early. shutdown stops the pool from
     * taking new tasks, but uploads already running continue.
     */
    @Override
    public void onDestroy() {
        if (context!=null){
            context=null;
        }
        if (iUploadPicView!=null){
            iUploadPicView=null;
        }
        if (uploadManager!=null){
            uploadManager=null;
        }
        if (fixedThreadPool!=null){
            fixedThreadPool.shutdown();
            fixedThreadPool=null;
        }
    }
}
