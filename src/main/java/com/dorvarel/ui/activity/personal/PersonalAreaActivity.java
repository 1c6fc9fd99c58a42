/*
 * Shows the district list that the caller passes in as "areaList" and lets the user pick one
 * entry. Tapping the entry that is already checked returns at once. Tapping another entry checks
 * it alone and sends its code and name to the presenter as "location" and "cityName". The
 * presenter then calls back through updataInfoSuccess, updataInfoFailed and showLoadingDialog. On
 * success the first stored user is updated, and the result intent carries the choice plus
 * isfinish=1, which makes PersonalCityActivity close too.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.Address;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonalAreaPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.PersonalAreaAdapter;
import com.dorvarel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: City code activity
 */
public class PersonalAreaActivity extends BaseActivity implements IPersonalAreaView{
    private ListView lv_citys;
    private PersonalAreaAdapter adapter;
    private List<Address.DataBean.CityListBean> list;
    private PersonalAreaPresenter mAreaPresenter;
    /**
     * code and name are set on each new tap, before the presenter call, so updataInfoSuccess
     * stores and returns the values that were actually submitted.
     */
    private String code;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_city);
        // initData must run before initView, because initView builds the adapter from list.
        initData();
        initTitle();
        initView();

    }

    private void initData() {
        // If the extra is absent, getSerializableExtra yields null, and initView then leaves the
        // list without an adapter.
        list = (List<Address.DataBean.CityListBean>) getIntent().getSerializableExtra("areaList");
    }

    private void initView() {
        lv_citys = (ListView) findViewById(R.id.lv_citys);
        if (list != null && list.size() > 0) {
            adapter = new PersonalAreaAdapter(this, list);
            lv_citys.setAdapter(adapter);
        }
        lv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the checked entry changes nothing, so no request is sent; isfinish=1
                // still lets the caller close as well.
                if (list.get(position).isCheck()) {
                    Intent intent = new Intent();
                    intent.putExtra("isfinish",1);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // Every entry is unchecked first so that exactly one stays checked after the
                    // tap.
                    for (Address.DataBean.CityListBean bean : list) {
                        bean.setCheck(false);
                    }
                    list.get(position).setCheck(true);
                    adapter.notifyDataSetChanged();
                    // The presenter is created lazily, on the first tap that really changes the
                    // selection.
                    if (mAreaPresenter == null) {
                      mAreaPresenter = new PersonalAreaPresenter(PersonalAreaActivity.this);
                    }
                    Map<String, Object> map = new HashMap<>();
                    code = list.get(position).getCode()+"";
                    name = list.get(position).getName();
                    map.put("location",code);
                    map.put("cityName",name);
                    mAreaPresenter.updataPersonInfo(map);
                }
            }
        });
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.city));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void updataInfoSuccess() {
        // Only the first user in the local list is updated, and only when the list is non-empty;
        // the result is returned in both cases.
        ToastUtils.showShort(this,getResources().getString(R.string.forget_pwd_modify_success));
        UserUtils mUtils = new UserUtils(TangoApp.getContext());
        List<UserInfo> userList = mUtils.getUserList();
        if (userList != null && userList.size() > 0) {
            UserInfo userInfo = userList.get(0);
            userInfo.setLocation(code);
            userInfo.setCityName(name);
            mUtils.updateUser(userInfo);
        }
        Intent intent = new Intent();
        intent.putExtra("cityName",name);
        intent.putExtra("location",code);
        intent.putExtra("isfinish",1);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void updataInfoFailed(String msg) {
        // On failure the screen stays open and the tapped entry stays checked, so tapping it again
        // closes without retrying.
        ToastUtils.showShort(this,msg);
    }

    @Override
    public void showLoadingDialog(boolean isLoad) {
        if (isLoad) {
            showLoading();
        } else {
            disLoading();
        }
    }
}
