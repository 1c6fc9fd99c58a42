/*
 * Loads the dialing-code list and flattens it into one list of CountryCodeInfo entries for a
 * picker view. getCountryCodeList sends the request. onSuccess puts the hot entries first, tagged
 * "#", then appends the letter groups from citys, each entry tagged with its own first letter. Any
 * exception while parsing is only logged, and the view then receives no list. Failures stop the
 * view's loading state and report an error.
 */
package com.dorvarel.presenter.user;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.user.ICountryCodeView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeListPresenter extends BasePresenter implements ICountryCodeListPresenter{
    private final int SUCCESS =1000;

    private ICountryCodeView iCountryCodeView;

    public CountryCodeListPresenter(ICountryCodeView iCountryCodeView){
        this.iCountryCodeView=iCountryCodeView;
    }

    @Override
    public void getCountryCodeList() {
        TangoApis.getCountryCodeList(SUCCESS,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);



        try {

            JSONObject jsonObject=value.optJSONObject("data");

            List<CountryCodeInfo> list=new ArrayList<CountryCodeInfo>();

            /**
             * 存放26个字母
             */
            List<Character> cList=new ArrayList<Character>();
            // Fills cList with 'A' to 'Z': i runs from 1 to 26, so i+64 runs from 65 to 90. For
            // example, 1 gives 65, which is 'A'.
            for (int i=1;i<27;i++){

                cList.add((char)(i+64));

            }

            // Unlike the optJSONArray call below, getJSONArray throws when hotCitys is missing,
            // and a missing data object gives a NullPointerException here. Both land in the catch,
            // and the view gets nothing.
            JSONArray hotCityArray=jsonObject.getJSONArray("hotCitys");
            if(hotCityArray!=null && hotCityArray.length()>0){

                for (int i=0 ;i<hotCityArray.length();i++){

                    JSONObject object=hotCityArray.optJSONObject(i);
                    CountryCodeInfo codeInfo=new CountryCodeInfo();
                    codeInfo.setCode("+"+object.optString("code"));
                    codeInfo.setName(object.optString("countryName"));
                    codeInfo.setCountryPinyin("#");
                    list.add(codeInfo);

                }

            }

            JSONArray cityArray=jsonObject.optJSONArray("citys");
            if(cityArray!=null&&cityArray.length()>0){

                for(int i=0;i<cityArray.length();i++){

                    JSONObject object=cityArray.optJSONObject(i);

                    // Each citys entry is searched for the first remaining letter key with a
                    // non-empty array. Its items are added, and that letter is then removed by
                    // position, so later entries search only the letters left. Example: the first
                    // entry holds "A", found at j=0, so index 0 ('A') is dropped, and a next entry
                    // holding "B" matches at j=0. If no key matches, index ends at the last
                    // position and that letter is dropped anyway. With cList empty, remove(0)
                    // throws into the catch.
                    int index=0;
                    for (int j=0;j<cList.size();j++){
                        index=j;
                        JSONArray array=object.optJSONArray(""+cList.get(j));
                        if(array!=null && array.length()>0){

                            for (int k=0;k<array.length();k++){

                                JSONObject obj=array.optJSONObject(k);
                                CountryCodeInfo codeInfo=new CountryCodeInfo();
                                codeInfo.setCode("+"+obj.optString("code"));
                                codeInfo.setName(obj.optString("country"));
                                codeInfo.setCountryPinyin(obj.optString("firstLetter"));
                                list.add(codeInfo);

                            }
                            break;
                        }
                    }

                    cList.remove(index);

                }
            }
            iCountryCodeView.countryCodeList(list);

        }catch (Exception e){
            LogUtils.e("err="+e.getMessage());
        }

    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iCountryCodeView.stopLoading();
        // The request's action code, not a server code, is passed as the second argument.
        iCountryCodeView.error(msg,action);
        ToastUtils.showLong(TangoApp.getContext(),msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iCountryCodeView.stopLoading();
        iCountryCodeView.error("",0);
    }

}
