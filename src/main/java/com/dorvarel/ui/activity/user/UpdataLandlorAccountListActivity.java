/*
 * Shows the landlord's payment accounts in a paged pull-to-refresh list and hands the default
 * account back to the screen that opened it. The presenter fetches pages of ten for the user's UID
 * and calls back refershList, setLoadMore, setSuccess and deleteSuccess. The adapter calls
 * setDefaultAccount and deleteAccount, which record the row index that the later success callback
 * acts on. The list is fetched again on every resume, so accounts added or edited elsewhere appear
 * on return. Leaving by the back arrow or the back key returns the number of the default account
 * as RESULT_OK data.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.AccountInfoNew;
import com.dorvarel.presenter.user.UpdataLandlorAccountListPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.AccountAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 房东添加的账号列表界面
 */

public class UpdataLandlorAccountListActivity extends BaseActivity implements IUpdataLandlorAccountListView {

    private RelativeLayout rl_landlor_add_account;

    private TextView tv_right;

    private XListView lv_account;

    private AccountAdapter mAdapter;

    private List<AccountInfoNew> mInfoList;
    private UpdataLandlorAccountListPresenter mPresenter;

    private String uid;

    /**
     * Page number sent to the presenter; reset to 1 on pull-to-refresh and increased by one on
     * load-more.
     */
    private int page = 1;
    /**
     * Row index saved by setDefaultAccount or deleteAccount and read by setSuccess or
     * deleteSuccess once the server answers, so it must be set before those callbacks run.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlor_account_list);

        setTitle();
        initView();
    }

    private void setTitle() {
        setTitleStr(getString(R.string.landlord_account));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for the account flagged default and sends its number back under
                // "defaultPayAccount"; with no such account, or an empty list, the activity closes
                // with no result data.
                if (mInfoList != null && mInfoList.size() > 0) {
                    LogUtils.e(mInfoList.toString());
                    for (AccountInfoNew accountInfo : mInfoList) {
                        if (accountInfo.isIsDefault()) {
                            Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorInfoActivity.class);
                            intent.putExtra("defaultPayAccount", accountInfo.getAccountNumber());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    finish();
                } else {
                    finish();
                }
            }
        });


        showRightWithText(getString(R.string.add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorAccountAcitivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Same hand-back as the title's back arrow, so the caller sees the default account number
     * whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        if (mInfoList != null && mInfoList.size() > 0) {
            LogUtils.e(mInfoList.toString());
            for (AccountInfoNew accountInfo : mInfoList) {
                if (accountInfo.isIsDefault()) {
                    Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorInfoActivity.class);
                    intent.putExtra("defaultPayAccount", accountInfo.getAccountNumber());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            finish();
        } else {
            finish();
        }

        super.onBackPressed();
    }

    private void initView() {
        rl_landlor_add_account = (RelativeLayout) findViewById(R.id.rl_landlor_add_account);
        rl_landlor_add_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdataLandlorAccountListActivity.this, UpdataLandlorAccountAcitivity.class);
                startActivity(intent);
            }
        });

        // tv_right inside the title bar is the "add" text set by showRightWithText, recoloured
        // here.
        tv_right = (TextView) findViewById(R.id.title_account_list).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        lv_account = (XListView) findViewById(R.id.lv_account);

        uid = TangoApp.getUID();
        mPresenter = new UpdataLandlorAccountListPresenter(this);
        // First page request; onResume requests again, so the list is loaded at start and after
        // returning from the add or edit screens.
        mPresenter.getAccountList(uid, page + "", "10");
        lv_account.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mPresenter.getAccountList(uid, page + "", "10");
            }

            @Override
            public void onLoadMore() {
                page++;
                mPresenter.getAccountList(uid, page + "", "10");
            }
        });


        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UpdataLandlorAccountListActivity.this,UpdataLandlorAccountAddActivity.class);
                // Click positions are one ahead of mInfoList indices (position 1 opens item 0), so
                // one is subtracted before the account is passed, as a Serializable, to the edit
                // screen.
                intent.putExtra("accountInfo", (Serializable) mInfoList.get(position - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void refershList(List<AccountInfoNew> lisr) {
        mInfoList = lisr;
        if (null == mInfoList || mInfoList.size() < 1) {
            lv_account.setVisibility(View.GONE);
            rl_landlor_add_account.setVisibility(View.VISIBLE);
        } else {
            lv_account.setVisibility(View.VISIBLE);
            rl_landlor_add_account.setVisibility(View.GONE);

        }

        if (mAdapter == null) {
            mAdapter = new AccountAdapter(this, mInfoList, this);
            lv_account.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mInfoList);
        }

        lv_account.stopLoadMore();
        lv_account.stopRefresh();
    }

    @Override
    public void setLoadMore(boolean isLoad) {
        // Turns the load-more footer on or off as the presenter decides whether more pages exist.
        lv_account.setPullLoadEnable(isLoad);
    }

    @Override
    public void setDefaultAccount(String uid, String payAccountId, int position) {
        mPresenter.setDefaultAccount(uid, payAccountId);
        this.position = position;

    }

    @Override
    public void deleteAccount(String uid, String payAccountId, int position) {
        mPresenter.deleteAccount(uid, payAccountId);
        this.position = position;

    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void setSuccess() {
        // Only one account may be default: all flags are cleared, then the row saved in position
        // is set, e.g. confirming row 2 of 3 leaves only index 2 flagged.
        for (AccountInfoNew ain : mInfoList) {
            ain.setIsDefault(false);
        }
        mInfoList.get(position).setIsDefault(true);
        mAdapter.setData(mInfoList);
    }

    @Override
    public void deleteSuccess() {
        // Removes the row saved by deleteAccount; when it was the last one, the add-account panel
        // replaces the list just as refershList does for an empty result.
        mInfoList.remove(position);
        mAdapter.setData(mInfoList);
        if (mInfoList.isEmpty()) {
            lv_account.setVisibility(View.GONE);
            rl_landlor_add_account.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads using the current page value, which after a load-more is not 1.
        mPresenter.getAccountList(uid, page + "", "10");

    }
}
