/*
 * Fetches a user's house counts and paged house lists from TangoApis and passes the results to an
 * IHouseFView. The OkHttp callbacks parse the JSON on their own thread and only post Messages. The
 * handler then makes every view call on the thread that owns its looper. Three lists (whole, room
 * and bed) build up across page responses, but only the one chosen by the constructor's type is
 * ever filled. A page-0 request marks its response so the handler clears that list before adding
 * the new items.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.fargment.IHouseFView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产列表的Presenter
 *
 */
public class HouseMainPresenter implements IHouseMainPresenter {
    private IHouseFView iHouseFView;//View
    private Context context;
    private SPUtils spUtils;
    /**
     * Fixed at construction; the handler uses it, not the houseType passed to getHouseList, to
     * pick the list that receives results (1 whole, 2 room, 3 bed).
     */
    private int hType;//整租合租床位 类型
    private String uid;//userId
    /**
     * These four values are the Message.what codes the handler switches on.
     */
    private final int HOUSE_COUNT_CODE = 1001;//房产数量获取成功
    private final int HOUSE_LIST_CODE = 1002;//房产数据获取成功
    private final int HOUSE_LIST_CODE_FAILED = 1003;//房产列表获取本服务器接收成功，但是返回结果非0表示失败的结果
    private final int CODE_LINKED_FAILED = 1004;//网络问题连接失败

    private List<HouseInfo> houseInfos=new ArrayList<>();
    /**
     * Each list is created on the first matching response and then reused, so the view keeps
     * getting the same list object with new items added.
     */
    private List<HouseInfo> wholeHouses,roomHouses,bedHouses;//列表房产数据
    /**
     * Shared by every list callback.
     */
    private Gson gson=new Gson();
    /**
     * Only the latest getHouseList call sets this. Each list response carries its own copy in
     * arg2, which the handler reads; the handler resets this field after clearing.
     */
    private boolean isClearList=false;//是否清除列表数据，true重新加载第一页，false分页加载

    public HouseMainPresenter(Context context, int type,IHouseFView iHouseFView){
        this.iHouseFView=iHouseFView;
        this.context=context;
        spUtils=new SPUtils(context);
        hType=type;
        // Read once here; every request this presenter sends carries this id.
        uid=spUtils.getUID();
    }

    @Override
    public void getHouseCount() {
        // Success means error.returnCode equals "0". A missing code reads as "" through optString
        // and takes the failure branch.
        TangoApis.getHouseCount(uid, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=handler.obtainMessage(CODE_LINKED_FAILED);
                message.obj=e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Map<String,String> count=new HashMap<String,String>();
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    LogUtils.d(jsonObject.toString());
                    if(("0").equals(jsonObject.getJSONObject("error").optString("returnCode"))){
                        count.put("whole",jsonObject.getJSONObject("data").getString("whole"));
                        // The server field "single" is stored under the key "room", which the
                        // handler passes as the second count.
                        count.put("room",jsonObject.getJSONObject("data").getString("single"));
                        count.put("bed",jsonObject.getJSONObject("data").getString("bed"));
                        Message message=handler.obtainMessage(HOUSE_COUNT_CODE);
                        message.obj=count;
                        handler.sendMessage(message);
                    }else {
                        Message message=handler.obtainMessage(HOUSE_LIST_CODE_FAILED);
                        message.obj=jsonObject.getJSONObject("error").optString("returnUserMessage");
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message=handler.obtainMessage(HOUSE_LIST_CODE_FAILED);
                    message.obj=e.getMessage();
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void getHouseList(int houseType,int page) {
        if(page==0){//重新加载第一页
            isClearList=true;
        }else{
            isClearList=false;
        }
        // Captured per request, so each response reports the page of its own call: page 0 gives 1,
        // and any other page gives 0.
        final int clearFlag=page==0?1:0;
        // houseType, page and a fixed page size of 10 are all sent as strings.
        TangoApis.getHouseList(uid, houseType+"", page+"", 10+"", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=handler.obtainMessage(CODE_LINKED_FAILED);
                message.obj=e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<HouseInfo> houseInfos=new ArrayList<>();
                int total = 0;//总数
                try {
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    if(("0").equals(jsonObject.getJSONObject("error").optString("returnCode"))){
                        JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("list");
                        if(jsonArray!=null){
                            // Gson maps each array element to a HouseInfo; optInt yields 0 when
                            // total is absent.
                            houseInfos=gson.fromJson(jsonArray.toString(),new TypeToken<List<HouseInfo>>(){}.getType());
                            total=jsonObject.getJSONObject("data").optInt("total");
                        }
                        Message message=handler.obtainMessage(HOUSE_LIST_CODE);
                        message.obj=houseInfos;
                        message.arg1=total;//总记录数，方便计算总页数
                        message.arg2=clearFlag;
                        handler.sendMessage(message);
                    }else{
                        Message message=handler.obtainMessage(HOUSE_LIST_CODE_FAILED);
                        message.obj=jsonObject.getJSONObject("error").optString("returnUserMessage");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message=handler.obtainMessage(HOUSE_LIST_CODE_FAILED);
                    message.obj=e.getMessage();
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The no-arg constructor binds this handler to the looper of the thread that builds the
     * presenter, so that thread must have a Looper.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HOUSE_COUNT_CODE:
                    @SuppressWarnings("unchecked")
                    HashMap<String,String> count= (HashMap<String, String>) msg.obj;
                    iHouseFView.refreshHouseCount(count.get("whole"),count.get("room"),count.get("bed"));
                    break;
                case HOUSE_LIST_CODE:
                    // The first response only creates and fills the list. Later ones append,
                    // unless their request was page 0.
                    if (hType == 1) {//整租
                        if(wholeHouses==null){
                            wholeHouses=new ArrayList<>();
                            wholeHouses.addAll((List<HouseInfo>) msg.obj);
                        }else{
                            if(msg.arg2==1){//重新加载第一页
                                wholeHouses.clear();
                                isClearList=false;
                            }
                            wholeHouses.addAll((List<HouseInfo>) msg.obj);
                        }
                        // Example: page 0 returns 10 items with a total of 35 and page 1 adds 10
                        // more, so the view gets a 20-item list and 35. A later page-0 response
                        // clears the list back to 10.
                        iHouseFView.refreshHouseList(wholeHouses,msg.arg1);
                    } else if (hType == 2) {//合租
                        if(roomHouses==null){
                            roomHouses=new ArrayList<>();
                            roomHouses.addAll((List<HouseInfo>) msg.obj);
                        }else{
                            if(msg.arg2==1){
                                roomHouses.clear();//重新加载第一页
                                isClearList=false;
                            }
                            roomHouses.addAll((List<HouseInfo>) msg.obj);
                        }
                        iHouseFView.refreshHouseList(roomHouses,msg.arg1);
                    } else if (hType == 3) {//床位
                        if(bedHouses==null){
                            bedHouses=new ArrayList<>();
                            bedHouses.addAll((List<HouseInfo>) msg.obj);
                        }else{
                            if(msg.arg2==1){//重新加载第一页
                                bedHouses.clear();
                                isClearList=false;
                            }
                            bedHouses.addAll((List<HouseInfo>) msg.obj);
                        }
                        iHouseFView.refreshHouseList(bedHouses,msg.arg1);
                    }
                    // When hType is not 1, 2 or 3, the response is dropped without any view call.
                    break;
                case HOUSE_LIST_CODE_FAILED://服务器返回失败结果
                    // Server failures and parse errors from both requests arrive here, always with
                    // -1 as the code.
                    iHouseFView.error((String) msg.obj,-1);
                    break;
                case CODE_LINKED_FAILED://网络问题连接失败
                    // 判断是否有网络
                    if (!MessageUtils.isNetWorkConnected(TangoApp.getContext())) {
                        ToastUtils.showShort(TangoApp.getContext(),"无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(),"网络状态不稳定，请检查网络设置后重试");
                    }
                    // Called whether or not a network is present; the check above only picks the
                    // toast wording.
                    iHouseFView.noNetLinked();//无网络
                    break;
            }
        }
    };
}
