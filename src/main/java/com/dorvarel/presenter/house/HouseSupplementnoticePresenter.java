/*
 * Drives the house-rules step. initData loads two string arrays, labels and codes, from resources
 * into a HouseFurnitureAdapter together with the already selected limits and the house status,
 * then gives the adapter to the view's grid. updaterHouseInfo copies the adapter's selection and
 * the notice text into the given HouseInfo, hands it to the view's doIntent and returns it.
 * initData has to run first, because it creates the adapter.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.content.res.Resources;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.house.IHouseSupplementnoticeView;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;
import com.dorvarel.utils.ArrayListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建房源-设置条款
 */
public class HouseSupplementnoticePresenter implements IHouseSupplementnoticePresenter {
    /**
     * Replaced with lists built from resource arrays in initData.
     */
    private List<String> ls_prohibit = new ArrayList<>();
    private List<String> ls_prohibit_code = new ArrayList<>();
    private HouseFurnitureAdapter houseFurnitureAdapter;
    /**
     * Replaced by the caller's entity in updaterHouseInfo.
     */
    private HouseInfo houseInfo = new HouseInfo();

    private Context context;
    private IHouseSupplementnoticeView iHouseSupplementnotice;
    private Resources resources;

    public HouseSupplementnoticePresenter(Context context, IHouseSupplementnoticeView ihouseSupplementnotice, Resources resources) {
        this.context = context;
        iHouseSupplementnotice = ihouseSupplementnotice;
        this.resources = resources;
    }

    @Override
    public void initData(List<Integer> list, String houseStatus) {
        ls_prohibit = ArrayListUtils.asList(resources.getStringArray(R.array.house_price_behavior));
        ls_prohibit_code = ArrayListUtils.asList(resources.getStringArray(R.array.house_price_behavior_code));
        houseFurnitureAdapter = new HouseFurnitureAdapter(context, ls_prohibit, ls_prohibit_code, list, houseStatus);
        iHouseSupplementnotice.refreshGridView(houseFurnitureAdapter);
    }

    @Override
    public HouseInfo updaterHouseInfo(HouseInfo entity, String notice) {
        // The entity itself is kept and changed, not a copy, so the caller's object receives the
        // new limits and notice.
        houseInfo = entity;
        houseInfo.setHouseLimits(houseFurnitureAdapter.getSelectList());
        houseInfo.setNotice(notice);
        iHouseSupplementnotice.doIntent(houseInfo);
        return houseInfo;
    }

}
