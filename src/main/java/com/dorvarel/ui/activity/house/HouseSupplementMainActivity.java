/*
 * Shows a screen for completing a listing's extra details (images, description, price, tenant
 * notice, address and payment note) and for moving the listing through its status actions. The
 * house arrives as a serialized intent extra. The main presenter then loads its detail and image
 * list, and the results come back through setHouseInfoDetail and getHousePicList. Each detail row
 * opens a child screen for a result and passes it the current houseInfo. onActivityResult takes
 * the returned object, refreshes the labels and records into newHouseInfo only the fields that
 * differ from oldHouseInfo. The submit button sends newHouseInfo through a separate update
 * presenter, and a static flag makes onResume reload the images once after the upload screen.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.presenter.house.HouseSupplementMainPresenter;
import com.dorvarel.presenter.house.HouseSupplementUpdataPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseSupplementPicViewPagerAdapter;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters and as the one click listener for every clickable row, so
 * onClick dispatches on the view id.
 */
public class HouseSupplementMainActivity extends BaseActivity implements IHouseSupplementMainView, View.OnClickListener {

    private ViewPager vp_house_supplement_pic;
    private RelativeLayout re_perfectinformationTitle, re_houseDescription, re_housePrice,
            re_tenantInformation, re_detailedAddress, re_paymentVisible;
    private TextView tv_houseDescription, tv_housePrice, tv_tenantInformation, tv_detailedAddress,
            tv_paymentVisible, tv_right, tv_house_pic_null;
    private Button bton_submit;
    private LinearLayout ll_submit;
    private RelativeLayout include_supplemnt_title;
    private ImageView iv_house_main_no_net;
    /**
     * Lives as long as the activity and is reused for the first loads, the retry after a network
     * failure, the image reload in onResume and the status actions.
     */
    private HouseSupplementMainPresenter houseSupplementMainPresenter;

    private SPUtils mSPUtils;
    /**
     * Current house state: first the intent extra, then the loaded detail, then each object a
     * child screen returns. Every child screen receives this object.
     */
    private HouseInfo houseInfo;
    /**
     * Holds only the edited fields collected from child results. It stays null until the first
     * result or submit tap and becomes the update payload.
     */
    private HouseInfo newHouseInfo;
    /**
     * Baseline for change detection. setHouseInfoDetail points it at the loaded detail, and it
     * keeps pointing there when houseInfo is later replaced by returned copies.
     */
    private HouseInfo oldHouseInfo;
    private HouseSupplementPicViewPagerAdapter pagerAdapter;
    /**
     * Backs the pager adapter. getHousePicList replaces it by reference, and the same list is
     * handed to the upload screen.
     */
    private List<PicUploadInfo> housePicList = new ArrayList<PicUploadInfo>();
    /**
     * Request codes given to startActivityForResult so onActivityResult can tell which child
     * replied. Each code selects one block of fields to diff.
     */
    public static final int CODE_HOUSEDESCRIPTION = 1001;
     //房源价格返回值
    public static final int CODE_HOUSEPRICE = 1002;
    //房客信息返回值
    public static final int CODE_TENANTINFORMATION = 1003;
//详细地址返回值
    public static final int CODE_DETAILEDADDRESS = 1004;
    //支付情况返回值
    public static final int CODE_PAYMENTVISIBLE = 1005;
    /**
     * Static, so it outlives this instance and other code can read it. It is set just before the
     * upload screen opens and cleared in onResume after one image reload.
     */
    public static boolean isNeedUpdataPic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initView, because initView reads houseInfo's id to start
        // the first loads.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_housesupplementmain);
        getIntentData();
        setTitle();
        initView();
    }

    private void getIntentData() {
        try {
            // Any failure here, such as a ClassCastException from an extra of another type, is
            // caught and only printed, which leaves houseInfo null.
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    设置标题
    private void setTitle() {
        setTitleStr(getResources().getString(R.string.perfectinformationtitle));// 更改标题栏
        // The back arrow asks for confirmation instead of leaving at once. Only the positive
        // button finishes the screen; the negative one just closes the dialog.
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {// 左标题栏背景
            @Override
            public void onClick(View v) {// 返回键监听
                // 确认后退出当前界面
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementMainActivity
                        .this);
                builder.setMessage(getResources().getString(R.string.exit_confirm));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    //  初始化view
    private void initView(){
        include_supplemnt_title = (RelativeLayout) findViewById(R.id.include_supplemnt_Title);
        tv_right = (TextView) include_supplemnt_title.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
//        全部设置可见
        tv_right.setVisibility(View.VISIBLE);

        iv_house_main_no_net = (ImageView) findViewById(R.id.iv_house_main_no_net);
        iv_house_main_no_net.setOnClickListener(this);
        re_perfectinformationTitle = (RelativeLayout) findViewById(R.id.re_perfectinformationTitle);
        re_perfectinformationTitle.setOnClickListener(this);
        vp_house_supplement_pic = (ViewPager) findViewById(R.id.vp_house_supplement_pic);
        vp_house_supplement_pic.setOnClickListener(this);
        tv_house_pic_null = (TextView) findViewById(R.id.tv_house_pic_null);
        tv_house_pic_null.setOnClickListener(this);
        // Built around the still-empty list. getHousePicList later pushes the loaded images in
        // through setData.
        pagerAdapter = new HouseSupplementPicViewPagerAdapter(HouseSupplementMainActivity.this,
                housePicList, HouseSupplementMainActivity.this);
        vp_house_supplement_pic.setAdapter(pagerAdapter);

        re_houseDescription = (RelativeLayout) findViewById(R.id.re_houseDescription);
        re_houseDescription.setOnClickListener(this);
        tv_houseDescription = (TextView) findViewById(R.id.tv_houseDescription);
        re_housePrice = (RelativeLayout) findViewById(R.id.re_housePrice);
        re_housePrice.setOnClickListener(this);
        tv_housePrice = (TextView) findViewById(R.id.tv_housePrice);
        re_tenantInformation = (RelativeLayout) findViewById(R.id.re_tenantInformation);
        re_tenantInformation.setOnClickListener(this);
        tv_tenantInformation = (TextView) findViewById(R.id.tv_tenantInformation);
        re_detailedAddress = (RelativeLayout) findViewById(R.id.re_detailedAddress);
        re_detailedAddress.setOnClickListener(this);
        tv_detailedAddress = (TextView) findViewById(R.id.tv_detailedAddress);
        re_paymentVisible = (RelativeLayout) findViewById(R.id.re_paymentVisible);
        re_paymentVisible.setOnClickListener(this);
        tv_paymentVisible = (TextView) findViewById(R.id.tv_paymentVisible);
        bton_submit = (Button) findViewById(R.id.bton_submit);
        bton_submit.setOnClickListener(this);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        houseSupplementMainPresenter = new HouseSupplementMainPresenter(
                HouseSupplementMainActivity.this, this);
        mSPUtils = new SPUtils(HouseSupplementMainActivity.this);
        // Both loads start together. The detail arrives through setHouseInfoDetail and the image
        // list through getHousePicList.
        houseSupplementMainPresenter.getHouseDetail(houseInfo.getHouseId(), mSPUtils.getUID());
        houseSupplementMainPresenter.getHouseImageList(houseInfo.getHouseId());
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are declared once and reused by each row case below.
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            // Three views share the upload entry, so tapping the title row, the pager or the
            // empty-image hint all reach the same status check in toUploadPicActivity.
            case R.id.re_perfectinformationTitle://上传图片
            case R.id.vp_house_supplement_pic://上传图片
            case R.id.tv_house_pic_null://上传图片
                toUploadPicActivity();
                break;
            case R.id.re_houseDescription://房源描述
                // Each row sends the current houseInfo to its child screen under its own request
                // code. onActivityResult reads the reply back under the same "houseInfo" key.
                intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementDescribeActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE_HOUSEDESCRIPTION);
                break;
            case R.id.re_housePrice://房源价格
                intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementPriceActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE_HOUSEPRICE);
                break;
            case R.id.re_tenantInformation://房客信息
                intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementnoticeActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE_TENANTINFORMATION);
                break;
            case R.id.re_detailedAddress://详细地址
                intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementAddressActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE_DETAILEDADDRESS);
                break;
            case R.id.re_paymentVisible://支付情况
                intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementExplainActivity
                        .class);
                bundle = new Bundle();
                bundle.putSerializable("houseInfo", houseInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, CODE_PAYMENTVISIBLE);
                break;
            case R.id.bton_submit://提交
                // With no edits made yet, an empty HouseInfo is created so the update still
                // carries the house id.
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                // Logs the pending changes before the id is copied in.
                LogUtils.d("new----=" + newHouseInfo.toString());
//                把id保存一下
                newHouseInfo.setHouseId(houseInfo.getHouseId());
                // A new update presenter is built on each tap, unlike the main presenter, which
                // lives for the whole activity.
                HouseSupplementUpdataPresenter houseSupplementUpdataPresenter = new
                        HouseSupplementUpdataPresenter(HouseSupplementMainActivity.this, this);
                houseSupplementUpdataPresenter.updataHouseSupplement(newHouseInfo);
                break;
            case R.id.iv_house_main_no_net: // 没网
                // Hides the no-network image and repeats both initial loads as a retry.
                iv_house_main_no_net.setVisibility(View.GONE);
                houseSupplementMainPresenter.getHouseDetail(houseInfo.getHouseId(), mSPUtils.getUID());
                houseSupplementMainPresenter.getHouseImageList(houseInfo.getHouseId());
                break;
            case R.id.tv_right:
                // The status is a numeric string, and parseInt throws NumberFormatException for
                // anything else. -1 and 4 submit the supplement, 0 only shows an under-review
                // toast, 1 takes the listing offline, 2 puts it online and 3 resubmits by id.
                // Other values do nothing, and changeBtStatus sets the matching labels.
                switch (Integer.parseInt(houseInfo.getStatus())) {
                    case -1:
                    case 4:
                        houseSupplementMainPresenter.supplementHouseInfo(houseInfo);
                        break;
                    case 0:
                        ToastUtils.showShort(HouseSupplementMainActivity.this, "房源正在审核中");
                        break;
                    case 1://下架
                        houseSupplementMainPresenter.onlineHouse(houseInfo.getHouseId(), false);
                        break;
                    case 2://上架
                        houseSupplementMainPresenter.onlineHouse(houseInfo.getHouseId(), true);
                        break;
                    case 3:
                        houseSupplementMainPresenter.submitHouseInfo(houseInfo.getHouseId());
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    //    跳转到上传图片的入口
    @Override
    public void toUploadPicActivity() {
//    房源状态为可操作的，上传按钮才可用
        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
            // Status "0" blocks every upload entry point. The return comes before the flag is set,
            // so no image reload follows.
            return;
        }

        // Raised before launching, so onResume reloads the image list when the user comes back
        // from the upload screen.
        isNeedUpdataPic = true;
        Intent intent = new Intent(HouseSupplementMainActivity.this, HouseSupplementUpLoadPicActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current list so the upload screen starts from the images already shown here.
        bundle.putSerializable("housepiclist", (Serializable) housePicList);
        intent.putExtras(bundle);
        intent.putExtra("houseId", houseInfo.getHouseId());
        // Started without a request code; the refreshed images come back through the flag and
        // onResume instead of onActivityResult.
        startActivity(intent);
    }

    //    刷新界面的数据
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfoDetail) {
        // The loaded detail takes the id and total stock from the current object before replacing
        // it, so those two values survive the swap.
        houseInfoDetail.setHouseId(houseInfo.getHouseId());
        houseInfoDetail.setTotalStock(houseInfo.getTotalStock());
        houseInfo = houseInfoDetail;
//        oldHouseInfo 代表房源未被修改之前的房源信息
        if (oldHouseInfo == null) {
            oldHouseInfo = new HouseInfo();
        }
        // From here oldHouseInfo and houseInfo are the same object until a child result replaces
        // houseInfo, so the first diff compares against this loaded state.
        oldHouseInfo = houseInfo;
//        设置按钮的状态
        changeBtStatus(Integer.parseInt(houseInfo.getStatus()));
//        审核中的状态是不能提交的，隐藏了

        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
//            houseStatus审核中的显示
            ll_submit.setVisibility(View.GONE);
        } else if (TextUtils.equals(houseInfo.getStatus(), "4")) {
            // Status 4 also hides the submit bar. For 4, as for -1, the title action submits
            // instead.
            ll_submit.setVisibility(View.GONE);
        } else {
            ll_submit.setVisibility(View.VISIBLE);
        }
//        各个数据需要刷新
        refreshView(houseInfoDetail);
    }

    /**
     * @param status 房源的状态
     */
    @Override
    public void changeBtStatus(int status) {
        // Writes the parsed status back as a string so later checks in onClick and
        // toUploadPicActivity read the same value. For example, a loaded "03" parses to 3 and is
        // stored as "3".
        houseInfo.setStatus(status + "");
        switch (status) {
            case -1:
            case 4:
                // -1 and 4 show the same submit label, matching their shared branch in onClick.
                tv_right.setText(getResources().getString(R.string.perfectinformation_submit));
                break;
            case 0://审核中
                tv_right.setText(getResources().getString(R.string.perfectinformation_submit_ing));
                break;
            case 1:
                tv_right.setText(getResources().getString(R.string.house_main_cancle_add));
                break;
            case 2:
                tv_right.setText(getResources().getString(R.string.perfectinformation_add));
                break;
            case 3:
                tv_right.setText(getResources().getString(R.string.perfectinformation_submit_again));
                break;
            default:
                break;
        }
    }

    //  刷新界面各个控件的数据
    @Override
    public void refreshView(HouseInfo houseInfo) {
        // A label is overwritten only when its field is non-empty, so an empty value leaves the
        // previous text showing instead of clearing it.
        if (!StringUtils.isEmpty(houseInfo.getIntroduce())) {
            tv_houseDescription.setText(houseInfo.getIntroduce());
        }
        if (!StringUtils.isEmpty(houseInfo.getPrice())) {
            tv_housePrice.setText(houseInfo.getPrice());
        }
        if (!StringUtils.isEmpty(houseInfo.getNotice())) {
            tv_tenantInformation.setText(houseInfo.getNotice());
        }
        if (!StringUtils.isEmpty(houseInfo.getAddress())) {
            tv_detailedAddress.setText(houseInfo.getAddress());
        }
        if (!StringUtils.isEmpty(houseInfo.getSecretNotice())) {
            tv_paymentVisible.setText(houseInfo.getSecretNotice());
        }
        // Runs after the plain address line above and overwrites it with the full address:
        // province, city, area, address and door number joined with no separator. For example,
        // names A, B and C, address D and door 5 give ABCD5.
        if (!StringUtils.isEmpty(houseInfo.getAddress())) {
            tv_detailedAddress.setText(houseInfo.getProvinceName() + houseInfo.getCityName() +
                    houseInfo.getAreaName() + houseInfo.getAddress() + houseInfo.getDoornum());
        }
    }

    @Override
    public void finishAcitity() {
        // Closes the screen when the presenter calls back for it.
        finish();
    }

    @Override
    public void noNetLinked() {
        // Only reveals the retry image. Tapping it hides the image again and repeats the loads.
        iv_house_main_no_net.setVisibility(View.VISIBLE);
    }


    @Override
    public void showProgressDialog() {
        // Paired with hideProgressDialog, both called through the view interface around presenter
        // requests.
        ProgressBarUtils.show(HouseSupplementMainActivity.this);
    }

    @Override
    public void hideProgressDialog() {
        ProgressBarUtils.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        根据requestCode判断是上面哪个界面回传的信息
        try {
            // The object returned by whichever child replied becomes houseInfo. If the user backs
            // out with no data, the null access throws, the catch prints it, and the diff below
            // compares the previous houseInfo instead.
            houseInfo = (HouseInfo) data.getExtras().getSerializable("houseInfo");
            refreshView(houseInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each case creates newHouseInfo lazily. It then copies only the fields that differ from
        // oldHouseInfo and resets the others to their defaults, so an edit that is later reverted
        // to the original value is not sent again.
        HouseInfo blankHouseInfo = new HouseInfo();
        // A request code not listed here leaves newHouseInfo untouched.
        switch (requestCode) {
            case CODE_HOUSEDESCRIPTION:
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                // Example: a title changed from X to Y puts Y into newHouseInfo. Changing it back
                // to X on a later visit writes the blank default, which drops the title from the
                // update.
                if (!TextUtils.equals(houseInfo.getTitle(), oldHouseInfo.getTitle())) {
                    newHouseInfo.setTitle(houseInfo.getTitle());
                } else {
                    newHouseInfo.setTitle(blankHouseInfo.getTitle());
                }
                if (!TextUtils.equals(houseInfo.getIntroduce(), oldHouseInfo.getIntroduce())) {
                    newHouseInfo.setIntroduce(houseInfo.getIntroduce());
                } else {
                    newHouseInfo.setIntroduce(blankHouseInfo.getIntroduce());
                }
                break;
            case CODE_HOUSEPRICE:
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                if (!TextUtils.equals(houseInfo.getPrice(), oldHouseInfo.getPrice())) {
                    newHouseInfo.setPrice(houseInfo.getPrice());
                } else {
                    newHouseInfo.setPrice(blankHouseInfo.getPrice());
                }
                if (!TextUtils.equals(houseInfo.getDeposit(), oldHouseInfo.getDeposit())) {
                    newHouseInfo.setDeposit(houseInfo.getDeposit());
                } else {
                    newHouseInfo.setDeposit(blankHouseInfo.getDeposit());
                }
                // isDeposit is compared as text like the other price fields, so each of the five
                // is kept or reset on its own.
                if (!TextUtils.equals(houseInfo.isDeposit(), oldHouseInfo.isDeposit())) {
                    newHouseInfo.setIsDeposit(houseInfo.isDeposit());
                } else {
                    newHouseInfo.setIsDeposit(blankHouseInfo.isDeposit());
                }
                if (!TextUtils.equals(houseInfo.getCleanFee(), oldHouseInfo.getCleanFee())) {
                    newHouseInfo.setCleanFee(houseInfo.getCleanFee());
                } else {
                    newHouseInfo.setCleanFee(blankHouseInfo.getCleanFee());
                }
                if (!TextUtils.equals(houseInfo.getOverFee(), oldHouseInfo.getOverFee())) {
                    newHouseInfo.setOverFee(houseInfo.getOverFee());
                } else {
                    newHouseInfo.setOverFee(blankHouseInfo.getOverFee());
                }
                break;
            case CODE_TENANTINFORMATION:
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                LogUtils.d("getHouseLimits" + houseInfo.getHouseLimits().toString());
                LogUtils.d("getHouseLimits" + oldHouseInfo.getHouseLimits().toString());
                // House limits are compared by their toString output, so two values with the same
                // printed form count as unchanged.
                if (!TextUtils.equals(houseInfo.getHouseLimits().toString(), oldHouseInfo.getHouseLimits().toString())) {
                    newHouseInfo.setHouseLimits(houseInfo.getHouseLimits());
                } else {
                    newHouseInfo.setHouseLimits(blankHouseInfo.getHouseLimits());
                }
                if (!TextUtils.equals(houseInfo.getNotice(), oldHouseInfo.getNotice())) {
                    newHouseInfo.setNotice(houseInfo.getNotice());
                } else {
                    newHouseInfo.setNotice(blankHouseInfo.getNotice());
                }
                break;
            case CODE_DETAILEDADDRESS:
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                // National, province, city and area are compared with !=, while the remaining
                // address fields use TextUtils.equals.
                if (houseInfo.getNational() != oldHouseInfo.getNational()) {
                    newHouseInfo.setNational(houseInfo.getNational());
                } else {
                    newHouseInfo.setNational(blankHouseInfo.getNational());
                }
                if (houseInfo.getProvince() != oldHouseInfo.getProvince()) {
                    newHouseInfo.setProvince(houseInfo.getProvince());
                } else {
                    newHouseInfo.setProvince(blankHouseInfo.getProvince());
                }
                if (houseInfo.getCity() != oldHouseInfo.getCity()) {
                    newHouseInfo.setCity(houseInfo.getCity());
                } else {
                    newHouseInfo.setCity(blankHouseInfo.getCity());
                }
                if (houseInfo.getArea() != oldHouseInfo.getArea()) {
                    newHouseInfo.setArea(houseInfo.getArea());
                } else {
                    newHouseInfo.setArea(blankHouseInfo.getArea());
                }

                if (!TextUtils.equals(houseInfo.getAddress(), oldHouseInfo.getAddress())) {
                    newHouseInfo.setAddress(houseInfo.getAddress());
                } else {
                    newHouseInfo.setAddress(blankHouseInfo.getAddress());
                }

                if (!TextUtils.equals(houseInfo.getDoornum(), oldHouseInfo.getDoornum())) {
                    newHouseInfo.setDoornum(houseInfo.getDoornum());
                } else {
                    newHouseInfo.setDoornum(blankHouseInfo.getDoornum());
                }

                // City code and type are diffed in this address block along with the other address
                // fields.
                if (!TextUtils.equals(houseInfo.getCity_code(), oldHouseInfo.getCity_code())) {
                    newHouseInfo.setCity_code(houseInfo.getCity_code());
                } else {
                    newHouseInfo.setCity_code(blankHouseInfo.getCity_code());
                }

                if (!TextUtils.equals(houseInfo.getType(), oldHouseInfo.getType())) {
                    newHouseInfo.setType(houseInfo.getType());
                } else {
                    newHouseInfo.setType(blankHouseInfo.getType());
                }
                break;
            case CODE_PAYMENTVISIBLE://支付情况
                if (newHouseInfo == null) {
                    newHouseInfo = new HouseInfo();
                }
                if (!TextUtils.equals(houseInfo.getSecretNotice(), oldHouseInfo.getSecretNotice())) {
                    newHouseInfo.setSecretNotice(houseInfo.getSecretNotice());
                } else {
                    newHouseInfo.setSecretNotice(blankHouseInfo.getSecretNotice());
                }
                break;
        }
    }

    @Override
    public void getHousePicList(List<PicUploadInfo> list) {
        // The reference is replaced rather than filled, so the list later sent to the upload
        // screen is this one.
        housePicList = list;
        pagerAdapter.setData(housePicList);
        // Each reload returns the pager to its first page. With zero images the pager is hidden
        // and the empty hint, itself an upload entry, is shown.
        vp_house_supplement_pic.setCurrentItem(0);
        if (housePicList.size() > 0) {
            vp_house_supplement_pic.setVisibility(View.VISIBLE);
            tv_house_pic_null.setVisibility(View.GONE);
        } else {
            vp_house_supplement_pic.setVisibility(View.GONE);
            tv_house_pic_null.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Shows the presenter's message as a short toast.
        ToastUtils.showShort(HouseSupplementMainActivity.this, errorMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, but the flag limits the image reload to returns
        // after toUploadPicActivity. Clearing it after the request means later resumes skip the
        // reload.
        if (isNeedUpdataPic) {
            houseSupplementMainPresenter.getHouseImageList(houseInfo.getHouseId());
            isNeedUpdataPic = false;
        }
    }
}
