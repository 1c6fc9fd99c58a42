/*
 * Presenter for a house-editing step that collects five layout counts, a list of bed entries and a
 * furniture selection, then sends them with TangoApis.saveHouseInfo. Picker popups write each
 * choice into a string field through OnSelectListener callbacks, and each popup's confirm click
 * copies those fields into the view or into bedInfos. initData must run first, because it fills
 * the picker lists and creates the adapter that saveHouseInfo reads. The network callback passes
 * its result as a Message to the handler, which updates houseInfo and calls back the view.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.BedInfo;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.house.IHouseStepFourView;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.ArrayListUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseStepFourPresenter implements IHouseStepFourPresenter {
    private Resources resources;
    private Context context;
    private IHouseStepFourView iHouseStepFourView;
    private PopupWindow popupWindow;

    /**
     * Message what-codes: success carries the returned house id in obj; save failure carries a
     * server or HTTP code in arg1 and a message in obj; link failure carries the IOException
     * message in obj.
     */
    private final int CODE_SAVE_SECCESS = 10001;
    private final int CODE_SAVE_FAILED = 10002;
    private final int CODE_LINK_FAILE = 10003;

    /**
     * Filled by initData with "0" through "20"; the layout picker and all three bed-size columns
     * use it as their choices.
     */
    private List<String> ls_houseType = new ArrayList<>();
    private List<String> ls_bed = new ArrayList<>();
    private List<String> ls_furniture = new ArrayList<>();
    /**
     * Parallel to ls_furniture: the code at each index belongs to the facility name at the same
     * index, and both lists go to the adapter together.
     */
    private List<String> ls_furniture_code = new ArrayList<>();
    private HouseFurnitureAdapter houseFurnitureAdapter;

    /**
     * Current layout picks as text, starting at 1 for str_shi and 0 for the rest; saveHouseInfo
     * parses them with Integer.parseInt, so they must stay numeric strings.
     */
    private String str_shi = "1";
    private String str_ting = "0";
    private String str_wei = "0";
    private String str_chu = "0";
    private String str_yang = "0";
    /**
     * Last values chosen in the bed pickers; they are shared by all beds, so a size picker opened
     * for one bed starts from whatever was last picked for any bed.
     */
    private String str_bed = "0";
    private String bed_long = "0";
    private String bed_wide = "0";
    private String bed_count = "0";
    /**
     * Bed entries shown by the view; the bed pickers and delBedInfo index into this list by
     * position.
     */
    private ArrayList<BedInfo> bedInfos = new ArrayList<>();
    /**
     * Replaced by the object passed to saveHouseInfo so that the handler can set the returned
     * house id on that same object.
     */
    private HouseInfo houseInfo = new HouseInfo();

    public HouseStepFourPresenter(Context context, IHouseStepFourView iHouseStepFourView, Resources resources) {
        this.context = context;
        this.iHouseStepFourView = iHouseStepFourView;
        this.resources = resources;
    }

    /**
     * Refuses to save when str_shi and str_ting are both "0", or when there is no bed or the first
     * bed's count is 0; beds after the first are not checked. Example: picks 2,1,1,1,0 with one
     * bed of count 1 give roomnum 2, officenum 1, bathnum 1, kitchenum 1, balconynum 0. An empty
     * str_size leaves roomsize as it was.
     */
    @Override
    public void saveHouseInfo(HouseInfo houseInfo, String str_size) {
        this.houseInfo = houseInfo;
        if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting)) {
            ToastUtils.showShort(context, resources.getString(R.string.house_add_step4_housetype_prompt));
        } else {
            if (bedInfos.size()>=1&&bedInfos.get(0).getBedCount() !=0) {
                houseInfo.setRoomnum(Integer.parseInt(str_shi));
                houseInfo.setOfficenum(Integer.parseInt(str_ting));
                houseInfo.setBathnum(Integer.parseInt(str_wei));
                houseInfo.setKitchenum(Integer.parseInt(str_chu));
                houseInfo.setBalconynum(Integer.parseInt(str_yang));
                if (!StringUtils.isEmpty(str_size)) {
                    houseInfo.setRoomsize(str_size);
                }
                houseInfo.setHouseBeds(bedInfos);
                houseInfo.setHouseInsides(houseFurnitureAdapter.getSelectList());
                ProgressBarUtils.show(context);
                TangoApis.saveHouseInfo(houseInfo, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handler.obtainMessage(CODE_LINK_FAILE);
                        message.obj = e.getMessage();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body can be read only once, so it is kept in res for
                        // parsing.
                        String res = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // A returnCode of "0" inside the "error" object means success, and
                            // "data" then holds the new house id as a string; any other code is
                            // forwarded together with returnUserMessage.
                            if (TextUtils.equals(jsonObject.getJSONObject("error").optString("returnCode"), "0")) {
                                String houseId = jsonObject.getString("data");
                                Message message = handler.obtainMessage(CODE_SAVE_SECCESS);
                                message.obj = houseId;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage(CODE_SAVE_FAILED);
                                message.arg1 = jsonObject.getJSONObject("error").optInt("returnCode");
                                message.obj = jsonObject.getJSONObject("error").optString("returnUserMessage");
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or has no "error" object, is logged and
                            // reported to the view as a failed save with the HTTP status code.
                            e.printStackTrace();
                            Message message = handler.obtainMessage(CODE_SAVE_FAILED);
                            message.arg1 = response.code();
                            message.obj = e.getMessage();
                            handler.sendMessage(message);
                        }
                    }
                });
            }else{
                ToastUtils.showShort(context, resources.getString(R.string.house_add_step4_bedtype_prompt));
            }
        }
    }

    /**
     * Loads the picker and facility lists from resources, creates the furniture adapter and shows
     * the default layout 1,0,0,0,0. saveHouseInfo, addBedInfo and the picker methods all read what
     * this sets up.
     */
    @Override
    public void initData() {
        for (int i = 0; i < 21; i++) {
            ls_houseType.add(i + "");
        }
        ls_furniture = ArrayListUtils.asList(resources.getStringArray(R.array.house_facility));
        ls_furniture_code = ArrayListUtils.asList(resources.getStringArray(R.array.house_facility_code));
        ls_bed = ArrayListUtils.asList(resources.getStringArray(R.array.ls_bed));
        houseFurnitureAdapter = new HouseFurnitureAdapter(context, ls_furniture, ls_furniture_code);
        iHouseStepFourView.refreshGridView(houseFurnitureAdapter);
        iHouseStepFourView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);
    }

    /**
     * Opens a five-column picker seeded with the current picks; every column's listener writes its
     * field as the selection changes, before any confirm click.
     */
    @Override
    public void showHouseTypePV(final Context context, View v) {
        PickerView.OnSelectListener onsel_shi = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_shi = text;
            }
        };
        PickerView.OnSelectListener onsel_ting = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_ting = text;
            }
        };
        PickerView.OnSelectListener onsel_wei = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_wei = text;
            }
        };
        PickerView.OnSelectListener onsel_chu = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_chu = text;
            }
        };
        PickerView.OnSelectListener onsel_yang = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_yang = text;
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Confirm is refused only when all five are "0", while saveHouseInfo refuses as
                // soon as str_shi and str_ting are both "0"; e.g. 0,0,1,0,0 passes here but is
                // refused on save.
                if (TextUtils.equals("0", str_shi) && TextUtils.equals("0", str_ting) && TextUtils.equals("0", str_wei)
                        && TextUtils.equals("0", str_chu) && TextUtils.equals("0", str_yang)) {
                    ToastUtils.showShort(context, resources.getString(R.string.house_add_step4_housetype_prompt));
                } else {
                    iHouseStepFourView.refreshHouseInfo(str_shi, str_ting, str_wei, str_chu, str_yang);
                }
            }
        };
        popupWindow = PopupWindows.showHouseTypePickerView(context, v, resources.getString(R.string.house_add_step4_housetype), ls_houseType, str_shi, str_ting, str_wei, str_chu, str_yang, onsel_shi, onsel_ting, onsel_wei, onsel_chu, onsel_yang, clickListener);
    }

    /**
     * Edits the type of the bed at pos; str_bed is seeded from that bed's name so the picker opens
     * on it, and only the confirm click writes the pick back to bedInfos.
     */
    @Override
    public void showBedTypePV(Context context, View v, final int pos) {
        PickerView.OnSelectListener onsel_bed = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                str_bed = text;
            }
        };
        str_bed = bedInfos.get(pos).getBedName();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                bedInfos.get(pos).setBedName(str_bed);
                iHouseStepFourView.refreshBedInfo(bedInfos);
            }
        };
        popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step4_bedinfo), ls_bed, str_bed, onsel_bed, clickListener);
    }

    /**
     * Edits width, length and count of the bed at pos, using the "0".."20" list for all three
     * columns.
     */
    @Override
    public void showBedSizePv(final Context context, View v, final int pos) {
        PickerView.OnSelectListener onsel_wide = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                bed_wide = text;
            }
        };
        PickerView.OnSelectListener onsel_long = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                bed_long = text;
            }
        };
        PickerView.OnSelectListener onsel_count = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                bed_count = text;
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // All three values are written before the check, so a bed can be stored with a
                // zero; e.g. wide 1, long 2, count 0 is kept with count 0, and the toast is shown
                // instead of a refresh.
                bedInfos.get(pos).setBedWide(bed_wide);
                bedInfos.get(pos).setBedLong(bed_long);
                bedInfos.get(pos).setBedCount(Integer.parseInt(bed_count));
                if(!TextUtils.equals("0", bed_count)&&!TextUtils.equals("0", bed_long)&&!TextUtils.equals("0", bed_wide)){
                    iHouseStepFourView.refreshBedInfo(bedInfos);
                }else{
                    ToastUtils.showShort(context, resources.getString(R.string.house_add_step4_bedtype_prompt));
                }
            }
        };
        popupWindow = PopupWindows.showHouseSizePickerView(context, v, resources.getString(R.string.house_add_step4_bedinfo), ls_houseType, bed_wide, bed_long, bed_count, onsel_wide, onsel_long, onsel_count, clickListener);
    }

    @Override
    public void addBedInfo() {
        // A new bed gets the first bed type with zero size and count; as the first entry,
        // saveHouseInfo rejects it until its count is set.
        BedInfo bedInfo = new BedInfo(ls_bed.get(0), "0", "0", 0);
        bedInfos.add(bedInfo);
        iHouseStepFourView.refreshBedInfo(bedInfos);
    }

    @Override
    public void delBedInfo(int pos) {
        // Removes by index, so pos must lie within bedInfos.
        bedInfos.remove(pos);
        iHouseStepFourView.refreshBedInfo(bedInfos);
    }

    // Delivers the save request's result on the main thread.
    private Handler handler = new Handler() {
        // The Handler is built without a Looper argument, so it runs on the Looper of the thread
        // that created the presenter. Success sets the id on houseInfo before passing it to the
        // view; a link failure shows one of two fixed toasts, chosen by whether MessageUtils
        // reports a connected network.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_SAVE_SECCESS:
                    String houseId = (String) msg.obj;
                    houseInfo.setHouseId(houseId);
                    iHouseStepFourView.saveResult(houseInfo);
                    break;
                case CODE_SAVE_FAILED:
                    iHouseStepFourView.error((String) msg.obj, msg.arg1);
                    break;
                case CODE_LINK_FAILE:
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
}
