/*
 * Presenter for a house detail screen: it asks TangoApis for the house, parses the reply into a
 * HouseModel, then builds a grid of month calendars and asks separately for that house's calendar
 * data. onSuccess sets up the month grid and adapter through initCalendarData. The calendar reply
 * comes in on an OkHttp callback and is posted to the handler. There, dealCalendarData fills in
 * the base price, marks unsellable dates and applies special prices. pos, calendarNum and
 * ls_calendar are shared state that the month paging methods read. dealCalendarData relies on the
 * adapter and grid that initCalendarData creates.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CalendarInfo;
import com.dorvarel.entity.HouseModel;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseSearchBigGrallyActivity;
import com.dorvarel.ui.activity.landlor.IHouseSearchDetailsView;
import com.dorvarel.ui.adapter.HouseCalendarAdapter;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSearchDetailsPresenter extends BasePresenter implements IHouseSearchDetailsPresenter {
    /**
     * Action id passed to TangoApis.getMyDetails; onSuccess, onFaile and onLinkedFailed only react
     * when the callback carries this id.
     */
    private final int HouseDetailAction = 10001;


    /**
     * Message codes sent from the OkHttp callback to the handler: 40001 carries the parsed JSON,
     * 40002 means a bad or empty reply, 40003 means the request itself failed.
     */
    private final int successCalendar = 40001;//日历获取
    private final int errorCalendar = 40002;
    private final int failureCalendar = 40003;

    private Context context;

    private IHouseSearchDetailsView iHouseSearchDetailsView;
    private Resources resources;
    private HouseModel houseModel = new HouseModel();


    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>(); // 日历数据
    /**
     * Gets every real day cell from all months, with the leading placeholder cells (day -1) left
     * out.
     */
    private ArrayList<CalendarInfo> calendarInfosCal = new ArrayList<>(); // 日历数据（所有底下字需要通过过滤空值）

    /**
     * One list of cells per month, in order from the current month; it is only appended to and
     * never cleared.
     */
    private ArrayList<ArrayList<CalendarInfo>> ls_calendar = new ArrayList<>();
    private ArrayList<Long> disableDates = new ArrayList<>();  //不可售日历时间集合
    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();  //特殊价格集合（根据时间戳）
    /**
     * Lines up by index with specialPriceVoDates: the price at index i belongs to the timestamp at
     * index i.
     */
    private ArrayList<Double> specialPriceVos = new ArrayList<>();  //特殊价格集合（根据时间戳）
    private int calendarNum = 6;//默认日历数
    private HouseCalendarAdapter houseCalendarAdapter;//日历适配器
    /**
     * Index into ls_calendar of the month being shown; the paging methods keep it between 0 and
     * calendarNum - 1.
     */
    private int pos = 0;

    public HouseSearchDetailsPresenter(IHouseSearchDetailsView iHouseSearchDetailsView, Context context, Resources resources) {
        this.iHouseSearchDetailsView = iHouseSearchDetailsView;
        this.context = context;
        this.resources = resources;
    }

    /**
     * Runs the calendar results on the thread that built the presenter, because the OkHttp
     * callback runs on a background thread and must not touch views. msg.obj is null for the error
     * and failure codes; it is only read in the success case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            switch (msg.what) {
                case successCalendar:
                    try {
                        iHouseSearchDetailsView.disLoadAnim();
                        iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                        iHouseSearchDetailsView.setLayoutFailure(View.GONE);
                        iHouseSearchDetailsView.setLayoutFailureNoWifi(View.GONE);
                        iHouseSearchDetailsView.setTitleTrans();
                        iHouseSearchDetailsView.setCollectionAndShare(View.VISIBLE);


                        // A missing "data", "disableDates" or "specialPriceVos" key throws here
                        // and leads to the failure layout, but the loading views have already been
                        // hidden above.
                        JSONArray disableDatesArr = jsonObject.getJSONObject("data").getJSONArray("disableDates");
                        for (int i = 0; i < disableDatesArr.length(); i++) {
                            disableDates.add(disableDatesArr.getLong(i));
                        }
                        JSONArray specialPriceVosArr = jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                        for (int i = 0; i < specialPriceVosArr.length(); i++) {
                            // Both lists get one entry for each array element, so they keep the
                            // same length and matching order for dealCalendarData.
                            specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));
                        }
                        dealCalendarData();
                    } catch (Exception ex) {
                        iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    }
                    break;
                case errorCalendar:
                    iHouseSearchDetailsView.disLoadAnim();
                    iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                    iHouseSearchDetailsView.setLayoutFailureNoWifi(View.GONE);
                    break;
                case failureCalendar:
                    iHouseSearchDetailsView.disLoadAnim();
                    iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailure(View.GONE);
                    iHouseSearchDetailsView.setLayoutFailureNoWifi(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case HouseDetailAction:
                Gson gson = new Gson();
                try {
                    // If parsing throws, the exception is only logged, and setValue below still
                    // receives the previous HouseModel.
                    houseModel = gson.fromJson(value.getString("data"), HouseModel.class);
                    // The calendar request goes out before the grid is built; its reply arrives
                    // later through the handler.
                    getHouseCalendars(houseModel.getHouseId());
                    // A months value of "0", a negative number or an empty one falls back to 6 and
                    // is written back into the model so the view shows the same count. A
                    // non-numeric value falls back to 6 as well.
                    if (!StringUtils.isEmpty(houseModel.getMonths()) && !houseModel.getMonths().equals("0") && parseMonths(houseModel.getMonths()) > 0) {
                        calendarNum = parseMonths(houseModel.getMonths());
                    } else {
                        calendarNum = 6;
                        houseModel.setMonths("6");
                    }
                    // Builds the calendarNum month pages that dealCalendarData later fills with
                    // prices.
                    initCalendarData();
                } catch (Exception ex) {
                    LogUtils.i("jz", "111 " + ex.getMessage());
                }
                iHouseSearchDetailsView.setValue(houseModel);
                break;
        }
    }

    /**
     * Turns an unparsable value into 0, so the guard in onSuccess treats it like "0" and uses 6
     * months.
     */
    private int parseMonths(String months) {
        try {
            return Integer.parseInt(months);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case HouseDetailAction:
                iHouseSearchDetailsView.disLoadAnim();
                iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                iHouseSearchDetailsView.setLayoutFailure(View.VISIBLE);
                iHouseSearchDetailsView.setLayoutFailureNoWifi(View.GONE);
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case HouseDetailAction:
                iHouseSearchDetailsView.disLoadAnim();
                iHouseSearchDetailsView.setLayoutWhite(View.GONE);
                iHouseSearchDetailsView.setLayoutFailure(View.GONE);
                iHouseSearchDetailsView.setLayoutFailureNoWifi(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending calendar messages are dropped so that none reaches the view fields set to null
        // below.
        handler.removeCallbacksAndMessages(null);
        iHouseSearchDetailsView = null;
        context = null;
        resources = null;
    }

    @Override
    public void initData() {
        iHouseSearchDetailsView.setLayoutFailure(View.GONE);
        iHouseSearchDetailsView.setLayoutFailureNoWifi(View.GONE);
    }

    @Override
    public void getHouseDetails(String houseId, String uid) {
        iHouseSearchDetailsView.showLoadAnim();
        iHouseSearchDetailsView.setLayoutWhite(View.VISIBLE);
        TangoApis.getMyDetails(houseId, uid, HouseDetailAction, this);

    }

    @Override
    public void getHouseCalendars(String houseId) {
        TangoApis.getHouseCalendarData(houseId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCalendar);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                LogUtils.i("jz", res);

                // An empty body sends no message, so the view keeps whatever state it had;
                // unparsable JSON counts as a calendar error.
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            // getString returns the JSON text of the data object, so any non-empty
                            // data object counts as success.
                            if (!StringUtils.isEmpty(jsonObject.getString("data"))) { // 获取日历成功
                                Message message = handler.obtainMessage(successCalendar);
                                message.obj = jsonObject;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage(errorCalendar);
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = handler.obtainMessage(errorCalendar);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = handler.obtainMessage(errorCalendar);
                        handler.sendMessage(message);
                    }

                }

            }
        });
    }

    @Override
    public void setPriceCalPrevious(TextView tv_previous, TextView tv_next) {
        if (pos > 0) {
            pos--;
            houseCalendarAdapter.setData(ls_calendar.get(pos));
            iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());
            tv_calendar(pos, tv_previous, tv_next);
        }

    }

    @Override
    public void setPriceCalNext(TextView tv_previous, TextView tv_next) {
        if (pos < calendarNum - 1) {
            pos++;
            houseCalendarAdapter.setData(ls_calendar.get(pos));
            iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());
            tv_calendar(pos, tv_previous, tv_next);
        }

    }



    @Override
    public void share() {
        iHouseSearchDetailsView.share(houseModel);
    }


    @Override
    public void setBigGrallery(int index) {
        // context must be an Activity, because it is cast for the transition below; the gallery
        // receives the whole HouseModel and the picked image index.
        Intent intent = new Intent(context, HouseSearchBigGrallyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseModel", houseModel);
        intent.putExtras(bundle);
        intent.putExtra("index", index);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.from_alpha, R.anim.to_alpha);
    }


    /**
     * Builds calendarNum month pages from today. Each page starts with placeholder cells (day -1),
     * one for each weekday before the 1st: Calendar.DAY_OF_WEEK counts Sunday as 1, so a month
     * starting on Wednesday (4) gets 3 placeholders.
     */
    private void initCalendarData() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int weekOfCurrMonth = cal.get(Calendar.DAY_OF_WEEK);
        boolean currMon = true;
        for (int i = 0; i < calendarNum; i++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DATE, 1);
            int daysOfMonth = cal.getActualMaximum(Calendar.DATE);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);
            if (currMon) {
                calendarInfos = new ArrayList<>();
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    // Months are stored 1-based; the loop counter currMonth is 0-based like
                    // Calendar.MONTH.
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0.00, true));
                }
                // In the first month, days before today get the same true flag as the
                // placeholders, and days from today on get false. For example, with today the
                // 15th, days 1–14 are true and days 15 to the month's end are false.
                for (int j = 0; j < currDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.00, true));
                }
                for (int j = currDay - 1; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.00, false));
                }
                ls_calendar.add(calendarInfos);
            } else {
                calendarInfos = new ArrayList<>();
                for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0.00, true));
                }
                for (int j = 0; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.00, false));
                }
                ls_calendar.add(calendarInfos);
            }
            currMon = false;
            // After December (11), the next page moves to January (0) of the next year.
            if (currMonth == 11) {
                currYear++;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }
        for (int i = 0; i < ls_calendar.size(); i++) {
            for (int j = 0; j < ls_calendar.get(i).size(); j++) {
                if (ls_calendar.get(i).get(j).getDay() != -1) {
                    calendarInfosCal.add(ls_calendar.get(i).get(j));
                }
            }
        }

        // The adapter opens on month pos, which is 0 on first load; the title comes from that
        // month's first cell, even if it is a placeholder.
        houseCalendarAdapter = new HouseCalendarAdapter(context, ls_calendar.get(pos));
        iHouseSearchDetailsView.setCalendarAdapter(houseCalendarAdapter);
        iHouseSearchDetailsView.setTvDate(ls_calendar.get(pos).get(0).getDate());

    }

    /**
     * 解析完数据后对数据进行处理
     */
    private void dealCalendarData() {
        // Three passes over the grid, in order: the base price goes on every cell, placeholders
        // included; then listed dates are set not for sale; then special prices replace the base
        // price. Special prices come last, so they win over the base price.
        if (houseModel != null) {
            String price = houseModel.getPrice();
            for (int i = 0; i < ls_calendar.size(); i++) {
                for (int j = 0; j < ls_calendar.get(i).size(); j++) {
                    // The price is rounded half-up to two decimals, e.g. "128.456" becomes 128.46.
                    // A price that does not parse throws, and the catch in handleMessage ends the
                    // whole pass and shows the failure layout.
                    ls_calendar.get(i).get(j).setPrice(new BigDecimal(Double.parseDouble(price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
            }
        }
        if (disableDates != null && disableDates.size() > 0) {
            for (int k = 0; k < ls_calendar.size(); k++) { //月份
                for (int i = 0; i < disableDates.size(); i++) {
                    for (int j = 0; j < ls_calendar.get(k).size(); j++) {
                        // Matching needs exact equality with the cell's getTimestamp(); after a
                        // match, the inner loop stops for that month and goes on to the next
                        // disabled date.
                        if (disableDates.get(i).longValue() == ls_calendar.get(k).get(j).getTimestamp()) {
                            ls_calendar.get(k).get(j).setIsSell(false);
                            break;
                        }
                    }
                }
            }
        }
        if (specialPriceVoDates != null && specialPriceVoDates.size() > 0) {
            for (int k = 0; k < ls_calendar.size(); k++) { //月份
                for (int i = 0; i < specialPriceVoDates.size(); i++) {
                    for (int j = 0; j < ls_calendar.get(k).size(); j++) {
                        if (specialPriceVoDates.get(i).longValue() == ls_calendar.get(k).get(j).getTimestamp()) {
                            // Uses the same index i as the date, which relies on the two special
                            // price lists being filled together in handleMessage.
                            ls_calendar.get(k).get(j).setPrice(specialPriceVos.get(i));
                            break;
                        }
                    }
                }
            }
        }
        // Only the shown month is pushed to the adapter; the other months are changed in place and
        // shown when the user pages to them.
        houseCalendarAdapter.setData(ls_calendar.get(pos));
    }

    /**
     * Resource 0 clears the background, which hides the arrow at either end. For example, with
     * calendarNum 6, pos 0 hides the previous arrow and pos 5 hides the next arrow.
     */
    private void tv_calendar(int pos, TextView tv_previous, TextView tv_next) {
        if (pos <= 0) {
            tv_previous.setBackgroundResource(0);
        } else {
            tv_previous.setBackgroundResource(R.mipmap.img_left_calendar);
        }
        if (pos >= calendarNum - 1) {
            tv_next.setBackgroundResource(0);
        } else {
            tv_next.setBackgroundResource(R.mipmap.img_right_calendar);
        }
    }
}
