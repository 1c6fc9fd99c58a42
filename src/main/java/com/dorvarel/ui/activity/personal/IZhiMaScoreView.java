package com.dorvarel.ui.activity.personal;

/**
 * @Title: 芝麻信用分数 正在获取接口
 * @Package com.dorvarel.ui.activity.personal
 */

public interface IZhiMaScoreView {
    /**
     * The score is delivered as a String through refreshScore, not as a number.
     */
    void disLoadingDialog();

    /**
     * 刷新分数
     * @param score 分数
     */
    void refreshScore(String score);

    void showLoadingDialog();

    /**
     * toast
     * @param str
     */
    void toast(String str);
}
