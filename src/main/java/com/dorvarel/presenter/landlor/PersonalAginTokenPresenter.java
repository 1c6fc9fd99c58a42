/*
 * Requests an upload token through TangoApis and hands a non-empty token to the view. gettoken
 * shows the loading animation and passes this presenter as the result listener. Each of the three
 * BasePresenter callbacks dismisses the animation.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.text.TextUtils;

import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.IPersonalAginTokenView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAginTokenPresenter extends BasePresenter implements IPersonalAginTokenPresenter {
    private IPersonalAginTokenView iPersonalAginTokenView;
    private Context context;
    /**
     * Action code sent with the request; the callbacks here do not check it.
     */
    private int CODE = 1000;

    public PersonalAginTokenPresenter(Context context, IPersonalAginTokenView iPersonalAginTokenView) {
        this.context = context;
        this.iPersonalAginTokenView = iPersonalAginTokenView;
    }


    @Override
    public void onFaile(int ErrorCode, int action, String msg) {
        super.onFaile(ErrorCode, action, msg);
        iPersonalAginTokenView.disLoadingAnim();
    }

    @Override
    public void onSuccess(int action, JSONObject t) {
        super.onSuccess(action, t);
        iPersonalAginTokenView.disLoadingAnim();
        LogUtils.e("===qiniutoken");
        try {
            // The token is the string under data. An empty value shows a toast instead, and a
            // JSONException is only printed, so in both cases the view gets no token.
            String qiniuToken = t.getString("data");
            if (!TextUtils.isEmpty(qiniuToken)) {
                iPersonalAginTokenView.gainToken(qiniuToken);
            } else {
                ToastUtils.showShort(context, context.getResources().getString(R.string.my_fault));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLinkedFailed(int request_code) {
        super.onLinkedFailed(request_code);
        iPersonalAginTokenView.disLoadingAnim();
    }

    @Override
    public void gettoken() {
        iPersonalAginTokenView.showLoadingAnim();
        TangoApis.gettoken(CODE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context and view references once the presenter is destroyed.
        context = null;
        iPersonalAginTokenView = null;
    }
}
