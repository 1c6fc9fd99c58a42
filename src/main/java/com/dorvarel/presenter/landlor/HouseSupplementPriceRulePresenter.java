/*
 * Runs the "price and rules" section of the house editing screen: each row click either opens a
 * child activity for a result or shows a picker or choice popup. Row clicks arrive through
 * onClick, which first takes the row view's tag as the working HouseInfo copy. Child activity
 * results come back through onActivityResult, which copies only the changed fields into that copy
 * and refreshes the view. Popup choices are sent as partial HouseInfo updates through a
 * HouseSupplementEditPresenter, whose reply comes back through setHouseInfoDetail. The shared
 * fields tag, chooseItem and str_advance_days tie each popup's confirm to the right update.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseNormalPriceActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementClearFeeActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementDepositActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementHideTipsActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementLiveDaysActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementNoDoingActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementNoticeActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementOverFeeActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementUnsubscribeActivity;
import com.dorvarel.ui.activity.landlor.HouseVolumePriceActivity;
import com.dorvarel.ui.activity.landlor.HouseWeekendPriceActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementEditView;
import com.dorvarel.ui.activity.landlor.IHouseSupplementPriceRuleView;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源编辑-价格与规则的业务类
 */
public class HouseSupplementPriceRulePresenter extends BasePresenter implements IHouseSupplementPriceRulePresenter,HouseTypePop.OnBindClick, IHouseSupplementEditView {

    /**
     * Request codes given to startActivityForResult; the later ones are matched in
     * onActivityResult's requestCode switch, while the normal and weekend price screens are
     * matched by their result code instead.
     */
    private final static int NORMAL_PRICE = 1000;           //  价格-平时价
    private final static int WEEKEND_PRICE = 1001;          //  价格-周末价
    private final static int HOUSE_STATE_CALENDAR = 1002;   //  价格-房态日历
    private final static int DEPOSIT_PRICE = 1003;                 //  押金
    private final static int UNSUBSCRIBE_RULE = 1004;           //  退订规则
    private final static int LIVE_DAYS = 1005;                  //  连续入住天数
    private final static int NO_DOING = 1006;                   //  入住限制
    private final static int HIDE_TIPS = 1007;                  //  隐藏提示
    private final static int NOTICE = 1008;                     //  入住须知
    private final static int OVER_FEE = 1009;                   //  超员费
    private final static int CLEAR_FEE = 1010;                  //  清洁费


    /**
     * A static list shared by every instance. Each constructor call refills it with the same 31
     * entries, so an entry's index still equals its day count.
     */
    public static List<String> ls_days = new ArrayList<String>();
    /**
     * Text of the currently picked advance-days entry, in the same "N天" form as the ls_days
     * entries, so its index in ls_days gives the day count.
     */
    private String str_advance_days = "0";
    /**
     * Kept so the picker's confirm listener can dismiss the window it was opened in.
     */
    private PopupWindow popupWindow;

    private IHouseSupplementPriceRuleView iHouseSupplementPriceRule;
    private Context context;
    private HouseListBean houseListBean;
    /**
     * 1 only between the advance-days confirm and the reply that applies it; 0 otherwise.
     */
    private int chooseItem = 0;     //选中的是哪个条目
    private Activity activity;
    private HouseTypePop houseTypePop;
    /**
     * Which choice popup is open (1 sex, 2 foreigners, 3 instant check-in); onSelect branches on
     * this field, not on its own tag parameter.
     */
    private int tag=0;
    /**
     * Starts empty and is replaced by the clicked row's tag on every onClick, so results and popup
     * choices are written into the last clicked house.
     */
    private HouseInfo houseInfo = new HouseInfo();
    private HouseSupplementEditPresenter houseSupplementEditPresenter;

    /**
     * Context is the application context, used only for string lookups; the activity is used to
     * start screens and show popups.
     */
    public HouseSupplementPriceRulePresenter(IHouseSupplementPriceRuleView iHouseSupplementPriceRule,Activity activity){
        this.iHouseSupplementPriceRule=iHouseSupplementPriceRule;
        context = TangoApp.getContext();
        this.activity = activity;
        // Clearing before refilling keeps the shared list at exactly 31 entries however many
        // presenters are created.
        ls_days.clear();
        for (int i = 0;i < 31;i++){
            ls_days.add(i+"天");
        }
        // Passes this as the edit view, so update replies come back through setHouseInfoDetail,
        // startLoading and stopLoading below.
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The row's tag must hold a HouseInfo; the cast and the getters below fail on any other
        // tag.
        houseInfo = (HouseInfo) view.getTag();
        switch (view.getId()) {
            //  平时价
            case R.id.rl_price_normal:{
                Intent intent = new Intent(activity,HouseNormalPriceActivity.class);
                // The three price screens take a reduced HouseListBean with the house id, stock
                // from the same-type count and the current price, not the full HouseInfo.
                houseListBean = new HouseListBean();
                houseListBean.setHouseId(houseInfo.getHouseId());
                houseListBean.setTotalStock(houseInfo.getHouseInfo().getSameTypeNum());
                houseListBean.setPrice(houseInfo.getPriceRule().getDayPrice());
                intent.putExtra("houseInfo", houseListBean);
                activity.startActivityForResult(intent, NORMAL_PRICE);
                break;
            }
            //  周末价
            case R.id.rl_price_weekend:{
                Intent intent = new Intent(activity, HouseWeekendPriceActivity.class);
                houseListBean = new HouseListBean();
                houseListBean.setHouseId(houseInfo.getHouseId());
                houseListBean.setTotalStock(houseInfo.getHouseInfo().getSameTypeNum());
                houseListBean.setWeekendPrice(houseInfo.getPriceRule().getWeekendPrice());
                houseListBean.setWeekendDay(houseInfo.getPriceRule().getWeekendDay());
                // The weekend day string is set both as weekend days and as the display string, so
                // the child screen starts with the current selection.
                houseListBean.setWeekendStr(houseInfo.getPriceRule().getWeekendDay());
                intent.putExtra("houseInfo", houseListBean);
                activity.startActivityForResult(intent, WEEKEND_PRICE);
                break;
            }
            //  房态日历
            case R.id.rl_house_state_calendar:{
                Intent intent = new Intent(activity, HouseVolumePriceActivity.class);
                houseListBean = new HouseListBean();
                houseListBean.setHouseId(houseInfo.getHouseId());
                houseListBean.setTotalStock(houseInfo.getHouseInfo().getSameTypeNum());
                houseListBean.setPrice(houseInfo.getPriceRule().getDayPrice());
                intent.putExtra("houseInfo", houseListBean);
                activity.startActivityForResult(intent, HOUSE_STATE_CALENDAR);
                break;
            }
            // 押金
            case R.id.rl_house_deposit:
                // The remaining child screens get the whole HouseInfo and return an edited copy
                // under the same "houseInfo" key.
                Intent intent = new Intent(activity, HouseSupplementDepositActivity.class);
                intent.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent, DEPOSIT_PRICE);
                break;
            //清洁费
            case R.id.rl_house_clear_fee:
                Intent intent4 = new Intent(activity,HouseSupplementClearFeeActivity.class);
                intent4.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent4, CLEAR_FEE);
                break;
            //超员费
            case R.id.rl_house_over_people:
                Intent intent3 = new Intent(activity,HouseSupplementOverFeeActivity.class);
                intent3.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent3, OVER_FEE);
                break;
            //  退订规则
            case R.id.rl_house_unsubscribe_rule:
                Intent intent1 = new Intent(activity, HouseSupplementUnsubscribeActivity.class);
                intent1.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent1, UNSUBSCRIBE_RULE);
                break;
            //  连住天数
            case R.id.rl_house_live_day_limit:
                Intent intent2 = new Intent(activity, HouseSupplementLiveDaysActivity.class);
                intent2.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent2, LIVE_DAYS);
                break;

            case R.id.rl_house_advance_day:
                // Defaults to the first entry, "0天", when the house has no advance-day rule or its
                // value is empty.
                str_advance_days = ls_days.get(0);
                if(null !=houseInfo && null !=houseInfo.getInhomeRule() && !TextUtils.isEmpty(houseInfo.getInhomeRule().getOrderDayNum())){
                    // Builds the saved count plus the unit string, e.g. "3" becomes "3天" if the
                    // unit is "天", so the picker can preselect the matching entry.
                    str_advance_days = houseInfo.getInhomeRule().getOrderDayNum()+context.getString(R.string.house_live_day_unit);
                }
                PickerView.OnSelectListener onsel_max_people = new PickerView.OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        // Only records the scrolled-to text; nothing is saved until the confirm
                        // button below is pressed.
                        str_advance_days = text;
                    }
                };
                View.OnClickListener click_max_people = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker first so the loading state is shown without the popup
                        // over it.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        HouseInfo houseInf = new HouseInfo();
                        HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                        LogUtils.i("day=00="+ls_days.indexOf(str_advance_days));
                        // The day count is the index of the picked text in ls_days, e.g. "5天" sits
                        // at index 5 and is sent as "5"; a text that matches no entry gives "-1".
                        inhomeRuleBean.setOrderDayNum(ls_days.indexOf(str_advance_days)+"");
                        // The update carries only the advance-days rule and the house id, so other
                        // fields of the house are not sent.
                        houseInf.setInhomeRule(inhomeRuleBean);
                        houseInf.setHouseId(houseInfo.getHouseId());
                        // Marks the pending update so setHouseInfoDetail copies the picked value
                        // into the local copy once the reply arrives.
                        chooseItem = 1;
                        iHouseSupplementPriceRule.startLoading();
                        houseSupplementEditPresenter.updataHouseSupplement(houseInf,false);

                    }
                };
                popupWindow = PopupWindows.showPickerView(activity, view, activity.getString(R.string.house_advance_days), ls_days, str_advance_days, onsel_max_people, click_max_people);
                break;

            case R.id.rl_in_time:
                // Sets tag before the popup is shown, since onSelect reads it when a choice is
                // made.
                tag=3;
                //开启弹出框显示房源能否随时入住的信息
                String[] items_intTime = {activity.getResources().getString(R.string.house_in_time_ok),
                        activity.getResources().getString(R.string.house_in_time_no)};
                // The presenter passes itself as the click handler, so the choice comes back
                // through onSelect.
                houseTypePop=new HouseTypePop(view, 2, HouseSupplementPriceRulePresenter.this,null, 1, items_intTime);
                break;

            //房源可接待的入住人群的性别
            case R.id.rl_house_admit_sex:
                // Items are ordered "no limit", male, female; onSelect turns the chosen position
                // into the stored sex code.
                tag=1;
                String[] items = new String[3];
                items[0] = activity.getResources().getString(R.string.house_admit_sex_no);
                items[1] = activity.getResources().getString(R.string.house_admit_sex_man);
                items[2] = activity.getResources().getString(R.string.house_admit_sex_woman);
                houseTypePop = new HouseTypePop(view, 2, HouseSupplementPriceRulePresenter.this, null, 0, items);
                break;

            //房源可接待的入住人群的国籍
            case R.id.rl_house_admit_foreigner:
                tag=2;
                String[] itemNames = new String[2];
                itemNames[0] = activity.getResources().getString(R.string.house_ok);
                itemNames[1] = activity.getResources().getString(R.string.no);
                houseTypePop = new HouseTypePop(view, 2, HouseSupplementPriceRulePresenter.this, null, 1, itemNames);
                break;

            // 发布-编辑-请勿做活动条目
            case R.id.rl_house_no_doing:
               Intent intent5 = new Intent(activity, HouseSupplementNoDoingActivity.class);
                intent5.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent5,NO_DOING);
                break;

            // 发布-编辑-隐藏提示
            case R.id.rl_house_hide_tip:
                Intent intent6 = new Intent(activity,HouseSupplementHideTipsActivity.class);
                intent6.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent6,HIDE_TIPS);
                break;

            // 发布-编辑-入住须知
            case R.id.rl_house_notice:
                Intent intent7 = new Intent(activity,HouseSupplementNoticeActivity.class);
                intent7.putExtra("houseInfo", houseInfo);
                activity.startActivityForResult(intent7,NOTICE);
                break;
        }
    }

    /**
     * Handles child screen results; results without data are dropped, so a screen closed with no
     * data leaves the local copy unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null){
            return;
        }
        // The price screens are recognized by result code here, and every other screen by request
        // code in the second switch; both switches run for each result.
        switch (resultCode){
            //平时价
            case HousePriceTypePresenter.NORMAL_CODE:{
                String price = data.getStringExtra("price");
                LogUtils.i("d000==="+price);
                // An empty price leaves the stored day price and the view unchanged.
                if(!TextUtils.isEmpty(price)){
                    houseInfo.getPriceRule().setDayPrice(price);
                    iHouseSupplementPriceRule.refreshData(houseInfo);
                }
                break;
            }
            //周末价格
            case HousePriceTypePresenter.WEEKEND_CODE:{
                String weekPrice = data.getStringExtra("price");
                ArrayList<Integer> weekList = data.getIntegerArrayListExtra("weekend");
                if (!TextUtils.isEmpty(weekPrice)){
                    houseInfo.getPriceRule().setWeekendPrice(weekPrice);
                    // With no weekday list, only the weekend price changes and the previous
                    // weekend days stay.
                    if(null != weekList && weekList.size()>0){
                        // Joins the chosen weekdays with commas and trims the last one, e.g. [5,
                        // 6] gives "5,6," and then "5,6".
                        String str = "";
                        for (int i = 0;i<weekList.size();i++){
                            str += String.valueOf(weekList.get(i))+",";
                        }
                        str = str.substring(0,str.length()-1);
                        houseInfo.getPriceRule().setWeekendDay(str);
                    }
                    iHouseSupplementPriceRule.refreshData(houseInfo);
                }
                break;
            }
        }
        // Each case copies only the fields its screen edits from the returned copy into the local
        // houseInfo, then refreshes the view from the local copy.
        switch (requestCode){
            //  押金
            case DEPOSIT_PRICE:{
                HouseInfo info = (HouseInfo) data.getSerializableExtra("houseInfo");
                LogUtils.i("d000==="+info.getPriceRule().getDeposit());
                houseInfo.getPriceRule().setDeposit(info.getPriceRule().getDeposit());
                // The deposit screen also returns the flag read by getIsZhimaHouse, which is
                // copied together with the deposit amount.
                houseInfo.setIsZhimaHouse(info.getIsZhimaHouse());

                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }
            //  退订规则
            case UNSUBSCRIBE_RULE:{
                HouseInfo refundInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
                LogUtils.d("info==="+refundInfo.getDealRule().getRefundRule());
                houseInfo.getDealRule().setRefundRule(refundInfo.getDealRule().getRefundRule());
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }
            //  连住天数
            case LIVE_DAYS:{
                HouseInfo liveDayInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
                LogUtils.d("info==="+liveDayInfo.getInhomeRule().getMinday());
                // The local house may have no in-home rule yet; one is created holding only the
                // returned minimum and maximum stay.
                if (houseInfo.getInhomeRule() == null){
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setMinday(liveDayInfo.getInhomeRule().getMinday());
                    inhomeRuleBean.setMaxday(liveDayInfo.getInhomeRule().getMaxday());
                    houseInfo.setInhomeRule(inhomeRuleBean);
                }else {
                    houseInfo.getInhomeRule().setMinday(liveDayInfo.getInhomeRule().getMinday());
                    houseInfo.getInhomeRule().setMaxday(liveDayInfo.getInhomeRule().getMaxday());
                }
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }
            // 发布添加-编辑-入住限制
            case NO_DOING:{
                HouseInfo noDoing = (HouseInfo) data.getSerializableExtra("houseInfo");
                // The limit list is copied only when the returned list is non-empty, so clearing
                // every limit on that screen changes nothing here.
                if(null !=noDoing.getInhomeRule().getHouseLimitList() && noDoing.getInhomeRule().getHouseLimitList().length>0){
                    if (houseInfo.getInhomeRule() == null){
                        HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                        inhomeRuleBean.setHouseLimitList(noDoing.getInhomeRule().getHouseLimitList());
                        houseInfo.setInhomeRule(inhomeRuleBean);
                    }else {
                        houseInfo.getInhomeRule().setHouseLimitList(noDoing.getInhomeRule().getHouseLimitList());
                    }
                    iHouseSupplementPriceRule.refreshData(houseInfo);
                }
                break;
            }
            // 发布编辑页面-隐藏提示
            case HIDE_TIPS:{
                HouseInfo hideTips = (HouseInfo)data.getSerializableExtra("houseInfo");
                LogUtils.i("secre==="+hideTips.getInhomeRule().getSecretNotice());
                // As for stay days, a missing rule is created with only the hidden notice set.
                if (houseInfo.getInhomeRule() == null){
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setSecretNotice(hideTips.getInhomeRule().getSecretNotice());
                    houseInfo.setInhomeRule(inhomeRuleBean);
                }else {
                    houseInfo.getInhomeRule().setSecretNotice(hideTips.getInhomeRule().getSecretNotice());
                }
                LogUtils.i("secre11==="+houseInfo.getInhomeRule().getSecretNotice());
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }
            //  发布页，编辑页-入住须知
            case NOTICE:{
                HouseInfo notice = (HouseInfo)data.getSerializableExtra("houseInfo");
                LogUtils.i("===notice==="+notice.getInhomeRule().getNotice());
                if (houseInfo.getInhomeRule() == null){
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setNotice(notice.getInhomeRule().getNotice());
                    houseInfo.setInhomeRule(inhomeRuleBean);
                }else {
                    houseInfo.getInhomeRule().setNotice(notice.getInhomeRule().getNotice());
                }
                LogUtils.i("=notice="+houseInfo.getInhomeRule().getNotice());
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }

            // 超员费
            case OVER_FEE:{
                HouseInfo overFeeInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
                LogUtils.d("info==="+overFeeInfo.getPriceRule().getOverFee() + "  is=="+overFeeInfo.getPriceRule().getIsOverFee());
                // Both the fee amount and its on/off flag are copied, so turning the fee off is
                // kept even when the amount stays the same.
                houseInfo.getPriceRule().setOverFee(overFeeInfo.getPriceRule().getOverFee());
                houseInfo.getPriceRule().setIsOverFee(overFeeInfo.getPriceRule().getIsOverFee());
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }

            // 清洁费
            case CLEAR_FEE:{
                HouseInfo clearInfo = (HouseInfo) data.getSerializableExtra("houseInfo");
                LogUtils.i("d000==="+clearInfo.getPriceRule().getCleanFee());
                houseInfo.getPriceRule().setCleanFee(clearInfo.getPriceRule().getCleanFee());
                iHouseSupplementPriceRule.refreshData(houseInfo);
                break;
            }
        }
    }

    /**
     * Handles a choice from the sex, foreigner or instant check-in popup; the tag field picks the
     * branch, and index 4 is never saved.
     */
    @Override
    public void onSelect(int index, String text, int tag) {
        // A partial HouseInfo is built for the server while the local copy is updated at once,
        // without waiting for the reply.
        HouseInfo houseInf = new HouseInfo();
        HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
        LogUtils.e("sex=="+(index-1));
        LogUtils.e("index=="+index+" text=="+text+" tag=="+tag);
        if(this.tag == 1 && index != 4){
            // Sends one less than the popup index, e.g. index 1 (no limit) is sent as "0" and
            // index 3 (female) as "2".
            inhomeRuleBean.setSex((index-1)+"");
            houseInf.setInhomeRule(inhomeRuleBean);
            if (houseInfo.getInhomeRule() != null) {
                houseInfo.getInhomeRule().setSex(houseInf.getInhomeRule().getSex());
            } else {
                HouseInfo.InhomeRuleBean inhome = new HouseInfo.InhomeRuleBean();
                inhome.setSex(houseInf.getInhomeRule().getSex());
                houseInfo.setInhomeRule(inhome);
            }
            houseInf.setHouseId(houseInfo.getHouseId());
            houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);
        }
        if(this.tag == 2 && index != 4){
            // Only indexes 1 and 2 set a value; any other index leaves the flag unset in the
            // update.
            if (index == 1) {
                inhomeRuleBean.setIsWelcome("true");
            } else if (index == 2) {
                inhomeRuleBean.setIsWelcome("false");
            }
            houseInf.setInhomeRule(inhomeRuleBean);
            if (houseInfo.getInhomeRule() != null) {
                houseInfo.getInhomeRule().setIsWelcome(houseInf.getInhomeRule().isIsWelcome());
            } else {
                HouseInfo.InhomeRuleBean inhome = new HouseInfo.InhomeRuleBean();
                inhome.setIsWelcome(houseInf.getInhomeRule().isIsWelcome());
                houseInfo.setInhomeRule(inhome);
            }
            houseInf.setHouseId(houseInfo.getHouseId());
            houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);
        }

        // Same pattern as the foreigner choice, for the instant check-in flag.
        if(this.tag == 3 && index != 4){
            if (index == 1) {
                inhomeRuleBean.setIsRealtime("true");
            } else if (index == 2) {
                inhomeRuleBean.setIsRealtime("false");
            }
            houseInf.setInhomeRule(inhomeRuleBean);
            if (houseInfo.getInhomeRule() != null) {
                houseInfo.getInhomeRule().setIsRealtime(houseInf.getInhomeRule().getIsRealtime());
            } else {
                HouseInfo.InhomeRuleBean inhome = new HouseInfo.InhomeRuleBean();
                inhome.setIsRealtime(houseInf.getInhomeRule().getIsRealtime());
                houseInfo.setInhomeRule(inhome);
            }
            houseInf.setHouseId(houseInfo.getHouseId());
            houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);
        }
    }

    /**
     * Called by the edit presenter; loading for the advance-days update is shown through the view
     * in onClick instead.
     */
    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Reply from the edit presenter after an update; the parameter is not read, and the view is
     * always refreshed from the local copy.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // chooseItem is set only by the advance-days confirm and is reset once its response
        // copies str_advance_days into the local rule.
        if(chooseItem == 1){
            // Writes the same index as the one sent in onClick, creating the in-home rule if the
            // house had none.
            if(null != this.houseInfo.getInhomeRule()){
                this.houseInfo.getInhomeRule().setOrderDayNum(ls_days.indexOf(str_advance_days)+"");
            }else{
                HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                inhomeRuleBean.setOrderDayNum(ls_days.indexOf(str_advance_days)+"");
                this.houseInfo.setInhomeRule(inhomeRuleBean);
            }
            chooseItem = 0;
        }
        // Runs for every reply, so popup choices already written in onSelect are shown as well.
        iHouseSupplementPriceRule.refreshData(this.houseInfo);
    }


}
