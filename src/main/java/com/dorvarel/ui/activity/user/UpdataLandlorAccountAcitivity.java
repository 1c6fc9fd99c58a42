/*
 * Landlord account intro screen: tapping the existing-account row opens
 * UpdataLandlorAccountAddActivity, and the back button simply finishes.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

public class UpdataLandlorAccountAcitivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_already_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlor_account);
        initView();
        setTitle();
    }

    /**
     * @Description 加载标题
     */
    private void setTitle() {
        setTitleStr(getString(R.string.landlord_account));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        rl_already_account = (RelativeLayout) findViewById(R.id.rl_already_account);
        rl_already_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_already_account:
                Intent intent = new Intent(this,UpdataLandlorAccountAddActivity.class);
                startActivity(intent);
                // This screen finishes after launching the add screen, so leaving that screen does
                // not come back here.
                finish();
                break;
        }
    }
}
