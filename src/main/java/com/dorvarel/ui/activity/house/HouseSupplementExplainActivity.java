/*
 * Lets the user edit a house's supplementary explanation, stored as the secret notice, and hands
 * the edited house back to the screen that opened it. onCreate reads the house from the
 * "houseInfo" intent extra, builds the title bar, binds the view and fills in the saved notice, in
 * that order. Saving copies the field into the same HouseInfo object without any checks and
 * returns it with RESULT_OK. A status of "0" makes the field read-only and shows no save button.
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

public class HouseSupplementExplainActivity extends BaseActivity implements IHouseSupplementUpdataView {

    private EditText et_housesupplementexplain;
    private TextView tv_housesupplementexplain; // 说明的字数统计
    /**
     * Holds the text copied from the field when save is pressed.
     */
    private String secretNotice;
    private HouseSupplementUpdataPresenter mUpdataPresenter;
    private HouseInfo houseInfo = new HouseInfo();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesupplementexplain);
        // getIntentData must run first, because setTitle and initView branch on houseInfo's
        // status.
        getIntentData();
        setTitle();
        initView();
        setValue();

    }

    private void getIntentData() {
        try {
            houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.usesupplementexplain_title));
        // Confirming the back dialog finishes without setResult, so the caller gets
        // RESULT_CANCELED and the edit is discarded.
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementExplainActivity.this);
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
        // The save button appears only for statuses -1 through 4; any other value, such as 0,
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
                        // Nothing is validated here, so any text, including an empty one, is saved
                        // and returned.
                        updaterHouseInfo();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("houseInfo", houseInfo);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }

    private void initView() {
        tv_housesupplementexplain = (TextView) findViewById(R.id.tv_housesupplementexplain);
        et_housesupplementexplain = (EditText) findViewById(R.id.et_housesupplementexplain);
        // Only the exact string "0" disables the field.
        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
            et_housesupplementexplain.setEnabled(false);
        }
        et_housesupplementexplain.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter also updates when setValue fills the field, so it shows the stored
                // notice's length as soon as the screen opens.
                tv_housesupplementexplain.setText("" + s.length());
            }
        });
    }

    private void setValue() {
        // The notice is written straight into the field, with no emptiness check before it.
        et_housesupplementexplain.setText(houseInfo.getSecretNotice());
    }

    private void updaterHouseInfo() {
        // The text is saved untrimmed, so the stored length matches what the counter showed.
        secretNotice = et_housesupplementexplain.getText().toString().toString();
        houseInfo.setSecretNotice(secretNotice);
    }

    @Override
    public void error(String errorMsg, int errorCode) {
    }
}
