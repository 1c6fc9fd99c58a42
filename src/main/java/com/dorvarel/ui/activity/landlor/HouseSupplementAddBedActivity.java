/*
 * Edits one bed entry of a house: bed type, length, width and count. The bed bean and house id
 * come from the launching intent, and a presenter built in initView fills the fields, handles the
 * bed-type row and the title's finish button, and saves through addBed or updateBed. Text watchers
 * keep length and width at most 10 and the count at most 50, with one decimal point and two
 * decimals. The presenter reports choices back through refreshData, which copies them into the
 * activity's houseBed so that back handling and later clicks see them. onBack decides whether to
 * leave at once or ask to save first.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementAddBedPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/**
 * 房屋补充－－添加床型信息
 */

public class HouseSupplementAddBedActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementAddBedView {

    /**
     * Created in initView and released in onDestroy; onBack and onClick dereference it without a
     * null check, so they rely on initView having run.
     */
    private HouseSupplementAddBedPresenter houseSupplementAddBedPresenter;

    /**
     * Bed being edited; null when the intent carried no "houseBedBean" extra, in which case
     * refreshData later creates one. Whether its id is empty picks the add or the update path in
     * onBack.
     */
    private HouseInfo.HouseInfoBean.HouseBedsBean houseBed = null;
    /**
     * Overwritten in initIntent by the "houseId" extra, which is null if that extra is absent;
     * used for the presenter and as the fallback house id when houseBed has none.
     */
    private String houseId = "";
    private TextView tv_right;
    private TextView tv_bed_type_select; //床的类型
    private EditText et_bed_long;//床的长度
    private EditText et_bed_width;//床的宽度
    private EditText et_bed_num;//床的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_add_bed_type);
        // initIntent must run before initView, since initView picks the presenter's house id from
        // houseBed or houseId and passes houseBed to initData.
        initIntent();
        initTitle();
        initView();

    }

    //获取意图传及参数
    private void initIntent() {
        houseBed = (HouseInfo.HouseInfoBean.HouseBedsBean) getIntent().getSerializableExtra("houseBedBean");
        houseId = getIntent().getStringExtra("houseId");
    }

    private void initView() {
        RelativeLayout rl_bed_type = (RelativeLayout) findViewById(R.id.rl_bed_type);
        rl_bed_type.setOnClickListener(this);
        //床类型
        tv_bed_type_select = (TextView) findViewById(R.id.tv_bed_type_select);
        //床的长度
        et_bed_long = (EditText) findViewById(R.id.et_bed_long);
        et_bed_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." is cleared, so the field never holds just the point.
                if (editable.length() == 1 && editable.toString().equals(".")) {
                    et_bed_long.setText("");
                }
                // A second "." is found by searching from just past the first; if one exists the
                // last character is dropped, e.g. "1.5." becomes "1.5". The return skips the later
                // checks on text that setText has just replaced, since setText fires this watcher
                // again.
                if (editable.length() > 1 && et_bed_long.getText().toString().indexOf(".") >= 0 &&
                        et_bed_long.getText().toString().indexOf(".", et_bed_long.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_long.setText(et_bed_long.getText().toString().substring(0, et_bed_long.getText().toString().length() - 1));
                    et_bed_long.setSelection(et_bed_long.getText().toString().length());
                    return;
                }
                // Text starting with "." is not parsed here. Values above 10 are reset to "10"
                // with a toast and the cursor moved to the end, e.g. typing "12" yields "10".
                if (editable.length()>0&&!editable.toString().startsWith(".")&&Double.parseDouble(editable.toString())>10){
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this,getString(R.string.house_bed_long_width_max_limit));
                    et_bed_long.setText("10");
                    et_bed_long.setSelection(et_bed_long.getText().toString().length());
                }
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                // No point, or a point at index 0, means there are no decimals to trim.
                if (posDot <= 0) return;
                // E.g. "1.234": posDot is 1 and 5 - 1 - 1 = 3 decimals, so delete(4, 5) removes
                // the "4" and leaves "1.23". Only one character is removed per change.
                if (temp.length() - posDot - 1 > 2) {//不能超过2位小数
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        //床的宽度
        et_bed_width = (EditText) findViewById(R.id.et_bed_width);
        et_bed_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rules as the length watcher: a lone point is cleared, a second point
                // dropped, values over 10 reset to "10", and at most two decimals kept.
                if (editable.length() == 1 && editable.toString().equals(".")) {
                    et_bed_width.setText("");
                }
                if (editable.length() > 1 && et_bed_width.getText().toString().indexOf(".") >= 0 &&
                        et_bed_width.getText().toString().indexOf(".", et_bed_width.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_width.setText(et_bed_width.getText().toString().substring(0, et_bed_width.getText().toString().length() - 1));
                    et_bed_width.setSelection(et_bed_width.getText().toString().length());
                    return;
                }
                if (editable.length()>0&&!editable.toString().startsWith(".")&&Double.parseDouble(editable.toString())>10){
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this,getString(R.string.house_bed_long_width_max_limit));
                    et_bed_width.setText("10");
                    et_bed_width.setSelection(et_bed_width.getText().toString().length());
                }
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {//不能超过2位小数
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        //床的个数
        et_bed_num = (EditText) findViewById(R.id.et_bed_num);
        et_bed_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same point and two-decimal handling as the length and width fields, but with a
                // cap of 50 and the house_bed_num_max message.
                if (editable.length() == 1 && editable.toString().equals(".")) {
                    et_bed_num.setText("");
                }
                if (editable.length() > 1 && et_bed_num.getText().toString().indexOf(".") >= 0 &&
                        et_bed_num.getText().toString().indexOf(".", et_bed_num.getText().toString().indexOf(".") + 1) > 0) {
                    et_bed_num.setText(et_bed_num.getText().toString().substring(0, et_bed_num.getText().toString().length() - 1));
                    et_bed_num.setSelection(et_bed_num.getText().toString().length());
                    return;
                }
                // E.g. typing "51" shows the toast and leaves "50".
                if (editable.length()>0&&!editable.toString().startsWith(".")&&Double.parseDouble(editable.toString())>50){
                    ToastUtils.showShort(HouseSupplementAddBedActivity.this,getString(R.string.house_bed_num_max));
                    et_bed_num.setText("50");
                    et_bed_num.setSelection(et_bed_num.getText().toString().length());
                }
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {//不能超过2位小数
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // A given bean's own house id is used, otherwise the intent's houseId; both branches pass
        // houseBed, possibly null, to initData with the views to fill.
        if (houseBed != null) {
            houseSupplementAddBedPresenter = new HouseSupplementAddBedPresenter(this, this, houseBed.getHouseId());
            houseSupplementAddBedPresenter.initData(houseBed, tv_bed_type_select, et_bed_long, et_bed_width, et_bed_num);
        } else {
            houseSupplementAddBedPresenter = new HouseSupplementAddBedPresenter(this, this, houseId);
            houseSupplementAddBedPresenter.initData(houseBed, tv_bed_type_select, et_bed_long, et_bed_width, et_bed_num);
        }
    }

    private void initTitle() {
        // The title's back arrow goes through the same onBack as the system back key.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr("床型信息");
        // tv_right is shown as the finish button; its clicks reach this activity's onClick and go
        // on to the presenter.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setText(getString(R.string.finish));
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving by the back key always goes through onBack's checks.
        onBack();
    }

    //返回处理
    private void onBack() {
        // No bean was given and none was chosen yet: leave without prompting.
        if (houseBed == null) {
            finish();
        } else {
            // An empty id is treated as a bed not yet stored: with all three inputs empty the
            // screen closes, otherwise the user is asked whether to store.
            if (TextUtils.isEmpty(houseBed.getId())) {
                if (TextUtils.isEmpty(et_bed_long.getText().toString()) && TextUtils.isEmpty(et_bed_width.getText().toString()) && TextUtils.isEmpty(et_bed_num.getText().toString())) {
                    finish();
                } else {
                    showDialog(R.string.house_add_step_prompt, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The store button calls addBed only when presenter.isEmpty() returns
                            // true, passing the bean's house id or the intent's houseId if the
                            // bean has none; the dialog closes but the activity is not finished
                            // here.
                            if (houseSupplementAddBedPresenter.isEmpty()) {
                                houseSupplementAddBedPresenter.addBed(houseBed, TextUtils.isEmpty(houseBed.getHouseId()) ? houseId : houseBed.getHouseId());
                            }
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The other button discards the input and closes the screen.
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                }
            } else {
                // A bean with an id is an existing entry; refersHouseInfo is called before
                // isUpdate is asked, and the prompt appears only when isUpdate returns true,
                // otherwise the screen closes.
                houseSupplementAddBedPresenter.refersHouseInfo();
                if (houseSupplementAddBedPresenter.isUpdate()) {
                    showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // updateBed runs under the same isEmpty condition and uses the bean's
                            // own house id.
                            if (houseSupplementAddBedPresenter.isEmpty())
                                houseSupplementAddBedPresenter.updateBed(houseBed, houseBed.getHouseId());
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The current houseBed, possibly null, is attached as the view's tag so the presenter can
        // read it from the view; this covers both the bed-type row and the finish button.
        v.setTag(houseBed);
        houseSupplementAddBedPresenter.onClick(v);
    }

    @Override
    public void onSuccess(int tag) {

    }

    /**
     * Loading calls from the presenter are forwarded to BaseActivity's showLoading and disLoading.
     */
    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void refreshData(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, int tag) {
        // Tags 1 and 2 both copy length, width, count, type and name into houseBed, creating a
        // bean first if none exists; any other tag is ignored.
        switch (tag) {
            case 1: //床型
                // After this houseBed is non-null, so onBack no longer closes at once and later
                // onClick tags carry this bean.
                if (houseBed == null) {
                    houseBed = new HouseInfo.HouseInfoBean.HouseBedsBean();
                    houseBed.setBedLong(houseBedsBean.getBedLong());
                    houseBed.setBedWide(houseBedsBean.getBedWide());
                    houseBed.setBedCount(houseBedsBean.getBedCount());
                    houseBed.setBedType(houseBedsBean.getBedType());
                    houseBed.setBedName(houseBedsBean.getBedName());
                } else {
                    houseBed.setBedLong(houseBedsBean.getBedLong());
                    houseBed.setBedWide(houseBedsBean.getBedWide());
                    houseBed.setBedCount(houseBedsBean.getBedCount());
                    houseBed.setBedType(houseBedsBean.getBedType());
                    houseBed.setBedName(houseBedsBean.getBedName());
                }
                // Only tag 1 updates the visible bed-type label.
                tv_bed_type_select.setText(houseBedsBean.getBedName());
                break;
            case 2:
                if (houseBed == null) {
                    houseBed = new HouseInfo.HouseInfoBean.HouseBedsBean();
                    houseBed.setBedLong(houseBedsBean.getBedLong());
                    houseBed.setBedWide(houseBedsBean.getBedWide());
                    houseBed.setBedCount(houseBedsBean.getBedCount());
                    houseBed.setBedType(houseBedsBean.getBedType());
                    houseBed.setBedName(houseBedsBean.getBedName());
                } else {
                    houseBed.setBedLong(houseBedsBean.getBedLong());
                    houseBed.setBedWide(houseBedsBean.getBedWide());
                    houseBed.setBedCount(houseBedsBean.getBedCount());
                    houseBed.setBedType(houseBedsBean.getBedType());
                    houseBed.setBedName(houseBedsBean.getBedName());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may be null if onCreate never reached initView.
        if(houseSupplementAddBedPresenter!=null){
            houseSupplementAddBedPresenter.onDestroy();
        }
    }
}
