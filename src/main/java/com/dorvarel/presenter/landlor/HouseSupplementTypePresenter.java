/*
 * Drives the first step of publishing a listing: picking the house type and the rental mode, then
 * creating the address and the house on the server. House types come from the local database into
 * two parallel lists that feed the tag-1 popup and map a chosen name back to its id. address()
 * stores the HouseInfo and posts it. When that reply succeeds, addHouse is called with the new
 * address id, and a successful house reply opens HouseSupplementMainActivity with the returned
 * houseId and closes the current activity.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementMainActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementTypeView;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * (房源发布--房源基本类型)
 */
public class HouseSupplementTypePresenter extends BasePresenter implements IHouseSupplementTypePresenter, HouseTypePop.OnBindClick {

    private IHouseSupplementTypeView iHouseSupplementTypeView;

    /**
     * Names and ids are filled in the same loop from the same HouseTypeInfo, so index i of
     * typeList and typeCodeList always describe one type; onSelect depends on that pairing.
     */
    private List<String> typeList = new ArrayList<String>();
    private List<String> typeCodeList= new ArrayList<String>();
    private HouseTypePop houseTypePop;

    /**
     * Action codes passed to TangoApis and echoed back to onSuccess to tell the two server replies
     * apart.
     */
    private static final int CODE_ADD_HOUSE=1000;
    private static final int ADD_HOUSE_ADDRESS=1001;

    private Context context;
    private Activity activity;
    /**
     * Replaced by address() and read again when the address reply arrives, to supply roomtype and
     * roommode for addHouse.
     */
    private HouseInfo houseInfo= new HouseInfo();

    public HouseSupplementTypePresenter(IHouseSupplementTypeView iHouseSupplementTypeView, Activity activity) {
        this.iHouseSupplementTypeView = iHouseSupplementTypeView;
        this.context = TangoApp.getContext();
        this.activity=activity;
        HouseTypeUtils houseTypeUtils = new HouseTypeUtils(context);
        List<HouseTypeInfo> types = houseTypeUtils.getHouseTypeList();
        for (int i = 0; i < types.size(); i++) {
            typeList.add(types.get(i).getCodeName());
            typeCodeList.add(types.get(i).getId());
        }
    }

    @Override
    public void onClick(View v, int tag) {
        switch (tag) {
            case 1:
                // With no house types loaded, tag 1 opens no popup.
                if (typeList != null && typeList.size() > 0) {
                    houseTypePop = new HouseTypePop(v, 1, this, typeList, 0,null);
                }
                break;
            case 2:
                // Tag 2 shows three fixed labels from string resources instead of the database
                // list, so the popup is given a null list and this array.
                String[] TYPES= {activity.getResources().getString(R.string.house_main_whole),activity.getString(R.string.house_main_room),activity.getString(R.string.house_main_bed)};
                houseTypePop = new HouseTypePop(v, 2, this, null, 0,TYPES);
                break;
        }

    }

    /**
     * 发布房源
     * @param houseTypeStr 房屋的类型
     * @param houseRentStr 求租类型
     * @param houseAddressId 地址id
     */
    @Override
    public void addHouse(String houseTypeStr , String houseRentStr, String houseAddressId) {
        iHouseSupplementTypeView.startLoading();
        TangoApis.addHouse(houseTypeStr,houseRentStr,houseAddressId,CODE_ADD_HOUSE,HouseSupplementTypePresenter.this);
    }

    @Override
    public void address(HouseInfo houseInfo) {
        this.houseInfo=houseInfo;
        iHouseSupplementTypeView.startLoading();
        TangoApis.addHouseAddress(ADD_HOUSE_ADDRESS,HouseSupplementTypePresenter.this,houseInfo);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Loading stops before the code check, so a reply whose code is not "0" just ends loading
        // without any message.
        iHouseSupplementTypeView.stopLoading();
        switch (action){
            case CODE_ADD_HOUSE:
                // optString returns the code as text whether the server sent it as a number or a
                // string, so both 0 and "0" count as success.
                if (TextUtils.equals("0",value.optString("code"))){
                    String houseId=value.optJSONObject("data").optString("houseId");
                    LogUtils.e("obj=-1001----="+houseId);
                    Intent intent = new Intent(activity,HouseSupplementMainActivity.class);
                    intent.putExtra("houseId",houseId);
                    activity.startActivity(intent);
                    // The type screen is finished once the main screen starts, so back does not
                    // return to it.
                    activity.finish();
                }
                break;
            case ADD_HOUSE_ADDRESS:
                if (TextUtils.equals("0",value.optString("code"))){
                    // Loading is restarted because stopLoading already ran above and a second
                    // request is about to start. The address id from "data" becomes
                    // houseAddressId.
                    iHouseSupplementTypeView.startLoading();
                    String id =value.optString("data");
                    addHouse(houseInfo.getHouseResourceType().getRoomtype(),houseInfo.getHouseResourceType().getRoommode(),id);
                }
                break;
        }

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Network failures show the generic string resource, while onFaile shows the server's own
        // message.
        ToastUtils.showLong(context,context.getString(R.string.net_not));
        iHouseSupplementTypeView.stopLoading();
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        ToastUtils.showLong(context,msg);
        iHouseSupplementTypeView.stopLoading();
    }

    @Override
    public void onSelect(int index, String text, int tag) {
        if (tag == 1) {
            // The name is mapped back through typeList to the id at the same index. For example,
            // if text is the second name, typeCodeList.get(1) is sent.
            int i=typeList.indexOf(text);
            iHouseSupplementTypeView.onClickSelect(text,typeCodeList.get(i),1);
        } else if (tag == 2) {
            // For tag 2 the position itself, as a string, is sent as the code, and index 4 is
            // ignored.
            if (index!=4){
                iHouseSupplementTypeView.onClickSelect(text,index+"",2);
            }
        }
        LogUtils.i("index==" + index+" text="+text+ " tag="+tag);
    }
}
