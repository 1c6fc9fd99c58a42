/*
 * Lets a landlord pick which days of the week get a separate price, then uploads that price. The
 * chosen days live in weekendIds. initData seeds them from the house model, setWeekend opens the
 * picker popup, the ISetWeekend callback weekend() replaces them, and upWeekendPrice sends them
 * with the price. The OkHttp callback never touches the view: it posts SUCCESS or DEFEATED to the
 * handler, which stops loading and reports the result. dealWeekend turns a day list into display
 * text.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.ui.activity.landlor.IHouseWeekendPriceView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.ISetWeekend;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场设定
 */
public class HouseWeekendPricePresenter implements IHouseWeekendPricePresenter, ISetWeekend {
    /**
     * Message codes for the handler; any other what value is ignored.
     */
    private final int SUCCESS = 10001;
    /**
     * 失败
     */
    private final int DEFEATED = 10002;
    /**
     * 周末
     */
    ArrayList<Integer> weekendIds = new ArrayList<>();
    private PopupWindow popupWindow;
    private IHouseWeekendPriceView iHouseWeekendPriceView;

    public HouseWeekendPricePresenter(IHouseWeekendPriceView iHouseWeekendPriceView) {
        this.iHouseWeekendPriceView = iHouseWeekendPriceView;
    }

    @Override
    public void initData(HouseListBean houseModel) {
        // A null model or a null weekend list keeps the current list, which starts empty, so
        // upWeekendPrice always has a non-null list to send.
        if (houseModel != null) {
            if (houseModel.getWeekend() != null) {
                weekendIds = houseModel.getWeekend();
            }
        }
    }

    @Override
    public void upWeekendPrice(String houseId, String price) {
        // Loading is stopped only by the handler, so every path of the callback below must post a
        // message.
        iHouseWeekendPriceView.startLoading();
        TangoApis.setHouseWeekendPrice(houseId, weekendIds, price, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once as JSON. A code of 0 counts as success and any other
                    // code fails. A missing code key or a non-JSON body throws JSONException,
                    // which also fails.
                    boolean result = new JSONObject(response.body().string()).getInt("code") == 0;
                    if (result) handler.sendEmptyMessage(SUCCESS);
                    else handler.sendEmptyMessage(DEFEATED);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DEFEATED);
                }
            }
        });
    }


    /**
     * 设置每周(周末)
     */
    public void setWeekend(Context context, View v) {
        // Registers this presenter as the ISetWeekend receiver before the popup is built from the
        // current weekendIds, so a new selection can come back through weekend().
        PopupWindows.setWeekend(this);
        popupWindow = PopupWindows.setWeekend(context, v, weekendIds);
    }

    /**
     * 处理周末(ArrayList to String)
     */
    public String dealWeekend(ArrayList<Integer> list) {
        String str_weekend = "";
        // Null or empty input gives an empty string.
        if (list == null || list.size() < 1) return str_weekend;
        // Days are emitted in index order 0 to 6, with 0 labelled Sunday, whatever the list order;
        // duplicates appear once and values outside 0 to 6 are skipped. For example, [6, 0, 1]
        // gives the Sunday, Monday and Saturday labels joined by the 、 separator.
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    if (list.indexOf(0) != -1)
                        str_weekend += "周日、";
                    break;
                case 1:
                    if (list.indexOf(1) != -1)
                        str_weekend += "周一、";
                    break;
                case 2:
                    if (list.indexOf(2) != -1)
                        str_weekend += "周二、";
                    break;
                case 3:
                    if (list.indexOf(3) != -1)
                        str_weekend += "周三、";
                    break;
                case 4:
                    if (list.indexOf(4) != -1)
                        str_weekend += "周四、";
                    break;
                case 5:
                    if (list.indexOf(5) != -1)
                        str_weekend += "周五、";
                    break;
                case 6:
                    if (list.indexOf(6) != -1)
                        str_weekend += "周六、";
                    break;
                default:
                    break;
            }
        }
        // Removes the trailing separator; the length check leaves an empty result uncut when no
        // value falls in 0 to 6.
        if (str_weekend.length() > 1)
            str_weekend = str_weekend.substring(0, str_weekend.length() - 1);
        return str_weekend;
    }


    @Override
    public void weekend(ArrayList<Integer> list) {
        if (weekendIds != null) {
            // The old list is emptied, then the field points at a shallow copy of the incoming
            // list, so later changes to the caller's list do not reach weekendIds.
            weekendIds.clear();
        }
        weekendIds = (ArrayList<Integer>) list.clone();
        iHouseWeekendPriceView.refreshWeekendSet(weekendIds);

    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * presenter; this moves network results off the OkHttp callback thread before the view is
     * touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    iHouseWeekendPriceView.stopLoading();
                    iHouseWeekendPriceView.updateSuccess(weekendIds);
                    break;
                case DEFEATED:
                    iHouseWeekendPriceView.stopLoading();
                    iHouseWeekendPriceView.showError();
                    break;
                default:
                    break;
            }
        }
    };
}
