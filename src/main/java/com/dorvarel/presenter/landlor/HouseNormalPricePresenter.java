/*
 * Sends a house's normal price to the server and reports the outcome to IHouseNormalPriceView. The
 * network callback never touches the view itself; it posts SUCCESS or DEFEATED to a Handler, which
 * stops the loading indicator and then shows success or an error.
 */
package com.dorvarel.presenter.landlor;

import android.os.Handler;
import android.os.Message;

import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.landlor.IHouseNormalPriceView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNormalPricePresenter implements IHouseNormalPricePresenter {

    private final int SUCCESS = 10001;
    private final int DEFEATED = 10002;
    private IHouseNormalPriceView iHouseNormalPriceView;
    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * presenter, and the view calls happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    iHouseNormalPriceView.stopLoading();
                    iHouseNormalPriceView.updateSuccess();
                    break;
                case DEFEATED:
                    iHouseNormalPriceView.stopLoading();
                    iHouseNormalPriceView.showError();
                    break;
            }
        }
    };

    @Override
    public void updateNormalPrice(String houseId, String price) {
        iHouseNormalPriceView.startLoading();
        TangoApis.setHouseNormalPrice(houseId, price, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(DEFEATED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Only code 0 counts as success; any other code, a body that is not JSON or
                    // has no code, and a network failure all send DEFEATED.
                    if (jsonObject.getInt("code") == 0) {
                        handler.sendEmptyMessage(SUCCESS);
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

    public HouseNormalPricePresenter(IHouseNormalPriceView iHouseNormalPriceView) {
        this.iHouseNormalPriceView = iHouseNormalPriceView;
    }
}
