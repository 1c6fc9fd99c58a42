/*
 * Keeps a HouseListBean's normal and weekend prices current for IHousePriceTypeView. initData asks
 * the server for the weekend price, and the OkHttp callback parses it and passes it through a
 * Handler. The Handler writes the price into the shared houseModel and refreshes the view.
 * updateModel applies prices the user edited to the same model.
 */
package com.dorvarel.presenter.landlor;

import android.os.Handler;
import android.os.Message;

import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.ui.activity.landlor.IHousePriceTypeView;
import com.dorvarel.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousePriceTypePresenter implements IHousePriceTypePresenter {
    /**
     * 普通价格改变code
     */
    public final static int NORMAL_CODE = 10001;

    /**
     * 周末价格改变code
     */
    public final static int WEEKEND_CODE = 10002;

    /**
     * 台量价改变code
     */
    public final static int VOLUME_CODE = 10003;

    private final int SUCCESS = 1001;
    private IHousePriceTypeView iHousePriceTypeView;
    /**
     * Shared model changed both by updateModel and by the handler; the view is always given this
     * same instance.
     */
    private HouseListBean houseModel;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Payload layout is set in onResponse: index 0 is the price string, index 1
                    // the weekday list.
                    ArrayList<Object> list = (ArrayList<Object>) msg.obj;
                    houseModel.setWeekendPrice((String) list.get(0));
                    houseModel.setWeekend((ArrayList<Integer>) list.get(1));
                    iHousePriceTypeView.refreshPrice(houseModel);
                    break;
            }
        }
    };
    private final int DEFEATED = 1002;


    public HousePriceTypePresenter(HouseListBean houseModel, IHousePriceTypeView iHousePriceTypeView) {
        this.houseModel = houseModel;
        this.iHousePriceTypeView = iHousePriceTypeView;
    }

    @Override
    public void initData() {
        // getWeekendPrice reads the id from houseModel, so it is only called when a model exists.
        if (houseModel != null) {
            getWeekendPrice(houseModel.getHouseId());
        }
    }

    @Override
    public void updateModel(String normalPrice, String weekendPrice, ArrayList<Integer> weekend) {
        if (houseModel != null) {
            // Empty strings mean unchanged: the normal price is set only when given, and weekend
            // days are applied only together with a non-empty weekend price. The view is refreshed
            // either way.
            if (!StringUtils.isEmpty(normalPrice)) {
                houseModel.setPrice(normalPrice);
            }
            if (!StringUtils.isEmpty(weekendPrice)) {
                houseModel.setWeekendPrice(weekendPrice);
                houseModel.setWeekend(weekend);
            }
            iHousePriceTypeView.refreshPrice(houseModel);
        }
    }

    @Override
    public void getWeekendPrice(String houseId) {
        // The id sent is houseModel's, not the houseId argument.
        TangoApis.getHouseWeekendPrice(houseModel.getHouseId(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ArrayList<Object> list = new ArrayList<>();
                ArrayList<Integer> weekendList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Weekdays come from every entry but the price only from the first: data
                        // [{weekday 6, price "200"}, {weekday 7, price "200"}] gives ["200", [6,
                        // 7]].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            weekendList.add(jsonArray.getJSONObject(i).getInt("weekday"));
                        }
                        // A code 0 answer with an empty array sends no message, so the model and
                        // view keep their current values.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Message message = handler.obtainMessage(SUCCESS);
                            list.add(jsonArray.getJSONObject(0).getString("price"));
                            list.add(weekendList);
                            message.obj = list;
                            handler.sendMessage(message);
                        }
                    } else {
                        handler.sendEmptyMessage(DEFEATED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DEFEATED);
                }
            }
        });
    }
}
