package com.dorvarel.presenter;

/**
 * Declares the start-up steps for data, static data and version checks.
 */
public interface IStartPresenter {
    void getData();
    void isUpdateStaticData();      //数据是否更新
    void checkVersion();        //版本更新
    void getAllStaticData();        //获取静态资源
}
