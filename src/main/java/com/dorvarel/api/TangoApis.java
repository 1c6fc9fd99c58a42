/*
 * Sends the app's requests to a house-letting backend: account and payout cards, listings and
 * their images, prices and beds, orders and finance, comments, local services, login and
 * registration, and a credit-authorisation flow. Each static method packs its arguments into a
 * JSON object and sends it to BASE_URL plus a fixed path, then answers asynchronously. Most
 * methods use one of two paths. Some build an OkHttp request themselves, on a fresh OkHttpClient
 * with an Authorization header, and forward OkHttp's failure or response to the listener's
 * onException or onFinish, tagged with the caller's action code. Others hand the URL, action,
 * listener and body to HttpTools.post or HttpTools.get, each time after calling
 * HttpTools.getInstance(). A few methods pass a raw OkHttp Callback straight through, and the chat
 * login and logout go through EMClient instead.
 */
package com.dorvarel.api;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.solidfire.gson.Gson;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.network.HttpTools;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.presenter.IBasePresenter;
import com.dorvarel.presenter.message.HuanXinPresenter;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no instance state. The only shared values are BASE_URL and the key-name
 * constants, and they are read while each request is built. A change to BASE_URL affects only
 * requests built after it.
 */
public class TangoApis {

    /**
     * Every URL below starts with this base. The system property "tango.api.base" points it at
     * another server (a test's or a run's backend on this machine).
     */
    public static String BASE_URL = System.getProperty("tango.api.base", "https://api.example");

    /**
     * Media type for every request body built here. Because it names charset utf-8,
     * RequestBody.create encodes each JSON string as UTF-8 bytes, so non-ASCII text such as
     * Chinese names or feedback is sent intact.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These key names are used by getRecord, getIncomeDetail and several other methods. Other
     * methods spell the same keys as literals, so renaming one of these constants changes only the
     * methods that use it.
     */
    private static String PAGE_NUM = "pageNum";
    private static String PAGE_SIZE = "pageSize";
    private static String UID = "uid";
    /**
     * This is the token for the Authorization header on most direct OkHttp requests. It is read
     * anew for each request, so a fresh login applies at once. OkHttp throws NullPointerException
     * when a header value is null, so these methods need a non-null token.
     */
    private static String getToken() {
        return TangoApp.getToken();
    }

    /**
     * Reads the session user id from TangoApp each time it is called. Methods that build uid or
     * houseUid from it send the current login's id rather than a value the caller passes.
     */
    private static String getUID() {
        return TangoApp.getUID();
    }

    /**
     * Fetches the landlord profile for uid. The reply goes to listener.onFinish or
     * listener.onException with action passed back unchanged, so one presenter can tell several
     * requests apart.
     */
    public static void getLandlorInfo(String uid, final int action, final  IBasePresenter listener) {
        JSONObject js = new JSONObject();
        // In org.json, put throws only for a null name or a non-finite number. With a constant key
        // and a String value this catch is not reached. A null uid simply leaves the key out,
        // giving the body {}.
        try {
            js.put("uid", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For uid "42" the body is {"uid":"42"}, sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        // POST with the current token as the Authorization value. The token is added exactly as
        // getToken() returns it, with nothing in front.
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/user/getLandlordInfo")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        // Each call builds its own client with OkHttp's default timeouts and connection pool, so
        // settings made on a client elsewhere in the app do not apply here.
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns at once. The callbacks below run later on an OkHttp worker thread, not
        // the Android main thread, so the listener must switch threads itself before touching
        // views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure when no HTTP response arrives, for example on a
                // connection error, a timeout or a cancelled call.
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, 4xx and 5xx included, so the
                // listener must check the code. The listener also receives the open Response and
                // is responsible for reading or closing its body.
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Updates only the fields given. A null or empty nickname or avatar is left out of the body.
     * For example, nickname "Ann" with avatar "" sends {"uid":…,"nickname":"Ann"}, which leaves
     * the avatar field out of the request.
     */
    public static void updataLandlorInfo(String uid, String nickname, String avatar, final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid",uid);
            if(!TextUtils.isEmpty(nickname)){
                js.put("nickname", nickname);
            }
            if(!TextUtils.isEmpty(avatar)) {
                js.put("avatar", avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("updata = " + js.toString());
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/user/editLandlordInfo")
                .addHeader("Authorization",getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Pages through the payout accounts of uid. pageNum and pageSize go out as JSON strings, for
     * example "1" and "20", not as numbers. getHouseList, by contrast, sends numbers.
     */
    public static void getAccountList(String uid, String pageNum, String pageSize,final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("pageNum", pageNum);
            js.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/accountbankcard/getPayAccountList")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Sends uid and payAccountId to the delete endpoint. setDefaultAccount below sends the same
     * two keys and differs only in its path.
     */
    public static void deleteAccountInfo(String uid,String payAccountId,final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("payAccountId", payAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/accountbankcard/deletePayAccount")
                .addHeader("Authorization",getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Marks payAccountId as the default account of uid. The body is identical to
     * deleteAccountInfo's, so the URL path alone decides which of the two the server performs.
     */
    public static void setDefaultAccount(String uid, String payAccountId, final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("payAccountId", payAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/accountbankcard/setDefaultPayAccount")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Edits an existing payout account, named by id, with a verification code. All eight keys are
     * sent whether or not they are empty. A null argument removes its key, because org.json drops
     * null values.
     */
    public static void editAccount(String uid,String id,String payAccount,String username,String verifyCode,String type,String areaCode,String mobile,final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("id",id);
            js.put("payAccount",payAccount);
            js.put("username",username);
            js.put("type",type);

            js.put("verifyCode",verifyCode);
            js.put("areaCode",areaCode);
            js.put("mobile",mobile);
            LogUtils.e("edit" + js.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/accountbankcard/editPayAccountWithVerify")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Same body as editAccount without id, sent to the add endpoint. An empty string is still sent
     * as "", while null leaves the key out.
     */
    public static void addAccountNew(String uid,String payAccount,String username,String verifyCode,String type,String areaCode,String mobile,final int action, final  IBasePresenter listener){
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("payAccount",payAccount);
            js.put("username",username);
            js.put("type",type);
            js.put("verifyCode",verifyCode);
            js.put("areaCode",areaCode);
            js.put("mobile",mobile);
            LogUtils.e("add" + js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/accountbankcard/addPayAccountWithVerify")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * No method is set on the builder, so OkHttp sends a GET. getQiNiuKey reaches the same path
     * through HttpTools.get instead of this direct call.
     */
    public static void gettoken(final int action, final IBasePresenter listener) {

        Request request = new Request.Builder()
                .url(BASE_URL + "/api/qiniu/gettoken")
                .addHeader("Authorization", getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * The caller's Callback is handed to OkHttp as it is. There is no action tag, and the callback
     * runs on an OkHttp worker thread and must close the response itself.
     */
    public static void getHouseWeekendPrice(String houseId,final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These price methods take the Authorization token from SPUtils instead of getToken(). A
        // maintainer switching between the two must make sure they hold the same value.
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/date/getWeekPrice")
                .addHeader("Authorization",spUtils.getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Sets the normal nightly price of houseId. price is sent as the caller's string, without
     * parsing or checks.
     */
    public static void setHouseNormalPrice(String houseId,String price,final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("price",price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/host/update")
                .addHeader("Authorization",spUtils.getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Sets one price for a set of weekdays. weekdays is serialised as a JSON array, so houseId
     * "7", weekdays [5, 6] and price "300" give a body like
     * {"houseId":"7","weekdays":[5,6],"price":"300"}. Key order follows the HashMap.
     */
    public static void setHouseWeekendPrice(String houseId,ArrayList<Integer> weekdays,String price,final Callback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("houseId",houseId);
        map.put("weekdays",weekdays);
        map.put("price",price);
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        // Gson is used here because the body holds a list. Gson leaves out null values by default,
        // so a null price or weekdays omits that key.
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(JSON,gson.toJson(map));
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/date/setWeekPrice")
                .addHeader("Authorization",spUtils.getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Requests the per-date prices of houseId. The reply goes only to the caller's raw Callback.
     */
    public static void getHousePrice(String houseId,final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/date/getDatePrices")
                .addHeader("Authorization",spUtils.getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Sets price, stock and the disable flag for every date from startDate to endDate in one
     * request. All six values are sent as the caller's strings, and their formats are the caller's
     * concern.
     */
    public static void setHouseVolumePrice(String houseId,String startDate,String endDate,String disable,String stock,String price,final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("startDate",startDate);
            jsonObject.put("endDate",endDate);
            jsonObject.put("disable",disable);
            jsonObject.put("stock",stock);
            jsonObject.put("price",price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        Log.e("niu",jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/date/setDatePrice")
                .addHeader("Authorization",spUtils.getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Posts houseId through HttpTools, which from here on receives the URL, action and listener.
     * The path HttpTools uses to answer is not shown here.
     */
    public static void getHouseImg(String houseId, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId", houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/image/getlist", action, listener, requestBody);
    }

    /**
     * Requests a verification code for areaCode plus mobile. Two endpoints are possible, chosen by
     * sendType.
     */
    public static void sendCode(String areaCode, String mobile, String sendMode, final int action, int sendType, final BasePresenter listener) {

        try {
            JSONObject jsonObject = new JSONObject();
            // keys and values in matching order, used to sign the request
            List<String> keys = new ArrayList<>();
            keys.add("areaCode");
            keys.add("mobile");
            keys.add("sendMode");
            List<String> values = new ArrayList<>();
            values.add(areaCode);
            values.add(mobile);
            values.add(sendMode);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("mobile", mobile);
            jsonObject.put("sendMode", sendMode);
            // sign is computed by Apis.md5 from the same three keys and values that the body
            // carries. Adding a body field without adding it to both lists leaves it out of the
            // sign.
            jsonObject.put("sign", Apis.md5(keys, values));
            LogUtils.i("sign==" + Apis.md5(keys, values));
            LogUtils.e("获取验证码=" + jsonObject.toString());
            // Case sendType 1 uses sendverifyuser, and 2 uses sendverifyaccount. With any other
            // value, such as 0, nothing is sent and the listener is never called, so the caller
            // must pass 1 or 2.
            if (sendType == 1) {
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                HttpTools.getInstance();
                HttpTools.post(BASE_URL + "/api/push/sendverifyuser", action, listener, requestBody);
            } else if (sendType == 2) {
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                HttpTools.getInstance();
                HttpTools.post(BASE_URL + "/api/push/sendverifyaccount", action, listener, requestBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * uid is sent under houseUid and orderOpt under status. pageNum and pageSize go out as
     * strings.
     */
    public static void getOrder(String uid, String pageNum, String pageSize, String orderOpt, final int action, final  IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseUid", uid);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("status",orderOpt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/order/landlord/landlordlistNewOrderList", action, listener, requestBody);
    }

    /**
     * Fetches one order through the landlord order-detail path. getAccountOrderDetail posts to the
     * same path with an extra source key.
     */
    public static void getOrderDetail(String orderId,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",orderId);
            LogUtils.e("===订单详情" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/account/getLandlordOrderDetail",action,listener,requestBody);
    }

    /**
     * Confirms or refuses an order according to orderOpt. refuseContent is added only when it is
     * non-empty, so a confirm can pass null or "".
     */
    public static void sureOrder(String order_id, String orderOpt, String refuseContent,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",order_id);
            jsonObject.put("orderOpt",orderOpt);
            if (!TextUtils.isEmpty(refuseContent)) {
                jsonObject.put("refuseContent", refuseContent);
            }
            LogUtils.e("==确认或取消订单==" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/order/confirm",action,listener,requestBody);
    }

    /**
     * Unlike most list calls here, status, pageNum and pageSize are ints and become JSON numbers.
     * For example, (uid, 1, 1, 10) sends {"uid":…,"status":1,"pageNum":1,"pageSize":10}.
     */
    public static void getHouseList(String uid, int status, int pageNum, int pageSize,final int action, final IBasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("status",status);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
            LogUtils.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/host/v2/getListByStatus", action, listener, requestBody);
    }

    /**
     * Here the try also covers the dispatch. If building the JSON failed, nothing would be sent
     * and the listener would get no callback.
     */
    public static void getRecord(String uid, String pageNum, String pageSize, final int action, final  IBasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(PAGE_NUM, pageNum);
            jsonObject.put(PAGE_SIZE, pageSize);
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/accountenchashment/getsettlementrecord", action, listener, requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies to withdraw amount of the withdrawable balance to the payout account payAccount of
     * type ("2" Alipay), held by username with mobile and areaCode.
     */
    public static void withdrawCash(String uid, String amount, String type, String mobile, String username, String payAccount, String areaCode, String verifyCode, final int action, final IBasePresenter listener) {
        // The try wraps the dispatch as well, so the request goes out only after all eight keys
        // are in place. amount goes out as the caller's string, for example "100.00", without
        // parsing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("amount", amount);
            jsonObject.put("type", type);
            jsonObject.put("mobile", mobile);
            jsonObject.put("username", username);
            jsonObject.put("payAccount", payAccount);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("verifyCode", verifyCode);
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/accountenchashment/apply", action, listener, requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * houseUid is taken from getUID() at call time. The try wraps the dispatch, so a JSON failure
     * sends nothing.
     */
    public static void getIncomeDetail(String uid, String pageNum, String pageSize,final  int action, final IBasePresenter listener) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("houseUid",getUID());
            jsonObject.put(PAGE_SIZE,pageSize);
            jsonObject.put(PAGE_NUM,pageNum);
            LogUtils.i(BASE_URL + "/api/order/landlord/getlandlordincomedetailed==json==" + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/order/landlord/getlandlordincomedetailed",action,listener,requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GET through HttpTools to the same path that gettoken calls directly.
     */
    public static void getQiNiuKey(final int action, final IBasePresenter listener) {
        HttpTools.getInstance();
        HttpTools.get(BASE_URL + "/api/qiniu/gettoken", action, listener);
    }

    /**
     * Copies every map entry into the body, then adds uid. The values pass through put, so nested
     * maps or lists are wrapped by org.json.
     */
    public static void updataUserInfo(Map<String, Object> map, final int action, final IBasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // Set after the loop, so the session uid replaces any "uid" entry in the map. For
            // example, {"uid":"9","nickname":"Ann"} is sent with the logged-in uid.
            jsonObject.put(UID, TangoApp.getUID());
            LogUtils.i("编辑个人资料 = " + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/updatepersonal", action, listener, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits name, ID number and ID picture for identity checks. uid comes from the session, and
     * type is the constant "0".
     */
    public static void sumbitAuth(String name, String number, String numberPic, final int action,final IBasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, TangoApp.getUID());
            jsonObject.put("name", name);
            jsonObject.put("number", number);
            jsonObject.put("numberPic", numberPic);
            jsonObject.put("type", "0");
            LogUtils.i("实名认证 = " + jsonObject.toString());
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/v3.1.3/validateprofile",action,listener,requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the same updatepersonal path as updataUserInfo, with old and new mobile plus a
     * code, and sends no uid key.
     */
    public static void updataPhone(String oldMobile, String newMobile, String identifyCode, final int action, final IBasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldMobile", oldMobile);
            jsonObject.put("newMobile", newMobile);
            jsonObject.put("identifyCode", identifyCode);
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/updatepersonal", action,listener, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nationalNumber must not be null. Its length() call would throw NullPointerException, which
     * the JSONException handler does not catch.
     */
    public static void updataPwd(String mobile, String identifyCode, String password, String nationalNumber, final int action, final BasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyCode", identifyCode);
            jsonObject.put("password", password);
            // longer values carry extra text around the country code
            if (nationalNumber.length() > 2) {
                // Case: "86" has length 2 and is sent as it is. A value of three or more
                // characters is first passed through StringUtils.subCountryCode.
                jsonObject.put("nationalNumber", StringUtils.subCountryCode(nationalNumber));
            } else {
                jsonObject.put("nationalNumber", nationalNumber);
            }
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/updatepwd", action, listener, requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * contactWay is added only when way is non-empty. content is always included, and a null
     * content leaves its key out.
     */
    public static void feedback(String uid, String content, String way, final int action, final IBasePresenter listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("content", content);
            if(!TextUtils.isEmpty(way)){
                jsonObject.put("contactWay",way);
            }
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/v3.1.3/insertsysfeedback",action,listener,requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameterless GET through HttpTools. No body is built, so no JSON failure can occur.
     */
    public static void getCountryCodeList(final int action, final BasePresenter listener) {
        HttpTools.getInstance();
        HttpTools.get(BASE_URL + "/api/dt/internationalCode/getInternationalCodList", action, listener);
    }

    /**
     * Parameterless GET for the full city list.
     */
    public static void getAllCity(final int action, final BasePresenter listener) {
        HttpTools.getInstance();
        HttpTools.get(BASE_URL + "/api/dt/cityallNew", action, listener);
    }

    /**
     * Parameterless GET of a version value.
     */
    public static void getCityVersion(final int action, final BasePresenter listener) {
        HttpTools.getInstance();
        HttpTools.get(BASE_URL + "/api/dt/getversion", action, listener);
    }

    /**
     * Posts uid to the bank-card list path. The try wraps the dispatch, so a JSON failure sends
     * nothing.
     */
    public static void getAccountDetail(String uid,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(UID,uid);
            RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/accountbankcard/list",action,listener,requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves several images for houseId in one request. Each HouseImg becomes {imgUrl, imgDesc,
     * imgLabel}, in list order, inside the list array.
     */
    public static void uploadHouseImg(List<HouseImg> imgUrl,String houseId,final int action, final BasePresenter listener){

        JSONObject jsonObject = null;
        try {
            JSONArray imgs = new JSONArray();
            for (int i = 0; i < imgUrl.size(); i++) {
                JSONObject img = new JSONObject();
                HouseImg houseImg = imgUrl.get(i);
                img.put("imgUrl",houseImg.getImgUrl());
                img.put("imgDesc",houseImg.getImgDesc());
                if (TextUtils.isEmpty(houseImg.getImgLabel())) {
                    // A null or empty label is sent as "" rather than left out, so every element
                    // carries the same three keys.
                    img.put("imgLabel", "");
                } else {
                    img.put("imgLabel", houseImg.getImgLabel());
                }
                imgs.put(img);
            }
            // The wrapper is built after the loop, so for an empty imgUrl list the body is
            // {"list":[],"houseId":…}.
            jsonObject = new JSONObject();
            jsonObject.put("list",imgs);
            jsonObject.put("houseId",houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        LogUtils.e(jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/image/save",action,listener,requestBody);
    }

    /**
     * Deletes one house image by imgId.
     */
    public static void deleteHouseImg(String imgId,final int action, final BasePresenter listener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imgId", imgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/image/delete",action,listener,requestBody);
    }

    /**
     * Makes imgId the first image of its house. The body has the same shape as deleteHouseImg's,
     * and only the path differs.
     */
    public static void setFirstImg(String imgId, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imgId", imgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/image/first",action,listener,requestBody);
    }


    /**
     * Sends the whole HouseInfo serialised by Gson, so the body mirrors its field names. Gson
     * leaves out null fields by default.
     */
    public static void updataHouseSupplement(final HouseInfo houseInfo, final int action, final BasePresenter listener) {
        try {
            // This changes the caller's HouseInfo as well: after the call its uid is the session
            // uid.
            houseInfo.setUid(TangoApp.getUID());
            String json = new Gson().toJson(houseInfo);
            LogUtils.d("修改房源 = " + houseInfo.toString());
            LogUtils.i(BASE_URL + "/api/house/host/v3.1.3/completeHouseInfo ==update_house::" + json.toString());
            RequestBody requestBody = RequestBody.create(JSON, json);
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/house/host/v3.1.3/completeHouseInfo", action, listener, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("update_error:" + e.getMessage());
        }
    }

    /**
     * Submits houseId on behalf of the session uid. appSource is the constant "2".
     */
    public static void sumbitHouseInfo(String houseId,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",TangoApp.getUID());
            jsonObject.put("houseId",houseId);
            jsonObject.put("appSource","2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/host/v2/submit",action,listener,requestBody);

    }

    /**
     * Updates the description and label of several existing images. It sends each id, not imgUrl,
     * and posts directly with the token header.
     */
    public static void updataImg(List<HouseImg> list, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            String houseId = null;
            for (HouseImg houseImg : list) {
                // houseId is overwritten on every pass, so the last image in the list decides
                // which house the batch names.
                houseId = houseImg.getHouseId();
                JSONObject js = new JSONObject();
                js.put("id",houseImg.getId());
                js.put("imgDesc",houseImg.getImgDesc());
                if (TextUtils.isEmpty(houseImg.getImgLabel())) {
                    js.put("imgLabel","");
                } else {
                    js.put("imgLabel",houseImg.getImgLabel());
                }
                jsonArray.put(js);
            }
            // For an empty list houseId stays null, and org.json drops the key, so the body is
            // {"list":[]}.
            jsonObject.put("houseId",houseId);
            jsonObject.put("list",jsonArray);
            LogUtils.e("===修改单个房源图片" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/image/updateBatch")
                .addHeader("Authorization",getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * online is sent as the caller's string, so its value set is the caller's concern.
     * setServiceOnline, by contrast, sends an int.
     */
    public static void onlineHouse(String houseId, final String online, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("online",online);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/host/online",action,listener,requestBody);
    }

    /**
     * device 1 and app_type 2 are fixed ints, sent as JSON numbers. version is the caller's
     * string.
     */
    public static void checkAppVersion(final String version, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version",version);
            jsonObject.put("device",1);
            jsonObject.put("app_type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/dt/appversion",action,listener,requestBody);
    }

    /**
     * Downloads fileUrl with a plain GET and no Authorization header. The raw Callback receives
     * the response, and streaming the body to storage is left to it.
     */
    public static void downloadApp(String fileUrl, Callback callBack) {
        // Only a URL containing ".apk" is fetched. Anything else shows a toast and never calls
        // callBack, and a null fileUrl throws NullPointerException.
        if (fileUrl.contains(".apk")) {
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .get()
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(callBack);

        } else {
            ToastUtils.showShort(TangoApp.getContext(),"网络异常，请重试");
        }
    }

    /**
     * Fetches the guest-side house detail for houseId as seen by uid.
     */
    public static void getMyDetails(String houseId, String uid, int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId", houseId);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/guest/v3.1.3/getdetailsnew", action, listener, requestBody);
    }

    /**
     * Fetches the host-side house detail. Unlike sumbitHouseInfo, appSource is passed in by the
     * caller.
     */
    public static void getHouseInfo(String uid,String houseId,String appSource, final int action, final IBasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("houseId", houseId);
            jsonObject.put("appSource", appSource);
            LogUtils.e("====getHouseInfo" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/host/v2/getDetail", action, listener, requestBody);
    }

    /**
     * Logs into the EMClient chat account. Success, error and progress each go to the
     * HuanXinPresenter with action attached. The SDK chooses the thread that runs them.
     */
    public static void huanxinLogin(String code, String pwd, final int action, final HuanXinPresenter listener) {
        EMClient.getInstance().login(code, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                listener.OnHuanxinSuccess(action);
            }

            @Override
            public void onError(int code, String message) {
                listener.OnHuanxinError(action,code,message);
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.OnHuanxinProgress(action,progress,status);
            }
        });
    }

    /**
     * Same login with empty callbacks. The result is not reported, so the caller cannot tell
     * whether it succeeded.
     */
    public static void huanxinLogin(String code, String pwd) {
        EMClient.getInstance().login(code, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Logs out of EMClient, passing true as the SDK's flag, and reports to the presenter like
     * huanxinLogin.
     */
    public static void huanxinLogout(final int action, final HuanXinPresenter listener) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                listener.OnHuanxinSuccess(action);
            }

            @Override
            public void onError(int code, String message) {
                listener.OnHuanxinError(action,code,message);
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.OnHuanxinProgress(action,progress,status);
            }
        });
    }

    /**
     * 退出登录：结束token这次登录。
     */
    public static void logout(String token, final int action, final IBasePresenter listener) {
        // The body carries the session uid, while the header below carries the token argument, so
        // the two may come from different places.
        JSONObject js = new JSONObject();
        try {
            js.put(UID, getUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, js.toString());
        // Authorization is the token passed in, not getToken(). A null token makes OkHttp throw
        // while the header is being added.
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/user/logout")
                .addHeader("Authorization", token)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });
    }

    /**
     * Posts mobile and nationalNumber without an Authorization header, so it needs no stored
     * token. The try wraps the dispatch.
     */
    public static void getToMobileGetInfo(String nationalNumber, String mobile, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nationalNumber",nationalNumber);
            jsonObject.put("mobile",mobile);
            RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(BASE_URL + "/api/user/getnicknameandavatar")
                    .post(requestBody)
                    .build();
            okHttpClient.newCall(request).enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as getToMobileGetInfo, but it carries getToken() and posts to a different path.
     * The reply goes to the raw Callback.
     */
    public static void getUpdateHuanXinPwd(String nationalNumber,String mobile,final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nationalNumber",nationalNumber);
            jsonObject.put("mobile",mobile);
            RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(BASE_URL + "/api/user/updateHuanxinPwd")
                    .addHeader("Authorization",getToken())
                    .post(requestBody)
                    .build();
            okHttpClient.newCall(request).enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the listing houseId through HttpTools.
     */
    public static void houseDelete(String houseId, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/host/delete",action,listener,requestBody);
    }

    /**
     * Posts houseId to the audit path. If building the JSON failed, nothing would be sent, and the
     * error message is logged.
     */
    public static void getRejectReason(String houseId, final int action, final BasePresenter listener) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("houseId", houseId);
            RequestBody requestBody = RequestBody.create(JSON, dataJson.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/audit/get", action, listener, requestBody);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("update_error:" + e.getMessage());
        }
    }

    /**
     * Fetches the date prices that the house-detail view shows. The token comes from SPUtils, and
     * the reply goes to the raw Callback.
     */
    public static void getHouseCalendarData(String houseId, final Callback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/date/getDatePricesForHouseDetails")
                .addHeader("Authorization",SPUtils.newInstance(TangoApp.getContext()).getToken())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);

    }

    /**
     * objType, pageNum and pageSize are ints and go out as JSON numbers. objId and orderId are
     * strings, and a null one leaves its key out.
     */
    public static void getCommentList(String objId, String orderId, int objType, int pageNum, int pageSize,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("objId",objId);
            jsonObject.put("orderId",orderId);
            jsonObject.put("objType",objType);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
            LogUtils.e(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/comment/getlist",action,listener,requestBody);
    }

    /**
     * Fetches the profile of uid. The try wraps the dispatch, so a JSON failure sends nothing.
     */
    public static void getUserinfo(String uid, int action, final BasePresenter listener) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put(UID, uid);
            LogUtils.e("===getUserInfo" + dataJson.toString());
            RequestBody requestBody = RequestBody.create(JSON, dataJson.toString());
            HttpTools.getInstance();
            HttpTools.post(BASE_URL + "/api/user/v3.1.3/getuserinfo", action, listener, requestBody);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("update_error:" + e.getMessage());
        }
    }

    /**
     * Pages through the session user's house addresses. The arguments come in a different order
     * from most methods here: action and listener first.
     */
    public static void getHouseAddressList(final int action, final BasePresenter listener , String pageNum, String pageSize, String topAddrId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("topAddrId", topAddrId);
            LogUtils.e("获取房源地址列表=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/houseAddress/v2/getList")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });
    }

    /**
     * Saves a new house address from info's address bean for the session user.
     * info.getHouseResourceAddr() must not be null. A NullPointerException is not caught here and
     * reaches the caller before anything is sent.
     */
    public static void addHouseAddress(final int action, final BasePresenter listener, HouseInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            HouseInfo.HouseResourceAddrBean houseResourceAddrBean = new HouseInfo.HouseResourceAddrBean();
            houseResourceAddrBean = info.getHouseResourceAddr();
            jsonObject.put("houseUid",getUID());
            // The parts are joined with no separator. For example, vagueAddr "A Road", biotope "B
            // Estate" and doornum "3-101" give address "A RoadB Estate3-101". A null part becomes
            // the text "null".
            jsonObject.put("address",info.getHouseResourceAddr().getVagueAddr()+houseResourceAddrBean.getBiotope()+houseResourceAddrBean.getDoornum());
            // vagueAddr is sent as vagueAddr plus biotope, so with the values above it becomes "A
            // RoadB Estate".
            jsonObject.put("vagueAddr",info.getHouseResourceAddr().getVagueAddr()+houseResourceAddrBean.getBiotope());
            jsonObject.put("biotope",houseResourceAddrBean.getBiotope());
            jsonObject.put("doornum",houseResourceAddrBean.getDoornum());
            jsonObject.put("national",houseResourceAddrBean.getNational());
            // the province is only sent for national code 10001
            if (!TextUtils.isEmpty(houseResourceAddrBean.getProvince())&& TextUtils.equals("10001", houseResourceAddrBean.getNational())) {
                jsonObject.put("province", houseResourceAddrBean.getProvince());
            } else {
                // Otherwise the key is still present, with value "0". This holds both for an empty
                // province and for any national value other than "10001".
                jsonObject.put("province","0");
            }
            if (TextUtils.isEmpty(houseResourceAddrBean.getCity())) {
                // An empty or null city is sent as "0" rather than left out. The area below
                // follows the same rule.
                jsonObject.put("city", "0");
            } else {
                jsonObject.put("city", houseResourceAddrBean.getCity());
            }
            if (TextUtils.isEmpty(houseResourceAddrBean.getArea())) {
                jsonObject.put("area", "0");
            } else {
                jsonObject.put("area", houseResourceAddrBean.getArea());
            }
            jsonObject.put("longitude",houseResourceAddrBean.getLongitude());
            jsonObject.put("latitude",houseResourceAddrBean.getLatitude());
            LogUtils.e("添加房源地址=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/houseAddress/save")
                .addHeader("Authorization",getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });
    }

    /**
     * Plain GET with a fixed type query value. The reply goes to the listener through the usual
     * onFinish/onException forwarding.
     */
    public static void isUpdate(final int action, final BasePresenter listener) {

        Request request = new Request.Builder()
                .url(BASE_URL + "/api/dt/getNewestByType?type=11600")
                .addHeader("Authorization",getToken())
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Posts type "0" to fetch the house static data lists.
     */
    public static void getAllstaticData(final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("静态数据=" + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/dt/gethouselist")
                .addHeader("Authorization",getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }


    /**
     * Creates a house for the session uid. houseTypeStr becomes roomtype, houseRentStr becomes
     * roommode, and houseAddressId becomes houseAddrId.
     */
    public static void addHouse(String houseTypeStr, String houseRentStr, String houseAddressId, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUID());
            jsonObject.put("roomtype", houseTypeStr);
            jsonObject.put("roommode", houseRentStr);
            jsonObject.put("houseAddrId", houseAddressId);
            LogUtils.e("添加房源=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/host/v2/save")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });

    }

    /**
     * Adds a bed record to houseId. Its size, type and count are sent as the caller's strings,
     * without conversion.
     */
    public static void addBeds(String houseId, String bedLong, String bedWide, String bedType, String bedCount,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId", houseId);
            jsonObject.put("bedLong", bedLong);
            jsonObject.put("bedWide", bedWide);
            jsonObject.put("bedType", bedType);
            jsonObject.put("bedCount", bedCount);
            LogUtils.e("添加床铺=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/beds/save")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });
    }

    /**
     * Same fields as addBeds plus id, which names the bed to change. The path is the update
     * endpoint.
     */
    public static void updateBed(String id, String houseId, String bedLong, String bedWide, String bedType, String bedCount,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("houseId", houseId);
            jsonObject.put("bedLong", bedLong);
            jsonObject.put("bedWide", bedWide);
            jsonObject.put("bedType", bedType);
            jsonObject.put("bedCount", bedCount);
            LogUtils.e("修改床铺=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/beds/update")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });
    }

    /**
     * Pages through the beds of houseId for the session uid. pageNum and pageSize go out as
     * strings.
     */
    public static void getBedList(String houseId, String pageNum, String pageSize,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            jsonObject.put("houseId", houseId);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            LogUtils.e("获取床铺=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/house/beds/getList")
                .addHeader("Authorization", getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });

    }

    /**
     * Deletes a bed by id within houseId, going through HttpTools rather than a direct call.
     */
    public static void deleteBed(String id, String houseId, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("houseId", houseId);
            LogUtils.e("删除床铺=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/beds/delete", action, listener, requestBody);
    }

    /**
     * Pages the session user's comments filtered by state. No Authorization header is added,
     * unlike the other direct OkHttp calls.
     */
    public static void getHouseCommentList(int state, String pageNum, String pageSize,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseUid", TangoApp.getUID());
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("state", state);
            LogUtils.e("评论列表=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/comment/v3.1.3/getcommentlist")
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action,response);
            }
        });

    }

    /**
     * Logs in by mobile plus code. source is the fixed "0", and inviteCode is added only when
     * non-empty.
     */
    public static void loginQuickly(String mobile, String identifyCode, String nationalNumber, String inviteCode, final int action, final IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyCode", identifyCode);
            jsonObject.put("nationalNumber",nationalNumber);
            jsonObject.put("source","0");
            if (!TextUtils.isEmpty(inviteCode)) {
                jsonObject.put("inviteCode", inviteCode);
            }
            LogUtils.e("===快速登录===" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/user/loginbyshortcut", action, listener, requestBody);
    }

    /**
     * Logs in by mobile and password. The body holds mobile, password and nationalNumber, with no
     * source key.
     */
    public static void loginPwd(String mobile, String password, String nationalNumber,final int action, final IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            jsonObject.put("nationalNumber",nationalNumber);
            LogUtils.e("===密码登录===" + nationalNumber + " " + mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/user/loginpwd", action, listener, requestBody);
    }

    public static void loginThirdParty(String thirdUsid,String thirdType,String nickname,String avatar,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            // These four values are empty strings, so the body always carries regIp, device,
            // citycode and areacode as "".
            String regIp = "";
            String device = "";
            String citycode = "";
            String areacode = "";
            jsonObject.put("thirdUsid",thirdUsid);
            jsonObject.put("thirdType",thirdType);
            if (!TextUtils.isEmpty(nickname)) {
                jsonObject.put("nickname", nickname);
            }
            // An avatar URL containing ".gif" is left out, as is an empty one. For example, a URL
            // ending in "a.gif" sends no avatar key.
            if (!TextUtils.isEmpty(avatar) && !avatar.contains(".gif")) {
                jsonObject.put("avatar", avatar);
            }
            jsonObject.put("regIp",regIp);
            jsonObject.put("device",device);
            jsonObject.put("citycode",citycode);
            jsonObject.put("areacode",areacode);
            LogUtils.e("===第三登录" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/user/loginthirdparty",action,listener,requestBody);
    }

    /**
     * Unlike register and loginQuickly, inviteCode is always included. An empty string is sent as
     * "", and only a null removes the key.
     */
    public static void registerThirdParty(String mobile, String thirdUsid, String thirdType, String inviteCode, String identifyCode, String nationalNumber, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thirdUsid", thirdUsid);
            jsonObject.put("thirdType",thirdType);
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyCode", identifyCode);
            jsonObject.put("inviteCode", inviteCode);
            jsonObject.put("source", "0");
            jsonObject.put("nationalNumber",nationalNumber);
            LogUtils.e("===第三注册" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/user/registerthird", action, listener, requestBody);
    }

    /**
     * Pages through the local services of uid filtered by status. All four values are sent as
     * strings.
     */
    public static void getServiceList(String uid,String status,String pageNum,String pageSize,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("status", status);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
            LogUtils.e("服务列表=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/getServeList",action,listener,requestBody);
    }

    /**
     * online is an int here and goes out as a JSON number.
     */
    public static void setServiceOnline(String serveId, int online, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serveId",serveId);
            jsonObject.put("online",online);
            LogUtils.e("当地服务上下线=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/online",action,listener,requestBody);

    }

    /**
     * Fetches one local service by serveId.
     */
    public static void getServiceDetail(String serveId, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serveId",serveId);
            LogUtils.e("当地服务详情 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/getServeDetail",action,listener,requestBody);
    }

    /**
     * Posts serveId to the service audit path, to fetch a rejected service's reason.
     */
    public static void getServiceReason(String serveId,final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serveId",serveId);
            LogUtils.e("当地服务驳回理由 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/serveAudit/get",action,listener,requestBody);
    }

    /**
     * Saves a local service from serviceDetail. A string field is sent only when it is non-empty,
     * and serveId is sent under the key id.
     */
    public static void updataService(ServiceDetail serviceDetail, int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            // serviceDetail.getServeType() must not be null. A NullPointerException here is caught
            // below as Exception, and the request is then still sent with just uid.
            if (!TextUtils.isEmpty(serviceDetail.getServeType().getServeTypeName())) {
                jsonObject.put("serveTypeName", serviceDetail.getServeType().getServeTypeName());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeType().getServeTypeId())) {
                jsonObject.put("serveTypeId", serviceDetail.getServeType().getServeTypeId());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeId())) {
                jsonObject.put("id", serviceDetail.getServeId());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeWay())) {
                jsonObject.put("serveWay", serviceDetail.getServeWay());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServePrice())) {
                jsonObject.put("servePrice", serviceDetail.getServePrice());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeName())) {
                jsonObject.put("serveName", serviceDetail.getServeName());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeContent())) {
                jsonObject.put("serveContent", serviceDetail.getServeContent());
            }
            // houseIds is added only for a non-empty list. An empty or null list leaves the key
            // out rather than sending [].
            if (serviceDetail.getHouseIds() != null && serviceDetail.getHouseIds().size() > 0) {
                JSONArray jsonArray = new JSONArray(serviceDetail.getHouseIds());
                jsonObject.put("houseIds", jsonArray);
            }
        } catch (Exception e) {
            // Any exception is printed, and the code below still sends whatever keys were added
            // before the throw.
            e.printStackTrace();
        }
        LogUtils.e("当地服务编辑 =" + jsonObject.toString());
        LogUtils.e(BASE_URL + "/api/house/serve/saveLocalServe");
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/saveLocalServe",action,listener,requestBody);
    }

    /**
     * houseIds is sent as a JSON array beside uid and the paging strings.
     */
    public static void getServiceHouse(String uid, List<String> houseIds, String pageNum, String pageSize, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
            JSONArray jsonArray = new JSONArray(houseIds);
            jsonObject.put("houseIds",jsonArray);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
            LogUtils.e("当地服务关联房源 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/getHouseDetail",action,listener,requestBody);
    }

    /**
     * Deletes a local service by serveId.
     */
    public static void deleteService(String serveId, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serveId", serveId);
            LogUtils.e("删除当地服务 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/deleteServe",action,listener,requestBody);
    }

    /**
     * Builds the same optional fields as updataService, posts to the same save path and always
     * adds imgUrl. getServeType() must not be null: the catch here takes only JSONException, so a
     * NullPointerException reaches the caller and nothing is sent.
     */
    public static void upServiceImg(ServiceDetail serviceDetail,List<String> imgs, int action,  final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            if (!TextUtils.isEmpty(serviceDetail.getServeType().getServeTypeName())) {
                jsonObject.put("serveTypeName", serviceDetail.getServeType().getServeTypeName());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeType().getServeTypeId())) {
                jsonObject.put("serveTypeId", serviceDetail.getServeType().getServeTypeId());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeId())) {
                jsonObject.put("id", serviceDetail.getServeId());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeWay())) {
                jsonObject.put("serveWay", serviceDetail.getServeWay());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServePrice())) {
                jsonObject.put("servePrice", serviceDetail.getServePrice());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeName())) {
                jsonObject.put("serveName", serviceDetail.getServeName());
            }
            if (!TextUtils.isEmpty(serviceDetail.getServeContent())) {
                jsonObject.put("serveContent", serviceDetail.getServeContent());
            }
            if (serviceDetail.getHouseIds() != null && serviceDetail.getHouseIds().size() > 0) {
                JSONArray jsonArray = new JSONArray(serviceDetail.getHouseIds());
                jsonObject.put("houseIds", jsonArray);
            }
            // imgs becomes the imgUrl array even when empty, so the body then carries "imgUrl":[].
            JSONArray jsonArray = new JSONArray(imgs);
            jsonObject.put("imgUrl",jsonArray);
            LogUtils.e("当地服务图片上传 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/saveLocalServe", action, listener, requestBody);
    }

     /**
      * Submits serveId through HttpTools.
      */
     public static void submitService(String serveId,final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serveId", serveId);
            LogUtils.e("当地服务提交审核 =" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serve/submitServe",action,listener,requestBody);

    }

    /**
     * Parameterless GET for the service types through HttpTools.
     */
    public static void getServiceType(final int action,final BasePresenter listener) {
        LogUtils.i(BASE_URL + "/api/house/serve/submitServe");
        HttpTools.getInstance();
        HttpTools.get(BASE_URL + "/api//house/serve/getServiceType",action,listener);
    }


    /**
     * The argument is imgId, but the key the server receives is imageId.
     */
    public static void deleteServiceImg(String imgId, int action,  final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageId",imgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serveImg/removeImg",action,listener,requestBody);
    }

    /**
     * Like deleteServiceImg, posts imageId, here to the set-first path.
     */
    public static void setServiceFirst(String imgId, int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageId",imgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/house/serveImg/transSetFirst",action,listener,requestBody);

    }

    /**
     * Registers with mobile, code and password. source is the fixed "0", and inviteCode is added
     * only when non-empty.
     */
    public static void register(String nationalNumber, String mobile, String identifyCode,String password, String inviteCode, final int action, final IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyCode", identifyCode);
            jsonObject.put("nationalNumber",nationalNumber);
            jsonObject.put("password",password);
            jsonObject.put("source","0");
            if (!TextUtils.isEmpty(inviteCode)) {
                jsonObject.put("inviteCode", inviteCode);
            }
            LogUtils.e("===注册===" + nationalNumber + " " + mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/user/registerpwd", action, listener, requestBody);
    }

    /**
     * Posts the session uid with source "0" to fetch the landlord's finance summary.
     */
    public static void getAccountInfo(int action, final IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            jsonObject.put("source","0");
            LogUtils.e("===财务详情===" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/account/getLandlordFinanceNew",action,listener,requestBody);
    }

    /**
     * This overload is told apart from the earlier getAccountList by its parameters. It posts to a
     * finance path with the session uid and a fixed page size.
     */
    public static void getAccountList(String orderStauts,String pageNum,int action,IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", TangoApp.getUID());
            // status is added only when non-empty, so an empty orderStauts asks for all statuses
            // in one list.
            if (!TextUtils.isEmpty(orderStauts)) {
                jsonObject.put("status", orderStauts);
            }
            jsonObject.put("pageNum",pageNum);
            // pageSize is fixed at "10". Page 3 therefore covers items 21 to 30, counting from 1,
            // if the server pages from 1.
            jsonObject.put("pageSize","10");
            jsonObject.put("source","0");
            LogUtils.e("===财务列表===" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/finance/balance/getSettmentListByStatus", action, listener, requestBody);
    }

    /**
     * Same path as getOrderDetail, plus source "0".
     */
    public static void getAccountOrderDetail(String orderId,int action,IBasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",orderId);
            jsonObject.put("source","0");
            LogUtils.e("===财务详情===" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/account/getLandlordOrderDetail", action, listener, requestBody);

    }

    /**
     * Posts to the same updatepwd path as updataPwd, but sends nationalNumber unchanged and adds
     * the SPUtils token as Authorization.
     */
    public static void updatepwd(String mobile, String identifyCode, String password, String nationalNumber, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("identifyCode", identifyCode);
            jsonObject.put("password", password);
            jsonObject.put("nationalNumber", nationalNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/user/updatepwd")
                .addHeader("Authorization", SPUtils.newInstance(TangoApp.getContext()).getToken())
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(action, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish(action, response);
            }
        });

    }

    /**
     * Replies to comment cid as the session uid. objType is the fixed "0", and objId names the
     * commented object.
     */
    public static void replyComment(String cid, String replyContent, String objId, String obj_type, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid",cid);
            jsonObject.put("uid",TangoApp.getUID());
            jsonObject.put("content",replyContent);
            jsonObject.put("objId",objId);
            jsonObject.put("objType","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("回复 = " + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/comment/v3.1.3/addReply",action,listener,requestBody);
    }

    /**
     * The id argument is sent under cid.
     */
    public static void deleteComment(String id,int action,final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("删除回复 = " + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/comment/v3.1.3/deletereply",action,listener,requestBody);

    }

    /**
     * Pages through the houses that have comments for hostId.
     */
    public static void getCommentHouse(String hostId, String pageNum, String pageSize, final int action, final BasePresenter listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hostId",hostId);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/comment/v3.1.3/gethousesbyhostid",action,listener,requestBody);
    }

    /**
     * Pages through the comments of houseId, filtered by state. All five values are sent as
     * strings.
     */
    public static void getCommentByHouse(String houseUid, String houseId, String state, String pageNum, String pageSize, int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseUid",houseUid);
            jsonObject.put("houseId",houseId);
            jsonObject.put("state",state);
            jsonObject.put("pageNum",pageNum);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/comment/v3.1.3/getcommentsbyhouseid",action,listener,requestBody);
    }

    /**
     * Posts identity data and type to the encrypt-info path. The server builds the parameters for
     * the credit authorisation.
     */
    public static void getZhiMaparams(String uid, String name, String certNo, final String type, final int action, BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
            jsonObject.put("name",name);
            jsonObject.put("certNo",certNo);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("调起授权 = " + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/zmxy/getZhimaEncryptInfo",action,listener,requestBody);
    }

    /**
     * Same identity data without type, posted to the path that returns an authorisation URL.
     */
    public static void getZhiMaUrl(String uid, String name, String certNo, final int action, BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
            jsonObject.put("name",name);
            jsonObject.put("certNo",certNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("调起授权URL = " + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/zmxy/getZhimaAuthUrl",action,listener,requestBody);
    }

    /**
     * Posts uid to fetch the credit score.
     */
    public static void getZhiMaScore(String uid, final int action, BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/zmxy/getZhimaScore",action,listener,requestBody);
    }

    /**
     * Sends the encrypted params and sign pair back with uid and type, to the decrypt path.
     */
    public static void upZhiMaToServer(String encryptParams, String encryptSign, String uid, String type, final int action, BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encryptParams",encryptParams);
            jsonObject.put("encryptSign",encryptSign);
            jsonObject.put("uid",uid);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("上传授权 = " + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/zmxy/getZhimaDecryptInfo",action,listener,requestBody);
    }

    /**
     * Posts uid to check whether the credit authorisation exists.
     */
    public static void checkZhiMaAuth(String uid, final int action, final BasePresenter listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpTools.getInstance();
        HttpTools.post(BASE_URL + "/api/zmxy/checkZhimaAuth",action,listener,requestBody);
    }
}
