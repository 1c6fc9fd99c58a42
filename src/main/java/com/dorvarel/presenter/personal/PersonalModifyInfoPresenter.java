/*
 * Drives a profile-editing screen: it uploads a new face picture, changes the phone number, loads
 * the country code list and requests SMS verification codes. Server calls go through TangoApis
 * with this presenter as the callback and a per-request action code, and onSuccess hides the
 * loading animation before routing each reply to the view by that code. The picture upload instead
 * uses the Qiniu UploadManager directly and reports its outcome to the view on the main thread
 * through AsyncRun. Failures reach the view together with their action code.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalModifyInfoView;
import com.dorvarel.utils.FileUtils;
import com.dorvarel.utils.ImageUtils;
import com.dorvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息P层
 */
public class PersonalModifyInfoPresenter extends BasePresenter implements IPersonalModifyInfoPresenter {

    /**
     * Created lazily on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;
    private Context mContext;

    private IPersonalModifyInfoView iPersonalModifyInfoView;
    /**
     * Action codes that tag each TangoApis request. onSuccess and onFaile receive them back, so
     * each value must stay distinct within this class.
     */
    private final int UPDATA_USER_INFO_CODE = 1001;
    private final int GET_COUNTRY_CODE      = 1002;
    private final int GET_VERIFICATION_CODE = 1003;
    private final int SET_PHONE_CODE        = 1004;

    public PersonalModifyInfoPresenter(Context context, IPersonalModifyInfoView iPersonalModifyInfoView){
        this.iPersonalModifyInfoView = iPersonalModifyInfoView;
        mContext = context;
    }

    /**
     * 头像上传到七牛
     * @param uploadToken
     * @param headPicPath
     */
    @Override
    public void uploadFacrPicToQINiu(String uploadToken, String headPicPath) {
        // The upload token must come from the caller; this presenter does not fetch one.
        upload(uploadToken, headPicPath);
    }

    /**
     * 修改个人信息
     * @param map
     */
    @Override
    public void updataPersonInfo(Map<String, Object> map) {

    }

    /**
     * 修改手机号码
     * @param oldMobile
     * @param newMobile
     * @param identifyCode
     */
    @Override
    public void updataPhone(String oldMobile, String newMobile, String identifyCode) {
        // No loading animation is started here, though onSuccess and onFaile still hide it.
        TangoApis.updataPhone(oldMobile, newMobile, identifyCode, SET_PHONE_CODE, this);

    }

    private void upload(final String uploadToken, String fileData) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // The image file is loaded as a reduced bitmap. If that yields null, nothing is uploaded
        // and the view gets neither a success nor a failure call.
        Bitmap smallBitmap = FileUtils.getSmallBitmap(fileData);
        if (smallBitmap != null) {
            // The key joins the current time in milliseconds with StringUtils.getFourRandom(). For
            // example, time 1234567890123 and a random part "0042" give
            // "face_12345678901230042.png".
            String objectKey = "face_"+System.currentTimeMillis()+ StringUtils.getFourRandom() +".png";
            UploadOptions opt = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        public void progress(String key, final double percent) {
                        }
                    }, null);
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {

                }
            });
            // The bitmap is encoded to PNG bytes and uploaded under objectKey with the given
            // token. The result arrives in the completion handler below.
            uploadManager.put(ImageUtils.bitmap2Bytes(smallBitmap, Bitmap.CompressFormat.PNG), objectKey, uploadToken,
                    new UpCompletionHandler() {
                        // Every outcome is posted through AsyncRun.runInMain, so the view is
                        // called on the main thread rather than on the upload callback's thread.
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The view receives the "key" from the server's response, not
                            // objectKey. A response without "key" throws JSONException, which is
                            // reported as a failure.
                            if (info.isOK()) {
                                try {
                                    final String picKey = res.getString("key");
                                    AsyncRun.runInMain(new Runnable() {
                                        public void run() {
                                            iPersonalModifyInfoView.facePicToQiNiuSuccess(picKey);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AsyncRun.runInMain(new Runnable() {
                                        public void run() {
                                            iPersonalModifyInfoView.facePicToQiNiuFailed();
                                        }
                                    });
                                }
                            } else {

                                AsyncRun.runInMain(new Runnable() {
                                    public void run() {
                                        iPersonalModifyInfoView.facePicToQiNiuFailed();
                                    }
                                });
                            }
                        }
                    }, opt);
        }
    }

    /**
     * 获取国家区域代码列表
     */
    @Override
    public void getCountryCode() {
        // The animation started here is hidden again in onSuccess, onFaile or onLinkedFailed.
        iPersonalModifyInfoView.showLoadAnim();
        TangoApis.getCountryCodeList(GET_COUNTRY_CODE, this);
    }

    /**
     * 获取验证码
     *
     * @param areaCode
     * @param mobile
     */
    @Override
    public void getVerificationCode(String areaCode, String mobile) {
        iPersonalModifyInfoView.showLoadAnim();
        TangoApis.sendCode(areaCode, mobile, "sms", GET_VERIFICATION_CODE,
                1, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The animation is hidden before the switch, so every reply ends it, including replies for
        // actions that have no case.
        iPersonalModifyInfoView.hideLoadAnim();
        switch (action) {
            case UPDATA_USER_INFO_CODE:
                String msg = TangoApp.getContext().getString(R.string.forget_pwd_modify_success);
                iPersonalModifyInfoView.updaPersonInfoSuccess(msg);
                break;
            case GET_COUNTRY_CODE:
                // The country list is read from the reply's "data" array and converted to
                // CountryCodeInfo objects.
                JSONArray jsonArray = value.optJSONArray("data");
                List<CountryCodeInfo> list = new ArrayList<>();
                // An empty or missing "data" array skips Gson and gives the view an empty list,
                // never null.
                if (jsonArray != null && jsonArray.length()>0){
                    list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CountryCodeInfo>>(){}.getType());
                }
                iPersonalModifyInfoView.showCodePickView(list);
                break;
            case GET_VERIFICATION_CODE:
                iPersonalModifyInfoView.sendCode();
                break;
            case SET_PHONE_CODE:
                // A phone-number change reports the same success text as a profile update, through
                // the same view method.
                String msg2 = TangoApp.getContext().getString(R.string.forget_pwd_modify_success);
                iPersonalModifyInfoView.updaPersonInfoSuccess(msg2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iPersonalModifyInfoView.hideLoadAnim();
        // The action code is forwarded so the view can react to each request differently.
        iPersonalModifyInfoView.error(msg, action);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure only hides the animation; the view gets no error call.
        iPersonalModifyInfoView.hideLoadAnim();
    }
}
