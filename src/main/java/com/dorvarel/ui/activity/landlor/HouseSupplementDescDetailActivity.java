/*
 * Lets the user edit one text field of a listing (title, introduction, traffic or nearby summary),
 * chosen by matching the "houseDesc" extra against the TAG_ constants. onCreate reads the intent,
 * sets up the title-bar buttons, then initView sizes the editor, sets its length cap and counter,
 * and preloads the stored text. The finish button (toNext) and back (onBack) both trim the text
 * into the shared field value and compare it with the stored one. Unchanged text just finishes;
 * changed text goes to the presenter as a HouseInfo carrying only the house id and that one field.
 * When the presenter's callback setHouseInfoDetail runs, activityFinish copies value into
 * mHouseInfo and returns it as the result, so value must already have been set by toNext or
 * onBack.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

/**
 * 补充描述详情信息编辑界面
 */
public class HouseSupplementDescDetailActivity extends BaseActivity implements IHouseSupplementEditView {

    /**
     * The single editor reused for whichever field tag selects.
     */
    private EditText et_house_desc;
    //公共点击完成
    private TextView tv_right;
    //房源信息
    private HouseInfo mHouseInfo;
    /**
     * Shows the current character count, next to tv_house_total_num, which shows the cap as " /
     * max".
     */
    private TextView tv_desc_num;
    private TextView tv_house_total_num;
    /**
     * Bound to the same view id as tv_desc_tip, so both fields refer to one TextView.
     */
    private TextView tv_house_desc_tip;
    //表示从上一个Activity过来的标记
    private int tag;
    //主标题提示
    public static final int TAG_TITLE = 101;
    //房源介绍
    public static final int TAG_DESC = 102;
    //房源交通
    public static final int TAG_TRAFFIC = 103;
    //房源附近概况
    public static final int TAG_NEARLY = 104;
    /**
     * Trimmed editor text captured by onBack or toNext; the dialog listeners and activityFinish
     * read this snapshot, not the live editor text.
     */
    private String value;
    private TextView tv_desc_tip;
    /**
     * Created in initView with this activity as its view.
     */
    private HouseSupplementEditPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_desc_detail);
        // Must run before initView, which reads tag and mHouseInfo.
        initIntentData();
        setTitle();
        initView();
    }

    private void initView() {
        // The finish text view lives inside the included title layout, so it is looked up through
        // that container.
        tv_right = (TextView) findViewById(R.id.HouseSupplementDescDetailTitle).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_house_desc = (EditText) findViewById(R.id.et_house_desc);
        tv_desc_tip = (TextView) findViewById(R.id.tv_house_desc_tip);
        tv_desc_num = (TextView) findViewById(R.id.tv_house_desc_num);
        tv_house_total_num = (TextView) findViewById(R.id.tv_house_total_num);
        tv_house_desc_tip = (TextView) findViewById(R.id.tv_house_desc_tip);
        mPresenter = new HouseSupplementEditPresenter(this);
        // Title mode: the cap is 22 characters when the national code equals "10001" and 50
        // otherwise, and the counter suffix and tip text are chosen to match.
        if (tag == TAG_TITLE) {
            if (TextUtils.equals(mHouseInfo.getHouseResourceAddr().getNational(), "10001")) {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                tv_house_total_num.setText(" / 22");
                tv_house_desc_tip.setText(getResources().getString(R.string.house_desc_title_tip_22));
            } else {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                tv_house_total_num.setText(" / 50");
                tv_house_desc_tip.setText(getResources().getString(R.string.house_desc_title_tip_50));
            }
            setTitleStr(getString(R.string.house_desc_title));
            // Preloads only a non-null title, and the hint is set only inside this branch. The
            // counter is filled by hand here because the text watcher is added later; for example,
            // a 12-character title shows "12" beside " / 22".
            if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo().getTitle() != null) {
                et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getTitle());
                tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getTitle().length() + "");
                et_house_desc.setHint(getResources().getString(R.string.house_desc_title_hint));
            }
        } else {
            // Non-title modes enlarge the editor to 260dp tall and full width, with dip2px
            // converting to pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_house_desc.getLayoutParams();
            params.height = UiUtils.dip2px(260);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            et_house_desc.setLayoutParams(params);
            // Same national-code test as the title branch, with caps of 1000 or 2000 characters.
            if (TextUtils.equals(mHouseInfo.getHouseResourceAddr().getNational(), "10001")) {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                tv_house_total_num.setText(" / 1000");
            } else {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
                tv_house_total_num.setText(" / 2000");
            }
            // Hides the shared tip view, since only title mode uses a tip.
            tv_desc_tip.setVisibility(View.GONE);
            // Each long-text mode sets its own screen title, then preloads its stored field and
            // hint in the same way as the title branch.
            if (tag == TAG_DESC) {
                setTitleStr(getString(R.string.house_supplement_desc));
                if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo().getIntroduce() != null) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getIntroduce());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getIntroduce().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_introduce_hint));
                }
            } else if (tag == TAG_TRAFFIC) {
                setTitleStr(getString(R.string.house_desc_traffic_title));
                if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo().getTrafficIntro() != null) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getTrafficIntro());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getTrafficIntro().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_traffic_title_hint));
                }
            } else if (tag == TAG_NEARLY) {
                setTitleStr(getString(R.string.house_desc_nearly_title));
                if (mHouseInfo != null && mHouseInfo.getHouseResourceInfo().getNearbyIntro() != null) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getNearbyIntro());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getNearbyIntro().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_nearly_title_hint));
                }
            }
        }
        // Added after the preload setText calls, so it tracks only later edits.
        et_house_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed text while the saved value is trimmed; for example, "abc  "
                // shows 5 but saves "abc".
                tv_desc_num.setText(s.length() + "");
            }
        });
    }

    private void initIntentData() {
        tag = getIntent().getIntExtra("houseDesc", 0);
        // From here on mHouseInfo must be non-null, because the next line and initView dereference
        // it without a check.
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        LogUtils.e(mHouseInfo.getHouseResourceInfo().getTitle());
    }

    private void setTitle() {
        // The back icon routes to onBack and the finish text to toNext, so both paths share the
        // change check.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same unsaved-change check instead of closing at once.
        onBack();
    }

    private void onBack() {
        // Trimming before the compare means "  Nice flat " against a stored "Nice flat" counts as
        // unchanged. TextUtils.equals treats two nulls as equal, but a null stored field against
        // "" differs, so the dialog appears.
        value = et_house_desc.getText().toString().trim();
        if (tag == TAG_TITLE) {
            //房源标题
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTitle())) {
                finish();
            } else {
                // Save prompt. The positive button checks the same rules as toNext, and because
                // the dialog is already dismissed, a rejected title leaves the user on the screen.
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showShort(TangoApp.getContext(), getString(R.string.house_desc_input_title_hint));
                            return;
                        } else if (value.length() < 5) {
                            ToastUtils.showShort(TangoApp.getContext(), "房源标题不能少于5个字");
                            return;
                        }
                        // Partial update: only the house id and the changed title are sent, not
                        // the whole listing.
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.getHouseResourceInfo().setTitle(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining the prompt discards the edit and closes with no result.
                        finish();
                    }
                }, R.color.color_default);
            }
        } else if (tag == TAG_DESC) {
            //房源介绍
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getIntroduce())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The introduction needs only to be non-empty; there is no minimum length.
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showShort(TangoApp.getContext(), getString(R.string.house_desc_input_introduce_hint));
                            return;
                        }
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.getHouseResourceInfo().setIntroduce(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        } else if (tag == TAG_TRAFFIC) {
            //房源交通
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTrafficIntro())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Traffic text is saved with no check, so an empty string can be sent to
                        // clear the field.
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.getHouseResourceInfo().setTrafficIntro(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        } else if (tag == TAG_NEARLY) {
            //房源附近概况
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getNearbyIntro())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Like traffic, nearby text is saved unchecked and may be empty.
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.getHouseResourceInfo().setNearbyIntro(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        }
    }

    private void toNext() {
        value = et_house_desc.getText().toString().trim();
        // Title checks run in order: empty, under 5 characters, unchanged, then save. Unlike
        // onBack, validation comes before the unchanged test, so empty text is refused even if the
        // stored title is also empty.
        if (tag == TAG_TITLE) {
            //房源标题
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showShort(TangoApp.getContext(), getString(R.string.house_desc_input_title_hint));
            } else if (value.length() < 5) {
                ToastUtils.showShort(TangoApp.getContext(), "房源标题不能少于5个字");
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTitle())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();
                newInfo.getHouseResourceInfo().setTitle(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_DESC) {
            //房源介绍
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showShort(TangoApp.getContext(), getString(R.string.house_desc_input_introduce_hint));
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getIntroduce())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();
                newInfo.getHouseResourceInfo().setIntroduce(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_TRAFFIC) {
            //房源交通
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTrafficIntro())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();
                newInfo.getHouseResourceInfo().setTrafficIntro(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_NEARLY) {
            //房源附近概况
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getNearbyIntro())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();
                newInfo.getHouseResourceInfo().setNearbyIntro(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        }
    }

    /**
     * Writes value into the field chosen by tag on the passed-in listing, so the caller gets the
     * whole listing back with the edit applied.
     */
    private void activityFinish() {
        if (tag == TAG_TITLE) {
            mHouseInfo.getHouseResourceInfo().setTitle(value);
        } else if (tag == TAG_DESC) {
            mHouseInfo.getHouseResourceInfo().setIntroduce(value);
        } else if (tag == TAG_TRAFFIC) {
            mHouseInfo.getHouseResourceInfo().setTrafficIntro(value);
        } else if (tag == TAG_NEARLY) {
            mHouseInfo.getHouseResourceInfo().setNearbyIntro(value);
        }
        Intent intent = new Intent(this, HouseSupplementDescActivity.class);
        intent.putExtra("houseInfo", mHouseInfo);
        // Returns the updated listing under "houseInfo" with RESULT_OK; the component class on the
        // Intent does not affect result delivery.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The houseInfo argument is ignored, and the result is built from mHouseInfo and value.
        activityFinish();
    }

    @Override
    public void startLoading() {
        // Shows and hides the loading indicator for the presenter.
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }
}
