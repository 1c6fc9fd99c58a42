/*
 * Lets a landlord tick which forbidden acts apply to a house and save the ticked set. onCreate
 * reads the HouseInfo extra. initView loads every act from HouseForbiddingActUtils, pre-ticks
 * those whose id appears in the house's saved limit list, and makes each item tap toggle its flag.
 * getInts turns the ticked ids into mInts, which the finish button and onBack compare with the
 * saved list to decide between finishing and calling HouseSupplementEditPresenter. When the
 * presenter reports back through setHouseInfoDetail, mInts is written into mHouseInfo and returned
 * as the activity result.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.HouseForbiddingActUtils;
import com.dorvarel.entity.HouseForbiddingAct;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseLimitAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 禁止
 */
public class HouseSupplementNoDoingActivity extends BaseActivity implements IHouseSupplementEditView {

    private ListView lv_no_doing;
    /**
     * Every act from the local store; its isCheck flags are the only record of the user's current
     * choice.
     */
    private List<HouseForbiddingAct> mList;
    private HouseLimitAdapter mAdapter;
    private HouseInfo mHouseInfo;
    private HouseSupplementEditPresenter mPresenter;
    private TextView tv_right;
    /**
     * Ids of the ticked acts as ints, rebuilt by getInts before each comparison and sent in the
     * update request; setHouseInfoDetail copies it into mHouseInfo.
     */
    private int[] mInts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_no_doing);
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        initTitle();
        initView();
    }

    private void initView() {
        TextView tv_right = (TextView) findViewById(R.id.no_doing_title)
                .findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        mPresenter = new HouseSupplementEditPresenter(this);
        lv_no_doing = (ListView) findViewById(R.id.lv_no_doing);
        HouseForbiddingActUtils mUtils = new HouseForbiddingActUtils(this);
        mList = mUtils.getHouseForbiddingActList();
        // Ticks are reset only when a non-empty saved list exists; otherwise each act keeps
        // whatever flag the store loaded it with.
        if (mHouseInfo != null && mHouseInfo.getInhomeRule().getHouseLimitList() != null &&
                mHouseInfo.getInhomeRule().getHouseLimitList().length > 0) {
            // Saved ids are ints while act ids are strings, so each saved id is turned into text
            // first: a saved 3 becomes "3" and matches an act whose id is "3".
            List<String> list = new ArrayList<>();
            for (int i : mHouseInfo.getInhomeRule().getHouseLimitList()) {
                list.add(i + "");
            }
            for (int i = 0; i < mList.size(); i++) {
                if (list.contains(mList.get(i).getId())) {
                    mList.get(i).setIsCheck(true);
                } else {
                    mList.get(i).setIsCheck(false);
                }
            }
        }
        mAdapter = new HouseLimitAdapter(this, mList);
        lv_no_doing.setAdapter(mAdapter);
        lv_no_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row and redraws; nothing is saved until finish or back.
                if (mList.get(position).isCheck()) {
                    mList.get(position).setIsCheck(false);
                } else {
                    mList.get(position).setIsCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitle() {
        setTitleStr(getString(R.string.house_no_doing));

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes mInts from the current ticks before deciding.
                getInts();
                if (mInts != null) {
                    // With no saved list the update is sent even when nothing is ticked, so an
                    // empty array can be stored.
                    if (mHouseInfo.getInhomeRule().getHouseLimitList() == null) {
                        // The request carries only the house id and the new limit list, set
                        // through the new HouseInfo's own inhome rule.
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        newInfo.getInhomeRule().setHouseLimitList(mInts);
                        mPresenter.updataHouseSupplement(newInfo, false);
                    } else {
                        // Both arrays are sorted in place so the same ids in a different order
                        // compare equal, e.g. {5,2} and {2,5}; this also reorders the array held
                        // in mHouseInfo.
                        Arrays.sort(mInts);
                        Arrays.sort(mHouseInfo.getInhomeRule().getHouseLimitList());
                        if (Arrays.equals(mInts, mHouseInfo.getInhomeRule().getHouseLimitList())) {
                            finish();
                        } else {
                            HouseInfo newInfo = new HouseInfo();
                            newInfo.setHouseId(mHouseInfo.getHouseId());
                            newInfo.getInhomeRule().setHouseLimitList(mInts);
                            mPresenter.updataHouseSupplement(newInfo, false);
                        }
                    }
                } else {
                    finish();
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
        if (mInts != null) {
            // With no saved list and nothing checked, back leaves without asking.
            if (mHouseInfo.getInhomeRule().getHouseLimitList() == null && mInts.length == 0) {
                finish();
            } else {
                // Example: with no saved list and id 2 ticked, the first branch is skipped and
                // Arrays.equals against null returns false, so the save dialog appears.
                Arrays.sort(mInts);
                if (mHouseInfo.getInhomeRule().getHouseLimitList() != null) {
                    Arrays.sort(mHouseInfo.getInhomeRule().getHouseLimitList());
                }
                if (Arrays.equals(mInts, mHouseInfo.getInhomeRule().getHouseLimitList())) {
                    finish();
                } else {
                    // Saving sends the update and leaves the screen open until setHouseInfoDetail
                    // finishes it; declining discards the ticks.
                    showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    HouseInfo newInfo = new HouseInfo();
                                    newInfo.setHouseId(mHouseInfo.getHouseId());
                                    newInfo.getInhomeRule().setHouseLimitList(mInts);
                                    mPresenter.updataHouseSupplement(newInfo, false);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            R.color.color_default);
                }
            }
        } else {
            finish();
        }

    }


    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is not read; the result is mHouseInfo carrying the limit list
        // from the last getInts call, which is the array just sent.
        mHouseInfo.getInhomeRule().setHouseLimitList(mInts);
        Intent intent = new Intent();
        intent.putExtra("houseInfo", mHouseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the ids of ticked acts in list order and parses each with Integer.parseInt, so
     * every act id must be a numeric string or a NumberFormatException is thrown. No ticks gives
     * an empty array.
     */
    private void getInts() {
        List<String> temp = new ArrayList<>();
        for (HouseForbiddingAct houseFacilities : mList) {
            if (houseFacilities.isCheck()) {
                temp.add(houseFacilities.getId());
            }
        }
        if (temp != null && temp.size() > 0) {
            mInts = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                mInts[i] = Integer.parseInt(temp.get(i));
            }
        } else {
            mInts = new int[0];
        }
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
