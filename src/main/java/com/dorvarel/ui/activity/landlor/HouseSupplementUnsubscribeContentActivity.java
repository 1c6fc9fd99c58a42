/*
 * Shows the terms of one refund rule. The rule's code ("1" to "4") comes in under
 * HouseSupplementUnsubscribeActivity.UNSUBSCRIBE_CONTENT. initView looks up the text views and row
 * containers. initTitle then fills them with the title and strings for that code. The choose
 * button returns the same code with RESULT_OK, which the calling screen uses to mark the picked
 * row.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

public class HouseSupplementUnsubscribeContentActivity extends BaseActivity {

    /**
     * Text slots filled per rule code in initTitle. tv_text is only switched visible or hidden,
     * never given text here.
     */
    private TextView tv_right, tv_refund_day_tip, tv_refund_day, tv_text, tv_text_one, tv_text_two, tv_text_three, tv_text_five;
    /**
     * Rows that only the "4" rule hides.
     */
    private LinearLayout ll_two, ll_three, ll_four;
    private View view_line_one;

    /**
     * The rule code this screen describes. The empty default is replaced in initIntent by the
     * intent extra, which may be null.
     */
    private String content_tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_unsubscribe_content);
        initIntent();
        initView();
        // Must come after initView, because it writes to the views that initView looks up.
        initTitle();
    }

    /**
     * 初始化intent数据
     * */
    private void initIntent(){
        content_tag = getIntent().getStringExtra(HouseSupplementUnsubscribeActivity.UNSUBSCRIBE_CONTENT);
    }

    private void initView() {

        tv_refund_day_tip = (TextView) findViewById(R.id.tv_refund_day_tip);
        tv_refund_day = (TextView) findViewById(R.id.tv_refund_day);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_one = (TextView) findViewById(R.id.tv_text_one);
        tv_text_two = (TextView) findViewById(R.id.tv_text_two);
        tv_text_three = (TextView) findViewById(R.id.tv_text_three);
        tv_text_five = (TextView) findViewById(R.id.tv_text_five);

        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        ll_four = (LinearLayout) findViewById(R.id.ll_four);

        view_line_one = (View) findViewById(R.id.view_line_one);

    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Codes "1" to "3" share the same layout and fixed tip text, and differ only in their
        // string resources. For "2" and "3", tv_text keeps whatever visibility the layout gives
        // it. Any other code leaves the title and texts unset, but the choose button still works.
        if (TextUtils.equals("1", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_flexible));
            tv_refund_day.setText(getResources().getString(R.string.house_return_1));
            tv_refund_day_tip.setText("房客在入住日14:00前取消预订，退还清洁费和超额人员费");
            tv_text.setVisibility(View.GONE);
            tv_text_one.setText(getResources().getString(R.string.house_text_1));
            tv_text_two.setText(getResources().getString(R.string.house_day_1));
            tv_text_three.setText(getResources().getString(R.string.house_near_1));
            tv_text_five.setText(getResources().getString(R.string.house_checkin_1));
        } else if (TextUtils.equals("2", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_medium));
            tv_refund_day.setText(getResources().getString(R.string.house_return_2));
            tv_refund_day_tip.setText("房客在入住日14:00前取消预订，退还清洁费和超额人员费");
            tv_text_one.setText(getResources().getString(R.string.house_text_2));
            tv_text_two.setText(getResources().getString(R.string.house_day_2));
            tv_text_three.setText(getResources().getString(R.string.house_near_2));
            tv_text_five.setText(getResources().getString(R.string.house_checkin_2));
        } else if (TextUtils.equals("3", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_strict));
            tv_refund_day.setText(getResources().getString(R.string.house_return_3));
            tv_refund_day_tip.setText("房客在入住日14:00前取消预订，退还清洁费和超额人员费");
            tv_text_one.setText(getResources().getString(R.string.house_text_3));
            tv_text_two.setText(getResources().getString(R.string.house_day_3));
            tv_text_three.setText(getResources().getString(R.string.house_near_3));
            tv_text_five.setText(getResources().getString(R.string.house_checkin_3));
        } else if (TextUtils.equals("4", content_tag)) {
            setTitleStr(getString(R.string.house_unsubscribe_very_strict));
            tv_refund_day.setText(getResources().getString(R.string.house_return_4));
            tv_refund_day_tip.setText("包括清洁费和超额人员费");
            tv_text.setVisibility(View.VISIBLE);
            tv_text_one.setVisibility(View.GONE);
            view_line_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.GONE);
            ll_four.setVisibility(View.GONE);
            tv_text_five.setText(getResources().getString(R.string.house_checkin_4));
        }

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getString(R.string.house_choose));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        // Choosing does not change the code. It sends back the one received, so the caller learns
        // which rule was confirmed. Leaving with back sets no result and no data.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(HouseSupplementUnsubscribeActivity.UNSUBSCRIBE_CONTENT, content_tag);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

}
