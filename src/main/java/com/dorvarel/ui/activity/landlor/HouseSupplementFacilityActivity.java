/*
 * Shows every facility from HouseFacilitiesUtils as a checklist and pre-ticks those whose ids
 * appear in the listing's facility array. Tapping a row toggles its flag. Finish and back both
 * rebuild mInts from the ticked rows via getInts and compare it with the stored array after
 * sorting, and a changed selection goes to the presenter as a HouseInfo holding only the house id
 * and the new array. When setHouseInfoDetail is called, the screen returns RESULT_OK with no data.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseFacilitiesUtils;
import com.dorvarel.entity.HouseFacilities;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseFacilityAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配套设施界面
 */
public class HouseSupplementFacilityActivity extends BaseActivity implements IHouseSupplementEditView {
    /**
     * Pull-to-load and pull-to-refresh are switched off in initView, so the list is static.
     */
    private XListView lv_house_facility;
    /**
     * Loaded in initData; each row's check flag is the state being edited.
     */
    private List<HouseFacilities> falicityList;
    private HouseInfo mHouseInfo;
    private HouseSupplementEditPresenter mPresenter;
    //公共点击完成
    private TextView tv_right;
    /**
     * Rebuilt by getInts on each finish or back press, and null when nothing is ticked.
     */
    private int[] mInts;
    private HouseFacilityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_facility);
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        setTitle();
        initView();
        // Runs after initView because it attaches the adapter to lv_house_facility.
        initData();
    }

    private void initData() {
        mPresenter = new HouseSupplementEditPresenter(this);
        HouseFacilitiesUtils mFacilityUtils = new HouseFacilitiesUtils(TangoApp.getContext());
        falicityList = mFacilityUtils.getHouseFacilitiesList();
        // Stored ids are turned into strings to match the string ids of the facility rows; for
        // example, {3, 7} becomes ["3", "7"], and the row with id "7" is ticked. A null or empty
        // array leaves the flags as loaded.
        if (mHouseInfo != null && mHouseInfo.getMatingFacility() != null && mHouseInfo.getMatingFacility().length > 0) {
            List<String> list = new ArrayList<String>();
            for (int facilityId : mHouseInfo.getMatingFacility()) {
                list.add(facilityId + "");
            }
            for (int i = 0; i < falicityList.size(); i++) {
                if (list.contains(falicityList.get(i).getId())) {
                    falicityList.get(i).setIsCheck(true);
                } else {
                    falicityList.get(i).setIsCheck(false);
                }
            }
        }
        mAdapter = new HouseFacilityAdapter(this, falicityList);
        lv_house_facility.setAdapter(mAdapter);
        lv_house_facility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (falicityList.get(position - 1).isCheck()) {
                    falicityList.get(position - 1).setIsCheck(false);
                } else {
                    falicityList.get(position - 1).setIsCheck(true);
                }
                // Redraws the list after the flag toggles.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initView() {
        lv_house_facility = (XListView) findViewById(R.id.lv_house_facility);
        tv_right = (TextView) findViewById(R.id.HouseFacilicyTitle).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        lv_house_facility.setPullLoadEnable(false);
        lv_house_facility.setPullRefreshEnable(false);
    }

    private void setTitle() {
        setTitleStr(getString(R.string.house_facility));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInts is rebuilt on every call. Null means no row is ticked.
                getInts();
                if (mInts != null) {
                    // With no stored array, any non-empty selection is saved without a comparison.
                    if (mHouseInfo.getMatingFacility() == null) {
                        HouseInfo houseInfo = new HouseInfo();
                        houseInfo.setHouseId(mHouseInfo.getHouseId());
                        houseInfo.setMatingFacility(mInts);
                        mPresenter.updataHouseSupplement(houseInfo, false);
                    } else {
                        // Sorting both arrays makes the compare order-insensitive: {7, 3} and {3,
                        // 7} both become {3, 7}, so nothing is sent. The stored array is sorted in
                        // place.
                        Arrays.sort(mInts);
                        Arrays.sort(mHouseInfo.getMatingFacility());
                        if (Arrays.equals(mInts, mHouseInfo.getMatingFacility())) {
                            finish();
                        } else {
                            HouseInfo houseInfo = new HouseInfo();
                            houseInfo.setHouseId(mHouseInfo.getHouseId());
                            houseInfo.setMatingFacility(mInts);
                            mPresenter.updataHouseSupplement(houseInfo, false);
                        }
                    }
                } else {
                    // Finish requires at least one ticked facility, and the screen stays open.
                    ToastUtils.showShort(TangoApp.getContext(), "请选择配套设施");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        getInts();
        // Back prompts only when a non-empty selection differs from an existing stored array; an
        // empty selection or no stored array closes at once.
        if (mInts != null) {
            if (mHouseInfo.getMatingFacility() == null) {
                finish();
            } else {
                Arrays.sort(mInts);
                Arrays.sort(mHouseInfo.getMatingFacility());
                if (Arrays.equals(mInts, mHouseInfo.getMatingFacility())) {
                    finish();
                } else {
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HouseInfo houseInfo = new HouseInfo();
                            houseInfo.setHouseId(mHouseInfo.getHouseId());
                            houseInfo.setMatingFacility(mInts);
                            // Saves the mInts built by this onBack call.
                            mPresenter.updataHouseSupplement(houseInfo, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining discards the selection changes.
                            finish();
                        }
                    }, R.color.color_default);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * This rebuilds mInts from ticked rows in list order, parsing the string ids back to int. It
     * sets mInts to null when nothing is ticked.
     */
    private void getInts() {
        mInts = null;
        List<String> temp = new ArrayList<String>();
        for (HouseFacilities houseFacilities : falicityList) {
            if (houseFacilities.isCheck()) {
                temp.add(houseFacilities.getId());
            }
        }
        if (temp != null && temp.size() > 0) {
            mInts = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                // Ids must be decimal integer strings, or Integer.parseInt throws
                // NumberFormatException.
                mInts[i] = Integer.parseInt(temp.get(i));
            }
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The result carries no extras, so the caller gets only RESULT_OK, and the houseInfo
        // argument is unused.
        Intent intent = new Intent(this, HouseSupplementMainActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startLoading() {
        // Loading indicator hooks for the presenter.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
