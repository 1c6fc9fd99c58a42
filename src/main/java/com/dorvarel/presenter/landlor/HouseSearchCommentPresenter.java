/*
 * Loads a house's comments page by page and gives the view an adapter over every comment fetched
 * so far. getCommentList requests the current page tagged CommentAction, and the BasePresenter
 * callbacks for that action arrive here. A parsed reply becomes HouseComment objects, which are
 * appended to allComments and wrapped in a fresh adapter, and page moves on by one; a short page
 * stops further loading. Failures, replies without a list and parse errors all go through
 * OnErrorInfo. Only initPage resets page, not a flag-0 reload.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.view.View;

import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseComment;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSearchDetailsView;
import com.dorvarel.ui.adapter.HouseDetailCommentAdapter;
import com.dorvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取搜到房子评论
 *
 */

public class HouseSearchCommentPresenter extends BasePresenter implements
        IHouseSearchCommentPresenter {

    private IHouseSearchDetailsView iHouseSearchCommentView;
    private Context context;
    /**
     * Action tag sent with the request; each callback acts only when action equals it, so replies
     * for other actions get the BasePresenter behaviour alone.
     */
    private final int CommentAction = 10001;
    private HouseDetailCommentAdapter commentAdapter;
    private List<HouseComment> allComments = new ArrayList<>();
    /**
     * Next page to request, starting at 1; onSuccess adds one after each parsed page and initPage
     * sets it back to 1.
     */
    private int page;
    /**
     * Page size sent with every request, and also the last-page threshold: fewer than this many
     * items means nothing more to load.
     */
    private int num;

    public HouseSearchCommentPresenter(IHouseSearchDetailsView iHouseSearchCommentView,
                                       Context context) {
        this.page = 1;
        this.num = 10;
        this.iHouseSearchCommentView = iHouseSearchCommentView;
        this.context = context;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case CommentAction:
                try {
                    // A missing pageInfo or list throws and lands in the catch; an empty list
                    // string goes to OnErrorInfo, and in both cases page stays unchanged.
                    if (StringUtils.isEmpty(value.getJSONObject("pageInfo")
                            .getString("list"))) {
                        OnErrorInfo();
                        return;
                    }
                    JSONArray jsonArray = value.getJSONObject("pageInfo")
                            .getJSONArray("list");
                    ArrayList<HouseComment> comments = new ArrayList<HouseComment>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cJsonObject = jsonArray.getJSONObject(i);
                        HouseComment comment = new HouseComment();
                        String content = cJsonObject.getString("content");
                        String avator = cJsonObject.getString("avatar");
                        String nickname = cJsonObject.getString("nickname");
                        String createTime = cJsonObject
                                .getString("createTime");
                        comment.setContent(content);
                        comment.setAvatar(avator);
                        comment.setNickname(nickname);
                        comment.setCreateTime(createTime);
                        comments.add(comment);
                    }
                    // E.g. a reply of 7 comments with num 10 calls stopLoad, while exactly 10
                    // calls pullLoad so the view may ask for the next page.
                    if (comments != null && comments.size() < num) {
                        iHouseSearchCommentView.stopLoad();
                    } else {
                        iHouseSearchCommentView.pullLoad();
                    }
                    allComments.addAll(comments);
                    // A new adapter is built over the whole accumulated list for every page, so
                    // the view shows all pages fetched since the last clear.
                    commentAdapter = new HouseDetailCommentAdapter(allComments,
                            context);
                    iHouseSearchCommentView.setCommentAdapter(commentAdapter);
                    // Advanced only after the page parsed without error, so a failed page is
                    // requested again with the same number.
                    page = page + 1;
                } catch (Exception e) {
                    OnErrorInfo();
                }
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case CommentAction:
                OnErrorInfo();
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case CommentAction:
                OnErrorInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iHouseSearchCommentView = null;
        context = null;
    }

    @Override
    public void getCommentList(int flag, String houseId) {
        // Flag 0 drops earlier comments before requesting; any other flag appends. Clearing does
        // not touch page, so a fresh first page needs initPage before this call.
        if (flag == 0) {
            allComments.clear();
        }
        TangoApis.getCommentList(houseId, null, 0, page, num, CommentAction,
                this);
    }

    private void OnErrorInfo() {
        // With comments already loaded, the existing adapter is refilled and the no-comment view
        // hidden; with none, only pullLoad runs, so the view's loading state is restored either
        // way.
        if (allComments != null && allComments.size() > 0) {
            iHouseSearchCommentView.setNoCommentVisibilty(View.GONE);
            commentAdapter.setData(allComments);
        }
        iHouseSearchCommentView.pullLoad();
    }

    public void initPage() {
        page = 1;
    }
}
