/*
 * Presenter for a landlord's payout accounts: it lists them page by page, sets the default,
 * deletes, edits and adds accounts. Each public method sends one request through TangoApis, tagged
 * with an action code and with this presenter as the callback, and onSuccess routes the reply by
 * that code. Each constructor sets only one view, so the list and default/delete calls need the
 * list-view instance, and edit/add need the add-view instance. The list methods share page and
 * mList, so pages build up across calls until a page-1 reply resets them.
 */
package com.dorvarel.presenter.user;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.AccountInfoNew;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.IUpdataLandlorAccountAddView;
import com.dorvarel.ui.activity.user.IUpdataLandlorAccountListView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataLandlorAccountListPresenter extends BasePresenter implements
		IUpdataLandlorAccountListPresenter {
	/**
	 * Action codes tag each request so onSuccess can tell which reply arrived, so they must stay
	 * distinct from one another.
	 */
	private final int CODE_GET_LIST = 1000;
	private final int CODE_SET_ACCOUNT = 1001;
	private final int CODE_DELETE_ACCOUNT = 1002;
	private final int CODE_EDIT_ACCOUNT = 1003;
	private final int CODE_ADD_ACCOUNT = 1004;
	private IUpdataLandlorAccountAddView mAddView;
	private IUpdataLandlorAccountListView mListView;
    private int page;
	/**
	 * Constructor for the add/edit screen; mListView stays null here, so only edit and add replies
	 * may be handled by this instance.
	 */
	public UpdataLandlorAccountListPresenter(IUpdataLandlorAccountAddView i) {
		mAddView = i;
	}
	private List<AccountInfoNew> mList;

	public UpdataLandlorAccountListPresenter(IUpdataLandlorAccountListView i) {
		mListView = i;
	}

	@Override
	public void getAccountList(String uid, String pageNum, String pageSize) {
        // Parsed before the request is sent, so a non-numeric pageNum throws NumberFormatException
        // and nothing is requested; onSuccess reads page to decide between replacing and
        // appending.
        page= Integer.parseInt(pageNum);
		TangoApis.getAccountList(uid, pageNum, pageSize, CODE_GET_LIST, this);
	}

	@Override
	public void setDefaultAccount(String uid, String payAccountId) {
		TangoApis.setDefaultAccount(uid, payAccountId, CODE_SET_ACCOUNT, this);
	}
	@Override
	public void deleteAccount(String uid, String payAccountId) {
		TangoApis.deleteAccountInfo(uid, payAccountId, CODE_DELETE_ACCOUNT,this);
	}
	@Override
	public void editAccount(String uid, String id, String payAccount,
			String username, String verifyCode, String areaCode,
			String mobile) {
		TangoApis.editAccount(uid, id, payAccount, username, verifyCode, "2",
				areaCode, mobile, CODE_EDIT_ACCOUNT, this);

	}
	@Override
	public void addAccount(String uid, String type, String verifyCode,
			String payAccount, String username, String areaCode, String mobile) {
		// The type parameter is not forwarded; the same constant "2" used by editAccount is sent
		// in its place.
		TangoApis.addAccountNew(uid, payAccount, username, verifyCode, "2",
				areaCode, mobile, CODE_ADD_ACCOUNT, this);
	}
	@Override
	public void onSuccess(int action, JSONObject value) {
		super.onSuccess(action, value);
		switch (action) {
		case CODE_GET_LIST:
			try {
				JSONObject pageInfo = value.getJSONObject("pageInfo");
				JSONArray jsonArray = pageInfo.getJSONArray("list");
                List<AccountInfoNew> temp=new Gson().fromJson(jsonArray.toString(),new  TypeToken<List<AccountInfoNew>>(){}.getType());
                // The first reply creates the list; later replies clear it only when page is 1,
                // otherwise they append. Example: page 1 with 10 items, then page 2 with 4 items,
                // gives 14 items.
                if (mList==null)mList=new ArrayList<AccountInfoNew>();
                else if (page==1)mList.clear();

                // A page of fewer than 10 items is taken as the last one whatever pageSize was
                // requested: in the example above, page 2 turns load-more off.
                if (temp.size()<10) mListView.setLoadMore(false);
                else mListView.setLoadMore(true);
                mList.addAll(temp);
                mListView.refershList(mList);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case CODE_SET_ACCOUNT:
			mListView.setSuccess();
			break;
		case CODE_DELETE_ACCOUNT:
			mListView.deleteSuccess();
			break;
		case CODE_EDIT_ACCOUNT:
			mAddView.editSuccess();
			break;
		case CODE_ADD_ACCOUNT:
			mAddView.addSuccess();
			break;
		}
	}

	@Override
	public void onFaile(int code, int action, String msg) {
		super.onFaile(code, action, msg);
		// Every failing action shows the server's message as a short toast.
		ToastUtils.showShort(TangoApp.getContext(), msg);
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
	}
}
