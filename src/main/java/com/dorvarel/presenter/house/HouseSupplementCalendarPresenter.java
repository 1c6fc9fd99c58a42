/*
 * Fetches a house's calendar from the server, lays out six months of day cells from the current
 * month, and overlays the returned closed dates, special prices and stock counts before giving a
 * new CalendarAdapter to the view. Tapping a cell that is not past opens a full-screen popup to
 * edit that cell's price, count and sell state, and confirming sends only the changed values. Both
 * network callbacks post Messages to the handler, which does the cell updates, view refresh and
 * toasts. The selected cell and the pending edit values are fields shared by setPrice, the popup
 * and the handler.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.house.IHouseSupplementCalendarView;
import com.dorvarel.ui.adapter.CalendarAdapter;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSupplementCalendarPresenter implements IHouseSupplementCalendarPresenter {

    private IHouseSupplementCalendarView iHouseSupplementCalendarView;

    private Context context;

    /**
     * Message codes shared by the network callbacks and the handler switch; each must stay
     * distinct.
     */
    private final int OBTAIN_SUCCESS = 10001;
    private final int SET_SUCCESS = 10002;
    private final int SET_FAILED = 10003;
    private final int CODE_LINKED_FAILED = 10004;

    private CalendarAdapter calendarAdapter;
    /**
     * Cells in grid order as built by initCalendarData. The adapter gets this same list, and
     * SET_SUCCESS edits its elements in place before calling setData.
     */
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();

    private HouseInfo houseInfo;
    /**
     * The cell last chosen through setPrice; the popup fills its fields from it and compares edits
     * against it. Until the first tap it is an empty CalendarInfo.
     */
    private CalendarInfo calendarInfo = new CalendarInfo();

    /**
     * Filled from the server reply. Each date list is index-aligned with the value list after it,
     * so specialPriceVos.get(i) is the price for specialPriceVoDates.get(i), and stockVoVos pairs
     * with stockVoDates the same way.
     */
    private ArrayList<Long> disableDates = new ArrayList<>();
    private ArrayList<Long> specialPriceVoDates = new ArrayList<>();
    private ArrayList<Double> specialPriceVos = new ArrayList<>();
    private ArrayList<Long> stockVoDates = new ArrayList<>();
    private ArrayList<Integer> stockVoVos = new ArrayList<>();

    /**
     * Pending edit values as the strings sent to setCalendar, where "" means unchanged; disable is
     * "0" to put a day on sale and "1" to take it off.
     */
    private String disable = "";
    private String stock = "";
    private String price = "";

    public HouseSupplementCalendarPresenter(Context context, IHouseSupplementCalendarView iHouseSupplementCalendarView) {
        this.iHouseSupplementCalendarView = iHouseSupplementCalendarView;
        this.context = context;
    }

    @Override
    public void initData(HouseInfo houseInfo) {
        this.houseInfo = houseInfo;
        // The callback runs on an OkHttp thread, so it only posts. A failure sends
        // CODE_LINKED_FAILED, and a body that is not JSON sends nothing, which leaves the view as
        // it was.
        TangoApis.getCalendarInfo(houseInfo.getHouseId(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(CODE_LINKED_FAILED);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    Message message = handler.obtainMessage(OBTAIN_SUCCESS);
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setPrice(int pos, View view) {
        // The cell is recorded even for a past day, but only a day that is not past opens the
        // editor. showPop and its listeners read this field.
        calendarInfo = calendarInfos.get(pos);
        if (!calendarInfos.get(pos).isPast()) {
            showPop(view);
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the presenter, not on the network threads that post them.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OBTAIN_SUCCESS:
                    JSONObject jsonObject = ((JSONObject) msg.obj);
                    try {
                        // A missing key among data, disableDates, specialPriceVos or stockVos, or
                        // a bad element, throws JSONException and skips the whole refresh,
                        // including creating the adapter.
                        JSONArray disableDatesArr =jsonObject.getJSONObject("data").getJSONArray("disableDates");
                        for (int i = 0; i < disableDatesArr.length(); i++) {
                            disableDates.add(disableDatesArr.getLong(i));
                        }
                        JSONArray specialPriceVosArr =jsonObject.getJSONObject("data").getJSONArray("specialPriceVos");
                        for (int i = 0; i < specialPriceVosArr.length(); i++) {
                            specialPriceVoDates.add(specialPriceVosArr.getJSONObject(i).getLong("priceDate"));
                            specialPriceVos.add(specialPriceVosArr.getJSONObject(i).getDouble("price"));
                        }
                        JSONArray stockVosArr =jsonObject.getJSONObject("data").getJSONArray("stockVos");
                        for (int i = 0; i < stockVosArr.length(); i++) {
                            stockVoDates.add(stockVosArr.getJSONObject(i).getLong("date"));
                            stockVoVos.add(stockVosArr.getJSONObject(i).getInt("surplusStock"));
                        }
                        // The grid must exist before dealCalendarData, which matches server dates
                        // to cells by timestamp. The adapter is created only after both steps.
                        initCalendarData();
                        dealCalendarData();
                        calendarAdapter = new CalendarAdapter(context, calendarInfos);
                        iHouseSupplementCalendarView.refreshView(calendarAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_SUCCESS:
                    jsonObject = (JSONObject) ((Object[]) msg.obj)[0];
                    // The cell and values of the request this reply answers, not the fields,
                    // which may be another cell's by now.
                    Object[] saved = (Object[]) ((Object[]) msg.obj)[1];
                    CalendarInfo calendarInfo = (CalendarInfo) saved[0];
                    String price = (String) saved[1], stock = (String) saved[2], disable = (String) saved[3];
                    ToastUtils.showShort(context, jsonObject.toString());
                    // A blank price or stock was not changed, so the cell's own value is written
                    // back. For example, saved price "120.5" with stock "" sets the price to 120.5
                    // and rewrites the count unchanged. A blank disable leaves the sell flag
                    // alone.
                    if (TextUtils.equals("", price)) {
                        price = calendarInfo.getPrice() + "";
                    }
                    if (TextUtils.equals("", stock)) {
                        stock = calendarInfo.getCount() + "";
                    }
                    calendarInfo.setPrice(Double.parseDouble(price));
                    calendarInfo.setCount(Integer.parseInt(stock));
                    if (TextUtils.equals(disable, "0")) {
                        calendarInfo.setIsSell(true);
                    } else if (TextUtils.equals(disable, "1")) {
                        calendarInfo.setIsSell(false);
                    }
                    // The edited cell is an element of calendarInfos, so passing the same list
                    // refreshes the grid with the new values.
                    calendarAdapter.setData(calendarInfos);
                    break;
                case SET_FAILED:
                    ToastUtils.showShort(context, (String) msg.obj);
                    break;
                case CODE_LINKED_FAILED:
                    // One toast is shown when no network connection is reported and a different
                    // one when there is a connection, since the request failed in either case.
                    if (!MessageUtils.isNetWorkConnected(TangoApp.getContext())) {
                        ToastUtils.showShort(TangoApp.getContext(), "无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(), "网络状态不稳定，请检查网络设置后重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends six consecutive months to calendarInfos, starting with the current one. Each month
     * begins with weekOfMonthFirstDay - 1 padding cells of day -1, because DAY_OF_WEEK counts
     * Sunday as 1. A month whose first day is a Wednesday (4) therefore gets three padding cells,
     * which gives a Sunday-first grid. Months are stored 1-based as currMonth + 1.
     */
    private void initCalendarData() {
        Calendar cal = Calendar.getInstance();
        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int currDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        boolean currMon = true;

        //拼接所有日期数据
        for (int i = 0; i < 6; i++) {
            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            // Year, month and day are all set before any get. So moving from the 31st into a
            // shorter month still lands on day 1 of the intended month, whose weekday is needed
            // next.
            cal.set(Calendar.DATE, 1);

            int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK);

            int j;
            // In the current month the last constructor argument is true for padding and for days
            // before today, and false from today on. Later months pass true only for padding.
            if (currMon) {
                for (j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }
                for (j = 0; j < currDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, true));
                }
                for (j = currDay - 1; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }
            } else {
                for (j = 0; j < weekOfMonthFirstDay - 1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }
                for (j = 0; j < daysOfMonth; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }
            }

            currMon = false;
            // Wraps December (11) to January of the next year, so a run begun in November covers
            // November to April.
            if (currMonth == 11) {
                currYear += 1;
                currMonth = 0;
            } else {
                currMonth += 1;
            }
        }
    }

    /**
     * For each server date, the first cell with an equal timestamp takes the value, and the inner
     * loop stops there. A date outside the six months matches no cell and is ignored. The cost is
     * the number of server entries times the number of cells.
     */
    private void dealCalendarData() {
        for (int i = 0; i < disableDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (disableDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setIsSell(false);
                    break;
                }
            }
        }
        // Index i reads both parallel lists. They stay the same length because OBTAIN_SUCCESS adds
        // to both in one loop.
        for (int i = 0; i < specialPriceVoDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (specialPriceVoDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setPrice(specialPriceVos.get(i));
                    break;
                }
            }
        }
        for (int i = 0; i < stockVoDates.size(); i++) {
            for (int j = 0; j < calendarInfos.size(); j++) {
                if (stockVoDates.get(i) == calendarInfos.get(j).getTimestamp()) {
                    calendarInfos.get(j).setCount(stockVoVos.get(i));
                    break;
                }
            }
        }
    }

    private void showPop(View v) {
        // Inflated without a parent, the popup fills the window and dims it with a black
        // background at alpha 0xb0, about 69 percent opacity.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pricecalendar, null, false);
        final PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(colorDrawable);
        // Focusable so the EditTexts can take the keyboard; ADJUST_RESIZE lets the layout shrink
        // above it.
        popupwindow.setFocusable(true);
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.showAtLocation(v, Gravity.FILL, 0, 0);
        final EditText et_price = (EditText) view.findViewById(R.id.et_price);
        // Only the price field gets this filter; the count field is not filtered here.
        InputFilter[] filter = { new CashierInputFilter()};
        et_price.setFilters(filter);
        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        final Switch sw_sellStatus = (Switch) view.findViewById(R.id.sw_sellStatus);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        et_price.setText(calendarInfo.getPrice() + "");
        et_count.setText(calendarInfo.getCount() + "");
        sw_sellStatus.setChecked(calendarInfo.isSell());
        // Cleared so a toggle made in an earlier popup does not carry over to this cell.
        disable = "";
        sw_sellStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtils.showLong(context, "isChecked =  " + isChecked);
                // disable stays "" while the switch matches the cell's current sell state, so
                // toggling twice sends nothing. Turning the switch on gives "0" and turning it off
                // gives "1", which SET_SUCCESS maps back to setIsSell(true) and setIsSell(false).
                if ( (isChecked && calendarInfo.isSell())
                        || (!isChecked && !calendarInfo.isSell() ) ) {
                    disable = "";
                } else if (isChecked) {
                    disable = "0";
                } else {
                    disable = "1";
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count or price equal to the cell's current value is blanked, so only changed
                // fields go to the server. Their values at this moment are read again when
                // SET_SUCCESS is handled.
                stock = et_count.getText().toString();
                // For example, a count of 3 with text "3" becomes "", while "5" stays "5". An
                // empty field stays empty and so also counts as unchanged.
                if (!StringUtils.isEmpty(stock)) {
                    if (Integer.parseInt(stock) == calendarInfo.getCount()) {
                        stock = "";
                    }
                }
                price = et_price.getText().toString();
                // A lone point, left when the digits before it are deleted, is no price.
                if (TextUtils.equals(".", price)) {
                    price = "";
                }
                // Compared as doubles, so both "100" and "100.0" match a price of 100.0 and are
                // dropped.
                if (!StringUtils.isEmpty(price)) {
                    if (Double.parseDouble(price) == calendarInfo.getPrice()) {
                        price = "";
                    }
                }

                // Nothing is sent when all three are blank. The popup closes either way, without
                // waiting for a reply.
                if (!TextUtils.equals("", price) || !TextUtils.equals("", disable) || !TextUtils.equals("", stock)) {
                    // The cell and its values go with the reply, as another cell may be open by
                    // the time it comes.
                    final Object[] saved = {calendarInfo, price, stock, disable};
                    // 请求
                    TangoApis.setCalendar(houseInfo.getHouseId(), calendarInfo.getTimestamp(), disable, price, stock, new okhttp3.Callback() {
                        // A failure shows the same network toast as a failed load; the snapshot is
                        // not used.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Message message = Message.obtain(handler, CODE_LINKED_FAILED);
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject = new JSONObject(response.body().string());
                                // optInt gives 0 when code is absent, so such a reply is also
                                // taken as success and carries the reply with the snapshot. Any
                                // other code shows the server's msg text as a toast.
                                if (jsonObject.optInt("code") == 0) {
                                    Message message = Message.obtain(handler, SET_SUCCESS);
                                    message.obj = new Object[]{jsonObject, saved};
                                    handler.sendMessage(message);
                                } else {
                                    Message message = Message.obtain(handler, SET_FAILED);
                                    message.obj = jsonObject.optString("msg");
                                    handler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                popupwindow.dismiss();
            }
        });
    }

    /**
     * Input filter for the price field. It admits only digits and a point, refuses a leading "0"
     * or "." in an empty field, allows at most two digits after the point and keeps the value at
     * or below Integer.MAX_VALUE. Returning "" drops an insertion, returning the replaced span of
     * dest leaves the text as it was, and returning the source accepts it.
     */
    class CashierInputFilter implements InputFilter {

        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int MAX_VALUE = 2147483647;
        private static final int POINTER_LENGTH = 2;
        Pattern mPattern;

        public CashierInputFilter() {
            // The point is escaped so it matches a literal point; the star lets any run of digits
            // and points match, including several points.
            mPattern = Pattern.compile("([0-9]|\\" + POINTER + ")*");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source is a deletion, and returning "" lets the deletion go through.
            if (TextUtils.isEmpty(sourceText)){
                return "";
            }

            Matcher matcher = mPattern.matcher(source);

            // Once the text holds a point, a second lone point is refused and digits after it are
            // limited. With "12.34" and typing at the end, index 2 and dend 5 give length 3, which
            // is above POINTER_LENGTH, so the key is dropped.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()){
                    return "";
                }
                if (POINTER.equals(sourceText)){
                    return "";
                }
                int index = destText.indexOf(POINTER);
                int length = dend - index;

                if (length > POINTER_LENGTH){
                    return dest.subSequence(dstart, dend);
                }

            } else {
                if (!matcher.matches()){
                    return "";
                } else{
                    // An empty field cannot start with "0" or ".", so neither "05" nor ".5" can be
                    // begun.
                    if ((POINTER.equals(sourceText) || ZERO.equals(sourceText)) && TextUtils.isEmpty(destText)){
                        return "";
                    }
                }
            }

            // For this check the source is appended at the end, wherever the caret is.
            // "2147483647" followed by "0" gives 21474836470, which is above MAX_VALUE, so the
            // edit is refused.
            double sumText = Double.parseDouble(destText + sourceText);
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }
}
