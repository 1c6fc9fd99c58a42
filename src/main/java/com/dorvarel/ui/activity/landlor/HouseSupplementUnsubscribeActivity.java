/*
 * Lets the landlord pick one of four refund rules for a house, coded "1" to "4", and saves the
 * change. The house arrives as the "houseInfo" extra and its current rule marks one of the four
 * rows. Tapping a row opens HouseSupplementUnsubscribeContentActivity with that row's code. The
 * code that comes back in onActivityResult is held in content_tag and moves the mark. The finish
 * button sends a changed rule to the presenter, and setHouseInfoDetail then returns the updated
 * house to the caller with RESULT_OK.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;

public class HouseSupplementUnsubscribeActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementEditView {

    /**
     * One label per rule row, in order for codes "1" to "4". At most one of them shows the chosen
     * text at a time, and the others are blank.
     */
    private TextView tv_unsubscribe_flexible_choose, tv_unsubscribe_medium_choose, tv_unsubscribe_strict_choose, tv_unsubscribe_very_strict_choose;

    /**
     * Request code for the detail screen, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Intent extra key used in both directions: the code sent to the detail screen, and the code
     * it sends back.
     */
    public static final String UNSUBSCRIBE_CONTENT = "unsubscribe_content";
    /**
     * The code picked on the detail screen in this session. It stays null until a result arrives,
     * which the finish button reads as "no change".
     */
    private String content_tag;
    private HouseSupplementEditPresenter mEditPresenter;

    /**
     * This initial value is replaced in initIntent by the extra passed in.
     */
    private HouseInfo houseInfoNew = new HouseInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_unsubscribe);
        // Must run before initView, which reads the refund rule of the house loaded here.
        initIntent();
        initTitle();
        initView();
    }

    /**
     * 初始化intent数据
     * */
    private void initIntent(){
        houseInfoNew = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initView() {

        mEditPresenter = new HouseSupplementEditPresenter(this);

        RelativeLayout rl_house_unsubscribe_flexible = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_flexible);
        rl_house_unsubscribe_flexible.setOnClickListener(this);
        tv_unsubscribe_flexible_choose = (TextView) findViewById(R.id.tv_unsubscribe_flexible_choose);

        RelativeLayout rl_house_unsubscribe_medium = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_medium);
        rl_house_unsubscribe_medium.setOnClickListener(this);
        tv_unsubscribe_medium_choose = (TextView) findViewById(R.id.tv_unsubscribe_medium_choose);

        RelativeLayout rl_house_unsubscribe_strict = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_strict);
        rl_house_unsubscribe_strict.setOnClickListener(this);
        tv_unsubscribe_strict_choose = (TextView) findViewById(R.id.tv_unsubscribe_strict_choose);

        RelativeLayout rl_house_unsubscribe_very_strict = (RelativeLayout) findViewById(R.id.rl_house_unsubscribe_very_strict);
        rl_house_unsubscribe_very_strict.setOnClickListener(this);
        tv_unsubscribe_very_strict_choose = (TextView) findViewById(R.id.tv_unsubscribe_very_strict_choose);

        // The current rule picks the marked row. Any value other than "2", "3" or "4", null
        // included, falls to the last branch and marks the flexible row.
        if (TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"4")) {
            tv_unsubscribe_very_strict_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
        } else if (TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"3")) {
            tv_unsubscribe_strict_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        } else if (TextUtils.equals(houseInfoNew.getDealRule().getRefundRule(),"2")) {
            tv_unsubscribe_medium_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_flexible_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        } else {
            tv_unsubscribe_flexible_choose.setText(getString(R.string.house_have_choose));
            tv_unsubscribe_medium_choose.setText("");
            tv_unsubscribe_strict_choose.setText("");
            tv_unsubscribe_very_strict_choose.setText("");
        }

    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right-hand title view is the finish button, and its clicks go to the shared onClick
        // below.
        setTitleStr(getString(R.string.house_unsubscribe_rule));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_img_finish));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row sends its own code to the same detail screen, and the result returns under
        // REQUEST_CODE.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_house_unsubscribe_flexible:
                intent = new Intent(this, HouseSupplementUnsubscribeContentActivity.class);
                intent.putExtra(UNSUBSCRIBE_CONTENT, "1");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_medium:
                intent = new Intent(this, HouseSupplementUnsubscribeContentActivity.class);
                intent.putExtra(UNSUBSCRIBE_CONTENT, "2");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_strict:
                intent = new Intent(this, HouseSupplementUnsubscribeContentActivity.class);
                intent.putExtra(UNSUBSCRIBE_CONTENT, "3");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_house_unsubscribe_very_strict:
                intent = new Intent(this, HouseSupplementUnsubscribeContentActivity.class);
                intent.putExtra(UNSUBSCRIBE_CONTENT, "4");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_right:

                // Nothing is saved when no code came back or the code equals the current rule. The
                // screen just closes without setting a result.
                if(TextUtils.isEmpty(content_tag)){
                    finish();
                }else if(TextUtils.equals(content_tag,houseInfoNew.getDealRule().getRefundRule())){
                    finish();
                }else {

                    // The update carries only the house id and the new refund rule, not a full
                    // copy of the house. Example: the house is on "1", the user picks "3", and the
                    // request holds the id and "3".
                    final HouseInfo newInfo = new HouseInfo();
                    newInfo.setHouseId(houseInfoNew.getHouseId());
                    newInfo.getDealRule().setRefundRule(content_tag);
                    // Loading and the result come back through this activity's view callbacks,
                    // startLoading, stopLoading and setHouseInfoDetail.
                    mEditPresenter.updataHouseSupplement(newInfo, false);

                }

                break;
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {

        houseInfoNew.getDealRule().setRefundRule(content_tag);

        Log.e("dev",content_tag);

        // When used with setResult, only the extras reach the caller. The class named in this
        // intent does not pick where the result goes.
        Intent intent = new Intent(this, HouseSupplementPriceRuleActivity.class);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the detail screen closes with back instead of its choose button, so
        // the earlier choice and marks stay. resultCode is not checked.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // content_tag is set before the checks below. An unknown code is still kept for
                // saving, but no row mark changes.
                content_tag = data.getStringExtra(UNSUBSCRIBE_CONTENT);

                if (TextUtils.equals("1", content_tag)) {
                    tv_unsubscribe_flexible_choose.setText(getString(R.string.house_have_choose));
                    tv_unsubscribe_medium_choose.setText("");
                    tv_unsubscribe_strict_choose.setText("");
                    tv_unsubscribe_very_strict_choose.setText("");
                } else if (TextUtils.equals("2", content_tag)) {
                    tv_unsubscribe_medium_choose.setText(getString(R.string.house_have_choose));
                    tv_unsubscribe_flexible_choose.setText("");
                    tv_unsubscribe_strict_choose.setText("");
                    tv_unsubscribe_very_strict_choose.setText("");
                } else if (TextUtils.equals("3", content_tag)) {
                    tv_unsubscribe_strict_choose.setText(getString(R.string.house_have_choose));
                    tv_unsubscribe_flexible_choose.setText("");
                    tv_unsubscribe_medium_choose.setText("");
                    tv_unsubscribe_very_strict_choose.setText("");
                } else if (TextUtils.equals("4", content_tag)) {
                    tv_unsubscribe_very_strict_choose.setText(getString(R.string.house_have_choose));
                    tv_unsubscribe_flexible_choose.setText("");
                    tv_unsubscribe_medium_choose.setText("");
                    tv_unsubscribe_strict_choose.setText("");
                }


            }

        }

    }
}
