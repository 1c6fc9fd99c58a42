/*
 * View contract that receives CommentHouse data, a list-load flag, loading-dialog show and hide
 * calls, and toast text.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.CommentHouse;

import java.util.List;

public interface ICommentHouseView {
    
    void setData(List<CommentHouse> data);

    void setListIsLoad(boolean isLoad);

    void showLoadingDialog();

    void toast(String text);

    void hideLoadingDialog();
}
