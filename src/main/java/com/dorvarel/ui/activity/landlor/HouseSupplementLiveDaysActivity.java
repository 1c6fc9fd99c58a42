/*
 * Edits a house's minimum and maximum stay in days, starting from the HouseInfo passed in the
 * intent extra "houseInfo" and keeping a copy of the starting values to detect changes. Two text
 * watchers keep each field to a number with at most one dot, at most two decimals and no more than
 * 500. Saving, from the title's right button or from the dialog shown on back, requires both
 * fields to be non-zero and the minimum not above the maximum. It then sends a new HouseInfo
 * holding only the house id and the rule through HouseSupplementEditPresenter. setHouseInfoDetail
 * hands the updated houseInfoNew back as a RESULT_OK result and closes the screen.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementLiveDaysPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * Edits the minimum and maximum number of days a guest may stay.
 */
public class HouseSupplementLiveDaysActivity extends BaseActivity implements IHouseSupplementLiveDaysView, View.OnClickListener, IHouseSupplementEditView {
    private EditText et_live_min_day;
    private EditText et_live_max_day_input;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    private HouseSupplementLiveDaysPresenter houseSupplementLiveDaysPresenter;
    /**
     * Replaced in initIntent by the "houseInfo" extra, which may be null; each save swaps in the
     * edited rule bean, and this object is what goes back to the caller as the result.
     */
    private HouseInfo houseInfoNew = new HouseInfo();

    // Values as received, used to detect unsaved changes
    private HouseInfo houseInfoOld = new HouseInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_live_days);
        // initIntent must run before initView, because initView fills both fields from
        // houseInfoNew.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseInfoNew = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        houseInfoOld = new HouseInfo();
        if (houseInfoNew != null && houseInfoNew.getInhomeRule() != null) {
            // The baseline values are copied into their own bean, so later changes to
            // houseInfoNew's rule do not move the baseline that onBack compares against.
            HouseInfo.InhomeRuleBean ruleOld = new HouseInfo.InhomeRuleBean();
            ruleOld.setMinday(houseInfoNew.getInhomeRule().getMinday());
            ruleOld.setMaxday(houseInfoNew.getInhomeRule().getMaxday());
            houseInfoOld.setInhomeRule(ruleOld);
        }
    }

    private void initView() {
        et_live_min_day = (EditText) findViewById(R.id.et_live_min_day);
        et_live_min_day.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone dot is cleared, so the field never starts with "." and the later
                // parseDouble calls do not see it alone.
                if(s.length() == 1 && s.toString().equals(".")){
                    et_live_min_day.setText("");
                }
                // When a second dot is typed, the last character is dropped: "1.2." becomes "1.2".
                // The return skips the later checks for this pass.
                if (s.length() > 1 && et_live_min_day.getText().toString().indexOf(".") >= 0 && et_live_min_day.getText().toString().indexOf(".", et_live_min_day.getText().toString().indexOf(".") + 1) > 0) {
                    et_live_min_day.setText(et_live_min_day.getText().toString().substring(0, et_live_min_day.getText().toString().length() - 1));
                    et_live_min_day.setSelection(et_live_min_day.getText().toString().length());
                    return;
                }
                // Values above 500 are replaced with "500" after a toast; setText fires this
                // watcher again, and "500" passes unchanged.
                if(s.length() > 0 && !s.toString().startsWith(".") && Double.parseDouble(s.toString()) > 500){
                    ToastUtils.showShort(HouseSupplementLiveDaysActivity.this, "天数最多设置为500天");
                    et_live_min_day.setText("500");
                    et_live_min_day.setSelection(et_live_min_day.getText().toString().length());
                }
                // Keep at most two digits after the decimal point
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // A dot at index 0 or no dot means there is no fraction to trim.
                if (posDot <= 0) {
                } else {
                    if (temp.length() - posDot - 1 > 2) {
                        // Removes only the third decimal: "12.345" has posDot 2 and length 6, so 6
                        // - 2 - 1 = 3 > 2 and delete(5, 6) leaves "12.34".
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        et_live_max_day_input = (EditText) findViewById(R.id.et_live_max_day_input);
        et_live_max_day_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same dot, second-dot and 500 rules as the minimum field, plus a cross-check
                // against the minimum.
                if (s.length() == 1 && s.toString().equals(".")) {
                    et_live_max_day_input.setText("");
                }
                if (s.length() > 1 && et_live_max_day_input.getText().toString().indexOf(".") >= 0 && et_live_max_day_input.getText().toString().indexOf(".", et_live_max_day_input.getText().toString().indexOf(".") + 1) > 0) {
                    et_live_max_day_input.setText(et_live_max_day_input.getText().toString().substring(0, et_live_max_day_input.getText().toString().length() - 1));
                    et_live_max_day_input.setSelection(et_live_max_day_input.getText().toString().length());
                    return;
                }
                if (s.length() > 0 && !s.toString().startsWith(".")) {
                    if (Double.parseDouble(s.toString()) > 500) {
                        ToastUtils.showShort(HouseSupplementLiveDaysActivity.this, "天数最多设置为500天");
                        et_live_max_day_input.setText("500");
                        et_live_max_day_input.setSelection(et_live_max_day_input.getText().toString().length());
                    }
                    // Only warns when the minimum exceeds the maximum; the save paths are what
                    // block such a pair.
                    if(!TextUtils.isEmpty(et_live_min_day.getText().toString()) && Double.parseDouble(et_live_min_day.getText().toString()) > Double.parseDouble(et_live_max_day_input.getText().toString())){
                        ToastUtils.showLong(HouseSupplementLiveDaysActivity.this, "最多天数不可小于最小天数");
                    }
                }
                // Keep at most two digits after the decimal point
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                } else {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        if (houseInfoNew != null && houseInfoNew.getInhomeRule() != null) LogUtils.i("min==" + houseInfoNew.getInhomeRule().getMinday() + " max==" + houseInfoNew.getInhomeRule().getMaxday());
        // A missing or non-positive minimum clears both fields, even if a maximum exists: min "0"
        // and max "7" show two empty fields.
        if (houseInfoNew == null || houseInfoNew.getInhomeRule() == null || TextUtils.isEmpty(houseInfoNew.getInhomeRule().getMinday()) || Double.parseDouble(houseInfoNew.getInhomeRule().getMinday()) <= 0){
            et_live_min_day.setText("");
            et_live_max_day_input.setText("");
        } else {
            if (!TextUtils.isEmpty(houseInfoNew.getInhomeRule().getMinday())) {
                et_live_min_day.setText(houseInfoNew.getInhomeRule().getMinday());
            } else {
                et_live_min_day.setText("");
            }
            // A maximum is shown only when it is positive; otherwise the field stays empty.
            if (!TextUtils.isEmpty(houseInfoNew.getInhomeRule().getMaxday()) && Double.parseDouble(houseInfoNew.getInhomeRule().getMaxday()) > 0) {
                et_live_max_day_input.setText(houseInfoNew.getInhomeRule().getMaxday());
            } else {
                et_live_max_day_input.setText("");
            }
        }
        // The presenters are created after the fields are filled, so initData receives them with
        // their initial text.
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
        houseSupplementLiveDaysPresenter = new HouseSupplementLiveDaysPresenter(this);
        houseSupplementLiveDaysPresenter.initData(et_live_min_day, et_live_max_day_input);
    }

    private void initTitle() {
        // The back icon goes through onBack as well, so the unsaved-change check also applies
        // here.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setTitleStr(getString(R.string.house_live_day_title));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        // The right title button handles saving through onClick.
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving is decided only by onBack.
        onBack();
        return;
    }

    private void onBack() {
        // Leave directly when nothing changed, otherwise ask whether to save
        if(TextUtils.equals(houseInfoOld.getInhomeRule().getMinday(), et_live_min_day.getText().toString()) && TextUtils.equals(houseInfoOld.getInhomeRule().getMaxday(), et_live_max_day_input.getText().toString())){
            finish();
        } else {
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any failed check dismisses the dialog and keeps the screen open for
                    // correction; isEmpty has already shown the hint.
                    if(!isEmpty()){
                        dialog.dismiss();
                        return;
                    }
                    // Blocks a minimum above the maximum, for example min 10 and max 5; equal
                    // values pass.
                    if(!TextUtils.isEmpty(et_live_min_day.getText().toString().trim()) && !TextUtils.isEmpty(et_live_max_day_input.getText().toString().trim()) && Double.parseDouble(et_live_min_day.getText().toString().trim()) > Double.parseDouble(et_live_max_day_input.getText().toString().trim())){
                        ToastUtils.showLong(HouseSupplementLiveDaysActivity.this, "最多天数不可小于最小天数");
                        dialog.dismiss();
                        return;
                    }
                    HouseInfo houseInfo = new HouseInfo();
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setMinday(et_live_min_day.getText().toString());
                    inhomeRuleBean.setMaxday(et_live_max_day_input.getText().toString());
                    // houseInfoNew takes the edited rule before the request is sent, so the later
                    // result carries the new values.
                    houseInfoNew.setInhomeRule(inhomeRuleBean);
                    houseInfo.setInhomeRule(inhomeRuleBean);
                    houseInfo.setHouseId(houseInfoNew.getHouseId());
                    // This path does not finish the activity itself.
                    houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Discards the edits and closes without setting a result.
                    dialog.dismiss();
                    finish();
                }
            }, R.color.color_default);
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        Intent intent = new Intent();
        // The argument is not read; the result is houseInfoNew, whose rule was set before the
        // update request.
        intent.putExtra("houseInfo", houseInfoNew);
        setResult(RESULT_OK, intent);
        finish();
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
    public void onSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_right:
                // Same checks as the dialog's save path: both fields must be non-zero, and the
                // minimum must not exceed the maximum.
                if (!isEmpty()){
                    return;
                }
                if(!TextUtils.isEmpty(et_live_min_day.getText().toString().trim()) && !TextUtils.isEmpty(et_live_max_day_input.getText().toString().trim()) && Double.parseDouble(et_live_min_day.getText().toString().trim()) > Double.parseDouble(et_live_max_day_input.getText().toString().trim())){
                    ToastUtils.showLong(HouseSupplementLiveDaysActivity.this, "最多天数不可小于最小天数");return;
                }
                HouseInfo houseInfo = new HouseInfo();
                HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                inhomeRuleBean.setMinday(et_live_min_day.getText().toString());
                inhomeRuleBean.setMaxday(et_live_max_day_input.getText().toString());
                houseInfo.setInhomeRule(inhomeRuleBean);
                houseInfo.setHouseId(houseInfoNew.getHouseId());
                houseInfoNew.setInhomeRule(inhomeRuleBean);
                // The screen stays open after this call; setHouseInfoDetail is what closes it with
                // a result.
                houseSupplementEditPresenter.updataHouseSupplement(houseInfo, false);

                break;
        }
    }

    // Returns true when both fields hold a non-zero value, otherwise shows a hint
    private boolean isEmpty() {
        boolean result = false;
        // The maximum is checked first, so when both fields are empty only the maximum hint
        // appears. A value such as "0.00" parses to 0 and counts as not entered.
        if (TextUtils.isEmpty(et_live_max_day_input.getText().toString()) || Double.parseDouble(et_live_max_day_input.getText().toString()) == 0) {
            ToastUtils.showShort(TangoApp.getContext(), "请输入最多天数");
        }else if (TextUtils.isEmpty(et_live_min_day.getText().toString()) || Double.parseDouble(et_live_min_day.getText().toString()) == 0) {
            ToastUtils.showShort(TangoApp.getContext(), "请输入最少天数");
        }else {
            result = true;
        }
        return result;
    }
}
