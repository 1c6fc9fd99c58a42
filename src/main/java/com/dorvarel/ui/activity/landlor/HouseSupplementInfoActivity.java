/*
 * Shows and edits the basic facts of one house listing: size, layout, guest counts, beds and the
 * number of units of the same type. initView reads the "houseInfo" extra into the labels, treats
 * "0" or empty values as unset, and writes a default layout and unit count into the model. Taps
 * are tagged with the house and handed to HouseSupplementInfoPresenter, which reports a choice
 * back through refreshData with a tag from 1 to 5. refreshData turns the chosen text into a stored
 * number, updates the local house and sends only that field through HouseSupplementEditPresenter,
 * whose answer arrives in setHouseInfoDetail.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;

/**
 * 房源详情
 */
public class HouseSupplementInfoActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementInfoView,IHouseSupplementEditView {
    /**
     * Handles row taps and returning screens, and calls refreshData with the user's choice.
     */
    private HouseSupplementInfoPresenter houseSupplementInfoPresenter;
    /**
     * Sends each changed field to the server, and its replies come back through
     * setHouseInfoDetail.
     */
    private HouseSupplementEditPresenter houseSupplementUpdataPresenter;
    // 房源面积
    private TextView et_house_size;
    //房源户型
    private TextView tv_house_type;
    //入住人数
    private TextView tv_house_people;
    //可住人数
    private TextView tv_house_max_people;
    //床型
    private TextView tv_house_bed_type;
    //房型数量
    private TextView tv_house_type_num;
    //保存房源信息
    private HouseInfo houseInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_info);
        // initIntent must run before initView, because initView reads houseInfo to fill the
        // labels.
        initIntent();
        initTitle();
        initView();
    }


    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        LogUtils.e("HouseSupplementInfoActivity==" + houseInfo);
    }

    private void initView() {
        //房源面积
        et_house_size = (TextView) findViewById(R.id.et_house_size);
        et_house_size.setOnClickListener(this);
        //房源户型
        RelativeLayout rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
        rl_house_type.setOnClickListener(this);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);
        //入住人数
        RelativeLayout rl_house_people = (RelativeLayout) findViewById(R.id.rl_house_people);
        rl_house_people.setOnClickListener(this);
        tv_house_people = (TextView) findViewById(R.id.tv_house_people);
        //可住人数
        RelativeLayout rl_house_max_people = (RelativeLayout) findViewById(R.id.rl_house_max_people);
        rl_house_max_people.setOnClickListener(this);
        tv_house_max_people = (TextView) findViewById(R.id.tv_house_max_people);
        //床型
        RelativeLayout rl_house_bed_type = (RelativeLayout) findViewById(R.id.rl_house_bed_type);
        rl_house_bed_type.setOnClickListener(this);
        tv_house_bed_type = (TextView) findViewById(R.id.tv_house_bed_type);
        //房型数量
        RelativeLayout rl_house_type_num = (RelativeLayout) findViewById(R.id.rl_house_type_num);
        rl_house_type_num.setOnClickListener(this);
        tv_house_type_num = (TextView) findViewById(R.id.tv_house_type_num);
        if (houseInfo != null) {
            if (houseInfo.getHouseInfo() != null) {
                if (!TextUtils.isEmpty(houseInfo.getHouseInfo().getRoomsize())) {
                    // A size of "0" counts as unset and shows an empty field. An empty or null
                    // size leaves the field as it was laid out.
                    if (TextUtils.equals(houseInfo.getHouseInfo().getRoomsize(), "0")) {
                        et_house_size.setText("");
                    } else {
                        et_house_size.setText(houseInfo.getHouseInfo().getRoomsize());
                    }
                }
                if (houseInfo.getHouseInfo().getRoomType() != null) {
                    // A room count of "0" is treated as no layout. The screen then shows and
                    // stores 1 room with 0 of everything else.
                    if (TextUtils.equals(houseInfo.getHouseInfo().getRoomType().getRoomnum(), "0")) {
                        tv_house_type.setText("1室0厅0卫0厨0阳台");
                        houseInfo.getHouseInfo().getRoomType().setRoomnum("1");
                        houseInfo.getHouseInfo().getRoomType().setOfficenum("0");
                        houseInfo.getHouseInfo().getRoomType().setBathnum("0");
                        houseInfo.getHouseInfo().getRoomType().setKitchenum("0");
                        houseInfo.getHouseInfo().getRoomType().setBalconynum("0");
                    } else {
                        // For example, the values 2, 1, 1, 1 and 0 display as "2室1厅1卫1厨0阳台".
                        tv_house_type.setText(houseInfo.getHouseInfo().getRoomType().getRoomnum() + "室" + houseInfo.getHouseInfo().getRoomType().getOfficenum() + "厅" + houseInfo.getHouseInfo().getRoomType().getBathnum() + "卫" + houseInfo.getHouseInfo().getRoomType().getKitchenum() + "厨" + houseInfo.getHouseInfo().getRoomType().getBalconynum() + "阳台");
                        LogUtils.e("va====" + houseInfo.getHouseInfo().getRoomType().getRoomnum() + "室" + houseInfo.getHouseInfo().getRoomType().getOfficenum() + "厅" + houseInfo.getHouseInfo().getRoomType().getBathnum() + "卫" + houseInfo.getHouseInfo().getRoomType().getKitchenum() + "厨" + houseInfo.getHouseInfo().getRoomType().getBalconynum() + "阳台");
                    }
                } else {
                    tv_house_type.setText("1室0厅0卫0厨0阳台");
                    // With no room type, a new bean gets the same defaults. This means refreshData
                    // case 1 finds a room type whenever getHouseInfo() was non-null here.
                    houseInfo.getHouseInfo().setRoomType(new HouseInfo.HouseInfoBean.RoomTypeBean());
                    houseInfo.getHouseInfo().getRoomType().setRoomnum("1");
                    houseInfo.getHouseInfo().getRoomType().setOfficenum("0");
                    houseInfo.getHouseInfo().getRoomType().setBathnum("0");
                    houseInfo.getHouseInfo().getRoomType().setKitchenum("0");
                    houseInfo.getHouseInfo().getRoomType().setBalconynum("0");
                }
                if (!TextUtils.isEmpty(houseInfo.getHouseInfo().getGuestNum())) {
                    // A guest count of "0", empty or null shows blank. Any other count gets "人",
                    // so "4" shows "4人".
                    if (TextUtils.equals(houseInfo.getHouseInfo().getGuestNum(), "0")) {
                        tv_house_people.setText("");
                    } else {
                        tv_house_people.setText(houseInfo.getHouseInfo().getGuestNum() + "人");
                    }
                } else {
                    tv_house_people.setText("");
                }
                if (!TextUtils.isEmpty(houseInfo.getHouseInfo().getMaxguestNum())) {
                    if (TextUtils.equals(houseInfo.getHouseInfo().getMaxguestNum(), "0")) {
                        tv_house_max_people.setText("");
                    } else {
                        tv_house_max_people.setText(houseInfo.getHouseInfo().getMaxguestNum() + "人");
                    }
                } else {
                    tv_house_max_people.setText("");
                }
                // The number of bed entries is shown with "项" only when the list has at least one
                // entry. Otherwise the label keeps its text from the layout.
                if (houseInfo.getHouseInfo().getHouseBeds() != null && !TextUtils.isEmpty(houseInfo.getHouseInfo().getHouseBeds().size() + "") && houseInfo.getHouseInfo().getHouseBeds().size() > 0) {
                    tv_house_bed_type.setText(getString(R.string.house_have_add_bed) + houseInfo.getHouseInfo().getHouseBeds().size() + "项");
                }
                if (!TextUtils.isEmpty(houseInfo.getHouseInfo().getSameTypeNum())) {
                    // A unit count of "0" or empty shows blank but stores "1" in the model, so the
                    // model holds at least one unit.
                    if (TextUtils.equals(houseInfo.getHouseInfo().getSameTypeNum(), "0")) {
                        tv_house_type_num.setText("");
                        houseInfo.getHouseInfo().setSameTypeNum("1");
                    } else {
                        tv_house_type_num.setText(houseInfo.getHouseInfo().getSameTypeNum() + "套");
                    }
                } else {
                    tv_house_type_num.setText("");
                    houseInfo.getHouseInfo().setSameTypeNum("1");
                }

            }
        }

        // Both presenters are created after the views and the model are set up, with this activity
        // as their view.
        houseSupplementInfoPresenter = new HouseSupplementInfoPresenter(this, this);
        houseSupplementUpdataPresenter = new HouseSupplementEditPresenter(this);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result.
                finish();
            }
        });
        setTitleStr("房源信息");

    }

    @Override
    public void onClick(View v) {
        // Any tap, including one on the size field, makes that field unfocusable before the
        // presenter handles it.
        et_house_size.setFocusable(false);
        // The presenter reads the house from the view's tag, so it gets the same object this
        // activity keeps.
        v.setTag(houseInfo);
        houseSupplementInfoPresenter.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10：床型页面返回
        if (10 == requestCode && data != null) {
            // The bed screen returns the bed count as a string. For example, "2" shows the added
            // text with "2项", while "0", "" or a missing extra shows the no-bed hint.
            String size = data.getStringExtra("houseBeds");
            LogUtils.i("s===" + size);
            if (size != null && !size.equals("")) {
                if (Integer.parseInt(size) > 0) {
                    tv_house_bed_type.setText(getString(R.string.house_have_add_bed) + size + "项");
                } else {
                    tv_house_bed_type.setText(getString(R.string.house_no_add_bed_hint));
                }
            } else {
                tv_house_bed_type.setText(getString(R.string.house_no_add_bed_hint));
            }
        }
        // Every result, including request 10, is also passed on to the presenter.
        houseSupplementInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshData(HouseInfo info, int tag) {
        // Tags 1 to 5 cover layout, guest count, maximum guests, unit count and size, and any
        // other tag does nothing. Each case builds a fresh HouseInfo with only the house id and
        // the changed field, so the update carries just that field.
        switch (tag) {
            case 1:
                //房源户型
                tv_house_type.setText("" + info.getHouseInfo().getRoomType().getRoomnum() + info.getHouseInfo().getRoomType().getOfficenum() + info.getHouseInfo().getRoomType().getBathnum() + info.getHouseInfo().getRoomType().getKitchenum() + info.getHouseInfo().getRoomType().getBalconynum());
                // The room count is the list position plus one, and the other four values are the
                // position itself. For example, a room choice at position 2 stores "3" and a hall
                // choice at position 0 stores "0". A text missing from the list gives indexOf -1,
                // so the room count becomes "0".
                houseInfo.getHouseInfo().getRoomType().setRoomnum("" + (HouseSupplementInfoPresenter.ls_shi.indexOf(info.getHouseInfo().getRoomType().getRoomnum()) + 1));
                houseInfo.getHouseInfo().getRoomType().setOfficenum("" + (HouseSupplementInfoPresenter.ls_ting.indexOf(info.getHouseInfo().getRoomType().getOfficenum())));
                houseInfo.getHouseInfo().getRoomType().setBathnum("" + (HouseSupplementInfoPresenter.ls_wei.indexOf(info.getHouseInfo().getRoomType().getBathnum())));
                houseInfo.getHouseInfo().getRoomType().setKitchenum("" + (HouseSupplementInfoPresenter.ls_chu.indexOf(info.getHouseInfo().getRoomType().getKitchenum())));
                houseInfo.getHouseInfo().getRoomType().setBalconynum("" + (HouseSupplementInfoPresenter.ls_yang.indexOf(info.getHouseInfo().getRoomType().getBalconynum())));

                HouseInfo houseInfo4 = new HouseInfo();
                HouseInfo.HouseInfoBean houseInfoBean4 = new HouseInfo.HouseInfoBean();
                HouseInfo.HouseInfoBean.RoomTypeBean roomTypeBean = new HouseInfo.HouseInfoBean.RoomTypeBean();
                // The request repeats the same index lookups, so it carries the same five numbers
                // just written to the local model.
                roomTypeBean.setRoomnum("" + (HouseSupplementInfoPresenter.ls_shi.indexOf(info.getHouseInfo().getRoomType().getRoomnum()) + 1));
                roomTypeBean.setBalconynum("" + (HouseSupplementInfoPresenter.ls_yang.indexOf(info.getHouseInfo().getRoomType().getBalconynum())));
                roomTypeBean.setBathnum("" + (HouseSupplementInfoPresenter.ls_wei.indexOf(info.getHouseInfo().getRoomType().getBathnum())));
                roomTypeBean.setKitchenum("" + (HouseSupplementInfoPresenter.ls_chu.indexOf(info.getHouseInfo().getRoomType().getKitchenum())));
                roomTypeBean.setOfficenum("" + (HouseSupplementInfoPresenter.ls_ting.indexOf(info.getHouseInfo().getRoomType().getOfficenum())));
                houseInfoBean4.setRoomType(roomTypeBean);
                houseInfo4.setHouseInfo(houseInfoBean4);
                houseInfo4.setHouseId(houseInfo.getHouseId());
                houseSupplementUpdataPresenter.updataHouseSupplement(houseInfo4, true);
                break;
            case 2:
                //入住人数
                houseInfo.getHouseInfo().setGuestNum("" + (HouseSupplementInfoPresenter.ls_people.indexOf(info.getHouseInfo().getGuestNum()) + 1));

                HouseInfo houseInfo3 = new HouseInfo();
                HouseInfo.HouseInfoBean houseInfoBean3 = new HouseInfo.HouseInfoBean();
                houseInfoBean3.setGuestNum("" + (HouseSupplementInfoPresenter.ls_people.indexOf(info.getHouseInfo().getGuestNum()) + 1));
                houseInfo3.setHouseInfo(houseInfoBean3);
                houseInfo3.setHouseId(houseInfo.getHouseId());
                houseSupplementUpdataPresenter.updataHouseSupplement(houseInfo3, true);

                // Unlike initView, no "人" is added here; the chosen text is shown as given.
                tv_house_people.setText(info.getHouseInfo().getGuestNum());
                break;
            case 3:
                //可住人数
                houseInfo.getHouseInfo().setMaxguestNum("" + (HouseSupplementInfoPresenter.ls_max_people.indexOf(info.getHouseInfo().getMaxguestNum()) + 1));

                HouseInfo houseInfo2 = new HouseInfo();
                HouseInfo.HouseInfoBean houseInfoBean2 = new HouseInfo.HouseInfoBean();
                houseInfo2.setHouseInfo(houseInfoBean2);
                houseInfo2.setHouseId(houseInfo.getHouseId());
                houseInfo2.getHouseInfo().setMaxguestNum("" + (HouseSupplementInfoPresenter.ls_max_people.indexOf(info.getHouseInfo().getMaxguestNum()) + 1));
                houseSupplementUpdataPresenter.updataHouseSupplement(houseInfo2, true);


                tv_house_max_people.setText("" + info.getHouseInfo().getMaxguestNum());
                break;
            case 4:
                //房型数量
                houseInfo.getHouseInfo().setSameTypeNum("" + (HouseSupplementInfoPresenter.ls_house_num.indexOf(info.getHouseInfo().getSameTypeNum()) + 1));

                HouseInfo houseInfo1 = new HouseInfo();
                HouseInfo.HouseInfoBean houseInfoBean1 = new HouseInfo.HouseInfoBean();
                houseInfo1.setHouseInfo(houseInfoBean1);
                houseInfo1.setHouseId(houseInfo.getHouseId());
                houseInfo1.getHouseInfo().setSameTypeNum("" + (HouseSupplementInfoPresenter.ls_house_num.indexOf(info.getHouseInfo().getSameTypeNum()) + 1));
                houseSupplementUpdataPresenter.updataHouseSupplement(houseInfo1, true);

                tv_house_type_num.setText("" + info.getHouseInfo().getSameTypeNum());
                break;
            case 5:
                //房源面积
                HouseInfo houseInfo5 = new HouseInfo();
                HouseInfo.HouseInfoBean houseInfoBean5 = new HouseInfo.HouseInfoBean();
                houseInfo5.setHouseInfo(houseInfoBean5);
                houseInfo5.setHouseId(houseInfo.getHouseId());
                houseInfo5.getHouseInfo().setRoomsize(info.getHouseInfo().getRoomsize());
                houseSupplementUpdataPresenter.updataHouseSupplement(houseInfo5, true);
                et_house_size.setText(info.getHouseInfo().getRoomsize());
                break;
        }
    }

    /**
     * Copies back only the room size, when the answer carries one (only case 5 sends it). Case 5
     * of refreshData sends the size without writing it locally, while the other fields were
     * stored there already.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        if (houseInfoDetail.getHouseInfo().getRoomsize() != null)
            houseInfo.getHouseInfo().setRoomsize(houseInfoDetail.getHouseInfo().getRoomsize());
    }

    @Override
    public void startLoading() {
        // Loading display is delegated to BaseActivity.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }


}
