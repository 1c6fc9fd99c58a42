/*
 * Declares region lookups on three levels: local presence checks by province, city or area id, and
 * fetching each level's list keyed by its parent id, starting from a country id.
 */
package com.dorvarel.presenter.landlor;

/**
 * 房东添加地址处理类
 */
public interface IHouseSupplementSpcaPresenter {
    void initData();

    //判断本地是否有改区域
    boolean isHasProvince(String provinceId);

    //判断本地是否有改城市
    boolean isHasCity(String cityId);

    //判断本地是否有改街区
    boolean isHasArea(String areaId);

    //联网获取对应ProvinceId列表
    void provinces(String countryId);

    //联网获取对应cityid列表
    void cities(String provinceId);

    //联网获取对应的地区ID列表
    void areas(String cityId);
}
