/*
 * Loading callbacks, a comment-list refresh carrying an isRefresh flag, and reply and delete
 * success signals. Also a toast text and a boolean passed to setListIsLoad.
 */
package com.dorvarel.ui.activity.landlor;

import com.dorvarel.entity.CommentBean;

import java.util.List;

public interface IHouseSupplementCommentView {

    public void startLoading();

    public void stopLoading();

    public void refreshData(List<CommentBean> list, boolean isRefresh);

    void replySuccess();

    void deleteSuccess();

    void toast(String str);

    void setListIsLoad(boolean isLoad);
}
