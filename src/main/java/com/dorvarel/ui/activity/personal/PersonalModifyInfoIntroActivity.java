/*
 * Lets the user edit a personal introduction with a live character count and returns the text to
 * the caller. The current text arrives in the "ModifyInfoIntro" extra and prefills the field. The
 * title bar's right button trims the input and, if it is not empty, finishes with INFO_RESULT_CODE
 * and the text under MODIFY_INFO_CODE. Leaving through the back button sets no result.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/*
*@Description: 修改个人介绍
 */
public class PersonalModifyInfoIntroActivity extends BaseActivity {
    /**
     * Extra key under which the trimmed introduction is returned to the caller.
     */
    public static final String MODIFY_INFO_CODE = "MODIFY_INFO_CODE";
    /**
     * Result code the caller receives on a successful submit. It is a custom value, not
     * Activity.RESULT_OK.
     */
    public static final int INFO_RESULT_CODE =1001;

    private String feedbackStr = "";                    //输入内容
    private TextView tv_amount;                         //输入文字个数
    private String modifyInfoIntro ;
    private EditText et_input_feedback_content;         //用户输入内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_intro);
        // Null when the caller sends no extra. initView then leaves the field empty and the count
        // at "0".
        modifyInfoIntro = getIntent().getStringExtra("ModifyInfoIntro");
        initView();
        setTitle();
    }

    private void initView() {
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        // The counter starts at zero, takes the length of any prefilled text, and is then rewritten by the watcher below after each edit.
        tv_amount.setText(String.format(getResources().getString(R.string.personal_feedback_content_lenght), "0"));
        et_input_feedback_content = (EditText) findViewById(R.id.et_input_feedback_content);
        if (modifyInfoIntro !=null){
            et_input_feedback_content.setText(modifyInfoIntro);
            // The count uses the untrimmed length, so a prefilled "  hi" shows 4.
            tv_amount.setText(String.format(getResources().getString(R.string.personal_feedback_content_lenght), modifyInfoIntro.length() + ""));
        }
        et_input_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and uses the full length including whitespace. The shown
                // count can therefore exceed the length of the text submitted after trimming.
                tv_amount.setText(String.format(getResources().getString(R.string.personal_feedback_content_lenght), s.length() + ""));
            }
        });
    }

    private void setTitle(){
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.personal_modify_info_intro));
        showRightWithText(getResources().getString(R.string.personal_feedback_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the input is trimmed, text made only of spaces counts as empty and is
                // rejected with a toast. The returned text has no leading or trailing whitespace.
                feedbackStr = et_input_feedback_content.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackStr)) {
                    ToastUtils.showShort(PersonalModifyInfoIntroActivity.this, "请输入个人介绍");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(MODIFY_INFO_CODE,feedbackStr);
                    PersonalModifyInfoIntroActivity.this.setResult(INFO_RESULT_CODE,intent);

                    finish();
                }
            }
        });
    }
}
