/*
 * Drives the service photo upload screen: it fetches an upload token, sends each local image that
 * has no remote URL yet to Qiniu storage, and reports per-image progress, success or failure to
 * the view by list index. The string passed to uploadPicToQiNiu is used as the Qiniu upload token,
 * and the only token source here is the CODE_QI_NIU_OK reply, which is handed to the view through
 * getQiNiuKeyAfter. uploadHouseImg then sends the collected remote URLs to the server, and the
 * delete and set-first requests work the same way. Every server reply comes back through
 * onSuccess, onFaile or onLinkedFailed, matched by the action codes below. onDestroy nulls the
 * view, so the view null checks drop upload callbacks that arrive afterwards.
 */
package com.dorvarel.presenter.landorlocalservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landorlocalservice.IServiceUploadPicView;
import com.dorvarel.utils.ImageUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUploadPicPresenter extends BasePresenter {

    /**
     * Action codes sent with each request and echoed back; onSuccess switches on them to decide
     * what the reply means.
     */
    private static final int CODE_UPLOAD_IMG = 1005;
    private static final int CODE_DELETE_IMG = 1006;
    private static final int CODE_SET_FIRST_IMG = 1007;
    private static final int CODE_QI_NIU_OK = 1008;

    private IServiceUploadPicView iUploadPicView;
    private Context context;
    /**
     * Created on the first upload batch and reused by later batches; onDestroy shuts it down and
     * drops it.
     */
    private ExecutorService fixedThreadPool;

    public ServiceUploadPicPresenter(Context context, IServiceUploadPicView iUploadPicView) {
        this.iUploadPicView = iUploadPicView;
        this.context = context;
    }


    /**
     * 获取七牛kay
     **/
    public void getQiNiuToken() {
        TangoApis.getQiNiuKey(CODE_QI_NIU_OK, this);
    }


    /**
     * 上传图片
     */
    public void uploadPicToQiNiu(final String key, List<HouseImg> selectedPhotos) {
        // Five worker threads cap how many images are decoded, encoded and sent at the same time.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(5);
        }
        for (int i = 0; i < selectedPhotos.size(); i++) {
            final int index = i;
            final HouseImg info = selectedPhotos.get(index);
            // Only entries with a local file and no remote URL are submitted, so calling again
            // after a partial batch skips entries whose URL is already set. The index given to the
            // view is the position in the full list, not in the filtered subset.
            if (info.getLocalPath() != null && info.getImgUrl() == null) {
                fixedThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        upload(key, info.getLocalPath(), index);
                    }
                });
            }
        }
    }

    /**
     * Created on first use inside upload and then shared by every pool thread; onDestroy nulls it.
     */
    private UploadManager uploadManager;

    /**
     * Runs on a pool thread: it decodes the file into a bitmap, encodes it as PNG bytes and puts
     * them under a new key with the given token. The zero-progress reset and the completion
     * results are posted to the main thread before they reach the view.
     */
    private void upload(String uploadToken, String path, final int index) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        Bitmap smallBitmap = ImageUtils.getBitmap(path);
        // The key joins "service_", the current milliseconds, four random characters from
        // StringUtils.getFourRandom and ".png", so two images started in the same millisecond
        // still differ unless the random parts also match.
        String uploadFileKey = "service_" + System.currentTimeMillis() + StringUtils.getFourRandom() + ".png";
        // Only the progress handler is set; it calls the view directly from the SDK callback, with
        // no hop to the main thread.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (iUploadPicView != null) {
                            iUploadPicView.updateStatus(index, (float) percent);
                        }
                    }
                }, null);

        // Resets this image's progress to zero before any bytes are sent.
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                if (iUploadPicView != null) {
                    iUploadPicView.updateStatus(index, 0);
                }
            }
        });
        uploadManager.put(ImageUtils.bitmap2Bytes(smallBitmap, Bitmap.CompressFormat.PNG), uploadFileKey, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        // On an OK response the stored key is read from the reply's "key" field
                        // and passed to finishUpdata. A reply without that field and a non-OK
                        // response both end in failedUpdata for the same index.
                        if (respInfo.isOK()) {
                            try {
                                final String fileKey = jsonData.getString("key");
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (iUploadPicView != null) {
                                            iUploadPicView.finishUpdata(index, fileKey);
                                        }
                                        LogUtils.e("成功第" + index + "张");
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AsyncRun.runInMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (iUploadPicView != null) {
                                            iUploadPicView.failedUpdata(index);
                                        }
                                        LogUtils.e("失败第" + index + "张");
                                    }
                                });
                            }
                        } else {
                            AsyncRun.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (iUploadPicView != null) {
                                        iUploadPicView.failedUpdata(index);
                                    }
                                    LogUtils.e("失败第" + index + "张");
                                }
                            });
                        }
                    }
                }, uploadOptions);
    }


    /**
     * 上传图片
     */
    public void uploadHouseImg(List<HouseImg> imgUrl, ServiceDetail serviceDetail) {
        iUploadPicView.showProgressDialog();
        // Only entries with a non-empty remote URL are sent, so images that failed or were never
        // uploaded are left out.
        List<String> list = new ArrayList<>();
        for (HouseImg houseImg : imgUrl) {
            if (!TextUtils.isEmpty(houseImg.getImgUrl())) {
                list.add(houseImg.getImgUrl());
            }
        }
        // If the detail has a serve id, a new ServiceDetail carrying only that id is sent instead
        // of the full object. Otherwise the given detail is sent unchanged, even when it is null.
        if (serviceDetail != null && !TextUtils.isEmpty(serviceDetail.getServeId())) {
            ServiceDetail newDetail = new ServiceDetail();
            newDetail.setServeId(serviceDetail.getServeId());
            TangoApis.upServiceImg(newDetail, list, CODE_UPLOAD_IMG, this);
        } else {
            TangoApis.upServiceImg(serviceDetail, list, CODE_UPLOAD_IMG, this);
        }
    }


    /**
     * 删除图片
     */
    public void deleteHouseImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangoApis.deleteServiceImg(imgId, CODE_DELETE_IMG, this);
    }


    /**
     * 设置首图
     */
    public void setFirstImg(String imgId) {
        iUploadPicView.showProgressDialog();
        TangoApis.setServiceFirst(imgId, CODE_SET_FIRST_IMG, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The dialog is hidden for every action, including the token fetch, which never showed
        // one.
        iUploadPicView.hideProgressDialog();
        switch (action) {
            case CODE_UPLOAD_IMG://添加服务---片/视频
                ToastUtils.showShort(context, context.getString(R.string.house_up_load_pic_success));
                // optString gives an empty string when "data" is missing, so finishActivity always
                // receives a non-null value.
                iUploadPicView.finishActivity(value.optString("data"));
                break;
            case CODE_DELETE_IMG://删除服务---片/视频
                ToastUtils.showShort(context, context.getString(R.string.house_delete_pic_success));
                iUploadPicView.imgDelSuccess();
                break;
            case CODE_SET_FIRST_IMG://设置首图
                ToastUtils.showShort(context, context.getString(R.string.house_first_pic_success));
                break;
            case CODE_QI_NIU_OK://七牛
                String data = value.optString("data");
                iUploadPicView.getQiNiuKeyAfter(data);
                LogUtils.i("token received");
                break;
        }
    }


    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // The server message is shown for a failure of any action, including the token fetch; a
        // connection failure only hides the dialog.
        ToastUtils.showShort(context, msg);
        iUploadPicView.hideProgressDialog();
    }


    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iUploadPicView.hideProgressDialog();
    }


    @Override
    public void onDestroy() {
        // Nulling the view and the context makes later upload callbacks skip the view. shutdown
        // lets submitted uploads run to the end but refuses new ones, and the next
        // uploadPicToQiNiu call builds a new pool.
        if (context != null) {
            context = null;
        }
        if (iUploadPicView != null) {
            iUploadPicView = null;
        }
        if (uploadManager != null) {
            uploadManager = null;
        }
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
            fixedThreadPool = null;
        }
    }


}
