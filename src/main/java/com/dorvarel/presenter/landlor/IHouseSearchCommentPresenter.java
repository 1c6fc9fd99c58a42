/*
 * Declares fetching one page of comments for a given house id.
 */
package com.dorvarel.presenter.landlor;

public interface IHouseSearchCommentPresenter {
    void getCommentList(int page, String houseId);
}
