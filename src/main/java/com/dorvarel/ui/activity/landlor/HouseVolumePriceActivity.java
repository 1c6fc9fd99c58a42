/*
 * Shows a house's price calendar in a grid with sticky headers. onCreate reads the house passed
 * under the "houseInfo" extra, sets the title and back button, then builds a
 * HouseVolumePricePresenter and hands it that house. The grid gets its adapter later, through
 * refreshCalendar. Taps on grid cells go to the presenter with their position and cell view, and
 * clearFlag forwards to the presenter's clearCalendarBookStatus.
 */
package com.dorvarel.ui.activity.landlor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.landlor.HouseVolumePricePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HousePriceCalendarAdapter;
import com.dorvarel.ui.view.stickygridheaders.StickyGridHeadersGridView;

public class HouseVolumePriceActivity extends BaseActivity implements IHouseVolumePriceView {
    private StickyGridHeadersGridView gv_calendar;
    private HouseVolumePricePresenter houseVolumePricePresenter;
    private HouseListBean houseModel;
    /*****************************************************************************************************************/
    /**********************************************    Activity生命周期   **********************************************/
    /*****************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housevolumeprice);
        // getIntentData must run before initView, because initView hands houseModel to the
        // presenter. If the extra is missing or is not a HouseListBean, the exception is only
        // printed and houseModel stays null.
        getIntentData();
        setTitle();
        initView();
    }

    /*****************************************************************************************************************/
    /*********************************************    内部方法   ******************************************************/
    /*****************************************************************************************************************/

    /**
     * 获取Intent
     */
    private void getIntentData() {
        try {
            houseModel = (HouseListBean) getIntent().getExtras().get("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头标题
     */
    private void setTitle() {
        setTitleStr(getString(R.string.house_price_volume));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        gv_calendar = (StickyGridHeadersGridView) findViewById(R.id.gv_calendar);
        //处理数据
        houseVolumePricePresenter = new HouseVolumePricePresenter(this, HouseVolumePriceActivity.this);
        // initData receives houseModel even when it is null; the grid has no adapter until
        // refreshCalendar is called.
        houseVolumePricePresenter.initData(houseModel);
        //格子选中点击事件
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseVolumePricePresenter.setCalendarPrice(position, view);
            }
        });
    }

    /**
     * 更新
     */
    @Override
    public void refreshCalendar(HousePriceCalendarAdapter calendarAdapter) {
        // Each call replaces the grid's adapter, so the whole calendar is rebound from the new
        // one.
        gv_calendar.setAdapter(calendarAdapter);
    }

    @Override
    public void clearFlag() {
        // Needs the presenter that initView creates; called before initView ran, the presenter
        // field would still be null.
        houseVolumePricePresenter.clearCalendarBookStatus();
    }
}
