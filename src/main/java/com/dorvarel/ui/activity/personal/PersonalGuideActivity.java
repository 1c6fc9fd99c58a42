/*
 * Shows a three-tab guide whose tabs each pair a label, an underline and a content view. Every tab
 * click first resets all three tabs to the unselected look, then highlights only the clicked one.
 * The first tab's content is never hidden in initView, so its initial look comes from the layout.
 * The other two contents start hidden. Two text resources get part of their characters recoloured
 * with spans when the screen is built.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

public class PersonalGuideActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each tab has a clickable row, a label, an underline and a content view, and clearColor and
     * setSelectTextColor work on these triples.
     */
    private LinearLayout ll_guide_flow;
    private TextView tv_guide_flow;
    private View view_line_flow;
    private View view_flow;

    private LinearLayout ll_guide_tips;
    private TextView tv_guide_tips;
    private TextView tv_tips_hint;
    private View view_line_tips;
    private View view_tips;

    private LinearLayout ll_guide_guests;
    private TextView tv_guide_guests;
    private View view_line_guests;
    private View view_guests;

    private TextView tv_one_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_guide);

        setTitle();
        initView();
    }

    private void initView() {
        ll_guide_flow = (LinearLayout) findViewById(R.id.ll_guide_flow);
        ll_guide_flow.setOnClickListener(this);
        ll_guide_tips = (LinearLayout) findViewById(R.id.ll_guide_tips);
        ll_guide_tips.setOnClickListener(this);
        ll_guide_guests = (LinearLayout) findViewById(R.id.ll_guide_guests);
        ll_guide_guests.setOnClickListener(this);

        tv_guide_flow = (TextView) findViewById(R.id.tv_guide_flow);
        tv_guide_tips = (TextView) findViewById(R.id.tv_guide_tips);
        tv_guide_guests = (TextView) findViewById(R.id.tv_guide_guests);
        tv_one_text = (TextView) findViewById(R.id.tv_one_text);
        tv_tips_hint = (TextView) findViewById(R.id.tv_tips_hint);

        view_flow = findViewById(R.id.view_flow);
        view_tips = findViewById(R.id.view_tips);
        // The tips and guests contents start hidden; the flow content keeps whatever visibility
        // the layout gives it.
        view_tips.setVisibility(View.GONE);
        view_guests = findViewById(R.id.view_guests);
        view_guests.setVisibility(View.GONE);

        view_line_flow = findViewById(R.id.view_line_flow);
        view_line_tips = findViewById(R.id.view_line_tips);
        view_line_guests = findViewById(R.id.view_line_guests);
        SpannableString span = new SpannableString(getResources().getString(R.string.guide_one_text));
        // Colours characters 10 through 25 (the end index 26 is exclusive). The string must be at
        // least 26 characters long, or setSpan throws an IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 10, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_one_text.setText(span);
        SpannableString span2 = new SpannableString(getResources().getString(R.string.guide_tips_hint));
        // Colours the first four characters, indices 0 to 3, of the tips hint.
        span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips_hint.setText(span2);
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.landlord_guide));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resetting first keeps the tabs exclusive. After any click exactly one tab is
        // highlighted, or none if an id outside the three cases arrives.
        clearColor();
        switch (v.getId()) {
            case R.id.ll_guide_flow:
                setSelectTextColor(tv_guide_flow, view_line_flow, view_flow);
                break;
            case R.id.ll_guide_tips:
                setSelectTextColor(tv_guide_tips, view_line_tips, view_tips);
                break;
            case R.id.ll_guide_guests:
                setSelectTextColor(tv_guide_guests, view_line_guests, view_guests);
                break;
            default:
                break;
        }
    }

    /**
     * Only turns views on. It relies on clearColor having already turned the other tabs off.
     */
    private void setSelectTextColor(TextView tv, View view_line, View view) {
        tv.setTextColor(getResources().getColor(R.color.color_1dbe72));
        view_line.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    private void clearColor() {
        tv_guide_flow.setTextColor(getResources().getColor(R.color.color_text));
        view_line_flow.setVisibility(View.GONE);
        view_flow.setVisibility(View.GONE);

        tv_guide_tips.setTextColor(getResources().getColor(R.color.color_text));
        view_line_tips.setVisibility(View.GONE);
        view_tips.setVisibility(View.GONE);

        tv_guide_guests.setTextColor(getResources().getColor(R.color.color_text));
        view_line_guests.setVisibility(View.GONE);
        view_guests.setVisibility(View.GONE);


    }
}
