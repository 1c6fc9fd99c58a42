/*
 * Income detail view contract: loading start and stop, plus getData and refreshData, each handing
 * over a list of IncomeInfo.
 */
package com.dorvarel.ui.activity.personal;

import com.dorvarel.entity.IncomeInfo;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IIncomeDetailView extends IBase{
    void startLoading();

    void stopLoading();

    void getData(List<IncomeInfo> mList);

    void refreshData(List<IncomeInfo> mList);
}
