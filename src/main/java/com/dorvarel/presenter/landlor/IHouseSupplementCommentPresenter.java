package com.dorvarel.presenter.landlor;

/**
 * Is the interface Presenter corresponding to the evaluation activity
 */
public interface IHouseSupplementCommentPresenter {

    /**
     * page and pagesize select the slice; isRefresh comes from the caller.
     */
    void getData(int page, int pagesize, boolean isRefresh);
}
