/*
 * Lets the user enter a new password and confirm it during password recovery. Each field has its
 * own checkbox that switches its text between shown and masked. onCreate inflates the layout and
 * then wires the views. The finish row swaps its label for a progress bar, and the cancel button
 * closes the screen.
 */
package com.dorvarel.ui.activity.user;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

public class ForgetPwdNewPwdActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_pwd, et_confirm_pwd;
    private TextView tv_finish;
    /**
     * tv_finish and progressbar_pwd sit in the same place on the finish row, and setVisible shows
     * one of them at a time.
     */
    private ProgressBar progressbar_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_new_pwd);

        initView();
    }

    private void initView() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        final CheckBox cb_visible_gone_pwd = (CheckBox) findViewById(R.id.cb_visible_gone_pwd);
        cb_visible_gone_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the characters as typed and unchecked masks them again, so the
                // field follows the box on each toggle.
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // The confirm field gets a separate box and listener, so each field can be revealed
        // without the other.
        final CheckBox cb_confirm_visible_gone_pwd = (CheckBox) findViewById(R.id.cb_confirm_visible_gone_pwd);
        cb_confirm_visible_gone_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        LinearLayout ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        ll_finish.setOnClickListener(this);
        // These two views are kept as fields because setVisible changes them after initView
        // returns; the other views only need their listeners.
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        progressbar_pwd = (ProgressBar) findViewById(R.id.progressbar_pwd);

        ImageButton ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
        ib_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                // Passing 0 hides the finish label and puts the progress bar in its place.
                setVisible(0);
                break;
            case R.id.ib_cancel:
                finish();
                break;
        }
    }

    /**
     * num picks the state: 0 shows the progress bar instead of the label, and 1 brings the label
     * back. Any other value changes nothing, because neither branch matches.
     */
    private void setVisible(int num) {
        if (num == 0) {
            tv_finish.setVisibility(View.GONE);
            progressbar_pwd.setVisibility(View.VISIBLE);
        } else if (1 == num) {
            tv_finish.setVisibility(View.VISIBLE);
            progressbar_pwd.setVisibility(View.GONE);
        }
    }
}
