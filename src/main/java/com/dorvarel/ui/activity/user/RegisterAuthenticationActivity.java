/*
 * Collects name, country code, phone and verification code for sign-up, plus a sex choice and a
 * link to the service agreement. iniView makes this activity the listener for every clickable view
 * and for the sex picker, so onClick sends each tap on by view id. The country code comes from
 * RegisterCountryCodeActivity, which is started for a result and read back in onActivityResult.
 * The register row only swaps its label for a progress bar.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.ui.view.SexLayout;
import com.dorvarel.utils.ToastUtils;

public class RegisterAuthenticationActivity extends BaseActivity implements SexLayout.OnSelectSex, View.OnClickListener{
    private Button bton_get_code;
    private EditText et_name, et_phone, et_verification_code;
    private TextView tv_finish_register;
    private ProgressBar progressbar_register;
    /**
     * Request code handed to startActivityForResult when the country picker is opened.
     */
    private int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        iniView();
    }

    private void iniView() {
        et_name = (EditText) findViewById(R.id.et_name);

        TextView tv_get_country_code = (TextView) findViewById(R.id.tv_get_country_code);
        tv_get_country_code.setOnClickListener(this);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        bton_get_code = (Button) findViewById(R.id.bton_get_code);
        bton_get_code.setOnClickListener(this);

        tv_finish_register = (TextView) findViewById(R.id.tv_finish_register);
        progressbar_register = (ProgressBar) findViewById(R.id.progressbar_register);

        LinearLayout ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_register.setOnClickListener(this);


        SexLayout sl_choose = (SexLayout) findViewById(R.id.sl_choose);
        // SexLayout reports each pick through onSelectSex on this activity.
        sl_choose.setOnSelectSex(this);

        TextView tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);
        tv_service_agreement.setOnClickListener(this);

        ImageButton ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
        ib_cancel.setOnClickListener(this);
    }

    @Override
    public void onSelectSex(int num) {
        ToastUtils.showLong(this, num+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_country_code:
                Intent intent = new Intent(this, RegisterCountryCodeActivity.class);
                // Started for a result so the chosen code comes back through onActivityResult.
                // overridePendingTransition has to follow the start call to apply to this
                // transition.
                startActivityForResult(intent, REQUEST_CODE);
                overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out);
                break;
            case R.id.ll_register:
                tv_finish_register.setVisibility(View.GONE);
                progressbar_register.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_service_agreement:
                Intent intentAgreement = new Intent(this, WebViewActivity.class);
                // The tag extra tells WebViewActivity which page to load, here TAG_REGISTER.
                intentAgreement.putExtra("tag", WebViewActivity.TAG_REGISTER);
                startActivity(intentAgreement);
                break;
            case R.id.ib_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone. 101 means the picker sent back extras holding the
        // code under RegisterCountryCodeActivity.COUNTRY_CODE. Any other code, such as the cancel
        // result from a back press, falls to default and is ignored.
        switch (resultCode) {
            case 101:
                Bundle bundle = data.getExtras();
                String countryCode = bundle.getString(RegisterCountryCodeActivity.COUNTRY_CODE);
                ToastUtils.showLong(this, "=="+countryCode);
                break;
            default:
                break;
        }

    }
}
