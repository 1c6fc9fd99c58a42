/*
 * Collects a text feedback message and an optional contact detail, then hands them with the
 * current user id to FeedbackPresenter. The presenter reports back through the IFeedbackView
 * callbacks, which drive the loading indicator, the success toast and closing the screen. The
 * typed text is read into a shared field both by the submit button and by the back button. So
 * leaving with unsent text can still route through the same submit check in toServer.
 */
package com.dorvarel.ui.activity.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.presenter.personal.FeedbackPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

public class PersonalFeedbackActivity extends BaseActivity implements IFeedbackView {

    private EditText et_input_feedback_content;
    /**
     * Shows the running character count of the feedback field as "n/200".
     */
    private TextView tv_amount;
    /**
     * Trimmed feedback text, refreshed just before every send attempt. Both the submit click and
     * the back-button dialog read it through toServer.
     */
    private String feedbackStr = "";
    private FeedbackPresenter feedbackPresenter;

    private EditText et_feedback_way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_feedback);

        setTitle();
        initView();
    }

    private void initView() {
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        // Starts the counter at "0/200" because the watcher only fires on the first edit.
        tv_amount.setText(String.format("%s/200", "0"));
        et_input_feedback_content = (EditText) findViewById(R.id.et_input_feedback_content);
        et_feedback_way = (EditText) findViewById(R.id.et_feedback_way);
        et_input_feedback_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the raw, untrimmed length, so leading or trailing spaces are
                // counted here even though toServer trims them.
                tv_amount.setText(String.format("%s/200", s.length() + ""));
            }
        });

        Button bton_feedback_ok = (Button) findViewById(R.id.bton_feedback_ok);
        bton_feedback_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must be read here, because toServer works only from feedbackStr and
                // never reads the EditText itself.
                feedbackStr = et_input_feedback_content.getText().toString().trim();
                toServer();
            }
        });
        feedbackPresenter = new FeedbackPresenter(this);
    }

    private void toServer() {

        // Sends only when the trimmed text has at least 10 characters. For example, "too short" is
        // 9 characters and gets the toast instead.
        if(!StringUtils.isEmpty(feedbackStr)&&feedbackStr.length()>=10){
            String way = et_feedback_way.getText().toString().trim();
            // A blank contact field is sent as an empty string rather than the whitespace the user
            // may have typed.
            if(TextUtils.isEmpty(way)){
                feedbackPresenter.feedback(TangoApp.getUID(), feedbackStr, "");
            }else{
                feedbackPresenter.feedback(TangoApp.getUID(), feedbackStr,way);
            }

        }else{
            ToastUtils.showLong(this, getResources().getString(R.string.feedback_is_not_empty));
        }
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackStr = et_input_feedback_content.getText().toString().trim();
                // Nothing typed means nothing to lose, so the screen closes without asking.
                if (TextUtils.isEmpty(feedbackStr)) {
                    finish();
                } else {
                    TipCustomDialog.Builder builder = new TipCustomDialog.Builder(PersonalFeedbackActivity.this);
                    builder.setMessage(getResources().getString(R.string.dialog_is_save));
                    builder.setPositiveButton(getResources().getString(R.string.dialog_save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Saving goes through the same length check. Text under 10 characters
                            // only shows the toast and keeps the screen open.
                            toServer();
                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.dialog_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            }
        });
        setTitleStr(getResources().getString(R.string.feedback));
    }

    @Override
    public void feedback(boolean isSuccess) {
        // On failure nothing happens here, so the user stays on the screen with the text intact.
        if (isSuccess) {
            ToastUtils.showLong(this, getResources().getString(R.string.personal_feedback_submit_ok));
            finish();
        }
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
    public void error(String errorMsg, int errorCode) {
        // Only error code 0 produces a visible message. Every other code is silently ignored.
        if (errorCode== 0){
            ToastUtils.showLong(this, getString(R.string.net_not));
        }
    }
}
