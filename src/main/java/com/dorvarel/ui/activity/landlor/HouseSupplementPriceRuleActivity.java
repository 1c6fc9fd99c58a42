/*
 * Shows a read-only summary of a listing's price rules, cancellation rule and check-in rules, and
 * passes each row click to HouseSupplementPriceRulePresenter. onCreate reads the HouseInfo extra
 * and builds the title bar. It then binds the summary TextViews, fills them through reShowStatus,
 * wires the clickable rows and creates the presenter last. Before a click is passed on, the
 * current HouseInfo is attached to the clicked view as its tag, so the presenter gets this
 * screen's object with the view. When refreshData receives a non-null HouseInfo, it replaces the
 * field and the summary is redrawn. Activity results and destruction are also passed to the
 * presenter.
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
import com.dorvarel.presenter.landlor.HouseSupplementPriceRulePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;

/**
 * 补充说明 价格规则 页面
 */
public class HouseSupplementPriceRuleActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementPriceRuleView {
    /**
     * 房东输入-- 价格和规则Presenter
     */
    private HouseSupplementPriceRulePresenter houseSupplementPriceRulePresenter;
    /**
     * 价格信息--平日价格外面 显示数据的控件
     */
    private TextView tv_price_normal;
    /**
     * 价格信息--周末价格外面 显示数据的控件
     */
    private TextView tv_price_weekend;
    /**
     * 价格信息--房态日历外面 显示数据的控件
     */
    private TextView tv_house_state_calendar;
    /**
     * 规则信息--押金外面 显示数据的控件
     */
    private TextView tv_deposit_state;
    /**
     * 规则信息--清洁费外面 显示数据的控件
     */
    private TextView tv_clear_fee_state;
    /**
     * 规则信息--多人入住费外面 显示数据的控件
     */
    private TextView tv_over_people_fee_state;
    /**
     * 规则信息--退订规则外面 显示数据的控件
     */
    private TextView tv_unsubscribe_rule_state;
    /**
     * 入住须知-- 最少入住天数 显示数据的控件
     */
    private TextView tv_limit_day_num;
    /**
     * 入住须知-- 提前预定天数 显示数据的控件
     */
    private TextView tv_advance_day_num;
    /**
     * 入住须知-- 即时预订 显示数据的控件
     */
    private TextView tv_in_time;
    /**
     * 入住须知-- 允许性别 显示数据的控件
     */
    private TextView tv_admit_sex_state;
    /**
     * 入住须知-- 允许外国人 显示数据的控件
     */
    private TextView tv_admit_foreigner;
    /**
     * 入住须知-- 不做事项 显示数据的控件
     */
    private TextView tv_no_doing_str;
    /**
     * 入住须知-- 隐藏攻略提示 显示数据的控件
     */
    private TextView tv_hide_tip;
    /**
     * Shows "已设置" once the listing has a house notice; otherwise it keeps whatever text it already
     * has.
     */
    private TextView tv_house_notice;
    /**
     * Starts as an empty HouseInfo but is replaced in initIntent by the "houseInfo" extra and
     * later by refreshData; row clicks hand this object on through the view tag.
     */
    private HouseInfo houseInfo = new HouseInfo();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_house_supplement_price_rule);
		// The extra must be read before initView, since initView and reShowStatus both read
		// houseInfo.
		initIntent();
		initTitle();
		initView();
	}

    /**
     * 初始化数据的地方
     */
    private void initIntent(){
        // Replaces the default object; getSerializableExtra returns null when the extra is absent,
        // so the field then becomes null.
        houseInfo = (HouseInfo)getIntent().getSerializableExtra("houseInfo");
    }

	/**
	 * 初始化点击事件的View
	 */
	private void initView() {
        tv_price_normal = (TextView)findViewById(R.id.tv_price_normal);
        tv_price_weekend = (TextView)findViewById(R.id.tv_price_weekend);
        tv_house_state_calendar = (TextView)findViewById(R.id.tv_house_state_calendar);
        tv_deposit_state = (TextView)findViewById(R.id.tv_deposit_state);
        tv_clear_fee_state = (TextView)findViewById(R.id.tv_clear_fee_state);
        tv_over_people_fee_state = (TextView)findViewById(R.id.tv_over_people_fee_state);
        tv_unsubscribe_rule_state = (TextView)findViewById(R.id.tv_unsubscribe_rule_state);
        tv_limit_day_num = (TextView)findViewById(R.id.tv_limit_day_num);
        tv_advance_day_num = (TextView)findViewById(R.id.tv_advance_day_num);
        tv_in_time = (TextView)findViewById(R.id.tv_in_time);
        tv_admit_sex_state = (TextView)findViewById(R.id.tv_admit_sex_state);
        tv_admit_foreigner = (TextView)findViewById(R.id.tv_admit_foreigner);
        tv_no_doing_str = (TextView)findViewById(R.id.tv_no_doing_str);
        tv_hide_tip = (TextView)findViewById(R.id.tv_hide_tip);
        tv_house_notice = (TextView)findViewById(R.id.tv_house_notice);
        // The summary is filled only after every TextView above is bound, because reShowStatus may
        // write to any of them.
        reShowStatus();
        RelativeLayout rl_price_normal = (RelativeLayout)findViewById(R.id.rl_price_normal);
        rl_price_normal.setOnClickListener(this);
        RelativeLayout rl_price_weekend = (RelativeLayout)findViewById(R.id.rl_price_weekend);
        rl_price_weekend.setOnClickListener(this);
        RelativeLayout rl_house_state_calendar = (RelativeLayout)findViewById(R.id.rl_house_state_calendar);
        rl_house_state_calendar.setOnClickListener(this);
        RelativeLayout rl_house_deposit = (RelativeLayout)findViewById(R.id.rl_house_deposit);
        rl_house_deposit.setOnClickListener(this);
        final RelativeLayout rl_house_clear_fee = (RelativeLayout)findViewById(R.id.rl_house_clear_fee);
        rl_house_clear_fee.setOnClickListener(this);
        final RelativeLayout rl_house_over_people = (RelativeLayout)findViewById(R.id.rl_house_over_people);
        rl_house_over_people.setOnClickListener(this);
        // Logs the address national code, or null when the listing has no address yet.
        LogUtils.i("code=="+(houseInfo.getHouseResourceAddr() != null ? houseInfo.getHouseResourceAddr().getNational() : null));
        final View line_clear = findViewById(R.id.line_clear);
        final View line_deposit = findViewById(R.id.line_deposit);
        // When the address national code equals "10001", the cleaning-fee row, the extra-guest row
        // and the two divider lines are hidden; any other code, or no address, shows them. Their
        // click listeners stay set either way.
        if(houseInfo.getHouseResourceAddr() != null && "10001".equals(houseInfo.getHouseResourceAddr().getNational())){
            rl_house_clear_fee.setVisibility(View.GONE);
            rl_house_over_people.setVisibility(View.GONE);
            line_clear.setVisibility(View.GONE);
            line_deposit.setVisibility(View.GONE);
        }else{
            rl_house_clear_fee.setVisibility(View.VISIBLE);
            rl_house_over_people.setVisibility(View.VISIBLE);
            line_clear.setVisibility(View.VISIBLE);
            line_deposit.setVisibility(View.VISIBLE);
        }
        RelativeLayout rl_house_unsubscribe_rule = (RelativeLayout)findViewById(R.id.rl_house_unsubscribe_rule);
        rl_house_unsubscribe_rule.setOnClickListener(this);
        RelativeLayout rl_house_live_day_limit = (RelativeLayout)findViewById(R.id.rl_house_live_day_limit);
        rl_house_live_day_limit.setOnClickListener(this);
        RelativeLayout rl_house_advance_day = (RelativeLayout)findViewById(R.id.rl_house_advance_day);
        rl_house_advance_day.setOnClickListener(this);
        RelativeLayout rl_in_time = (RelativeLayout)findViewById(R.id.rl_in_time);
        rl_in_time.setOnClickListener(this);
        RelativeLayout rl_house_admit_sex = (RelativeLayout)findViewById(R.id.rl_house_admit_sex);
        rl_house_admit_sex.setOnClickListener(this);
        RelativeLayout rl_house_admit_foreigner = (RelativeLayout)findViewById(R.id.rl_house_admit_foreigner);
        rl_house_admit_foreigner.setOnClickListener(this);
        RelativeLayout rl_house_no_doing = (RelativeLayout)findViewById(R.id.rl_house_no_doing);
        rl_house_no_doing.setOnClickListener(this);
        RelativeLayout rl_house_hide_tip = (RelativeLayout)findViewById(R.id.rl_house_hide_tip);
        rl_house_hide_tip.setOnClickListener(this);
        RelativeLayout rl_house_notice = (RelativeLayout)findViewById(R.id.rl_house_notice);
        rl_house_notice.setOnClickListener(this);
        // The presenter is created last, with this activity as both context and the view it
        // reports to; onClick, onActivityResult and onDestroy all call it.
        houseSupplementPriceRulePresenter = new HouseSupplementPriceRulePresenter(HouseSupplementPriceRuleActivity.this,this);
    }

    /**
     * Writes houseInfo into the summary TextViews and is called again by refreshData. An empty
     * price, secret tip or notice leaves that view's text unchanged, while an empty day count or
     * restricted-items list clears the field. An empty sex value shows the no-limit string.
     */
    private void reShowStatus(){
        // Everything below, including the refund and check-in sections, is skipped when the
        // listing has no price rule.
        if(houseInfo != null && houseInfo.getPriceRule() != null){
            HouseInfo.PriceRuleBean priceRuleBean = houseInfo.getPriceRule();
            if(priceRuleBean !=null){
                if(!TextUtils.isEmpty(priceRuleBean.getDayPrice())){
                    // A price of "0" counts as unset and clears the text; for example "268"
                    // becomes "268元/晚".
                    if(TextUtils.equals(priceRuleBean.getDayPrice(),"0")){
                        tv_price_normal.setText("");
                    }else{
                        tv_price_normal.setText(houseInfo.getPriceRule().getDayPrice()+"元/晚");
                    }
                }
                if(!TextUtils.isEmpty(priceRuleBean.getWeekendPrice())){
                    if(TextUtils.equals(priceRuleBean.getWeekendPrice(),"0")){
                        tv_price_weekend.setText("");
                    }else{
                        tv_price_weekend.setText(priceRuleBean.getWeekendPrice()+"元/晚");
                    }
                }
                // The deposit is shown in yuan only when it parses as an integer above zero, so
                // "500" gives "500元"; an empty value or "0" shows the no-deposit string.
                if(!TextUtils.isEmpty(priceRuleBean.getDeposit()) && Integer.parseInt(priceRuleBean.getDeposit()) > 0){
                    tv_deposit_state.setText(priceRuleBean.getDeposit()+"元");
                }else{
                    tv_deposit_state.setText(getString(R.string.house_no_deposit));
                }
                // The cleaning fee is parsed as a double, so "30.5" gives "30.5元"; zero or empty
                // falls back to the house_clear_fee_state1 string.
                if(!TextUtils.isEmpty(priceRuleBean.getCleanFee()) && Double.parseDouble(priceRuleBean.getCleanFee()) > 0){
                    tv_clear_fee_state.setText(priceRuleBean.getCleanFee()+"元");
                }else{
                    tv_clear_fee_state.setText(getString(R.string.house_clear_fee_state1));
                }
                // isOverFee 1 shows a fixed string, while 2 and 3 both show the
                // per-person-per-night overFee, e.g. "50元/人/晚"; any other value leaves the text as
                // it was.
                if(!TextUtils.isEmpty(priceRuleBean.getIsOverFee()) && 1 == Integer.parseInt(priceRuleBean.getIsOverFee())){
                    tv_over_people_fee_state.setText(getString(R.string.house_over_fee_state1));
                }else if(!TextUtils.isEmpty(priceRuleBean.getIsOverFee()) && 2 == Integer.parseInt(priceRuleBean.getIsOverFee())){
                    tv_over_people_fee_state.setText(priceRuleBean.getOverFee()+"元/人/晚");
                }else if(!TextUtils.isEmpty(priceRuleBean.getIsOverFee()) && 3 == Integer.parseInt(priceRuleBean.getIsOverFee())){
                    tv_over_people_fee_state.setText(priceRuleBean.getOverFee()+"元/人/晚");
                }
            }
            HouseInfo.DealRuleBean dealRuleBean = houseInfo.getDealRule();
            // Refund rule codes "1" to "4" map to the four house_unsubscribe strings from flexible
            // to very strict; other codes leave the text unchanged.
            if(dealRuleBean != null && !TextUtils.isEmpty(dealRuleBean.getRefundRule())){
                if(TextUtils.equals("1",dealRuleBean.getRefundRule())){
                    tv_unsubscribe_rule_state.setText(getString(R.string.house_unsubscribe_flexible));
                }else if(TextUtils.equals("2",dealRuleBean.getRefundRule())){
                    tv_unsubscribe_rule_state.setText(getString(R.string.house_unsubscribe_medium));
                }else if(TextUtils.equals("3",dealRuleBean.getRefundRule())){
                    tv_unsubscribe_rule_state.setText(getString(R.string.house_unsubscribe_strict));
                }else if(TextUtils.equals("4",dealRuleBean.getRefundRule())){
                    tv_unsubscribe_rule_state.setText(getString(R.string.house_unsubscribe_very_strict));
                }
            }
            HouseInfo.InhomeRuleBean inhomeRuleBean = houseInfo.getInhomeRule();
            if(inhomeRuleBean != null){
                if(!TextUtils.isEmpty(inhomeRuleBean.getMinday())){
                    // A minimum of "0" or an empty value clears the field; "2" is shown as "最少 2
                    // 晚".
                    if(TextUtils.equals(inhomeRuleBean.getMinday(),"0")){
                        tv_limit_day_num.setText("");
                    }else{
                        tv_limit_day_num.setText("最少 "+inhomeRuleBean.getMinday()+" 晚");
                    }
                }else{
                    tv_limit_day_num.setText("");
                }
                if(!TextUtils.isEmpty(inhomeRuleBean.getOrderDayNum())){
                    LogUtils.i("days=="+inhomeRuleBean.getOrderDayNum());
                    // "0" or an empty value clears the advance-booking field; "3" becomes "3天".
                    if(TextUtils.equals(inhomeRuleBean.getOrderDayNum(),"0")){
                        tv_advance_day_num.setText("");
                    }else{
                        tv_advance_day_num.setText(inhomeRuleBean.getOrderDayNum()+"天");
                    }
                }else{
                    tv_advance_day_num.setText("");
                }
                LogUtils.i("=="+inhomeRuleBean.getIsRealtime());
                // Instant booking is a string flag compared with "true" and "false"; any other
                // value leaves the text unchanged.
                if(!TextUtils.isEmpty(inhomeRuleBean.getIsRealtime()) && TextUtils.equals("true",inhomeRuleBean.getIsRealtime())){
                    tv_in_time.setText(getString(R.string.house_in_time_ok));
                }else if(!TextUtils.isEmpty(inhomeRuleBean.getIsRealtime()) && TextUtils.equals("false",inhomeRuleBean.getIsRealtime())){
                    tv_in_time.setText(getString(R.string.house_in_time_no));
                }
                // Sex code "0" and an empty value both show the no-limit string, and "1" and "2"
                // show the man and woman strings.
                if(!TextUtils.isEmpty(inhomeRuleBean.getSex())){
                    if(TextUtils.equals("0",inhomeRuleBean.getSex())){
                        tv_admit_sex_state.setText(getString(R.string.house_advance_days_no_limit));
                    }else if(TextUtils.equals("1",inhomeRuleBean.getSex())){
                        tv_admit_sex_state.setText(getString(R.string.house_admit_sex_man));
                    }else if(TextUtils.equals("2",inhomeRuleBean.getSex())){
                        tv_admit_sex_state.setText(getString(R.string.house_admit_sex_woman));
                    }
                }else{
                    tv_admit_sex_state.setText(getString(R.string.house_advance_days_no_limit));
                }
                LogUtils.i("=="+inhomeRuleBean.isIsWelcome());
                // isIsWelcome yields a string, which is compared as text with "true" and "false".
                if(TextUtils.equals("true",inhomeRuleBean.isIsWelcome())){
                    tv_admit_foreigner.setText(getString(R.string.house_ok));
                }else if(TextUtils.equals("false",inhomeRuleBean.isIsWelcome())){
                    tv_admit_foreigner.setText(getString(R.string.no));
                }
                // Shows how many restricted items are set, e.g. three entries give "已设置3项".
                if(inhomeRuleBean.getHouseLimitList() != null && inhomeRuleBean.getHouseLimitList().length > 0){
                    tv_no_doing_str.setText("已设置"+inhomeRuleBean.getHouseLimitList().length+"项");
                }else{
                    tv_no_doing_str.setText("");
                }
                // The secret tip and the house notice show "已设置" only when set; this method never
                // clears them, so earlier text stays.
                if(!TextUtils.isEmpty(inhomeRuleBean.getSecretNotice())){
                    tv_hide_tip.setText("已设置");
                }
                if(!TextUtils.isEmpty(inhomeRuleBean.getNotice())){
                    tv_house_notice.setText("已设置");
                }
            }
        }
    }


    /**
     *  初始化标题栏
     */
	private void initTitle(){
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The back button only finishes the activity and sets no result.
                HouseSupplementPriceRuleActivity.this.finish();
			}
		});
		setTitleStr("价格规则");
	}

    @Override
    public void onClick(View v) {
        // Attaches the current HouseInfo to the clicked row, so the presenter receives the listing
        // together with the view.
        v.setTag(houseInfo);
        houseSupplementPriceRulePresenter.onClick(v);
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void refreshData(HouseInfo houseInfo) {
        // Loading stops even when null is passed; in that case the old houseInfo and the displayed
        // text stay as they were.
        stopLoading();
        if(houseInfo != null){
            this.houseInfo = houseInfo;
            reShowStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter without filtering on request or result code.
        houseSupplementPriceRulePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a second call release nothing.
        if(houseSupplementPriceRulePresenter != null){
            houseSupplementPriceRulePresenter.onDestroy();
            houseSupplementPriceRulePresenter =null;
        }
    }
}
