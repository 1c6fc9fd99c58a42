/*
 * Lets the user edit a house's supplementary notice text and the grid built from its house limits,
 * then hands the updated HouseInfo back to the calling screen. onCreate reads the HouseInfo from
 * the intent, builds the title bar, binds the views and creates the presenter, then fills the text
 * box. Every later step reads the houseInfo field, so the intent must be read first. The store
 * button passes the trimmed text to the presenter and keeps the HouseInfo it returns. That object
 * is returned as an OK result only when it has at least one limit and a non-empty notice. Status
 * "0" opens the screen read-only.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseSupplementUpdataPresenter;
import com.dorvarel.presenter.house.HouseSupplementnoticePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseFurnitureAdapter;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseSupplementnoticeActivity extends BaseActivity implements IHouseSupplementnoticeView,IHouseSupplementUpdataView {
    /*tv_housesupplementnotice显示et_housesupplementnotice输入框中的字数*/
    private TextView tv_housesupplementnotice;
    private EditText et_housesupplementnotice;
    private GridView gv_housesupplementnotice;
    private HouseSupplementnoticePresenter houseSupplementnoticePresenter;
    private HouseSupplementUpdataPresenter mUpdataPresenter;
    /**
     * Replaced in getIntentData by the "houseInfo" extra; setTitle, initView and setValue all
     * dereference it.
     */
    private HouseInfo houseInfo = new HouseInfo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesupplementnotice);
        // Must run first, because setTitle, initView and setValue all read houseInfo.
        getIntentData();
        setTitle();
        // initView registers the length watcher before setValue fills the box, so the counter
        // shows the initial notice length; swapping the two would leave the counter blank until
        // the first edit.
        initView();
        setValue();
    }
    private void getIntentData(){
        try {
            // If the extra is not a HouseInfo, the cast throws inside the try, the trace is
            // printed and houseInfo keeps its default new instance.
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setTitle(){
        setTitleStr(getResources().getString(R.string.housetenantinformation));
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button asks for confirmation first; cancelling only
                // closes the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementnoticeActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));

                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishes without calling setResult on this path, so no updated HouseInfo
                        // is sent back from here.
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // getStatus must hold a decimal integer or parseInt throws. Only -1, 1, 2, 3 and 4 get a
        // store button, so status "0" falls through with none, matching the read-only inputs set
        // in initView.
        switch (Integer.parseInt(houseInfo.getStatus())) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
                showRightWithText(getResources().getString(R.string.store), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String notice = et_housesupplementnotice.getText().toString().trim();
                        // The presenter's returned object replaces houseInfo, so the checks below
                        // and the result see its version, not the one read from the intent.
                        houseInfo = houseSupplementnoticePresenter.updaterHouseInfo(houseInfo,notice);
                        // An empty limits list is reported before an empty notice; only when both
                        // checks pass is the result set and the screen closed.
                        if(houseInfo.getHouseLimits().size()<1){
                            ToastUtils.showLong(HouseSupplementnoticeActivity.this,getString(R.string.housetenantinformation_not_hint));
                        }else if(StringUtils.isEmpty(houseInfo.getNotice())){
                            ToastUtils.showLong(HouseSupplementnoticeActivity.this,getString(R.string.housedescribe_input__hint));
                        }else{
                            // doIntent must run before finish so the result is attached before the
                            // activity closes.
                            doIntent(houseInfo);
                            finish();
                        }
                    }
                });
                break;
        }
    }
    private void initView(){
        gv_housesupplementnotice = (GridView) findViewById(R.id.gv_housesupplementnotice);
        et_housesupplementnotice = (EditText) findViewById(R.id.et_housesupplementnotice);
        tv_housesupplementnotice = (TextView) findViewById(R.id.tv_housesupplementnotice);
        // Built after setTitle has already registered the store listener that uses it; this works
        // only because that listener runs on a later click.
        houseSupplementnoticePresenter = new HouseSupplementnoticePresenter(this,this,getResources());
        houseSupplementnoticePresenter.initData(houseInfo.getHouseLimits(),houseInfo.getStatus());
        // Status "0" makes both the text box and the grid non-editable; setTitle gives that status
        // no store button either.
        if(TextUtils.equals(houseInfo.getStatus(),"0")){
            et_housesupplementnotice.setEnabled(false);
            gv_housesupplementnotice.setEnabled(false);
        }
        et_housesupplementnotice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count, e.g. "12" for a 12-character notice; it
                // counts untrimmed text, while the store button trims.
                tv_housesupplementnotice.setText(s.length()+"");
            }
        });
    }
    private void setValue(){
        et_housesupplementnotice.setText(houseInfo.getNotice());
    }
    @Override
    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
        // The grid has no adapter until this is called with one.
        gv_housesupplementnotice.setAdapter(houseFurnitureAdapter);
    }

    @Override
    public void doIntent(HouseInfo houseInfo) {
        // Packs the HouseInfo under the same "houseInfo" key that getIntentData reads, so the
        // caller can read it back the same way. This only sets the result; whoever calls doIntent
        // decides when to finish.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo",houseInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }
    @Override
    public void error(String errorMsg, int errorCode) {

    }
}
