/*
 * Lets the user edit either the title or the content text of a service, depending on an int extra,
 * and sends the change through ServiceDetailPresenter. getIntentData reads that mode and the
 * ServiceDetail from the Intent; initTitle and initView then branch on the mode to set the title,
 * hint, length limits and button handlers. The back and finish buttons check a minimum trimmed
 * length before calling updataService. updataSuccess writes the saved text and returned id into
 * mServiceDetail and hands it back as the activity result. updataFailed puts back the value the
 * field held at launch.
 */
package com.dorvarel.ui.activity.landorlocalservice;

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
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.presenter.landorlocalservice.ServiceDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

public class LocalServiceTitleActivity extends BaseActivity implements IServiceUpddataView {
    /**
     * Accepted values of the "serviceDescTag" extra. With any other value no title is set, and the
     * finish button never acts; the back button only closes the screen when the field is empty.
     */
    public static int TAG_SERVICE_TITLE=1000;
    public static int TAG_SERVICE_DESC=1001;
    /**
     * Passed as the result code to setResult on success.
     */
    public static int CODE_REQUEST=1002;
    private TextView tv_service_desc_num;
    private TextView tv_service_total_num;
    private EditText et_service_desc;
    private int tag;
    private ServiceDetailPresenter mPresenter;
    /**
     * Read from the Intent. The button handlers and updataSuccess use it without a null check, so
     * the starting Intent is expected to carry it.
     */
    private ServiceDetail mServiceDetail;
    /**
     * Field value at launch. updataFailed restores it because the new-record paths write the
     * edited text into mServiceDetail before the request completes.
     */
    private String oldValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_title);
        // Must run before initTitle and initView, since both branch on tag and read
        // mServiceDetail.
        getIntentData();
        initTitle();
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.title_service_title);
        TextView tv_right = (TextView)view.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        et_service_desc = (EditText) findViewById(R.id.et_service_desc);
        tv_service_desc_num = (TextView)findViewById(R.id.tv_service_desc_num);
        tv_service_total_num = (TextView)findViewById(R.id.tv_service_total_num);

        //标题输入
        if(tag == TAG_SERVICE_TITLE) {

            // Caps typed or pasted text at 22 characters; the 5-character minimum is only checked
            // when saving.
            et_service_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});

            tv_service_total_num.setText(" / 22");
            et_service_desc.setHint(getResources().getString(R.string.service_title_hint));

            if (mServiceDetail != null && !TextUtils.isEmpty(mServiceDetail.getServeName())) {
                // The TextWatcher is added further down, so setText here does not update the
                // counter and it is set by hand.
                tv_service_desc_num.setText("" + mServiceDetail.getServeName().length());
                et_service_desc.setText(mServiceDetail.getServeName());
            }
            //内容输入
        }else if(tag == TAG_SERVICE_DESC){

            et_service_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

            tv_service_total_num.setText(" / 1000");
            et_service_desc.setHint(getResources().getString(R.string.service_content_hint));
            // The cast assumes the EditText sits in a RelativeLayout; content mode makes it 260dp
            // tall and width -1 (MATCH_PARENT).
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_service_desc.getLayoutParams();
            params.height=UiUtils.dip2px(260);
            params.width=-1;
            et_service_desc.setLayoutParams(params);

            if (mServiceDetail != null && !TextUtils.isEmpty(mServiceDetail.getServeContent())) {
                tv_service_desc_num.setText("" + mServiceDetail.getServeContent().length());
                et_service_desc.setText(mServiceDetail.getServeContent());
            }
        }

        et_service_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, while saving checks the trimmed text: "abcd " shows 5 here
                // but trims to 4 and is rejected for a title.
                tv_service_desc_num.setText("" + s.length());
            }
        });

        // The activity is passed both as context and as the IServiceUpddataView receiving the
        // update result.
        mPresenter = new ServiceDetailPresenter(this,this);

    }

    /**
     * Used only by the back button; the caller supplies both button actions.
     */
    private void showSaveDialog( DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener){
        TipCustomDialog.Builder builder = new TipCustomDialog.Builder(LocalServiceTitleActivity.this);
        builder.setMessage(getResources().getString(R.string.dialog_is_save));

        builder.setPositiveButton(getResources().getString(R.string.dialog_save),positiveListener);
        builder.setNegativeButton(getResources().getString(R.string.dialog_no),negativeListener);
        builder.create().show();
    }

    private void initTitle() {
        if(tag == TAG_SERVICE_TITLE) {
            setTitleStr(getResources().getString(R.string.title));
        }else if(tag == TAG_SERVICE_DESC){
            setTitleStr(getResources().getString(R.string.service_content));
        }
        // Back: empty trimmed text closes without saving, unchanged text closes, otherwise the
        // user is asked whether to save.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String trim = et_service_desc.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    finish();
                }else if (tag == TAG_SERVICE_TITLE) {
                    // Compared with the value currently in mServiceDetail, which updataFailed
                    // resets to oldValue.
                    if (TextUtils.equals(trim, mServiceDetail.getServeName())) {
                        finish();
                    }else{
                        showSaveDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is already dismissed, so a too-short title leaves the
                                // user on the screen to keep editing.
                                if (trim.length() < 5) {
                                    ToastUtils.showShort(LocalServiceTitleActivity.this,"服务标题必须为5-22字");
                                }else {
                                    // No serve id means the record has not been created yet, so
                                    // the whole detail with the new name is sent. With an id, only
                                    // the id and the new name go out, and mServiceDetail is left
                                    // unchanged until updataSuccess.
                                    if(TextUtils.isEmpty(mServiceDetail.getServeId())){
                                        mServiceDetail.setServeName(trim);
                                        mPresenter.updataService(mServiceDetail);
                                    }else {
                                        ServiceDetail serviceDetail = new ServiceDetail();
                                        serviceDetail.setServeName(trim);
                                        serviceDetail.setServeId(mServiceDetail.getServeId());
                                        mPresenter.updataService(serviceDetail);
                                    }
                                }
                            }
                        },new DialogInterface.OnClickListener() {
                            // Declining to save discards the edit and closes.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }else if (tag == TAG_SERVICE_DESC) {
                    if (TextUtils.equals(trim, mServiceDetail.getServeContent())) {
                        finish();
                    }else{
                        showSaveDialog(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Same flow as the title, with a 50-character minimum.
                                if (trim.length() < 50) {
                                    ToastUtils.showShort(LocalServiceTitleActivity.this,"服务内容必须为50-1000字");
                                }else {
                                    if(TextUtils.isEmpty(mServiceDetail.getServeId())){
                                        mServiceDetail.setServeContent(trim);
                                        mPresenter.updataService(mServiceDetail);
                                    }else {
                                        ServiceDetail serviceDetail = new ServiceDetail();
                                        serviceDetail.setServeContent(trim);
                                        serviceDetail.setServeId(mServiceDetail.getServeId());
                                        mPresenter.updataService(serviceDetail);
                                    }
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
            }
        });
        // Finish saves without a confirmation dialog, applying the same minimum lengths as the
        // back button.
        showRightWithText(getResources().getString(R.string.finish),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = et_service_desc.getText().toString().trim();
                //标题输入
                if(tag == TAG_SERVICE_TITLE) {
                    // New record: an empty field closes, too-short text shows a toast, otherwise
                    // the full detail is sent.
                    if (TextUtils.isEmpty(mServiceDetail.getServeId())) {
                        if (TextUtils.isEmpty(trim)) {
                            finish();
                        } else if (trim.length() < 5) {
                            ToastUtils.showShort(LocalServiceTitleActivity.this, "服务标题必须为5-22字");
                        } else {
                            mServiceDetail.setServeName(trim);
                            mPresenter.updataService(mServiceDetail);
                        }
                    }else {
                        // Existing record: an empty or unchanged title closes with no result set.
                        // For example, if the name stays "Home cleaning", no request is made.
                        if (!TextUtils.isEmpty(trim) && !TextUtils.equals(mServiceDetail.getServeName(), trim)) {
                            if (trim.length() < 5) {
                                ToastUtils.showShort(LocalServiceTitleActivity.this, "服务标题必须为5-22字");
                            } else {
                                ServiceDetail serviceDetail = new ServiceDetail();
                                serviceDetail.setServeName(trim);
                                serviceDetail.setServeId(mServiceDetail.getServeId());
                                mPresenter.updataService(serviceDetail);
                            }
                        }else {
                            finish();
                        }
                    }
                   //内容输入
                }else if(tag == TAG_SERVICE_DESC){
                    if (TextUtils.isEmpty(mServiceDetail.getServeId())) {
                        if (TextUtils.isEmpty(trim)) {
                            finish();
                        } else if (trim.length() < 50) {
                            ToastUtils.showShort(LocalServiceTitleActivity.this, "服务内容必须为50-1000字");
                        } else {
                            mServiceDetail.setServeContent(trim);
                            mPresenter.updataService(mServiceDetail);
                        }
                    }else {
                        // Content counterpart of the title rule above: only non-empty, changed
                        // text of at least 50 characters is sent.
                        if (!TextUtils.isEmpty(trim) && !TextUtils.equals(mServiceDetail.getServeContent(), trim)) {
                            if (trim.length() < 50) {
                                ToastUtils.showShort(LocalServiceTitleActivity.this, "服务内容必须为50-1000字");
                            } else {
                                ServiceDetail serviceDetail = new ServiceDetail();
                                serviceDetail.setServeContent(trim);
                                serviceDetail.setServeId(mServiceDetail.getServeId());
                                mPresenter.updataService(serviceDetail);
                            }
                        }else {
                            finish();
                        }
                    }
                }

            }
        });

    }

    public void getIntentData() {
        // Defaults to 0, which matches neither mode.
        tag = getIntent().getIntExtra("serviceDescTag", 0);
        // The input key is "serviceDesc", while the result below uses "serviceDetail".
        mServiceDetail = (ServiceDetail) getIntent().getSerializableExtra("serviceDesc");
        if(mServiceDetail != null){
            if(tag == TAG_SERVICE_TITLE) {
                oldValue=mServiceDetail.getServeName();
            }else if(tag == TAG_SERVICE_DESC){
                oldValue=mServiceDetail.getServeContent();
            }
        }
    }

    @Override
    public void updataSuccess(String id) {
        // The returned id is stored only on the first save; an existing id is kept.
        if(TextUtils.isEmpty(mServiceDetail.getServeId())){
            mServiceDetail.setServeId(id);
        }
        // Re-reads the field instead of reusing the sent value; both are the trimmed field text.
        String saved = et_service_desc.getText().toString().trim();
        if(tag == TAG_SERVICE_TITLE) {
            mServiceDetail.setServeName(saved);
        }else if(tag == TAG_SERVICE_DESC){
            mServiceDetail.setServeContent(saved);
        }
        Intent intent = new Intent();
        intent.putExtra("serviceDetail", mServiceDetail);
        // The caller receives the updated detail under "serviceDetail" with result code
        // CODE_REQUEST, and the screen closes.
        setResult(CODE_REQUEST,intent);
        finish();
    }

    @Override
    public void updataFailed() {
        // Undoes the edited text written into mServiceDetail on the new-record path. The activity
        // stays open so the user can retry.
        if(mServiceDetail != null){
            if(tag == TAG_SERVICE_TITLE) {
                mServiceDetail.setServeName(oldValue);
            }else if(tag == TAG_SERVICE_DESC){
                mServiceDetail.setServeContent(oldValue);
            }
        }
    }
}
