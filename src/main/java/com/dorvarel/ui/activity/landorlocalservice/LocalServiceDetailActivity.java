/*
 * Shows one local service as an editable form and keeps it in the field mServiceDetail, which
 * every handler reads and replaces. A serviceId from the intent makes ServiceDetailPresenter load
 * the record; without one, the form starts from a new ServiceDetail. Row clicks either open
 * presenter popups or start child activities for title, content, target houses and images. Each
 * result comes back through onActivityResult, which reloads or redraws. setServiceDetail redraws
 * the whole form and ends in refreshData, which owns the type label, mode label and cost row.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.presenter.landorlocalservice.ServiceDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.ServiceImgVPAdater;
import com.dorvarel.ui.view.HouseSizePopupWindow;
import com.dorvarel.ui.view.MixTextView;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

/**
 * Acts as its own click listener and as the price popup's OnSizeClick, so cost input returns
 * through onSelect.
 */
public class LocalServiceDetailActivity extends BaseActivity implements ILocalServiceDetailView,View.OnClickListener,HouseSizePopupWindow.OnSizeClick{
    private ServiceDetailPresenter mDetailPresenter;

    /**
     * Request code for both the title and the content editor, which share the same child activity.
     */
    private final int CODE_TITLE = 10000;
    /**
     * Request code for choosing houses; onActivityResult does not branch on any request code.
     */
    private final int CODE_HOUSES = 10001;
    /**
     * Request code for the image screen started from toImgActivity.
     */
    private final int CODE_IMG = 10002;

    private RelativeLayout rl_service_no_pass;
    private RelativeLayout rl_service_type;
    private RelativeLayout rl_service_mode;
    private RelativeLayout rl_service_cost;
    private RelativeLayout rl_service_to;
    private RelativeLayout rl_service_title;

    private TextView tv_no_pass;
    private TextView tv_service_type;
    private TextView tv_service_mode;
    private TextView tv_service_cost;
    private TextView tv_service_to;
    private TextView tv_service_title;
    private TextView tv_no_pass_more;
    private MixTextView tv_service_content;
    private Button bt_service_delete;
    private Button bt_service_handle;

    /**
     * Id taken from the "serviceInfo" extra; when non-empty, results and reason lookups always go
     * through the server copy.
     */
    private String serviceId;

    /**
     * Starts as a blank detail so an unsaved service can be edited locally; setServiceDetail and
     * onActivityResult replace it wholesale.
     */
    private ServiceDetail mServiceDetail = new ServiceDetail();

    private ViewPager vp_service_img;
    private ImageView iv_service_img_null;

    /**
     * Created on the first non-empty image list and then only fed new data, so the ViewPager keeps
     * a single adapter.
     */
    private ServiceImgVPAdater mImgVPAdater;

    /**
     * Makes the status 0/1 tip dialog appear only once per activity, even though setServiceDetail
     * runs after every reload.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_service_detail);

        // Must run before initView, which reads serviceId to choose between loading from the
        // server and drawing the blank form.
        getIntentData();
        initTitle();
        initView();
    }

    private void initView() {
        rl_service_no_pass = (RelativeLayout) findViewById(R.id.rl_service_no_pass);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
        tv_no_pass_more = (TextView) findViewById(R.id.tv_no_pass_more);
        tv_no_pass_more.setOnClickListener(this);
        rl_service_type = (RelativeLayout) findViewById(R.id.rl_service_type);
        rl_service_type.setOnClickListener(this);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        rl_service_mode = (RelativeLayout) findViewById(R.id.rl_service_mode);
        rl_service_mode.setOnClickListener(this);
        tv_service_mode = (TextView) findViewById(R.id.tv_service_mode);
        rl_service_cost = (RelativeLayout) findViewById(R.id.rl_service_cost);
        tv_service_cost = (TextView) findViewById(R.id.tv_service_cost);
        rl_service_to = (RelativeLayout) findViewById(R.id.rl_service_to);
        rl_service_to.setOnClickListener(this);
        tv_service_to = (TextView) findViewById(R.id.tv_service_to);
        rl_service_title = (RelativeLayout) findViewById(R.id.rl_service_title);
        tv_service_title = (TextView) findViewById(R.id.tv_service_title);
        rl_service_title.setOnClickListener(this);
        tv_service_content = (MixTextView) findViewById(R.id.tv_service_content);
        tv_service_content.setOnClickListener(this);
        bt_service_delete = (Button) findViewById(R.id.bt_service_delete);
        bt_service_delete.setOnClickListener(this);
        bt_service_handle = (Button) findViewById(R.id.bt_service_handle);
        bt_service_handle.setOnClickListener(this);
        vp_service_img = (ViewPager) findViewById(R.id.vp_service_img);
        tv_service_cost.setOnClickListener(this);
        iv_service_img_null = (ImageView) findViewById(R.id.iv_service_img_null);
        iv_service_img_null.setOnClickListener(this);

        // The presenter gets this activity both as context and as the view it calls back.
        mDetailPresenter = new ServiceDetailPresenter(this,this);

        // An existing service is fetched, and its fields arrive later through setServiceDetail.
        if (!TextUtils.isEmpty(serviceId)){
            mDetailPresenter.getServiceDetail(serviceId);
        }else{
            // A new service only draws type and mode from the blank detail's defaults; the
            // remaining rows keep their layout text.
            refreshData(mServiceDetail.getServeType().getServeTypeName(),mServiceDetail.getServeType().getServeTypeId(),mServiceDetail.getServeWay());
        }
    }


    private void initTitle(){
        setTitleStr(getResources().getString(R.string.service_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * A missing extra leaves serviceId null, which TextUtils.isEmpty treats the same as an empty
     * string.
     */
    public void getIntentData(){
        serviceId = getIntent().getStringExtra("serviceInfo");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With a known id, any child result just triggers a fresh server load, ignoring the
        // returned data.
        if (!TextUtils.isEmpty(serviceId)){
            mDetailPresenter.getServiceDetail(serviceId);
        }else if (data!=null){
            // For an unsaved service the child sends back its edited copy under "serviceDetail".
            mServiceDetail = (ServiceDetail) data.getSerializableExtra("serviceDetail");
            // A returned copy that now carries a serveId was saved by the child, so the full
            // record is reloaded by that id; otherwise the local copy is shown as is.
            if (mServiceDetail!=null&&!TextUtils.isEmpty(mServiceDetail.getServeId())){
                mDetailPresenter.getServiceDetail(mServiceDetail.getServeId());
            }else{
                setServiceDetail(mServiceDetail);
            }
        }
        LogUtils.i("onActivityResult = "+mServiceDetail.toString());
    }

    @Override
    public void toImgActivity() {
        Intent intent = new Intent(this,ServiceUploadImgActivity.class);
        // Sends the current detail, serialized into the intent, so the image screen edits a copy;
        // changes return only through onActivityResult.
        intent.putExtra("serviceDetail",mServiceDetail);
        startActivityForResult(intent,CODE_IMG);
    }

    @Override
    public void showServiceTypePicker(List<ServiceDetail.ServeTypeBean> typeBeanList) {
        if (typeBeanList!=null&&typeBeanList.size()>0){
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_pass_more:
                // reason is set only by setReason, so the dialog never appears before a reason has
                // been loaded.
                if (!TextUtils.isEmpty(reason)){
                    TipCustomDialog.Builder builder = new TipCustomDialog.Builder(this);
                    builder.setMessage(reason);
                    builder.setPositiveButton(getResources().getString(R.string.i_see), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.rl_service_type:
                // Type and mode popups are run by the presenter with the clicked row as anchor and
                // the current detail.
                mDetailPresenter.showServiceTypeWindow(this,v,mServiceDetail);
                break;
            case R.id.rl_service_mode:
                mDetailPresenter.showServiceModeWindow(v,mServiceDetail);
                break;
            case R.id.tv_service_cost:
                // Opens the numeric input seeded with the current price; the entered value arrives
                // in onSelect.
                new HouseSizePopupWindow(v,this,this,mServiceDetail.getServePrice(),"请输入服务的费用","价格最高99999","元");
                break;
            case R.id.rl_service_title:
                // Title and content both open LocalServiceTitleActivity; only the serviceDescTag
                // extra decides which field it edits.
                Intent intent = new Intent(this,LocalServiceTitleActivity.class);
                intent.putExtra("serviceDescTag",LocalServiceTitleActivity.TAG_SERVICE_TITLE);
                intent.putExtra("serviceDesc",mServiceDetail);
                startActivityForResult(intent,CODE_TITLE);
                break;
            case R.id.iv_service_img_null:
                toImgActivity();
                break;
            case R.id.tv_service_content:
                Intent intent1 = new Intent(this,LocalServiceTitleActivity.class);
                intent1.putExtra("serviceDescTag",LocalServiceTitleActivity.TAG_SERVICE_DESC);
                intent1.putExtra("serviceDesc",mServiceDetail);
                startActivityForResult(intent1,CODE_TITLE);
                break;
            case R.id.rl_service_to:
                Intent toIntent = new Intent(this,LocalServiceHouseActivity.class);
                toIntent.putExtra("serviceDesc",mServiceDetail);
                startActivityForResult(toIntent,CODE_HOUSES);
                break;
            case R.id.bt_service_delete:
                // Deleting needs confirmation: a saved service is deleted through the presenter,
                // while an unsaved one is just dropped by finishing.
                showDialog(R.string.service_is_delete, R.string.house_supplement_delete, R.string.register_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(mServiceDetail.getServeId())){
                                    mDetailPresenter.deleteService(mServiceDetail.getServeId());
                                }else{
                                    finish();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.bt_service_handle:
                // Submitting needs every check in checkService to pass and a serveId, so an
                // unsaved service is never submitted here.
                if (checkService()){
                    if (!TextUtils.isEmpty(mServiceDetail.getServeId())){
                        mDetailPresenter.submitService(mServiceDetail.getServeId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure, so the user fixes one
     * thing at a time. Price is required only when serveWay is "1", and at least one image must
     * exist. Returns true only when all checks pass.
     */
    private boolean checkService(){
        boolean isPass = false;
        if (TextUtils.isEmpty(mServiceDetail.getServeType().getServeTypeName())){
            ToastUtils.showShort(this,"请选择服务类型");
        }else if (TextUtils.equals(mServiceDetail.getServeWay(),"1")&&TextUtils.isEmpty(mServiceDetail.getServePrice())){
            ToastUtils.showShort(this,"请填写服务费用");
        }else if (TextUtils.isEmpty(mServiceDetail.getServeName())){
            ToastUtils.showShort(this,"请填写服务名称");
        }else if (mServiceDetail.getImgList()==null||mServiceDetail.getImgList().size()<1){
            ToastUtils.showShort(this,"请上传1-5张服务图片");
        }else if (TextUtils.isEmpty(mServiceDetail.getServeContent())){
            ToastUtils.showShort(this,"请填写服务内容");
        }else {
            isPass = true;
        }
        return isPass;
    }

    @Override
    public void refreshData(String type, String typeId, String mode) {

        // An empty type leaves both the label and the stored type unchanged.
        if (!TextUtils.isEmpty(type)){
            tv_service_type.setText(type);
            tv_service_type.setTextColor(getResources().getColor(R.color.color_title));
            mServiceDetail.getServeType().setServeTypeName(type);
            mServiceDetail.getServeType().setServeTypeId(typeId);
        }

        if (!TextUtils.isEmpty(mode)){
            // The mode string is used as an index into this two-entry array, e.g. "1" selects the
            // service_charge text.
            String[] modes = {getResources().getString(R.string.service_free),getResources().getString(R.string.service_charge)};
            try{
                // A non-numeric mode (NumberFormatException) or a number outside 0..1 (index out
                // of range) fails before any field is touched and is only printed by the catch.
                int i = Integer.parseInt(mode);
                tv_service_mode.setText(modes[i]);
                mServiceDetail.setServeWay(mode);
                // Mode 0 hides the cost row, stores price "0" and clears the pending price, so
                // switching back to mode 1 later shows an empty cost.
                if (i==0){
                    rl_service_cost.setVisibility(View.GONE);
                    mServiceDetail.setServePrice("0");
                    price = "";
                }else{
                    rl_service_cost.setVisibility(View.VISIBLE);
                    // A price typed for a saved service (see onSelect) is applied here, because
                    // the server copy may not contain it yet.
                    if (!TextUtils.isEmpty(price)){
                        mServiceDetail.setServePrice(price);
                    }

                    // A stored "0" means no price entered yet, so the field shows only the hint.
                    if (TextUtils.equals(mServiceDetail.getServePrice(),"0")){
                        tv_service_cost.setText("");
                        tv_service_cost.setHint("价格最高99999");
                    }else
                    tv_service_cost.setText(mServiceDetail.getServePrice());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            // With no mode chosen there is nothing to charge, so the cost row stays hidden.
            rl_service_cost.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void setServiceDetail(ServiceDetail serviceDetail) {
        // The passed object becomes the shared detail that all later clicks and checks read.
        mServiceDetail = serviceDetail;

        // Only status 4 on a service opened by id fetches a reason, which comes back through
        // setReason.
        if (mServiceDetail.getStatus() ==4&&!TextUtils.isEmpty(serviceId)){
            mDetailPresenter.getServiceReason(serviceId);
        }

        // Statuses 0, 1 and 3 hide the submit button; any other status shows it.
        if (mServiceDetail.getStatus()==0||mServiceDetail.getStatus()==1||mServiceDetail.getStatus()==3){
            bt_service_handle.setVisibility(View.GONE);
        }else{
            bt_service_handle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mServiceDetail.getServeType().getServeTypeName())){
            tv_service_type.setText("请选择");
            tv_service_type.setTextColor(getResources().getColor(R.color.color_tip));
        }else{
            tv_service_type.setText(mServiceDetail.getServeType().getServeTypeName());
            tv_service_type.setTextColor(getResources().getColor(R.color.color_title));
        }

        // Only serveWay "1" shows the cost row; "0" is shown as an empty field instead of the
        // number.
        if (TextUtils.equals(mServiceDetail.getServeWay(),"1")){
            rl_service_cost.setVisibility(View.VISIBLE);
            if (TextUtils.equals("0",mServiceDetail.getServePrice())){
                tv_service_cost.setText("");
            }else
            tv_service_cost.setText(mServiceDetail.getServePrice());
        }else{
            rl_service_cost.setVisibility(View.GONE);
        }

        tv_service_title.setText(mServiceDetail.getServeName());
        if (TextUtils.isEmpty(mServiceDetail.getServeContent())){
            tv_service_content.setText(getString(R.string.service_content_hint));
        }else
        tv_service_content.setText(mServiceDetail.getServeContent());

        // With images the pager replaces the empty placeholder; without them the placeholder is
        // shown, and tapping it opens the image screen.
        if (mServiceDetail.getImgList()!=null&&mServiceDetail.getImgList().size()>0){
            iv_service_img_null.setVisibility(View.GONE);
            vp_service_img.setVisibility(View.VISIBLE);
            if (mImgVPAdater==null){
                mImgVPAdater = new ServiceImgVPAdater(this,mServiceDetail.getImgList(),this);
                vp_service_img.setAdapter(mImgVPAdater);
            }else{
                mImgVPAdater.setData(mServiceDetail.getImgList());
            }
        }else{
            iv_service_img_null.setVisibility(View.VISIBLE);
            vp_service_img.setVisibility(View.GONE);
        }

        // Runs last among the type and mode steps, so refreshData has the final say on those
        // labels and may re-apply a pending price.
        refreshData(mServiceDetail.getServeType().getServeTypeName(),
                mServiceDetail.getServeType().getServeTypeId(),
                mServiceDetail.getServeWay());

        if (mServiceDetail.getHouseIds()!=null&&mServiceDetail.getHouseIds().size()>0){
            // Shows the count of chosen houses, e.g. three ids give "已设置3项".
            tv_service_to.setText("已设置"+mServiceDetail.getHouseIds().size()+"项");
            tv_service_to.setTextColor(getResources().getColor(R.color.color_title));
        }else{
            tv_service_to.setText("请选择");
            tv_service_to.setTextColor(getResources().getColor(R.color.color_tip));
        }



        // The tip appears for status 0 or 1 only while isShow is still true.
        if ((mServiceDetail.getStatus()==0||mServiceDetail.getStatus()==1)&&isShow){
            showDialog();
        }
    }

    private void showDialog(){
        TipCustomDialog.Builder builder = new TipCustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.service_updata_tip));
        builder.setPositiveButton(getResources().getString(R.string.i_see), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // Cleared after the first display, so later reloads do not show the tip again.
        isShow = false;
    }
    /**
     * Reason text from setReason, shown again in full when tv_no_pass_more is clicked.
     */
    private String reason;

    @Override
    public void setReason(String msg) {
        // An empty message leaves the reason row hidden and reason unchanged.
        if (!TextUtils.isEmpty(msg)){
            reason = msg;
            rl_service_no_pass.setVisibility(View.VISIBLE);
            tv_no_pass.setText(msg);
            // Adds underlining to the existing paint flags by OR, keeping any flags already set.
            tv_no_pass.getPaint().setFlags(tv_no_pass.getPaint().getFlags()|Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }

    /**
     * Price entered for a saved service, kept until refreshData applies it in charging mode or
     * clears it in free mode.
     */
    private String price;
    @Override
    public void onSelect(int index, String text, int tag) {
        // Only index 1 from the popup is handled; any other index is ignored.
        if (1 == index) {
            LogUtils.e("size="+text);

            // An unsaved service is updated in memory only and also switched to charging mode, so
            // checkService will then require this price.
            if (TextUtils.isEmpty(mServiceDetail.getServeId())){
                mServiceDetail.setServePrice(text);
                mServiceDetail.setServeWay("1");
                tv_service_cost.setText(text);
            }else{
                // A saved service sends a partial detail with just id, mode "1" and price to the
                // presenter, rather than the whole form.
                ServiceDetail newDetail = new ServiceDetail();
                newDetail.setServeWay("1");
                newDetail.setServeId(mServiceDetail.getServeId());
                newDetail.setServePrice(text);
                mDetailPresenter.updataService(newDetail);
                // Kept so that a later refreshData in charging mode writes this price into
                // mServiceDetail.
                price = text;
            }

        }
    }
}
