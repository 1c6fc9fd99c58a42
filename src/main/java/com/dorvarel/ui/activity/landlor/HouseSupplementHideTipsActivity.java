/*
 * Lets a landlord edit the hidden tip text of one house listing and send it to the server. The
 * house arrives as a serialized "houseInfo" extra, and initView loads any saved tip into the input
 * and the character counter, keeping that loaded text for later comparison. The finish button, or
 * saving from the back dialog, rejects empty input, then sends a request holding only the house id
 * and the new tip, and copies the tip into the local house. When the presenter answers through
 * setHouseInfoDetail, the local house goes back to the caller as the result and the screen closes.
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
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/**
 * 编辑 隐藏帖士
 */
public class HouseSupplementHideTipsActivity extends BaseActivity implements IHouseSupplementEditView {
    //输入框
    private EditText et_input;
    private TextView tv_input_num;
    //保存房源信息
    private HouseInfo houseInfo = new HouseInfo();
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    /**
     * Holds the tip as it was loaded, and onBack compares the input against it to decide whether
     * to ask about saving. It stays "" when the house had no tip, so any non-empty input counts as
     * a change.
     */
    private String secretNoticeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_hide_tips);
        // initIntent must run before initView, because initView reads houseInfo to fill the input.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        et_input = (EditText) findViewById(R.id.et_input);
        tv_input_num = (TextView) findViewById(R.id.tv_input_num);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current text length, so "abc" gives "3". It also fires for
                // the setText in initView, because the watcher is added before it.
                tv_input_num.setText(s.length() + "");
            }
        });

        //获取之前的信息
        if (houseInfo != null && houseInfo.getInhomeRule() != null && !TextUtils.isEmpty(houseInfo.getInhomeRule().getSecretNotice())) {
            secretNoticeStr = houseInfo.getInhomeRule().getSecretNotice();
            et_input.setText(secretNoticeStr);
            tv_input_num.setText(secretNoticeStr.length() + "");
        }
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);

    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        setTitleStr(getString(R.string.house_hide_tip_title));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(HouseSupplementHideTipsActivity.this.getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(TangoApp.getContext(), "请输入隐藏帖士");
                } else {
                    startLoading();
                    // The request object carries only the house id and the new tip, so the update
                    // touches just that field. The local houseInfo is updated separately so that
                    // it can be returned to the caller.
                    HouseInfo houseInf = new HouseInfo();
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setSecretNotice(et_input.getText().toString());
                    houseInf.setInhomeRule(inhomeRuleBean);
                    houseInf.setHouseId(houseInfo.getHouseId());
                    // When the house had no rule yet, the bean sent in the request is attached
                    // locally as well, so both objects share it.
                    if (houseInfo.getInhomeRule() == null) {
                        houseInfo.setInhomeRule(inhomeRuleBean);
                    } else {
                        houseInfo.getInhomeRule().setSecretNotice(et_input.getText().toString());
                    }
                    // The screen stays open with loading shown until the presenter calls
                    // setHouseInfoDetail.
                    houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);

                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 返回时若内容有修改，提示是否保存
     */
    private void onBack() {
        // TextUtils.equals treats two nulls as equal. Unchanged text skips the dialog and closes
        // the screen without setting a result.
        if (!TextUtils.equals(secretNoticeStr, et_input.getText().toString())) {
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store, R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saving from the back dialog makes the same check and sends the same request as
                    // the finish button. The activity closes later in setHouseInfoDetail, not here.
                    if (TextUtils.isEmpty(et_input.getText().toString())) {
                        ToastUtils.showShort(TangoApp.getContext(), "请输入隐藏帖士");
                        dialog.dismiss();
                        return;
                    }
                    startLoading();
                    HouseInfo houseInf = new HouseInfo();
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setSecretNotice(et_input.getText().toString());
                    houseInf.setInhomeRule(inhomeRuleBean);
                    houseInf.setHouseId(houseInfo.getHouseId());
                    if (houseInfo.getInhomeRule() == null) {
                        houseInfo.setInhomeRule(inhomeRuleBean);
                    } else {
                        houseInfo.getInhomeRule().setSecretNotice(et_input.getText().toString());
                    }
                    houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);

                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Discarding closes without setResult, so the caller gets RESULT_CANCELED and
                    // keeps its old data.
                    finish();
                }
            }, R.color.color_default);
        } else {
            finish();
        }

    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInf) {
        stopLoading();
        Intent intent = new Intent();
        // Returns the local houseInfo, which was updated before the request was sent, rather than
        // the presenter's argument. The key matches the one read in initIntent.
        intent.putExtra("houseInfo", houseInfo);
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
}
