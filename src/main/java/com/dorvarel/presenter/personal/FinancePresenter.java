/*
 * Fetches the account summary and pages of account entries, routing each reply by its action code
 * to the matching view callback. The two requests are independent, and replies with any other
 * action code are ignored.
 */
package com.dorvarel.presenter.personal;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IFinanceView;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的账户
 */

public class FinancePresenter extends BasePresenter implements IFinancePresenter {

    private static final int CODE_ACCOUNT = 1000;//获取账户信息
    private static final int CODE_ACCOUNT_LIST = 1001;//获取账户明细

    private IFinanceView iFinanceView;

    /**
     * 构造方法
     */
    public FinancePresenter(IFinanceView iFinanceView) {
        this.iFinanceView = iFinanceView;
    }


    /**获取账户信息*/
    @Override
    public void getAccount() {
        TangoApis.getAccountInfo(CODE_ACCOUNT, this);
    }

    /**获取账户明细*/
    @Override
    public void getAccountList(int page, int type) {
        // Type 1 sends an empty filter string, type 2 sends "1" and type 3 sends "3"; any other
        // type sends no request, so no reply or view callback follows.
        if (1 == type) {
            TangoApis.getAccountList("",""+page,CODE_ACCOUNT_LIST,this);
        } else if (2 == type) {
            TangoApis.getAccountList("1",""+page,CODE_ACCOUNT_LIST,this);
        } else if (3 == type) {
            TangoApis.getAccountList("3",""+page,CODE_ACCOUNT_LIST,this);
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action){
            case CODE_ACCOUNT:{
                // The whole "data" object is mapped to a single AccountInfo.
                JSONObject object = value.optJSONObject("data");
                AccountInfo accountInfo = new Gson().fromJson(object.toString(),
                        new TypeToken<AccountInfo>(){
                        }.getType());
                iFinanceView.getAccountInfo(accountInfo);
            }
            break;
            case CODE_ACCOUNT_LIST:{
                LogUtils.e("=====000===" + value.toString());
                // The view receives a list holding only this page's entries, or an empty one when
                // "pageInfo" or its "list" is missing or empty.
                List<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
                JSONObject object = value.optJSONObject("pageInfo");
                JSONArray array = object != null ? object.optJSONArray("list") : null;
                if (array != null && array.length() > 0) {
                    orderInfoList = new Gson().fromJson(array.toString(),
                            new TypeToken<List<OrderInfo>>() {
                            }.getType());
                }
                iFinanceView.getAccountList(orderInfoList);
            }
            break;
        }
    }
}
