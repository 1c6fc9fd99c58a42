/*
 * Runs a landlord's price-and-stock calendar for one house. initData builds six months of day
 * cells and then fetches per-day data from the server. The fetch callback applies a base price,
 * stock and per-day overrides to the cells, then posts SUCCESS so that the handler builds the
 * adapter. Taps go to setCalendarPrice, which records a begin and end grid position, marks cells
 * through bookCode and opens the edit popup in showPop. Confirming the popup sends the range to
 * the server and posts REFRESHVIEW to reset the selection. The handler, the selection fields and
 * the shared strings disable, stock and price carry state from one step to the next.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CalendarInfo;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.ui.activity.landlor.IHouseVolumePriceView;
import com.dorvarel.ui.adapter.HousePriceCalendarAdapter;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseVolumePricePresenter implements IHouseVolumePricePresenter {
    private Context context;
    private IHouseVolumePriceView iHouseVolumePriceView;
    private HousePriceCalendarAdapter calendarAdapter;
    private HouseListBean houseModel;
    /**
     * One cell per grid slot across six months, in display order. Each month starts with padding
     * cells whose day is -1, so an index into this list is a grid position, and pos, begin and end
     * all refer to such positions.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    private CalendarInfo calendarInfo = new CalendarInfo();
    private ArrayList<Long> disableDates = new ArrayList<>();//不可售日期
    /**
     * Parallel with specialPriceVos. Entry i of each list comes from the same server object, so
     * the two must always be appended together and kept in step.
     */
    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();
    private ArrayList<Double> specialPriceVos = new ArrayList<>();

    /**
     * Parallel with stockVoVos in the same way: date i goes with surplus stock i.
     */
    private ArrayList<Long> stockVoDates = new ArrayList<>();
    private ArrayList<Integer> stockVoVos = new ArrayList<>();

    /**
     * Grid positions of the selected range, or -1 when unset. begin is always picked first. When
     * end is picked before begin in the grid, the two are swapped, so begin <= end once both are
     * set.
     */
    private int begin = -1;
    private int end = -1;
    /**
     * "0" means sellable and "1" means not. The value is sent as-is in the update request. It is
     * written by the popup's switch and read by the confirm callback.
     */
    private String disable = "";
    /**
     * stock and price hold the popup's field text at confirm time and are read again inside the
     * network callback.
     */
    private String stock = "";
    private String price = "";
    private String type = "";
    /**
     * True after the user picks single-day editing. While it is set, setCalendarPrice ignores
     * further taps until the selection is cleared.
     */
    private boolean isToday = false;
    private static final int REFRESHVIEW = 10001;
    private static final int SUCCESS = 10002;
    /**
     * Network callbacks post messages here, so that adapter and view updates run on this handler's
     * looper thread. The handler is bound to the thread that created the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESHVIEW:
                    clearCalendarBookStatus();
                    calendarAdapter.setData(calendarInfos);
                    isToday = false;
                    begin = -1;
                    end = -1;
                    break;
                case SUCCESS:
                        // calendarAdapter stays null until this message is handled.
                        // clearCalendarBookStatus and the selection callbacks call setData on it,
                        // so they depend on this having happened first.
                        calendarAdapter = new HousePriceCalendarAdapter(context, calendarInfos, iHouseVolumePriceView,type);
                        iHouseVolumePriceView.refreshCalendar(calendarAdapter);
                    break;
            }
        }
    };

    public HouseVolumePricePresenter(Context context, IHouseVolumePriceView iHouseVolumePriceView) {
        this.context = context;
        this.iHouseVolumePriceView = iHouseVolumePriceView;
    }

    /**
     * Example: today is the 15th, and the month starts on a Wednesday (DAY_OF_WEEK 4). The grid
     * gets 3 padding cells, then days 1–14 built with the last argument true, then day 15 through
     * the month's end built with false. Each later month gets its padding cells and then all of
     * its days with false. Months are stored 1-based (currMonth + 1).
     */
    private void initCalendarData() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.get(Calendar.DAY_OF_WEEK);

        //获取最近6个月的时间
        boolean currMon = true;
        for (int i = 0; i < 6; i++) {
            int daysOfMonth;
            int weekOfMonthFirstDay;
            int j;
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DAY_OF_MONTH, 1);//设置为该月第一天
            daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//获取本月多少天
            weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);//该月第一天是周几
            if (currMon) {//获取当前月信息，需在这里加入本月已经过去的日期信息
                // The number of padding cells is the first day's DAY_OF_WEEK minus one. A Sunday
                // start gives 0 and a Saturday start gives 6, so each grid row begins on Sunday.
                for (j = 0; j < weekOfMonthFirstDay - 1; j++) {//这里为加入空的天数
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0.0, true));
                }
                for (j = 0; j < currDay - 1; j++) {//这里为加入已过去的天数
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.0, true));
                }
                for (j = currDay - 1; j < daysOfMonth; j++) {//这里为加入X月今天及以后的天数
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.0, false));
                }
            } else {
                for (j = 0; j < weekOfMonthFirstDay - 1; j++) {//这里为加入空的天数
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0.0, true));
                }

                for (j = 0; j < daysOfMonth; j++) {//这里为加入X月的天
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0.0, false));
                }
            }
            currMon = false;
            // Example: starting in October (9), the six months are Oct, Nov and Dec, then Jan, Feb
            // and Mar of the next year.
            if (currMonth == 11) {//加到12月时，跳回1月
                currYear++;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }
    }

    @Override
    public void initData(HouseListBean houseModel) {
        this.houseModel = houseModel;
        initCalendarData();
        getCalendarData(houseModel.getHouseId());
    }

    private void getCalendarData(String houseId) {
        TangoApis.getHousePrice(houseId, new Callback() {
            // On failure no message is posted, so SUCCESS is never handled and calendarAdapter is
            // not created.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject;
                JSONArray disableDatesArr;
                JSONArray specialPriceVosArr;
                JSONArray stockVosArr;
                try {
                    // Expected shape: data.roommode; data.disableDates as an array of longs;
                    // data.specialPriceVos as objects with priceDate and price; data.stockVos as
                    // objects with date and surplusStock. A missing key throws a JSONException.
                    // That skips everything after it in this block, including the SUCCESS message.
                    jsonObject = new JSONObject(response.body().string());
                    String s = jsonObject.getJSONObject("data").getString("roommode");
                    LogUtils.e(jsonObject.toString());
                    // An empty roommode leaves type at its previous value.
                    if (!TextUtils.isEmpty(s)){
                        type = s;
                    }
                    disableDatesArr = jsonObject.getJSONObject("data").getJSONArray("disableDates");
                    for (int i = 0; i < disableDatesArr.length(); i++) {
                            disableDates.add(disableDatesArr.getLong(i));
                    }
                    specialPriceVosArr = jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                    for (int i = 0; i < specialPriceVosArr.length(); i++) {
                            specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));
                    }
                    stockVosArr = jsonObject.getJSONObject("data").getJSONArray("stockVos");
                    for (int i = 0; i < stockVosArr.length(); i++) {
                            stockVoDates.add(stockVosArr.getJSONObject(i).getLong("date"));
                            stockVoVos.add(stockVosArr.getJSONObject(i).getInt("surplusStock"));
                    }

                    // The base price and total stock go into every cell, padding and past days
                    // included. This happens before dealCalendarData, so per-day overrides replace
                    // these defaults. Stock is set only when totalStock is non-empty.
                    for (CalendarInfo info : calendarInfos){
                        info.setPrice(Double.parseDouble(houseModel.getPrice()));
                        if (houseModel != null && !TextUtils.isEmpty(houseModel.getTotalStock())) {
                            info.setCount(Integer.parseInt(houseModel.getTotalStock()));
                        }
                    }
                    // The overrides are applied before SUCCESS is posted, so the adapter is built
                    // from the final values.
                    dealCalendarData();
                    handler.sendEmptyMessage(SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Each server date is matched to a cell by exact equality with getTimestamp. Each date updates
     * only the first matching cell (break), and a date with no match changes nothing.
     */
    private void dealCalendarData(){
        for (int i = 0;i < disableDates.size();i++){//不可售日期展示
            for (int j = 0;j < calendarInfos.size();j++){
                if (disableDates.get(i).longValue() == calendarInfos.get(j).getTimestamp()){
                    calendarInfos.get(j).setIsSell(false);
                    break;
                }
            }
        }

        // Index i is used on both parallel lists, which pairs each date with its own price.
        for (int i = 0;i < specialPriceVoDates.size();i++){//特殊价格展示
            for (int j = 0;j < calendarInfos.size();j++){
                if (specialPriceVoDates.get(i).longValue() == calendarInfos.get(j).getTimestamp()){
                    calendarInfos.get(j).setPrice(specialPriceVos.get(i));
                    break;
                }
            }
        }

        for (int i = 0;i < stockVoDates.size();i++){//库存展示
            for (int j = 0;j < calendarInfos.size();j++){
                if (stockVoDates.get(i).longValue() == calendarInfos.get(j).getTimestamp()){
                    calendarInfos.get(j).setCount(stockVoVos.get(i));
                    break;
                }
            }
        }

        // Only days named in a price or stock override are tagged. A day is untagged when both its
        // price and its count equal the house defaults. Example: with base price 200 and stock 5,
        // an override of 200 with stock 3 is tagged, and 200 with stock 5 is not. An empty
        // totalStock makes every overridden day tagged.
        for (CalendarInfo info : calendarInfos){//特价标签
            if (specialPriceVoDates.contains(info.getTimestamp()) || stockVoDates.contains(info.getTimestamp())){
                if (Double.parseDouble(houseModel.getPrice()) == info.getPrice() && !TextUtils.isEmpty(houseModel.getTotalStock()) && Integer.parseInt(houseModel.getTotalStock()) == info.getCount()){
                    info.setIsSpecialPrice(false);
                }else{
                    info.setIsSpecialPrice(true);
                }
            }
        }
    }

    /**
     * Past cells are ignored. Taps are handled only while the range is incomplete (begin or end is
     * -1), and nothing happens when isToday is set or the begin cell is tapped again. Index values
     * 1 and 2 follow the order of itemNames. With no begin, option 1 edits this single day, and
     * option 2 marks it as the range start with tempBookCode 1. With a begin, option 1 sets end,
     * opens the editor and marks the ends 1 and 2. Example: begin 20 and a tap on 12 give begin 12
     * and end 20.
     */
    @Override
    public void setCalendarPrice(final int pos, final View view) {
        //pos为选中的日期  view为当前View
        //如果当前日期是早于今日，不用处理
        calendarInfo = calendarInfos.get(pos);
        if (calendarInfos.get(pos).isPast()) {
            return;
        } else {
            if (begin == -1 || end == -1) {
                //如果未点击开始和结束  显示popwindow 选择之后按照选择显示pop
                if (isToday || begin == pos) {
                } else {
                    if (begin == -1) {
                        String[] itemNames = {context.getResources().getString(R.string.house_price_today), context.getResources().getString(R.string.house_price_today_begin)};
                        new HouseTypePop(view, 2, new HouseTypePop.OnBindClick() {
                            @Override
                            public void onSelect(final int index, String text, int tag) {
                                if (index == 1) {
                                    begin = pos;
                                    isToday = true;
                                    showPop(pos, view, begin, begin);
                                    dealCalendar(begin, begin);
                                    calendarAdapter.setData(calendarInfos);
                                }else if (index == 2){
                                    begin = pos;
                                    dealCalendar(begin, begin);
                                    calendarInfos.get(pos).setBookCode(2);
                                    calendarInfos.get(pos).setTempBookCode(1);
                                    calendarAdapter.setData(calendarInfos);
                                }
                            }
                        }, null, 1, itemNames);
                    }else{
                        String[] itemNames = {context.getResources().getString(R.string.house_price_today_end)};
                        new HouseTypePop(view, 2, new HouseTypePop.OnBindClick() {
                            @Override
                            public void onSelect(final int index, String text, int tag) {
                                if (index == 1) {
                                    if (pos < begin) {
                                        int temp = begin;
                                        begin = pos;
                                        end = temp;
                                    } else {
                                        end = pos;
                                    }
                                    showPop(pos, view, begin, end);
                                    dealCalendar(begin, end);
                                    calendarInfos.get(begin).setTempBookCode(1);
                                    calendarInfos.get(end).setTempBookCode(2);
                                    calendarAdapter.setData(calendarInfos);
                                }
                            }
                        }, null, 2, itemNames);
                    }

                }

            }
        }
    }

    @Override
    public void clearCalendarBookStatus() {
        begin = -1;
        end = -1;
        isToday = false;
        for (int i = 0; i < calendarInfos.size(); i++) {
            calendarInfos.get(i).setBookCode(0);
            calendarInfos.get(i).setTempBookCode(0);
        }
        calendarAdapter.setData(calendarInfos);
    }



    /**
     * Marks positions beginPos..endPos inclusive with bookCode 2 and resets every other cell to 0,
     * which removes older marks. Example: (10, 12) marks 10, 11 and 12. If either argument is -1,
     * nothing changes.
     */
    private void dealCalendar(int beginPos, int endPos) {
        if (beginPos == -1 || endPos == -1) {
            return;
        } else {
            for (int i = 0; i < calendarInfos.size(); i++) {
                if (i <= endPos && i >= beginPos) {
                    //如果在选中的位置显示日期布局，其余日期布局为默认值
                    calendarInfos.get(i).setBookCode(2);
                } else {
                    calendarInfos.get(i).setBookCode(0);
                }
            }
        }
    }

    /**
     * The price is formatted with this US-locale format and then re-parsed with fixed '.' and
     * ',' symbols. Those match its symbols, so 1234.5 becomes "1,234.5" and parses back
     * to 1234.5. 200.0 becomes "200" and parses to 200, so no ".0" appears. 12.3456 is cut to
     * three decimals: "12.346".
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Opens a full-screen editor for grid positions bPos..ePos. Price, count and sell state are
     * prefilled from the begin cell only, even for a range. The dismiss listener clears the
     * selection on any dismissal. Confirm removes that listener first, so the selection is instead
     * cleared when the response posts REFRESHVIEW.
     */
    private void showPop(final int pos, View v, final int bPos, final int ePos) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pricecalendar, null, false);
        final PopupWindow popupwindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        //添加自定义background
        popupwindow.setBackgroundDrawable(colorDrawable);
        popupwindow.setFocusable(true);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearCalendarBookStatus();
            }
        });
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.showAtLocation(v, Gravity.FILL, 0, 0);

        final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        final EditText et_price = (EditText) view.findViewById(R.id.et_price);
        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        final Switch sw_sellStatus = (Switch) view.findViewById(R.id.sw_sellStatus);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(',');
        dfs.setMonetaryDecimalSeparator('.');
        // df is only used to parse. DecimalFormat.parse returns a Long when the value is integral
        // and a Double otherwise, which is why an integral price shows without a decimal part.
        DecimalFormat df = new DecimalFormat("###,###.##", dfs);
        Number number = null;
        try {
            number = df.parse(""+numberFormat.format(calendarInfos.get(bPos).getPrice()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // disable starts from the begin cell's state, so confirming without touching the switch
        // sends that state back.
        if (calendarInfos.get(bPos).isSell()) {
            disable = "0";//可售
        } else {
            disable = "1";//不可售
        }
        // For a single day bPos equals ePos, so the same date fills both placeholders.
        tv_date.setText(String.format(context.getResources().getString(R.string.house_price_date), calendarInfos.get(bPos).getWholeDate(), calendarInfos.get(ePos).getWholeDate()));
        et_price.setText(""+ number.toString());
        et_price.setSelection(et_price.getText().toString().length());
        et_count.setText(""+calendarInfos.get(bPos).getCount());
        et_count.setSelection(et_count.getText().toString().length());
        sw_sellStatus.setChecked(calendarInfos.get(bPos).isSell());

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rules, in order: a lone "." is cleared. A second dot removes the last typed
            // character. Values above 99999 become "99999" and values below 1 become "1", so
            // typing "0" at once becomes "1". More than two digits after the dot lose the third
            // one: "12.345" has posDot 2, delete(5, 6) runs, and it becomes "12.34". setText
            // inside the watcher runs this method again on the new text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_price.setText("");
                }
                if (s.length() > 1) {
                    //出现第二个小数点时删除最后输入的字符
                    if (et_price.getText().toString().indexOf(".") >= 0 && et_price.getText().toString().indexOf(".", et_price.getText().toString().indexOf(".") + 1) > 0) {
                        et_price.setText(et_price.getText().toString().substring(0,et_price.getText().toString().length()-1));
                        et_price.setSelection(et_price.getText().toString().length());
                        return;
                    }
                }
                // Text starting with "." is not parsed or range-checked here.
                if (s.length() > 0 && !s.toString().startsWith(".")) {
                    double i = Double.parseDouble(s.toString());
                    if (i > 99999) {
                        ToastUtils.showShort(TangoApp.getContext(), "售价最多为99999");
                        et_price.setText("99999");
                        et_price.setSelection(et_price.getText().toString().length());
                    } else if (i < 1) {
                        ToastUtils.showShort(TangoApp.getContext(), "售价最少为1");
                        et_price.setText("1");
                        et_price.setSelection(et_price.getText().toString().length());
                    }
                }

                String temp = s.toString();
                //小数点后最多输入两位数字
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        // Updates the shared disable value that the confirm handler sends.
        sw_sellStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disable = "0";//可售
                } else {
                    disable = "1";//不可售
                }
            }
        });
        // Dismissing also runs the dismiss listener, so the selection is cleared twice here.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCalendarBookStatus();
                popupwindow.dismiss();
            }
        });

        // An empty price, an empty stock or a stock above 50 shows a toast and keeps the popup
        // open. Otherwise the request sends the begin and end timestamps as decimal strings, along
        // with disable, stock and price.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showLong(context, context.getString(R.string.house_price_not_empty));
                } else {
                    stock = et_count.getText().toString();
                    if (TextUtils.isEmpty(stock)) {
                        ToastUtils.showLong(context, context.getString(R.string.house_store_not_empty));
                    } else if (Integer.parseInt(stock) > 50) {
                        ToastUtils.showLong(context, context.getString(R.string.house_max_num));
                    } else {
                        try {
                            TangoApis.setHouseVolumePrice(houseModel.getHouseId(), calendarInfos.get(bPos).getTimestamp()+"",
                                    calendarInfos.get(ePos).getTimestamp()+"", disable, stock, price, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A failed request only clears the selection. The cells keep
                                    // their earlier values.
                                    handler.sendEmptyMessage(REFRESHVIEW);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().string());
                                        // The cells are updated only when code is 0. The loop
                                        // covers every grid position from bPos to ePos, including
                                        // any padding cells between months when the range crosses
                                        // a month boundary. The special tag is recomputed with the
                                        // same rule as in dealCalendarData.
                                        if (jsonObject.getInt("code") == 0) {
                                            for (int i = bPos; i <= ePos; i++) {
                                                calendarInfos.get(i).setPrice(Double.parseDouble(price));
                                                if (disable.equals("0")) {
                                                    calendarInfos.get(i).setIsSell(true);
                                                } else {
                                                    calendarInfos.get(i).setIsSell(false);
                                                }
                                                calendarInfos.get(i).setCount(Integer.parseInt(stock));
                                                calendarInfos.get(i).setBookCode(0);
                                                if (Double.parseDouble(houseModel.getPrice()) == calendarInfos.get(i).getPrice() && !TextUtils.isEmpty(houseModel.getTotalStock()) && Integer.parseInt(houseModel.getTotalStock()) == calendarInfos.get(i).getCount()){
                                                    calendarInfos.get(i).setIsSpecialPrice(false);
                                                }else{
                                                    calendarInfos.get(i).setIsSpecialPrice(true);
                                                }
                                            }
                                            handler.sendEmptyMessage(REFRESHVIEW);
                                        } else {
                                            // A non-zero code only clears the selection. The cells
                                            // keep their earlier values.
                                            handler.sendEmptyMessage(REFRESHVIEW);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener is removed before dismiss so that dismissing does not clear
                        // the selection. The marks stay visible until the response posts
                        // REFRESHVIEW.
                        popupwindow.setOnDismissListener(null);
                        popupwindow.dismiss();
                    }
                }
            }
        });
    }
}
