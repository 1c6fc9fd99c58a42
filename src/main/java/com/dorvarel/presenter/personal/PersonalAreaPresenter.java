/*
 * Sends user-info updates for the area screen through TangoApis and reports the outcome to
 * IPersonalAreaView, with a loading dialog shown while the request runs. onSuccess and onFaile
 * close the dialog for every action but only act on UPDATA_USER_INFO_CODE.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalAreaView;

import java.util.Map;

import org.json.JSONObject;

public class PersonalAreaPresenter extends BasePresenter {

    private IPersonalAreaView areaView;
    private final int UPDATA_USER_INFO_CODE = 1008;

    public PersonalAreaPresenter(IPersonalAreaView areaView) {
        this.areaView = areaView;
    }

    /**
     * map holds the fields to change; the reply arrives in onSuccess or onFaile.
     */
    public void updataPersonInfo(Map<String, Object> map){
        areaView.showLoadingDialog(true);
        TangoApis.updataUserInfo(map, UPDATA_USER_INFO_CODE, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        areaView.showLoadingDialog(false);
        switch (action) {
            case UPDATA_USER_INFO_CODE:
                if (null != areaView) {
                    areaView.updataInfoSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        areaView.showLoadingDialog(false);
        switch (action) {
            case UPDATA_USER_INFO_CODE:
                if (null != areaView) {
                    // The server message is passed to the view for display.
                    areaView.updataInfoFailed(msg);
                }
                break;
            default:
                break;
        }
    }
}
