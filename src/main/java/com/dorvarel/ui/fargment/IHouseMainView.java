/*
 * Contract HouseFragment implements for its house list: new houses, loading dialog, load-more
 * switch, sell-status changes and failure view.
 */
package com.dorvarel.ui.fargment;

import com.dorvarel.entity.HouseListBean;

import java.util.List;

public interface IHouseMainView {
    public void refreshHouseList(List<HouseListBean> houseInfos);
    public void doIntent(String s);
    public void showLoadAnim();
    public void hideLoadAnim();
    public void setLoadMore(boolean isLoad);
    public void handleHouse(String houseId, String putAwayStatus, int position);
    public void failureView();
}
