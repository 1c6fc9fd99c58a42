/*
 * Lets the user edit a house's title and description and hands the edited house back to the screen
 * that opened it. onCreate first reads the house from the "houseInfo" intent extra, then builds
 * the title bar, binds the views and fills in the saved text, since every later step reads that
 * house. Saving copies the trimmed text into the same HouseInfo object and runs the checks in
 * isEmpty. Only when they pass is the object returned with RESULT_OK under the same extra key. A
 * status of "0" makes both fields read-only and shows no save button.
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
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseSupplementUpdataPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
  * 房屋描述
  */
public class HouseSupplementDescribeActivity extends BaseActivity implements IHouseSupplementUpdataView {

    private EditText et_houseTitle, et_housedescribe;
    /**
     * Hold the trimmed text copied out of the fields each time save is pressed.
     */
    private String title, describe;
    private TextView tv_textsum; // 描述的字数统计
    private HouseSupplementUpdataPresenter mUpdataPresenter;
    /**
     * The default object is replaced by the intent extra in getIntentData before any other step
     * reads it.
     */
    private HouseInfo houseInfo = new HouseInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesupplementdescribe);
        // Order matters: setTitle and initView both read houseInfo's status, and setValue writes
        // into views that initView looks up.
        getIntentData();
        setTitle();
        initView();
        setValue();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this, errorMsg);
    }

    private void getIntentData() {
        // If the cast fails, the exception is caught before the assignment happens, so the default
        // HouseInfo stays in place.
        try {
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.housedescrib));
        // Back asks for confirmation. Confirming calls finish without setResult, so the caller
        // gets RESULT_CANCELED and the edits are not returned.
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementDescribeActivity.this);
                builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The status is parsed as an int. Only -1 through 4 get a save button, so a status like 0
        // leaves just the back button.
        switch (Integer.parseInt(houseInfo.getStatus())) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
                showRightWithText(getResources().getString(R.string.store), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are copied into houseInfo before validation, so the object
                        // holds the new text even when the checks fail and the screen stays open.
                        updaterHouseInfo();
                        // isEmpty returns true only when every check passes.
                        if (isEmpty()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("houseInfo", houseInfo);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast and returns
     * false. For example, a title "Flat" with a 25-character introduction fails the third check,
     * while 30 characters pass.
     */
    private boolean isEmpty() {
        boolean flag = false;
        if (StringUtils.isEmpty(houseInfo.getTitle())) {
            ToastUtils.showLong(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_title_hint));
        } else if (StringUtils.isEmpty(houseInfo.getIntroduce())) {
            ToastUtils.showLong(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_introduce_hint));
        } else if (houseInfo.getIntroduce().length() < 30) {
            ToastUtils.showLong(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_introduce_num_hint));
        } else {
            flag = true;
        }
        return flag;
    }

    private void initView() {
        et_houseTitle = (EditText) findViewById(R.id.et_houseTitle);
        et_housedescribe = (EditText) findViewById(R.id.et_housedescribe);
        tv_textsum = (TextView) findViewById(R.id.tv_textsum);
        // The status is compared as a string, so editing is disabled only for the exact value "0".
        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
            et_houseTitle.setEnabled(false);
            et_housedescribe.setEnabled(false);
        }
        et_housedescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, spaces included, while validation uses the
                // trimmed text: "  abc  " shows 7 but is checked as 3. It also updates when
                // setValue fills the field.
                tv_textsum.setText("" + s.length());
            }
        });
    }

    private void setValue() {
        if (houseInfo != null) {
            if (!StringUtils.isEmpty(houseInfo.getTitle())) {
                et_houseTitle.setText(houseInfo.getTitle());
            }
            if (!StringUtils.isEmpty(houseInfo.getIntroduce())) {
                et_housedescribe.setText(houseInfo.getIntroduce());
            }
        }
    }

    private void updaterHouseInfo() {
        title = et_houseTitle.getText().toString().trim();
        describe = et_housedescribe.getText().toString().trim();
        houseInfo.setTitle(title);
        houseInfo.setIntroduce(describe);
    }
}
