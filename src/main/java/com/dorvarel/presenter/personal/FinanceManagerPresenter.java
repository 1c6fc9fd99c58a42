/*
 * Loads the user's account details for a finance screen and hands them to the view.
 * getFinanceDetail shows the loading state and starts the request tagged GET_FINANCE_DETAIL. The
 * reply comes back through the BasePresenter callbacks below: success is parsed into an
 * AccountInfo, and failures are reported to the view.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IFinanceManagerView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class FinanceManagerPresenter extends BasePresenter implements IFinanceManagerPresenter {

    private Context context;
    private IFinanceManagerView iFinanceManagerView;

    /**
     * Action code the request is tagged with; onSuccess parses only responses carrying this code.
     */
    private final int GET_FINANCE_DETAIL = 100;

    public FinanceManagerPresenter(Context context, IFinanceManagerView iFinanceManagerView) {
        this.context = context;
        this.iFinanceManagerView = iFinanceManagerView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iFinanceManagerView.stopLoading();
        if (GET_FINANCE_DETAIL == action) {
            JSONObject object = value.optJSONObject("data");
            // The "data" object is turned back into a JSON string so Gson can bind its fields onto
            // AccountInfo.
            AccountInfo accountInfo = new Gson().fromJson(object.toString(), new TypeToken<AccountInfo>() {
            }.getType());
            iFinanceManagerView.onSuccess(accountInfo);
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iFinanceManagerView.stopLoading();
        // A failure reaches the user twice: through the view's error hook with code -1, and as a
        // long toast on the application context.
        iFinanceManagerView.error(msg, -1);
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Connection failures carry no message, so the view gets an empty string with the same -1
        // code.
        iFinanceManagerView.error("", -1);
    }

    @Override
    public void getFinanceDetail() {
        iFinanceManagerView.startLoading();
        // The user ID is read on each call, so it follows the current login.
        TangoApis.getAccountInfo(GET_FINANCE_DETAIL, this);
    }

}
