/*
 * Entry screen for a landlord's real name and Alipay account, prefilled when an existing
 * AccountInfoNew arrives in the "accountInfo" extra. The Next button, and the save choice in the
 * back dialog, both go through toNext. toNext validates the trimmed fields and forwards them to
 * UpdataLandlorIdentityActivity, then finishes this screen. Back leaves at once when nothing needs
 * saving, and otherwise asks whether to save first.
 */
package com.dorvarel.ui.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.AccountInfoNew;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

public class UpdataLandlorAccountAddActivity extends BaseActivity implements IUpdataLandlorAccountAddView {
    private TextView tv_right;
    private EditText et_real_name, et_alipay_num;
    private String uid;
    /**
     * Null means a new account; non-null means editing, and its values are the baseline for change
     * detection.
     */
    private AccountInfoNew mAccountInfo;
    private String num, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add);
        mAccountInfo = (AccountInfoNew) getIntent().getSerializableExtra("accountInfo");
        setTitle();
        initView();
    }

    /**
     * @Description 初始化控件
     */
    private void initView() {
        uid = TangoApp.getUID();
        // tv_right is looked up inside the title_account_add layout, which holds the title bar's
        // right-hand text.
        tv_right = (TextView) findViewById(R.id.title_account_add).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_alipay_num = (EditText) findViewById(R.id.et_alipay_num);
        if (null != mAccountInfo) {
            if (!TextUtils.isEmpty(mAccountInfo.getAccountNumber())) {
                et_alipay_num.setText(mAccountInfo.getAccountNumber());
            }
            if (!TextUtils.isEmpty(mAccountInfo.getName())) {
                et_real_name.setText(mAccountInfo.getName());
            }
        }
    }

    /**
     * @Description 加载标题
     */
    private void setTitle() {
        setTitleStr(getString(R.string.landlord_account));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, so input of only spaces counts as empty in every check
                // below.
                num = et_alipay_num.getText().toString().trim();
                name = et_real_name.getText().toString().trim();
                if (null == mAccountInfo) {
                    // For a new account, back leaves silently only when both fields are empty; any
                    // input brings up the save dialog.
                    if (TextUtils.isEmpty(num) && TextUtils.isEmpty(name)) {
                        finish();
                    } else {
                        showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                toNext();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, R.color.color_default);
                    }
                } else {
                    // When editing, back with an empty name or account shows a toast and stays on
                    // the screen.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showShort(TangoApp.getContext(), "真实姓名不能为空");
                    } else if (TextUtils.isEmpty(num)) {
                        ToastUtils.showShort(TangoApp.getContext(), "支付宝账户不能为空");
                    } else if (TextUtils.equals(num, mAccountInfo.getAccountNumber()) && TextUtils.equals(name, mAccountInfo.getName())) {
                        finish();
                    } else {
                        showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                toNext();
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
        });
        // The right title button is labelled with the house-add "next" string and runs the same
        // validation as saving from the dialog.
        showRightWithText(getString(R.string.house_add_step1_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
    }

    /**
     * 点击下一步
     */
    private void toNext() {
        num = et_alipay_num.getText().toString().trim();
        name = et_real_name.getText().toString().trim();
        // Name is checked before account, so only the first missing field is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(TangoApp.getContext(), "真实姓名不能为空");
        } else if (TextUtils.isEmpty(num)) {
            ToastUtils.showShort(TangoApp.getContext(), "支付宝账户不能为空");
        } else {
            // A new account forwards only num and name to the identity screen.
            if (null == mAccountInfo) {
                Intent intent = new Intent(UpdataLandlorAccountAddActivity.this, UpdataLandlorIdentityActivity.class);
                intent.putExtra("num", num);
                intent.putExtra("name", name);
                startActivity(intent);
                finish();
            } else {
                // An unchanged edit finishes without opening the identity screen.
                if (TextUtils.equals(num, mAccountInfo.getAccountNumber()) && TextUtils.equals(name, mAccountInfo.getName())) {
                    finish();
                } else {
                    Intent intent = new Intent(this, UpdataLandlorIdentityActivity.class);
                    if (null != mAccountInfo) {
                        // When editing, the original account object goes along with the new
                        // values, so the next screen receives both.
                        intent.putExtra("accountInfo", mAccountInfo);
                    }
                    intent.putExtra("num", num);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    // This screen finishes after launching the next step, so leaving the identity
                    // screen does not come back to this form.
                    finish();
                }
            }
        }
    }

    @Override
    public void addSuccess() {

    }

    @Override
    public void editSuccess() {

    }
}
