/*
 * Screen where a landlord reviews and completes a house listing before submitting it. It reads a
 * house id from the launching intent and the user id from shared preferences, then asks the
 * presenter for the house detail and image list; the presenter answers through the view callbacks
 * setHouseInfoDetail, setHouseImgList and setNoPass. Each answer reruns checkHouseProgress, which
 * writes per-section "1"/"0" finish flags into houseModel, and then changeBtStatus, which reads
 * those flags to decide whether submission is allowed. Tapping a section opens an editor screen
 * with the current houseModel. The detail is fetched again in every onResume, and the image list
 * only after the image editor returns.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementMainPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.ui.adapter.HouseImgListViewPagerAdapter;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 房源补完主界面
 */

public class HouseSupplementMainActivity extends BaseActivity implements IHouseSupplementMainView, View.OnClickListener {
    // request code
    public static final int CODE_HOUSE_INFO = 1001;
    /**
     * Request codes passed to startActivityForResult by onClick and toImgUpActivity. Only
     * CODE_HOUSE_IMG is checked in onActivityResult; the other editors' changes are picked up when
     * onResume fetches the detail again.
     */
    public static final int CODE_HOUSE_FALICTION = 1002;
    public static final int CODE_HOUSE_DESC = 1003;
    public static final int CODE_HOUSE_PRICE = 1004;
    public static final int CODE_HOUSE_NOTICE = 1005;
    public static final int CODE_HOUSE_TYPE = 1006;
    public static final int CODE_HOUSE_ADRESS = 1007;
    public static final int CODE_HOUSE_PAY_AFTER = 1008;
    public static final int CODE_HOUSE_IMG = 1009;
    private RelativeLayout ll_house_no_pass;
    private RelativeLayout ll_house_no_img;
    private TextView tv_house_info_statu;
    private TextView tv_house_facilities_statu;
    private TextView tv_house_desc_statu;
    private TextView tv_house_price_statu;
    private TextView tv_house_img_statu;
    private ViewPager vp_house_img;
    private Button bt_house_handle;
    private TextView tv_no_pass;
    /**
     * Rejection text built by setNoPass and shown in the "more" dialog. While empty, tapping
     * tv_no_pass_more does nothing.
     */
    private String reason = "";

    private ImageView iv_agreement_check;
    private LinearLayout ll_root_view;
    private String uid;
    private HouseTypeUtils houseTypeUtils;
    private HouseSupplementMainPresenter presenter;
    /**
     * Starts as an empty HouseInfo so that checkHouseProgress and changeBtStatus can run from
     * setHouseImgList before the detail arrives. setHouseInfoDetail later replaces it with the
     * server copy.
     */
    private HouseInfo houseModel = new HouseInfo();
    private HouseImgListViewPagerAdapter imgPagerAdapter;
    /**
     * Stays null until the presenter delivers the image list. checkHouseProgress treats null the
     * same as too few images.
     */
    private List<HouseImg> houseImgs;
    private TextView tv_house_type_content;
    private TextView tv_house_address_content;
    private TextView tv_right;
    private TextView tv_no_pass_more;

    /**
     * Landlord-agreement checkbox state. It starts checked and is flipped by iv_agreement_check.
     * changeBtStatus folds it into isCanSubmit.
     */
    private boolean isAgreement = true;

    /**
     * Set only by changeBtStatus and read by the submit button. It is true only when all five
     * section flags are "1" and the agreement is checked.
     */
    private boolean isCanSubmit = false;

    private String houseId = "";
    /**
     * Cleared after the status tip popup is shown once, so repeated detail reloads from onResume
     * do not pop it up again for this activity instance.
     */
    private boolean isShow = true;

    /**
     * Order matters. initView must bind the views before initData starts the presenter requests,
     * because their callbacks write straight into those views. The presenter created in initData
     * is then non-null by the time onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_main);
        initIntent();
        setTitle();
        initView();
        initData();
    }


    /**
     * houseId may be null if the launcher passed no extra. initData then skips the initial
     * requests.
     */
    private void initIntent() {
        houseId = getIntent().getStringExtra("houseId");

    }

    /**
     * houseId is read from the intent again here. Both requests are sent only when houseId and the
     * stored uid are non-null. Because onResume follows onCreate, the detail is requested a second
     * time on first launch.
     */
    private void initData() {
        houseTypeUtils = new HouseTypeUtils(TangoApp.getContext());
        houseId = getIntent().getStringExtra("houseId");
        SPUtils mSPUtils = SPUtils.newInstance(TangoApp.getContext());
        uid = mSPUtils.getUID();
        presenter = new HouseSupplementMainPresenter(this, this);
        if (houseId != null && uid != null) {
            presenter.getHouseDetail(houseId, uid, "2");
            presenter.getHouseImageList(houseId);
        }
    }

    /**
     * The back arrow simply finishes. Edits made here are not sent until the submit button or a
     * section editor sends them.
     */
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_supplement_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * All section rows share this activity as click listener, and onClick dispatches on the view
     * id.
     */
    private void initView() {
        findViewById(R.id.rl_img_house).setOnClickListener(this);
        findViewById(R.id.rl_house_info).setOnClickListener(this);
        findViewById(R.id.rl_house_desc).setOnClickListener(this);
        findViewById(R.id.rl_house_price).setOnClickListener(this);
        findViewById(R.id.rl_house_type).setOnClickListener(this);
        findViewById(R.id.rl_house_address).setOnClickListener(this);
        findViewById(R.id.rl_house_facilities).setOnClickListener(this);
        findViewById(R.id.tv_house_agreement_guize).setOnClickListener(this);
        findViewById(R.id.bt_house_delete).setOnClickListener(this);
        ll_house_no_pass = (RelativeLayout) findViewById(R.id.ll_house_no_pass);
        vp_house_img = (ViewPager) findViewById(R.id.vp_house_img);
        ll_house_no_img = (RelativeLayout) findViewById(R.id.rl_house_img_null);
        tv_house_info_statu = (TextView) findViewById(R.id.tv_house_info_statu);
        tv_house_facilities_statu = (TextView) findViewById(R.id.tv_house_facilities_statu);
        tv_house_desc_statu = (TextView) findViewById(R.id.tv_house_desc_statu);
        tv_house_price_statu = (TextView) findViewById(R.id.tv_house_price_statu);
        tv_house_img_statu = (TextView) findViewById(R.id.tv_house_img_statu);
        tv_house_type_content = (TextView) findViewById(R.id.tv_house_type_content);
        tv_house_address_content = (TextView) findViewById(R.id.tv_house_address_content);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
        tv_no_pass_more = (TextView) findViewById(R.id.tv_no_pass_more);
        tv_no_pass_more.setOnClickListener(this);
        bt_house_handle = (Button) findViewById(R.id.bt_house_handle);
        bt_house_handle.setOnClickListener(this);
        iv_agreement_check = (ImageView) findViewById(R.id.iv_agreement_check);
        iv_agreement_check.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each section editor receives the current houseModel as the "houseInfo" extra. The editor
        // sees whatever state the last detail load or checkHouseProgress left it in, including the
        // recomputed finish flags.
        switch (view.getId()) {
            case R.id.rl_img_house://房源图片
                toImgUpActivity();
                break;
            case R.id.rl_house_info://房源信息
                Intent intent2 = new Intent(HouseSupplementMainActivity.this, HouseSupplementInfoActivity.class);
                intent2.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent2, CODE_HOUSE_INFO);
                break;
            case R.id.rl_house_desc://房源描述
                Intent intent1 = new Intent(HouseSupplementMainActivity.this, HouseSupplementDescActivity.class);
                intent1.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent1, CODE_HOUSE_DESC);
                break;
            case R.id.rl_house_price://房源价格
                Intent intent3 = new Intent(HouseSupplementMainActivity.this, HouseSupplementPriceRuleActivity.class);
                intent3.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent3, CODE_HOUSE_PRICE);
                break;
            case R.id.rl_house_type://房源类型
                Intent intent4 = new Intent(HouseSupplementMainActivity.this, HouseSupplementTypeActivity.class);
                intent4.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent4, CODE_HOUSE_TYPE);
                break;
            case R.id.rl_house_address://房源地址
                Intent intent5 = new Intent(HouseSupplementMainActivity.this, HouseSupplementAddressListActivity.class);
                intent5.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent5, CODE_HOUSE_ADRESS);
                break;
            case R.id.rl_house_facilities://房源设施
                Intent intent6 = new Intent(HouseSupplementMainActivity.this, HouseSupplementFacilityActivity.class);
                intent6.putExtra("houseInfo", houseModel);
                this.startActivityForResult(intent6, CODE_HOUSE_FALICTION);
                break;
            case R.id.tv_no_pass_more:
                // The dialog is shown only when setNoPass has already stored a non-empty reason.
                if (!TextUtils.isEmpty(reason)) {
                    showDialog(reason, R.string.i_see, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, R.color.color_default);
                }
                break;
            case R.id.iv_agreement_check:
                // Flipping the flag alone is not enough. changeBtStatus must run to redraw the
                // checkbox and recompute isCanSubmit.
                if (isAgreement) {
                    isAgreement = false;
                    changeBtStatus();
                } else {
                    isAgreement = true;
                    changeBtStatus();
                }
                break;
            case R.id.tv_house_agreement_guize:
                Intent mIntent = new Intent(HouseSupplementMainActivity.this, WebViewActivity.class);
                // Chooses which agreement page the web view loads. A national code equal to
                // "10001" in the house address selects the China variant, and anything else
                // selects the default one. getHouseResourceAddr() is dereferenced directly, so it
                // must be non-null here.
                if (houseModel != null && TextUtils.equals(houseModel.getHouseResourceAddr().getNational(), "10001")) {
                    mIntent.putExtra("tag", WebViewActivity.TAG_HOST_AGREEMENT_CHINA);
                } else {
                    mIntent.putExtra("tag", WebViewActivity.TAG_HOST_AGREEMENT);
                }
                startActivity(mIntent);
                break;
            case R.id.bt_house_delete:

                // Asks for confirmation first. Only the positive button asks the presenter to
                // delete, using the id from the loaded houseModel.
                showDialog(R.string.house_main_delete, R.string.house_supplement_delete, R.string.register_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                presenter.deleteHouse(houseModel.getHouseId());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.bt_house_handle:

                // The agreement check comes first. With the box unchecked, the agreement toast
                // wins even if some sections are incomplete. With it checked, isCanSubmit (from
                // the last changeBtStatus) decides between submitting and the "incomplete" toast.
                if (isAgreement) {
                    if (isCanSubmit) {
                        presenter.submitHouseInfo(houseModel.getHouseId());
                    } else {
                        ToastUtils.showLong(HouseSupplementMainActivity.this, "还有信息没填写完整哦");
                    }
                } else {
                    ToastUtils.showLong(HouseSupplementMainActivity.this, "请阅读并勾选房东协议");
                }

                break;
            case R.id.rl_house_img_null:
                toImgUpActivity();
                break;
        }

    }


    /**
     * Passes the current image list as a Serializable extra. The cast requires the list's runtime
     * class to implement Serializable; a null list passes through as null. houseId comes from the
     * intent field, not from houseModel.
     */
    @Override
    public void toImgUpActivity() {
        Intent intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementUploadImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("housepiclist", (Serializable) houseImgs);
        intent.putExtras(bundle);
        intent.putExtra("houseId", houseId);
        this.startActivityForResult(intent, CODE_HOUSE_IMG);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setNoPass(String reasontitle, String reasondetail) {
        ll_house_no_pass.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(reasontitle) && !TextUtils.isEmpty(reasondetail)) {
            reason = reasontitle + "\n" + reasondetail;
        } else {
            reason = reasontitle + reasondetail;
        }
        if (reason != null) {
            tv_no_pass.setText(reason);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_HOUSE_IMG) {
            presenter.getHouseImageList(houseModel.getHouseId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getHouseDetail(houseId, uid, "2");
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        this.houseModel = houseInfoDetail;
        if (houseModel != null) {
            if (TextUtils.equals(houseModel.getState(), "6")) {
                presenter.getNoPassReson(houseModel.getHouseId());
            }
            if (TextUtils.equals(houseModel.getHouseResourceType().getRoommode(), "1")) {
                tv_house_type_content.setText(getResources().getString(R.string.house_main_whole) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            } else if (TextUtils.equals(houseModel.getHouseResourceType().getRoommode(), "2")) {
                tv_house_type_content.setText(getResources().getString(R.string.house_main_room) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            } else {
                tv_house_type_content.setText(getResources().getString(R.string.house_main_bed) + " / " + houseTypeUtils.houseType(houseModel.getHouseResourceType().getRoomtype()));
            }
            tv_house_address_content.setText(houseInfoDetail.getHouseResourceAddr().getVagueAddr());
            checkHouseProgress();
            changeBtText(houseModel.getState());
            changeBtStatus();
            hideLoadAnim();
            if (!TextUtils.isEmpty(houseModel.getState()) && (TextUtils.equals(houseModel.getState(), "3") || TextUtils.equals(houseModel.getState(), "1")) && isShow) {
                showDialog();
            }
        }


    }

    /**
     * The popup is created as focusable. Setting a background drawable lets taps outside it
     * dismiss it along with setOutsideTouchable. The "know" button also dismisses it. It is
     * anchored at the centre of the root layout.
     */
    private void showDialog() {
        ll_root_view = (LinearLayout) findViewById(R.id.ll_root_view);
        View contentViewFavorite = getLayoutInflater().inflate(R.layout.popupwindow_tips, null);

        final PopupWindow mPopupWindow = new PopupWindow(contentViewFavorite, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置window触摸
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        Drawable d = new BitmapDrawable(getResources(), (Bitmap) null);
        mPopupWindow.setBackgroundDrawable(d);
        Button mButton = (Button) contentViewFavorite.findViewById(R.id.bt_know);


        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(ll_root_view, Gravity.CENTER, 0, 0);
        isShow = false;

    }

    @Override
    public void changeBtText(String Status) {

        if (TextUtils.equals(Status, "1") || TextUtils.equals(Status, "3") || TextUtils.equals(Status, "5")) {
            bt_house_handle.setVisibility(View.GONE);
            tv_house_img_statu.setVisibility(View.GONE);
            tv_house_info_statu.setVisibility(View.GONE);
            tv_house_desc_statu.setVisibility(View.GONE);
            tv_house_facilities_statu.setVisibility(View.GONE);
            tv_house_price_statu.setVisibility(View.GONE);
        } else {
            bt_house_handle.setVisibility(View.VISIBLE);
            tv_house_img_statu.setVisibility(View.VISIBLE);
            tv_house_info_statu.setVisibility(View.VISIBLE);
            tv_house_desc_statu.setVisibility(View.VISIBLE);
            tv_house_facilities_statu.setVisibility(View.VISIBLE);
            tv_house_price_statu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeBtStatus() {
        // The checkbox image is refreshed before the flags are read. The flags are written by
        // checkHouseProgress, so that method must run first for the result to be current. Both
        // data callbacks call them in that order.
        if (isAgreement) {
            iv_agreement_check.setImageResource(R.mipmap.ic_arrow);
        } else {
            iv_agreement_check.setImageResource(R.mipmap.ic_arrow_not);
        }
        // All five section flags must equal "1" and the agreement must be checked. For example,
        // with only four images the image flag is "0", so the button turns grey and isCanSubmit
        // becomes false.
        if (TextUtils.equals(houseModel.isHousePriceFinish(), "1") &&
                TextUtils.equals(houseModel.isHouseFalictFinish(), "1") &&
                TextUtils.equals(houseModel.isHouseDescFinish(), "1") &&
                TextUtils.equals(houseModel.isHouseImgFinish(), "1") &&
                TextUtils.equals(houseModel.isHouseInfoFinish(), "1")
                && isAgreement) {
            bt_house_handle.setBackgroundColor(getResources().getColor(R.color.color_default));
            bt_house_handle.setTextColor(getResources().getColor(R.color.bg_white));
            isCanSubmit = true;
        } else {
            bt_house_handle.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));
            bt_house_handle.setTextColor(getResources().getColor(R.color.color_BDBDBD));
            isCanSubmit = false;
        }

    }

    @Override
    public void setHouseImgList(List<HouseImg> houseImgList) {
        this.houseImgs = houseImgList;

        if (houseImgList == null || houseImgList.size() < 1) {
            vp_house_img.setVisibility(View.GONE);
            ll_house_no_img.setVisibility(View.VISIBLE);
        } else {
            vp_house_img.setVisibility(View.VISIBLE);
            ll_house_no_img.setVisibility(View.GONE);
        }
        // The adapter is created once and then only given new data, so later reloads reuse the
        // same pager adapter. The pager then jumps back to the first image.
        if (imgPagerAdapter == null) {
            imgPagerAdapter = new HouseImgListViewPagerAdapter(this, houseImgs, this);
            vp_house_img.setAdapter(imgPagerAdapter);
        } else {
            imgPagerAdapter.setData(houseImgs);
        }
        vp_house_img.setCurrentItem(0);
        checkHouseProgress();
        changeBtText(houseModel.getState());
        changeBtStatus();
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    /**
     * 完成度检查
     */
    private void checkHouseProgress() {
        // More than 4 means at least 5 images are needed: a list of 5 is finished, 4 is undone.
        if (houseImgs != null && houseImgs.size() > 4) {
            tv_house_img_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_img_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseImgFinish("1");
        } else {
            tv_house_img_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_img_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseImgFinish("0");
        }
        // Room count, room size, same-type count, max guests and guest count must each parse to at
        // least 1, and at least one bed is required. Office, balcony, kitchen and bath counts only
        // need to be non-empty, so "0" passes. For example, a size of "0.5" parses to 0.5, which
        // is below 1, so the section stays undone.
        if (houseModel.getHouseInfo() != null
                && houseModel.getHouseInfo().getRoomType() != null &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getRoomnum()) &&
                !(Double.parseDouble(houseModel.getHouseInfo().getRoomType().getRoomnum()) < 1) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getOfficenum()) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getBalconynum()) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getKitchenum()) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomType().getBathnum()) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getRoomsize()) &&
                !(Double.parseDouble(houseModel.getHouseInfo().getRoomsize()) < 1) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getSameTypeNum()) &&
                !(Double.parseDouble(houseModel.getHouseInfo().getSameTypeNum()) < 1) &&
                houseModel.getHouseInfo().getHouseBeds() != null &&
                houseModel.getHouseInfo().getHouseBeds().size() >= 1 &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getMaxguestNum()) &&
                !(Double.parseDouble(houseModel.getHouseInfo().getMaxguestNum()) < 1) &&
                !TextUtils.isEmpty(houseModel.getHouseInfo().getGuestNum()) &&
                !(Double.parseDouble(houseModel.getHouseInfo().getGuestNum()) < 1)
                ) {

            tv_house_info_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_info_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseInfoFinish("1");
        } else {
            tv_house_info_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_info_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseInfoFinish("0");
        }

        // The description section needs both a non-empty title and a non-empty introduction.
        if (houseModel.getHouseResourceInfo() != null &&
                !TextUtils.isEmpty(houseModel.getHouseResourceInfo().getTitle()) &&
                !TextUtils.isEmpty(houseModel.getHouseResourceInfo().getIntroduce())) {

            tv_house_desc_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_desc_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseDescFinish("1");
        } else {
            tv_house_desc_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_desc_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseDescFinish("0");
        }

        // The price, deal and in-home rule objects must all be present. The day price and both
        // stay limits must parse to at least 1. The deposit, refund rule, sex and welcome fields
        // only need to be non-empty, so a deposit of "0" passes.
        if (houseModel.getPriceRule() != null &&
                houseModel.getDealRule() != null &&
                houseModel.getInhomeRule() != null &&
                !TextUtils.isEmpty(houseModel.getPriceRule().getDayPrice()) &&
                !(Double.parseDouble(houseModel.getPriceRule().getDayPrice()) < 1) &&
                !TextUtils.isEmpty(houseModel.getPriceRule().getDeposit()) &&
                !TextUtils.isEmpty(houseModel.getDealRule().getRefundRule()) &&
                !TextUtils.isEmpty(houseModel.getInhomeRule().getMaxday()) &&
                !TextUtils.isEmpty(houseModel.getInhomeRule().getMinday()) &&
                !(Double.parseDouble(houseModel.getInhomeRule().getMaxday()) < 1) &&
                !(Double.parseDouble(houseModel.getInhomeRule().getMinday()) < 1) &&
                !TextUtils.isEmpty(houseModel.getInhomeRule().getSex()) &&
                !TextUtils.isEmpty(houseModel.getInhomeRule().isIsWelcome())) {
            tv_house_price_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_price_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHousePriceFinish("1");
        } else {
            tv_house_price_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_price_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHousePriceFinish("0");
        }


        // The facilities section is finished with at least one selected facility; a null or empty
        // array leaves it undone.
        if (houseModel.getMatingFacility() != null && houseModel.getMatingFacility().length >= 1) {
            tv_house_facilities_statu.setText(getResources().getString(R.string.house_supplement_finish));
            tv_house_facilities_statu.setTextColor(getResources().getColor(R.color.color_default));
            houseModel.setHouseFalictFinish("1");
        } else {
            tv_house_facilities_statu.setText(getResources().getString(R.string.house_supplement_undone));
            tv_house_facilities_statu.setTextColor(getResources().getColor(R.color.color_tip));
            houseModel.setHouseFalictFinish("0");

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
