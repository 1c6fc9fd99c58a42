/*
 * Edits the tenant notice text of a house's inhome rule and saves it through
 * HouseSupplementEditPresenter. The HouseInfo extra is read first, then the title bar and the
 * input are set up, with noticeStr holding the notice as loaded so onBack can tell whether the
 * text changed. Both the finish button and the save choice in the back dialog send a request
 * holding only the house id and the new notice. Each also updates houseModel locally and waits for
 * setHouseInfoDetail to return houseModel as the result.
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

public class HouseSupplementNoticeActivity extends BaseActivity implements IHouseSupplementEditView {

    private EditText et_input;
    private TextView tv_input_num;

    /**
     * Replaced by the intent extra in initIntent, so it is null when the extra is absent.
     */
    private HouseInfo houseModel = new HouseInfo();
    private HouseSupplementEditPresenter houseSupplementEditPresenter;

    /**
     * Notice as loaded, or empty when there was none; onBack compares the input against it.
     */
    private String noticeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_hide_tips);
        // initIntent must run before initView, which reads houseModel to fill the input.
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        houseModel = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {
        et_input = (EditText) findViewById(R.id.et_input);
        tv_input_num = (TextView) findViewById(R.id.tv_input_num);
        et_input.setHint(getResources().getString(R.string.house_update_notice_hint));

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length, e.g. "12" after typing twelve characters.
                tv_input_num.setText(s.length() + "");
            }
        });

        // Setting the text fires the watcher, and the counter is also set directly to the loaded
        // length.
        if (houseModel != null && houseModel.getInhomeRule() != null
                && !TextUtils.isEmpty(houseModel.getInhomeRule().getNotice())) {
            noticeStr = houseModel.getInhomeRule().getNotice();
            et_input.setText(noticeStr);
            tv_input_num.setText(noticeStr.length() + "");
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

        setTitleStr(getString(R.string.house_update_notice));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a toast, so an empty notice is never sent from this
                // button.
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(TangoApp.getContext(), "请输入房客通知");
                } else {
                    // The loading indicator is stopped in setHouseInfoDetail.
                    startLoading();
                    // A fresh InhomeRuleBean is used so the request carries the notice and house
                    // id only, not the other rule fields of houseModel.
                    HouseInfo houseInf = new HouseInfo();
                    HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                    inhomeRuleBean.setNotice(et_input.getText().toString());
                    houseInf.setInhomeRule(inhomeRuleBean);
                    houseInf.setHouseId(houseModel.getHouseId());
                    // houseModel is updated before the server answers so that setHouseInfoDetail
                    // can hand back the new notice; a house without an inhome rule takes the
                    // request's bean.
                    if (houseModel.getInhomeRule() == null) {
                        houseModel.setInhomeRule(inhomeRuleBean);
                    } else {
                        houseModel.getInhomeRule().setNotice(et_input.getText().toString());
                    }
                    houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        onBack();
    }


    private void onBack() {
        // Clearing an existing notice counts as a change. The save path in this dialog makes the
        // same empty check as the finish button.
        if (!TextUtils.equals(noticeStr, et_input.getText().toString())) {
            showDialog(R.string.house_supplement_edit_address_message, R.string.house_supplement_edit_store,
                    R.string.house_supplement_edit_no_store, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(et_input.getText().toString())) {
                                ToastUtils.showShort(TangoApp.getContext(), "请输入房客通知");
                                dialog.dismiss();
                                return;
                            }
                            startLoading();
                            HouseInfo houseInf = new HouseInfo();
                            HouseInfo.InhomeRuleBean inhomeRuleBean = new HouseInfo.InhomeRuleBean();
                            inhomeRuleBean.setNotice(et_input.getText().toString());
                            houseInf.setInhomeRule(inhomeRuleBean);
                            houseInf.setHouseId(houseModel.getHouseId());
                            if (houseModel.getInhomeRule() == null) {
                                houseModel.setInhomeRule(inhomeRuleBean);
                            } else {
                                houseModel.getInhomeRule().setNotice(et_input.getText().toString());
                            }
                            houseSupplementEditPresenter.updataHouseSupplement(houseInf, false);
                            // Dismissing does not finish; the activity stays open until
                            // setHouseInfoDetail runs.
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    },
                    R.color.color_default);
        } else {
            // Unchanged text leaves without a prompt.
            finish();
        }
    }


    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is ignored; the caller receives houseModel, which already holds
        // the edited notice.
        stopLoading();

        Intent intent = new Intent();
        intent.putExtra("houseInfo", houseModel);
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
