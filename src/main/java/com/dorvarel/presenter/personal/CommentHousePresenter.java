/*
 * Loads pages of comment-house entries for a user and keeps one growing list that is handed to the
 * view after each reply. getHouse tags page 1 with a refresh code and later pages with an append
 * code, and onSuccess uses that code to decide whether to clear the list first. The counters set
 * in getHouse and consumed in isStaleReply drop an append reply that a newer page 1 request has
 * overtaken.
 */
package com.dorvarel.presenter.personal;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CommentHouse;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.ICommentHouseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentHousePresenter extends BasePresenter{
    private ICommentHouseView mHouseView;
    private int page;
    private List<CommentHouse> commentList;

    private final int CODE_GET_HOUSE = 1000;
    private final int CODE_REFRESH_HOUSE = 1001;
    // Later-page requests still awaiting a reply, and how many of those were sent before the
    // latest page 1 request and so no longer belong to the list.
    private int pendingMore;
    private int staleMore;

    public CommentHousePresenter(ICommentHouseView view){
        mHouseView = view;
    }

    public void getHouse(String uid, int page, int row, boolean showLoadingFlag) {
        if (showLoadingFlag) {
            mHouseView.showLoadingDialog();
        }
        if (page == 1) {
            // Every later-page request still in flight becomes stale once page 1 is asked for
            // again.
            staleMore = pendingMore;
        } else {
            pendingMore++;
        }
        TangoApis.getCommentHouse(uid, "" + page, "" + row, page == 1 ? CODE_REFRESH_HOUSE : CODE_GET_HOUSE, this);
        // A page 1 reply, which replaces the list, comes back under its own action code; later
        // pages are appended.
        this.page = page;
    }

    /**
     * Called for every reply, success or failure, so the counters stay matched with requests.
     * Example: page 2 is sent (pendingMore 1), then page 1 (staleMore 1); the page 2 reply brings
     * both to 0 and returns true, so it is dropped.
     */
    private boolean isStaleReply(int action) {
        if (action != CODE_GET_HOUSE) {
            return false;
        }
        if (pendingMore > 0) {
            pendingMore--;
        }
        if (staleMore > 0) {
            staleMore--;
            return true;
        }
        return false;
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        mHouseView.hideLoadingDialog();
        if (isStaleReply(action)) {
            return;
        }
        JSONObject object = value.optJSONObject("pageInfo");
        if (object != null) {
            JSONArray array = object.optJSONArray("list");
            if (array != null) {
                List<CommentHouse> temp = new Gson().fromJson(array.toString(), new TypeToken<List<CommentHouse>>() {
                }.getType());
                if (commentList == null) {
                    commentList = new ArrayList<>();
                } else if (action == CODE_REFRESH_HOUSE) {
                    commentList.clear();
                }
                // A page of fewer than 15 items, for instance 12, gives setListIsLoad(false); 15
                // or more gives true, whatever row count was requested.
                if(temp.size()<15){
                    mHouseView.setListIsLoad(false);
                }else {
                    mHouseView.setListIsLoad(true);
                }
                commentList.addAll(temp);
                mHouseView.setData(commentList);
            }
        }
    }

    @Override
    public void  onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        isStaleReply(action);
        mHouseView.hideLoadingDialog();
        mHouseView.toast(msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        isStaleReply(action);
        mHouseView.hideLoadingDialog();
    }
}
